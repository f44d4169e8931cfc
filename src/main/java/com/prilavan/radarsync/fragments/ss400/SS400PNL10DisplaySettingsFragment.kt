/*
 * Binds the display-limit screen of an SS400 radar to its configuration words: the form reads
 * starting values from RadarConfigs and the radar held by SS400Operations, and user edits are
 * written back through ConfigurationOperations.setUpdatedData. A speed slider with two thumbs,
 * three text fields and the field threashold hold the minimum, limit and maximum speeds. Every
 * edit of those speeds, or of a rotary option, goes through updateEffectiveSpeed. That method
 * stores LO, SP, SI and either SH or HI as absolute speeds or as offsets from LO. Checkboxes and
 * radio buttons set or clear single bits of the MO word. A button builds an eight-position preview
 * table from the stored values.
 */
package com.prilavan.radarsync.fragments.ss400

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.fragment.app.Fragment
import com.prilavan.radarsync.R
import com.prilavan.radarsync.controllers.ConfigurationOperations
import com.prilavan.radarsync.controllers.SS400Operations
import com.prilavan.radarsync.databinding.FragmentSS400PNL10DisplaySettingsBinding
import com.prilavan.radarsync.helpers.Utils
import com.prilavan.radarsync.model.radars.DopplerRadarGenerics
import com.prilavan.radarsync.model.radars.RadarConfigs

/**
 * A Fragment whose views all come from one generated binding, so every view access tolerates a
 * missing binding through safe calls.
 */
class SS400PNL10DisplaySettingsFragment : Fragment(){

    /**
     * Assigned in onCreateView and never cleared here, so each listener reaches its views through
     * this nullable reference.
     */
    private var mBinding: FragmentSS400PNL10DisplaySettingsBinding? = null
    /**
     * The speed limit currently in force on the form, kept as a Short. It is an absolute speed
     * even in shift-all mode, where LO plus SP is stored into it, and updateEffectiveSpeed reads
     * it as the middle value between the two slider thumbs.
     */
    private var threashold: Short = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    /**
     * Inflates without attaching to the container, because the fragment manager adds the returned
     * root view itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mBinding = FragmentSS400PNL10DisplaySettingsBinding.inflate(inflater, container, false)
        return mBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The form is filled before any listener is attached, so the setText and isChecked calls
        // made during setup do not write anything back through updateEffectiveSpeed.
        initSS400ToolForm()

        // Text watchers go on first and the slider listener after them, so the slider and the text
        // fields keep each other in step once the form is live.
        setEtSpeedLimitListener()
        setEtMinDisplaySpeedListener()
        setEtMaxDisplaySpeedListener()
        setRangeSliderListener()

        setEtTestRotaryListener()
        setEtRotarySwitchSpeedIncrementListener()
        setCbRotaryEnableListener()
        setRbAdjustLimitsListener()
        setRbShiftOnlyMinDisplayListener()
        setRbShiftAllLimitsListener()
        setCbSpeedLimitListener()
        setCbMaximumDisplaySpeedListener()
        setRbBlinkStrobeListener()
        setRbBrightnessOptimized()

        setBtShowDetectionsListener()

    }

    // region Init SS400 Tool Form

    private fun initSS400ToolForm() {

//      Rotary Box
        mBinding?.etRotarySwitchSpeedIncrement?.setText(RadarConfigs.getInstance().getDataValueObjectFromName("SI").data.toString())

//      Display Options
        if (SS400Operations.getInstance()?.radarReference?.supportsBatteryOptimized() == true){
            // Runs only when the radar reports battery-optimized support; otherwise both display
            // options stay disabled and unchecked.
            setDisplayOptionsEnabled(true)
            // When there is no radar reference, the fallback of true leaves brightness unchecked
            // and battery checked.
            mBinding?.rbBrightnessOptimized?.isChecked = !(SS400Operations.getInstance()?.radarReference?.isBatteryOptimized() ?: true)
            mBinding?.rbBatteryOptimized?.isChecked = SS400Operations.getInstance()?.radarReference?.isBatteryOptimized() ?: true
        } else{
            setDisplayOptionsEnabled(false)
        }

//      Strobe Options
        if (SS400Operations.getInstance()?.radarReference?.supportsStrobe() == true){
            // The strobe checkboxes copy the radar's SP and HI strobe states; without a radar
            // reference both fall back to checked.
            setStrobeOptionsEnable(true)
            mBinding?.cbSpeedLimit?.isChecked = SS400Operations.getInstance()?.radarReference?.isStrobeAboveSP() ?: true
            mBinding?.cbMaximumDisplaySpeed?.isChecked = SS400Operations.getInstance()?.radarReference?.isStrobeAboveHI() ?: true
        } else{
            setStrobeOptionsEnable(false)
        }

        // The strobe-style group is enabled according to supportsSpeedHigh, not supportsStrobe,
        // and exactly one of the blink or steady buttons is checked according to isStrobeSteady.
        if (SS400Operations.getInstance()?.radarReference?.supportsSpeedHigh() == true){
            mBinding?.rgStrobeStyle?.isEnabled = true
            if (SS400Operations.getInstance()?.radarReference?.isStrobeSteady == true){
                mBinding?.rbBlinkStrobe?.isChecked = false
                mBinding?.rbDoNotBlinkStrobe?.isChecked = true
            } else{
                mBinding?.rbBlinkStrobe?.isChecked = true
                mBinding?.rbDoNotBlinkStrobe?.isChecked = false
            }
        } else{
            mBinding?.rgStrobeStyle?.isEnabled = false
        }

        // Without a radar reference, isRotaryEnabled falls back to true, so both the increment
        // field and the rotary checkbox start enabled.
        mBinding?.etRotarySwitchSpeedIncrement?.isEnabled = SS400Operations.getInstance()?.radarReference?.isRotaryEnabled() ?: true

//      Display Limits
        mBinding?.cbEnableRotarySwitch?.isChecked = SS400Operations.getInstance()?.radarReference?.isRotaryEnabled() ?: true
        // The two shift buttons are set as complements of isSpeedsGanged, which decides which
        // branch initDisplayLimitsSlider and updateEffectiveSpeed take.
        mBinding?.rbShiftAllLimits?.isChecked = SS400Operations.getInstance()?.radarReference?.isSpeedsGanged() ?: true
        mBinding?.rbShiftOnlyMinDisplay?.isChecked = !(SS400Operations.getInstance()?.radarReference?.isSpeedsGanged() ?: true)
        // Any child of the rotary options group is enabled to match the rotary checkbox;
        // toggleRotarySwitchRadioButtons later does the same but only for RadioButton children.
        mBinding?.rgRotarySwitchOptions?.let { rgRotarySwitchOptions ->
            for (i in 0 until rgRotarySwitchOptions.childCount) {
                val radioButton = rgRotarySwitchOptions.getChildAt(i)
                radioButton.isEnabled = mBinding?.cbEnableRotarySwitch?.isChecked ?: true
            }
        }
        // The test position field stays disabled until the check-limits mode is chosen, as handled
        // in setRbAdjustLimitsListener.
        mBinding?.etTestRotarySwitchPosition?.isEnabled = false

        // Adjust mode starts selected, and because this happens before listeners are attached the
        // slider and speed fields keep their default enabled state.
        mBinding?.rbAdjustLimits?.isChecked = true
        mBinding?.rbCheckLimits?.isChecked = false

        // Must run after the rotary checkbox and shift buttons are set, because it branches on
        // their checked states.
        initDisplayLimitsSlider()

    }

    /**
     * Enables or disables the display-options container and group together; children of the group
     * are not touched here.
     */
    private fun setDisplayOptionsEnabled(isEnable: Boolean){
        mBinding?.clDisplayOptions?.isEnabled = isEnable
        mBinding?.rgDisplayOptions?.isEnabled = isEnable
    }

