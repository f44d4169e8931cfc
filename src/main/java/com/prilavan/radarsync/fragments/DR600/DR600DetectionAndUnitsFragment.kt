/*
 * Binds the DR600 detection-and-units settings screen to the shared radar configuration, where
 * each control edit writes a short into a named variable through ConfigurationOperations.
 * onViewCreated fetches the DR600 reference first, then builds the unit and operation-mode
 * spinners, fills every control from the radar and RadarConfigs in initGUI, and only afterwards
 * registers listeners through onDelayed. Most toggles set or clear one flag bit inside the MO, MD
 * or SF words while keeping the other bits. Spinner positions are translated through
 * sfIndexToValueMap so that writes use the entry's value. An activity-scoped SharedViewModel
 * decides whether the display-speed limits show here or a pointer message shows instead.
 */
package com.prilavan.radarsync.fragments.DR600

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CompoundButton
import android.widget.RadioGroup
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.google.android.material.slider.RangeSlider
import com.prilavan.radarsync.R
import com.prilavan.radarsync.comms.utils.onDelayed
import com.prilavan.radarsync.controllers.ConfigurationOperations
import com.prilavan.radarsync.controllers.DR600Operations
import com.prilavan.radarsync.databinding.FragmentDetectionAndUnitsBinding
import com.prilavan.radarsync.helpers.SS400Helper.ValueStringItem
import com.prilavan.radarsync.helpers.SharedViewModel
import com.prilavan.radarsync.model.radars.DR600
import com.prilavan.radarsync.model.radars.RadarConfigs
import java.util.Locale
import kotlin.jvm.JvmStatic
import kotlin.math.max

/**
 * Reads are taken from the DR600 object, RadarConfigs and ConfigurationOperations. Writes go only
 * through ConfigurationOperations.setUpdatedData, so the fragment holds no copy of the settings
 * besides the widgets themselves.
 */
