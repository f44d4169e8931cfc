/*
 * Builds the SS400 detection-and-units setup page and turns widget changes into updates of
 * two-letter configuration variables through ConfigurationOperations. onViewCreated fills the
 * widgets from the radar reference and the stored variables, then registers listeners on each
 * input control; onResume reloads the display-speed slider and its text fields. Most listeners
 * read a variable with getVariableData, set or clear a flag mask taken from the radar reference,
 * and write the result back with setUpdatedData, so several controls share the MD, MO and SF
 * values. The operation-mode spinner decides which other controls are enabled and reports the
 * chosen mode to a SharedViewModel owned by the parent fragment.
 */
package com.prilavan.radarsync.fragments.ss400

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.RadioButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.prilavan.radarsync.R
import com.prilavan.radarsync.comms.Constants.MPHtoKMH
import com.prilavan.radarsync.comms.utils.onDelayed
import com.prilavan.radarsync.controllers.ConfigurationOperations
import com.prilavan.radarsync.controllers.SS400Operations
import com.prilavan.radarsync.databinding.FragmentSS400DetectionAndUnitsBinding
import com.prilavan.radarsync.helpers.SS400Helper.ValueStringItem
import com.prilavan.radarsync.helpers.SharedViewModel
import com.prilavan.radarsync.model.RadarTypeEnum
import com.prilavan.radarsync.model.UnitsTypeEnum
import com.prilavan.radarsync.model.radars.RadarConfigs
import kotlin.experimental.and
import kotlin.experimental.inv
import kotlin.experimental.or
import kotlin.math.ceil
import kotlin.math.max

class SS400DetectionAndUnitsFragment : Fragment() {
    /**
     * Holds the view binding; it is null until onCreateView runs, which is why every access goes
     * through a safe call.
     */
    internal var mBinding: FragmentSS400DetectionAndUnitsBinding? = null

    /**
     * The spinner position of the chosen entry is written directly as the unit code by
     * updateUnitValue, so the order of this list is what the stored unit follows, and position 0
     * (MPH) is the reset value used when the units controls are disabled.
     */
    private val speedLimitUnits = listOf(
        MPH,
        KMH,
        FPS,
        MPS,
    )

    /**
     * Maps spinner positions of the operation-mode spinner to operation ids; positions and ids
     * differ because optional entries are inserted in the middle, so every lookup by position must
     * go through this list.
     */
    private var sfIndexToValueMap = mutableListOf<ValueStringItem>()

    /**
     * Scoped to the parent fragment, so sibling fragments under the same parent see the same
     * instance; requireParentFragment throws if this fragment is not hosted inside another
     * fragment.
     */
    private val sharedViewModel: SharedViewModel by viewModels(
        ownerProducer = { requireParentFragment() }
    )

    companion object {
        @JvmStatic
        fun newInstance() = SS400DetectionAndUnitsFragment()

        // These four strings are the labels shown in the units spinner.
        const val KMH = "km/h"
        const val MPH = "mph"
        const val MPS = "Meter per sec"
        const val FPS = "Feet per sec"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching to the container, since the fragment manager adds the
        // returned root view itself.
        mBinding = FragmentSS400DetectionAndUnitsBinding.inflate(inflater, container, false)
        return mBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // The adapter can only be built with a context; if there is none the units spinner is left
        // without an adapter.
        context?.also {
            val arrayAdapter =
                ArrayAdapter(it, android.R.layout.simple_spinner_item, speedLimitUnits)
            arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            mBinding?.spUnit?.adapter = arrayAdapter
        }
        // Placeholder percentage text; initGUI overwrites the same view with the stored
        // sensitivity shortly after.
        mBinding?.tvSeekbarPercentage?.text =
            getString(R.string.percentage, 30)


        // Selects the unit by the enum's ordinal, so this relies on UnitsTypeEnum declaring its
        // values in the same order as speedLimitUnits.
        SS400Operations.getInstance()?.radarReference?.unitsType?.also {
            mBinding?.spUnit?.setSelection(it.ordinal)
        }


        // initGUI sets the initial checked states before the listeners below are registered, so
        // those initial assignments are not echoed back as configuration writes by these
        // listeners.
        initGUI()
        rangeSlideValueChangeListener()
        speedLimitETListener()
        setupDetDirRadioGroupListener()
        setTargetSpeedListener()
        setSpeedRangeModeListener()
        setTargetFilterCbListener()
        setSpUnitsListener()
        setSpOperationModeListener()
        setCbGroundTrackingListener()
        setEtMinDisplaySpeedListener()
        setEtMaxDisplaySpeedListener()
        setEtDetectionListener()

        // The detection limits panel is hidden whenever isGUIShowed is true, otherwise only when
        // the radar reports PNL10 enabled; a missing radar reference counts as not enabled.
        val isPNL =
            if (ConfigurationOperations.getInstance().isGUIShowed()) true else
                (SS400Operations.getInstance()?.radarReference?.isPNL10Enabled() ?: false)
        setDetectionLimitsVisibility(isPNL)
    }

    /**
     * Runs on every resume, so the display-speed slider and its text fields are refreshed from the
     * current LO, HI and SP values each time the page comes back.
     */
    override fun onResume() {
        super.onResume()
        setDisplaySliderInitialValues()
    }