    /**
     * Enables or disables the strobe container, both strobe checkboxes and both strobe-style
     * buttons as one unit.
     */
    private fun setStrobeOptionsEnable(isEnable: Boolean) {
        mBinding?.clStrobeOptions?.isEnabled = isEnable
        mBinding?.cbSpeedLimit?.isEnabled = isEnable
        mBinding?.cbMaximumDisplaySpeed?.isEnabled = isEnable
        mBinding?.rbBlinkStrobe?.isEnabled = isEnable
        mBinding?.rbDoNotBlinkStrobe?.isEnabled = isEnable
    }

    private fun initDisplayLimitsSlider() {
        // The highest of the SP, HI and SH configuration values, used so the slider range can hold
        // whichever is largest. Example: SP 35, HI 80, SH 100 gives 100.
        val moSpeedLimitHighestSpeed = maxOf(
            maxOf(
                RadarConfigs.getInstance().getDataValueObjectFromName("SP").data.toInt(),
                RadarConfigs.getInstance().getDataValueObjectFromName("HI").data.toInt()
            ), RadarConfigs.getInstance().getDataValueObjectFromName("SH").data.toInt())

        // Both slider bounds fall back to 0 when no radar reference exists.
        val slideMaxValue = SS400Operations.getInstance()?.radarReference?.maxSpeed ?: 0
        val slideMinValue = SS400Operations.getInstance()?.radarReference?.minSpeed ?: 0
        val rotaryDisplayModeMinimumSpeedLimit = RadarConfigs.getInstance().getDataValueObjectFromName("LO").data

        // The slider's upper bound is the larger of the configured speeds and the radar's
        // maxSpeed. Example: configured maximum 100 with maxSpeed 90 gives valueTo 100.
        val rotaryDisplayModeHighestSpeedLimit = maxOf(moSpeedLimitHighestSpeed, slideMaxValue)

        // Bounds are set before setValues below, so the thumb values are placed inside the new
        // range.
        mBinding?.rangeSlider?.valueFrom = slideMinValue.toFloat()
        mBinding?.rangeSlider?.valueTo = rotaryDisplayModeHighestSpeedLimit.toFloat()

        // Three layouts follow: rotary with shift-all, where SP and the upper cutoff are offsets
        // from LO; rotary with shift-min-only; and no rotary. The last two show SP and
        // initialUpperCutoffSpeed_SH_or_HI as absolute values.
        if (mBinding?.cbEnableRotarySwitch?.isChecked == true) {
            if (mBinding?.rbShiftAllLimits?.isChecked == true) {
                // In shift-all mode SP is an offset above LO, so the shown limit is their sum.
                // Example: LO 10 and SP 30 gives 40.
                val speedLimit = (RadarConfigs.getInstance().getDataValueObjectFromName("LO").data + RadarConfigs.getInstance().getDataValueObjectFromName("SP").data).toShort()
                // The maximum thumb is LO plus the radar's upperCutoffSpeed_SH_or_HI value, so
                // with LO 10 and a cutoff of 50 it sits at 60.
                val maximumDisplaySpeed = RadarConfigs.getInstance().getDataValueObjectFromName("LO").data +
                        (SS400Operations.getInstance()?.radarReference?.upperCutoffSpeed_SH_or_HI() ?: 0)
                mBinding?.etSpeedLimit?.setText(speedLimit.toString())
                // threashold must match the limit field, because updateEffectiveSpeed reads it
                // instead of parsing etSpeedLimit.
                threashold = speedLimit
                mBinding?.rangeSlider?.setValues(
                    rotaryDisplayModeMinimumSpeedLimit.toFloat(),
                    maximumDisplaySpeed.toFloat()
                )

                mBinding?.etMinimumDisplaySpeed?.setText(rotaryDisplayModeMinimumSpeedLimit.toString())
                mBinding?.etMaximumDisplaySpeed?.setText(maximumDisplaySpeed.toString())
            } else {
                // SP is shown unchanged here, since only the minimum speed moves with the switch
                // in this mode.
                val speedLimit = RadarConfigs.getInstance().getDataValueObjectFromName("SP").data
                // Nullable because the radar reference may be missing; the value is passed
                // straight to setValues and setText.
                val maxDisplaySpeed = SS400Operations.getInstance()?.radarReference?.initialUpperCutoffSpeed_SH_or_HI()
                mBinding?.etSpeedLimit?.setText(speedLimit.toString())
                threashold = speedLimit

                mBinding?.rangeSlider?.setValues(
                    rotaryDisplayModeMinimumSpeedLimit.toFloat(),
                    maxDisplaySpeed?.toFloat()
                )

                mBinding?.etMinimumDisplaySpeed?.setText(rotaryDisplayModeMinimumSpeedLimit.toString())
                mBinding?.etMaximumDisplaySpeed?.setText(maxDisplaySpeed.toString())
            }
        } else {
            // With the rotary switch off, the stored values are used directly as absolute speeds.
            val speedLimit = RadarConfigs.getInstance().getDataValueObjectFromName("SP").data
            mBinding?.etSpeedLimit?.setText(speedLimit.toString())
            threashold = speedLimit


            // Same maximum source as the shift-min-only branch, so both non-ganged layouts start
            // from identical slider positions.
            val moMaxDisplaySpeed = SS400Operations.getInstance()?.radarReference?.initialUpperCutoffSpeed_SH_or_HI()
            mBinding?.rangeSlider?.setValues(rotaryDisplayModeMinimumSpeedLimit.toFloat(),
                moMaxDisplaySpeed?.toFloat())

            mBinding?.etMinimumDisplaySpeed?.setText(rotaryDisplayModeMinimumSpeedLimit.toString())
            mBinding?.etMaximumDisplaySpeed?.setText(moMaxDisplaySpeed.toString())
        }
    }