class DR600DetectionAndUnitsFragment : Fragment() {
    /**
     * Set in onCreateView and read with safe calls everywhere, so any call made without a view
     * does nothing.
     */
    internal var mBinding: FragmentDetectionAndUnitsBinding? = null
    /**
     * The spinner position doubles as the unit code: setUnitsDropdown selects by the enum ordinal
     * and updateUnitValue writes the position back, so this order must match that enum.
     */
    private val speedLimitUnits = listOf(MPH, KMH, FPS, MPS)
    /**
     * Stays null when DR600Operations has no instance; the flag-update methods then fall back to a
     * flag of 0, which leaves the word unchanged.
     */
    internal var dr600Radar: DR600? = null
    /**
     * Captured only when PNL18 is enabled, otherwise it keeps false.
     */
    var initDemoModeState = false
    /**
     * Holds the operation-mode entries in spinner order; index 0 is always the default filter once
     * a radar is present, and the other entries are optional.
     */
    var sfIndexToValueMap: MutableList<ValueStringItem> = mutableListOf()
    /**
     * The order here matters: the mode list must exist before initGUI reads the selected entry,
     * and the controls are filled before any listener registration is requested.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dr600Radar = DR600Operations.getInstance()?.getRadarReference()
        if (dr600Radar?.isPNL18Enabled == true) {
            initDemoModeState = dr600Radar?.isModeDemo() ?: false
        }
        // Must run after dr600Radar is set, because the selection comes from its unit type.
        setUnitsDropdown()
        setAffectedControllersForTargetList(true)
        setOperationModeDropDown()
        initGUI()
        setSpUnitsListener()
        setSpOperationModeListener()
        setCbGroundTrackingListener()
        rangeSlideValueChangeListener()
        speedLimitETListener()
        setEtMinDisplaySpeedListener()
        setEtMaxDisplaySpeedListener()
        setSlDetectionSensitivityListener()
        setEtDetectionListener()
        setCbRangeBoostListener()
        setRbDirIncomingListener()
        setRbDirOutgoingListener()
        setRbBiDirectionListener()
        setCbFavourRejectionListener()
        setCbPickupTuningForkListener()
        setTargetRadioGroupListener()
        setRbBackwardFacingListener()
        // On PNL18 radars the display-speed limits are always hidden here, whatever the GUI flag
        // says.
        var isEnabled = ConfigurationOperations.getInstance().isGUIShowed()
        if (dr600Radar?.isPNL18Enabled == true) {
            isEnabled = true
        }
        setDetectionLimitsVisibility(isEnabled)
        mBinding?.spOperationMode?.let { spOperationMode ->
            val updateTargetTravel = sfIndexToValueMap.getOrNull(spOperationMode.selectedItemPosition)
            // Masking to 16 bits makes the constant comparable with the masked values stored in
            // sfIndexToValueMap.
            val filterGroundSpeed = dr600Radar?.DR600_SF_FILTER_GROUND_SPEED?.toInt()?.and(0xFFFF)
            // This overrides the rbGround enabling done in initGUI: Ground can be picked only
            // while the ground-speed operation mode is selected.
            mBinding?.rbGround?.isEnabled = (updateTargetTravel?.value == filterGroundSpeed)
            // Ground tracking options are only usable when ground speed mode is active and selected
            toggleRgGroundTrackingOptions(
                updateTargetTravel?.value == filterGroundSpeed && mBinding?.rbGround?.isChecked == true
            )
        }
        // Follows later checkbox changes from other screens for as long as this view lives.
        sharedViewModel.checkboxChecked.observe(viewLifecycleOwner) { isChecked ->
            setDetectionLimitsVisibility(isChecked)
        }
    }

    /**
     * The binding is inflated without attaching, and the fragment manager adds the returned root.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mBinding = FragmentDetectionAndUnitsBinding.inflate(inflater, container, false)
        return mBinding?.root
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the speed fields pick up LO, HI and SP values that changed
        // while the screen was away.
        setDisplaySliderInitialValues()
    }

    /**
     * Pushes the current radar state into the widgets, with no writes of its own. It depends on
     * sfIndexToValueMap and the spinner selection that setOperationModeDropDown has already made.
     */
    private fun initGUI() {
        // The slider range is 10 to 100; DetectionSensitivityTextWatcher uses these bounds to
        // reject typed values.
        mBinding?.slDetectionSensitivitySeekBar?.valueFrom = 10f
        mBinding?.slDetectionSensitivitySeekBar?.valueTo = 100f
        var detectionSensitivity =
            RadarConfigs.getInstance().getDataValueObjectFromName("ST").data.toShort()
        // The radar stores the maximum sensitivity as 99
        if (detectionSensitivity == 99.toShort()) detectionSensitivity = 100.toShort()
        mBinding?.etDetectionSensitivity?.setText(String.format(Locale.US, "%d", detectionSensitivity))
        mBinding?.tvSeekbarPercentage?.text = String.format(Locale.US, "%d", detectionSensitivity)
        mBinding?.slDetectionSensitivitySeekBar?.value = detectionSensitivity.toFloat()
        // Without a radar the checkbox starts unchecked.
        mBinding?.cbGroundTracking?.isChecked = (dr600Radar?.getGroundSpeedStrictCorrectionFilter())?: false
        mBinding?.spOperationMode?.let { sf ->
            val updateTargetTravel = sfIndexToValueMap.getOrNull(sf.selectedItemPosition) ?: return@let
            // Ground tracking options are dimmed when the selected entry is the demo or the
            // default filter; a missing selection leaves them as they are.
            if (dr600Radar?.DR600_SF_FILTER_DEMO?.toInt()
                    ?.and(0xFFFF) == updateTargetTravel.value
                || dr600Radar?.DR600_SF_FILTER_DEFAULT?.toInt()
                    ?.and(0xFFFF) == updateTargetTravel.value
            ) {
                mBinding?.clGroundTrackingOptions?.let { setEnabledStateAndAlphaForViewGroup(it, false) }
            }
        }
        // The direction section is enabled only when the radar reports direction support; a null
        // radar counts as unsupported.
        mBinding?.clDetectionDirection?.let {
            setEnabledStateAndAlphaForViewGroup(it, (dr600Radar?.isDetDirectionSupported)?: false)
        }
        // Outgoing or incoming is checked first, and bidirectional is checked afterwards so it
        // wins when both apply.
        if (dr600Radar?.detDirOutgoing() == true)
            mBinding?.rgDetectionDirection?.check(mBinding?.rbOutgoing!!.id)
        else
            mBinding?.rgDetectionDirection?.check(mBinding?.rbIncoming!!.id)
        if (dr600Radar?.biDirectional() == true) mBinding?.rgDetectionDirection?.check(mBinding?.rbBidirectional!!.id)
        // Radars with ground-speed display use a three-way mode (0 strongest, 1 fastest, 2
        // ground); others use the boolean selectFast.
        if (dr600Radar?.isRadarGroundSpeedDisplaySupported == true) {
            mBinding?.rbGround?.isEnabled = (true)
            // When the radar returns null, none of the target buttons are checked and the
            // direction section keeps its earlier state.
            val fastMode = dr600Radar?.getSelectFastMode()
            fastMode?.let { mode ->
                when (mode) {
                    0 -> mBinding?.rgSelectTarget?.check(mBinding?.rbStrongest!!.id)
                    1 -> mBinding?.rgSelectTarget?.check(mBinding?.rbFastest!!.id)
                    // With ground mode the facing follows the direction just set: incoming gives
                    // forward-facing, anything else gives backward-facing.
                    2 -> {
                        if (mBinding?.rbIncoming?.isChecked == true) mBinding?.rgGroundTrackingOptions?.check(
                            mBinding?.rbForwardFacing!!.id
                        )
                        else mBinding?.rgGroundTrackingOptions?.check(mBinding?.rbBackwardFacing!!.id)
                        mBinding?.rgSelectTarget?.check(mBinding?.rbGround!!.id)
                    }
                }
                // Direction is fixed while ground mode is active, so the section is disabled only
                // for mode 2.
                mBinding?.clDetectionDirection?.let {
                    setEnabledStateAndAlphaForViewGroup(
                        it,
                        mode != 2
                    )
                }
            }
        } else {
            // Without ground-speed display support, the Ground button can never be picked.
            mBinding?.rbGround?.isEnabled = (false)
            if (dr600Radar?.selectFast() == true) mBinding?.rgSelectTarget?.check(mBinding?.rbFastest!!.id) else mBinding?.rgSelectTarget?.check(
                mBinding?.rbStrongest!!.id
            )
        }
        mBinding?.cbRangeBoost?.isChecked = (dr600Radar?.isRangeBoostEnabled)?: false
        // The checkbox value is still loaded even when the section is disabled as unsupported.
        mBinding?.clSlowSpeedTargetsFilter?.let {
            setEnabledStateAndAlphaForViewGroup(
                it,
                (dr600Radar?.isSlowFltSupported)?: false
            )
        }
        mBinding?.cbFavorRejection?.isChecked = (dr600Radar?.isSlowFltEn())?: false
        mBinding?.clTuningForkTest?.let {
            setEnabledStateAndAlphaForViewGroup(
                it,
                (dr600Radar?.isTuningForkModeSupported())?: false
            )
        }
        mBinding?.cbPickupTuningFork?.isChecked = (dr600Radar?.isTuningForkModeEn())?: false
    }