    /**
     * With isChecked true the display speed block is replaced by a notice; the notice names the
     * detection limits setup when PNL10 is off (the case reached only through isGUIShowed) and the
     * display setup when PNL10 is on.
     */
    private fun setDetectionLimitsVisibility(isChecked: Boolean) {
        if (isChecked) {
            mBinding?.clDisplaySpeed?.visibility = View.GONE
            mBinding?.clDetectionHide?.visibility = View.VISIBLE

            // Here a missing radar reference defaults to true, unlike the false default used by
            // the caller, so with no reference the display-setup message is shown.
            val isPnlEnabled: Boolean =
                (SS400Operations.getInstance()?.radarReference?.isPNL10Enabled() ?: true)

            if (!isPnlEnabled) {
                mBinding?.tvDetectionHide?.text =
                    getString(R.string.page_visible_message,
                        getString(R.string.detection_limits_setup)
                    )
            } else {
                mBinding?.tvDetectionHide?.text =
                    getString(R.string.page_visible_message,
                        getString(R.string.display_setup_)
                    )
            }

        } else {
            mBinding?.clDisplaySpeed?.visibility = View.VISIBLE
            mBinding?.clDetectionHide?.visibility = View.GONE
        }
    }

    /**
     * Sets or clears the ground-speed strict Doppler flag inside MD, leaving the other MD bits as
     * they are; for example MD 0x0010 with flag 0x0004 becomes 0x0014 when checked and stays
     * 0x0010 when unchecked.
     */
    private fun setCbGroundTrackingListener() {
        mBinding?.cbGroundTracking?.onDelayed {
            mBinding?.cbGroundTracking?.setOnCheckedChangeListener { _, isChecked ->
                val radarConfig = SS400Operations.getInstance()?.radarReference
                // A missing radar reference gives a zero mask, so toggling then writes MD back
                // unchanged.
                val vDopper = radarConfig?.get_MDDopplerGSStrictFlag() ?: 0x00
                var mdValue: Short = 0x00
                if (isChecked) {
                    mdValue =
                        (ConfigurationOperations.getInstance().getVariableData("MD") or vDopper).toShort()
                } else {
                    mdValue =
                        (ConfigurationOperations.getInstance().getVariableData("MD") and vDopper.inv()).toShort()
                }

                ConfigurationOperations.getInstance().setUpdatedData("MD", mdValue)
            }
        }
    }