    // endregion Init SS400 Tool Form

    // region Effective speed based on toggles

    private fun updateEffectiveSpeed(swEnabled: Boolean,gangedSpeeds:Boolean,checkSpeeds:Boolean){

        // Works on the slider's current values as a mutable list that is written back later; a
        // missing binding makes this throw rather than continue.
        val values = mBinding?.rangeSlider?.values ?: throw IllegalStateException("mBinding or rangeSlider is null")
        // An empty or non-numeric increment field counts as 0, which turns every switch position
        // into position 0.
        val siValue=mBinding?.etRotarySwitchSpeedIncrement?.text.toString().toShortOrNull() ?: 0
        // SI is stored on every call, including preview-only calls where checkSpeeds is true and
        // nothing else is saved.
        ConfigurationOperations.getInstance()!!.setUpdatedData("SI", siValue)

//         Grab all of the (sometimes new) values from the GUI
        if (swEnabled){

            // Sets the rotary bit in MO first, so the stored MO matches the rotary checkbox before
            // any speed value is written.
            setRotaryEnabled(true)
            // In ganged mode the speeds are stored relative to LO and previewed by shifting all
            // three by the switch offset.
            if (gangedSpeeds) {
                // Thumb values are floats; toInt then toShort truncates any fraction before the
                // gap arithmetic.
                var lowLimit = values[0].toInt().toShort()
                var speedLimit = threashold
                var checkSpeedLimit= values[1].toInt().toShort()
                // Gaps from the limit down to the minimum thumb and up to the maximum thumb.
                // Example: thumbs [10, 60] with threashold 40 gives gaps 30 and 20.
                var gapBelowLimit=(speedLimit-lowLimit).toShort()
                var gapAboveLimit=(checkSpeedLimit-speedLimit).toShort()

                // When checkSpeeds is true this storing block is skipped, and only the preview
                // below runs against the values already stored.
                if (!checkSpeeds){

                    setSpeedGanged(true)
                    // speedLimit minus gapBelowLimit equals the minimum thumb, so LO becomes the
                    // absolute minimum; in the example that is 10.
                    ConfigurationOperations.getInstance()!!.setUpdatedData("LO", (speedLimit - gapBelowLimit).toShort())
                    // Reads LO back after storing it, so SP becomes the limit's offset above LO:
                    // 40 minus 10 gives 30.
                    ConfigurationOperations.getInstance()!!.setUpdatedData("SP", (speedLimit-ConfigurationOperations.getInstance()!!.getVariableData("LO")).toShort())
                    ConfigurationOperations.getInstance()!!.setUpdatedData("SI", siValue)
                    // The gaps add up to the distance between the thumbs, so the stored maximum is
                    // an offset from LO: 20 plus 30 gives 50.
                    var maxSpeed = (gapAboveLimit + gapBelowLimit).toShort()
                    // isPNL10Enabled picks whether that offset goes to SH or to HI; the same
                    // choice appears in each branch that stores a maximum.
                    if (SS400Operations.getInstance()?.radarReference?.isPNL10Enabled() == true) {
                        ConfigurationOperations.getInstance()!!.setUpdatedData("SH", maxSpeed)
                    } else {
                        ConfigurationOperations.getInstance()!!.setUpdatedData("HI", maxSpeed)
                    }
                }
                // The minimum for the tested switch position is LO plus SI times the position,
                // with an unreadable position counted as 0. Example: LO 10, SI 5, position 2 gives
                // 20.
                var cursorValue = (ConfigurationOperations.getInstance()!!.getVariableData("LO") + siValue * (mBinding?.etTestRotarySwitchPosition?.text.toString().toShortOrNull() ?: 0)).toShort()
                // The previewed limit is the SP offset added to the shifted minimum, for example
                // 30 plus 20 gives 50; it goes into threashold.
                var postAeeSpeed = (ConfigurationOperations.getInstance()!!.getVariableData("SP") + cursorValue).toShort()
                // Only a negative limit is clamped here; there is no upper clamp on this value.
                if (postAeeSpeed<0){
                    postAeeSpeed=0
                }
                // The previewed maximum adds the radar's upper cutoff to the shifted minimum, and
                // is then clamped first to 159 and then to the slider's valueTo.
                var maxSpeed = ((SS400Operations.getInstance()?.radarReference?.upperCutoffSpeed_SH_or_HI() ?: 0) + cursorValue).toShort()
                // Example: a cutoff of 150 plus a shifted minimum of 20 gives 170, which is cut to
                // 159.
                if (maxSpeed>159){

                    maxSpeed =159
                }
                // When there is no binding the comparison uses 0, so a positive maximum would be
                // clamped to the fallback 0.
                if (maxSpeed.toFloat()>mBinding?.rangeSlider?.valueTo ?: 0f){
                    maxSpeed= mBinding?.rangeSlider?.valueTo?.toInt()?.toShort() ?: 0
                }
                // The shifted minimum is clamped into the range from 0 to valueTo before it moves
                // the minimum thumb.
                if (cursorValue<0){
                    cursorValue=0
                }
                if (cursorValue.toFloat()>mBinding?.rangeSlider?.valueTo ?: 0f){
                    cursorValue= mBinding?.rangeSlider?.valueTo?.toInt()?.toShort() ?: 0
                }



                // Both thumbs and threashold are updated from the preview, so the speed limit
                // follows the switch position just as the two thumbs do.
                values[0] = cursorValue.toFloat()
                threashold = postAeeSpeed
                values[1] = maxSpeed.toFloat()
                // Assigning the list moves the slider, whose change listener copies the new thumb
                // values into the min and max text fields.
                mBinding?.rangeSlider?.values = values
            } else {
                // var because check mode replaces it with the stored LO below.
                var lowLimit = values[0].toInt().toShort()
                val speedLimit = threashold
                val checkSpeedLimit = values[1].toInt().toShort()

                // Outside check mode the thumbs and threashold are stored as absolute LO, SP and
                // SH or HI values.
                if (!checkSpeeds) {
                    setSpeedGanged(false)
                    ConfigurationOperations.getInstance()!!.setUpdatedData("LO", lowLimit)
                    ConfigurationOperations.getInstance()!!.setUpdatedData("SP", speedLimit)
                    ConfigurationOperations.getInstance()!!.setUpdatedData("SI", siValue)
                    if (SS400Operations.getInstance()?.radarReference?.isPNL10Enabled() == true) {
                        ConfigurationOperations.getInstance()!!.setUpdatedData("SH", checkSpeedLimit)
                    } else {
                        ConfigurationOperations.getInstance()!!.setUpdatedData("HI", checkSpeedLimit)
                    }
                } else {
                    // In check mode the shift starts from the stored LO instead of the thumb, so
                    // repeated previews do not build on an earlier shift.
                    lowLimit = ConfigurationOperations.getInstance()!!.getVariableData("LO")
                }
                // Only the minimum display speed follows the rotary switch position
                var cursorValue = (lowLimit + siValue * (mBinding?.etTestRotarySwitchPosition?.text.toString().toShortOrNull() ?: 0)).toShort()
                // Only the upper bound is clamped here; the minimum is not checked against 0 in
                // this branch.
                if (cursorValue.toFloat()>mBinding?.rangeSlider?.valueTo ?: 0f){
                    cursorValue= mBinding?.rangeSlider?.valueTo?.toInt()?.toShort() ?: 0
                }

                values[0] = cursorValue.toFloat()
                mBinding?.rangeSlider?.values = values
            }


        } else{
            // With the rotary switch off, both the rotary and ganged bits are cleared in MO,
            // whatever the shift buttons show.
            setRotaryEnabled(false)
            setSpeedGanged(false)
            // The thumbs and threashold are stored as absolute values, with no switch offset.
            val newMinSpeedVariable = values[0].toInt().toShort()
            val newSpeedLimitVariable = threashold
            val newMaxDisplaySpeedVariable = values[1].toInt().toShort()


            // checkSpeeds is ignored in this branch, so even a preview call stores LO, SP and the
            // maximum.
            ConfigurationOperations.getInstance()!!.setUpdatedData("LO", newMinSpeedVariable)

            ConfigurationOperations.getInstance()!!.setUpdatedData("SP",newSpeedLimitVariable)


            // The maximum goes to SH when PNL10 is enabled and to HI otherwise.
            if (SS400Operations.getInstance()?.radarReference?.isPNL10Enabled()==true) {
                ConfigurationOperations.getInstance()!!.setUpdatedData("SH",newMaxDisplaySpeedVariable)
            } else {
                ConfigurationOperations.getInstance()!!.setUpdatedData("HI",newMaxDisplaySpeedVariable)}
        }


    }



