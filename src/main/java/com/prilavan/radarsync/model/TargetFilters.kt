package com.prilavan.radarsync.model

import kotlin.experimental.and
import kotlin.experimental.inv
import kotlin.experimental.or

class TargetFilters {

    private val filters = listOf(
        SFMode(SFFiltersEnum.TRAILER, "Free Flowing Traffic"),
        SFMode(SFFiltersEnum.TRAIN, "Individual Targets"),
        SFMode(SFFiltersEnum.DEMO, "Demo")
    )

    // position and width of the app filter bits in the system flags value
    private val APP_FILTER_START_BIT: Short = 13
    private val APP_FILTER_MASK: Short = 7

    /***
     * See which menu item in list corresponds to the current api mode
     * @param sfval system flags value to extract app filter bits from
     * @return the mode that sfval has set.
     */
    @Throws(Exception::class)
    fun SFtoFilter(sfval: Short): SFMode {

        try {
            // The filter occupies bits 13 to 15, so shifting by 13 and masking with 7 gives 0 to
            // 7. For example, 0x4000 gives 2.
            val sffe = SFFiltersEnum.fromInt(sfval.toInt() shr APP_FILTER_START_BIT.toInt() and APP_FILTER_MASK.toInt())

            // Returns the first list entry whose type matches. Codes that no entry lists fall
            // through to the exception.
            filters.forEach {
                if (it.type == sffe) return it
            }

            //programming error if we get here
            throw Exception("CodeStrings.HARD_SFtoFilterException " + sfval)

        } catch (e: Exception) {
            //programming error if we get here
            throw Exception("CodeStrings.HARD_SFtoFilterException " + sfval)
        }

    }

    /***
     * set the app filter bits in the system flags value to match the name of the indicated mode
     * @param flt mode to take the filter bits from
     * @param currentSFval system flags value to extract app filter bits from
     * @return the modified system flags value
     */
    fun FilterToSFval(flt: SFMode, currentSFval: Short): Short {

        // zero out existing filter bits
        var modifiedSF = (currentSFval.toInt() and (APP_FILTER_MASK.toInt() shl APP_FILTER_START_BIT.toInt()).inv()).toShort()

        // The bits were cleared just above, so this OR fully replaces the filter with the new
        // mode's value.
        modifiedSF = ((modifiedSF.toInt()).toShort() or (flt.type.value shl APP_FILTER_START_BIT.toInt()).toShort()).toShort()

        return modifiedSF
    }

    fun IsModeDemo(sfval: Short) : Boolean {
        // The result only counts as demo when the whole three-bit field equals DEMO, not when some
        // of its bits are set.
        val mode = (sfval.toInt() shr APP_FILTER_START_BIT.toInt()) and APP_FILTER_MASK.toInt()
        return (mode == SFFiltersEnum.DEMO.value)
    }

    fun SetDemoMode(enabledemo: Boolean, value: Short) : Short
    {
        val demoVal = (SFFiltersEnum.DEMO.value shl APP_FILTER_START_BIT.toInt())

        // Setting ORs in the DEMO bits without clearing the others, and clearing removes only
        // those bits, so another filter mode may be left set.
        return if(enabledemo) (value.toInt() or demoVal).toShort() else (value.toInt() and demoVal.inv()).toShort()
    }

    fun IsModeTrain(sfval: Short) : Boolean {
        val mode = (sfval.toInt() shr APP_FILTER_START_BIT.toInt()) and APP_FILTER_MASK.toInt()
        return (mode == SFFiltersEnum.TRAIN.value)
    }

    fun SetTrainMode(enableTrain: Boolean, value: Short) : Short
    {
        val trainVal = (SFFiltersEnum.TRAIN.value shl APP_FILTER_START_BIT.toInt()).toShort()
        // Like SetDemoMode, this only sets or clears TRAIN's own bits inside the filter field.
        return if(enableTrain) value or trainVal else (trainVal.inv() and value)
    }
}