    /**
     * Each selection first updates which controls are enabled and then writes the operation id
     * into SF; both steps read sfIndexToValueMap by spinner position.
     */
    private fun setSpOperationModeListener() {
        mBinding?.spOperationMode?.onDelayed {
            mBinding?.spOperationMode?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    updateOperationMode(position)
                    updateOperationModeVariable()
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }
        }
    }

    /**
     * Any unit selection rewrites only the low byte of UN through updateUnitValue.
     */
    private fun setSpUnitsListener() {

        mBinding?.spUnit?.onDelayed {
            mBinding?.spUnit?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    updateUnitValue()
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }
        }
    }

    /**
     * Keeps both text fields in step with the slider and writes both LO and HI on every change,
     * whichever thumb moved.
     */
    private fun rangeSlideValueChangeListener() {
        mBinding?.rangeSlider?.onDelayed {
            mBinding?.rangeSlider?.addOnChangeListener { slider, value, fromUser ->
                //This will give current Min and Max values
                val values = slider.values
                val min = values[0]
                val max = values[1]


                // The text is only replaced when it differs from the thumb value, because the text
                // listeners move the slider in turn and unconditional setText would bounce between
                // the two forever.
                if (mBinding?.etMinimumDisplaySpeed?.text.toString()
                        .toFloatOrNull() != min
                ) {
                    mBinding?.etMinimumDisplaySpeed?.setText(min.toInt().toString())
                }

                if (mBinding?.etMaximumDisplaySpeed?.text.toString()
                        .toFloatOrNull() != max
                ) {
                    mBinding?.etMaximumDisplaySpeed?.setText(max.toInt().toString())
                }

                ConfigurationOperations.getInstance().setUpdatedData("LO", min.toInt().toShort())
                ConfigurationOperations.getInstance().setUpdatedData("HI", max.toInt().toShort())
            }
        }
    }

    /**
     * Empty, blank or a lone minus sign are ignored without marking an error, so the user can
     * clear the field while typing; any other text outside 0..255 (including non-numbers) shows
     * Invalid and SP is not written.
     */
    private fun speedLimitETListener() {
        mBinding?.etSpeedLimit?.onDelayed {
            mBinding?.etSpeedLimit?.doAfterTextChanged { s ->
                if (s.toString().isNotEmpty() && s.toString().isNotBlank() && s.toString() != "-") {
                    if (s.toString().toIntOrNull()?.let { it in 0..255 } == true) {

                        ConfigurationOperations.getInstance()
                            .setUpdatedData(
                                "SP", s.toString().toShort()
                            )
                    } else {
                        mBinding?.etSpeedLimit?.error = "Invalid"
                    }
                }
            }
        }
    }

    /**
     * Clears the display-select bits of SF and then adds the code of the checked button: strongest
     * 0, fastest 1, ground 2, the same codes toggleSpeedForOutputUI reads back from
     * selectFastMode.
     */
    private fun setTargetSpeedListener() {
        mBinding?.rgSelectTarget?.onDelayed {

            mBinding?.rgSelectTarget?.setOnCheckedChangeListener { _, checkedId ->
                val radarConfig = SS400Operations.getInstance()?.radarReference
                // With no radar reference the mask is zero, so no bits are cleared and the code is
                // added on top of the existing SF value.
                val dispSelectMask = radarConfig?.ss400SfDispSelectMask ?: 0x00
                var sfValue: Short =
                    (ConfigurationOperations.getInstance().getVariableData("SF")
                        .toInt() and dispSelectMask.inv().toInt()).toShort()

                when (checkedId) {
                    R.id.rb_strongest -> {
                        sfValue = (sfValue + 0x00).toShort()
                    }
                    R.id.rb_ground -> {
                        sfValue = (sfValue + 0x02).toShort()
                    }
                    R.id.rb_fastest -> {
                        sfValue = (sfValue + 0x01).toShort()
                    }
                    else -> {
                        sfValue = 0
                    }
                }

                ConfigurationOperations.getInstance().setUpdatedData("SF", sfValue)

            }
        }
    }

    /**
     * Accepts 0..255 that also does not exceed the slider's valueTo (256 when the slider is
     * absent), moves only the lower thumb and writes LO; the slider listener then writes LO and HI
     * again.
     */
    private fun setEtMinDisplaySpeedListener() {
        mBinding?.etMinimumDisplaySpeed?.onDelayed {
            mBinding?.etMinimumDisplaySpeed?.doAfterTextChanged { s ->
                if (s.toString().isNotEmpty() && s.toString().isNotBlank() && s.toString() != "-") {

                    if (s.toString().toIntOrNull()?.let { it in 0..255 } == true &&
                        s.toString().toFloat() <= (mBinding?.rangeSlider?.valueTo ?: 256.0f)) {
                        // The text is kept as a string so the same value can be parsed as a float
                        // for the slider and as a short for LO.
                        val value = s.toString()
                        mBinding?.rangeSlider?.let {
                            it.setValues(
                                value.toFloat(),
                                it.values[1]
                            )
                        }

                        ConfigurationOperations.getInstance()
                            .setUpdatedData("LO", value.toShort())
                    } else {
                        mBinding?.etMinimumDisplaySpeed?.error = "Invalid"
                    }

                }
            }
        }
    }

    /**
     * Mirror of the minimum listener for the upper thumb: moves only the upper thumb and writes HI
     * after the same range checks.
     */
    private fun setEtMaxDisplaySpeedListener() {
        mBinding?.etMaximumDisplaySpeed?.onDelayed {
            mBinding?.etMaximumDisplaySpeed?.doAfterTextChanged { s ->
                if (s.toString().isNotEmpty() && s.toString().isNotBlank() && s.toString() != "-") {

                    if (s.toString().toIntOrNull()?.let { it in 0..255 } == true &&
                        s.toString().toFloat() <= (mBinding?.rangeSlider?.valueTo ?: 256.0f)) {
                        val value = s.toString()
                        mBinding?.rangeSlider?.let {
                            it.setValues(
                                it.values[0],
                                value.toFloat()
                            )
                        }

                        ConfigurationOperations.getInstance()
                            .setUpdatedData("HI", value.toShort())
                    } else {
                        mBinding?.etMaximumDisplaySpeed?.error = "Invalid"
                    }
                }
            }
        }
    }

    /**
     * Accepts 0..100, moves the sensitivity slider and writes ST with 100 stored as 99; setting
     * the slider value also fires the slider listener set up in initGUI, which writes ST the same
     * way.
     */
    private fun setEtDetectionListener() {
        mBinding?.etDetectionSensitivity?.onDelayed {
            mBinding?.etDetectionSensitivity?.doAfterTextChanged { s ->
                if (s.toString().isNotEmpty() && s.toString().isNotBlank() && s.toString() != "-") {
                    if (s.toString().toIntOrNull()?.let { it in 0..100 } == true) {
                        val value = s.toString()

                        mBinding?.slDetectionSensitivitySeekBar?.value =
                            value.toFloat()

                        ConfigurationOperations.getInstance().setUpdatedData("ST", (if (value.toInt() == 100) 99 else value.toInt()).toShort())
                    } else {
                        mBinding?.etDetectionSensitivity?.error = "Invalid"
                    }
                }
            }
        }

    }

    /**
     * Sets the high-speed flag in MD for the high-speed button and clears it for the normal
     * button; other MD bits are kept.
     */
    private fun setSpeedRangeModeListener() {
        mBinding?.rgSpeedRangeMode?.onDelayed {
            mBinding?.rgSpeedRangeMode?.setOnCheckedChangeListener { _, i ->
                val radarConfig = SS400Operations.getInstance()?.radarReference
                val mdHighSpeedFlag = radarConfig?.mdHighSpeedFlag ?: 0x00
                var value =
                    ConfigurationOperations.getInstance().getVariableData("MD")

                when (i) {
                    R.id.rb_normal_mode -> {
                        value = (value and mdHighSpeedFlag.inv()).toShort()
                    }
                    R.id.rb_high_speed_mode -> {
                        value = (value or mdHighSpeedFlag).toShort()
                    }
                    else -> {
                        value = 0
                    }
                }

                ConfigurationOperations.getInstance().setUpdatedData("MD", value.toShort())
            }
        }
    }

    /**
     * Incoming clears and outgoing sets the direction flag in MO; in every case MD is written with
     * the bidirection flag cleared, except bidirectional, which sets it and leaves MO untouched.
     */
    private fun setupDetDirRadioGroupListener() {
        mBinding?.rgDetectionDirection?.onDelayed {
            mBinding?.rgDetectionDirection?.setOnCheckedChangeListener { _, i ->
                var detEnable =
                    ConfigurationOperations.getInstance().getVariableData("MO")
                val detDirectionFlag = SS400Operations.getInstance()?.radarReference?.moDirectionFlag ?: 0x00
                val mdValue =
                    ConfigurationOperations.getInstance().getVariableData("MD")

                val biDirectionFlag = SS400Operations.getInstance()?.radarReference?.mdBiDirectionFlag ?: 0x00
                // Computed before the when so that incoming and outgoing also write MD, turning
                // bidirectional off when a single direction is chosen.
                var dirValue = (mdValue and biDirectionFlag.inv()).toShort()

                when (i) {
                    R.id.rb_incoming -> {
                        detEnable = (detEnable and detDirectionFlag.inv()).toShort()

                        ConfigurationOperations.getInstance()
                            .setUpdatedData("MO", detEnable)
                    }
                    R.id.rb_outgoing -> {
                        detEnable = (detEnable or detDirectionFlag).toShort()

                        ConfigurationOperations.getInstance()
                            .setUpdatedData("MO", detEnable)
                    }
                    R.id.rb_bidirectional ->
                        dirValue = (mdValue or biDirectionFlag).toShort()
                }

                ConfigurationOperations.getInstance().setUpdatedData("MD", dirValue.toShort())
            }
        }
    }

    /**
     * Sets or clears the slow-speed filter flag in MO according to the checkbox, keeping all other
     * MO bits.
     */
    private fun setTargetFilterCbListener() {
        mBinding?.cbFavorRejection?.onDelayed {
            mBinding?.cbFavorRejection?.setOnCheckedChangeListener { _, isChecked ->
                val moSlowFlBit = ConfigurationOperations.getInstance().getVariableData("MO")
                val vSlowFltFlag =
                    SS400Operations.getInstance()?.radarReference?.slowFltFlag ?: 0x00

                val slowSpeedFilteringValue: Short =
                    if (isChecked) {
                        (moSlowFlBit or vSlowFltFlag).toShort()
                    } else {
                        (moSlowFlBit and vSlowFltFlag.inv()).toShort()
                    }

                ConfigurationOperations.getInstance().setUpdatedData("MO", slowSpeedFilteringValue)
            }
        }
    }

    /**
     * Loads every control from the radar reference and stored configuration, in an order that
     * matters: the operation-mode items must be built before the ground-tracking and output
     * controls are set, and the final updateOperationMode call then enables or disables controls
     * for the selected mode.
     */
    private fun initGUI() {
        // the radar stores 100% sensitivity as 99
        val sensitivity: Short =
            if (RadarConfigs.getInstance()
                    .getDataValueObjectFromName("ST").data == (99).toShort()
            ) 100 else
                RadarConfigs.getInstance()
                    .getDataValueObjectFromName("ST").data
        // 99 read from the radar therefore shows as 100 in the field, the percentage label and the
        // slider.
        mBinding?.etDetectionSensitivity?.setText(sensitivity.toString())
        mBinding?.tvSeekbarPercentage?.text = sensitivity.toString()
        mBinding?.slDetectionSensitivitySeekBar?.value = sensitivity.toFloat()

        // Keeps the label and text field in step with the slider; the text is only replaced when
        // it differs, so the text listener that moves the slider does not loop back here.
        mBinding?.slDetectionSensitivitySeekBar?.addOnChangeListener { _, value, _ ->
            mBinding?.tvSeekbarPercentage?.text = value.toInt().toString()
            var isSame = mBinding?.etDetectionSensitivity?.text?.let {
                it.toString().toIntOrNull() == value.toInt()
            } ?: false

            if (!isSame) {
                mBinding?.etDetectionSensitivity?.setText("${value.toInt()}")
            }

            if (value.toInt() == 100) {
                ConfigurationOperations.getInstance().setUpdatedData("ST", (99).toShort())
            } else {
                ConfigurationOperations.getInstance().setUpdatedData("ST", value.toInt().toShort())
            }
        }

        // ground speed tracking
        setupTargetFilteringComboBoxItems()
        // Without ground speed support the operation-mode spinner and ground-tracking checkbox are
        // disabled and the checkbox keeps its current state.
        if (SS400Operations.getInstance()?.radarReference?.isGroundSpeedSupported() == true) {
            toggleGroundTrackingUI(true)
            mBinding?.cbGroundTracking?.isChecked =
                SS400Operations.getInstance()?.radarReference?.groundSpeedStrictCorrectionFilter()
                    ?: false
        } else {
            toggleGroundTrackingUI(false)
        }

        // detect direction
        toggleDetectionDirection()

        // speed for output
        toggleSpeedForOutputUI()

        // The remaining setup steps each read the radar reference themselves, so their order here
        // only affects which listeners see the changes.
        setupDetectionModeGroupBox()
        setSlowSpeedTargetFilter()
        setTuningForkTest()
        // Applies the enable rules for whatever position setupTargetFilteringComboBoxItems
        // selected, or position 0 if no stored mode matched.
        mBinding?.spOperationMode?.also {
            updateOperationMode(it.selectedItemPosition)
        }
    }

    /**
     * The slider maximum is the largest of the radar's maxSpeed, SP and HI, so stored values
     * always fit on the slider; for example maxSpeed 120, SP 65 and HI 150 give 150. Without a
     * radar reference the maximum falls back to 256.
     */
    fun setDisplaySliderInitialValues() {
        val maxValueFromRadar  =
            SS400Operations.getInstance()?.radarReference?.maxSpeed?.let {
                max(it , ConfigurationOperations.getInstance().getVariableData("SP").toInt())
            }


        val maxValueFromRadarANDSpeedLimit = maxValueFromRadar?.let {
            max(
                it , ConfigurationOperations.getInstance().getVariableData("HI").toInt()
            )
        }

        mBinding?.rangeSlider?.valueTo =
            maxValueFromRadarANDSpeedLimit?.toFloat() ?: (256.0f)

        val loValue =  ConfigurationOperations.getInstance().getVariableData("LO").toFloat()
        val hiValue = ConfigurationOperations.getInstance().getVariableData("HI").toFloat()

        // Both thumbs are set in one call, and the text fields are written afterwards; those
        // setText calls can fire the text listeners, which write LO, HI and SP back with the same
        // values.
        mBinding?.rangeSlider?.setValues(listOf(loValue, hiValue))
        mBinding?.etMinimumDisplaySpeed?.setText(loValue.toInt().toString())
        mBinding?.etMaximumDisplaySpeed?.setText(hiValue.toInt().toString())
        mBinding?.etSpeedLimit?.setText(ConfigurationOperations.getInstance().getVariableData("SP").toString())
    }

    /**
     * The facing direction buttons are always disabled with backward-facing checked, whatever
     * isEnable is; only the operation-mode and ground-tracking controls follow the argument.
     */
    private fun toggleGroundTrackingUI(isEnable: Boolean) {
        mBinding?.clOperationMode?.isEnabled = isEnable
        mBinding?.spOperationMode?.isEnabled = isEnable
        mBinding?.clGroundTrackingOptions?.isEnabled = isEnable
        mBinding?.cbGroundTracking?.isEnabled = isEnable

        mBinding?.rbForwardFacing?.isEnabled = false
        mBinding?.rbBackwardFacing?.isEnabled = false

        mBinding?.rbForwardFacing?.isChecked = false
        mBinding?.rbBackwardFacing?.isChecked = true
    }

    /**
     * Does nothing when the radar lacks direction support, leaving the buttons as laid out; a
     * missing reference inside the branch defaults each check to true.
     */
    private fun toggleDetectionDirection() {
        val isSupport = SS400Operations.getInstance()?.radarReference?.isDetDirectionSupported() ?: false

        if (isSupport) {
            mBinding?.rbOutgoing?.isChecked = SS400Operations.getInstance()?.radarReference?.detectDirectionOutGoing() ?: true
            mBinding?.rbIncoming?.isChecked = !(SS400Operations.getInstance()?.radarReference?.detectDirectionOutGoing() ?: true)
            mBinding?.rbBidirectional?.isChecked = SS400Operations.getInstance()?.radarReference?.detectBidirectional() ?: true
        }
    }

    /**
     * Radars with ground-speed display use the three-way selectFastMode code (0 strongest, 1
     * fastest, 2 ground); any other code leaves the buttons as they are. Other radars disable the
     * ground button and choose between strongest and fastest from the boolean selectFast.
     */
    private fun toggleSpeedForOutputUI() {
        val radarConfig = SS400Operations.getInstance()?.radarReference
        if (radarConfig != null && radarConfig.isRadarGroundSpeedDisplaySupported()) {
            mBinding?.rbGround?.isEnabled = true
            when (radarConfig.selectFastMode) {
                0 -> {
                    mBinding?.rbStrongest?.isChecked = true
                }
                1 -> {
                    mBinding?.rbFastest?.isChecked = true
                }
                2 -> {
                    mBinding?.rbGround?.isChecked = true
                }
            }
        } else {
            mBinding?.rbGround?.isEnabled = false
            mBinding?.rbStrongest?.isChecked = !(radarConfig?.selectFast ?: false)
            mBinding?.rbFastest?.isChecked = radarConfig?.selectFast ?: false
        }
    }

    /**
     * Labels the two speed range buttons with their top speeds, shown in km/h for both KPH and MPS
     * units and in mph otherwise; the km/h values are rounded up with ceil so the label never
     * understates the limit.
     */
    fun setupDetectionModeGroupBox() {
        val radarConfig = SS400Operations.getInstance()?.radarReference

        val normalModeMPH = 55
        val highSpeedModeMPH = 111
        val normalModeKPH =
            ceil(normalModeMPH * MPHtoKMH).toInt()
        val highSpeedModeKPH =
            ceil(highSpeedModeMPH * MPHtoKMH).toInt()

        val suffixNormalMode: String
        val suffixHighSpeedMode: String
        when (radarConfig?.unitsType) {
            UnitsTypeEnum.UN_KPH, UnitsTypeEnum.UN_MPS -> {
                suffixNormalMode =
                    getString(R.string.SS400SetupUI_NormalModeKPH, normalModeKPH)

                suffixHighSpeedMode =
                    getString(R.string.SS400SetupUI_HighSpeedModeKPH, highSpeedModeKPH)
            }
            else -> {
                //UN_MPH
                suffixNormalMode =
                    getString(R.string.SS400SetupUI_NormalModeMPH, normalModeMPH)
                suffixHighSpeedMode =
                    getString(R.string.SS400SetupUI_HighSpeedModeMPH, highSpeedModeMPH)

            }

        }
        mBinding?.rbNormalMode?.text = suffixNormalMode
        mBinding?.rbHighSpeedMode?.text = suffixHighSpeedMode


        // The speed range choice is only editable on an SS400U that reports high-speed support;
        // every other radar gets both buttons disabled with normal mode checked.
        if (radarConfig?.radarType?.asEnum == RadarTypeEnum.SS400U &&
            radarConfig.isHighSpeedModeSupport == true) {
            mBinding?.clSpeedRangeMode?.isEnabled = true
            mBinding?.tvSpeedRangeMode?.alpha = 1.0f

            if (radarConfig.isHighSpeedModeEnabled == true) {
                mBinding?.rbHighSpeedMode?.isChecked = true
            } else {
                mBinding?.rbNormalMode?.isChecked = true
            }

        } else {

            mBinding?.rbNormalMode?.isEnabled = false
            mBinding?.rbHighSpeedMode?.isEnabled = false

            mBinding?.rbNormalMode?.isChecked = true

            mBinding?.tvSpeedRangeMode?.alpha = 0.5f
        }
    }


    /**
     * Only sets the checkbox state; enabling is handled by setEnableSlowSpeedTargetFilter.
     */
    private fun setSlowSpeedTargetFilter() {
        mBinding?.cbFavorRejection?.let {
            it.isChecked = SS400Operations.getInstance()?.radarReference?.slowFltEn() ?: false
        }
    }

    /**
     * The checkbox is enabled and dimmed according to tuning-fork support, and its checked state
     * is only loaded when supported.
     */
    private fun setTuningForkTest() {
        val radarConfig = SS400Operations.getInstance()?.radarReference

        mBinding?.cbPickupTuningFork?.isEnabled = radarConfig?.isTuningForkModeSupported() ?: false
        mBinding?.tvTuningForkTest?.alpha = if (radarConfig?.isTuningForkModeSupported() ?: false) 1.0f else 0.5f

        if (radarConfig?.isTuningForkModeSupported() ?: false) {
            mBinding?.cbPickupTuningFork?.isChecked = radarConfig?.tuningForkModeEn() ?: false
        }
    }

    /**
     * Builds the operation-mode list so that ids stay in ascending order: speed measurement 0 and
     * demo 4 always, with ground tracking 1 inserted at position 1 and external radar 2 inserted
     * at position 2 when supported. With both options the list is 0, 1, 2, 4; with only external
     * radar it is 0, 4, 2, since add at index 2 on a two-item list appends.
     */
    private fun setupTargetFilteringComboBoxItems() {
        // populating defaults (speed measurement & demo mode)
        val speedMeasurement = getString(R.string.speed_measurement)
        val demoMode = getString(R.string.demo_mode)
        sfIndexToValueMap = mutableListOf(
            ValueStringItem(0, speedMeasurement),
            ValueStringItem(4, demoMode)
        )

        // check if ground speed tracking is supported
        if (SS400Operations.getInstance()?.radarReference?.isRadarGroundSpeedDisplaySupported() == true) {
            val speedMeasurementWithGroundSpeedTracking = getString(R.string.speed_measurement_with_ground_speed_tracking)
            sfIndexToValueMap.add(1, ValueStringItem(1, speedMeasurementWithGroundSpeedTracking))
        }

        // check if target list input from another radar is supported
        if (SS400Operations.getInstance()?.radarReference?.isTargetListInputFromAnotherRadarSupport() == true) {
            val externalRadarSensor = getString(R.string.external_radar_sensor)
            sfIndexToValueMap.add(2, ValueStringItem(2, externalRadarSensor))
        }

        this.context?.also {
            val adapter = ArrayAdapter(it, android.R.layout.simple_spinner_item, sfIndexToValueMap)
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            mBinding?.spOperationMode?.adapter = adapter
        }

        // now try decoding saved value from radar configuration
        val maskValue = SS400Operations.getInstance()?.radarReference?.groundSpeedTrackingFilteringMode()
        for (i in 0 until sfIndexToValueMap.size) {
            val indexItem = sfIndexToValueMap[i]
            if (maskValue != null && indexItem.value == maskValue) {
                mBinding?.spOperationMode?.setSelection(i)
                break
            }
        }
    }

    fun updateUnitValue() {
        if (RadarConfigs.getInstance().isExist("UN")) {
            // Runs only when the UN variable exists, so radars without it get no write at all.
            val unValue = ConfigurationOperations.getInstance().getVariableData("UN").toUShort()
            // keep the upper byte, the lower byte holds the selected unit
            val unit = ((mBinding?.spUnit?.selectedItemPosition ?: 0) or (unValue.toInt() and 0xFF00)).toShort()
            // For example UN 0x0102 with spinner position 3 becomes 0x0103.
            ConfigurationOperations.getInstance().setUpdatedData("UN", unit)
        }
    }

    /**
     * Id 2 (external radar sensor) disables the controls that depend on the target list; any other
     * id enables them, and only id 1 keeps the ground-tracking checkbox usable. Unchecking that
     * checkbox for other ids also fires its listener once registered, clearing the strict Doppler
     * flag in MD.
     */
    fun updateOperationMode(selectedIndex: Int) {
        // Throws if selectedIndex is outside the list, so callers must pass a valid spinner
        // position.
        val operationId = sfIndexToValueMap[selectedIndex].value

        when (operationId) {
            2 -> {
                setAffectedControllersForTargetList(false)
            }
            else -> {
                setAffectedControllersForTargetList(true)

                // enable ground tracking configurations
                if (operationId == 1) {
                    setGroundTrackingOptionsEnabled(true)
                    mBinding?.rbForwardFacing?.isEnabled = false
                    mBinding?.rbBackwardFacing?.isEnabled = false
                } else {
                    // disable it and its options
                    setGroundTrackingOptionsEnabled(false)
                    mBinding?.cbGroundTracking?.isChecked = false
                }
            }
        }

        // ground speed output can only be selected with ground speed tracking
        if (SS400Operations.getInstance()?.radarReference?.isRadarGroundSpeedDisplaySupported() == true) {
            // The ground-speed output button is only allowed with ground tracking mode; when it is
            // disabled while checked, strongest is checked instead so the output choice never
            // rests on a disabled button.
            if (operationId == 1) {
                // set enabled
                mBinding?.rbGround?.isEnabled = true
            } else {
                // set disabled
                mBinding?.rbGround?.isEnabled = false

                // if ground speed radio button is checked, then check the strongest speed radio button
                if (mBinding?.rbGround?.isChecked == true) {
                    mBinding?.rbStrongest?.isChecked = true
                }
            }
        }
    }

    /**
     * Unlike updateOperationMode this uses getOrNull, so an invalid position falls back to id 0
     * instead of throwing.
     */
    fun updateOperationModeVariable() {
        val operationIndex = mBinding?.spOperationMode?.selectedItemPosition ?: 0
        val operationId = sfIndexToValueMap.getOrNull(operationIndex)?.value ?: 0

        // The Doppler flag bits are cleared from SF before the mode is added; for example id 1
        // adds 1 shl 13 = 8192, and id 4 gives 0x8000, which as a Short is -32768 while keeping
        // the same bit pattern.
        val vDopper = SS400Operations.getInstance()?.radarReference?.mdDopplerFlag ?: 0x00
        val sfBitField = ConfigurationOperations.getInstance().getVariableData("SF")

        // operation mode is stored from bit 13 upwards
        val sfModeWithDoppler =
            (operationId shl 13).toShort() + ((sfBitField and vDopper.inv().toShort()).toShort())

        ConfigurationOperations.getInstance().setUpdatedData("SF", sfModeWithDoppler.toShort())

    }

    /**
     * Enabling only re-writes the current MD value. Disabling sets the bidirection flag in MD from
     * the bidirectional button when that button is enabled, and otherwise restores MD to the value
     * RadarConfigs holds.
     */
    private fun setGroundTrackingOptionsEnabled(enabled: Boolean) {
        mBinding?.cbGroundTracking?.isEnabled = enabled

        if (enabled) {
            ConfigurationOperations.getInstance().setUpdatedData(
                "MD",
                ConfigurationOperations.getInstance().getVariableData("MD")
            )
        } else {
            // This reads the bidirectional button's enabled state as left by the previous call to
            // setEnableDetectionDirection, since setAffectedControllersForTargetList calls this
            // method first.
            if (mBinding?.rbBidirectional?.isEnabled == true) {
                val mdBitField = ConfigurationOperations.getInstance().getVariableData("MD")
                val vBiDirection =
                    SS400Operations.getInstance()?.radarReference?.mdBiDirectionFlag ?: 0x00
                var newValue: Short =
                    (mdBitField and vBiDirection.inv()).toShort()

                if (mBinding?.rbBidirectional?.isChecked == true) {
                    newValue = (mdBitField or vBiDirection).toShort()
                }
                ConfigurationOperations.getInstance().setUpdatedData("MD", newValue)
            } else {
                ConfigurationOperations.getInstance().setUpdatedData(
                    "MD",
                    RadarConfigs.getInstance().getDataValueObjectFromName("MD").data
                )
            }
        }

        mBinding?.tvGroundTrackingOptions?.alpha = if (enabled) 1.0f else 0.5f
    }

    /**
     * Applies one enabled state to the target-list-dependent controls, each also gated by its own
     * radar capability, then publishes the selected mode and state to the shared view model.
     */
    private fun setAffectedControllersForTargetList(isEnabled: Boolean) {
        // Enable controllers
        setEnableDetectionSensitivity(isEnabled)

        // Toggles and dims every child of the units block recursively rather than just the
        // spinner.
        mBinding?.clSpeedUnits?.setEnabledStateAndAlphaForViewGroup(isEnabled)

        if (isEnabled) {
            // units
            SS400Operations.getInstance()?.radarReference?.also {
                mBinding?.spUnit?.setSelection(it.unit)
            }
        } else {
            // reset unit selection to mph
            mBinding?.spUnit?.setSelection(0)
        }

        // ground tracking options are enabled based on radar capabilities and target list selected.
        var groundModeEnabled =
            if (isEnabled) (SS400Operations.getInstance()?.radarReference?.isGroundSpeedSupported() ?: false) else false
        // Must run before setEnableDetectionDirection, which decides how to write MD from the
        // ground-tracking checkbox's enabled state set here.
        setGroundTrackingOptionsEnabled(groundModeEnabled)

        // detection direction is enabled only if the radar supports it
        var detDirMode =
            if (SS400Operations.getInstance()?.radarReference?.isDetDirectionSupported() ?: false) true else false
        setEnableDetectionDirection(detDirMode && isEnabled)

        // Slow speed target filter
        var slowFiltMode =
            if (SS400Operations.getInstance()?.radarReference?.isSlowFltSupported() ?: false) true else false
        setEnableSlowSpeedTargetFilter(slowFiltMode && isEnabled)

        // Looks up the mode by the spinner's current position, so the spinner selection must
        // already match the mode being applied.
        val selectedRadarOperationMode = sfIndexToValueMap[mBinding?.spOperationMode?.selectedItemPosition ?: 0]
        // The event text comes from the item's toString, so it is whatever ValueStringItem renders
        // for the spinner.
        val modeItemText = "$selectedRadarOperationMode"
        val changedModeEvent = RadarModeChanged(ValueStringItem(selectedRadarOperationMode.value, modeItemText), isEnabled)
        sharedViewModel.radarModeChanged(changedModeEvent)
    }

    /** Enable detection sensitivity or disable it */
    private fun setEnableDetectionSensitivity(isEnabled: Boolean) {
        // Enabling re-writes the current ST value; disabling restores ST to the value RadarConfigs
        // holds, so edits made while enabled are replaced by that value.
        if (isEnabled) {
            mBinding?.slDetectionSensitivitySeekBar?.isEnabled = true
            mBinding?.tvDetectionSensitivity?.alpha = 1.0f

            mBinding?.etDetectionSensitivity?.isEnabled = true

            // set value
            ConfigurationOperations.getInstance()
                .setUpdatedData("ST", ConfigurationOperations.getInstance().getVariableData("ST"))

        } else {
            mBinding?.slDetectionSensitivitySeekBar?.isEnabled = false
            mBinding?.tvDetectionSensitivity?.alpha = 0.5f

            mBinding?.etDetectionSensitivity?.isEnabled = false

            // Set default value
            ConfigurationOperations.getInstance().setUpdatedData(
                "ST",
                RadarConfigs.getInstance().getDataValueObjectFromName("ST").data
            )
        }
    }

    /**
     * Enabling re-writes the current MO value; disabling either rewrites the direction flag from
     * the checked direction button, or, when the direction group is not enabled, restores MO to
     * the value RadarConfigs holds.
     */
    private fun setEnableSlowSpeedTargetFilter(isEnabled: Boolean) {

        mBinding?.cbFavorRejection?.isEnabled = isEnabled

        if (isEnabled) {
            mBinding?.tvSlowSpeedTargetsFilter?.alpha = 1.0f

            // re-apply the current value
            ConfigurationOperations.getInstance()
                .setUpdatedData("MO", ConfigurationOperations.getInstance().getVariableData("MO"))
        } else {
            // update the value
            val detEnable =
                ConfigurationOperations.getInstance().getVariableData("MO")
            // When neither direction button is checked, MO is not written at all in this branch.
            val detDirectionFlag = SS400Operations.getInstance()?.radarReference?.moDirectionFlag ?: 0x00

            mBinding?.tvSlowSpeedTargetsFilter?.alpha = 0.5f

            if (mBinding?.rgDetectionDirection?.isEnabled == true) {
                if (mBinding?.rbOutgoing?.isChecked == true) {
                    val mDetEnable =
                        (detEnable or detDirectionFlag).toShort()
                    ConfigurationOperations.getInstance().setUpdatedData("MO", mDetEnable)
                } else if (mBinding?.rbIncoming?.isChecked == true) {
                    val mDetEnable =
                        (detEnable and detDirectionFlag.inv()).toShort()
                    ConfigurationOperations.getInstance().setUpdatedData("MO", mDetEnable)
                }
            } else {
                ConfigurationOperations.getInstance().setUpdatedData(
                    "MO",
                    RadarConfigs.getInstance().getDataValueObjectFromName("MO").data
                )
            }
        }
    }

    /**
     * Enabling re-writes the current MO and MD values. Disabling restores MO from RadarConfigs
     * and, when the ground-tracking checkbox is enabled, sets or clears the strict Doppler flag in
     * MD from its checked state, otherwise restores MD from RadarConfigs. The radio buttons are
     * toggled one by one; the group itself keeps its enabled state.
     */
    private fun setEnableDetectionDirection(isEnabled: Boolean) {
        if (isEnabled) {
            mBinding?.tvDetectionDirection?.alpha = 1.0f
            // Update using older values
            ConfigurationOperations.getInstance().setUpdatedData(
                "MO",
                ConfigurationOperations.getInstance().getVariableData("MO")
            )
            ConfigurationOperations.getInstance().setUpdatedData(
                "MD",
                ConfigurationOperations.getInstance().getVariableData("MD")
            )


        } else {
            mBinding?.tvDetectionDirection?.alpha = 0.5f
            ConfigurationOperations.getInstance()
                .setUpdatedData("MO", RadarConfigs.getInstance().getDataValueObjectFromName("MO").data)

            val vDopper = SS400Operations.getInstance()?.radarReference?.get_MDDopplerGSStrictFlag() ?: 0x00


            // Relies on setGroundTrackingOptionsEnabled having already set this checkbox's enabled
            // state in the same pass.
            if (mBinding?.cbGroundTracking?.isEnabled == true) {
                val newValue: Short =
                    if (mBinding?.cbGroundTracking?.isChecked == true) {
                        (vDopper or ConfigurationOperations.getInstance().getVariableData("MD")).toShort()
                    } else {
                        (vDopper.inv() and ConfigurationOperations.getInstance().getVariableData("MD")).toShort()
                    }
                ConfigurationOperations.getInstance().setUpdatedData("MD", newValue)
            } else {
                ConfigurationOperations.getInstance()
                    .setUpdatedData("MD", RadarConfigs.getInstance().getDataValueObjectFromName("MD").data)
            }

        }

        mBinding?.rgDetectionDirection?.let {
            for (j in 0 until it.childCount) {
                val view = it.getChildAt(j)
                if (view is RadioButton) view.isEnabled = isEnabled
            }
        }
    }

    /**
     * Walks the whole subtree, setting enabled on every view and dimming leaves to half alpha when
     * disabled.
     */
    private fun ViewGroup.setEnabledStateAndAlphaForViewGroup(
        enabled: Boolean
    ) {
        for (i in 0 until this.childCount) {
            val child = this.getChildAt(i)
            child.isEnabled = enabled

            val alpha = if (enabled) {
                1.0f
            } else {
                0.5f
            }
            if (child is ViewGroup) {
                // ConstraintLayout children and the first child keep full alpha, so only their
                // descendants are dimmed; any other nested group is dimmed itself and its children
                // dimmed again, and since alpha multiplies down the tree their leaves end at a
                // quarter.
                if (child is ConstraintLayout || i == 0)
                child.alpha = 1.0f
                else
                child.alpha = alpha
                // recursively call itself to set alpha for childs
                child.setEnabledStateAndAlphaForViewGroup(enabled)
            } else {
                child.alpha = alpha
            }
        }
    }
}