    /**
     * Reads MO, sets or clears the radar's moSpeedGangedFlag bit and writes MO back; with no radar
     * reference the mask is 0 and MO is stored unchanged.
     */
    private fun setSpeedGanged(value: Boolean) {
        // Grab the mo data
        var shortValue = ConfigurationOperations.getInstance()!!.getVariableData("MO")
//         Set the mask for the min speed ganged flag and turn on or off based on the value
        val moFlag = SS400Operations.getInstance()?.radarReference?.moSpeedGangedFlag ?: 0
        // OR sets the bit and AND with the inverted mask clears it, so all other MO bits are kept.
        // Example: MO 0b0100 with flag 0b0001 gives 0b0101 when on and 0b0100 when off.
        shortValue = if (value) {
            (shortValue.toInt() or moFlag.toInt()).toShort()
        } else {
            (shortValue.toInt() and moFlag.toInt().inv()).toShort()
        }
//         set mo value with updated data
        ConfigurationOperations.getInstance()!!.setUpdatedData("MO", shortValue)

    }

    /**
     * Same read-modify-write of MO as setSpeedGanged, but the mask comes from
     * DopplerRadarGenerics.MO_ROTSWITCH_FLAG.
     */
    private fun setRotaryEnabled(value: Boolean) {
        // Grab the mo data
        var shortValue = ConfigurationOperations.getInstance()!!.getVariableData("MO")
//         Set the mask for the rotary switch enabled flag and turn on or off based on the value
        val flag = DopplerRadarGenerics.getInstance()?.MO_ROTSWITCH_FLAG ?: 0
        // Kotlin evaluates these infix calls left to right, so the value is masked to 16 bits and
        // then ORed with the flag.
        shortValue = if (value) {
            (shortValue.toInt() and  0xFFFF or flag).toShort()
        } else {
            (shortValue.toInt() and flag.toShort().toInt().inv()).toShort()
        }

//         set mo value with updated data
        ConfigurationOperations.getInstance()!!.setUpdatedData("MO", shortValue)

    }

