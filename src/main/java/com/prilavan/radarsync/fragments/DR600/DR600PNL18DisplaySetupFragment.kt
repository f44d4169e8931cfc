/*
 * Edits a DR600 radar's display-speed limits, rotary-switch behaviour and strobe options through
 * one form of text fields, a two-thumb range slider, checkboxes and radio buttons. onViewCreated
 * fills the form from RadarConfigs and the radar model before it attaches any listener, so those
 * first values are not written back. After that, the speed-limit, increment, test-position and
 * rotary controls and the slider call updateEffectiveSpeed. That method reads the form, stores LO,
 * SP, SI and SH or HI through ConfigurationOperations, and sets the rotary and ganging bits in MO
 * and MD. The strobe controls flip their own MO or MD bits directly, the minimum and maximum text
 * fields move the slider thumbs, and a table dialog lists the limits for switch positions 0 to 7.
 */
package com.prilavan.radarsync.fragments.DR600

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import com.prilavan.radarsync.R
import com.prilavan.radarsync.comms.utils.onDelayed
import com.prilavan.radarsync.controllers.ConfigurationOperations
import com.prilavan.radarsync.controllers.DR600Operations
import com.prilavan.radarsync.databinding.FragmentPNL18DisplaySetupBinding
import com.prilavan.radarsync.fragments.ss400.SpeedLimitsTableFragment
import com.prilavan.radarsync.fragments.ss400.TableRowData
import com.prilavan.radarsync.helpers.Utils
import com.prilavan.radarsync.model.radars.DR600
import com.prilavan.radarsync.model.radars.RadarConfigs
import java.util.Locale
import kotlin.experimental.and
import kotlin.experimental.inv
import kotlin.experimental.or

class DR600PNL18DisplaySetupFragment : Fragment() {
    /**
     * Set in onCreateView. Every use goes through safe calls, so code that runs while it is null
     * leaves the form untouched. The exception is updateEffectiveSpeed, which throws when it
     * cannot reach the slider.
     */
    var mBinding: FragmentPNL18DisplaySetupBinding? = null

    /**
     * Fetched once in onViewCreated. When it is null, the code uses 256 as the slider's upper
     * bound, 0 for upper cutoffs and 0 for flag masks, and a 0 mask writes MO and MD back
     * unchanged.
     */
    private var dr600: DR600? = null
    /**
     * True only while the speed-limit text listener is inside updateEffectiveSpeed, so the text
     * that method writes back into etSpeedLimit does not start a second pass.
     */
    var isUpdatingSpeedLimit: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mBinding = FragmentPNL18DisplaySetupBinding.inflate(inflater, container, false)
        return mBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must come before the init calls, which read this object's flags and cutoffs.
        dr600 = DR600Operations.getInstance()?.getRadarReference()
        // The form is filled before any listener below is attached, so its setText, check and
        // setValues calls do not trigger updateEffectiveSpeed or store settings.
        initDR600ToolForm()
        initTestRotaryPosition()

