/*
 * Shows a DR600 radar's hardware I/O settings and stages the user's edits to them. These cover two
 * trigger outputs, blinking, strobe, power-down, RS-232 modes, frequency offset, light sensor, the
 * heartbeat LED and the PNL18 LED tests. onViewCreated reads the radar reference, fills the
 * spinners, runs initUI to copy current values into the widgets and dim unsupported groups, and
 * only then registers the listeners. Most listeners do a read-modify-write on a named setting word
 * held by ConfigurationOperations: they read the staged value with getVariableData, change only
 * their own bits, and store it back with setUpdatedData, so edits from different controls to the
 * same word build on each other. A few actions reach the device directly on background threads:
 * temperature and voltage reads, LED driver calibration whose result comes back as a local
 * broadcast, and raw ASCII pwm/bcd commands.
 */
package com.prilavan.radarsync.fragments.DR600

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.RadioButton
import android.widget.Spinner
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.prilavan.radarsync.R
import com.prilavan.radarsync.comms.DeviceMgr
import com.prilavan.radarsync.comms.utils.onDelayed
import com.prilavan.radarsync.controllers.ConfigurationOperations
import com.prilavan.radarsync.controllers.DR600Operations
import com.prilavan.radarsync.databinding.FragmentDR600HardwareIOConfigBinding
import com.prilavan.radarsync.helpers.CompletionCallback
import com.prilavan.radarsync.helpers.SharedViewModel
import com.prilavan.radarsync.helpers.Utils
import com.prilavan.radarsync.messages.Pnl18LedCalRequest
import com.prilavan.radarsync.model.radars.BaseRadar
import com.prilavan.radarsync.model.radars.DR600
import com.prilavan.radarsync.model.radars.RadarConfigs
import com.prilavan.radarsync.model.radars.RadarManager
import java.lang.ref.WeakReference
import java.nio.charset.StandardCharsets
import java.util.Locale
import java.util.concurrent.CountDownLatch

/**
 * Made through newInstance with no arguments, and savedInstanceState is not read. Everything shown
 * comes from the DR600 reference and RadarConfigs at the time the view is created.
 */