    // endregion Effective speed based on toggles

    // region Text field listeners

    private fun setEtSpeedLimitListener() {
        // Accepts the speed limit only when the text parses as an integer no larger than the
        // slider's valueTo. Otherwise it flags an error in ConfigurationOperations and leaves
        // threashold unchanged.
        mBinding?.etSpeedLimit?.addTextChangedListener(object : TextWatcher {


            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }


            override fun afterTextChanged(s: Editable?) {

                // A missing slider makes the bound 0, so only values up to 0 pass.
                if (s.toString().toIntOrNull() != null && s.toString().toInt() <= (mBinding?.rangeSlider?.valueTo?.toInt() ?: 0)){
                    ConfigurationOperations.getInstance().setErrorInSpeedLimit(false)
                    // threashold is updated before updateEffectiveSpeed runs, because that method
                    // reads the limit from it.
                    threashold = s.toString().toInt().toShort()

                    val rotarySwitch = mBinding?.cbEnableRotarySwitch?.isChecked ?: false
                    val speeds = mBinding?.rbShiftAllLimits?.isChecked ?: false
                    val speeds2 = mBinding?.rbCheckLimits?.isChecked ?: false
                    // The three mode flags are read from the current checkbox and radio states, so
                    // the stored values follow whatever mode is active.
                    updateEffectiveSpeed(rotarySwitch,speeds,speeds2)

                    return
                }

                // Sets the error only on the failing path; the valid path does not clear it here.
                mBinding?.etSpeedLimit?.error = getString(R.string.please_enter_a_value_between, 0, mBinding?.rangeSlider?.valueTo?.toInt())
                ConfigurationOperations.getInstance().setErrorInSpeedLimit(true)

            }
        })
    }

    /**
     * Validates the minimum field against the range and the maximum field, then moves only the
     * minimum thumb. It does not call updateEffectiveSpeed directly; that happens through the
     * slider listener.
     */
    private fun setEtMinDisplaySpeedListener() {
        mBinding?.etMinimumDisplaySpeed?.addTextChangedListener(object : TextWatcher {


            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }


            override fun afterTextChanged(s: Editable?) {

                // Non-numeric text counts as 0 in the range check, so only empty text or a number
                // above valueTo fails here.
                if (s.toString().isEmpty() || s.toString().toIntOrNull() ?: 0 > (mBinding?.rangeSlider?.valueTo?.toInt() ?: 0)){
                    ConfigurationOperations.getInstance().setErrorInSpeedLimit(true)

                    mBinding?.etMinimumDisplaySpeed?.error = getString(R.string.please_enter_a_value_between, 0, mBinding?.rangeSlider?.valueTo?.toInt())
                    return
                }

                // Non-numeric text that got past the check becomes 0 here, and so does an
                // unreadable maximum field.
                val minDisplaySpeed = s.toString().toIntOrNull() ?: 0
                val maxDisplaySpeed = mBinding?.etMaximumDisplaySpeed?.text?.toString()?.toIntOrNull() ?: 0

                // The minimum may not exceed the number in the maximum field; equal values are
                // allowed.
                if (minDisplaySpeed > maxDisplaySpeed) {
                    // Show an error message
                    mBinding?.etMinimumDisplaySpeed?.error = getString(R.string.value_less_than_the_maximum_display_speed)
                    ConfigurationOperations.getInstance().setErrorInSpeedLimit(true)
                } else if (minDisplaySpeed <= (mBinding?.rangeSlider?.valueTo?.toInt() ?: 0)) {
                    // Clear the error message and update the slider
                    mBinding?.etMinimumDisplaySpeed?.error = null
                    ConfigurationOperations.getInstance().setErrorInSpeedLimit(false)

                    // Changes a copy of the values and assigns it back, because the thumb moves
                    // only through that assignment.
                    val values = mBinding?.rangeSlider?.values
                    values?.set(0, minDisplaySpeed.toFloat())
                    if (values != null) {
                        mBinding?.rangeSlider?.values = values
                    }
                }
            }
        })
    }

    /**
     * Mirror of the minimum listener: checks the maximum against valueTo and against the minimum
     * field, then moves only the upper thumb.
     */
    private fun setEtMaxDisplaySpeedListener() {
        mBinding?.etMaximumDisplaySpeed?.addTextChangedListener(object : TextWatcher {


            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }


            override fun afterTextChanged(s: Editable?) {

                // Same rule as the minimum field: empty text fails, and non-numeric text counts as
                // 0.
                if (s.toString().isEmpty() || s.toString().toIntOrNull() ?: 0 > (mBinding?.rangeSlider?.valueTo?.toInt() ?: 0)){
                    mBinding?.etMaximumDisplaySpeed?.error = getString(R.string.please_enter_a_value_between, 0, mBinding?.rangeSlider?.valueTo?.toInt())

                    ConfigurationOperations.getInstance().setErrorInSpeedLimit(true)
                    return
                }

                val maxDisplaySpeed = s.toString().toIntOrNull() ?: 0
                val minDisplaySpeed = mBinding?.etMinimumDisplaySpeed?.text?.toString()?.toIntOrNull() ?: 0

                // A maximum equal to the minimum is accepted.
                if (maxDisplaySpeed < minDisplaySpeed) {
                    // Show an error message
                    mBinding?.etMaximumDisplaySpeed?.error = getString(R.string.value_greater_than_the_minimum_display_speed)

                    ConfigurationOperations.getInstance().setErrorInSpeedLimit(true)
                } else if (maxDisplaySpeed <= (mBinding?.rangeSlider?.valueTo?.toInt() ?: 0)) {
                    // Clear the error message and update the slider
                    ConfigurationOperations.getInstance().setErrorInSpeedLimit(false)

                    mBinding?.etMaximumDisplaySpeed?.error = null
                    // Only index 1 is replaced, so the minimum thumb keeps its position.
                    val values = mBinding?.rangeSlider?.values
                    values?.set(1, maxDisplaySpeed.toFloat())
                    if (values != null) {
                        mBinding?.rangeSlider?.values = values
                    }
                }
            }
        })
    }

    /**
     * Copies the thumbs into the text fields and then lets updateEffectiveSpeed store or preview
     * the change for the current mode.
     */
    private fun setRangeSliderListener() {
        mBinding?.rangeSlider?.addOnChangeListener { slider, _, _ ->
            val values = slider.values
            val startValue = values[0]
            val endValue = values[1]
            // The text is rewritten only when it differs from the thumb value, so the field's
            // watcher does not push an unchanged value straight back into the slider.
            if (mBinding?.etMinimumDisplaySpeed?.text.toString().toFloatOrNull() != startValue) {
                mBinding?.etMinimumDisplaySpeed?.setText(startValue.toInt().toString())
            }

            if (mBinding?.etMaximumDisplaySpeed?.text.toString().toFloatOrNull() != endValue) {
                mBinding?.etMaximumDisplaySpeed?.setText(endValue.toInt().toString())
            }

            // Takes the flags from the live controls, so a programmatic slider change also uses
            // the current mode.
            val rotarySwitch = mBinding?.cbEnableRotarySwitch?.isChecked ?: false
            val speeds = mBinding?.rbShiftAllLimits?.isChecked ?: false
            val speeds2 = mBinding?.rbCheckLimits?.isChecked ?: false
            updateEffectiveSpeed(rotarySwitch,speeds,speeds2)

        }
    }

    /**
     * Accepts increments from 0 to 100 inclusive and records validity through
     * setErrorInRotarySwitch. A valid value recomputes speeds, and SI is stored as the first step
     * of updateEffectiveSpeed.
     */
    private fun setEtRotarySwitchSpeedIncrementListener() {
        mBinding?.etRotarySwitchSpeedIncrement?.addTextChangedListener(object : TextWatcher {


            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }


            override fun afterTextChanged(s: Editable?) {

                // A negative number parses and is not above 100, so it takes the valid path.
                if (s.toString().toIntOrNull() == null || s.toString().toInt() > 100){
                    mBinding?.etRotarySwitchSpeedIncrement?.error = getString(R.string.please_enter_a_value_between, 0, 100)
                    ConfigurationOperations.getInstance().setErrorInRotarySwitch(true)
                } else{
                    ConfigurationOperations.getInstance().setErrorInRotarySwitch(false)

                    val rotarySwitch = mBinding?.cbEnableRotarySwitch?.isChecked ?: false
                    val speeds = mBinding?.rbShiftAllLimits?.isChecked ?: false
                    val speeds2= mBinding?.rbCheckLimits?.isChecked ?: false
                    updateEffectiveSpeed(rotarySwitch,speeds,speeds2)
                }
            }
        })
    }

    private fun setEtTestRotaryListener() {
        mBinding?.etTestRotarySwitchPosition?.addTextChangedListener(object : TextWatcher {


            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }


            override fun afterTextChanged(s: Editable?) {

                // Positions 0 to 7 match the eight rows of the preview table.
                if (s.toString().toIntOrNull() != null && s.toString().toInt() <= 7){
                    // The field is disabled whenever setText("0") is called on it from the other
                    // listeners, so those resets do not start a preview.
                    if (mBinding?.etTestRotarySwitchPosition?.isEnabled == true) {
                        val rotarySwitch = mBinding?.cbEnableRotarySwitch?.isChecked ?: false
                        val speeds = mBinding?.rbShiftAllLimits?.isChecked ?: false
                        // checkSpeeds is forced to true so a test position only previews shifted
                        // values; nothing but SI is stored, unless rotary is off, in which case
                        // that branch stores regardless.
                        updateEffectiveSpeed(rotarySwitch, speeds, true)
                    }
                } else{
                    // An invalid position shows an error but leaves the slider and stored values
                    // as they were.
                    mBinding?.etTestRotarySwitchPosition?.error = getString(R.string.please_enter_a_value_between, 0, 7)
                }
            }
        })

    }

    // endregion Text field listeners

    // region Checkbox listeners

    private fun setCbRotaryEnableListener() {
        // Switching rotary on or off enables the rotary radio buttons and increment field, resets
        // the test position and recomputes the speeds with the new rotary state.
        mBinding?.cbEnableRotarySwitch?.setOnCheckedChangeListener { _, isChecked ->
            toggleRotarySwitchRadioButtons(isChecked)

            // The test position is always disabled and reset to 0 here, whatever the adjust or
            // check mode, so a preview restarts from position 0.
            mBinding?.etRotarySwitchSpeedIncrement?.isEnabled = isChecked
            mBinding?.etTestRotarySwitchPosition?.isEnabled = false
            mBinding?.etTestRotarySwitchPosition?.error = null
            // The field is disabled by the line above, so its watcher makes no update from this
            // reset.
            mBinding?.etTestRotarySwitchPosition?.setText("0")
            val speeds = mBinding?.rbShiftAllLimits?.isChecked ?: false
            val speeds2 = mBinding?.rbCheckLimits?.isChecked ?: false

            updateEffectiveSpeed(isChecked,speeds,speeds2)

        }
    }

    /**
     * Only RadioButton children change state; other views in the group are skipped by the when.
     */
    private fun toggleRotarySwitchRadioButtons(isEnabled: Boolean) {
        for (i in 0 until (mBinding?.rgRotarySwitchOptions?.childCount ?: 0)) {
            when (val radioButton = mBinding?.rgRotarySwitchOptions?.getChildAt(i)) {
                is RadioButton -> {
                    radioButton.isEnabled = isEnabled
                }
            }
        }

    }

    /**
     * Adjust mode enables the slider and the three speed fields; leaving it disables them and
     * enables the test position field for previews.
     */
    private fun setRbAdjustLimitsListener() {
        mBinding?.rbAdjustLimits?.setOnCheckedChangeListener { _, isChecked ->

            mBinding?.rangeSlider?.isEnabled = isChecked
            mBinding?.etSpeedLimit?.isEnabled = isChecked
            mBinding?.etMinimumDisplaySpeed?.isEnabled = isChecked
            mBinding?.etMaximumDisplaySpeed?.isEnabled = isChecked

            // Resetting to 0 before disabling means the reset is not itself treated as a preview
            // position.
            if (isChecked) {
                mBinding?.etTestRotarySwitchPosition?.setText("0")
                mBinding?.etTestRotarySwitchPosition?.isEnabled = false
                mBinding?.etTestRotarySwitchPosition?.error = null
            } else {
                mBinding?.etTestRotarySwitchPosition?.isEnabled = true
            }
        }
    }

    /**
     * Fires for both checking and unchecking; the test position is reset to 0 before the speeds
     * are recomputed.
     */
    private fun setRbShiftOnlyMinDisplayListener() {
        mBinding?.rbShiftOnlyMinDisplay?.setOnCheckedChangeListener { _, isChecked ->
            mBinding?.etTestRotarySwitchPosition?.setText("0")
            val rotarySwitch = mBinding?.cbEnableRotarySwitch?.isChecked ?: false
            val speeds = mBinding?.rbShiftAllLimits?.isChecked ?: false
            val speeds2 = mBinding?.rbCheckLimits?.isChecked ?: false
            updateEffectiveSpeed(rotarySwitch,speeds,speeds2)


        }


    }

    /**
     * Passes isChecked directly as the ganged flag instead of reading the button again.
     */
    private fun setRbShiftAllLimitsListener() {
        mBinding?.rbShiftAllLimits?.setOnCheckedChangeListener { _, isChecked ->
            mBinding?.etTestRotarySwitchPosition?.setText("0")


            val rotarySwitch = mBinding?.cbEnableRotarySwitch?.isChecked ?: false
            // Despite its name, this variable is the check-limits state and is passed as
            // checkSpeeds.
            val speeds = mBinding?.rbCheckLimits?.isChecked ?: false

            updateEffectiveSpeed(rotarySwitch,isChecked,speeds)

        }
    }

    /**
     * Sets or clears the MO_STROBESP_FLAG bit in MO to match the checkbox, keeping the other bits;
     * a missing DopplerRadarGenerics gives a 0 mask.
     */
    private fun setCbSpeedLimitListener() {
        mBinding?.cbSpeedLimit?.setOnCheckedChangeListener { _, isChecked ->
            val flag = DopplerRadarGenerics.getInstance()?.MO_STROBESP_FLAG ?: 0
            val shortValue = ConfigurationOperations.getInstance()!!.getVariableData("MO")
            // Checked ORs the bit in after the 16-bit mask, and unchecked ANDs with the inverted
            // flag.
            val newShortValue = if (isChecked) {
                (shortValue.toInt() and  0xFFFF or flag).toShort()
            } else {
                (shortValue.toInt() and flag.inv()).toShort()
            }
            ConfigurationOperations.getInstance()!!.setUpdatedData("MO", newShortValue)
        }
    }

    /**
     * Same bit update as the speed-limit strobe, using MO_STROBEHI_FLAG.
     */
    private fun setCbMaximumDisplaySpeedListener() {
        mBinding?.cbMaximumDisplaySpeed?.setOnCheckedChangeListener { _, isChecked ->
            val flag = DopplerRadarGenerics.getInstance()?.MO_STROBEHI_FLAG ?: 0
            val shortValue = ConfigurationOperations.getInstance()!!.getVariableData("MO")
            val newShortValue = if (isChecked) {
                (shortValue.toInt() and  0xFFFF or flag).toShort()
            } else {
                (shortValue.toInt() and flag.inv()).toShort()
            }
            ConfigurationOperations.getInstance()!!.setUpdatedData("MO", newShortValue)
        }
    }

    /**
     * The logic is inverted compared with the strobe checkboxes: checking blink clears the radar's
     * moStrobeDbFlag bit, and unchecking sets it.
     */
    private fun setRbBlinkStrobeListener() {
        mBinding?.rbBlinkStrobe?.setOnCheckedChangeListener { _, isChecked ->
            val shortValue = ConfigurationOperations.getInstance()!!.getVariableData("MO")
            val flag = SS400Operations.getInstance()?.radarReference?.moStrobeDbFlag ?: 0
            // Example: MO 0b0110 with flag 0b0010 gives 0b0100 when checked and 0b0110 when
            // unchecked.
            val newShortValue: Short = if (isChecked) {
                (shortValue.toInt() and flag.inv()).toShort()
            } else {
                (shortValue.toInt() and  0xFFFF or flag).toShort()
            }
            ConfigurationOperations.getInstance()!!.setUpdatedData("MO", newShortValue)
        }
    }

    /**
     * Checking brightness-optimized clears the radar's moMaxBatFlag bit, and unchecking sets it,
     * so a set bit matches battery-optimized.
     */
    private fun setRbBrightnessOptimized() {
        mBinding?.rbBrightnessOptimized?.setOnCheckedChangeListener { _, isChecked ->
            val shortValue = ConfigurationOperations.getInstance()!!.getVariableData("MO")
            val flag = SS400Operations.getInstance()?.radarReference?.moMaxBatFlag ?: 0
            // With no radar reference the mask is 0: clearing then leaves MO unchanged, and
            // setting only masks it to 16 bits.
            val newShortValue: Short = if (isChecked) {
                (shortValue.toInt() and flag.inv()).toShort()
            } else {
                (shortValue.toInt() and 0xFFFF or flag).toShort()
            }
            ConfigurationOperations.getInstance()!!.setUpdatedData("MO", newShortValue)
        }
    }

    // endregion Checkbox listeners

    // region Button listeners

    private fun setBtShowDetectionsListener() {
        // Builds the row-zero speeds from the stored configuration, not from the text fields, then
        // shows them as a table in a dialog fragment. The click goes through Utils.onDelayedClick
        // with 500.
        Utils.onDelayedClick(mBinding?.btDisplayLimitsTable, 500) {

                // LO is the minimum speed at switch position 0.
                val minSpeedAtZero = ConfigurationOperations.getInstance()!!.getVariableData("LO")
                // With rotary off the increment is 0, so every row repeats the row-zero values.
                val increment =
                    if (mBinding?.cbEnableRotarySwitch?.isChecked == true) ConfigurationOperations.getInstance()!!.getVariableData(
                        "SI"
                    ) else 0
                // In shift-all mode with rotary on, SP is stored as an offset, so row zero shows
                // LO plus SP; every other case shows SP as it is. Example: LO 10, SP 30 gives 40.
                val speedLimitAtZero: Int = if (mBinding?.rbShiftAllLimits?.isChecked == true) {
                    if (mBinding?.cbEnableRotarySwitch?.isChecked == true) ConfigurationOperations.getInstance()!!
                        .getVariableData("LO") + ConfigurationOperations.getInstance()!!.getVariableData(
                        "SP"
                    )
                    else ConfigurationOperations.getInstance()!!.getVariableData("SP").toInt()
                } else ConfigurationOperations.getInstance()!!.getVariableData("SP").toInt()

                // Built the same way as the limit: LO plus the radar's upper cutoff in shift-all
                // mode with rotary on, and the cutoff alone otherwise.
                val maxSpeedAtZero: Int = if (mBinding?.rbShiftAllLimits?.isChecked == true) {
                    if (mBinding?.cbEnableRotarySwitch?.isChecked == true) {
                        ConfigurationOperations.getInstance()!!.getVariableData("LO") +
                                (SS400Operations.getInstance()?.radarReference?.upperCutoffSpeed_SH_or_HI()
                                    ?: 0)
                    } else {
                        (SS400Operations.getInstance()?.radarReference?.upperCutoffSpeed_SH_or_HI()
                            ?: 0).toInt()
                    }
                } else {
                    (SS400Operations.getInstance()?.radarReference?.upperCutoffSpeed_SH_or_HI() ?: 0).toInt()
                }
                // Arguments are passed as Doubles, so the table cells are formatted as decimals
                // such as 25.0.
                val tableData = populateTableData(
                    minSpeedAtZero.toDouble(),
                    increment.toDouble(),
                    speedLimitAtZero.toDouble(),
                    maxSpeedAtZero.toDouble()
                )
                // The list is copied into an ArrayList before it is handed to newInstance.
                val popupFragment: SpeedLimitsTableFragment =
                    SpeedLimitsTableFragment.newInstance(ArrayList(tableData))
                popupFragment.show(parentFragmentManager, "PopupFragment")
            }
    }

