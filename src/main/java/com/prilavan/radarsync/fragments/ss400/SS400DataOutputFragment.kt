/*
 * Shows and edits the serial speed-output settings of the radar held by SS400Operations: console
 * enables, baud rates, data bits and parity, output format, heartbeat options, update rate, speed
 * mode and decimal digits. initUi first fills every control from the radar's current state. Only
 * after that does it attach the listeners, so the initial values cause no writes. Most listeners
 * read the current MO, MD, RS or UN value from ConfigurationOperations, set or clear one bit or
 * field, and store the result with setUpdatedData as a Short, leaving the other bits unchanged.
 * Format choices are the exception: they go through the radar's own setter methods via
 * setSpeedOutputFormat.
 */
package com.prilavan.radarsync.fragments.ss400

import android.app.AlertDialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.fragment.app.Fragment
import com.prilavan.radarsync.R
import com.prilavan.radarsync.comms.utils.onDelayed
import com.prilavan.radarsync.controllers.ConfigurationOperations
import com.prilavan.radarsync.controllers.SS400Operations
import com.prilavan.radarsync.databinding.FragmentSS400DataOutputBinding
import com.prilavan.radarsync.model.radars.DopplerRadarGenerics
import com.prilavan.radarsync.model.radars.RadarConfigs
import com.prilavan.radarsync.model.radars.consoleFmtBitsPartiyEnum

/**
 * Holds no model state besides the binding and the baud list. The radar and configuration
 * singletons are looked up on each use, so every handler sees their current values.
 */
class SS400DataOutputFragment : Fragment() {

    /**
     * Set in onCreateView and not cleared in this class. Every access uses safe calls, so code
     * that runs without a binding does nothing.
     */
    var mBinding: FragmentSS400DataOutputBinding ?=null
    /**
     * Supported baud rates captured when the spinner is filled. The baud listener indexes this
     * array by spinner position, so it must keep the same order as the adapter's strings.
     */
    private var bauds: IntArray?= null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching to the container; the returned root is what the fragment
        // displays.
        mBinding = FragmentSS400DataOutputBinding.inflate(inflater, container, false)
        return mBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The data-bits listener is attached through onDelayed rather than at once. The baud
        // spinner instead guards against its first reported selection inside its own listener.
        mBinding?.spDataBits?.onDelayed {
            mBinding?.spDataBits?.onItemSelectedListener = OutputSelectionListener(this@SS400DataOutputFragment)
        }