    /**
     * Enables each button of the group one by one; the group itself and its alpha are not touched.
     */
    private fun toggleRgGroundTrackingOptions(shouldEnable: Boolean) {
        mBinding?.rgGroundTrackingOptions?.let { radioGroup ->
            for (i in 0 until radioGroup.childCount) {
                radioGroup.getChildAt(i).isEnabled = shouldEnable
            }
        }
    }

    /**
     * Without a context no adapter is set, and the selection call that follows has no items to
     * pick.
     */
    private fun setUnitsDropdown() {
        this.context?.let {
            ArrayAdapter(it, android.R.layout.simple_spinner_item, speedLimitUnits).also { adapter ->
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                mBinding?.spUnit?.adapter = adapter
            }
        }
        // Example: an enum ordinal of 1 selects "km/h", the second label in speedLimitUnits.
        dr600Radar?.unitsTypeForDr600?.let { mBinding?.spUnit?.setSelection(it.ordinal) }
    }

    /**
     * Slider top = max(radar maxSpeed, SP, HI). For example, maxSpeed 200, SP 65 and HI 250 give
     * valueTo 250, so the stored HI always fits on the slider. With no radar the top falls back to
     * 256.
     */
    internal fun setDisplaySliderInitialValues() {
        var maxSpeed = dr600Radar?.maxSpeed()
        // If maxSpeed() yields null the whole chain stays null and the 256 fallback is used.
        maxSpeed =
            maxSpeed?.let { max(it, ConfigurationOperations.getInstance().getVariableData("SP").toInt()) }
        maxSpeed = maxSpeed?.let { max(it, ConfigurationOperations.getInstance().getVariableData("HI").toInt()) }
        mBinding?.rangeSlider?.valueTo = maxSpeed?.toFloat() ?: 256f
        // setText on the edit fields fires any text watchers already attached, and those write the
        // same LO, HI and SP values back.
        val min = ConfigurationOperations.getInstance().getVariableData("LO")
        val max = ConfigurationOperations.getInstance().getVariableData("HI")
        mBinding?.rangeSlider?.setValues(min.toFloat(), max.toFloat())
        mBinding?.etMinimumDisplaySpeed?.setText(String.format(Locale.US, "%d", min))
        mBinding?.etMaximumDisplaySpeed?.setText(String.format(Locale.US, "%d", max))
        mBinding?.etSpeedLimit?.setText(
            String.format(
                Locale.US,
                "%d",
                ConfigurationOperations.getInstance().getVariableData("SP")
            )
        )
    }

    /**
     * Called with true from onViewCreated. Every section except ground tracking needs an explicit
     * true support flag, while ground tracking only needs support not to be false, so a null radar
     * leaves ground tracking enabled.
     */
    internal fun setAffectedControllersForTargetList(shouldEnable: Boolean) {
        mBinding?.clDetectionSensitivity?.let { setEnabledStateAndAlphaForViewGroup(it, shouldEnable) }
        mBinding?.clSpeedUnits?.let { setEnabledStateAndAlphaForViewGroup(it, shouldEnable) }
        if (shouldEnable) dr600Radar?.unitsTypeForDr600?.let {
            mBinding?.spUnit?.setSelection(
                it.ordinal
            )
        }
        mBinding?.clGroundTrackingOptions?.let {
            setEnabledStateAndAlphaForViewGroup(
                it,
                shouldEnable && dr600Radar?.isGroundSpeedSupported() != false
            )
        }
        mBinding?.clDetectionDirection?.let {
            setEnabledStateAndAlphaForViewGroup(
                it,
                shouldEnable && dr600Radar?.isDetDirectionSupported == true
            )
        }
        mBinding?.clSlowSpeedTargetsFilter?.let {
            setEnabledStateAndAlphaForViewGroup(
                it,
                shouldEnable && dr600Radar?.isSlowFltSupported == true
            )
        }
    }