// region Helper functions
private fun populateTableData(
    minSpeedAtZero: Double,
    increment: Double,
    speedLimitAtZero: Double,
    maxSpeedAtZero: Double,
): List<TableRowData> {
    // Only shift-all mode moves the limit and maximum columns; the minimum column always steps by
    // the increment.
    val isShiftAllLimits = mBinding?.rbShiftAllLimits?.isChecked == true
    // Example: LO 10, SI 5, limit 40, max 60 in shift-all mode gives row 3 as 25.0, 55.0, 75.0. In
    // shift-min-only mode the same row is 25.0, 40.0, 60.0.
    val incrementAdjusted = if (isShiftAllLimits) increment else 0.0

    val tableData = ArrayList<TableRowData>()

    // The first row is a header, marked by true and filled with the companion's column titles.
    tableData.add(TableRowData(
        true,
        SWITCH_POSITION,
        MIN_DISPLAY_SPEED,
        SPEED_LIMIT,
        MAX_DISPLAY_SPEED))

    // Eight data rows, for switch positions 0 to 7, the same range the test position field
    // accepts.
    for (i in 0..7) {
        // i times the adjusted increment is added to the limit and maximum columns, while the
        // minimum column uses the raw increment.
        val rowInc = i * incrementAdjusted
        tableData.add(
            TableRowData(
                false,
                i.toString(),
                (minSpeedAtZero + i * increment).toString(),
                (speedLimitAtZero + rowInc).toString(),
                (maxSpeedAtZero + rowInc).toString()
            )
        )
    }
    return tableData
}

    // endRegion Helper functions

    // endregion Button listeners

    companion object {

        /**
         * Header titles for the table's four columns, used only in the header row built by
         * populateTableData.
         */
        const val SWITCH_POSITION = "Switch Position"

        const val MIN_DISPLAY_SPEED = "Min Display Speed"

        const val SPEED_LIMIT = "Speed Limit"

        const val MAX_DISPLAY_SPEED = "Max Display Speed"


        /**
         * Takes no arguments, so the fragment gets all its data from the shared singletons when
         * its view is created.
         */
        @JvmStatic
        fun newInstance() =
            SS400PNL10DisplaySettingsFragment()
    }
}
