/*
 * A fragment that shows an SS400 radar's hardware I/O settings and writes each user change back as
 * a new value for a named configuration entry. onCreateView inflates the binding. onViewCreated
 * calls initGUI, which fills the widgets from SS400Operations' radarReference, and only then
 * registers the listeners. Most listeners read the current packed word ("IO", "MD", "MO") from
 * ConfigurationOperations, set or clear one bit field using masks and shifts taken from
 * radarReference, and store the result with setUpdatedData. A view model shared with the parent
 * fragment carries the radar mode and the show-GUI checkbox state. Every binding access is
 * null-safe because mBinding is cleared in onDestroyView.
 */
package com.prilavan.radarsync.fragments.ss400

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Spinner
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.prilavan.radarsync.R
import com.prilavan.radarsync.comms.DeviceMgr
import com.prilavan.radarsync.comms.utils.onDelayed
import com.prilavan.radarsync.controllers.ConfigurationOperations
import com.prilavan.radarsync.controllers.SS400Operations
import com.prilavan.radarsync.databinding.FragmentSS400HardwareIOConfigBinding
import com.prilavan.radarsync.helpers.SharedViewModel
import com.prilavan.radarsync.helpers.Utils
import com.prilavan.radarsync.model.RadarTypeEnum
import com.prilavan.radarsync.model.radars.BaseRadar
import com.prilavan.radarsync.model.radars.DopplerRadarGenerics
import com.prilavan.radarsync.model.radars.RadarConfigs
import com.prilavan.radarsync.model.radars.RadarManager
import java.nio.charset.StandardCharsets
import java.util.concurrent.CountDownLatch

class SS400HardwareIOConfigFragment : Fragment() {
    /**
     * Scoped to the parent fragment, so sibling fragments under the same parent get the same
     * SharedViewModel instance.
     */
    private val sharedViewModel: SharedViewModel by viewModels({ requireParentFragment() })

    /**
     * Array order matters: initGUI selects by the radar's numeric trigger mode used as a position,
     * so position 0 ("None") stands for mode 0.
     */
    private val spinnerValues =
        arrayOf(NONE, DISPLAYED_TARGET_ABOVE_SPEED_LIMIT, DISPLAYED_TARGET_BELOW_SPEED_LIMIT, ANY_DISPLAYED_TARGET)
    /**
     * Selected by position from trigOp1Dir/trigOp2Dir, so the order must match those numeric
     * values.
     */
    private val directionValues = arrayOf(INCOMING, OUTGOING, BIDIRECTIONAL)
    /**
     * Selected by position from trigOp1BlinkMode()/trigOp2BlinkMode() when blink mode is
     * supported.
     */
    private val blinkModeValues = arrayOf(ANY_SPEED, ABOVE_SPEED_LIMIT, BELOW_SPEED_LIMIT)
    /**
     * The stored blink state is the position plus one, and 0 means blinking is off. For example,
     * "Blink Odd" at position 1 is stored as 2.
     */
    private val blinkPhaseValues = arrayOf(BLINK_EVEN, BLINK_ODD)
    /**
     * Holds the latest value from the shared view model's mode LiveData. It stays null until the
     * first emission, and onResume skips its update while it is null.
     */
    private var radarMode: RadarModeChanged? = null

