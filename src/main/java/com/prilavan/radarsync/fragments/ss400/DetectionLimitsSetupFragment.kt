/*
 * Lets the user set a minimum display speed, a speed limit and a maximum display speed with a
 * range slider and three text fields. The limits can also be shifted by a rotary switch position
 * times a speed increment. onViewCreated loads the stored values into the form before it attaches
 * any listener. After that, most checkbox, radio button, slider and text handlers end in
 * updateEffectiveSpeed, which writes LO, SP, SI, MO and HI or SH through ConfigurationOperations,
 * or only moves the slider when previewing a switch position. The slider values, the text fields
 * and the threashold field are shared state that these handlers keep in step. The display limits
 * button turns the stored values into an eight-position table shown in a popup.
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
import com.prilavan.radarsync.comms.utils.onClick
import com.prilavan.radarsync.controllers.ConfigurationOperations
import com.prilavan.radarsync.controllers.SS400Operations
import com.prilavan.radarsync.databinding.FragmentDetectionLimitsSetupBinding
import com.prilavan.radarsync.model.radars.DopplerRadarGenerics
import com.prilavan.radarsync.model.radars.RadarConfigs
import kotlin.experimental.inv

class DetectionLimitsSetupFragment : Fragment() {
    /**
     * View binding set in onCreateView. Every access goes through safe calls, so handlers do
     * nothing when a view is missing, except updateEffectiveSpeed, which throws when the slider
     * values can't be read.
     */
    private var mBinding: FragmentDetectionLimitsSetupBinding? = null
    /**
     * Current speed limit as shown in etSpeedLimit. It is set from storage in
     * initDisplayLimitsSlider, from typed text by the speed limit watcher, and from the computed
     * low limit in the ganged branch of updateEffectiveSpeed. updateEffectiveSpeed reads it as the
     * pivot between the lower and upper slider values.
     */
    private var threashold: Short = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment using the view binding
        mBinding = FragmentDetectionLimitsSetupBinding.inflate(inflater, container, false)
        return mBinding?.root
    }

    /**
     * The form is filled before the listeners are attached, so the setText and setChecked calls
     * made while loading don't run updateEffectiveSpeed and write the just-read values back.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initSS400ToolForm()
        this.setCbRotaryEnableListener()
        this.setRbAdjustLimitsListener()
        this.setEtRotarySwitchSpeedIncrementListener()
        this.setEtTestRotaryListener()
        this.setRbShiftAllLimitsListener()
        this.setRbShiftOnlyMinDisplayListener()
        this.setRangeSliderListener()
        this.setEtMinDisplaySpeedListener()
        this.setEtMaxDisplaySpeedListener()
        this.setEtSpeedLimitListener()
        this.setBtShowDetectionsListener()


    }

    /**
     * Loads the form from RadarConfigs and the SS400 radar reference. Without a radar reference,
     * the rotary switch is shown enabled and the limits are shown as shifted together. The form
     * always starts in adjust mode with the test position field disabled.
     */
    private fun initSS400ToolForm() {
        mBinding?.etRotarySwitchSpeedIncrement?.setText(
            RadarConfigs.getInstance().getDataValueObjectFromName("SI").data.toString()
        )
        // The increment field is editable only while the rotary switch is enabled, as the checkbox
        // listener also keeps it.
        mBinding?.etRotarySwitchSpeedIncrement?.isEnabled =
            SS400Operations.getInstance()?.radarReference?.isRotaryEnabled ?: true
        mBinding?.cbEnableRotarySwitch?.isChecked =
            SS400Operations.getInstance()?.radarReference?.isRotaryEnabled ?: true
        mBinding?.rbShiftAllLimits?.isChecked =
            SS400Operations.getInstance()?.radarReference?.isSpeedsGanged ?: true
        mBinding?.rbShiftOnlyMinDisplay?.isChecked =
            !(SS400Operations.getInstance()?.radarReference?.isSpeedsGanged ?: true)
        // Unlike toggleRotarySwitchRadioButtons, this enables or disables every child of the
        // group, not only RadioButtons.
        for (i in 0 until (mBinding?.rgRotarySwitchOptions?.childCount ?: 0)) {
            val view = mBinding?.rgRotarySwitchOptions?.getChildAt(i)
            view?.isEnabled = mBinding?.cbEnableRotarySwitch?.isChecked ?: true
        }
        mBinding?.etTestRotarySwitchPosition?.isEnabled = false
        mBinding?.rbAdjustLimits?.isChecked = true
        mBinding?.rbCheckLimits?.isChecked = false
        this.initDisplayLimitsSlider()
    }

    private fun initDisplayLimitsSlider() {
        // The slider's top is the largest of the stored SP, HI and SH values and the radar's
        // maximum speed, so the loaded limits fit inside the slider range.
        val maxLimitSpeed = maxOf(
            RadarConfigs.getInstance().getDataValueObjectFromName("SP").data,
            RadarConfigs.getInstance().getDataValueObjectFromName("HI").data,
            RadarConfigs.getInstance().getDataValueObjectFromName("SH").data
        )
        // Without a radar reference, the slider starts at 0 and the radar maximum counts as 0.
        val minSpeed = SS400Operations.getInstance()?.radarReference?.minSpeed ?: 0
        val maxAllowedSpeed = SS400Operations.getInstance()?.radarReference?.maxSpeed ?: 0
        val maxOfAll = maxOf(maxLimitSpeed.toInt(), maxAllowedSpeed)
        mBinding?.rangeSlider?.valueFrom = minSpeed.toFloat()
        mBinding?.rangeSlider?.valueTo = maxOfAll.toFloat()

        //Initialize the values and text fields.
        if (mBinding?.cbEnableRotarySwitch?.isChecked == true) {
            // With the rotary switch on and all limits shifted, the stored SP and the upper cutoff
            // are offsets from LO, so LO is added to them for display. For example, LO 20, SP 35
            // and a cutoff of 60 give a speed limit of 55 and a slider from 20 to 80.
            if (mBinding?.rbShiftAllLimits?.isChecked == true) {
                val displayVal = (ConfigurationOperations.getInstance().getVariableData("LO") +
                        ConfigurationOperations.getInstance().getVariableData("SP")).toShort()
                val slider1 = ConfigurationOperations.getInstance().getVariableData("LO")
                val slider2 = (ConfigurationOperations.getInstance().getVariableData("LO") +
                        (SS400Operations.getInstance()?.radarReference?.upperCutoffSpeed_SH_or_HI()
                            ?: 0))

                mBinding?.etSpeedLimit?.setText(displayVal.toString())
                threashold = displayVal
                mBinding?.rangeSlider?.values = listOf(slider1.toFloat(), slider2.toFloat())
                mBinding?.etMinimumDisplaySpeed?.setText(slider1.toString())
                mBinding?.etMaximumDisplaySpeed?.setText(slider2.toString())
            } else {
                // Only the minimum shifts here, so the stored SP and cutoff are shown as they are,
                // with LO as the lower slider value.
                val displayVal = ConfigurationOperations.getInstance().getVariableData("SP")
                val slider1 = ConfigurationOperations.getInstance().getVariableData("LO")
                val slider2: Short? =
                    SS400Operations.getInstance()?.radarReference?.upperCutoffSpeed_SH_or_HI()

                mBinding?.etSpeedLimit?.setText(displayVal.toString())
                threashold = displayVal
                mBinding?.rangeSlider?.values = listOf(slider1.toFloat(), slider2?.toFloat())
                mBinding?.etMinimumDisplaySpeed?.setText(slider1.toString())
                mBinding?.etMaximumDisplaySpeed?.setText(slider2.toString())
            }
        } else {
            // With the rotary switch off, the stored values are shown as absolute limits as well.
            val slider1 = ConfigurationOperations.getInstance().getVariableData("LO")
            val displayVal = ConfigurationOperations.getInstance().getVariableData("SP")
            mBinding?.etSpeedLimit?.setText(displayVal.toString())
            threashold = displayVal
            val slider2: Short? =
                SS400Operations.getInstance()?.radarReference?.upperCutoffSpeed_SH_or_HI()

            mBinding?.rangeSlider?.values = listOf(slider1.toFloat(), slider2?.toFloat())
            mBinding?.etMinimumDisplaySpeed?.setText(slider1.toString())
            mBinding?.etMaximumDisplaySpeed?.setText(slider2.toString())
        }
    }

    /**
     * Toggling the rotary option resets the test position to 0. The field is disabled before its
     * text is set, so the test watcher skips its own update, and the updateEffectiveSpeed calls
     * below decide what is written.
     */
    private fun setCbRotaryEnableListener() {
        mBinding?.cbEnableRotarySwitch?.setOnCheckedChangeListener { _, isChecked ->
            toggleRotarySwitchRadioButtons(isChecked)

            mBinding?.etRotarySwitchSpeedIncrement?.isEnabled = isChecked

            mBinding?.etTestRotarySwitchPosition?.isEnabled = false
            mBinding?.etTestRotarySwitchPosition?.error = null
            mBinding?.etTestRotarySwitchPosition?.setText(DEFAULT_VALUE)

            val isAllLimits = mBinding?.rbShiftAllLimits?.isChecked ?: false
            val isCheckLimits = mBinding?.rbCheckLimits?.isChecked ?: false

            // A previewed position is first taken back to 0 under the switch's previous state, so
            // the limits written below are the base ones and not the preview.
            if (isCheckLimits) {
                updateEffectiveSpeed(swEnabled = !isChecked, gangedSpeeds = isAllLimits, checkSpeeds = true)
            }
            updateEffectiveSpeed(
                swEnabled = isChecked,
                gangedSpeeds = isAllLimits,
                checkSpeeds = isCheckLimits
            )
        }
    }

    /**
     * Central recalculation. It reads the slider, threashold and speed increment, then either
     * stores the limits (adjust mode) or, when checkSpeeds is true, only moves the slider to
     * preview the typed switch position. swEnabled sets or clears the rotary flag in MO.
     * gangedSpeeds chooses between limits stored as offsets from LO, which all shift with the
     * switch, and absolute limits, where only the minimum shifts. With the rotary switch off,
     * checkSpeeds is ignored and the slider values are always stored.
     */
    private fun updateEffectiveSpeed(
        swEnabled: Boolean,
        gangedSpeeds: Boolean,
        checkSpeeds: Boolean
    ) {
        val rangeSlider = mBinding?.rangeSlider?.values
            ?: throw IllegalStateException("mBinding or rangeSlider is null")
        // An empty or non-numeric increment counts as 0 and is still written as SI, in preview as
        // well as in adjust mode.
        val speedIncrement = "${mBinding?.etRotarySwitchSpeedIncrement?.text}".toShortOrNull() ?: 0
        ConfigurationOperations.getInstance().setUpdatedData("SI", speedIncrement)

        when {
            swEnabled -> {
                setRotaryEnabled(true)

                when {
                    gangedSpeeds -> {
                        val switchPos =
                            "${mBinding?.etTestRotarySwitchPosition?.text}".toShortOrNull() ?: 0
                        // Slider floats are truncated to whole speeds.
                        val minSpeed = rangeSlider[0].toInt().toShort()
                        val threadHoldSpeed = threashold
                        val maxSpeed = rangeSlider[1].toInt().toShort()

                        // Worked example: a slider from 20 to 80 with threashold 55 gives a lower
                        // increment of 35 and an upper increment of 25.
                        val minSpeedIncrement = (threadHoldSpeed - minSpeed).toShort()
                        val maxSpeedIncrement = (maxSpeed - threadHoldSpeed).toShort()
                        val isShiftAllLimitsChecked = checkSpeeds.not()

                        // Values are stored only in adjust mode. In a preview this block is
                        // skipped, and the switch is applied to the LO, SP and cutoff already
                        // stored.
                        if (isShiftAllLimitsChecked) {
                            setSpeedGanged(true)

                            // threashold minus the lower increment comes back to the slider
                            // minimum, so LO becomes 20 in the example, and SP becomes the offset
                            // 55 - 20 = 35.
                            ConfigurationOperations.getInstance()
                                .setUpdatedData("LO", (threadHoldSpeed - minSpeedIncrement).toShort())

                            ConfigurationOperations.getInstance().setUpdatedData(
                                "SP",
                                (threadHoldSpeed - ConfigurationOperations.getInstance()
                                    .getVariableData("LO")).toShort()
                            )

                            ConfigurationOperations.getInstance()
                                .setUpdatedData("SI", speedIncrement)

                            // The two increments add up to maximum minus minimum, 25 + 35 = 60.
                            // This is stored as an offset from LO, in SH when isPNL10Enabled is
                            // true and in HI otherwise.
                            val speedGanged = (maxSpeedIncrement + minSpeedIncrement).toShort()

                            if (SS400Operations.getInstance()?.radarReference?.isPNL10Enabled == true) {
                                ConfigurationOperations.getInstance()
                                    .setUpdatedData("SH", speedGanged)
                            } else {
                                ConfigurationOperations.getInstance()
                                    .setUpdatedData("HI", speedGanged)
                            }
                        }

                        // Applies the switch to the stored values: the minimum is LO plus
                        // increment times position, and the speed limit and maximum follow as
                        // offsets from it. With LO 20, SI 5 and position 2, the minimum is 30 and
                        // the speed limit is 35 + 30 = 65. A cutoff of 60 then gives a maximum of
                        // 90. When the position field reads 0, the slider returns to the base
                        // limits.
                        var minDispSpeed =
                            (ConfigurationOperations.getInstance().getVariableData("LO") + (speedIncrement * switchPos)).toShort()
                        var lowLimit =
                            (ConfigurationOperations.getInstance().getVariableData("SP") + minDispSpeed).toShort()
                        // A negative result is clamped to 0. The minimum below gets the same
                        // clamp.
                        if (lowLimit < 0) {
                            lowLimit = 0
                        }

                        var maxDispSpeed =
                            ((SS400Operations.getInstance()?.radarReference?.upperCutoffSpeed_SH_or_HI()
                                ?: 0) + minDispSpeed).toShort()
                        // The upper value is capped at 159 and at the slider's valueTo.
                        if (maxDispSpeed > 159) {
                            maxDispSpeed = 159
                        }
                        if (maxDispSpeed > mBinding?.rangeSlider?.valueTo ?: 0f) {
                            maxDispSpeed = (mBinding?.rangeSlider?.valueTo ?: 0f).toInt().toShort()
                        }

                        if (minDispSpeed < 0) {
                            minDispSpeed = 0
                        }

                        // Both values are kept within the slider's range, because assigning a value
                        // above valueTo to the slider is rejected.
                        if (minDispSpeed > mBinding?.rangeSlider?.valueTo ?: 0f) {
                            minDispSpeed =
                                (mBinding?.rangeSlider?.valueTo ?: 0f).toInt().toShort()
                        }
                        rangeSlider[0] = minDispSpeed.toFloat()
                        // threashold follows the shifted speed limit, so later calls use it as
                        // their pivot.
                        threashold = lowLimit
                        rangeSlider[1] = maxDispSpeed.toFloat()

                        // The values are assigned as a whole list, and the slider's change
                        // listener copies them into the minimum and maximum text fields.
                        mBinding?.rangeSlider?.values = rangeSlider

                    }
                    else -> {
                        // Only-minimum mode: the limits are absolute, so the slider and threashold
                        // are stored as they are, and only the minimum moves with the switch.
                        var minSpeed = rangeSlider[0].toInt().toShort()
                        val threadHoldSpeed = threashold
                        val maxSpeed = rangeSlider[1].toInt().toShort()

                        if (checkSpeeds.not()) {
                            setSpeedGanged(false)
                            ConfigurationOperations.getInstance().setUpdatedData("LO", minSpeed)
                            ConfigurationOperations.getInstance().setUpdatedData("SP", threadHoldSpeed)
                            ConfigurationOperations.getInstance()
                                .setUpdatedData("SI", speedIncrement)

                            if (SS400Operations.getInstance()?.radarReference?.isPNL10Enabled == true) {
                                ConfigurationOperations.getInstance().setUpdatedData("SH", maxSpeed)
                            } else {
                                ConfigurationOperations.getInstance().setUpdatedData("HI", maxSpeed)
                            }

                        } else {
                            // In a preview, the base comes from the stored LO rather than
                            // slider[0]. slider[0] may already hold an earlier preview, and using
                            // it would add successive positions together.
                            minSpeed = ConfigurationOperations.getInstance().getVariableData("LO")
                        }

                        // LO 20, SI 5 and position 3 give a minimum of 35, capped at the slider
                        // top. The upper value is left unchanged.
                        var minDispSpeed = (minSpeed + (speedIncrement *
                                (("${mBinding?.etTestRotarySwitchPosition?.text}").toShortOrNull()
                                    ?: 0))).toShort()

                        if (minDispSpeed > mBinding?.rangeSlider?.valueTo ?: 0f) {
                            minDispSpeed =
                                (mBinding?.rangeSlider?.valueTo ?: 0f).toInt().toShort()
                        }

                        rangeSlider[0] = minDispSpeed.toFloat()
                        mBinding?.rangeSlider?.values = rangeSlider
                    }
                }
            }
            else -> {
                // With the rotary switch off, both MO flags are cleared, and the slider values and
                // threashold are stored as absolute limits whatever checkSpeeds says.
                setRotaryEnabled(false)
                setSpeedGanged(false)
                val minSpeed = rangeSlider[0].toInt().toShort()
                val threadHoldSpeed = threashold
                val maxSpeed = rangeSlider[1].toInt().toShort()
                ConfigurationOperations.getInstance().setUpdatedData("LO", minSpeed)
                ConfigurationOperations.getInstance().setUpdatedData("SP", threadHoldSpeed)
                if (SS400Operations.getInstance()?.radarReference?.isPNL10Enabled == true) {
                    ConfigurationOperations.getInstance().setUpdatedData("SH", maxSpeed)
                } else {
                    ConfigurationOperations.getInstance().setUpdatedData("HI", maxSpeed)
                }
            }
        }
    }

    /**
     * Sets or clears the radar's speed-ganged bit in MO and keeps the other bits. For example, MO
     * 0b0101 with a flag of 0b0100 stays 0b0101 when set and becomes 0b0001 when cleared. Without
     * a radar reference the flag is 0, so MO is written back unchanged.
     */
    private fun setSpeedGanged(value: Boolean) {
        val moByte = ConfigurationOperations.getInstance().getVariableData("MO").toInt()
        val moSpeedGangedFlag =
            SS400Operations.getInstance()?.radarReference?.moSpeedGangedFlag?.toInt() ?: 0

        val updatedMoByte = if (value) {
            moByte or moSpeedGangedFlag
        } else {
            moByte and moSpeedGangedFlag.inv()
        }.toShort()
        ConfigurationOperations.getInstance().setUpdatedData("MO", updatedMoByte)
    }

    /**
     * Same bit update for the rotary switch flag from DopplerRadarGenerics. Clearing inverts the
     * flag as a Short and widens it again, so the mask keeps its high bits set and only the flag
     * bit is removed before the result is narrowed to Short. A flag of 0 leaves MO unchanged.
     */
    private fun setRotaryEnabled(value: Boolean) {
        val moByte = ConfigurationOperations.getInstance().getVariableData("MO").toInt()
        val rotaryFlag = DopplerRadarGenerics.getInstance()?.MO_ROTSWITCH_FLAG ?: 0
        val updatedMoByte =
            if (value) {
                moByte or rotaryFlag
            } else {
                moByte and rotaryFlag.toShort().inv().toInt()
            }.toShort()

        ConfigurationOperations.getInstance().setUpdatedData("MO", updatedMoByte)
    }

    private fun toggleRotarySwitchRadioButtons(isEnabled: Boolean) {
        for (i in 0 until (mBinding?.rgRotarySwitchOptions?.childCount ?: 0)) {
            val view = mBinding?.rgRotarySwitchOptions?.getChildAt(i)
            if (view is RadioButton) {
                view.isEnabled = isEnabled
            }
        }
    }

    /**
     * Adjust mode enables the slider and the three limit fields, and check mode disables them and
     * enables the test position field. When adjust mode is chosen again, the position is set to 0
     * while the field may still be enabled. The test watcher then previews position 0, which puts
     * the slider back to the base limits before the field is disabled.
     */
    private fun setRbAdjustLimitsListener() {
        mBinding?.rbAdjustLimits?.setOnCheckedChangeListener { _, isChecked ->
            mBinding?.rangeSlider?.isEnabled = isChecked
            mBinding?.etSpeedLimit?.isEnabled = isChecked
            mBinding?.etMinimumDisplaySpeed?.isEnabled = isChecked
            mBinding?.etMaximumDisplaySpeed?.isEnabled = isChecked

            if (isChecked) {
                mBinding?.etTestRotarySwitchPosition?.setText(DEFAULT_VALUE)
                mBinding?.etTestRotarySwitchPosition?.isEnabled = false
                mBinding?.etTestRotarySwitchPosition?.error = null
            } else {
                mBinding?.etTestRotarySwitchPosition?.isEnabled = true
            }
        }
    }


    /**
     * Accepts whole numbers up to 100. Anything else shows an error and sets the rotary-switch
     * error flag, and the stored SI is left as it was because no recalculation runs.
     */
    private fun setEtRotarySwitchSpeedIncrementListener() {
        mBinding?.etRotarySwitchSpeedIncrement?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val minSpeedIncrementValue = 0
                val maxSpeedIncrementValue = 100
                if ("$s".toIntOrNull() != null && "$s".toInt() <= maxSpeedIncrementValue) {
                    ConfigurationOperations.getInstance().setErrorInRotarySwitch(false)
                    val isRotarySwEnabled = mBinding?.cbEnableRotarySwitch?.isChecked ?: false
                    val isAllLimits = mBinding?.rbShiftAllLimits?.isChecked ?: false
                    val isCheckLimits = mBinding?.rbCheckLimits?.isChecked ?: false
                    updateEffectiveSpeed(isRotarySwEnabled, isAllLimits, isCheckLimits)
                } else {
                    mBinding?.etRotarySwitchSpeedIncrement?.error = getString(
                        R.string.please_enter_a_value_between,
                        minSpeedIncrementValue,
                        maxSpeedIncrementValue
                    )
                    ConfigurationOperations.getInstance().setErrorInRotarySwitch(true)
                }
            }
        })
    }

    private fun setEtTestRotaryListener() {
        val minRotarySwitchPositionValue = 0
        val maxRotarySwitchPositionValue = 7

        mBinding?.etTestRotarySwitchPosition?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {

                // A whole number up to 7 is accepted, but the limits are recomputed only while the
                // field is enabled, which is in check mode. The recalculation always runs with
                // checkSpeeds set, so a ganged or only-minimum preview moves just the slider.
                if ("$s".toIntOrNull() != null && "$s".toInt() <= maxRotarySwitchPositionValue) {
                    if (mBinding?.etTestRotarySwitchPosition?.isEnabled == true) {
                        val isChecked = mBinding?.cbEnableRotarySwitch?.isChecked ?: false
                        val isAllLimitsChecked = mBinding?.rbShiftAllLimits?.isChecked ?: false
                        val isSetLimitsEnabled = true
                        updateEffectiveSpeed(isChecked, isAllLimitsChecked, isSetLimitsEnabled)
                    }
                } else {
                    mBinding?.etTestRotarySwitchPosition?.error = getString(
                        R.string.please_enter_a_value_between,
                        minRotarySwitchPositionValue,
                        maxRotarySwitchPositionValue
                    )
                }
            }
        })
    }

    /**
     * Changing the shift mode resets the test position to 0 and recomputes with the new
     * gangedSpeeds choice. The stored limits then switch between offsets from LO and absolute
     * values.
     */
    private fun setRbShiftAllLimitsListener() {
        mBinding?.rbShiftAllLimits?.setOnCheckedChangeListener { _, isChecked ->
            mBinding?.etTestRotarySwitchPosition?.setText(DEFAULT_VALUE)
            val isRotarySwEnabled = mBinding?.cbEnableRotarySwitch?.isChecked ?: false
            val isShiftAllLimitsEnabled = isChecked
            val isSetLimitsEnabled = mBinding?.rbCheckLimits?.isChecked ?: false
            updateEffectiveSpeed(isRotarySwEnabled, isShiftAllLimitsEnabled, isSetLimitsEnabled)
        }
    }

    /**
     * Reads rbShiftAllLimits rather than this button's own state, so the same recalculation runs
     * whichever of the two buttons reports the change.
     */
    private fun setRbShiftOnlyMinDisplayListener() {
        mBinding?.rbShiftOnlyMinDisplay?.setOnCheckedChangeListener { _, _ ->
            mBinding?.etTestRotarySwitchPosition?.setText(DEFAULT_VALUE)
            val isRotarySwEnabled = mBinding?.cbEnableRotarySwitch?.isChecked ?: false
            val isSetLimitsEnabled = mBinding?.rbShiftAllLimits?.isChecked ?: false
            val isShowDetectionsEnabled = mBinding?.rbCheckLimits?.isChecked ?: false
            updateEffectiveSpeed(isRotarySwEnabled, isSetLimitsEnabled, isShowDetectionsEnabled)
        }
    }

    private fun setRangeSliderListener() {
        mBinding?.rangeSlider?.addOnChangeListener { slider, _, _ ->
            val values = slider.values
            val sliderStartValue = values[0]
            val sliderEndValue = slider.values[1]

            // A text field is rewritten only when its number differs from the slider value. This
            // keeps a value being typed from being replaced and keeps the field watchers from
            // running again for an unchanged value.
            if ("${mBinding?.etMinimumDisplaySpeed?.text}".toFloatOrNull() != sliderStartValue) {
                mBinding?.etMinimumDisplaySpeed?.setText(sliderStartValue.toInt().toString())
            }
            if ("${mBinding?.etMaximumDisplaySpeed?.text}".toFloatOrNull() != sliderEndValue) {
                mBinding?.etMaximumDisplaySpeed?.setText(sliderEndValue.toInt().toString())
            }

            val isRotarySwEnabled = mBinding?.cbEnableRotarySwitch?.isChecked ?: false
            val gangedSpeeds = mBinding?.rbShiftAllLimits?.isChecked ?: false
            val isSetLimitsEnabled = mBinding?.rbCheckLimits?.isChecked ?: false
            updateEffectiveSpeed(isRotarySwEnabled, gangedSpeeds, isSetLimitsEnabled)
        }
    }

    private fun setEtMinDisplaySpeedListener() {
        mBinding?.etMinimumDisplaySpeed?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Rejects empty text or a value above the slider top, then a value above the
                // maximum field. Otherwise it moves the slider's lower value, which in turn runs
                // the slider listener. Text that isn't a number counts as 0.
                if ("$s".isEmpty() || ("$s".toIntOrNull() ?: 0) > mBinding?.rangeSlider?.valueTo?.toInt() ?: 0) {
                    ConfigurationOperations.getInstance().setErrorInSpeedLimit(true)
                    mBinding?.etMinimumDisplaySpeed?.error = getString(
                        R.string.please_enter_a_value_between,
                        0,
                        mBinding?.rangeSlider?.valueTo?.toInt()
                    )
                } else if (("$s".toIntOrNull() ?: 0) > ("${mBinding?.etMaximumDisplaySpeed?.text}").toIntOrNull() ?: 0) {
                    mBinding?.etMinimumDisplaySpeed?.error = getString(
                        R.string.value_less_than_the_maximum_display_speed
                    )
                    ConfigurationOperations.getInstance().setErrorInSpeedLimit(true)
                } else if (("$s".toIntOrNull() ?: 0) <= mBinding?.rangeSlider?.valueTo?.toInt() ?: 0) {
                    ConfigurationOperations.getInstance().setErrorInSpeedLimit(false)
                    mBinding?.etMinimumDisplaySpeed?.error = null
                    val values = mBinding?.rangeSlider?.values
                    if (values != null) {
                        values[0] = ("$s".toIntOrNull() ?: 0).toFloat()
                    }
                    if (values != null) {
                        mBinding?.rangeSlider?.values = values
                    }
                }
            }
        })
    }

    private fun setEtMaxDisplaySpeedListener() {
        mBinding?.etMaximumDisplaySpeed?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Mirrors the minimum watcher: it rejects empty text, a value above the slider top
                // or a value below the minimum field, and otherwise moves the slider's upper
                // value.
                if ("$s".isEmpty() || ("$s".toIntOrNull() ?: 0) > mBinding?.rangeSlider?.valueTo?.toInt() ?: 0) {
                    mBinding?.etMaximumDisplaySpeed?.error = getString(
                        R.string.please_enter_a_value_between,
                        0,
                        mBinding?.rangeSlider?.valueTo?.toInt()
                    )
                    ConfigurationOperations.getInstance().setErrorInSpeedLimit(true)
                } else if (("$s".toIntOrNull() ?: 0) < ("${mBinding?.etMinimumDisplaySpeed?.text}").toIntOrNull() ?: 0) {
                    mBinding?.etMaximumDisplaySpeed?.error = getString(
                        R.string.value_greater_than_the_minimum_display_speed
                    )
                    ConfigurationOperations.getInstance().setErrorInSpeedLimit(true)
                } else if (("$s".toIntOrNull() ?: 0) <= mBinding?.rangeSlider?.valueTo?.toInt() ?: 0) {
                    ConfigurationOperations.getInstance().setErrorInSpeedLimit(false)
                    mBinding?.etMaximumDisplaySpeed?.error = null
                    val values = mBinding?.rangeSlider?.values
                    if (values != null) {
                        values[1] = ("$s".toIntOrNull() ?: 0).toFloat()
                    }
                    if (values != null) {
                        mBinding?.rangeSlider?.values = values
                    }
                }
            }
        })
    }

    private fun setEtSpeedLimitListener() {
        mBinding?.etSpeedLimit?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // A whole number no higher than the slider top becomes the new threashold before
                // recalculating. Otherwise an error is shown, the speed-limit error flag is set,
                // and threashold keeps its previous value.
                if ("$s".toIntOrNull() != null && "$s".toInt() <= (mBinding?.rangeSlider?.valueTo?.toInt()
                        ?: 0)
                ) {
                    ConfigurationOperations.getInstance().setErrorInSpeedLimit(false)
                    threashold = "${s}".toInt().toShort()
                    val isRotarySwEnabled = mBinding?.cbEnableRotarySwitch?.isChecked ?: false
                    val gangedSpeeds = mBinding?.rbShiftAllLimits?.isChecked ?: false
                    val isSetLimitsEnabled = mBinding?.rbCheckLimits?.isChecked ?: false
                    updateEffectiveSpeed(isRotarySwEnabled, gangedSpeeds, isSetLimitsEnabled)
                } else {
                    mBinding?.etSpeedLimit?.error = getString(
                        R.string.please_enter_a_value_between,
                        0,
                        mBinding?.rangeSlider?.valueTo?.toInt()
                    )
                    ConfigurationOperations.getInstance().setErrorInSpeedLimit(true)
                }
            }
        })
    }

    private fun setBtShowDetectionsListener() {
        // Builds the table from stored values, not from the slider. With the rotary switch on and
        // all limits shifted, SP and the upper cutoff are offsets, so LO is added to them. With
        // the switch off the increment is 0, and every row repeats position 0.
        mBinding?.btDisplayLimitsTable?.onClick {
            val minSpeedAtZero: Double =
                ConfigurationOperations.getInstance().getVariableData("LO").toDouble()

            val increment: Double =
                if (mBinding?.cbEnableRotarySwitch?.isChecked == true) {
                    ConfigurationOperations.getInstance().getVariableData("SI").toDouble()
                } else {
                    0.0
                }

            val speedLimitAtZero: Double =
                if (mBinding?.rbShiftAllLimits?.isChecked == true) {
                    if (mBinding?.cbEnableRotarySwitch?.isChecked == true) {
                        (ConfigurationOperations.getInstance().getVariableData("LO") +
                                ConfigurationOperations.getInstance().getVariableData("SP")).toDouble()
                    } else {
                        ConfigurationOperations.getInstance().getVariableData("SP").toDouble()
                    }
                } else {
                    ConfigurationOperations.getInstance().getVariableData("SP").toDouble()
                }

            val maxSpeedAtZero: Double =
                if (mBinding?.rbShiftAllLimits?.isChecked == true &&
                    mBinding?.cbEnableRotarySwitch?.isChecked == true) {
                    (ConfigurationOperations.getInstance().getVariableData("LO") +
                            (SS400Operations.getInstance()?.radarReference?.upperCutoffSpeed_SH_or_HI() ?: 0)).toDouble()
                } else {
                    (SS400Operations.getInstance()?.radarReference?.upperCutoffSpeed_SH_or_HI() ?: 0).toDouble()
                }

            val dataList = populateTableData(minSpeedAtZero, increment, speedLimitAtZero, maxSpeedAtZero)
            // The list is copied into an ArrayList for newInstance and shown with the tag
            // PopupFragment.
            SpeedLimitsTableFragment.newInstance(ArrayList(dataList)).show(parentFragmentManager, "PopupFragment")
        }
    }

    /**
     * Returns a header row plus eight rows for switch positions 0 to 7. The minimum always shifts
     * by the increment per position, while the speed limit and maximum shift only when all limits
     * are shifted. With LO 20, SI 5, speed limit 55 and maximum 80, row 3 reads 35.0, 70.0 and
     * 95.0, since the values are formatted as Doubles.
     */
    private fun populateTableData(
        minSpeedAtZero: Double,
        increment: Double,
        speedLimitAtZero: Double,
        maxSpeedAtZero: Double
    ): List<TableRowData> {
        val rowData: MutableList<TableRowData> = mutableListOf()
        val maxSpeedIncrement = if(mBinding?.rbShiftAllLimits?.isChecked == true) increment else 0.0

        rowData.add(TableRowData(true, SWITCH_POSITION, MIN_DISPLAY_SPEED, SPEED_LIMIT, MAX_DISPLAY_SPEED))
        repeat(8) { rowIndex ->
            val switchPosition = rowIndex.toString()

            val minDisplaySpeed = (minSpeedAtZero + (increment * rowIndex)).toString()
            val speedLimit = (speedLimitAtZero + (maxSpeedIncrement * rowIndex)).toString()
            val maxDisplaySpeed = (maxSpeedAtZero + (maxSpeedIncrement * rowIndex)).toString()

            rowData.add(TableRowData(
                isHeader = false,
                switchPosition = switchPosition,
                minDisplaySpeed = minDisplaySpeed,
                speedLimit = speedLimit,
                maxDisplaySpeed = maxDisplaySpeed
            ))
        }

        return rowData
    }
    companion object {
        /**
         * Text the test position field is reset to. The other constants are the table's header
         * labels.
         */
        const val DEFAULT_VALUE = "0"
        const val SWITCH_POSITION = "Switch Position"
        const val MIN_DISPLAY_SPEED = "Min Disp Speed"
        const val SPEED_LIMIT = "Speed Limit"
        const val MAX_DISPLAY_SPEED = "Max Disp Speed"
        @JvmStatic
        fun newInstance() =
            DetectionLimitsSetupFragment()
    }
}