class DR600HardwareIOConfigFragment : Fragment() {
    /**
     * Activity-scoped, so other fragments of the same activity get this same instance.
     * setRbAuxRsEnabled pushes the AUX RS-232 enable state into it.
     */
    private val sharedSettingsViewModel: SharedSettingsViewModel by activityViewModels()
    /**
     * Also activity-scoped. This fragment writes the show-GUI checkbox state into it and checks
     * the box when the model reports true.
     */
    private val sharedViewModel: SharedViewModel by activityViewModels()
    /**
     * Maps frequency offset keys to label text. It is lateinit and filled only by
     * setDictionaryBasedOnOP when the radar supports frequency offsets, so reading it before then
     * throws.
     */
    private lateinit var offsetDictionary : Map<Int, String>
    /**
     * Read once in onViewCreated. It is internal so the nested listener classes can reach its
     * shift and mask constants. With a null radar, flag toggles fall back to a 0 mask, which
     * leaves the word unchanged, since x or 0 and x and 0.inv() both equal x.
     */
    internal var dR600 : DR600? = null
    /**
     * Set in onCreateView. Every use goes through ?., so callbacks from worker threads or
     * broadcasts do nothing if it is null.
     */
    internal var mBinding : FragmentDR600HardwareIOConfigBinding? = null


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching to the container; the fragment system adds the returned root
        // itself.
        mBinding = FragmentDR600HardwareIOConfigBinding.inflate(inflater, container, false)
        return mBinding?.root
    }

    /**
     * Order matters here. The spinners need adapters before initUI calls setSelection on them.
     * initUI also sets the checkboxes and radio buttons before the setters below register their
     * listeners, so showing the current state does not stage it as an edit.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Cached here; the listeners read this reference instead of asking DR600Operations again.
        dR600 = DR600Operations.getInstance()?.getRadarReference()
        initializeDropDowns()
        initUI()
        btSetReadSupplyVoltageListener()
        setEtOutputHoldTimeListener()
        setCbActiveHighListener()
        setCbActiveHigh2Listener()
        setSpTriggerEventListener()
        setSpTriggerEvent2Listener()
        setSpTriggerDirectionListener()
        setSpTriggerDirection2Listener()
        setCbEnableBlinkListener()
        setCbEnableBlink2Listener()
        setSpBlinkModeListener()
        setSpBlinkMode2Listener()
        setSpBlinkPhaseListener()
        setSpBlinkPhase2Listener()
        setCbEnableStrobeFlashingListener()
        setCbEnableShutDownListener()
        setRbAlwaysOnListener()
        setRbAuxRsEnabled()
        setRgFrequencyListener()
        setRbPhotoResistorListener()
        setCbPnl18OneDigitListener()
        setCbHeartBeatLedListener()
        setBtPnl18TestLedListener()
        setBtLedOffListener()
        setBtLedCalibrateListener()
        setCbShowGuiListener()
        // This observer only ever checks the box; a false value from the shared model leaves
        // cbShowGUI as it is.
        sharedViewModel.getCheckboxChecked().observe(
            viewLifecycleOwner
        ) { isChecked ->
            if (mBinding == null) return@observe
            if (isChecked) {
                mBinding?.cbShowGUI?.isChecked = true
            }
        }
        // With PNL18 or rotary enabled, the GUI box is checked, but the rotary switch setup group
        // is usable only when PNL18 is on. With neither enabled, the box is unchecked and the
        // group is dimmed.
        if (dR600?.isPNL18Enabled == true || dR600?.isRotaryEnabled == true) {
            mBinding?.clViewRotarySwitchSetup?.let { `in` ->
                setEnabledStateAndAlphaForViewGroup(
                    `in`,
                    dR600?.isPNL18Enabled ?: false
                )
            }
            mBinding?.cbShowGUI?.isChecked = true

        } else {
            mBinding?.cbShowGUI?.isChecked = false
            mBinding?.clViewRotarySwitchSetup?.let { `in` ->
                setEnabledStateAndAlphaForViewGroup(
                    `in`,
                    false
                )
            }
        }
        // A PNL18 radar gets a preset brightness text in the field that setBtPnl18TestLedListener
        // reads when the test button is pressed.
        if (dR600?.isPNL18Enabled == true){
            mBinding?.etBrightness?.setText(getString(R.string._35))
        }
    }


    /**
     * Pushes the radar's current settings into the widgets and enables or dims each group by what
     * the radar reports it supports. The trigger output widgets are only touched when
     * isTriggerOutputConfigurable is true; otherwise they keep their layout defaults.
     */
    private fun initUI(){

        // The box means active-high, the inverse of trigOp1ActiveLow. A null radar leaves it
        // unchecked, because null == false is false.
        mBinding?.cbActiveHigh?.isChecked = dR600?.trigOp1ActiveLow() == false
        if (dR600?.isTriggerOutputConfigurable() == true) {

            // The hold time comes from the RadarConfigs "HT" entry, not from the radar object. It
            // is formatted with Locale.US so the digits do not depend on the device locale.
            mBinding?.etOutputHoldTime?.setText(
                String.format(
                Locale.US, "%d",RadarConfigs.getInstance().getDataValueObjectFromName("HT").data))
            mBinding?.cbActiveHigh2?.isChecked =  dR600?.trigOp2ActiveLow() == false

            // Blink state 0 means off; any other state is the phase position plus one. Example:
            // state 2 selects position 1, the second entry of blinkPhaseValues, and
            // SpBlinkPhaseItemSelectedListener writes position + 1 back, giving 2 again.
            if (dR600?.trigOp1BlinkState() == 0) {
                mBinding?.clBlinkMode?.let { `in` ->  setEnabledStateAndAlphaForViewGroup(
                    `in`,
                    false
                ) }
                mBinding?.cbEnableBlink?.isChecked = false
                mBinding?.clBlinkPhase?.let { `in` ->  setEnabledStateAndAlphaForViewGroup(
                    `in`,
                    false
                ) }
                mBinding?.spBlinkPhase?.setSelection(0)
            }
            else {
                mBinding?.clBlinkMode?.let { `in` ->  setEnabledStateAndAlphaForViewGroup(
                    `in`,
                    true
                ) }
                mBinding?.spBlinkPhase?.setSelection((dR600?.trigOp1BlinkState() ?: 1) - 1)
                mBinding?.cbEnableBlink?.isChecked = true
                mBinding?.clBlinkPhase?.let { `in` ->  setEnabledStateAndAlphaForViewGroup(
                    `in`,
                    true
                ) }
            }

            // Mode and direction are shown as spinner positions, so the order of
            // triggerEventValues and directionValues must match the values the radar reports. A
            // null radar selects position 0.
            mBinding?.spTriggerEvent?.setSelection(dR600?.trigOp1Mode() ?: 0)
            mBinding?.spTriggerDirection?.setSelection(dR600?.trigOp1Dir() ?: 0)

            if (dR600?.trigOp2BlinkState() == 0) {
                mBinding?.clBlinkMode2?.let { `in` ->  setEnabledStateAndAlphaForViewGroup(
                    `in`,
                    false
                ) }
                mBinding?.cbEnableBlink2?.isChecked = false
                mBinding?.clBlinkPhase2?.let { `in` ->  setEnabledStateAndAlphaForViewGroup(
                    `in`,
                    false
                ) }
                mBinding?.spBlinkPhase2?.setSelection(0)
            }
            else {
                mBinding?.clBlinkMode2?.let { `in` ->  setEnabledStateAndAlphaForViewGroup(
                    `in`,
                    true
                ) }
                mBinding?.spBlinkPhase2?.setSelection((dR600?.trigOp2BlinkState() ?: 0) - 1)
                mBinding?.cbEnableBlink2?.isChecked = true
                mBinding?.clBlinkPhase2?.let { `in` ->  setEnabledStateAndAlphaForViewGroup(
                    `in`,
                    true
                ) }
            }

            mBinding?.spTriggerEvent2?.setSelection(dR600?.trigOp2Mode() ?: 0)
            mBinding?.spTriggerDirection2?.setSelection(dR600?.trigOp2Dir() ?: 0)

            // A blink mode spinner is enabled only for an output whose blink state is non-zero,
            // matching what the enable-blink listeners do later.
            if (dR600?.isTriggerBlinkModeSupported == true) {
                mBinding?.spBlinkMode?.isEnabled = dR600?.trigOp1BlinkState() != 0
                mBinding?.spBlinkMode2?.isEnabled = dR600?.trigOp2BlinkState() != 0
                mBinding?.spBlinkMode?.setSelection(dR600?.trigOp1BlinkMode() ?: 0)
                mBinding?.spBlinkMode2?.setSelection(dR600?.trigOp2BlinkMode() ?: 0)
            }
            else {
                mBinding?.spBlinkMode?.isEnabled = false
                mBinding?.spBlinkMode2?.isEnabled = false
            }
        }
        // Strobe flashing and LED driver calibration depend only on PNL18 being enabled.
        if (dR600?.isPNL18Enabled == true) {

            mBinding?.clStrobeFlashing?.let { `in` ->  setEnabledStateAndAlphaForViewGroup(`in`, true) }
            mBinding?.cbEnableStrobeFlashing?.isChecked = dR600?.isPNL18StrobeFlashEnabled ?: false
            mBinding?.clLedDriverCalibrate?.let { `in` ->  setEnabledStateAndAlphaForViewGroup(`in`, true) }
        }
        else {
            mBinding?.clStrobeFlashing?.let { `in` ->  setEnabledStateAndAlphaForViewGroup(`in`, false) }
            mBinding?.cbEnableStrobeFlashing?.isChecked = false
            mBinding?.clLedDriverCalibrate?.let { `in` ->  setEnabledStateAndAlphaForViewGroup(`in`, false) }
        }

        // With stats on and low-voltage power-down supported, the box is disabled and its label
        // faded. With stats off, it is enabled exactly when power-down is supported. If isStatsEn
        // is null, the enabled state is left as laid out. The checked state below is set in every
        // case.
        if (dR600?.isStatsEn == true && dR600?.isLowVPwrDnSupported == true) {
            mBinding?.cbEnableShutdown?.isEnabled = false
            mBinding?.tvPowerDown?.alpha = 0.5f
        }
        else if (dR600?.isStatsEn == false) { // Set state based on isLowVPwrDnSupported
            mBinding?.cbEnableShutdown?.isEnabled = dR600?.isLowVPwrDnSupported ?: false
        }
        mBinding?.cbEnableShutdown?.isChecked = dR600?.lowVpwrDownEnabled() ?: false

        // The RS-232 group is dimmed unless the power mode is configurable, but the radio buttons
        // below are still checked to show the current mode.
        mBinding?.clRS232Interface?.let { `in` ->
            setEnabledStateAndAlphaForViewGroup(
                `in`,
                dR600?.isRS232PwrConfigurable ?: false
            )
        }

        // check on the group selects the given button and unchecks the others in that group, so
        // only one mode shows as chosen.
        if (dR600?.rs232AlwaysOn() == true) {
            mBinding?.rbAlwaysOn?.id?.let { mBinding?.rgRS232InterfaceEnableMode?.check(it) }
        } else {
            mBinding?.rbCableDetect?.id?.let { mBinding?.rgRS232InterfaceEnableMode?.check(it) }
        }

        if (dR600?.isAuxRs232Enabled() == true) {
            mBinding?.rbAuxRsEnable?.id?.let { mBinding?.rgAUXRS232InterfaceEnableMode?.check(it) }
        } else {
            mBinding?.rbAuxRsDisable?.id?.let { mBinding?.rgAUXRS232InterfaceEnableMode?.check(it) }
        }

        // The labels are chosen first, then the current mode is found by matching its label text
        // against each RadioButton in rgFrequency. Example: mode 1 looks up key 1's label and
        // checks the button showing that text. A mode with no key gives null, which equals no
        // button's text, so none is checked.
        if (dR600?.isFrequencyOffsetSupported() == true) {
            setDictionaryBasedOnOP()
            mBinding?.clFrequency?.let { `in` -> setEnabledStateAndAlphaForViewGroup(`in`, true) }
            mBinding?.rbOptionA?.text = getValueFromOffsetDictionaryWithKey(0)
            mBinding?.rbOptionB?.text = getValueFromOffsetDictionaryWithKey(1)
            mBinding?.rbOptionC?.text = getValueFromOffsetDictionaryWithKey(2)
            val selectedValue = getValueFromOffsetDictionaryWithKey(dR600?.frequencyOffsetMode() ?: -1)
            for (i in 0 until (mBinding?.rgFrequency?.childCount ?: 0)) {
                val childView: View? = mBinding?.rgFrequency?.getChildAt(i)
                if (childView is RadioButton) {
                    if (childView.text.toString() == selectedValue) {
                        childView.isChecked = true
                    }
                }
            }
        }
        else {
            mBinding?.clFrequency?.let { setEnabledStateAndAlphaForViewGroup(it, false) }
        }

        mBinding?.clExternalLightSensor?.let { `in` ->  setEnabledStateAndAlphaForViewGroup(
            `in`,
            dR600?.isLightSensorSupported ?: true
        ) }

        // The sensor choice is shown only for PNL18 radars that support a light sensor; otherwise
        // the group is dimmed even if the previous call enabled it.
        if (dR600?.isLightSensorSupported == true && dR600?.isPNL18Enabled == true) {

            if (dR600?.lightSensorIsLDR() == true) {
                mBinding?.rbPhotoResistor?.id?.let { mBinding?.rgExternalLightSensor?.check(it) }
            } else {
                mBinding?.rbOnBoardSensor?.id?.let { mBinding?.rgExternalLightSensor?.check(it) }
            }
        }
        else {
            mBinding?.clExternalLightSensor?.let { `in` ->
                setEnabledStateAndAlphaForViewGroup(
                    `in`,
                    false
                )
            }
        }

        // Without PNL18, the ones-digit and test LED groups are both dimmed.
        if (dR600?.isPNL18Enabled == true) {
            mBinding?.clPnl18OneDigit?.let { `in` ->  setEnabledStateAndAlphaForViewGroup(`in`, true) }
            mBinding?.cbPnl18OneDigit?.isChecked = dR600?.isPNL18OnesDigitEnabled() ?: false
        }
        else {
            mBinding?.clPnl18OneDigit?.let { `in` ->  setEnabledStateAndAlphaForViewGroup(`in`, false) }
            mBinding?.clTestLed?.let { `in` ->  setEnabledStateAndAlphaForViewGroup(`in`, false) }
        }

        // The box is checked when the LED is disabled; setCbHeartBeatLedListener sets the matching
        // bit.
        mBinding?.cbHeartBeatLed?.isChecked = dR600?.isLedDisabled() ?: false
    }

    /**
     * Reads temperature and input voltage on a worker thread and disables the button until both
     * results are in. The latch starts at 2 and goes to both callbacks. A second thread blocks in
     * await until the count reaches 0, then enables the button again. Until two countDown calls
     * have happened, that thread keeps waiting and the button stays disabled.
     */
    private fun btSetReadSupplyVoltageListener() {
        Utils.onDelayedClick(mBinding?.btReadSupplyVoltage, 500) {
            // Radars without temperature and voltage readings ignore the click, and the button
            // stays enabled.
            if (dR600?.isTempVoltageReadingSupported == true) {
                val latch = CountDownLatch(2)
                mBinding?.btReadSupplyVoltage?.isEnabled = false
                mBinding?.btReadSupplyVoltage?.alpha = 0.5f
                Thread {
                    // Both requests go to the radar from RadarManager, not to the cached dR600.
                    val radar: BaseRadar = RadarManager.getRadar()
                    radar.getTemperature(AmbientTemperatureCallback(this, latch))
                    radar.getVIn(InputVoltageCallback(this, latch))
                }.start()
                Thread {
                    latch.await()
                    // View changes must run on the main thread. If the fragment is detached,
                    // activity is null and the button is not restored.
                    activity?.runOnUiThread {
                        mBinding?.btReadSupplyVoltage?.isEnabled = true
                        mBinding?.btReadSupplyVoltage?.alpha = 1.0f
                    }
                }.start()
            }
        }
    }

    /**
     * requestCalibrate registers for the result first; the button is then disabled until
     * mStatusReceiver enables it on any status broadcast, success or failure.
     */
    private fun setBtLedCalibrateListener() {
        Utils.onDelayedClick(mBinding?.btLedDriverCalibrate, 500) {
            requestCalibrate()
            mBinding?.btLedDriverCalibrate?.isEnabled = false
        }
    }

    /**
     * Every change of cbShowGUI, checked or unchecked, goes into the shared model, which the
     * observer in onViewCreated also reads.
     */
    private fun setCbShowGuiListener() {
        mBinding?.cbShowGUI?.onDelayed {
            mBinding?.cbShowGUI?.setOnCheckedChangeListener { _, isCheck ->
                sharedViewModel.setCheckboxChecked(isCheck)
            }
        }
    }

    /**
     * Handles the result of one calibration request. A status extra of 0 or more counts as done; a
     * negative value or a missing extra (read as -1) counts as failed. It unregisters itself after
     * the first broadcast, so each request gets one result and requestCalibrate must register it
     * again.
     */
    private val mStatusReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            mBinding?.btLedDriverCalibrate?.isEnabled = true
            if (intent.getIntExtra("EXTRA_HR_NOTE_STATUS_VALUE", -1) >= 0) {
                mBinding?.tvCalibrateStatus?.text = getString(R.string.done)
                mBinding?.tvCalibrateStatus?.setTextColor(Color.parseColor("#008000"))
            } else {
                mBinding?.tvCalibrateStatus?.text = getString(R.string.failed)
                mBinding?.tvCalibrateStatus?.setTextColor(Color.RED)
            }

            LocalBroadcastManager.getInstance(context).unregisterReceiver(this)
        }
    }

    /**
     * Unregisters here as well, which covers a view destroyed while a calibration result is still
     * pending.
     */
    override fun onDestroyView() {
        context?.let { LocalBroadcastManager.getInstance(it).unregisterReceiver(mStatusReceiver) }
        super.onDestroyView()
    }

    /**
     * Registers the status receiver before sending, so a quick reply is not missed. It then shows
     * the testing status and sends Pnl18LedCalRequest with the current device timeout on a worker
     * thread, keeping the send off the main thread.
     */
    private fun requestCalibrate(){

        val context = context
        if (context != null) {
            LocalBroadcastManager.getInstance(context)
                .registerReceiver(
                    mStatusReceiver,
                    IntentFilter("INTENT_HR_NOTIFY_STATUS")
                )
        }
        mBinding?.tvCalibrateStatus?.setTextColor(Color.BLACK)
        mBinding?.tvCalibrateStatus?.text =  getString(R.string.testing)
        Thread { Pnl18LedCalRequest.send(DeviceMgr.getInstance().currentDeviceTimeout, 2) }.start()
    }

    /**
     * Validates the hold-time text and stages it as "HT"; for example, "120" stages 120. It holds
     * the fragment through a WeakReference, so the watcher does not keep the fragment alive. If
     * the fragment is gone, the staging still happens but no error is shown.
     */
    private class EtOutputHoldTimeTextWatcher internal constructor(fragment: DR600HardwareIOConfigFragment) :
        TextWatcher {

        private val ref: WeakReference<DR600HardwareIOConfigFragment> = WeakReference(fragment)

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(editable: Editable) {
            val fragment = ref.get()
            // An empty field or a value over MAXIMUM_OUTPUT_HOLD_TIME (3600) drops any pending
            // "HT" update rather than sending a bad value. Text that is not a number is not valid.
            if (editable.isEmpty() == false) {
                val value: Long? =  editable.toString().toLongOrNull()
                if (value != null && value <= MAXIMUM_OUTPUT_HOLD_TIME) {
                    val data = value.toShort()
                    ConfigurationOperations.getInstance().setUpdatedData(
                        "HT",
                        data
                    )
                }
                else {
                    ConfigurationOperations.getInstance().resetUpdatedData("HT")
                    fragment?.mBinding?.etOutputHoldTime?.error = "Not a valid value"
                }
            }
            else{
                ConfigurationOperations.getInstance().resetUpdatedData("HT")
                fragment?.mBinding?.etOutputHoldTime?.error = "Cannot be empty"
            }
        }
    }

    /**
     * The watcher is added after initUI has written the current hold time, so showing that value
     * stages nothing.
     */
    private fun setEtOutputHoldTimeListener() {
        mBinding?.etOutputHoldTime?.onDelayed {
            mBinding?.etOutputHoldTime?.addTextChangedListener(EtOutputHoldTimeTextWatcher( this))
        }
    }

    private fun setCbActiveHighListener() {
        mBinding?.cbActiveHigh?.onDelayed {
            mBinding?.cbActiveHigh?.setOnCheckedChangeListener { _, b ->
                var data = ConfigurationOperations.getInstance().getVariableData("IO")
                // Sets or clears IO_ACTIVE_HIGH at output 1's shift. The checkbox means
                // active-high, the opposite of trigOp1ActiveLow.
                data = if (b) {
                    (data.toInt() or ((dR600?.IO_ACTIVE_HIGH?.toInt() ?: 0) shl (dR600?.IO_1_SHIFT?.toInt() ?: 0))).toShort()
                } else {
                    (data.toInt() and ((dR600?.IO_ACTIVE_HIGH?.toInt() ?: 0) shl (dR600?.IO_1_SHIFT?.toInt() ?: 0)).inv()).toShort()
                }
                // Example with IO_ACTIVE_HIGH 1 and IO_1_SHIFT 0: checking turns 0x0010 into
                // 0x0011, and unchecking turns it back to 0x0010.
                ConfigurationOperations.getInstance().setUpdatedData("IO", data)
            }}
    }

    /**
     * Same as the output 1 box, but at IO_2_SHIFT, so output 1's active-high bit is left alone.
     */
    private fun setCbActiveHigh2Listener() {
        mBinding?.cbActiveHigh2?.onDelayed {
            mBinding?.cbActiveHigh2?.setOnCheckedChangeListener { _, b ->
                var data = ConfigurationOperations.getInstance().getVariableData("IO")
                data = if (b) {
                    (data.toInt() or ((dR600?.IO_ACTIVE_HIGH?.toInt() ?: 0) shl (dR600?.IO_2_SHIFT?.toInt() ?: 0))).toShort()
                } else {
                    (data.toInt() and ((dR600?.IO_ACTIVE_HIGH?.toInt() ?: 0) shl (dR600?.IO_2_SHIFT?.toInt() ?: 0)).inv()).toShort()
                }
                ConfigurationOperations.getInstance().setUpdatedData("IO", data)
            }
        }
    }

    /**
     * Trigger event and direction spinners write into "TR" instead of "IO", each at its own output
     * shift. The values are the positions in triggerEventValues or directionValues.
     */
    private fun setSpTriggerEventListener() {
        mBinding?.spTriggerEvent?.onDelayed {
            mBinding?.spTriggerEvent?.onItemSelectedListener = SpTriggerEventItemSelectedListener(this)
        }
    }

    private fun setSpTriggerEvent2Listener() {
        mBinding?.spTriggerEvent2?.onDelayed {
            mBinding?.spTriggerEvent2?.onItemSelectedListener = SpTriggerEvent2ItemSelectedListener(this)
        }
    }

    private fun setSpTriggerDirectionListener() {
        mBinding?.spTriggerDirection?.onDelayed {
            mBinding?.spTriggerDirection?.onItemSelectedListener = SpTriggerDirectionItemSelectedListener(this)
        }
    }

    private fun setSpTriggerDirection2Listener() {
        mBinding?.spTriggerDirection2?.onDelayed {
            mBinding?.spTriggerDirection2?.onItemSelectedListener = SpTriggerDirection2ItemSelectedListener(this)
        }
    }

    internal fun setBlinkState(value: Short) {
        var data = ConfigurationOperations.getInstance().getVariableData("IO")
        // Writes the blink state into output 1 of the IO register: the value is shifted by
        // IO_BLINK_SHIFT and then by IO_1_SHIFT, and the old bits under IO_BLINK_EN at that output
        // are cleared first. Example with blink shift 2, output shift 0 and enable mask 3: value 2
        // gives 8, OR'd into data & ~3. 0 turns blinking off.
        data =  (((value.toInt() shl (dR600?.IO_BLINK_SHIFT?.toInt()
            ?: 0)) shl (dR600?.IO_1_SHIFT?.toInt() ?: 0))
                or (data.toInt() and
                    ((dR600?.IO_BLINK_EN?.toInt()
                        ?: 0) shl (dR600?.IO_1_SHIFT?.toInt() ?: 0))
                        .inv())).toShort()
        // Called from the enable-blink checkbox and the phase spinner with the phase position + 1,
        // so 1 and 2 turn blinking on, and from the checkbox with 0 to turn it off.
        ConfigurationOperations.getInstance().setUpdatedData("IO", data)
    }

    internal fun setBlinkState2(value: Short) {
        var data = ConfigurationOperations.getInstance().getVariableData("IO")
        // Same layout as setBlinkState but placed at output 2 through IO_2_SHIFT, so output 1's
        // bits stay as they were.
        data = (((value.toInt() shl (dR600?.IO_BLINK_SHIFT?.toInt()
            ?: 0)) shl (dR600?.IO_2_SHIFT?.toInt() ?: 0))
                or (data.toInt() and
                    ((dR600?.IO_BLINK_EN?.toInt()
                        ?: 0) shl (dR600?.IO_2_SHIFT?.toInt() ?: 0))
                        .inv())).toShort()
        ConfigurationOperations.getInstance().setUpdatedData("IO", data)
    }

    // Replaces one field of a trigger output in the IO register (or in TR for the trigger mode and
    // direction): clears the field mask, then writes the value
    internal fun setIoField(value: Int, fieldShift: Int?, fieldMask: Int?, outputShift: Int?, name: String = "IO") {
        var data = ConfigurationOperations.getInstance().getVariableData(name)
        // Clears (fieldMask shl outputShift) in the current word, then ORs in (value shl
        // fieldShift shl outputShift). A null shift or mask counts as 0, so the field is not
        // cleared. The value is not masked, so a spinner position wider than the field spills into
        // nearby bits.
        data = (((value shl (fieldShift ?: 0)) shl (outputShift ?: 0))
                or (data.toInt() and ((fieldMask ?: 0) shl (outputShift ?: 0)).inv())).toShort()
        // Example with value 2, fieldShift 3, fieldMask 0x18 and outputShift 8: bits 0x1800 are
        // cleared and 2 shl 3 shl 8 = 0x1000 is set. The mask is shifted only by outputShift, so
        // it must already sit at the field's position.
        ConfigurationOperations.getInstance().setUpdatedData(name, data)
    }

    /**
     * Maps the selected trigger event for output 1 into the TR mode field. Example: "Any Displayed
     * Target" is position 3, so 3 is written at TR_MODE_SHIFT plus TR_1_SHIFT after TR_MODE_MASK
     * is cleared there.
     */
    private class SpTriggerEventItemSelectedListener(private val fragment: DR600HardwareIOConfigFragment) :
        AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            val dr = fragment.dR600
            fragment.setIoField(position, dr?.TR_MODE_SHIFT?.toInt(), dr?.TR_MODE_MASK?.toInt(), dr?.TR_1_SHIFT?.toInt(), "TR")
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {}
    }

    /**
     * Same field as the output 1 listener, placed with TR_2_SHIFT.
     */
    private class SpTriggerEvent2ItemSelectedListener(private val fragment: DR600HardwareIOConfigFragment) :
        AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            val dr = fragment.dR600
            fragment.setIoField(position, dr?.TR_MODE_SHIFT?.toInt(), dr?.TR_MODE_MASK?.toInt(), dr?.TR_2_SHIFT?.toInt(), "TR")
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {}
    }

    /**
     * Writes the direction position into the TR direction field of output 1: Incoming 0, Outgoing
     * 1, Bidirectional 2.
     */
    private class SpTriggerDirectionItemSelectedListener(private val fragment: DR600HardwareIOConfigFragment) :
        AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            val dr = fragment.dR600
            fragment.setIoField(position, dr?.TR_DIR_SHIFT?.toInt(), dr?.TR_DIR_MASK?.toInt(), dr?.TR_1_SHIFT?.toInt(), "TR")
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {}
    }

    /**
     * Same direction field, placed with TR_2_SHIFT for output 2.
     */
    private class SpTriggerDirection2ItemSelectedListener(private val fragment: DR600HardwareIOConfigFragment) :
        AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            val dr = fragment.dR600
            fragment.setIoField(position, dr?.TR_DIR_SHIFT?.toInt(), dr?.TR_DIR_MASK?.toInt(), dr?.TR_2_SHIFT?.toInt(), "TR")
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {}
    }

    /**
     * Blink mode positions go into the field at IO_BLINK_SP_SHIFT for output 1, using the default
     * name "IO" rather than "TR".
     */
    private class SpBlinkModeItemSelectedListener(private val fragment: DR600HardwareIOConfigFragment) :
        AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            val dr = fragment.dR600
            fragment.setIoField(position, dr?.IO_BLINK_SP_SHIFT?.toInt(), dr?.IO_BLINK_SP_MASK?.toInt(), dr?.IO_1_SHIFT?.toInt())
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {}
    }

    /**
     * Same blink mode field, placed with IO_2_SHIFT for output 2.
     */
    private class SpBlinkMode2ItemSelectedListener(private val fragment: DR600HardwareIOConfigFragment) :
        AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            val dr = fragment.dR600
            fragment.setIoField(position, dr?.IO_BLINK_SP_SHIFT?.toInt(), dr?.IO_BLINK_SP_MASK?.toInt(), dr?.IO_2_SHIFT?.toInt())
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {}
    }

    /**
     * Stages a phase change only while blinking is enabled. With the box unchecked the state stays
     * 0, and the selected phase is applied when the box is next checked.
     */
    private class SpBlinkPhaseItemSelectedListener(private val fragment: DR600HardwareIOConfigFragment) :
        AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            if (fragment.mBinding?.cbEnableBlink?.isChecked == true) {
                fragment.setBlinkState((position + 1).toShort())
            }
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {}
    }

    /**
     * Output 2 version; it checks cbEnableBlink2 and writes through setBlinkState2.
     */
    private class SpBlinkPhase2ItemSelectedListener(private val fragment: DR600HardwareIOConfigFragment) :
        AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            if (fragment.mBinding?.cbEnableBlink2?.isChecked == true) {
                fragment.setBlinkState2((position + 1).toShort())
            }
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {}
    }

    /**
     * Checking enables the phase spinner (and the mode spinner if blink mode is supported) and
     * stages the current phase + 1. Unchecking disables both and stages 0. Example: with Blink Odd
     * selected, checking stages state 2.
     */
    private fun setCbEnableBlinkListener() {
        mBinding?.cbEnableBlink?.onDelayed {
            mBinding?.cbEnableBlink?.setOnCheckedChangeListener { _, b ->
                if (b) {
                    mBinding?.spBlinkPhase?.isEnabled = true
                    if (dR600?.isTriggerBlinkModeSupported == true) {
                        mBinding?.spBlinkMode?.isEnabled = true
                    }
                    setBlinkState((mBinding?.spBlinkPhase?.selectedItemPosition?.plus(1) ?: 0).toShort())
                }
                else {
                    mBinding?.spBlinkPhase?.isEnabled = false
                    mBinding?.spBlinkMode?.isEnabled = false
                    setBlinkState(0)
                }
            }
        }
    }

    /**
     * Output 2 version of the blink checkbox, using spBlinkPhase2 and setBlinkState2.
     */
    private fun setCbEnableBlink2Listener() {
        mBinding?.cbEnableBlink2?.onDelayed {
            mBinding?.cbEnableBlink2?.setOnCheckedChangeListener { _, b ->
                if (b) {
                    mBinding?.spBlinkPhase2?.isEnabled = true
                    if (dR600?.isTriggerBlinkModeSupported == true) {
                        mBinding?.spBlinkMode2?.isEnabled = true
                    }
                    setBlinkState2((mBinding?.spBlinkPhase2?.selectedItemPosition?.plus(1) ?: 0).toShort())
                }
                else {
                    mBinding?.spBlinkPhase2?.isEnabled = false
                    mBinding?.spBlinkMode2?.isEnabled = false
                    setBlinkState2(0)
                }
            }
        }
    }

    private fun setSpBlinkModeListener() {
        mBinding?.spBlinkMode?.onDelayed {
            mBinding?.spBlinkMode?.onItemSelectedListener = SpBlinkModeItemSelectedListener(this)
        }
    }

    private fun setSpBlinkMode2Listener() {
        mBinding?.spBlinkMode2?.onDelayed {
            mBinding?.spBlinkMode2?.onItemSelectedListener = SpBlinkMode2ItemSelectedListener(this)
        }
    }

    private fun setSpBlinkPhaseListener() {
        mBinding?.spBlinkPhase?.onDelayed {
            mBinding?.spBlinkPhase?.onItemSelectedListener = SpBlinkPhaseItemSelectedListener(this)
        }
    }

    private fun setSpBlinkPhase2Listener() {
        mBinding?.spBlinkPhase2?.onDelayed {
            mBinding?.spBlinkPhase2?.onItemSelectedListener = SpBlinkPhase2ItemSelectedListener(this)
        }
    }

    private fun setCbEnableStrobeFlashingListener() {
        mBinding?.cbEnableStrobeFlashing?.onDelayed {
            mBinding?.cbEnableStrobeFlashing?.setOnCheckedChangeListener { _, b ->
                var data = ConfigurationOperations.getInstance().getVariableData("ME")
                // Toggles only the DR600_ME_PNLSTROBEFLASHEN bit of ME, leaving the other ME bits
                // unchanged.
                data = if (b) {
                    (data.toInt() or (dR600?.DR600_ME_PNLSTROBEFLASHEN ?: 0)).toShort()
                } else {
                    (data.toInt() and (dR600?.DR600_ME_PNLSTROBEFLASHEN ?: 0).inv()).toShort()
                }
                ConfigurationOperations.getInstance().setUpdatedData("ME", data)
            }
        }
    }

    /**
     * Changes MD only on radars that support low-voltage power-down; elsewhere, toggling the box
     * stages nothing. Checked sets MD_UVL_FLAG and unchecked clears it.
     */
    private fun setCbEnableShutDownListener() {
        mBinding?.cbEnableShutdown?.onDelayed {
            mBinding?.cbEnableShutdown?.setOnCheckedChangeListener { _, b ->
                if (dR600?.isLowVPwrDnSupported == true) {
                    var data = ConfigurationOperations.getInstance().getVariableData("MD")
                    data = if (b) {
                        (data.toInt() or (dR600?.MD_UVL_FLAG ?: 0)).toShort()
                    } else {
                        (data.toInt() and (dR600?.MD_UVL_FLAG ?: 0).inv()).toShort()
                    }
                    ConfigurationOperations.getInstance().setUpdatedData("MD", data)
                }
            }
        }
    }

    /**
     * Only the always-on button has a listener. Choosing cable detect unchecks always-on through
     * the radio group, which calls this with false and clears MD_TXON_FLAG.
     */
    private fun setRbAlwaysOnListener() {
        mBinding?.rbAlwaysOn?.onDelayed {
            mBinding?.rbAlwaysOn?.setOnCheckedChangeListener { _, b ->
                var data = ConfigurationOperations.getInstance().getVariableData("MD")
                data = if (b) {
                    (data.toInt() or (dR600?.MD_TXON_FLAG ?: 0)).toShort()
                } else {
                    (data.toInt() and (dR600?.MD_TXON_FLAG ?: 0).inv()).toShort()
                }
                ConfigurationOperations.getInstance().setUpdatedData("MD", data)
            }
        }
    }

    /**
     * Sets or clears DOPPLER_AUXSER_FLAG in MD when the radar has an AUX RS-232 port. The disable
     * button acts through the group unchecking this one. The state goes to sharedSettingsViewModel
     * even when MD is not changed.
     */
    private fun setRbAuxRsEnabled() {
        mBinding?.rbAuxRsEnable?.onDelayed {
            mBinding?.rbAuxRsEnable?.setOnCheckedChangeListener { _, b ->
                if (dR600?.hasAux232() == true) {
                    var data = ConfigurationOperations.getInstance().getVariableData("MD")
                    data = if (b) {
                        (data.toInt() or (dR600?.DOPPLER_AUXSER_FLAG ?: 0)).toShort()
                    } else {
                        (data.toInt() and (dR600?.DOPPLER_AUXSER_FLAG ?: 0).inv()).toShort()
                    }
                    ConfigurationOperations.getInstance().setUpdatedData("MD", data)
                }
                sharedSettingsViewModel.setRadioButtonState(b)
            }
        }
    }

    /**
     * Turns the checked button's label back into an offset key by searching offsetDictionary's
     * values; a label with no entry maps to key 0.
     */
    private fun setRgFrequencyListener() {
        mBinding?.rgFrequency?.onDelayed {
            mBinding?.rgFrequency?.setOnCheckedChangeListener { group, checkedId ->
                val selectedRadioButton = group.findViewById(checkedId) as RadioButton
                val selectedValue = selectedRadioButton.text.toString()
                val key = offsetDictionary.entries.find { it.value == selectedValue }?.key ?: 0
                if (dR600?.isFrequencyOffsetSupported() == true) {
                    // Replaces only the offset bits of MO: it clears MO_OFFSET_MASK and ORs in key
                    // shl MO_OFFSET_SHIFT. The mask is not shifted here, so it must already be in
                    // position.
                    val data = ((ConfigurationOperations.getInstance().getVariableData("MO").toInt()
                            and (dR600?.MO_OFFSET_MASK ?: 0).inv()) or (key shl (dR600?.MO_OFFSET_SHIFT ?: 0))).toShort()
                    ConfigurationOperations.getInstance().setUpdatedData("MO", data)
                    // Marks that a demo mode reset is needed along with the staged MO change.
                    ConfigurationOperations.getInstance().setDemoModeResetNeeded(true)
                }
            }
        }
    }

    private fun setRbPhotoResistorListener() {
        mBinding?.rbPhotoResistor?.onDelayed {
            mBinding?.rbPhotoResistor?.setOnCheckedChangeListener { _, b ->
                var data = ConfigurationOperations.getInstance().getVariableData("MD")
                // Reversed polarity: choosing the photoresistor clears MD_LSENS_FLAG, and choosing
                // the other sensor sets it.
                data = if (b) {
                    (data.toInt() and (dR600?.MD_LSENS_FLAG ?: 0).inv()).toShort()
                } else {
                    (data.toInt() or (dR600?.MD_LSENS_FLAG ?: 0)).toShort()
                }
                ConfigurationOperations.getInstance().setUpdatedData("MD", data)
            }
        }
    }

    /**
     * Sets or clears MO_100DIGIT_FLAG in MO as the ones-digit box changes. It is attached after
     * initUI has set the box, so the initial state is not staged.
     */
    private fun setCbPnl18OneDigitListener() {
        mBinding?.cbPnl18OneDigit?.setOnCheckedChangeListener { _, b ->
            var data = ConfigurationOperations.getInstance().getVariableData("MO")
            data = if (b) {
                (data.toInt() or (dR600?.MO_100DIGIT_FLAG ?: 0)).toShort()
            } else {
                (data.toInt() and (dR600?.MO_100DIGIT_FLAG ?: 0).inv()).toShort()
            }
            ConfigurationOperations.getInstance().setUpdatedData("MO", data)
        }
    }

    private fun setCbHeartBeatLedListener() {
        mBinding?.cbHeartBeatLed?.onDelayed {
            mBinding?.cbHeartBeatLed?.setOnCheckedChangeListener { _, b ->
                var data = ConfigurationOperations.getInstance().getVariableData("ME")
                // Checked means the heartbeat LED is disabled. The box follows isLedDisabled in
                // initUI, and setting the bit sets DR600_ME_LEDDIS.
                data = if (b) {
                    (data.toInt() or (dR600?.DR600_ME_LEDDIS ?: 0)).toShort()
                } else {
                    (data.toInt() and (dR600?.DR600_ME_LEDDIS ?: 0).inv()).toShort()
                }
                ConfigurationOperations.getInstance().setUpdatedData("ME", data)
            }
        }
    }

    /**
     * Sends a PWM level, then a bcd command. The brightness percentage is scaled by 1024 / 100:
     * "35" gives 358.4, truncated to 358, so "pwm:358\n" is sent. Text that is not a number counts
     * as 0.
     */
    private fun setBtPnl18TestLedListener() {
        Utils.changeProtocol(false)
        Utils.onDelayedClick(mBinding?.bt88Test, 500) {
            val brightness = mBinding?.etBrightness?.text?.toString() ?: "0"
            send("pwm:" + ((brightness.toDoubleOrNull() ?: 0.0) * 1024 / 100).toInt() + "\n")
            send("bcd:88 1\n")
        }
    }

    /**
     * Sends pwm:0 and then bcd:0, each as its own command.
     */
    private fun setBtLedOffListener() {
        Utils.changeProtocol(false)
        Utils.onDelayedClick(mBinding?.btLedFf, 500) {
            send("pwm:0\n")
            send("bcd:0\n")
        }
    }

    /**
     * Each command is written as US-ASCII bytes on a new thread, after Utils.changeProtocol(true)
     * is called on that thread.
     */
    private fun send(cmd: String) {
        Thread {
            Utils.changeProtocol(true)
            DeviceMgr.getInstance()
                .write(cmd.toByteArray(StandardCharsets.US_ASCII))
        }.start()
    }

    /**
     * Enables or disables every descendant of viewGroup and fades disabled controls. Nested
     * ViewGroups that are ConstraintLayouts or sit at index 0 keep alpha 1, and only their
     * children fade; other nested groups get 0.5 themselves. Alpha multiplies down the tree, so a
     * disabled view inside such a group shows at 0.25. The group passed in keeps its own enabled
     * state and alpha.
     */
    private fun setEnabledStateAndAlphaForViewGroup(viewGroup: ViewGroup, enabled: Boolean) {
        for (i in 0 until viewGroup.childCount) {
            val child = viewGroup.getChildAt(i)
            child.isEnabled = enabled
            if (child is ViewGroup) {
                if (child is ConstraintLayout || i == 0) {
                    child.alpha = 1f
                } else {
                    child.alpha = if (enabled) 1f else 0.5f
                }
                setEnabledStateAndAlphaForViewGroup(child, enabled)
            } else {
                child.alpha = if (enabled) 1f else 0.5f
            }
        }
    }

    /**
     * Reads "op" from RadarConfigs when called, so the labels reflect the value present when
     * initUI runs.
     */
    private fun setDictionaryBasedOnOP(){
        // The "op" value chooses which set of three frequency labels to use. The keys come from
        // the radar's MO_OFFSET constants.
        offsetDictionary = if (RadarConfigs.getInstance().getDataValueObjectFromName("op").data == 0.toShort()) {
            // This cast throws if dR600 or MO_OFFSET_A is null.
            mapOf(dR600?.MO_OFFSET_A as Int to getString(R.string.a_24_125_ghz_default),
                (dR600?.MO_OFFSET_B ?: 1) to getString(R.string.b_24_150_ghz),
                (dR600?.MO_OFFSET_C ?: 2) to getString(R.string.c_24_100_ghz))
        } else{
            mapOf(dR600?.MO_OFFSET_A as Int to getString(R.string.a_24_200_ghz_default),
                (dR600?.MO_OFFSET_B ?: 1) to getString(R.string.b_24_225_ghz),
                (dR600?.MO_OFFSET_C ?: 2) to getString(R.string.c_24_175_ghz))
        }
    }

    /**
     * Returns null for a key with no label, for example the -1 that initUI passes when the radar
     * is null.
     */
    private fun getValueFromOffsetDictionaryWithKey(offset : Int) : String? {
        return offsetDictionary[offset]
    }
    
    /**
     * Does nothing without a context. Each pair of spinners shares one adapter, so both outputs
     * list the same entries in the same order, and the chosen position is the value that gets
     * staged.
     */
    private fun initializeDropDowns() {
        context?.let { ctx ->
            // Utility function to initialize spinners with given values
            fun initializeDropDown(spinners: List<Spinner?>, values: Array<String>) {
                val adapter = ArrayAdapter(ctx, android.R.layout.simple_spinner_item, values).apply {
                    setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                }
                spinners.filterNotNull().forEach { spinner ->
                    spinner.adapter = adapter
                }
            }

            // List of spinner pairs grouped by types
            initializeDropDown(listOf(mBinding?.spTriggerEvent, mBinding?.spTriggerEvent2), triggerEventValues)
            initializeDropDown(listOf(mBinding?.spTriggerDirection, mBinding?.spTriggerDirection2), directionValues)
            initializeDropDown(listOf(mBinding?.spBlinkMode, mBinding?.spBlinkMode2), blinkModeValues)
            initializeDropDown(listOf(mBinding?.spBlinkPhase, mBinding?.spBlinkPhase2), blinkPhaseValues)
        }
    }


    /**
     * MAXIMUM_OUTPUT_HOLD_TIME bounds the hold time watcher. The strings are the spinner entries,
     * and their order in the arrays below sets the staged values.
     */
    companion object {
        private const val MAXIMUM_OUTPUT_HOLD_TIME = 3600
        private const val NONE = "None"
        private const val DISPLAYED_TARGET_ABOVE_SPEED_LIMIT = "Displayed Target Above Speed Limit"
        private const val DISPLAYED_TARGET_BELOW_SPEED_LIMIT = "Displayed Target Below Speed Limit"
        private const val ANY_DISPLAYED_TARGET = "Any Displayed Target"
        private const val INCOMING = "Incoming"
        private const val OUTGOING = "Outgoing"
        private const val BIDIRECTIONAL = "Bidirectional"
        private const val ANY_SPEED = "Any Speed"
        private const val ABOVE_SPEED_LIMIT = "Above Speed Limit"
        private const val BELOW_SPEED_LIMIT = "Below Speed Limit"
        private const val BLINK_EVEN = "Blink Even"
        private const val BLINK_ODD = "Blink Odd"

        /**
         * Takes no arguments; the fragment reads what it needs from singletons once its view
         * exists.
         */
        @JvmStatic
        fun newInstance(): DR600HardwareIOConfigFragment {
            return DR600HardwareIOConfigFragment()
        }
    }

    /**
     * The index in this array is the TR mode value, from None as 0 to Any Displayed Target as 3.
     */
    private val triggerEventValues = arrayOf(NONE, DISPLAYED_TARGET_ABOVE_SPEED_LIMIT, DISPLAYED_TARGET_BELOW_SPEED_LIMIT, ANY_DISPLAYED_TARGET)
    private val directionValues = arrayOf(INCOMING, OUTGOING, BIDIRECTIONAL)
    /**
     * The index in this array goes into the IO_BLINK_SP field of the chosen output.
     */
    private val blinkModeValues = arrayOf(ANY_SPEED, ABOVE_SPEED_LIMIT, BELOW_SPEED_LIMIT)
    /**
     * The phase index plus one is the blink state: Blink Even gives 1 and Blink Odd gives 2, while
     * 0 means blinking is off.
     */
    private val blinkPhaseValues = arrayOf(BLINK_EVEN, BLINK_ODD)
}