    /**
     * Valid only between onCreateView and onDestroyView. It is internal rather than private, so
     * other classes in the module can reach it.
     */
    internal var mBinding: FragmentSS400HardwareIOConfigBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mBinding = FragmentSS400HardwareIOConfigBinding.inflate(inflater,container,false)
        return mBinding?.root
    }

    /**
     * Reapplies the microwave-transmitter checkbox from the shared mode. A mode value of 2 forces
     * the box checked. Any other value mirrors the radar's disableMicrowaveTx(), and false is used
     * when there is no radar reference.
     */
    override fun onResume() {
        super.onResume()
        radarMode?.let {
            val currentMode=it.valueStringItem.value
            if (currentMode == 2) {
                mBinding?.cbMicrowaveTransmitter?.isChecked=true
            } else{
                mBinding?.cbMicrowaveTransmitter?.isChecked=(SS400Operations.getInstance()?.radarReference?.disableMicrowaveTx())?:false
            }
            // Enablement and label dimming follow the mode object's isEnabled, which overrides the
            // enablement initGUI derived from isDisableMicrowaveSupported().
            mBinding?.cbMicrowaveTransmitter?.isEnabled=it.isEnabled
            mBinding?.tvMicrowaveTransmitter?.alpha=if(it.isEnabled) 1f else .5f
        }
    }
    /**
     * initGUI runs first so the checked states it sets programmatically happen before any
     * checked-change listener is registered, and so they are not written back as edits.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initGUI()

        btSetReadSupplyVoltageListener()
        setEtOutputHoldTimeListener()
        setCbActiveHighListener()
        setCbActiveHigh2Listener()
        setCbPmwListener()
        setCbPmw2Listener()
        setCbEnableBlinkListener()
        setCbEnableBlink2Listener()
        setSpTriggerEventListener()
        setSpTriggerDirectionListener()
        setSpBlinkModeListener()
        setSpBlinkMode2Listener()
        setSpTriggerEvent2Listener()
        setSpTriggerDirection2Listener()
        setCbEnableShutdownListener()
        setCbMicrowaveTransmitterListener()
        setRbAlwaysOnListener()
        setRbPhotoResistorListener()
        setRbTriggerGreaterListener()
        setEtBrightnessListener()
        setBtPnl10TestLedListener()
        setBtLedOffListener()
        setCbShowGuiListener()
        setSpBlinkPhaseListener()
        setSpBlinkPhase2Listener()

        // Observed with this view's lifecycle as owner, so the observers go with the view.
        sharedViewModel.radarModeChanged.observe(viewLifecycleOwner) {
            radarMode=it
        }

        // Only a true value is acted on, so unchecking elsewhere never unchecks this box. When
        // this box itself reports true, the value comes back here, but setting an already checked
        // box raises no new change event.
        sharedViewModel.checkboxChecked.observe(viewLifecycleOwner) { isChecked ->
            if(mBinding!=null) {
                if (isChecked) {
                    mBinding?.cbShowGUI?.isChecked = true
                }
            }
        }

        // The brightness field is pre-filled from a string resource only for PNL10 radars.
        // Otherwise the field keeps the layout's text.
        if(SS400Operations.getInstance()?.radarReference?.isPNL10Enabled() == true){
            mBinding?.etBrightness?.setText(getString(R.string._35))
        }

    }

    /**
     * The two blink-phase listeners were built with a reference to this fragment, and they are
     * detached before the binding is released.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mBinding?.spBlinkPhase?.onItemSelectedListener=null
        mBinding?.spBlinkPhase2?.onItemSelectedListener=null
        mBinding=null
    }

    /**
     * Adapters are installed before any setSelection calls below, because selecting a position
     * needs the adapter in place. Later blocks may override states set earlier; the light-sensor
     * group, for example, is decided again near the end.
     */
    private fun initGUI(){
        initializeDropDowns()
        val radarRef=SS400Operations.getInstance()?.radarReference
        if(radarRef?.isTempVoltageReadingSupported()==true) {
            setSupplyVoltageView(true, 1f)
        }else{
            setSupplyVoltageView(false, 0.5f)
        }

        // With PNL10 enabled, the trigger and connector groups follow the radar's capabilities.
        // Without it, the connector and test-LED groups are disabled.
        if(radarRef != null && radarRef.isPNL10Enabled()){
            mBinding?.clTriggerOutputConfiguration?.let {
                setEnabledStateAndAlphaForViewGroup(it, radarRef.isTriggerOutputsConfigurable())
            }
            mBinding?.clPnl10ConnectorOption?.let {
                setEnabledStateAndAlphaForViewGroup(it, radarRef.isPNL10SplitStrbSupported())
            }
            // The two radio buttons are set as complements of isPNL10SplitStrbEn(), so exactly one
            // of them is checked.
            mBinding?.rbTriggerGreater?.isChecked=radarRef.isPNL10SplitStrbEn()
            mBinding?.rb3rdDigit?.isChecked=!radarRef.isPNL10SplitStrbEn()
            mBinding?.tvTriggerOutputConfiguration?.alpha=1f
        }else{
            mBinding?.clPnl10ConnectorOption?.let {
                setEnabledStateAndAlphaForViewGroup(it, false)
            }
            mBinding?.clTestLed?.let {
                setEnabledStateAndAlphaForViewGroup(it, false)
            }
        }
        // The checkbox shows the inverse of trigOp1ActiveLow(). With no radar reference the elvis
        // gives true, so the box ends up unchecked.
        mBinding?.cbActiveHigh?.isChecked = !(radarRef?.trigOp1ActiveLow() ?: true)
        // The hold time, PWM, blink and trigger selections are loaded only when the trigger
        // outputs are configurable. Otherwise those widgets keep their layout defaults.
        if(radarRef != null && radarRef.isTriggerOutputsConfigurable()){
            mBinding?.etOutputHoldTime?.setText("${RadarConfigs.getInstance().getDataValueObjectFromName("HT").data}")
            mBinding?.cbActiveHigh2?.isChecked = !radarRef.trigOp2ActiveLow()
            mBinding?.cbEnablePMW?.isChecked = radarRef.trigOp1EnPMW()
            mBinding?.cbEnablePMW2?.isChecked = radarRef.trigOp2EnPMW()
            // A blink state of 0 means off. A non-zero state N selects phase position N−1; for
            // example, state 2 selects "Blink Odd".
            if (radarRef.trigOp1BlinkState == 0) {
                mBinding?.spBlinkMode?.isEnabled=false
                mBinding?.cbEnableBlink?.isChecked=false
                mBinding?.spBlinkPhase?.isEnabled=false
                mBinding?.spBlinkPhase?.setSelection(0)
            } else {
                mBinding?.spBlinkMode?.isEnabled=true
                mBinding?.spBlinkPhase?.setSelection(radarRef.trigOp1BlinkState - 1)
                mBinding?.cbEnableBlink?.isChecked=true
                mBinding?.spBlinkPhase?.isEnabled=true
            }
            mBinding?.spTriggerEvent?.setSelection(radarRef.trigOp1Mode)
            mBinding?.spTriggerDirection?.setSelection(radarRef.trigOp1Dir)
            // Same mapping for output 2, using trigOp2BlinkState.
            if (radarRef.trigOp2BlinkState == 0) {
                mBinding?.spBlinkMode2?.isEnabled=false
                mBinding?.cbEnableBlink2?.isChecked=false
                mBinding?.spBlinkMode2?.setSelection(0)
                mBinding?.spBlinkPhase2?.isEnabled=false
            } else {
                mBinding?.spBlinkMode2?.isEnabled=true
                mBinding?.spBlinkPhase2?.setSelection(radarRef.trigOp2BlinkState - 1)
                mBinding?.cbEnableBlink2?.isChecked=true
                mBinding?.spBlinkPhase2?.isEnabled=true
            }
            mBinding?.spTriggerEvent2?.setSelection(radarRef.trigOp2Mode)
            mBinding?.spTriggerDirection2?.setSelection(radarRef.trigOp2Dir)
            // This overrides the blink-mode enablement set just above. Without blink-mode support,
            // both mode spinners stay disabled even when blinking is on.
            if(radarRef.isTriggerBlinkModeSupported()) {
                mBinding?.spBlinkMode?.isEnabled=radarRef.trigOp1BlinkState!=0
                mBinding?.spBlinkMode2?.isEnabled=radarRef.trigOp2BlinkState!=0
                mBinding?.spBlinkMode?.setSelection(radarRef.trigOp1BlinkMode())
                mBinding?.spBlinkMode2?.setSelection(radarRef.trigOp2BlinkMode())
            }else{
                mBinding?.spBlinkMode?.isEnabled=false
                mBinding?.spBlinkMode2?.isEnabled=false
            }
        }
        // With no radar reference, both elvis defaults are true, so the shutdown box is enabled
        // and checked.
        mBinding?.cbEnableShutdown?.isEnabled=radarRef?.islowVPwrDnSupported() ?: true
        mBinding?.cbEnableShutdown?.isChecked=radarRef?.lowVPwrDnEn()?:true
        // With no radar reference, the box is enabled and checked while its label is still dimmed
        // to 0.5, because the alpha test needs an explicit true.
        mBinding?.cbMicrowaveTransmitter?.isEnabled=radarRef?.isDisableMicrowaveSupported()?:true
        mBinding?.tvMicrowaveTransmitter?.alpha=if(radarRef?.isDisableMicrowaveSupported()==true) 1f else .5f
        mBinding?.cbMicrowaveTransmitter?.isChecked=radarRef?.disableMicrowaveTx()?:true
        // This result is replaced by the PNL10-dependent block further down, which decides the
        // group's final state.
        mBinding?.clExternalLightSensor?.let {
            setEnabledStateAndAlphaForViewGroup(it, radarRef?.isLightSensorSupported()?:false)
        }
        // The IC and photo-resistor radio buttons are set as complements of lightSensorIsLDR().
        if(radarRef != null && radarRef.isLightSensorSupported()){
            mBinding?.rbLightSensorIc?.isEnabled=radarRef.isLightSensorTypeSupported()
            mBinding?.rbLightSensorIc?.isChecked=!(radarRef.lightSensorIsLDR())
            mBinding?.rbPhotoResistor?.isChecked=(radarRef.lightSensorIsLDR())
        }
        mBinding?.clRS232InterfaceEnableMode?.let {
            setEnabledStateAndAlphaForViewGroup(it, radarRef?.isRS232PwrConfigurable() ?: false)
        }
        // Both RS232 radio buttons default to unchecked when there is no radar reference.
        mBinding?.rbAlwaysOn?.isChecked=radarRef?.rs232AlwaysOn()?:false
        mBinding?.rbCableDetect?.isChecked=radarRef?.rs232CableDet()?:false
        // The rotary-switch setup is offered only for SS400 and SS400U radar types. For any other
        // type the group is disabled.
        if(RadarManager.getRadar().radarType.asEnum == RadarTypeEnum.SS400 ||
            RadarManager.getRadar().radarType.asEnum == RadarTypeEnum.SS400U) {
            // The show-GUI box is forced on when PNL10 or rotary input is enabled, or when it is
            // already checked. PNL10 then disables the rotary setup group.
            if (radarRef?.isPNL10Enabled() == true || radarRef?.isRotaryEnabled() == true
                || mBinding?.cbShowGUI?.isChecked == true) {
                mBinding?.cbShowGUI?.isChecked = true
                if(radarRef?.isPNL10Enabled()==true){
                    mBinding?.clViewRotarySwitchSetup?.let {
                        setEnabledStateAndAlphaForViewGroup(it, false)
                    }
                }else{
                    mBinding?.clViewRotarySwitchSetup?.let {
                        setEnabledStateAndAlphaForViewGroup(it, true)
                    }
                }
            }else {
                mBinding?.cbShowGUI?.isChecked = false
                mBinding?.clViewRotarySwitchSetup?.let {
                    setEnabledStateAndAlphaForViewGroup(it, true)
                }
            }
        }else{
            mBinding?.clViewRotarySwitchSetup?.let {
                setEnabledStateAndAlphaForViewGroup(it, false)
            }
        }
        // This is the final light-sensor state: the group is always disabled with PNL10, and
        // otherwise follows isLightSensorSupported(), with false when there is no radar.
        if(SS400Operations.getInstance()?.radarReference?.isPNL10Enabled()==true){
            mBinding?.clExternalLightSensor?.let {
                setEnabledStateAndAlphaForViewGroup(it, false)
            }
        }else{
            mBinding?.clExternalLightSensor?.let {
                setEnabledStateAndAlphaForViewGroup(
                    it,
                    SS400Operations.getInstance()?.radarReference?.isLightSensorSupported()?:false
                )
            }
        }
        mBinding?.tvTriggerOutputConfiguration?.alpha=if(radarRef?.isTriggerOutputsConfigurable()==true){
            1f
        }else{
            .5f
        }
    }

    /**
     * Skipped entirely when the fragment has no context, which leaves the spinners without
     * adapters.
     */
    private fun initializeDropDowns() {
        context?.let {
            initializeDropDown(it, spinnerValues, mBinding?.spTriggerEvent, mBinding?.spTriggerEvent2)
            initializeDropDown(it, directionValues, mBinding?.spTriggerDirection, mBinding?.spTriggerDirection2)
            initializeDropDown(it, blinkModeValues, mBinding?.spBlinkMode, mBinding?.spBlinkMode2)
            initializeDropDown(it, blinkPhaseValues, mBinding?.spBlinkPhase, mBinding?.spBlinkPhase2)
        }
    }

    /**
     * Both spinners of a pair share one adapter instance. Null spinners from the binding are
     * dropped by filterNotNull.
     */
    private fun initializeDropDown(context: Context, values: Array<String>, vararg spinners: Spinner?) {
        val adapter = ArrayAdapter(context, android.R.layout.simple_spinner_item, values)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinners.filterNotNull().forEach { it.adapter = adapter }
    }

    /**
     * The 500 ms argument is passed to Utils.onDelayedClick along with the click action. Nothing
     * happens when the radar reports no temperature/voltage reading support.
     */
    private fun btSetReadSupplyVoltageListener() {
        Utils.onDelayedClick(mBinding?.btReadSupplyVoltage, 500L) {
            if(SS400Operations.getInstance()?.radarReference?.isTempVoltageReadingSupported() == true){
                // The latch is created with a count of 2 and handed to both callbacks. The button
                // stays disabled until the latch has been counted down twice.
                val latch = CountDownLatch(2)
                mBinding?.btReadSupplyVoltage?.isEnabled = false
                mBinding?.btReadSupplyVoltage?.alpha = 0.5f
                // The radar requests run on a worker thread so the click handler returns
                // immediately.
                Thread {
                    val radar: BaseRadar = RadarManager.getRadar()
                    radar.getTemperature(SetReadSupplyVoltageTempCallback(this@SS400HardwareIOConfigFragment, latch))
                    radar.getVIn(SetReadSupplyVoltageVinCallback(this@SS400HardwareIOConfigFragment, latch))
                }.start()

                // A second thread blocks on the latch so the UI thread never waits. The re-enable
                // is posted with runOnUiThread because views must be touched on that thread, and
                // it is skipped if the fragment has no activity by then.
                Thread {
                    latch.await()
                    activity?.runOnUiThread {
                        mBinding?.btReadSupplyVoltage?.isEnabled = true
                        mBinding?.btReadSupplyVoltage?.alpha = 1f
                    }
                }.start()
            }

        }
    }

    /**
     * Valid input is a whole number from 0 to 3600. For example, "120" clears the error flag and
     * stores 120 under "HT", while "4000", "", or "1.5" shows the error and sets the flag instead.
     */
    private fun setEtOutputHoldTimeListener() {
        mBinding?.etOutputHoldTime?.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s.isNullOrEmpty().not() && s.toString().toIntOrNull()?.let { it in 0..3600 } == true) {
                    ConfigurationOperations.getInstance().setErrorInOutputHoldTime(false)
                    // Text that is not a whole number in range fails the check above, so the
                    // conversion below cannot throw.
                    val newHoldTime = s.toString().toShort()
                    ConfigurationOperations.getInstance().setUpdatedData("HT", newHoldTime)
                } else {
                    mBinding?.etOutputHoldTime?.error = getString(R.string.error_message_op_hold_time)
                    ConfigurationOperations.getInstance().setErrorInOutputHoldTime(true)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    /**
     * The mask is iO_ACTIVE_HIGH shifted by iO_1_SHIFT. As an example, a flag of 1 with shift 4
     * gives mask 0x10: checking ORs it into "IO", and unchecking ANDs with its complement. With no
     * radar both default to 0, so "IO" is stored unchanged.
     */
    private fun setCbActiveHighListener() {
        mBinding?.cbActiveHigh?.onDelayed {
            mBinding?.cbActiveHigh?.setOnCheckedChangeListener { _, isChecked ->
                val ioData = ConfigurationOperations.getInstance().getVariableData("IO")
                val ioActiveHigh = SS400Operations.getInstance()?.radarReference?.iO_ACTIVE_HIGH?:0
                val ioProperty = SS400Operations.getInstance()?.radarReference?.iO_1_SHIFT?:0
                val newData: Short = if (isChecked) {
                    (ioData.toInt() or (ioActiveHigh.toInt() shl ioProperty.toInt())).toShort()
                } else {
                    val maskToUnset = (ioActiveHigh.toInt() shl ioProperty.toInt()).toShort()
                    (ioData.toInt() and maskToUnset.toInt().inv()).toShort()
                }
                ConfigurationOperations.getInstance().setUpdatedData("IO", newData)
            }
        }
    }

    /**
     * Same as output 1, but the mask is shifted by iO_2_SHIFT so only output 2's active-high bit
     * changes.
     */
    private fun setCbActiveHigh2Listener() {
        mBinding?.cbActiveHigh2?.onDelayed {
            mBinding?.cbActiveHigh2?.setOnCheckedChangeListener { _, isChecked ->
                val ioData = ConfigurationOperations.getInstance().getVariableData("IO")
                val ioActiveHigh = SS400Operations.getInstance()?.radarReference?.iO_ACTIVE_HIGH?:0
                val ioProperty = SS400Operations.getInstance()?.radarReference?.iO_2_SHIFT?:0
                val newData: Short = if (isChecked) {
                    val maskToSet: Short = (ioActiveHigh.toInt() shl ioProperty.toInt()).toShort()
                    (ioData.toInt() or maskToSet.toInt()).toShort()
                } else {
                    val maskToUnset: Short = (ioActiveHigh.toInt() shl ioProperty.toInt()).toShort()
                    (ioData.toInt() and maskToUnset.toInt().inv()).toShort()
                }
                ConfigurationOperations.getInstance().setUpdatedData("IO", newData)
            }
        }
    }


    /**
     * Toggles the PWM-enable bit for output 1 in "IO": the mask is iO_PWM_ENABLE shifted by
     * iO_1_SHIFT. Unchecking clears the bit, and checking sets it.
     */
    private fun setCbPmwListener() {
        mBinding?.cbEnablePMW?.onDelayed {
            mBinding?.cbEnablePMW?.setOnCheckedChangeListener { _, isChecked ->
                val ioData = ConfigurationOperations.getInstance().getVariableData("IO")
                val ioPwmEnable = SS400Operations.getInstance()?.radarReference?.iO_PWM_ENABLE?:0
                val ioProperty = SS400Operations.getInstance()?.radarReference?.iO_1_SHIFT?:0
                val newData: Short = if (!isChecked) {
                    val maskToUnset: Short = (ioPwmEnable.toInt() shl ioProperty.toInt()).toShort()
                    (ioData.toInt() and maskToUnset.toInt().inv()).toShort()
                } else {
                    (ioData.toInt() or (ioPwmEnable.toInt() shl ioProperty.toInt())).toShort()
                }
                ConfigurationOperations.getInstance().setUpdatedData("IO", newData)
            }
        }
    }

    /**
     * Same as output 1, but positioned with iO_2_SHIFT.
     */
    private fun setCbPmw2Listener() {
        mBinding?.cbEnablePMW2?.onDelayed {
            mBinding?.cbEnablePMW2?.setOnCheckedChangeListener { _, isChecked ->
                val ioData = ConfigurationOperations.getInstance().getVariableData("IO")
                val ioPwmEnable = SS400Operations.getInstance()?.radarReference?.iO_PWM_ENABLE?:0
                val ioProperty = SS400Operations.getInstance()?.radarReference?.iO_2_SHIFT?:0
                val newData: Short = if (!isChecked) {
                    val maskToUnset: Short = (ioPwmEnable.toInt() shl ioProperty.toInt()).toShort()
                    (ioData.toInt() and maskToUnset.toInt().inv()).toShort()
                } else {
                    (ioData.toInt() or (ioPwmEnable.toInt() shl ioProperty.toInt())).toShort()
                }
                ConfigurationOperations.getInstance().setUpdatedData("IO", newData)
            }
        }
    }

    /**
     * Checking enables the phase spinner, and the mode spinner too only when blink mode is
     * supported. It then stores the phase position plus one (1 or 2) as the blink state.
     * Unchecking disables both spinners and stores 0. If the phase spinner is missing, 0 is
     * stored.
     */
    private fun setCbEnableBlinkListener() {
        mBinding?.cbEnableBlink?.onDelayed {
            mBinding?.cbEnableBlink?.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    mBinding?.spBlinkPhase?.isEnabled = true
                    if(SS400Operations.getInstance()?.radarReference?.isTriggerBlinkModeSupported() == true) {
                        mBinding?.spBlinkMode?.isEnabled = true
                    }
                    setEnableBlink1Value((mBinding?.spBlinkPhase?.selectedItemPosition?.plus(1) ?: 0).toShort())
                } else {
                    mBinding?.spBlinkPhase?.isEnabled = false
                    mBinding?.spBlinkMode?.isEnabled = false
                    setEnableBlink1Value(0)
                }
            }
        }
    }

    /**
     * Output 2 counterpart that uses spBlinkPhase2/spBlinkMode2 and setEnableBlink2Value.
     */
    private fun setCbEnableBlink2Listener() {
        mBinding?.cbEnableBlink2?.onDelayed {
            mBinding?.cbEnableBlink2?.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    mBinding?.spBlinkPhase2?.isEnabled = true
                    if(SS400Operations.getInstance()?.radarReference?.isTriggerBlinkModeSupported() == true) {
                        mBinding?.spBlinkMode2?.isEnabled = true
                    }
                    setEnableBlink2Value((mBinding?.spBlinkPhase2?.selectedItemPosition?.plus(1) ?: 0).toShort())
                } else {
                    mBinding?.spBlinkPhase2?.isEnabled = false
                    mBinding?.spBlinkMode2?.isEnabled = false
                    setEnableBlink2Value(0)
                }
            }
        }
    }

    /**
     * Clears the blink-enable field of output 1 in "IO", then ORs in value shifted by
     * iO_BLINK_SHIFT plus iO_1_SHIFT. The clear mask is shifted only by the output shift, so
     * iO_BLINK_EN must already include the blink offset. For example, with iO_BLINK_EN 0x30, blink
     * shift 4, output shift 0 and value 2, it clears 0x30 and sets 0x20.
     */
    fun setEnableBlink1Value(value: Short) {
        val ioBlinkProperty = SS400Operations.getInstance()?.radarReference?.iO_BLINK_SHIFT?:0
        val ioShiftProperty = SS400Operations.getInstance()?.radarReference?.iO_1_SHIFT?:0
        val ioData = ConfigurationOperations.getInstance().getVariableData("IO").toInt()
        val blinkEnableType = (SS400Operations.getInstance()?.radarReference?.iO_BLINK_EN?:0)
        val blinkEnableMask = (blinkEnableType.toInt() shl ioShiftProperty.toInt()).inv()
        val newData = (blinkEnableMask and ioData) or (value.toInt() shl ioBlinkProperty.toInt() shl ioShiftProperty.toInt())
        ConfigurationOperations.getInstance().setUpdatedData("IO", newData.toShort())
    }

    /**
     * Same as setEnableBlink1Value, but both the clear mask and the written value are positioned
     * with iO_2_SHIFT.
     */
    fun setEnableBlink2Value(value: Short) {
        val ioBlinkProperty = SS400Operations.getInstance()?.radarReference?.iO_BLINK_SHIFT?:0
        val ioShiftProperty = SS400Operations.getInstance()?.radarReference?.iO_2_SHIFT?:0
        val ioData = ConfigurationOperations.getInstance().getVariableData("IO").toInt()
        val blinkEnableType = (SS400Operations.getInstance()?.radarReference?.iO_BLINK_EN?:0)
        val blinkEnableMask = (blinkEnableType.toInt() shl ioShiftProperty.toInt()).inv()
        val newData = (blinkEnableMask and ioData) or (value.toInt() shl ioBlinkProperty.toInt() shl ioShiftProperty.toInt())
        ConfigurationOperations.getInstance().setUpdatedData("IO", newData.toShort())
    }

    /**
     * Each trigger event, direction and blink-mode spinner gets its own listener instance,
     * registered through onDelayed like the checkbox listeners.
     */
    private fun setSpTriggerEventListener() {
        mBinding?.spTriggerEvent?.onDelayed {
            mBinding?.spTriggerEvent?.onItemSelectedListener = TriggerEventSpinnerListener()
        }
    }

    private fun setSpTriggerEvent2Listener() {
        mBinding?.spTriggerEvent2?.onDelayed {
            mBinding?.spTriggerEvent2?.onItemSelectedListener = TriggerEvent2SpinnerListener()
        }
    }

    private fun setSpTriggerDirectionListener() {
        mBinding?.spTriggerDirection?.onDelayed {
            mBinding?.spTriggerDirection?.onItemSelectedListener = TriggerDirectionSpinnerListener()
        }
    }

    private fun setSpTriggerDirection2Listener() {
        mBinding?.spTriggerDirection2?.onDelayed {
            mBinding?.spTriggerDirection2?.onItemSelectedListener = TriggerDirection2SpinnerListener()
        }
    }

    private fun setSpBlinkModeListener() {
        mBinding?.spBlinkMode?.onDelayed {
            mBinding?.spBlinkMode?.onItemSelectedListener = BlinkModeSpinnerListener()
        }
    }

    private fun setSpBlinkMode2Listener() {
        mBinding?.spBlinkMode2?.onDelayed {
            mBinding?.spBlinkMode2?.onItemSelectedListener = BlinkModeSpinnerListener2()
        }
    }

    /**
     * The blink-phase listeners receive this fragment; onDestroyView clears them again.
     */
    private fun setSpBlinkPhaseListener() {
        mBinding?.spBlinkPhase?.onDelayed {
            mBinding?.spBlinkPhase?.onItemSelectedListener = BlinkPhaseSpinnerListener(this)
        }
    }

    private fun setSpBlinkPhase2Listener() {
        mBinding?.spBlinkPhase2?.onDelayed {
            mBinding?.spBlinkPhase2?.onItemSelectedListener = BlinkPhase2SpinnerListener(this)
        }
    }

    /**
     * Sets or clears mdUvlFlag in "MD" to match the checkbox. With no radar the flag is 0, so "MD"
     * is stored unchanged.
     */
    private fun setCbEnableShutdownListener() {
        mBinding?.cbEnableShutdown?.onDelayed {
            mBinding?.cbEnableShutdown?.setOnCheckedChangeListener { _, isChecked ->
                val mdData = ConfigurationOperations.getInstance().getVariableData("MD")
                val mdUvlFlag = SS400Operations.getInstance()?.radarReference?.mdUvlFlag?:0
                val newData: Short = if (isChecked) {
                    (mdData.toInt() or mdUvlFlag.toInt()).toShort()
                } else {
                    (mdData.toInt() and mdUvlFlag.toInt().inv()).toShort()
                }
                ConfigurationOperations.getInstance().setUpdatedData("MD", newData)
            }
        }
    }

    /**
     * The RF-off flag comes from DopplerRadarGenerics as an Int, not from radarReference. Checking
     * sets it in "MO", and unchecking clears it.
     */
    private fun setCbMicrowaveTransmitterListener() {
        mBinding?.cbMicrowaveTransmitter?.onDelayed {
            mBinding?.cbMicrowaveTransmitter?.setOnCheckedChangeListener { _, isChecked ->
                val moData = ConfigurationOperations.getInstance().getVariableData("MO")
                val moRfoffFlag = DopplerRadarGenerics.getInstance()?.MO_RFOFF_FLAG ?: 0
                val newData: Short = if (isChecked) {
                    (moData.toInt() or moRfoffFlag).toShort()
                } else {
                    (moData.toInt() and moRfoffFlag.inv()).toShort()
                }
                ConfigurationOperations.getInstance().setUpdatedData("MO", newData)
            }
        }
    }

    /**
     * Changes are ignored unless RS232 power is configurable. Only this button's events are
     * handled: it sets mdTxonFlag when it becomes checked and clears it when it reports unchecked.
     */
    private fun setRbAlwaysOnListener() {
        mBinding?.rbAlwaysOn?.onDelayed {
            mBinding?.rbAlwaysOn?.setOnCheckedChangeListener { _, isChecked ->
                if (SS400Operations.getInstance()?.radarReference?.isRS232PwrConfigurable()==true) {
                    val mdData = ConfigurationOperations.getInstance().getVariableData("MD")
                    val mdTxonFlag = (SS400Operations.getInstance()?.radarReference?.mdTxonFlag ?: 0).toShort()
                    val newData: Short = if (isChecked) {
                        (mdData.toInt() or mdTxonFlag.toInt()).toShort()
                    } else {
                        (mdData.toInt() and mdTxonFlag.toInt().inv()).toShort()
                    }
                    ConfigurationOperations.getInstance().setUpdatedData("MD", newData)
                }
            }
        }
    }

    /**
     * The logic is inverted: choosing the photo resistor clears moLSensFlag in "MO", and leaving
     * it sets the flag.
     */
    private fun setRbPhotoResistorListener() {
        mBinding?.rbPhotoResistor?.onDelayed {
            mBinding?.rbPhotoResistor?.setOnCheckedChangeListener { _, isChecked ->
                val moData = ConfigurationOperations.getInstance().getVariableData("MO")
                val moLSensFlag = SS400Operations.getInstance()?.radarReference?.moLSensFlag?:0
                val newData: Short = if (isChecked) {
                    (moData.toInt() and moLSensFlag.toInt().inv()).toShort()
                } else {
                    (moData.toInt() or moLSensFlag.toInt()).toShort()
                }
                ConfigurationOperations.getInstance().setUpdatedData("MO", newData)
            }
        }
    }

    /**
     * Selecting the trigger-greater option sets mdSplitStrbFlag in "MD"; any unchecked report
     * clears it.
     */
    private fun setRbTriggerGreaterListener() {
        mBinding?.rbTriggerGreater?.onDelayed {
            mBinding?.rbTriggerGreater?.setOnCheckedChangeListener { _, isChecked ->
                val mdData = ConfigurationOperations.getInstance().getVariableData("MD")
                val mdSplitStrbFlag = SS400Operations.getInstance()?.radarReference?.mdSplitStrbFlag?:0
                val newData: Short = if (isChecked) {
                    (mdData.toInt() or mdSplitStrbFlag.toInt()).toShort()
                } else {
                    (mdData.toInt() and mdSplitStrbFlag.toInt().inv()).toShort()
                }
                ConfigurationOperations.getInstance().setUpdatedData("MD", newData)
            }
        }
    }

    /**
     * Brightness edits are handled by a separate watcher that holds this fragment.
     */
    private fun setEtBrightnessListener() {
        mBinding?.etBrightness?.onDelayed {
            mBinding?.etBrightness?.addTextChangedListener(BrightnessTextWatcher(this))
        }
    }

    /**
     * Brightness is read as a percentage and scaled to 1024, and non-numeric text counts as 0. For
     * example, 35 gives 35 × 1024 / 100 = 358.4, sent as "pwm:358". The "bcd:88 1" command
     * follows.
     */
    private fun setBtPnl10TestLedListener() {
        Utils.changeProtocol(false)
        Utils.onDelayedClick(mBinding?.bt88Test, 500L) {
            val brightness = (mBinding?.etBrightness?.text?.toString() ?: "0").toDoubleOrNull() ?: 0.0
            val pwmValue = brightness * 1024 / 100
            send("pwm:${pwmValue.toInt()}\n")
            send("bcd:${88} 1\n")
        }
    }

    /**
     * Sends a PWM of 0 followed by "bcd:0".
     */
    private fun setBtLedOffListener() {
        Utils.changeProtocol(false)
        Utils.onDelayedClick(mBinding?.btLedFf, 500L) {
            send("pwm:0\n")
            send("bcd:0\n")
        }
    }

    /**
     * Each command is written from a new thread as US-ASCII bytes after
     * Utils.changeProtocol(true), keeping the device write off the UI thread.
     */
    private fun send(cmd: String) {
        Thread {
            Utils.changeProtocol(true)
            DeviceMgr.getInstance().write(cmd.toByteArray(StandardCharsets.US_ASCII))
        }.start()
    }

    /**
     * post queues the registration on the UI thread. The listener copies each change into
     * ConfigurationOperations.isGUIShowed and into the shared view model, which the observer in
     * onViewCreated receives.
     */
    private fun setCbShowGuiListener(){
        Thread {
            mBinding?.cbShowGUI?.post {
                mBinding?.cbShowGUI?.setOnCheckedChangeListener { _, isChecked ->
                    ConfigurationOperations.getInstance().isGUIShowed = isChecked
                    sharedViewModel.setCheckboxChecked(isChecked)
                }
            }
        }.start()
    }

    /**
     * Walks the hierarchy recursively, setting enabled on every view. Nested groups that are
     * ConstraintLayouts, or that are the first child of their parent, keep alpha 1 and only their
     * descendants dim. This matters because alpha multiplies: a dimmed group holding dimmed
     * children would show those children at 0.5 × 0.5 = 0.25.
     */
    private fun setEnabledStateAndAlphaForViewGroup(viewGroup: ViewGroup, enabled: Boolean) {
        for (i in 0 until viewGroup.childCount) {
            val child = viewGroup.getChildAt(i)
            child.isEnabled = enabled

            if (child is ViewGroup) {
                if (child is ConstraintLayout || i==0) {
                    child.alpha = 1F
                }else{
                    child.alpha = if (enabled) 1F else 0.5F
                }

                setEnabledStateAndAlphaForViewGroup(child, enabled)
            } else {
                child.alpha = if (enabled) 1F else 0.5F
            }
        }
    }

    /**
     * The alpha argument is applied to the labels and values only. The read button changes its
     * enabled state but keeps its current alpha.
     */
    private fun setSupplyVoltageView(enabled: Boolean, alpha: Float) {
        mBinding?.tvSupplyVoltage?.alpha = alpha
        mBinding?.tvInputVoltage?.isEnabled = enabled
        mBinding?.inputVoltageValue?.isEnabled = enabled
        mBinding?.tvInputVoltage?.alpha = alpha
        mBinding?.inputVoltageValue?.alpha = alpha
        mBinding?.tvAmbientTemperature?.isEnabled = enabled
        mBinding?.tvAmbientTemperatureValue?.isEnabled = enabled
        mBinding?.tvAmbientTemperature?.alpha = alpha
        mBinding?.tvAmbientTemperatureValue?.alpha = alpha
        mBinding?.btReadSupplyVoltage?.isEnabled = enabled
    }

    /**
     * The string constants are the spinner labels, and their order inside the arrays above sets
     * the positions that are exchanged with the radar values.
     */
    companion object {

        @JvmStatic
        fun newInstance() = SS400HardwareIOConfigFragment()

        const val DISPLAYED_TARGET_ABOVE_SPEED_LIMIT = "Displayed Target Above Speed Limit"
        const val DISPLAYED_TARGET_BELOW_SPEED_LIMIT = "Displayed Target Below Speed Limit"
        const val ANY_DISPLAYED_TARGET = "Any Displayed Target"
        const val NONE = "None"

        const val INCOMING = "Incoming"
        const val OUTGOING = "Outgoing"
        const val BIDIRECTIONAL = "Bidirectional"

        const val ANY_SPEED = "Any Speed"
        const val ABOVE_SPEED_LIMIT = "Above Speed Limit"
        const val BELOW_SPEED_LIMIT = "Below Speed Limit"

        const val BLINK_EVEN = "Blink Even"
        const val BLINK_ODD = "Blink Odd"
    }
}