    /**
     * The spinner shows the default filter first, then ground-speed tracking and demo only when
     * supported, so one position can stand for different filters on different radars.
     */
    private fun setOperationModeDropDown() {
        dr600Radar?.let {
            // Each filter constant is masked to its low 16 bits so it compares equal with the mode
            // value read from the radar.
            sfIndexToValueMap = mutableListOf(ValueStringItem(it.DR600_SF_FILTER_DEFAULT.toInt().and(0xFFFF), getString(
                R.string.speed_measurement)))
            if (it.isRadarGroundSpeedDisplaySupported) {
                sfIndexToValueMap.add(ValueStringItem(it.DR600_SF_FILTER_GROUND_SPEED.toInt().and(0xFFFF), getString(
                    R.string.speed_measurement_with_ground_speed_tracking)))
            }
            if (it.isDemoModeSupport()) {
                sfIndexToValueMap.add(ValueStringItem(it.DR600_SF_FILTER_DEMO.toInt().and(0xFFFF),getString(
                    R.string.demo_mode)))
            }
        }
        this.context?.let { context ->
            mBinding?.spOperationMode?.adapter =
                ArrayAdapter(context, android.R.layout.simple_spinner_item, sfIndexToValueMap)
                    .apply { setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item) }
        }
        // -1 matches no entry because every stored value is masked to zero or more, so an unknown
        // mode or a missing radar leaves the spinner at its first item.
        val pos = dr600Radar?.getGroundSpeedTrackingFilteringMode()?:-1
        sfIndexToValueMap.indices.forEach { index ->
            if (sfIndexToValueMap[index].value == pos) mBinding?.spOperationMode?.setSelection(index)
        }
    }

    /**
     * The listener is attached from the onDelayed callback rather than right away, after initGUI
     * has already set the selection.
     */
    private fun setSpUnitsListener() {
        mBinding?.spUnit?.onDelayed {
            mBinding?.spUnit?.onItemSelectedListener = SpUnitItemSelectedListener(this)
        }
    }

    private fun setSpOperationModeListener() {
        mBinding?.spOperationMode?.onDelayed {
            mBinding?.spOperationMode?.onItemSelectedListener = SpOperationModeItemSelectedListener(
                this
            )
        }
    }

    /**
     * The facing choice drives the direction buttons: backward-facing checks outgoing and
     * forward-facing checks incoming, which in turn fire those buttons' own listeners and MO
     * updates.
     */
    private fun setRbBackwardFacingListener() {
        mBinding?.rbBackwardFacing?.onDelayed {
            mBinding?.rbBackwardFacing?.setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
                if (isChecked) {
                    mBinding?.rbOutgoing?.isChecked = true
                } else {
                    mBinding?.rbIncoming?.isChecked = true
                }
            }
        }
    }

    /**
     * Toggles the ground-speed strict correction bit in MD.
     */
    private fun setCbGroundTrackingListener() {
        mBinding?.cbGroundTracking?.onDelayed {
            mBinding?.cbGroundTracking?.setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
                updateGroundTrackingVariable(
                    isChecked
                )
            }
        }
    }

    /**
     * Moving either thumb rewrites both LO and HI. The text fields are refreshed only when their
     * parsed value differs, which avoids a setText that would re-trigger the field watchers.
     */
    private fun rangeSlideValueChangeListener() {
        mBinding?.rangeSlider?.onDelayed {
            mBinding?.rangeSlider?.addOnChangeListener { slider: RangeSlider, _: Float, _: Boolean ->
                val values = slider.values
                // A RangeSlider here holds two values: index 0 is the lower thumb and index 1 the
                // upper.
                val minValue = values[0]
                val maxValue = values[1]
                if (mBinding?.etMinimumDisplaySpeed?.text.toString().toFloatOrNull() != minValue) mBinding?.etMinimumDisplaySpeed?.setText(String.format(Locale.US, "%d", minValue.toInt()))
                if (mBinding?.etMaximumDisplaySpeed?.text.toString().toFloatOrNull() != maxValue) mBinding?.etMaximumDisplaySpeed?.setText(String.format(Locale.US, "%d", maxValue.toInt()))
                // Thumb values are truncated to whole numbers before being stored, for example
                // 42.7 becomes 42.
                ConfigurationOperations.getInstance().setUpdatedData("LO", minValue.toInt().toShort())
                ConfigurationOperations.getInstance().setUpdatedData("HI", maxValue.toInt().toShort())
            }
        }
    }

    /**
     * Speed-limit text changes are written to SP by the attached watcher.
     */
    private fun speedLimitETListener() {
        mBinding?.etSpeedLimit?.onDelayed {
            mBinding?.etSpeedLimit?.addTextChangedListener(SpeedLimitTextWatcher(this))
        }
    }

    /**
     * The minimum field writes LO only; it never moves the slider back.
     */
    private fun setEtMinDisplaySpeedListener() {
        mBinding?.etMinimumDisplaySpeed?.onDelayed {
            mBinding?.etMinimumDisplaySpeed?.addTextChangedListener(
                MinDisplaySpeedTextWatcher(this)
            )
        }
    }

    private fun setEtMaxDisplaySpeedListener() {
        mBinding?.etMaximumDisplaySpeed?.onDelayed {
            mBinding?.etMaximumDisplaySpeed?.addTextChangedListener(
                MaxDisplaySpeedTextWatcher(this)
            )
        }
    }

    /**
     * Keeps three things in step: the percentage label, the number field and ST. The field is
     * rewritten only when it differs, which stops the loop with DetectionSensitivityTextWatcher
     * that sets the slider from the field.
     */
    private fun setSlDetectionSensitivityListener() {
        mBinding?.slDetectionSensitivitySeekBar?.onDelayed {
            mBinding?.slDetectionSensitivitySeekBar?.addOnChangeListener { _, value, _ ->
                mBinding?.tvSeekbarPercentage?.text = String.format(Locale.US, "%d", value.toInt())
                // A field holding "55" while the slider reports 55.0 is left alone, so no text
                // event fires.
                if (mBinding?.etDetectionSensitivity?.text.toString().toIntOrNull() != value.toInt()) {
                    mBinding?.etDetectionSensitivity?.setText(
                        String.format(Locale.US, "%d", value.toInt())
                    )
                }
                // The radar stores the maximum sensitivity as 99
                if (value.toInt() == 100) ConfigurationOperations.getInstance()
                    .setUpdatedData("ST", 99.toShort())
                else ConfigurationOperations.getInstance()
                    .setUpdatedData("ST", value.toInt().toShort())
            }
        }
    }

    /**
     * Typing in the field moves the slider, and the slider listener is what actually writes ST.
     */
    private fun setEtDetectionListener() {
        mBinding?.etDetectionSensitivity?.onDelayed {
            mBinding?.etDetectionSensitivity?.addTextChangedListener(
                DetectionSensitivityTextWatcher(this)
            )
        }
    }

    /**
     * Toggles the range-boost bit in MD.
     */
    private fun setCbRangeBoostListener() {
        mBinding?.cbRangeBoost?.onDelayed {
            mBinding?.cbRangeBoost?.setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
                updateRangeBoostEnabled(
                    isChecked
                )
            }
        }
    }

    private fun setRbDirIncomingListener() {
        mBinding?.rbIncoming?.onDelayed {
            // Warns when incoming loses its check while outgoing is checked and enabled and
            // statistics are on; the dialog's No button re-checks incoming.
            mBinding?.rbIncoming?.setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
                if (!isChecked && mBinding?.rbOutgoing?.isChecked == true && mBinding?.rbOutgoing?.isEnabled == true && dr600Radar?.isStatsEn == true)
                    showWarningDialog()
            }
        }
    }

    /**
     * Checked sets the direction bit in MO and unchecked clears it, so leaving outgoing for
     * incoming or bidirectional clears it.
     */
    private fun setRbDirOutgoingListener() {
        mBinding?.rbOutgoing?.onDelayed {
            mBinding?.rbOutgoing?.setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
                updateDetectionDirection(isChecked)
            }
        }
    }

    /**
     * Checked sets the bidirectional bit in MD; choosing either other direction button clears it
     * through this same listener.
     */
    private fun setRbBiDirectionListener() {
        mBinding?.rbBidirectional?.onDelayed {
            mBinding?.rbBidirectional?.setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
                updateBiDirection(isChecked)
            }
        }
    }

    /**
     * Each target button writes its mode through setTargetSpeed. Fastest and strongest re-enable
     * the direction section and lock the ground tracking buttons, while ground does the reverse.
     */
    private fun setTargetRadioGroupListener() {
        mBinding?.rgSelectTarget?.onDelayed {
            mBinding?.rgSelectTarget?.setOnCheckedChangeListener { _: RadioGroup?, checkedId: Int ->
                if (checkedId == mBinding?.rbFastest?.id) {
                    setTargetSpeed(1)
                    toggleRgGroundTrackingOptions(false)
                    mBinding?.clDetectionDirection?.let {
                        setEnabledStateAndAlphaForViewGroup(
                            it,
                            true
                        )
                    }
                } else if (checkedId == mBinding?.rbStrongest?.id) {
                    setTargetSpeed(0)
                    toggleRgGroundTrackingOptions(false)
                    mBinding?.clDetectionDirection?.let {
                        setEnabledStateAndAlphaForViewGroup(
                            it,
                            true
                        )
                    }
                } else if (checkedId == mBinding?.rbGround?.id) {
                    // Ground mode fixes the direction, so the direction section is dimmed while
                    // the facing buttons become usable.
                    setTargetSpeed(2)
                    toggleRgGroundTrackingOptions(true)
                    mBinding?.clDetectionDirection?.let {
                        setEnabledStateAndAlphaForViewGroup(
                            it,
                            false
                        )
                    }
                }
            }
        }
    }

    /**
     * Toggles the slow-filter bit in MO.
     */
    private fun setCbFavourRejectionListener() {
        mBinding?.cbFavorRejection?.onDelayed {
            mBinding?.cbFavorRejection?.setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
                updateSlowFilterEnabled(
                    isChecked
                )
            }
        }
    }

    /**
     * Toggles the tuning-fork bit in MO.
     */
    private fun setCbPickupTuningForkListener() {
        mBinding?.cbPickupTuningFork?.onDelayed {
            mBinding?.cbPickupTuningFork?.setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
                updateTuningFork(
                    isChecked
                )
            }
        }
    }

    /**
     * Yes keeps outgoing as chosen. No re-checks incoming, which unchecks outgoing, so its
     * listener clears the MO direction bit.
     */
    private fun showWarningDialog() {
        context?.let { ctx ->
            AlertDialog.Builder(ctx).let {
                it.setTitle(getString(R.string.warning))
                it.setMessage(getString(R.string.dr600_stat_disabled_warnig))
                it.setPositiveButton(getString(R.string.yes)) { dialog: DialogInterface, _: Int -> dialog.dismiss() }
                // Re-checking incoming fires the group's listeners in the usual way.
                it.setNegativeButton(getString(R.string.no)) { dialog: DialogInterface, _: Int ->
                    mBinding?.rbIncoming?.isChecked = true
                    dialog.dismiss()
                }
            }.create().show()
        }
    }

    /**
     * Does nothing unless the radar supports the slow filter and an MO variable exists.
     */
    private fun updateSlowFilterEnabled(slowFiltEnabled: Boolean) {
        val isSupported = dr600Radar?.isSlowFltSupported == true
        // The MO word is read fresh from ConfigurationOperations on each toggle, so earlier
        // unsaved edits to other MO bits are kept.
        if (isSupported && RadarConfigs.getInstance().isExist("MO")) {
            val updateTargetTravel = ConfigurationOperations.getInstance().getVariableData("MO")
            var flag = dr600Radar?.MO_SLOWFLT_FLAG
            if (flag == null) flag = 0
            var data: Short
            // Set with OR and clear with AND of the inverse. For example, MO 0x0012 with flag
            // 0x0010 becomes 0x0002 when cleared. A null flag becomes 0, which leaves MO unchanged
            // either way.
            if (slowFiltEnabled) {
                data =
                    (updateTargetTravel.toInt() or flag).toShort()
            } else {
                data =
                    (updateTargetTravel.toInt() and flag.inv()).toShort()
            }
            ConfigurationOperations.getInstance().setUpdatedData("MO", data)
        }
    }

    /**
     * Same read-modify-write on MO as the slow filter, for the tuning-fork bit, and only when that
     * mode is supported.
     */
    private fun updateTuningFork(tuningForkModeEnabled: Boolean) {
        val isSupported = dr600Radar?.isTuningForkModeSupported() == true
        if (isSupported && RadarConfigs.getInstance().isExist("MO")) {
            val updateTargetTravel = ConfigurationOperations.getInstance().getVariableData("MO")
            var flag = dr600Radar?.MO_TUNEFORK_FLAG
            if (flag == null) flag = 0
            var data: Short
            if (tuningForkModeEnabled) {
                data =
                    (updateTargetTravel.toInt() or flag).toShort()
            } else {
                data =
                    (updateTargetTravel.toInt() and flag.inv()).toShort()
            }
            ConfigurationOperations.getInstance().setUpdatedData("MO", data)
        }
    }

    /**
     * Same MO pattern for the direction bit, and only when direction control is supported.
     */
    private fun updateDetectionDirection(detectionDirection: Boolean) {
        val isSupported = dr600Radar?.isDetDirectionSupported == true
        if (isSupported && RadarConfigs.getInstance().isExist("MO")) {
            val updateTargetTravel = ConfigurationOperations.getInstance().getVariableData("MO")
            var flag = dr600Radar?.MO_DIR_FLAG
            if (flag == null) flag = 0
            val data: Short = if (detectionDirection) {
                (updateTargetTravel.toInt() or flag).toShort()
            } else {
                (updateTargetTravel.toInt() and flag.inv()).toShort()
            }
            ConfigurationOperations.getInstance().setUpdatedData("MO", data)
        }
    }

    /**
     * The MD variable is checked before support, and either one missing makes the call a no-op.
     */
    private fun updateBiDirection(biDirectionEnabled: Boolean) {
        if (RadarConfigs.getInstance().isExist("MD")) {
            val isSupported = dr600Radar?.isBiDirectionalSupported() == true
            if (isSupported) {
                val updateTargetTravel = ConfigurationOperations.getInstance().getVariableData("MD")
                var flag = dr600Radar?.MD_BIDIR_FLAG
                if (flag == null) flag = 0
                val data: Short = if (biDirectionEnabled) {
                    (updateTargetTravel.toInt() or flag).toShort()
                } else {
                    (updateTargetTravel.toInt() and flag.inv()).toShort()
                }
                ConfigurationOperations.getInstance().setUpdatedData("MD", data)
            }
        }
    }

    /**
     * Unlike the MO updates, this only needs MD to exist; there is no support check.
     */
    private fun updateRangeBoostEnabled(rangeBoostEnabled: Boolean) {
        if (RadarConfigs.getInstance().isExist("MD")) {
            val updateTargetTravel = ConfigurationOperations.getInstance().getVariableData("MD")
            var flag = dr600Radar?.MD_RANGE_BOOST_FLAG
            if (flag == null) flag = 0
            val data: Short
            if (rangeBoostEnabled) {
                data =
                    (updateTargetTravel.toInt() or flag).toShort()
            } else {
                data =
                    (updateTargetTravel.toInt() and flag.inv()).toShort()
            }
            ConfigurationOperations.getInstance().setUpdatedData("MD", data)
        }
    }

    /**
     * Writes the strict-correction bit into MD under the same rules as range boost.
     */
    private fun updateGroundTrackingVariable(isEnabled: Boolean) {
        if (RadarConfigs.getInstance().isExist("MD")) {
            val updateTargetTravel = ConfigurationOperations.getInstance().getVariableData("MD")
            var flag = dr600Radar?.MD_DOPPLER_GSSTRICT_FLAG
            if (flag == null) flag = 0
            var data: Short
            if (isEnabled) {
                data =
                    (updateTargetTravel.toInt() or flag).toShort()
            } else {
                data =
                    (updateTargetTravel.toInt() and flag.inv()).toShort()
            }
            ConfigurationOperations.getInstance().setUpdatedData("MD", data)
        }
    }

    /**
     * Writes the target mode into SF. Ground-capable radars replace the bits under the
     * display-select mask with the mode number, and other radars use bit 0 only.
     */
    private fun setTargetSpeed(selectedItemSpinner: Int) {
        val updateTargetTravel = ConfigurationOperations.getInstance().getVariableData("SF")
        val isRadarGroundSpeedDisplaySupported =
            dr600Radar?.isRadarGroundSpeedDisplaySupported == true
        var flag: Int
        // For example, if SF has bits set under the mask and ground (2) is picked, those bits are
        // first cleared and then 2 is added.
        if (isRadarGroundSpeedDisplaySupported) {
            // Replace the display selection bits with the chosen target mode
            flag = dr600Radar?.DR600_SF_DISPSELECT_MASK?.toInt() ?: 0
            var newSf = (updateTargetTravel.toInt() and flag.inv())
            flag = selectedItemSpinner
            newSf += flag
            ConfigurationOperations.getInstance().setUpdatedData("SF", newSf.toShort())
        } else {
            // This branch ignores the argument and reads the checked radio button instead.
            val checked = mBinding?.rgSelectTarget?.checkedRadioButtonId == mBinding?.rbFastest?.id
            var data: Short
            if (checked) {
                data = (1 or updateTargetTravel.toInt()).toShort()
            } else {
                // -2 has every bit set except bit 0, so this clears only the fastest bit; 0x0007
                // becomes 0x0006.
                data = (-2 and updateTargetTravel.toInt()).toShort()
            }
            ConfigurationOperations.getInstance().setUpdatedData("SF", data)
        }
    }

    /**
     * Called from SpUnitItemSelectedListener. It does nothing when the radar has no UN variable.
     */
    internal fun updateUnitValue() {
        var UNValue: Short
        if (RadarConfigs.getInstance().isExist("UN")) {
            UNValue = ConfigurationOperations.getInstance().getVariableData("UN")
            // Keep the upper byte, the lower byte holds the selected unit
            val UNValueSecondByte = UNValue.toInt().and(0xFFFF).and(0xFF00)
            // Example: UN 0x0302 with position 1 becomes 0x0301. A missing spinner writes 0 into
            // the low byte.
            UNValue = (UNValueSecondByte or (mBinding?.spUnit?.selectedItemPosition ?: 0)).toShort()
            ConfigurationOperations.getInstance().setUpdatedData("UN", UNValue)
        }
    }

    /**
     * true hides the display-speed controls and shows a message built from a page-name string:
     * display setup on PNL18 radars, detection limits setup otherwise.
     */
    private fun setDetectionLimitsVisibility(isChecked: Boolean) {
        if (isChecked) {
            mBinding?.clDisplaySpeed?.visibility = View.GONE
            mBinding?.clDetectionHide?.visibility = View.VISIBLE
            if (dr600Radar?.isPNL18Enabled == true) {
                mBinding?.tvDetectionHide?.text = getString(
                    R.string.page_visible_message,
                    getString(R.string.display_setup_)
                )
            } else {
                mBinding?.tvDetectionHide?.text = getString(
                    R.string.page_visible_message,
                    getString(R.string.detection_limits_setup)
                )
            }
        } else {
            mBinding?.clDisplaySpeed?.visibility = View.VISIBLE
            mBinding?.clDetectionHide?.visibility = View.GONE
        }
    }

    /**
     * Receives the entry's value, not its spinner position. It writes SF as that value shifted by
     * DR600_SF_FILTER_SHIFT plus the current SF with the SF_DOPPLER_GSMODE bits cleared.
     */
    internal fun updateOperationModeVariable(selectOptionIndex: Int) {
        if (RadarConfigs.getInstance().isExist("SF")) {
            val selectFastPos = dr600Radar?.MD_DOPPLER_GSSTRICT_FLAG
            // Without a radar the shift is 0 and the mask is 0, so the argument is simply added to
            // the unchanged SF.
            val filterShift = (dr600Radar?.DR600_SF_FILTER_SHIFT?.toInt() ?: 0).and(0xFFFF)
            val gsModeMask = dr600Radar?.SF_DOPPLER_GSMODE ?: 0u
            ConfigurationOperations.getInstance().getVariableData("SF")


            var data = (selectOptionIndex shl filterShift)

            data += (ConfigurationOperations.getInstance()
                .getVariableData("SF").toInt().and(gsModeMask.toInt().inv()))

            ConfigurationOperations.getInstance().setUpdatedData("SF", data.toShort())
        }
    }

    /**
     * Disables every descendant view recursively. Leaf views are dimmed to 0.5 alpha when
     * disabled, and ConstraintLayouts or a first child keep 1.0, because a parent's alpha
     * multiplies into its children and would otherwise dim them twice.
     */
    internal fun setEnabledStateAndAlphaForViewGroup(viewGroup: ViewGroup, isEnabled: Boolean) {
        for (i in 0 until viewGroup.childCount) {
            val currentChild = viewGroup.getChildAt(i)
            currentChild.isEnabled = isEnabled
            // Enabled state is set on the group too, but the group's children are still handled by
            // the recursive call.
            if (currentChild is ViewGroup) {
                // Nested layouts and the first child (the header) stay fully opaque
                if (currentChild is ConstraintLayout || i == 0) {
                    currentChild.alpha = 1.0f
                } else {
                    currentChild.alpha = if (isEnabled) 1.0f else 0.5f
                }
                setEnabledStateAndAlphaForViewGroup(currentChild, isEnabled)
            } else {

                currentChild.alpha = if (isEnabled) 1.0f else 0.5f
            }
        }
    }
    /**
     * The unit labels are listed in the order that speedLimitUnits needs.
     */
    companion object {
        const val MPH = "mph"
        const val KMH = "km/h"
        const val FPS = "Feet per sec"
        const val MPS = "Meter per sec"

        @JvmStatic
        fun newInstance(): DR600DetectionAndUnitsFragment = DR600DetectionAndUnitsFragment()
    }
    /**
     * Scoped to the activity, so every fragment of that activity shares the same checkbox state;
     * it is first used in onViewCreated.
     */
    private val sharedViewModel by activityViewModels<SharedViewModel>()
}