        // The primary-console and baud listeners are attached only after initUi, so the checked
        // state and selection set during setup do not reach them.
        initUi()
        setCbPrimaryRS232Listener()
        setSpBaudRateListener()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches both primary spinner listeners so later selection events no longer reach this
        // fragment's handlers.
        mBinding?.spBaudRate?.onItemSelectedListener = null
        mBinding?.spDataBits?.onItemSelectedListener = null
    }

    /**
     * Each setup method reads the radar again and writes only view state. The listener setters
     * come after them, so the programmatic setChecked and setText calls made during setup fire no
     * handler.
     */
    private fun initUi() {
        getSerialCommunication()
        setBaudRateSpinner()
        setupDataBitSpinner()
        setSpeedOutPutCheckBox()
        setupASCIIOutputSelections(false)
        setupOutputSpeedASCII()
        setupSpeedOutputRate()
        setupSpeedMode()
        setASCIISpeedBinCount()
        setSpeedOutputListeners()
        setCbHeartBeatListener()
        setCbSendInfrontOf0Listener()
        setCbDisableCountUpListener()
        setEtNumberOfDigitsAfterListener()
        setCbOutputAsciiSpeedBinCountsListener()
        setRbNormalListener()
        setRbfastListener()
        setRbOutputInstantaneousListener()
        setRbOutputTrueRealTimeListener()
        setEtTrueRealTimeListener()
    }

    private fun setupOutputSpeedASCII() {
        val radar = SS400Operations.getInstance()?.radarReference
        // The digits field and its label are usable only when the radar supports extended units;
        // with no radar they are disabled.
        mBinding?.tvNumberOfDigitsAfterDecimal?.isEnabled = radar?.isExtendedUnitsSupported() ?: false
        mBinding?.etNumberOfDigitsAfterDecimal?.isEnabled = radar?.isExtendedUnitsSupported() ?: false
        mBinding?.tvNumberOfDigitsAfterDecimal?.alpha = if (radar?.isExtendedUnitsSupported() == true) 1F else 0.5F

        // Filled before setEtNumberOfDigitsAfterListener attaches its watcher, so this text does
        // not trigger a UN write.
        mBinding?.etNumberOfDigitsAfterDecimal?.setText(radar?.numOutPutDecimalPts().toString())
    }

    private fun setupSpeedOutputRate() {
        val radar = SS400Operations.getInstance()?.radarReference
        // Both rate buttons and the three labels follow isFastOutputSupported. The labels are
        // dimmed to half alpha rather than disabled.
        mBinding?.rbNormal?.isEnabled = radar?.isFastOutputSupported() ?: false
        mBinding?.rbFast?.isEnabled = radar?.isFastOutputSupported() ?: false
        val isFastOutputSupported = radar?.isFastOutputSupported() == true
        mBinding?.tvSpeedOutputRate?.alpha = if (isFastOutputSupported) 1F else 0.5F
        mBinding?.tvOutputUpdateRate?.alpha = if (isFastOutputSupported) 1F else 0.5F
        mBinding?.tvOutputUpdateRateValue?.alpha = if (isFastOutputSupported) 1F else 0.5F

        // The different fallbacks leave both buttons unchecked when there is no radar: rbFast gets
        // false, and rbNormal gets !(true), which is also false. With a radar the two are exact
        // opposites.
        mBinding?.rbFast?.isChecked = radar?.updateRateFast() ?: false
        mBinding?.rbNormal?.isChecked = !(radar?.updateRateFast() ?: true)

        mBinding?.tvOutputUpdateRateValue?.text = radar?.updateRatePerSec().toString() + getString(R.string.x_sec)
    }

    private fun getSerialCommunication() {
        val radar = SS400Operations.getInstance()?.radarReference
        // The box is editable only when the primary console is user controlled. It is checked only
        // when a radar exists and priConsoleEn is true.
        mBinding?.cbEnableSpeedOnPrimary?.isEnabled = radar != null && radar.isPRIConsoleUserControlled()
        mBinding?.cbEnableSpeedOnPrimary?.isChecked = radar != null && radar.priConsoleEn()

        mBinding?.cbEnableSpeedOnAuxiliary?.isEnabled =  radar != null && radar.hasAuxRs232()
        // With an auxiliary port the box shows auxConsoleEn. Without one it is disabled but still
        // shows the radar's auxConsoleEn, or is checked when there is no radar.
        if (radar != null && radar.hasAuxRs232()) {
            mBinding?.cbEnableSpeedOnAuxiliary?.isChecked = radar.auxConsoleEn()
        } else {
            mBinding?.cbEnableSpeedOnAuxiliary?.isChecked = radar?.auxConsoleEn() ?: true
        }
    }

    private fun setBaudRateSpinner() {
        val radar = SS400Operations.getInstance()?.radarReference
        // Stored in the field for setSpBaudRateListener, which turns a spinner position back into
        // a rate.
        bauds = radar?.supportedBaudRates()
        val baudRates = bauds?.map { it.toString() } ?: emptyList()

        // Nothing here is set up when the binding has no context, and that includes the auxiliary
        // controls.
        mBinding?.root?.context?.let { context ->
            val adapter = ArrayAdapter(context, android.R.layout.simple_spinner_item, baudRates).apply {
                setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                mBinding?.spBaudRate?.adapter = this
            }
            val baudRate = radar?.baudRatePRI()
            // The primary rate is looked up by value in the supported list, and the spinner is
            // moved to that position.
            val p1BaudRateIndex = baudRate?.let { bauds?.indexOf(it) }
            if (p1BaudRateIndex != null) mBinding?.spBaudRate?.setSelection(p1BaudRateIndex)

            mBinding?.spBaudRateAuxiliary?.isEnabled = radar?.hasAuxRs232() ?: false
            mBinding?.tvBaudRateAuxiliary?.alpha = if (radar != null && radar.hasAuxRs232()) 1F else 0.5F
            if (radar != null && radar.hasAuxRs232()) {
                // The primary and auxiliary spinners share one adapter, so both list the same
                // rates in the same order.
                mBinding?.spBaudRateAuxiliary?.adapter = adapter

                val auxBaudRateIndex = bauds?.indexOf(radar.baudRateAUX())
                if (auxBaudRateIndex != null) mBinding?.spBaudRateAuxiliary?.setSelection(auxBaudRateIndex)
            } else {
                // Without an auxiliary port the spinner gets an empty adapter and shows no rate.
                val emptyList = emptyList<String>()
                mBinding?.root?.context?.let { context ->
                    ArrayAdapter(context, android.R.layout.simple_spinner_item, emptyList).apply {
                        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                        mBinding?.spBaudRateAuxiliary?.adapter = this
                    }
                }
            }
        }
    }

    private fun setupDataBitSpinner() {
        val radar = SS400Operations.getInstance()?.radarReference
        // With no radar this is an empty array, so the spinner offers nothing to choose.
        val supportedDataBits = radar?.supportedBitsParity() ?: emptyArray()
        val adapter = mBinding?.root?.context?.let { context ->
            ArrayAdapter(context, android.R.layout.simple_spinner_item, supportedDataBits).apply {
                setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                mBinding?.spDataBits?.adapter = this
            }
        }

        // The selection is found by matching the radar's current primary bits/parity value against
        // the supported entries.
        val index = supportedDataBits.indexOf(radar?.bitsParityPRI())
        mBinding?.spDataBits?.setSelection(index)

        mBinding?.spDataBitsAuxiliary?.isEnabled = radar?.hasAuxRs232() ?: false
        mBinding?.tvDataBitsAuxiliary?.alpha = if (radar != null && radar.hasAuxRs232()) 1F else 0.5F
        // The auxiliary spinner reuses the primary adapter and selects the radar's auxiliary value
        // the same way.
        if (radar != null && radar.hasAuxRs232()) {
            mBinding?.spDataBitsAuxiliary?.let { spDataBitAux ->
                spDataBitAux.adapter = adapter
                spDataBitAux.setSelection(supportedDataBits.indexOf(radar.bitsParityAux()))
            }
        } else {
            val emptyList = emptyList<String>()
            mBinding?.root?.context?.let { context ->
                ArrayAdapter(context, android.R.layout.simple_spinner_item, emptyList).apply {
                    setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    mBinding?.spDataBitsAuxiliary?.adapter = this
                }
            }
        }
    }

    /**
     * initUi calls this with false, which only mirrors the radar's current format onto the
     * buttons. With true, it also checks the selected data-bits entry. For a 7-bit UART setting it
     * shows a blocking dialog that locks the format choice.
     */
    fun setupASCIIOutputSelections(userChanged: Boolean) {
        val radar = SS400Operations.getInstance()?.radarReference
        // Binary defaults to enabled when there is no radar, while the leading-character formats
        // default to disabled.
        mBinding?.rb1ByteBinary?.isEnabled = radar?.consoleModeBinarySupported() ?: true
        mBinding?.rb1ByteBinary?.isChecked = radar?.consoleModeBinary() ?: false

        mBinding?.rbAsciiWithCr?.isChecked = radar?.asciiModeWithCR() ?: false
        mBinding?.rbAsciiWithCrlf?.isChecked = radar?.asciiModeWithCRLF() == true

        mBinding?.rbAsciiWithLeadingPlusAndCr?.isEnabled = radar?.consoleModeLeadingPlusWithCRSupported() ?: false
        mBinding?.rbAsciiWithLeadingPlusAndCr?.isChecked = radar?.consoleModeLeadingPlusCR() ?: false

        mBinding?.rbAsciiWithLeadingPlusAndCrlf?.isEnabled = radar?.consoleModeLeadingPlusWithCRLFSupported() ?: false
        mBinding?.rbAsciiWithLeadingPlusAndCrlf?.isChecked = radar?.consoleModeLeadingPlusCRLF() ?: false

        mBinding?.rbAsciiWithLeadingSAndCrlf?.isEnabled = radar?.consoleModeLeading_S_WithCRLFSupported() ?: false
        mBinding?.rbAsciiWithLeadingSAndCrlf?.isChecked = radar?.consoleModeLeading_S_WithCRLF() ?: false

        if (userChanged) {
            mBinding?.spDataBits?.let { spDataBits ->
                val dataBits = spDataBits.selectedItemPosition
                try {
                    if (radar != null && radar.isUART7Bits(consoleFmtBitsPartiyEnum.fromInt(dataBits))) {
                        context?.let {
                            AlertDialog.Builder(it).apply {
                                setTitle(getString(R.string.title_7_data_bits_limited_support))
                                setMessage(getString(R.string.seven_data_bit_limited_support))
                                // The dialog cannot be cancelled, so it closes only through OK,
                                // and OK always runs disableRadioButtons.
                                setCancelable(false)
                                setPositiveButton(getString(R.string.ok)) { dialog, _ ->
                                    disableRadioButtons()
                                    dialog.dismiss()
                                }
                            }.also { builder ->
                                builder.create().show()
                            }
                        }
                    } else {
                        // For other data bits, each format button's enabled state is restored from
                        // the radar's support flags, which undoes an earlier lock. ASCII with CR
                        // is always enabled.
                        mBinding?.rb1ByteBinary?.isEnabled = radar?.consoleModeBinarySupported() ?: true
                        mBinding?.rbAsciiWithCr?.isEnabled = true
                        mBinding?.rbAsciiWithLeadingPlusAndCr?.isEnabled = radar?.consoleModeLeadingPlusWithCRSupported() ?: false
                        mBinding?.rbAsciiWithLeadingSAndCrlf?.isEnabled = radar?.consoleModeLeading_S_WithCRLFSupported() ?: false
                        mBinding?.rbAsciiWithLeadingSAndCrlf?.isEnabled = radar?.consoleModeLeading_S_WithCRLFSupported() ?: false
                    }
                } catch (e: IllegalArgumentException) {
                    // An IllegalArgumentException raised in this block is only logged, and the
                    // buttons keep the state set above.
                    Log.e("TAG", "setupASCIIOutputSelections: ", e)
                }
            }
        }
    }

    /**
     * Leaves ASCII with CRLF as the only choice: the other five format buttons are disabled and
     * CRLF is checked. Checking a button from code does not run its click listener, so
     * setSpeedOutputFormat is not called here.
     */
    private fun disableRadioButtons() {
        mBinding?.rb1ByteBinary?.isEnabled = false
        mBinding?.rbAsciiWithCr?.isEnabled = false
        mBinding?.rbAsciiWithLeadingPlusAndCr?.isEnabled = false
        mBinding?.rbAsciiWithLeadingPlusAndCrlf?.isEnabled = false
        mBinding?.rbAsciiWithLeadingSAndCrlf?.isEnabled = false
        mBinding?.rbAsciiWithCrlf?.isChecked = true
    }

    private fun setSpeedOutPutCheckBox() {
        val radar = SS400Operations.getInstance()?.radarReference
        // The heartbeat box follows the radar's support flag and its current heartBeatZeros state.
        mBinding?.cbHeartbeat0s?.isEnabled = radar?.isHeartBeatZerosSupported() == true
        mBinding?.cbHeartbeat0s?.isChecked = radar?.heartBeatZeros() ?: false

        mBinding?.cbSendInFrontOf0?.isEnabled = radar?.isHeartBeatLeadingQSupported() == true
        // The box shows the inverse of heartBeatSuppressLeadingQ. With no radar the fallback true
        // leaves it unchecked.
        mBinding?.cbSendInFrontOf0?.isChecked = !(radar?.heartBeatSuppressLeadingQ() ?: true)

        // The leading-character option depends on heartbeat zeros. When zeros are off it is forced
        // disabled and unchecked, the same rule the heartbeat listener applies when the box
        // changes.
        if (radar != null && !radar.heartBeatZeros()) {
            mBinding?.cbSendInFrontOf0?.isEnabled = false
            mBinding?.cbSendInFrontOf0?.isChecked = false
        }

        // Without count-up-disable support the box is cleared and disabled. With support it shows
        // countUpDisable; with no radar it takes the else branch and shows false.
        if (radar != null && !radar.isCountUpDisableSupported()) {
            mBinding?.cbDisableCountUp?.isChecked = false
            mBinding?.cbDisableCountUp?.isEnabled = false
        } else {
            mBinding?.cbDisableCountUp?.isChecked = radar?.countUpDisable() ?: false
        }
    }

    private fun setupSpeedMode() {
        val radar = SS400Operations.getInstance()?.radarReference
        // With no radar or no true-average support the speed-mode group is disabled and dimmed.
        // Otherwise the interval field is filled from the stored TA value before
        // setEtTrueRealTimeListener attaches its watcher.
        if (radar == null || !radar.isTrueAvgSpeedModeSupported()) {
            mBinding?.rbOutputInstantaneous?.isEnabled = false
            mBinding?.rbOutputTrueRealTime?.isEnabled = false
            mBinding?.etTrueRealTimeAvgInterval?.isEnabled = false
            mBinding?.tvTrueRealTimeAvgInterval?.alpha = 0.5F
            mBinding?.tvTrueRealTimeAvgIntervalUnit?.alpha = 0.5F
            mBinding?.tvSpeedMeasurementMode?.alpha = 0.5F
        } else {
            mBinding?.etTrueRealTimeAvgInterval?.setText(RadarConfigs.getInstance().getDataValueObjectFromName("TA").data.toString())
        }
        // The two mode buttons are set as opposites from trueAvgSpeedEnabled even when disabled;
        // with no radar Instantaneous is checked.
        mBinding?.rbOutputTrueRealTime?.isChecked = radar?.trueAvgSpeedEnabled() ?: false
        mBinding?.rbOutputInstantaneous?.isChecked = !(radar?.trueAvgSpeedEnabled() ?: false)
    }

    private fun setASCIISpeedBinCount() {
        val radar = SS400Operations.getInstance()?.radarReference
        // Bin-count output is editable only with histogram support. Otherwise the box is cleared
        // and disabled and its label dimmed.
        if (radar != null && radar.isDisplayHistogramSupported()) {
            mBinding?.cbEnableOutputAsciiSpeedBinCounts?.isEnabled = true
            mBinding?.cbEnableOutputAsciiSpeedBinCounts?.isChecked = radar.isDisplayHistogramEn()
        } else {
            mBinding?.cbEnableOutputAsciiSpeedBinCounts?.isEnabled = false
            mBinding?.cbEnableOutputAsciiSpeedBinCounts?.isChecked = false
            mBinding?.tvOutputAsciiSpeedBinCounts?.alpha = 0.5F
        }
    }

    private fun setCbPrimaryRS232Listener() {
        // Attached after initUi, so it fires for user taps and for any programmatic change made
        // after this point.
        mBinding?.cbEnableSpeedOnPrimary?.setOnCheckedChangeListener { _, isChecked ->
            var moValue = ConfigurationOperations.getInstance().getVariableData("MO").toInt()
            val console0Flag = DopplerRadarGenerics.getInstance()?.MO_CONSOLE0_FLAG ?: 0

            // Sets or clears only the console 0 flag. For example, with MO 0x0004 and a flag of
            // 0x0001, checking gives 0x0005 and unchecking 0x0005 gives 0x0004. With no
            // DopplerRadarGenerics the flag is 0, and both branches leave MO unchanged.
            moValue = if (isChecked) moValue or console0Flag else moValue and console0Flag.inv()
            // toShort keeps the low 16 bits of the Int.
            ConfigurationOperations.getInstance().setUpdatedData("MO", moValue.toShort())
        }
    }

    private fun setSpBaudRateListener() {
        mBinding?.spBaudRate?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // Each listener object has its own flag. It is false only until the first callback, so
            // exactly one selection is skipped.
            private var initialSelectionReported = false
            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
                // The spinner reports its initial selection on first layout; that is not a user change.
                if (!initialSelectionReported) {
                    initialSelectionReported = true
                    return
                }
                // The spinner position is mapped back to a rate through the stored bauds array;
                // with no array the event is ignored.
                val baudRate = bauds?.get(p2) ?: return
                val radar = SS400Operations.getInstance()?.radarReference
                // The radar converts the rate to its RS baud code; with no radar the code is 0.
                var baudCode = radar?.BaudToRS(baudRate) ?: 0

                val rsRegister = ConfigurationOperations.getInstance().getVariableData("RS")
                var value = rsRegister.toInt()
                // The new RS keeps bits 7 to 15 of the old RS and ORs in the baud code, then adds
                // the old low seven bits modulo 10. For example, RS 0x0123 with code 0x20: masking
                // gives 0x0100, ORing gives 0x0120, and 0x23 is 35, so 35 % 10 = 5 and 0x0125 is
                // stored.
                value = value.toUShort().and(0xff80.toUShort()).toInt()
                baudCode = baudCode or value

                value = rsRegister.toInt().toUShort().and(0x7f.toUShort()).toInt()
                baudCode += value % 10
                ConfigurationOperations.getInstance().setUpdatedData("RS", baudCode.toShort())
            }
            override fun onNothingSelected(p0: AdapterView<*>?) {}
        }
    }

    /**
     * All six format buttons share one handler, which reads whichever button is checked after the
     * click.
     */
    private fun setSpeedOutputListeners() {
        setRb1ByteBinaryListener()
        setRbAsciiWithCRListener()
        setRbAsciiWithCRLFListener()
        setRbAsciiWithLeadingPlusCRListener()
        setRbAsciiWithLeadingPlusCRLFListener()
        setRbAsciiWithLeadingSCRLFListener()
    }

    private fun setRb1ByteBinaryListener() {
        mBinding?.rb1ByteBinary?.setOnClickListener {
            setSpeedOutputFormat()
        }
    }

    private fun setRbAsciiWithCRListener() {
        mBinding?.rbAsciiWithCr?.setOnClickListener {
            setSpeedOutputFormat()
        }
    }

    private fun setRbAsciiWithCRLFListener() {
        mBinding?.rbAsciiWithCrlf?.setOnClickListener {
            setSpeedOutputFormat()
        }
    }

    private fun setRbAsciiWithLeadingPlusCRListener() {
        mBinding?.rbAsciiWithLeadingPlusAndCr?.setOnClickListener {
            setSpeedOutputFormat()
        }
    }

    private fun setRbAsciiWithLeadingPlusCRLFListener() {
        mBinding?.rbAsciiWithLeadingPlusAndCrlf?.setOnClickListener {
            setSpeedOutputFormat()
        }
    }

    private fun setRbAsciiWithLeadingSCRLFListener() {
        mBinding?.rbAsciiWithLeadingSAndCrlf?.setOnClickListener {
            setSpeedOutputFormat()
        }
    }

    /**
     * Public, so it can run outside the button clicks; disableCbSendInfrontOf0 also calls it after
     * rewriting RS.
     */
    fun setSpeedOutputFormat() {
        // Takes the label of the supported bits/parity entry at the data-bits spinner's position,
        // or an empty string when there is no binding or spinner. Every format setter receives
        // this same label.
        val dataBits: String? = SS400Operations.getInstance()?.radarReference?.supportedBitsParity().let {
            mBinding?.spDataBits?.let { spDataBits ->
                val selectedDataBits = spDataBits.selectedItemPosition
                it?.get(selectedDataBits).toString()
            }
        } ?: ""

        val radar = SS400Operations.getInstance()?.radarReference

        radar?.let {
            // The first checked button in this order wins. When none is checked, or there is no
            // radar, nothing is written.
            when {
                mBinding?.rb1ByteBinary?.isChecked == true -> radar.setConsoleModeBinary(dataBits)
                mBinding?.rbAsciiWithCr?.isChecked == true -> radar.setAsciiModeWithCR(dataBits)
                mBinding?.rbAsciiWithCrlf?.isChecked == true -> radar.setAsciiModeWithCRLF(dataBits)
                mBinding?.rbAsciiWithLeadingPlusAndCr?.isChecked == true -> radar.setConsoleModeLeadingPlusCR(dataBits)
                mBinding?.rbAsciiWithLeadingPlusAndCrlf?.isChecked == true -> radar.setConsoleModeLeadingPlusCRLF(dataBits)
                mBinding?.rbAsciiWithLeadingSAndCrlf?.isChecked == true -> radar.setConsoleModeLeading_S_CRLF(dataBits)
            }
        }
    }

    private fun setCbHeartBeatListener() {
        // Like the other checkbox listeners, this one is attached through onDelayed after initUi
        // has set the box.
        mBinding?.cbHeartbeat0s?.onDelayed {
            mBinding?.cbHeartbeat0s?.setOnCheckedChangeListener { _, isChecked ->
                val radar = SS400Operations.getInstance()?.radarReference
                // The dispon bit comes from the radar and is 0 without one, which leaves RS
                // unchanged in both branches.
                val disponBit = radar?.getDisponBit() ?: 0

                var rsRegisterValue = ConfigurationOperations.getInstance().getVariableData("RS").toInt()
                rsRegisterValue = if (isChecked) {
                    // Turning heartbeat zeros on only re-enables the leading-character box; the
                    // box stays unchecked until the user checks it.
                    mBinding?.cbSendInFrontOf0?.isEnabled = true
                    rsRegisterValue or disponBit
                } else {
                    // Turning zeros off clears the dependent box through disableCbSendInfrontOf0,
                    // which writes RS itself. This branch then clears the dispon bit in the RS
                    // value read before that call, and the store below keeps that result.
                    disableCbSendInfrontOf0()
                    rsRegisterValue and disponBit.inv()
                }
                ConfigurationOperations.getInstance().setUpdatedData("RS", rsRegisterValue.toShort())
            }
        }
    }

    /**
     * Unchecking the box from code fires its checked-change listener if the box was checked. RS is
     * then set back to RadarConfigs' RS value, replacing any RS stored through setUpdatedData. The
     * dispon bit is reapplied from the heartbeat box and the format is resent.
     */
    private fun disableCbSendInfrontOf0() {
        mBinding?.cbSendInFrontOf0?.isEnabled = false
        mBinding?.cbSendInFrontOf0?.isChecked = false
        ConfigurationOperations.getInstance().setUpdatedData("RS", RadarConfigs.getInstance().getDataValueObjectFromName("RS").data)

        val radar = SS400Operations.getInstance()?.radarReference
        val disponBit = radar?.getDisponBit() ?: 0
        var rsRegisterValue = ConfigurationOperations.getInstance().getVariableData("RS").toInt()
        // When called from the heartbeat listener, that box is already unchecked, so this clears
        // the dispon bit.
        rsRegisterValue = if (mBinding?.cbHeartbeat0s?.isChecked == true)  rsRegisterValue or disponBit else rsRegisterValue and disponBit.inv()

        ConfigurationOperations.getInstance().setUpdatedData("RS", rsRegisterValue.toShort())
        setSpeedOutputFormat()
    }

    private fun setCbSendInfrontOf0Listener() {
        mBinding?.cbSendInFrontOf0?.onDelayed {
            mBinding?.cbSendInFrontOf0?.setOnCheckedChangeListener { _, isChecked ->
                var rsRegisterValue = ConfigurationOperations.getInstance().getVariableData("RS").toInt()
                val radar = SS400Operations.getInstance()?.radarReference
                val dispsqmBit = radar?.getDISPSQM_BIT() ?: 0
                // Checking the box while heartbeat zeros are on clears the DISPSQM bit; every
                // other case, including unchecking, sets it. So a set bit goes with an unchecked
                // box. With no radar the bit is 0 and RS is unchanged.
                rsRegisterValue = if (isChecked && radar != null && radar.heartBeatZeros()) {
                    rsRegisterValue and dispsqmBit.inv()
                } else {
                    rsRegisterValue or dispsqmBit
                }
                ConfigurationOperations.getInstance().setUpdatedData("RS", rsRegisterValue.toShort())
            }
        }
    }

    private fun setCbDisableCountUpListener() {
        mBinding?.cbDisableCountUp?.onDelayed {
            mBinding?.cbDisableCountUp?.setOnCheckedChangeListener { _, isChecked ->
                val radar = SS400Operations.getInstance()?.radarReference
                val mdRegisterValue = ConfigurationOperations.getInstance().getVariableData("MD").toInt()
                val mdNoCountUpValue = radar?.getMD_NOCOUNTUP_FLAG() ?: 0
                // Sets or clears only the no-count-up flag. For example, MD 0x10 with a flag of
                // 0x04 becomes 0x14 when checked, and 0x14 returns to 0x10 when unchecked.
                val finalValue = if (isChecked) mdRegisterValue or mdNoCountUpValue else mdRegisterValue and mdNoCountUpValue.inv()
                ConfigurationOperations.getInstance().setUpdatedData("MD", finalValue.toShort())
            }
        }
    }

    private fun setEtNumberOfDigitsAfterListener() {
        mBinding?.etNumberOfDigitsAfterDecimal?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            // Runs on every edit. An empty field while typing fails to parse and is flagged as an
            // error.
            override fun onTextChanged(p0: CharSequence?, start: Int, before: Int, count: Int) {
                val numberOfDigitsAfterPoint = p0.toString().toIntOrNull()
                // Rejects text that is not an integer and values above 3. It records the error
                // state with ConfigurationOperations and shows the message on the field; a valid
                // value clears both.
                if (numberOfDigitsAfterPoint == null || numberOfDigitsAfterPoint > 3) {
                    ConfigurationOperations.getInstance().setErrorInAsciiSpeedOutput(true)
                    mBinding?.etNumberOfDigitsAfterDecimal?.error = getString(R.string.value_should_be_between_0_and_3)
                } else {
                    ConfigurationOperations.getInstance().setErrorInAsciiSpeedOutput(false)
                    mBinding?.etNumberOfDigitsAfterDecimal?.error = null
                    val radar = SS400Operations.getInstance()?.radarReference
                    // UN is written only when the radar supports extended units; otherwise only
                    // the error state changes.
                    if (radar != null && radar.isExtendedUnitsSupported()) {
                        var un = ConfigurationOperations.getInstance().getVariableData("UN").toInt()
                        // Clears bits 8 and 9 of UN and places the digit count there. For example,
                        // UN 0x0312 with 2 digits: the mask gives 0x0012, 2 shl 8 is 0x0200, and
                        // 0x0212 is stored.
                        un = UN_RESET_DIGITS_AFTER_DECIMAL_MASK and un
                        val value = numberOfDigitsAfterPoint shl 8
                        un = value or un
                        ConfigurationOperations.getInstance().setUpdatedData("UN", un.toShort())
                    }
                }
            }
            override fun afterTextChanged(p0: Editable?) {}
        })
    }

    private fun setCbOutputAsciiSpeedBinCountsListener() {
        mBinding?.cbEnableOutputAsciiSpeedBinCounts?.onDelayed {
            mBinding?.cbEnableOutputAsciiSpeedBinCounts?.setOnCheckedChangeListener { _, isChecked ->
                val radar = SS400Operations.getInstance()?.radarReference
                // The flag is converted to Int for the bit operations and is 0 without a radar.
                val moDisphistFlag = radar?.getMO_DOPPLER_DISPHIST_FLAG()?.toInt() ?: 0
                var moRegister = ConfigurationOperations.getInstance().getVariableData("MO").toInt()
                // Nothing is stored without histogram support, even though the listener is
                // attached.
                if (radar != null && radar.isDisplayHistogramSupported()) {
                    moRegister = if (isChecked) {
                        moRegister or moDisphistFlag
                    } else {
                        moRegister and moDisphistFlag.inv()
                    }
                    ConfigurationOperations.getInstance().setUpdatedData("MO", moRegister.toShort())
                }
            }
        }

    }

    private fun setRbNormalListener() {
        // A click listener, so only user taps reach it. Normal clears the fast-update flag in MO
        // and leaves the other bits.
        mBinding?.rbNormal?.setOnClickListener {
            var moVariable = ConfigurationOperations.getInstance().getVariableData("MO").toInt()
            val fastFlag = DopplerRadarGenerics.getInstance()?.MO_FASTUPDATE_FLAG ?: 0
            moVariable = moVariable and fastFlag.inv()
            ConfigurationOperations.getInstance().setUpdatedData("MO", moVariable.toShort())
        }
    }

    private fun setRbfastListener() {
        mBinding?.rbFast?.setOnClickListener {
            var moVariable = ConfigurationOperations.getInstance().getVariableData("MO").toInt()
            // Fast sets the same flag. With no DopplerRadarGenerics the flag is 0 and MO is stored
            // unchanged.
            val fastFlag = DopplerRadarGenerics.getInstance()?.MO_FASTUPDATE_FLAG ?: 0
            moVariable = moVariable or fastFlag
            ConfigurationOperations.getInstance().setUpdatedData("MO", moVariable.toShort())
        }
    }

    private fun setRbOutputInstantaneousListener() {
        mBinding?.rbOutputInstantaneous?.setOnClickListener {
            val mdVariable = ConfigurationOperations.getInstance().getVariableData("MD").toInt()
            // Clears only the bit with value 2 in MD; for example, MD 0x07 becomes 0x05.
            val trueAvgEnabledBit = 2.inv() // disabled
            ConfigurationOperations.getInstance().setUpdatedData("MD", (mdVariable and trueAvgEnabledBit).toShort())
        }
    }

    private fun setRbOutputTrueRealTimeListener() {
        mBinding?.rbOutputTrueRealTime?.setOnClickListener {
            val mdVariable = ConfigurationOperations.getInstance().getVariableData("MD").toInt()
            // Sets the same bit that Instantaneous clears; for example, MD 0x05 becomes 0x07.
            val trueAvgEnabledBit = 2 // Enabled
            ConfigurationOperations.getInstance().setUpdatedData("MD", (mdVariable or trueAvgEnabledBit).toShort())
        }
    }

    private fun setEtTrueRealTimeListener() {
        mBinding?.etTrueRealTimeAvgInterval?.onDelayed {
            // The interval field's watcher is attached through onDelayed, after setupSpeedMode has
            // already filled the text in initUi.
            mBinding?.etTrueRealTimeAvgInterval?.addTextChangedListener(TrueRealTimeTextWatcher(this@SS400DataOutputFragment))
        }
    }

    private fun setAuxiliaryRS232() {
    }

    companion object {
        @JvmStatic
        fun newInstance(): SS400DataOutputFragment {
            return SS400DataOutputFragment()
        }

        /**
         * Mask applied to UN before the decimal digit count is ORed in, derived from 3 shifted
         * left by 8 and then inverted.
         */
        const val UN_RESET_DIGITS_AFTER_DECIMAL_MASK = (3 shl 8).inv()
    }

}