        setEtSpeedLimitListener()
        setEtRotarySwitchSpeedIncrementListener()
        setEtMinDisplaySpeedListener()
        setEtMaxDisplaySpeedListener()
        setRangeSliderListener()
        setCbRotaryEnableListener()
        setRbShiftAllLimits()
        setRbShiftOnlyMinDisplayListener()
        setRbAdjustLimitsListener()
        setCbSpeedLimitListener()
        setCbMaximumSpeedListener()
        setRbBlinkStrobeListener()
        setBtShowDetectionsListener()
        setEtTestRotaryListener()
    }

    private fun initDR600ToolForm() {
        // With no radar, the strobe options stay hidden.
        mBinding?.clStrobeOptions?.visibility = if (dr600?.isPNL18Enabled == true) View.VISIBLE else View.GONE
        // Starting values come from RadarConfigs, while the listeners read and write through
        // ConfigurationOperations.
        mBinding?.etRotarySwitchSpeedIncrement?.setText(String.format(Locale.US,"%d", RadarConfigs.getInstance().getDataValueObjectFromName("SI").data))
        mBinding?.cbMaximumDisplaySpeed?.isChecked = dr600?.isStrobeAboveHI == true
        mBinding?.cbSpeedLimit?.isChecked = dr600?.isStrobeAboveSP == true
        // The blink and steady choices are enabled only when the radar reports speed-high support.
        // Otherwise neither one is checked here and both stay disabled.
        if (dr600?.supportsSpeedHigh() == true) {
            mBinding?.rbBlinkStrobe?.isEnabled = true
            mBinding?.rbDoNotBlinkStrobe?.isEnabled = true
            if (dr600?.isStrobeSteady == true) {
                mBinding?.rbDoNotBlinkStrobe?.id?.let { mBinding?.rgStrobeStyle?.check(it) }
            } else {
                mBinding?.rbBlinkStrobe?.id?.let { mBinding?.rgStrobeStyle?.check(it) }
            }
        } else {
            mBinding?.rbBlinkStrobe?.isEnabled = false
            mBinding?.rbDoNotBlinkStrobe?.isEnabled = false
        }
        // Only an explicit false dims the increment field; a null radar leaves it enabled.
        if (dr600?.isRotaryEnabled == false) {
            mBinding?.etRotarySwitchSpeedIncrement?.isEnabled = false
            mBinding?.etRotarySwitchSpeedIncrement?.alpha = 0.5f
        }

        dr600?.let {
            mBinding?.cbEnableRotarySwitch?.isChecked = it.isRotaryEnabled
            // A ganged radar starts with all limits shifting; otherwise only the minimum display
            // speed shifts.
            if (it.isSpeedsGanged()) {
                mBinding?.rbShiftAllLimits?.id?.let { mBinding?.rgRotarySwitchOptions?.check(it) }
            } else {
                mBinding?.rbShiftOnlyMinDisplay?.id?.let { mBinding?.rgRotarySwitchOptions?.check(it) }
            }
        }
        // These are read back from the widgets, not the radar, so the slider follows the checkbox
        // and radio state, including the layout's own defaults when the radar is null.
        val rotarySwitchEnabled = mBinding?.cbEnableRotarySwitch?.isChecked == true
        val shiftAllLimits = mBinding?.rbShiftAllLimits?.isChecked == true

        initDisplayLimitsSlider(rotarySwitchEnabled, shiftAllLimits)

        // Each option in the group follows the rotary checkbox; true is used only when the
        // checkbox cannot be reached.
        mBinding?.rgRotarySwitchOptions?.let {
            for (i in 0 until it.childCount) {
                val radioButton = it.getChildAt(i)
                radioButton.isEnabled = mBinding?.cbEnableRotarySwitch?.isChecked ?: true
            }
        }

        // The form always opens in adjust mode, and initTestRotaryPosition keeps the test position
        // field disabled to match.
        mBinding?.rbAdjustLimits?.id?.let { mBinding?.rgLimitsSetup?.check(it) }
    }

    /**
     * The test position entry starts disabled and dimmed to match the opening adjust mode;
     * setRbAdjustLimitsListener enables it when test mode is chosen.
     */
    private fun initTestRotaryPosition() {
        mBinding?.etTestRotarySwitchPosition?.isEnabled = false
        mBinding?.etTestRotarySwitchPosition?.alpha = 0.5f
    }

    private fun initDisplayLimitsSlider(swEnable: Boolean, gangedSpeed: Boolean) {
        // The slider's upper bound is the largest of SP, HI, SH and the radar's maxSpeed, so no
        // stored limit falls outside it. For example, SP 30, HI 80, SH 60 and maxSpeed 200 give
        // valueTo 200. With no radar, maxSpeed is replaced by 256.
        val defaultMinSpeed = maxOf(
            RadarConfigs.getInstance().getDataValueObjectFromName("SP").data.toInt(),
            RadarConfigs.getInstance().getDataValueObjectFromName("HI").data.toInt(),
            RadarConfigs.getInstance().getDataValueObjectFromName("SH").data.toInt()
        )

        val defaultMaxSpeed = maxOf(defaultMinSpeed, dr600?.maxSpeed() ?: 256)

        mBinding?.rangeSlider?.valueFrom = 0.0f
        mBinding?.rangeSlider?.valueTo = defaultMaxSpeed.toFloat()

        // Only the enabled case touches isRotaryEnabled on the radar; the disabled case leaves
        // that field as it is.
        if (swEnable) {
            dr600?.isRotaryEnabled = true
            if (gangedSpeed) {
                // When ganged, SP and the upper cutoff are held as offsets from LO, so absolute
                // values are rebuilt by adding LO. For example, LO 20, SP 15 and a cutoff of 60
                // show a speed limit of 35 and a range of 20 to 80.
                val speedLimit = (RadarConfigs.getInstance().getDataValueObjectFromName("LO").data + RadarConfigs.getInstance().getDataValueObjectFromName("SP").data).toShort()
                val minDisplaySpeed = RadarConfigs.getInstance().getDataValueObjectFromName("LO").data
                val maxDisplaySpeed = RadarConfigs.getInstance().getDataValueObjectFromName("LO").data + (dr600?.upperCutoffSpeedSHorHI() ?: 0)

                mBinding?.rangeSlider?.setValues(
                    minDisplaySpeed.toFloat(),
                    maxDisplaySpeed.toFloat()
                )

                mBinding?.etSpeedLimit?.setText(String.format(Locale.US,"%d", speedLimit))
                mBinding?.etMinimumDisplaySpeed?.setText(String.format(Locale.US,"%d", minDisplaySpeed))
                mBinding?.etMaximumDisplaySpeed?.setText(String.format(Locale.US,"%d", maxDisplaySpeed))
            } else {
                // When not ganged, SP, LO and the cutoff are shown as stored, with no LO added.
                val speedLimit = RadarConfigs.getInstance().getDataValueObjectFromName("SP").data
                mBinding?.etSpeedLimit?.setText(String.format(Locale.US,"%d", speedLimit))
                val minDisplaySpeed = RadarConfigs.getInstance().getDataValueObjectFromName("LO").data
                val maxDisplaySpeed: Short = dr600?.upperCutoffSpeedSHorHI() ?: 0

                mBinding?.rangeSlider?.setValues(
                    minDisplaySpeed.toFloat(),
                    maxDisplaySpeed.toFloat()
                )

                mBinding?.etMinimumDisplaySpeed?.setText(String.format(Locale.US,"%d", minDisplaySpeed))
                mBinding?.etMaximumDisplaySpeed?.setText(String.format(Locale.US,"%d", maxDisplaySpeed))
            }
        } else {
            // This repeats the unganged display and is used whenever the rotary switch is off.
            val minDisplaySpeed = RadarConfigs.getInstance().getDataValueObjectFromName("LO").data
            val speedLimit = RadarConfigs.getInstance().getDataValueObjectFromName("SP").data
            mBinding?.etSpeedLimit?.setText(String.format(Locale.US,"%d", speedLimit))
            val maxDisplaySpeed: Short = dr600?.upperCutoffSpeedSHorHI() ?: 0

            mBinding?.rangeSlider?.setValues(
                minDisplaySpeed.toFloat(),
                maxDisplaySpeed.toFloat()
            )

            mBinding?.etMinimumDisplaySpeed?.setText(String.format(Locale.US,"%d", minDisplaySpeed))
            mBinding?.etMaximumDisplaySpeed?.setText(String.format(Locale.US,"%d", maxDisplaySpeed))
        }
    }

    /**
     * Each change to the speed-limit text recomputes the limits using the current rotary, ganging
     * and test-mode choices.
     */
    private fun setEtSpeedLimitListener() {
        mBinding?.etSpeedLimit?.let {
            it.onDelayed {
                mBinding?.etSpeedLimit?.doAfterTextChanged {
                    // Guard against re-entry, updateEffectiveSpeed may rewrite the speed limit text
                    if (!isUpdatingSpeedLimit) {
                        isUpdatingSpeedLimit = true
                        updateEffectiveSpeed(
                            mBinding?.cbEnableRotarySwitch?.isChecked == true,
                            mBinding?.rbShiftAllLimits?.isChecked == true,
                            mBinding?.rbCheckLimits?.isChecked == true
                        )
                        isUpdatingSpeedLimit = false
                    }
                }
            }
        }
    }

    /**
     * Any change to the increment re-runs updateEffectiveSpeed, which stores SI from this field
     * before anything else.
     */
    private fun setEtRotarySwitchSpeedIncrementListener() {
        mBinding?.etRotarySwitchSpeedIncrement?.let {
            it.onDelayed {
                mBinding?.etRotarySwitchSpeedIncrement?.doAfterTextChanged {
                    updateEffectiveSpeed(
                        mBinding?.cbEnableRotarySwitch?.isChecked == true,
                        mBinding?.rbShiftAllLimits?.isChecked == true,
                        mBinding?.rbCheckLimits?.isChecked == true
                    )
                }
            }
        }
    }

    /**
     * Checks the minimum against the slider's upper bound and the maximum field, and sets the
     * shared speed-limit error flag in ConfigurationOperations. Only a valid value moves the
     * slider's lower thumb.
     */
    private fun setEtMinDisplaySpeedListener() {
        mBinding?.etMinimumDisplaySpeed?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val value = s.toString()
                // Text that is not a number becomes 0 and passes this range check, so it is
                // treated as a minimum of 0. Empty text, or a value above valueTo such as 300 with
                // valueTo 256, goes to the else branch.
                if (value.isNotEmpty() && (value.toIntOrNull() ?: 0) <= (mBinding?.rangeSlider?.valueTo?.toInt() ?: 0)) {
                    val minValue = value.toIntOrNull() ?: 0
                    val maxValue = mBinding?.etMaximumDisplaySpeed?.text?.toString()?.toIntOrNull() ?: 0

                    // The maximum is read from its text field, not the slider. A non-numeric
                    // maximum counts as 0, so any positive minimum is then rejected.
                    if (minValue > maxValue) {
                        mBinding?.etMinimumDisplaySpeed?.error = getString(R.string.value_less_than_the_maximum_display_speed)
                        ConfigurationOperations.getInstance().setErrorInSpeedLimit(true)
                    } else {
                        if (minValue <= (mBinding?.rangeSlider?.valueTo?.toInt() ?: 0)) {
                            mBinding?.etMinimumDisplaySpeed?.error = null
                            ConfigurationOperations.getInstance().setErrorInSpeedLimit(false)
                            // The slider's current list is changed at index 0 and set back whole,
                            // so the upper thumb keeps its value. If the slider reports this
                            // change, setRangeSliderListener finds the text already equal and
                            // leaves it alone.
                            var values = mBinding?.rangeSlider?.values
                            values?.set(0, value.toIntOrNull()?.toFloat() ?: 0f)
                            values?.let { mBinding?.rangeSlider?.setValues(it) }
                        }
                    }
                } else {
                    ConfigurationOperations.getInstance().setErrorInSpeedLimit(true)
                    mBinding?.etMinimumDisplaySpeed?.error = getString(R.string.please_enter_a_value_between, 0, mBinding?.rangeSlider?.valueTo?.toInt())
                }
            }
        })
    }

    /**
     * Works like the minimum listener but for the upper thumb at index 1, with the comparison
     * reversed: a maximum below the minimum field is rejected.
     */
    private fun setEtMaxDisplaySpeedListener() {
        mBinding?.etMaximumDisplaySpeed?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val value = s.toString()
                if (value.isNotEmpty() && (value.toIntOrNull() ?: 0) <= (mBinding?.rangeSlider?.valueTo?.toInt() ?: 0)) {
                    val maxValue = value.toIntOrNull() ?: 0
                    val minValue = mBinding?.etMinimumDisplaySpeed?.text?.toString()?.toIntOrNull() ?: 0
                    if (maxValue < minValue) {
                        mBinding?.etMaximumDisplaySpeed?.error = getString(R.string.value_greater_than_the_minimum_display_speed)
                        ConfigurationOperations.getInstance().setErrorInSpeedLimit(true)
                    } else {
                        if (maxValue <= (mBinding?.rangeSlider?.valueTo?.toInt() ?: 0)) {
                            ConfigurationOperations.getInstance().setErrorInSpeedLimit(false)
                            mBinding?.etMaximumDisplaySpeed?.error = null
                            var values = mBinding?.rangeSlider?.values
                            values?.set(1, value.toIntOrNull()?.toFloat() ?: 0f)
                            values?.let { mBinding?.rangeSlider?.setValues(it) }
                        }
                    }
                } else {
                    mBinding?.etMaximumDisplaySpeed?.error = getString(R.string.please_enter_a_value_between, 0, mBinding?.rangeSlider?.valueTo?.toInt())
                    ConfigurationOperations.getInstance().setErrorInSpeedLimit(true)
                }
            }
        })
    }

    /**
     * Changing the ganging choice resets the test position to 0 before recomputing. When the test
     * field is enabled, that reset also fires its own watcher, which runs updateEffectiveSpeed
     * once more.
     */
    private fun setRbShiftAllLimits() {
        mBinding?.rbShiftAllLimits?.let {
            it.onDelayed {
                mBinding?.rbShiftAllLimits?.setOnCheckedChangeListener { _, isChecked ->
                    mBinding?.etTestRotarySwitchPosition?.setText("0")
                    updateEffectiveSpeed(
                        mBinding?.cbEnableRotarySwitch?.isChecked == true,
                        isChecked,
                        mBinding?.rbCheckLimits?.isChecked == true
                    )
                }
            }
        }
    }

    /**
     * Fires on both check and uncheck. Moving between the two options in the group therefore runs
     * updateEffectiveSpeed from both this listener and setRbShiftAllLimits, and ganging is always
     * read from rbShiftAllLimits.
     */
    private fun setRbShiftOnlyMinDisplayListener() {
        mBinding?.rbShiftOnlyMinDisplay?.let {
            it.onDelayed {
                mBinding?.rbShiftOnlyMinDisplay?.setOnCheckedChangeListener { _, _ ->
                    mBinding?.etTestRotarySwitchPosition?.setText("0")
                    updateEffectiveSpeed(
                        mBinding?.cbEnableRotarySwitch?.isChecked == true,
                        mBinding?.rbShiftAllLimits?.isChecked == true,
                        mBinding?.rbCheckLimits?.isChecked == true
                    )
                }
            }
        }
    }

    /**
     * Switches between adjust mode, where the limits can be edited, and test mode, where only the
     * switch position field accepts input.
     */
    private fun setRbAdjustLimitsListener() {
        mBinding?.rbAdjustLimits?.let {
            it.onDelayed {
                mBinding?.rbAdjustLimits?.setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked) {
                        // The position is reset to 0 while the test field is still enabled from
                        // test mode, so its watcher recomputes at position 0 before the enabled
                        // states are swapped below.
                        mBinding?.etTestRotarySwitchPosition?.setText("0")
                        mBinding?.etMinimumDisplaySpeed?.alpha = 1.0f
                        mBinding?.etMaximumDisplaySpeed?.alpha = 1.0f
                        mBinding?.etSpeedLimit?.alpha = 1.0f
                        mBinding?.etTestRotarySwitchPosition?.alpha = 0.5f
                    } else {
                        mBinding?.etTestRotarySwitchPosition?.alpha = 1.0f
                        mBinding?.etMinimumDisplaySpeed?.alpha = 0.5f
                        mBinding?.etMaximumDisplaySpeed?.alpha = 0.5f
                        mBinding?.etSpeedLimit?.alpha = 0.5f
                    }

                    // Enabled states are set right after the alpha values, so each control's
                    // dimming matches whether it accepts input.
                    mBinding?.rangeSlider?.isEnabled = isChecked
                    mBinding?.etTestRotarySwitchPosition?.isEnabled = !isChecked
                    mBinding?.etMinimumDisplaySpeed?.isEnabled = isChecked
                    mBinding?.etMaximumDisplaySpeed?.isEnabled = isChecked
                    mBinding?.etSpeedLimit?.isEnabled = isChecked
                }
            }
        }
    }

    /**
     * Keeps both text fields in step with the thumbs, recomputes and stores the limits, and then
     * checks HI against SH.
     */
    private fun setRangeSliderListener() {
        mBinding?.rangeSlider?.addOnChangeListener { slider, _, _ ->
            val rotarySwitchEnabled = mBinding?.cbEnableRotarySwitch?.isChecked == true
            val shiftAllLimits = mBinding?.rbShiftAllLimits?.isChecked == true
            val checkLimits = mBinding?.rbCheckLimits?.isChecked == true

            var rangeValues = slider.values

            var lower: Float = rangeValues[0]
            var upper: Float = rangeValues[1]

            // Text is rewritten only when its number differs from the thumb, which stops the text
            // watchers from pushing the same value back into the slider. A blank or non-numeric
            // field compares as null and is always rewritten.
            if (mBinding?.etMinimumDisplaySpeed?.text.toString().toFloatOrNull() != lower)
                mBinding?.etMinimumDisplaySpeed?.setText(String.format(Locale.US,"%d", lower.toInt()))

            if (mBinding?.etMaximumDisplaySpeed?.text.toString().toFloatOrNull() != upper)
                mBinding?.etMaximumDisplaySpeed?.setText(String.format(Locale.US,"%d", upper.toInt()))

            // The modes are read when the change happens. When the rotary switch is on and test
            // mode is checked, a move changes only the display and SI; LO, SP and HI or SH are not
            // stored.
            updateEffectiveSpeed(
                rotarySwitchEnabled,
                shiftAllLimits,
                checkLimits
            )

            // HI must stay above SH. When it does not, a warning is shown and HI is raised to 256,
            // or to SH + 1 when SH is already 256 or more. For example, SH 300 gives HI 301 and SH
            // 120 gives HI 256.
            if (ConfigurationOperations.getInstance().getVariableData("HI") <= ConfigurationOperations.getInstance().getVariableData("SH")) {
                // The dialog is built only while a context is available; without one nothing is
                // shown, but HI is still raised.
                val dialog = context?.let {
                    AlertDialog.Builder(it)
                        .setTitle(getString(R.string.warning))
                        .setMessage(getString(R.string.radar_speed_warning))
                        .setPositiveButton(getString(R.string.ok)){
                                dialog, which -> dialog.dismiss()
                        }
                        .create()
                }
                dialog?.show()
                val maxHigh: Short = if (ConfigurationOperations.getInstance().getVariableData("SH") >= 256) (ConfigurationOperations.getInstance().getVariableData("SH") + 1).toShort() else 256
                ConfigurationOperations.getInstance().setUpdatedData("HI", maxHigh)
            }
        }
    }

    /**
     * Builds the table from the values now held in ConfigurationOperations, not from the on-screen
     * fields, and shows it in a SpeedLimitsTableFragment.
     */
    private fun setBtShowDetectionsListener() {
        Utils.onDelayedClick(mBinding?.btDisplayLimitsTable, 500L) {
            val minDisplaySpeed = ConfigurationOperations.getInstance().getVariableData("LO")
            // With the rotary switch off, the increment is 0, so every row repeats the position-0
            // values.
            val switchPositionIncrement = if (mBinding?.cbEnableRotarySwitch?.isChecked == true) ConfigurationOperations.getInstance().getVariableData("SI") else 0
            // When all limits shift, SP and the cutoff are held as offsets from LO, so LO is added
            // back to get the position-0 values. For example, LO 20 and SP 15 give a speed limit
            // of 35.
            val speedLimit = if (mBinding?.rbShiftAllLimits?.isChecked == true && mBinding?.cbEnableRotarySwitch?.isChecked == true) ConfigurationOperations.getInstance().getVariableData("LO") + ConfigurationOperations.getInstance().getVariableData("SP") else ConfigurationOperations.getInstance().getVariableData("SP")
            val maxDisplaySpeed: Short = dr600?.upperCutoffSpeedSHorHI() ?: 0
            val maxDisplaySpeedIncrement = if (mBinding?.rbShiftAllLimits?.isChecked == true && mBinding?.cbEnableRotarySwitch?.isChecked == true)  ConfigurationOperations.getInstance().getVariableData("LO") + maxDisplaySpeed else maxDisplaySpeed

            val tableData = populateTableData(
                minDisplaySpeed.toDouble(),
                switchPositionIncrement.toDouble(),
                speedLimit.toDouble(),
                maxDisplaySpeedIncrement.toDouble()
            )
                SpeedLimitsTableFragment.newInstance(ArrayList(tableData)).show(parentFragmentManager, "PopupFragment")
        }
    }

    /**
     * Returns a header row followed by one row for each switch position from 0 to 7, and the
     * minimum grows by the increment at each position. The values are Doubles, so cells read like
     * 35.0. For example, a minimum of 20, increment 5, limit 35 and maximum 80 with all limits
     * shifting give 35.0, 50.0 and 95.0 at position 3.
     */
    private fun populateTableData(
        minSpeedAtZero: Double,
        increment: Double,
        speedLimitAtZero: Double,
        maxSpeedAtZero: Double
    ): List<TableRowData> {
        // Speed limit and max display speed only shift with the switch when all limits are shifted
        val limitsIncrement = if (mBinding?.rbShiftAllLimits?.isChecked == true) increment else 0.0

        val tableData = mutableListOf<TableRowData>()
        tableData.add(
            TableRowData(true,
            SWITCH_POSITION,
            MIN_DISPLAY_SPEED,
            SPEED_LIMIT,
            MAX_DISPLAY_SPEED
            )
        )
        for (i in 0..7) {
            tableData.add(
                TableRowData(
                    false,
                    "$i",
                    "${minSpeedAtZero + i * increment}",
                    "${speedLimitAtZero + i * limitsIncrement}",
                    "${maxSpeedAtZero + i * limitsIncrement}"
                )
            )
        }

        return tableData
    }

    /**
     * Toggling writes the strobe-above-HI bit of MO right away, apart from updateEffectiveSpeed.
     */
    private fun setCbMaximumSpeedListener() {
        mBinding?.cbMaximumDisplaySpeed?.let {
            it.onDelayed {
                mBinding?.cbMaximumDisplaySpeed?.setOnCheckedChangeListener { _, isChecked ->
                    setStrobeAboveHI(isChecked)
                }
            }
        }
    }

    /**
     * Toggling writes the strobe-above-SP bit of MO right away, apart from updateEffectiveSpeed.
     */
    private fun setCbSpeedLimitListener() {
        mBinding?.cbSpeedLimit?.let {
            it.onDelayed {
                mBinding?.cbSpeedLimit?.setOnCheckedChangeListener { _, isChecked ->
                    setStrobeAboveSP(isChecked)
                }
            }
        }
    }

    /**
     * Checks the typed test position and, in test mode, previews the limits at that position.
     */
    private fun setEtTestRotaryListener() {
        mBinding?.etTestRotarySwitchPosition?.addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence?, start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                val value = s.toString().toIntOrNull()
                // Non-numeric text and values above 7 show an error and change nothing, matching
                // the rows 0 to 7 built by populateTableData. Negative numbers pass this check.
                if (value == null || value > 7) {
                    mBinding?.etTestRotarySwitchPosition?.error = getString(R.string.please_enter_a_value_between, 0, 7)
                } else {
                    // Only an enabled field triggers a preview, so resets to 0 made elsewhere in
                    // adjust mode do not recompute. checkSpeeds is always true here, so with the
                    // rotary switch on, only SI and the MO rotary bit are stored.
                    if (mBinding?.etTestRotarySwitchPosition?.isEnabled == true) {
                        updateEffectiveSpeed(
                            mBinding?.cbEnableRotarySwitch?.isChecked == true,
                            mBinding?.rbShiftAllLimits?.isChecked == true,
                            true
                        )
                    }
                }
            }
        })
    }

    /**
     * Read-modify-write of MO: OR sets only this flag's bits, and AND with the inverted flag
     * clears only them, leaving the other MO bits as read. With no radar the flag is 0, so both
     * paths write MO back unchanged.
     */
    private fun setStrobeAboveHI(value: Boolean) {
        var storedSettings: Short = ConfigurationOperations.getInstance().getVariableData("MO")
        if (value) {
            storedSettings = storedSettings or (dr600?.MO_STROBEHI_FLAG ?: 0).toShort()
        } else {
            storedSettings = storedSettings and (dr600?.MO_STROBEHI_FLAG ?: 0).toShort().inv()
        }
        ConfigurationOperations.getInstance().setUpdatedData("MO", storedSettings)
    }

    /**
     * Uses the same read-modify-write as setStrobeAboveHI, here on the strobe-above-SP flag of MO.
     */
    private fun setStrobeAboveSP(value: Boolean) {
        var storedSettings: Short = ConfigurationOperations.getInstance().getVariableData("MO")
        if (value) {
            storedSettings = storedSettings or (dr600?.MO_STROBESP_FLAG ?: 0).toShort()
        } else {
            storedSettings = storedSettings and (dr600?.MO_STROBESP_FLAG ?: 0).toShort().inv()
        }
        ConfigurationOperations.getInstance().setUpdatedData("MO", storedSettings)
    }

    /**
     * Only the blink radio has a listener. Checking it clears the steady bit, and checking the
     * steady radio unchecks this one, which sets the bit.
     */
    private fun setRbBlinkStrobeListener() {
        mBinding?.rbBlinkStrobe?.let {
            it.onDelayed {
                mBinding?.rbBlinkStrobe?.setOnCheckedChangeListener { _, isChecked ->
                    setStrobeSteady(!isChecked)
                }
            }
        }
    }

    /**
     * Recomputes the limits from the form and stores them unless test mode applies. swEnabled
     * picks rotary on or off, and gangedSpeeds picks whether all limits shift. checkSpeeds marks
     * test mode: stored LO, SP and HI or SH are left alone, and the slider shows the limits at the
     * typed switch position. With PNL18 enabled the upper limit is stored in SH, otherwise in HI.
     */
    fun updateEffectiveSpeed(
        swEnabled: Boolean,
        gangedSpeeds: Boolean,
        checkSpeeds: Boolean
    ) {

        // An empty or non-numeric increment counts as 0.
        val switchPositionIncrement = mBinding?.etRotarySwitchSpeedIncrement?.text.toString().toShortOrNull() ?: 0
        // Unlike the rest of the fragment, this fails with an exception when the binding or slider
        // is gone.
        val rangeValues = mBinding?.rangeSlider?.values ?: throw IllegalStateException("mBinding or rangeSlider is null")

        // SI is stored in every mode, including test mode.
        ConfigurationOperations.getInstance().setUpdatedData("SI", switchPositionIncrement)

        if (swEnabled == true) {
            setRotaryEnabled(true)
            if (gangedSpeeds == true) {
                var minDisplaySpeed: Short = rangeValues[0].toInt().toShort()
                var speedLimit: Short = mBinding?.etSpeedLimit?.text.toString().toShortOrNull() ?: 0
                var maxDisplaySpeed: Short = rangeValues[1].toInt().toShort()
                // Both gaps are taken before anything is stored. For example, min 20, limit 35 and
                // max 80 give a low gap of 15 and a high gap of 45.
                val diffLowSpeedLimit: Short = (speedLimit - minDisplaySpeed).toShort()
                val diffHighSpeedLimit: Short = (maxDisplaySpeed - speedLimit).toShort()

                if (checkSpeeds != true) {
                    setSpeedGanged(true)
                    // Because the low gap is the limit minus the minimum, LO gets the slider
                    // minimum again (20 in the example). SP is then stored as the limit's offset
                    // from LO (15), and the upper value as the full width of the range, 15 + 45 =
                    // 60.
                    ConfigurationOperations.getInstance().setUpdatedData("LO", (speedLimit - diffLowSpeedLimit).toShort())
                    minDisplaySpeed = ConfigurationOperations.getInstance().getVariableData("LO")
                    ConfigurationOperations.getInstance().setUpdatedData("SP", (speedLimit - minDisplaySpeed).toShort())
                    ConfigurationOperations.getInstance().setUpdatedData("SI", switchPositionIncrement)
                    if (dr600?.isPNL18Enabled == true) {
                        ConfigurationOperations.getInstance().setUpdatedData("SH", (diffHighSpeedLimit + diffLowSpeedLimit).toShort())
                    } else {
                        ConfigurationOperations.getInstance().setUpdatedData("HI", (diffHighSpeedLimit + diffLowSpeedLimit).toShort())
                    }
                }
                // An empty or non-numeric position counts as 0, which gives the stored values
                // unshifted.
                val testSwitchPosition = mBinding?.etTestRotarySwitchPosition?.text.toString().toShortOrNull() ?: 0

                // All three limits shift together by SI times the position, rebuilt from the
                // stored offsets. For example, LO 20, SI 5 and position 2 give a minimum of 30, a
                // speed limit of 30 + 15 = 45, and a maximum of 30 plus the upper cutoff.
                minDisplaySpeed = (ConfigurationOperations.getInstance().getVariableData("LO") + switchPositionIncrement * testSwitchPosition ).toShort()
                speedLimit = (ConfigurationOperations.getInstance().getVariableData("SP") + minDisplaySpeed).toShort()
                // The maximum is computed from the minimum before the minimum is cut to 0 on the
                // next lines, so a negative minimum lowers the maximum.
                if (speedLimit < 0) speedLimit = 0
                maxDisplaySpeed = ((dr600?.upperCutoffSpeedSHorHI() ?: 0) + minDisplaySpeed).toShort()
                if (minDisplaySpeed < 0) minDisplaySpeed = 0
                // Out-of-range results collapse both thumbs to the slider's upper bound rather
                // than clamping each one separately. For example, LO 40, SI 10 and position 7 give
                // a minimum of 110; with an upper cutoff of 250 the maximum is 360, and if valueTo
                // is below that, both become valueTo.
                val sliderUpperBound: Short = (mBinding?.rangeSlider?.valueTo?.toInt() ?: 335).toShort()
                if (maxDisplaySpeed > sliderUpperBound || minDisplaySpeed > sliderUpperBound) {
                    minDisplaySpeed = sliderUpperBound
                    maxDisplaySpeed = sliderUpperBound
                }

                mBinding?.rangeSlider?.setValues(
                    minDisplaySpeed.toFloat(),
                    maxDisplaySpeed.toFloat()
                )

                // The text is written only when it differs, so the speed-limit watcher does not
                // fire when nothing changed.
                if (mBinding?.etSpeedLimit?.text.toString() != speedLimit.toString())
                    mBinding?.etSpeedLimit?.setText(speedLimit.toString())

            } else {
                val switchPositionIncrement = mBinding?.etRotarySwitchSpeedIncrement?.text.toString().toShortOrNull() ?: 0
                var minDisplaySpeed: Short = rangeValues[0].toInt().toShort()
                var speedLimit: Short = mBinding?.etSpeedLimit?.text.toString().toShortOrNull() ?: 0
                var maxDisplaySpeed: Short = rangeValues[1].toInt().toShort()

                // Unganged values are stored as absolute numbers, with no offsets from LO.
                if (checkSpeeds != true) {
                    setSpeedGanged(false)
                    ConfigurationOperations.getInstance().setUpdatedData("LO", minDisplaySpeed)
                    ConfigurationOperations.getInstance().setUpdatedData("SI", switchPositionIncrement)
                    ConfigurationOperations.getInstance().setUpdatedData("SP", speedLimit)
                    if (dr600?.isPNL18Enabled == true) {
                        ConfigurationOperations.getInstance().setUpdatedData("SH", maxDisplaySpeed)
                    } else {
                        ConfigurationOperations.getInstance().setUpdatedData("HI", maxDisplaySpeed)
                    }
                } else {
                    // In test mode the base comes from the stored LO, not the slider, so previews
                    // at different positions do not add up. For example, LO 20, SI 5 and position
                    // 3 put the lower thumb at 35.
                    minDisplaySpeed = ConfigurationOperations.getInstance().getVariableData("LO")
                }

                val testSwitchPosition = mBinding?.etTestRotarySwitchPosition?.text.toString().toShortOrNull() ?: 0
                // Only the lower thumb moves, capped at valueTo; the upper thumb keeps its current
                // value.
                rangeValues[0] = (minDisplaySpeed + switchPositionIncrement * testSwitchPosition).toShort().toFloat().coerceAtMost(mBinding?.rangeSlider?.valueTo ?: Float.MAX_VALUE)

                mBinding?.rangeSlider?.setValues(rangeValues)
            }
        } else {
            // With the rotary switch off, the rotary and ganging bits are cleared and the form's
            // values are stored as they are, whatever the test choice.
            setRotaryEnabled(false)
            setSpeedGanged(false)
            var minDisplaySpeed: Short = rangeValues[0].toInt().toShort()
            var speedLimit: Short = mBinding?.etSpeedLimit?.text.toString().toShortOrNull() ?: 0
            var maxDisplaySpeed: Short = rangeValues[1].toInt().toShort()
            ConfigurationOperations.getInstance().setUpdatedData("LO", minDisplaySpeed)
            ConfigurationOperations.getInstance().setUpdatedData("SP", speedLimit)
            if (dr600?.isPNL18Enabled == true) {
                ConfigurationOperations.getInstance().setUpdatedData("SH", maxDisplaySpeed)
            } else {
                ConfigurationOperations.getInstance().setUpdatedData("HI", maxDisplaySpeed)
            }
        }
    }

    /**
     * Turning the switch on or off enables or disables the ganging options and the increment field
     * to match. Turning it off also forces adjust mode.
     */
    private fun setCbRotaryEnableListener() {
        mBinding?.cbEnableRotarySwitch?.let {
            it.onDelayed {
                mBinding?.cbEnableRotarySwitch?.setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked == true) {
                        mBinding?.rbShiftAllLimits?.isEnabled = true
                        mBinding?.rbShiftOnlyMinDisplay?.isEnabled = true
                        mBinding?.etRotarySwitchSpeedIncrement?.isEnabled = true
                        mBinding?.etRotarySwitchSpeedIncrement?.alpha = 1.0f
                    } else {
                        mBinding?.rbShiftAllLimits?.isEnabled = false
                        mBinding?.rbShiftOnlyMinDisplay?.isEnabled = false
                        mBinding?.etRotarySwitchSpeedIncrement?.isEnabled = false
                        mBinding?.etRotarySwitchSpeedIncrement?.alpha = 0.5f
                        mBinding?.rbAdjustLimits?.id?.let { mBinding?.rgLimitsSetup?.check(it) }
                    }

                    // The test field is disabled before it is reset to 0, so this reset does not
                    // run the test watcher.
                    mBinding?.etTestRotarySwitchPosition?.isEnabled = false
                    mBinding?.etTestRotarySwitchPosition?.alpha = 0.5f
                    mBinding?.etTestRotarySwitchPosition?.setText("0")

                    updateEffectiveSpeed(
                        isChecked,
                        mBinding?.rbShiftAllLimits?.isChecked == true,
                        mBinding?.rbCheckLimits?.isChecked == true
                    )
                }
            }
        }
    }

    /**
     * Sets or clears the steady-strobe bit of MD, using the same read-modify-write as the MO
     * helpers.
     */
    private fun setStrobeSteady(value: Boolean) {
        var storedSettings = ConfigurationOperations.getInstance().getVariableData("MD")

        storedSettings = if (value) {
            storedSettings or (dr600?.MD_STROBEDB_FLAG ?: 0).toShort()
        } else {
            storedSettings and (dr600?.MD_STROBEDB_FLAG ?: 0).toShort().inv()
        }
        ConfigurationOperations.getInstance().setUpdatedData("MD", storedSettings)
    }

    /**
     * Stores the rotary-switch bit of MO. It runs on every updateEffectiveSpeed pass, so the bit
     * always follows swEnabled.
     */
    private fun setRotaryEnabled(value: Boolean) {
        var storedSettings = ConfigurationOperations.getInstance().getVariableData("MO")

        storedSettings = if (value) {
            storedSettings or (dr600?.DR600_MO_ROTSWITCH_FLAG ?: 0).toShort()
        } else {
            storedSettings and (dr600?.DR600_MO_ROTSWITCH_FLAG ?: 0).toShort().inv()
        }
        ConfigurationOperations.getInstance().setUpdatedData("MO",
            storedSettings
        )
    }

    /**
     * Stores the speed-ganged bit of MD. updateEffectiveSpeed sets it only in ganged adjust mode
     * with the rotary switch on. It clears the bit in the unganged adjust path and whenever the
     * switch is off.
     */
    private fun setSpeedGanged(value: Boolean) {
        var storedSettings = ConfigurationOperations.getInstance().getVariableData("MD")

        storedSettings = if (value) {
            storedSettings or (dr600?.MD_SPEEDGNG_FLAG ?: 0).toShort()
        } else {
            storedSettings and (dr600?.MD_SPEEDGNG_FLAG ?: 0).toShort().inv()
        }
        ConfigurationOperations.getInstance().setUpdatedData("MD", storedSettings)
    }

    /**
     * Holds the factory and the column titles that populateTableData puts in its header row.
     */
    companion object {
        @JvmStatic
        fun newInstance() : DR600PNL18DisplaySetupFragment {
            return DR600PNL18DisplaySetupFragment()
        }

        const val SWITCH_POSITION = "Switch Position"
        const val MIN_DISPLAY_SPEED : String = "Min Display Speed"
        const val MAX_DISPLAY_SPEED : String = "Max Display Speed"
        const val SPEED_LIMIT : String = "Speed Limit"
    }
}