/**
 * Ignores the position it is given; updateUnitValue reads the spinner's own selection.
 */
private class SpUnitItemSelectedListener(private val fragment: DR600DetectionAndUnitsFragment) :
    AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        fragment.updateUnitValue()
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}
}

/**
 * Translates the spinner position into the filter value before writing; a position outside the
 * list writes nothing.
 */
private class SpOperationModeItemSelectedListener(private val fragment: DR600DetectionAndUnitsFragment) :
    AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        fragment.sfIndexToValueMap.getOrNull(position)?.let { fragment.updateOperationModeVariable(it.value) }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}
}

/**
 * Writes SP from the speed-limit text. Empty or non-numeric text is ignored, and toShort wraps
 * large numbers, so 70000 would be stored as 4464.
 */
private class SpeedLimitToSpTextWatcher(private val fragment: DR600DetectionAndUnitsFragment) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        s?.toString()?.toIntOrNull()?.let {
            ConfigurationOperations.getInstance().setUpdatedData("SP", it.toShort())
        }
    }
}

/**
 * Writes LO from typed text under the same parsing and wrap rules; the range slider is not moved.
 */
private class MinDisplaySpeedTextWatcher(private val fragment: DR600DetectionAndUnitsFragment) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        s?.toString()?.toIntOrNull()?.let {
            ConfigurationOperations.getInstance().setUpdatedData("LO", it.toShort())
        }
    }
}

/**
 * Writes HI from typed text under the same rules as LO.
 */
private class MaxDisplaySpeedTextWatcher(private val fragment: DR600DetectionAndUnitsFragment) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        s?.toString()?.toIntOrNull()?.let {
            ConfigurationOperations.getInstance().setUpdatedData("HI", it.toShort())
        }
    }
}

/**
 * Moves the slider from typed text and leaves the ST write to the slider listener.
 */
private class DetectionSensitivityTextWatcher(private val fragment: DR600DetectionAndUnitsFragment) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // Empty or non-numeric text returns early, so the slider keeps its last value.
        val slider = fragment.mBinding?.slDetectionSensitivitySeekBar ?: return
        val value = s?.toString()?.toIntOrNull()?.toFloat() ?: return
        // The slider throws for values outside its range
        if (value >= slider.valueFrom && value <= slider.valueTo && value != slider.value) {
            slider.value = value
        }
    }
}
