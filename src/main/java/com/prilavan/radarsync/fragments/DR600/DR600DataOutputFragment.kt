/*
 * Builds the DR600 data-output settings screen: it reads the radar's current serial, speed-output,
 * heartbeat and measurement-mode settings into the views, then turns later user changes into radar
 * calls or bit updates on stored configuration words. onViewCreated fixes the order of work.
 * initGUI first fills every view from the DR600 reference and RadarConfigs, and only then are the
 * listeners attached, so those initial values are not written back as edits. Most checkbox and
 * radio listeners read a 16-bit word from ConfigurationOperations, set or clear one flag and store
 * it again. The slider and the interval field are kept in step, and the rate, warning and power
 * labels are refreshed from the slider value.
 */
package com.prilavan.radarsync.fragments.DR600

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.prilavan.radarsync.R
import com.prilavan.radarsync.comms.utils.onDelayed
import com.prilavan.radarsync.controllers.ConfigurationOperations
import com.prilavan.radarsync.controllers.DR600Operations
import com.prilavan.radarsync.databinding.FragmentDR600DataOutputBinding
import com.prilavan.radarsync.helpers.Utils
import com.prilavan.radarsync.model.radars.DR600
import com.prilavan.radarsync.model.radars.RadarConfigs
import com.prilavan.radarsync.model.radars.consoleFmtBitsPartiyEnum
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale

/**
 * Every view access goes through the nullable binding and every radar access through the nullable
 * dr600, so a missing binding or radar makes each step do nothing or fall back to a default.
 */
class DR600DataOutputFragment : Fragment() {
    /**
     * Shared at activity scope; its isRadioButtonSelected value drives the auxiliary controls and
     * adds 25 to the power estimate.
     */
    private val sharedSettingsViewModel: SharedSettingsViewModel by activityViewModels()

    /**
     * Assigned in onCreateView and read everywhere else through safe calls.
     */
    var mBinding: FragmentDR600DataOutputBinding? = null
    /**
     * Fetched once in onViewCreated from the DR600Operations singleton; stays null if no instance
     * or radar reference exists.
     */
    var dr600: DR600? = null

    /**
     * Same array, in the same order, as the baud spinner entries, so a spinner position p maps
     * back to the rate bauds[p].
     */
    var bauds: IntArray? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The radar must be resolved before initGUI, because every view value below is read from
        // it.
        dr600 = DR600Operations.getInstance()?.getRadarReference()

        // Views are filled before any listener is attached, so the programmatic isChecked, setText
        // and setSelection calls in initGUI do not fire the write-back listeners set up below.
        initGUI()

        setCbEnableSpeedPrimaryListener()
        setCbSpeedAuxiliaryListener()
        setSpBaudRateListener()
        setSpDataBitsListener()
        setSpBaudRateAuxiliaryListener()
        setSpDataBitsAuxiliaryListener()

        setCbHeartBeatZerosListener()
        setCbInFrontOfZerosListener()
        setCbDisableCountListener()

        setEtNumberOfDigitsAfterDecimal()
        setEtOutputIntervalListener()

        setSlSpeedOutputIntervalListener()

        setRbOutputAllTargetsSpeedListener()
        setRbOutputRealTimeListener()
        setSpeedOutputRadioGroupListener()
        setEtTrueRealTimeListener()

        // Writes the _380 string resource into the interval field; the field's own text watcher
        // then handles it like a typed value.
        Utils.onDelayedClick(mBinding?.btSetStats, 500) {
            mBinding?.etOutputInterval?.setText(
                getString(R.string._380))
        }

        // Runs on every change of the shared flag: the auxiliary serial controls follow it, and
        // the power label is recomputed because the estimate adds 25 when the flag is true.
        sharedSettingsViewModel.isRadioButtonSelected.observe(viewLifecycleOwner) { isChecked ->
            disableOrEnableAuxiliary(isChecked)
            updatePowerWattConsumption()

        }
    }

    /**
     * Enables the auxiliary data-bits, baud and speed controls when isChecked is true; their two
     * labels are dimmed to half opacity otherwise, and the labels stay enabled.
     */
    private fun disableOrEnableAuxiliary(isChecked: Boolean) {
        mBinding?.spDataBitsAuxiliary?.isEnabled = isChecked
        mBinding?.spBaudRateAuxiliary?.isEnabled = isChecked
        mBinding?.cbEnableSpeedOnAuxiliary?.isEnabled = isChecked

        mBinding?.tvDataBitsAuxiliary?.alpha = if (isChecked) {
            1.0f
        } else {
            .5f
        }
        mBinding?.tvBaudRateAuxiliary?.alpha = if (isChecked) {
            1.0f
        } else {
            .5f
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = FragmentDR600DataOutputBinding.inflate(inflater, container, false)
        return mBinding!!.root
    }

    companion object {
        @Suppress("unused")
        @JvmStatic
        fun newInstance(): DR600DataOutputFragment = DR600DataOutputFragment()

        @Suppress("ConstPropertyName")
        private const val TRUE_REAL_TIME_AVERAGE_MAX_VALUE = 900
        private const val TRUE_REAL_TIME_AVERAGE_MIN_VALUE = 10
    }

    /**
     * The advanced-menu setting is checked again on every resume, so a change made while the
     * fragment was paused takes effect when it returns.
     */
    override fun onResume() {
        super.onResume()

        context?.let {
            val result = Utils.isAdvancedMenuEnabled(it)
            toggleSerialCommBlock(result)
        }


    }

    /**
     * Shows or hides the serial-communications block and re-anchors the precision block to match.
     * When the block is shown, the precision block sits under it and takes its start and end
     * edges. When hidden, the precision block is pinned to the parent's top, start and end, with
     * the same margin on all three sides.
     */
    private fun toggleSerialCommBlock(visible: Boolean) {
        mBinding?.parentLayout?.let { parentLayout ->
            val margin = resources.getDimensionPixelSize(R.dimen._10dp)
            val constraintSet = ConstraintSet()
            // Cloning copies the layout's current constraints, so only the precision block's
            // anchors are changed and the rest of the layout stays as it is.
            constraintSet.clone(parentLayout)

            if (visible) {
                mBinding?.clSerialCommunications?.visibility = View.VISIBLE
                constraintSet.apply {
                    // The old anchors are cleared first, so a side that was attached to the parent
                    // does not stay attached there alongside the new anchor.
                    clear(R.id.cl_ascii_speed_output_precision, ConstraintSet.TOP)
                    clear(R.id.cl_ascii_speed_output_precision, ConstraintSet.START)
                    clear(R.id.cl_ascii_speed_output_precision, ConstraintSet.END)
                    connect(
                        R.id.cl_ascii_speed_output_precision,
                        ConstraintSet.TOP,
                        R.id.cl_serial_communications,
                        ConstraintSet.BOTTOM
                    )
                    connect(
                        R.id.cl_ascii_speed_output_precision,
                        ConstraintSet.START,
                        R.id.cl_serial_communications,
                        ConstraintSet.START
                    )
                    connect(
                        R.id.cl_ascii_speed_output_precision,
                        ConstraintSet.END,
                        R.id.cl_serial_communications,
                        ConstraintSet.END
                    )
                    setMargin(R.id.cl_ascii_speed_output_precision, ConstraintSet.TOP, margin)
                }
            } else {
                constraintSet.apply {
                    clear(R.id.cl_ascii_speed_output_precision, ConstraintSet.TOP)
                    clear(R.id.cl_ascii_speed_output_precision, ConstraintSet.START)
                    clear(R.id.cl_ascii_speed_output_precision, ConstraintSet.END)
                    connect(
                        R.id.cl_ascii_speed_output_precision,
                        ConstraintSet.TOP,
                        ConstraintSet.PARENT_ID,
                        ConstraintSet.TOP
                    )
                    connect(
                        R.id.cl_ascii_speed_output_precision,
                        ConstraintSet.START,
                        ConstraintSet.PARENT_ID,
                        ConstraintSet.START
                    )
                    connect(
                        R.id.cl_ascii_speed_output_precision,
                        ConstraintSet.END,
                        ConstraintSet.PARENT_ID,
                        ConstraintSet.END
                    )
                    setMargin(R.id.cl_ascii_speed_output_precision, ConstraintSet.TOP, margin)
                    setMargin(R.id.cl_ascii_speed_output_precision, ConstraintSet.START, margin)
                    setMargin(R.id.cl_ascii_speed_output_precision, ConstraintSet.END, margin)
                }
            }

            // The constraints are applied before visibility is set to GONE, so the precision block
            // is already moved off the serial block's edges when that block leaves the layout.
            constraintSet.applyTo(parentLayout)
            mBinding?.clSerialCommunications?.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    /**
     * Copies the radar's state into every control: spinners, output format, console enables,
     * interval and slider, measurement mode, heartbeat and count-up. A feature the radar reports
     * as unsupported leaves its control disabled, and a null radar gives false for every enabled
     * and checked state.
     */
    private fun initGUI() {
        setBaudRateSpinner()
        setDataBitsSpinners()

        // false here only loads the radar's format flags; the seven-data-bit check and dialog run
        // only when a data-bits change passes true.
        setupASCIIOutputSelections(false)

        // The primary speed box can be toggled only when the radar reports its primary console as
        // user-controlled.
        mBinding?.cbEnableSpeedOnPrimary?.isEnabled =
            dr600?.isPRIConsoleUserControlled() ?: false
        mBinding?.cbEnableSpeedOnPrimary?.isChecked =
            dr600?.isPRIConsoleEnabled() ?: false

        // All auxiliary controls follow isAuxRs232Enabled, so with auxiliary RS-232 off the
        // auxiliary speed box also shows unchecked, whatever auxConsoleEn returns.
        mBinding?.cbEnableSpeedOnAuxiliary?.isEnabled =
            dr600?.isAuxRs232Enabled() ?: false

        mBinding?.clBaudRateAuxiliary?.let {
            setEnabledStateAndAlphaForViewGroup(
                it,
                dr600?.isAuxRs232Enabled() ?: false
            )
        }

        mBinding?.clBaudDataBitsAuxiliary?.let {
            setEnabledStateAndAlphaForViewGroup(
                it, dr600?.isAuxRs232Enabled() ?: false
            )
        }

        mBinding?.tvBaudRateAuxiliary?.alpha = if (dr600?.isAuxRs232Enabled() == true) {
            1.0f
        } else {
            .5f
        }

        if(dr600?.isAuxRs232Enabled() == true) {
            mBinding?.cbEnableSpeedOnAuxiliary?.isChecked =
                dr600?.auxConsoleEn() ?: false
        } else {
            mBinding?.cbEnableSpeedOnAuxiliary?.isChecked = false
        }

        mBinding?.etNumberOfDigitsAfterDecimal?.setText(
            dr600?.numOutputDecimalPts().toString())

        // The interval field and the slider both start from the stored CY value, so they agree
        // before the slider listener is attached.
        mBinding?.etOutputInterval?.setText(String.format(
            Locale.US,
            "%s",
            RadarConfigs.getInstance().getDataValueObjectFromName("CY").data.toString()
        ))
        mBinding?.slSpeedOutputInterval?.value = RadarConfigs.getInstance().getDataValueObjectFromName("CY").data.toFloat()

        // Needs the interval field to hold a non-zero integer, because the label is 1000 divided
        // by that value.
        updateRatePerSecondsTextView()
        updatePowerWattConsumptionTextView()

        // With neither true-average nor target-list output supported, the whole measurement-mode
        // group is disabled and the TA interval is not loaded.
        if (dr600?.isTrueAvgSpeedModeSupported() != true && dr600?.isTargetListDisplayOutputSupport() != true) {
            mBinding?.clSpeedMeasurementMode?.let {
                setEnabledStateAndAlphaForViewGroup(
                    it,
                    false
                )
            }
        } else {
            mBinding?.etTrueRealTimeAvgInterval?.setText(String.format(
                Locale.US,
                "%s",
                RadarConfigs.getInstance().getDataValueObjectFromName("TA").data.toString()
            ))
        }

        // Target-list output wins when enabled. Otherwise true real-time is chosen only if it is
        // both supported and enabled, and every other case falls back to instantaneous. The !!
        // calls rely on the binding that onCreateView has already created.
        if (dr600?.isOutputTargetListSpeedsEnabled() == true) {
            mBinding?.rgSpeedMeasurementMode?.check(mBinding?.rbOutputAllTargetsSpeed?.id!!)
        } else {
            mBinding?.rbOutputTrueRealTime?.isEnabled = dr600?.isTrueAvgSpeedModeSupported() == true
            if (dr600?.isTrueAvgSpeedModeSupported() == true) {
                if(dr600?.isTrueAvgSpeedEnabled() == true) {
                    mBinding?.rgSpeedMeasurementMode?.check(mBinding?.rbOutputTrueRealTime?.id!!)
                } else {
                    mBinding?.rgSpeedMeasurementMode?.check(mBinding?.rbOutputInstantaneous?.id!!)
                }
            } else {
                mBinding?.rgSpeedMeasurementMode?.check(mBinding?.rbOutputInstantaneous?.id!!)
            }
        }

        // Each heartbeat box is enabled only for a feature the radar reports as supported.
        mBinding?.cbHeartbeat0s?.isEnabled = dr600?.isHeartbeatZerosSupported() ?: false
        mBinding?.cbHeartbeat0s?.isChecked =
            dr600?.heartbeatZeros() ?: false

        // The box shows the inverse of the suppress flag: checked means the leading character is
        // not suppressed.
        mBinding?.cbSendInFrontOf0?.isEnabled = dr600?.isHeartbeatLeadingQSupported() ?: false
        mBinding?.cbSendInFrontOf0?.isChecked =
            dr600?.heartbeatSuppressLeadingQ()?.not() ?: false
        // Only an explicit false from heartbeatZeros turns the dependent box off; a null radar
        // leaves the values set above.
        if (dr600?.heartbeatZeros() == false) {
            mBinding?.cbSendInFrontOf0?.isEnabled = false
            mBinding?.cbSendInFrontOf0?.isChecked = false
        }


        mBinding?.cbDisableCountUp?.isChecked = dr600?.countUpDisable() ?: false
        // Compared with false, so an unsupported radar forces the box off while a null radar keeps
        // the value read above.
        if (dr600?.isCountUpDisableSupported == false) {
            mBinding?.cbDisableCountUp?.isChecked = false
            mBinding?.cbDisableCountUp?.isEnabled = false
        }
    }

    /**
     * One adapter built from the radar's supported rates serves both the primary and auxiliary
     * baud spinners, and each spinner is then moved to the position of its current rate.
     */
    private fun setBaudRateSpinner() {

        val supportedBaudRates = dr600?.supportedBaudRates()
        bauds = supportedBaudRates

        // map keeps the order of the rates, so adapter positions match indexes in bauds.
        val baudRateList =
            supportedBaudRates?.map { value -> value.toString() } ?: emptyList()
        val aaBaudRate = mBinding?.root?.context?.let { context ->
            ArrayAdapter(
                context,
                android.R.layout.simple_spinner_item,
                baudRateList
            )
        }
        aaBaudRate?.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

        mBinding?.spBaudRate?.adapter = aaBaudRate
        mBinding?.spBaudRateAuxiliary?.adapter = aaBaudRate

        val indexOfBaudRate = bauds

        val baudRatePRI = dr600?.baudRatePRI()

        // indexOf returns -1 when the radar's current rate is not in the supported list; only a
        // null rate or null array skips setSelection.
        val baudRateIndexPRI =
            baudRatePRI?.let { indexOfBaudRate?.indexOf(it) }

        if (baudRateIndexPRI != null) {
            mBinding?.spBaudRate?.setSelection(baudRateIndexPRI)
        }

        val baudRateAux = dr600?.baudRateAux()

        val baudRateIndexAux = baudRateAux?.let { indexOfBaudRate?.indexOf(it) }

        if (baudRateIndexAux != null) {
            mBinding?.spBaudRateAuxiliary?.setSelection(baudRateIndexAux)
        }

    }


    /**
     * Both data-bits spinners share one adapter over supportedBitsParity, and each is set to the
     * position of its channel's current format; a null radar gives an empty list.
     */
    private fun setDataBitsSpinners() {
        val dataBits = dr600?.supportedBitsParity() ?: emptyArray()

        val aaDataBits =
            mBinding?.root?.context?.let {
                ArrayAdapter(
                    it,
                    android.R.layout.simple_spinner_item,
                    dataBits
                )
            }
        aaDataBits?.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        mBinding?.spDataBits?.adapter = aaDataBits
        mBinding?.spDataBitsAuxiliary?.adapter = aaDataBits

        // indexOf returns -1 when the current format is missing from the list or the radar is
        // null.
        val dataBitsIndex = dataBits.indexOf(dr600?.bitsParityPRI())
        mBinding?.spDataBits?.setSelection(dataBitsIndex)

        val dataBitsAUXIndex = dataBits.indexOf(dr600?.bitsParityAUX())
        mBinding?.spDataBitsAuxiliary?.setSelection(dataBitsAUXIndex)


    }

    /**
     * Loads the enabled and checked state of every output-format radio button from the radar. With
     * dialogSelectedDataBits true it also reacts to the primary data-bits choice: a seven-bit
     * format shows a non-cancelable dialog whose OK button locks the formats, and any other format
     * re-enables them.
     */
    internal fun setupASCIIOutputSelections(dialogSelectedDataBits: Boolean) {
        mBinding?.rb1ByteBinary?.isEnabled =
            dr600?.consoleModeBinarySupported() ?: false
        mBinding?.rb1ByteBinary?.isChecked =
            dr600?.consoleModeBinary() ?: false
        mBinding?.rbAsciiWithCr?.isChecked =
            dr600?.asciiModeWithCR() ?: false
        mBinding?.rbAsciiWithCrlf?.isChecked =
            dr600?.asciiModeWithCRLF() ?: false
        mBinding?.rbAsciiWithLeadingPlusAndCr?.isEnabled =
            dr600?.consoleModeLeadingPlusWithCRSupported() ?: false
        mBinding?.rbAsciiWithLeadingPlusAndCr?.isChecked =
            dr600?.consoleModeLeadingPlusCR() ?: false
        mBinding?.rbAsciiWithLeadingPlusAndCrlf?.isEnabled =
            dr600?.consoleModeLeadingPlusWithCRLFSupported() ?: false
        mBinding?.rbAsciiWithLeadingPlusAndCrlf?.isChecked =
            dr600?.consoleModeLeadingPlusCRLF() ?: false
        mBinding?.rbAsciiWithLeadingSAndCrlf?.isEnabled =
            dr600?.consoleModeLeading_S_WithCRLFSupported() ?: false
        mBinding?.rbAsciiWithLeadingSAndCrlf?.isChecked =
            dr600?.consoleModeLeading_S_WithCRLF() ?: false

        if (dialogSelectedDataBits) {
            // The spinner position is handed to consoleFmtBitsPartiyEnum.fromInt, so this relies
            // on spinner order matching that enum's numbering; no selection falls back to position
            // 0.
            val selectDataBits = mBinding?.spDataBits?.selectedItemPosition ?: 0
            val is7Bits = dr600?.isUART7Bits(
                consoleFmtBitsPartiyEnum.fromInt(selectDataBits)
            ) ?: false
            if (is7Bits) {
                context?.let { context ->
                    AlertDialog.Builder(context)
                        .setTitle(
                            context.getString(R.string.title_7_data_bits_limited_support)
                        )
                        .setMessage(
                            context.getString(R.string.seven_data_bit_limited_support)
                        )
                        .setCancelable(false)
                        .setPositiveButton(context.getString(R.string.ok)) { dialog, _ ->
                            disableRadioButtons()
                            dialog.dismiss()
                        }
                        .create()
                        .show()
                }
            } else {
                // Here a null radar leaves binary output enabled, unlike the false default used in
                // the loading block above.
                mBinding?.rb1ByteBinary?.isEnabled =
                    dr600?.consoleModeBinarySupported() ?: true

                mBinding?.rbAsciiWithCr?.isEnabled = true

                mBinding?.rbAsciiWithLeadingPlusAndCr?.isEnabled =
                    dr600?.consoleModeLeadingPlusWithCRSupported() ?: false

                mBinding?.rbAsciiWithLeadingSAndCrlf?.isEnabled =
                    dr600?.consoleModeLeading_S_WithCRLFSupported() ?: false

                mBinding?.rbAsciiWithLeadingSAndCrlf?.isEnabled =
                    dr600?.consoleModeLeading_S_WithCRLFSupported() ?: false
            }
        }
    }

    /**
     * Locks every output-format button except ASCII with CRLF and selects that one. Checking it
     * goes through the radio group, so once the group listener is attached it also sends the CRLF
     * ASCII format to the radar.
     */
    private fun disableRadioButtons() {
        mBinding?.rb1ByteBinary?.isEnabled = false

        mBinding?.rbAsciiWithCr?.isEnabled = false

        mBinding?.rbAsciiWithLeadingPlusAndCr?.isEnabled = false

        mBinding?.rbAsciiWithLeadingPlusAndCrlf?.isEnabled = false

        mBinding?.rbAsciiWithLeadingSAndCrlf?.isEnabled = false

        mBinding?.rbAsciiWithCrlf?.isChecked = true
    }


    /**
     * Shows updates per second as 1000 divided by the interval in the field, truncated to one
     * decimal. For example, 380 gives 2.6315… and shows 2.6.
     */
    private fun updateRatePerSecondsTextView() {
        val convertedRatePerSecondsTextData =
            (1000.0 / mBinding?.etOutputInterval?.text.toString().toInt())
        // Building the BigDecimal from the double's string form rounds its decimal digits rather
        // than its exact binary expansion, and RoundingMode.DOWN drops digits instead of rounding
        // up.
        mBinding?.tvUpdatesPerSecondsValue?.text =
            String.format(
                Locale.US,
                "%s",
                BigDecimal(
                    convertedRatePerSecondsTextData.toString())
                    .setScale(1, RoundingMode.DOWN).toString()
            )

    }

    /**
     * Used once at load and labels the value with a mW suffix; it leaves the label untouched when
     * the radar does not report fast-output support.
     */
    private fun updatePowerWattConsumptionTextView() {

        if (dr600?.isFastOutputSupported() == true) {
            val powerWattValue = calculatePowerWattConsumption()
            mBinding?.powerConsumptionValue?.text =
                String.format(
                    Locale.US, "%d mW", powerWattValue.toInt()
                )
        }
    }

    /**
     * Estimates power from the slider value by linear interpolation over five fixed points, from
     * (50, 300) to (1000, 60). For example, 100 lies between 50 and 250 and gives 300 + (150 −
     * 300) × 50 / 200 = 262.5. With the shared flag true, 25 is added, giving 287.5.
     */
    private fun calculatePowerWattConsumption(): Float {
        // A missing slider counts as 0; values under 50 find index 1 and are projected along the
        // 50 to 250 line, so 10 gives 330.
        val value = mBinding?.slSpeedOutputInterval?.value?.toInt() ?: 0
        val sliderValueList = listOf(
            50,
            250,
            500,
            750,
            1000
        ) // Values that are specific on the slider

        val powerWattList = mutableListOf(
            300,
            150,
            90,
            70,
            60
        ) // Values that are specific to the radar.

        val powerWatt = if (sliderValueList.indexOf(value) == -1) {
            // The slider/output value is in the range of 50 - 1000.
            // provide a linear interpolation between points and a calculated value.
            // Find two adjacent power values by range.
            var index = sliderValueList.size
            // Finds the first point whose slider value exceeds the input; that point and the one
            // before it bracket the value. For 375 that is index 2 (500), with 250 before it.
            for (i in 1 until sliderValueList.size) {
                if (value < sliderValueList[i]) {
                    index = i
                    break
                }
            }

            // For 375 this gives x1 = 250, x2 = 500, y1 = 150, y2 = 90, so the estimate is 150 −
            // 60 × 125 / 250 = 120.
            val x1 = sliderValueList[index - 1]
            val x2 = sliderValueList[index]
            val y1 = powerWattList[index - 1]
            val y2 = powerWattList[index]

            calculateLinearInterpolation(value, x1, x2, y1, y2)
        } else {
            // Exact slider point: take the power value at the same index
            powerWattList[sliderValueList.indexOf(value)].toFloat()
        }
        // The shared flag is read at call time, so the observer in onViewCreated must call again
        // whenever the flag changes.
        return if (sharedSettingsViewModel.isRadioButtonSelected.value == true) powerWatt + 25 else powerWatt
    }


    /**
     * Writes the primary console flag into MO only when the user toggles the box, because the
     * listener is attached after initGUI set the initial state.
     */
    private fun setCbEnableSpeedPrimaryListener() {
        mBinding?.cbEnableSpeedOnPrimary?.onDelayed {
            mBinding?.cbEnableSpeedOnPrimary?.setOnCheckedChangeListener { _, value ->
                updatePRIConsoleEnable(value)
            }
        }
    }

    private fun setCbSpeedAuxiliaryListener() {
        mBinding?.cbEnableSpeedOnAuxiliary?.onDelayed {
            mBinding?.cbEnableSpeedOnAuxiliary?.setOnCheckedChangeListener { _, value ->
                updateAUXConsoleEnable(value)
            }
        }
    }

    /**
     * Each spinner listener object gets this fragment, so it can reach the binding, the radar and
     * the internal helpers.
     */
    private fun setSpBaudRateListener() {
        mBinding?.spBaudRate?.onDelayed {
            mBinding?.spBaudRate?.onItemSelectedListener = BaudRateListener(this)
        }
    }

    private fun setSpDataBitsListener() {
        mBinding?.spDataBits?.onDelayed {
            mBinding?.spDataBits?.onItemSelectedListener = DataBitsListener(this)
        }
    }

    private fun setSpBaudRateAuxiliaryListener() {
        mBinding?.spBaudRateAuxiliary?.onDelayed {
            mBinding?.spBaudRateAuxiliary?.onItemSelectedListener =
                AuxBaudRateListener(this)
        }
    }


    private fun setSpDataBitsAuxiliaryListener() {
        mBinding?.spDataBitsAuxiliary?.onDelayed {
            mBinding?.spDataBitsAuxiliary?.onItemSelectedListener =
                AuxDataBitsListener(this)
        }
    }

    /**
     * Any change of output format is sent to the radar together with the primary data-bits entry
     * currently selected, so the radar always gets the format and the bits/parity setting as a
     * pair.
     */
    private fun setSpeedOutputRadioGroupListener() {
        mBinding?.rgSpeedOutputFormat?.onDelayed {
            mBinding?.rgSpeedOutputFormat?.setOnCheckedChangeListener { _, idOfChecked ->
                val consoleFmtBitsParity = dr600?.supportedBitsParity()

                // The selected position indexes supportedBitsParity directly, so the spinner must
                // still use the adapter built from that same array.
                val spSelection = mBinding?.spDataBits?.let {
                    consoleFmtBitsParity?.get(
                        it.selectedItemPosition
                    ).toString()
                } ?: ""

                // Exactly one branch runs for the newly checked button; an id not listed here
                // sends nothing.
                dr600?.let { dr600 ->
                    when (idOfChecked) {
                        R.id.rb_1_byte_binary -> {
                            dr600.setConsoleModeBinary(spSelection)
                        }
                        R.id.rb_ascii_with_cr -> {
                            dr600.setAsciiModeWithCR(spSelection)
                        }
                        R.id.rb_ascii_with_crlf -> {
                            dr600.setAsciiModeWithCRLF(spSelection)
                        }
                        R.id.rb_ascii_with_leading_plus_and_cr -> {
                            dr600.setConsoleModeLeadingPlusCR(spSelection)
                        }
                        R.id.rb_ascii_with_leading_plus_and_crlf -> {
                            dr600.setConsoleModeLeadingPlusCRLF(spSelection)
                        }
                        R.id.rb_ascii_with_leading_S_and_crlf -> {
                            dr600.setConsoleModeLeading_S_CRLF(spSelection)
                        }
                    }
                }
            }
        }
    }

    /**
     * The watcher gets the fragment so it can reach the binding and radar when the average
     * interval is edited.
     */
    private fun setEtTrueRealTimeListener() {
        mBinding?.etTrueRealTimeAvgInterval?.onDelayed {
            mBinding?.etTrueRealTimeAvgInterval?.addTextChangedListener(
                TrueRealTimeWatcher(
                    this
                )
            )
        }
    }

    /**
     * Re-sends the current output format by reading the buttons' checked state in a fixed order;
     * the first checked one wins, and nothing is sent when none is checked or the radar is null.
     */
    internal fun setSpeedOutputFormat() {
        val consoleFmtBitsParity = dr600?.supportedBitsParity()

        val spSelection = mBinding?.spDataBits?.let {
            consoleFmtBitsParity?.get(it.selectedItemPosition)
                .toString()
        } ?: ""

        dr600?.let { dr600 ->
            when {
                mBinding?.rb1ByteBinary?.isChecked == true -> {
                    dr600.setConsoleModeBinary(spSelection)
                }
                mBinding?.rbAsciiWithCr?.isChecked == true -> {
                    dr600.setAsciiModeWithCR(spSelection)
                }
                mBinding?.rbAsciiWithCrlf?.isChecked == true -> {
                    dr600.setAsciiModeWithCRLF(spSelection)
                }
                mBinding?.rbAsciiWithLeadingPlusAndCr?.isChecked == true -> {
                    dr600.setConsoleModeLeadingPlusCR(spSelection)
                }
                mBinding?.rbAsciiWithLeadingPlusAndCrlf?.isChecked == true -> {
                    dr600.setConsoleModeLeadingPlusCRLF(spSelection)
                }
                mBinding?.rbAsciiWithLeadingSAndCrlf?.isChecked == true -> {
                    dr600.setConsoleModeLeading_S_CRLF(spSelection)
                }
            }
        }
    }


    /**
     * Toggles the DISPON_BIT in the RS word; the dependent leading-character box can be used only
     * while heartbeat zeros are on.
     */
    private fun setCbHeartBeatZerosListener() {
        mBinding?.cbHeartbeat0s?.onDelayed {
            mBinding?.cbHeartbeat0s?.setOnCheckedChangeListener { _, value ->
                mBinding?.cbSendInFrontOf0?.isEnabled = value
                // The dependent box is cleared before RS is read and written here.
                if (!value) {
                    mBinding?.cbSendInFrontOf0?.isChecked = false
                }
                val previousValue: Short = ConfigurationOperations.getInstance().getVariableData("RS")
                // OR sets the flag bit and AND with its inverse clears it; the Short is
                // reinterpreted as 16 unsigned bits and back. With an example flag of 0x0004, a
                // stored 0x0001 becomes 0x0005 when checked and goes back to 0x0001 when
                // unchecked. A null radar gives flag 0, which leaves the word unchanged.
                var newValue =
                    if (value) previousValue.toUShort().or(
                        dr600?.DISPON_BIT ?:
                        0.toUShort()
                    ).toShort() else previousValue.toUShort().and(
                        (dr600?.DISPON_BIT
                            ?: 0.toUShort()).inv()
                    ).toShort()

                ConfigurationOperations.getInstance().setUpdatedData("RS", newValue)
            }

        }
    }

    /**
     * DISPSQM_BIT in RS holds the inverse of this box, matching how initGUI shows it.
     */
    private fun setCbInFrontOfZerosListener() {
        mBinding?.cbSendInFrontOf0?.onDelayed {
            mBinding?.cbSendInFrontOf0?.setOnCheckedChangeListener { _, value ->
                val previousValue: Short = ConfigurationOperations.getInstance().getVariableData("RS")
                // The bit is set only when the box is unchecked while the radar reports heartbeat
                // zeros as on; every other case clears it.
                val newValue: Short = if (!value) {
                    if (dr600?.heartbeatZeros() == true) {
                        previousValue.toUShort().or(
                            dr600?.DISPSQM_BIT ?: 0.toUShort()
                        ).toShort()
                    } else {
                        previousValue.toUShort().and(
                            (dr600?.DISPSQM_BIT
                                ?: 0.toUShort()).inv()
                        ).toShort()
                    }
                } else {
                    previousValue.toUShort().and(
                        (dr600?.DISPSQM_BIT
                            ?: 0.toUShort()).inv()
                    ).toShort()
                }
                ConfigurationOperations.getInstance().setUpdatedData("RS", newValue)
            }
        }
    }

    /**
     * Sets MD_NOCOUNTUP_FLAG in the MD word while the box is checked and clears it otherwise; a
     * null radar writes MD back unchanged.
     */
    private fun setCbDisableCountListener() {
        mBinding?.cbDisableCountUp?.onDelayed {
            mBinding?.cbDisableCountUp?.setOnCheckedChangeListener { _, value ->
                val previousValue: Short = ConfigurationOperations.getInstance().getVariableData("MD")
                val newValue =
                    if (value) ((dr600?.MD_NOCOUNTUP_FLAG ?: 0).toUShort() or
                            previousValue.toUShort()).toShort() else ((dr600?.MD_NOCOUNTUP_FLAG ?: 0).toUShort()
                            .inv()
                        .and(previousValue.toUShort())).toShort()
                ConfigurationOperations.getInstance().setUpdatedData("MD", newValue)

            }

        }
    }

    private fun setEtNumberOfDigitsAfterDecimal() {
        mBinding?.etNumberOfDigitsAfterDecimal?.onDelayed {
            mBinding?.etNumberOfDigitsAfterDecimal?.addTextChangedListener(
                NumberOfDigitsWatcher(
                    this
                )
            )
        }
    }

    /**
     * The watcher gets the fragment so typed intervals can reach the binding and the radar.
     */
    private fun setEtOutputIntervalListener() {
        mBinding?.etOutputInterval?.onDelayed {
            mBinding?.etOutputInterval?.addTextChangedListener(
                OutputIntervalWatcher(this)
            )
        }
    }

    /**
     * On every slider move, the warning text, rate label and power label are refreshed, and then
     * the interval field is synced to the slider.
     */
    private fun setSlSpeedOutputIntervalListener() {
        mBinding?.slSpeedOutputInterval?.onDelayed {
            mBinding?.slSpeedOutputInterval?.addOnChangeListener { _, value, _ ->
                run {

                    // This must run before checkIfSpeedOutputIntervalIsBelow115: it resets the
                    // warning text, and the range-boost warning is appended to whatever text it
                    // leaves.
                    checkIfSpeedOutputRateValueIsStatsCompatible()

                    // Update value tv as the slider gets moved
                    updateRatePerSecondLabel()

                    // If the slider value is below 115, a warning is appended to the
                    // message beneath.
                    checkIfSpeedOutputIntervalIsBelow115()

                    updatePowerWattConsumption()

                    // Verify if the value of the slider is the same as et
                    val etRate = mBinding?.etOutputInterval?.text?.toString()?.toIntOrNull()
                    // The field is written only when it is empty, not a number, or differs from
                    // the slider, so its text watcher is not fired again when the two already
                    // match.
                    if (etRate == null || value.toInt() != etRate) {
                        mBinding?.etOutputInterval?.setText(String.format(
                            Locale.US,
                            "%d", value.toInt()
                        ))
                    }

                }
            }
        }
    }


    /**
     * Any interval other than 380 shows the stats warning if the radar has stats enabled.
     * Otherwise the text is cleared but the visibility is left as it was.
     */
    private fun checkIfSpeedOutputRateValueIsStatsCompatible() {
        val slValue = mBinding?.slSpeedOutputInterval?.value
        // Elvis binds tighter than !=, so this reads (value or 0) != 380; a missing slider counts
        // as 0 and is not 380.
        val isSlValueNotIs380 = slValue?.toInt() ?: 0 != 380

        if (isSlValueNotIs380 && dr600?.isStatsEn() == true) {
            mBinding?.tvStatsDisableWarning?.visibility = View.VISIBLE
            mBinding?.tvStatsDisableWarning?.text = getString(R.string.stats_disabled_message)
        } else {
            mBinding?.tvStatsDisableWarning?.text = getString(R.string.empty_string)
        }
    }

    /**
     * Rounds to one decimal with %.1f, so 115 shows 8.7; a missing slider falls back to 10, giving
     * 100.0.
     */
    private fun updateRatePerSecondLabel() {
        val outputValue = mBinding?.slSpeedOutputInterval?.value ?: 10
        val ratePerSecondValue = 1000 / outputValue.toDouble()
        mBinding?.tvUpdatesPerSecondsValue?.text =
            String.format(Locale.US, "%.1f", ratePerSecondValue)
    }

    /**
     * Appends a range-boost warning to the current warning text for intervals under 115, for
     * example 100 gets the plain warning and 80 the one that also mentions stats.
     */
    private fun checkIfSpeedOutputIntervalIsBelow115() {
        // 115 itself gets no warning. Below 85 a different message is appended that also covers
        // stats.
        val slValue = mBinding?.slSpeedOutputInterval?.value?.toInt() ?: 0
        val isBelow115 = slValue < 115

        if (isBelow115) {
            // The text is appended, not replaced, so it relies on the stats check having just
            // reset it on this same slider event.
            val currentWarningMessage = mBinding?.tvStatsDisableWarning?.text.toString()
            val additionalMessage =
                if (slValue < 85) {
                    getString(R.string.stats_disabled_and_range_boost_warning_message)
                } else {
                    getString(R.string.range_boost_warning_message)
                }
            val fullMessage = currentWarningMessage + additionalMessage

            mBinding?.tvStatsDisableWarning?.text = fullMessage
        }
    }

    /**
     * The measurement-mode buttons share one radio group, so choosing another mode unchecks this
     * button and the listener clears DR600_ME_TGLOUTEN in ME.
     */
    private fun setRbOutputAllTargetsSpeedListener() {
        mBinding?.rbOutputAllTargetsSpeed?.onDelayed {
            mBinding?.rbOutputAllTargetsSpeed?.setOnCheckedChangeListener { _, value ->
                if (dr600?.isTargetListDisplayOutputSupport() == true) {
                    // ME is touched only when the radar supports target-list output; otherwise the
                    // choice stays in the UI only.
                    val previousValue: Short = ConfigurationOperations.getInstance().getVariableData("ME")
                    val newValue =
                        if (value) previousValue.toUShort().or(
                            (dr600?.DR600_ME_TGLOUTEN
                                ?: 0).toUShort()
                        ).toShort() else previousValue.toUShort().and(
                            (dr600?.DR600_ME_TGLOUTEN
                                ?: 0).toUShort().inv()
                        ).toShort()
                    ConfigurationOperations.getInstance().setUpdatedData("ME", newValue)

                }

            }
        }
    }

    /**
     * Sets MO_AVGSP_FLAG in MO while true real-time is checked and clears it when another mode
     * takes over; choosing instantaneous, which has no listener, clears both mode bits through the
     * unchecked buttons.
     */
    private fun setRbOutputRealTimeListener() {
        mBinding?.rbOutputTrueRealTime?.onDelayed {
            mBinding?.rbOutputTrueRealTime?.setOnCheckedChangeListener { _, value ->

                if (dr600?.isTrueAvgSpeedModeSupported() == true || dr600?.isTargetListDisplayOutputSupport() == true) {
                    // Written when either true-average or target-list output is supported, a wider
                    // check than the one that enables this button in initGUI.
                    val previousValue: Short = ConfigurationOperations.getInstance().getVariableData("MO")
                    val newValue =
                        if (value) previousValue.toUShort().or(
                            (dr600?.MO_AVGSP_FLAG
                                ?: 0).toUShort()
                        ).toShort() else previousValue.toUShort().and(
                            (dr600?.MO_AVGSP_FLAG
                                ?: 0).toUShort().inv()
                        ).toShort()

                    ConfigurationOperations.getInstance().setUpdatedData("MO", newValue)
                }
            }
        }
    }

    /**
     * Same estimate as updatePowerWattConsumptionTextView but shown without the mW suffix; it does
     * nothing when fast output is not supported.
     */
    private fun updatePowerWattConsumption() {
        if (dr600?.isFastOutputSupported() == true) {
            mBinding?.powerConsumptionValue?.text =
                String.format(
                    Locale.US,
                    "%d",
                    calculatePowerWattConsumption().toInt()
                )
        }
    }


    /**
     * Sets or clears MO_CONSOLE0_FLAG in MO for the primary console; nothing is written when
     * RadarConfigs has no MO entry.
     */
    private fun updatePRIConsoleEnable(newValue: Boolean) {
        if (RadarConfigs.getInstance().isExist("MO")) {
            val previousValue: Short = ConfigurationOperations.getInstance().getVariableData("MO")

            val updatedValue: Short =
                if (newValue)
                    (previousValue.toUShort()
                        .or((dr600?.MO_CONSOLE0_FLAG ?: 0).toUShort())
                            ).toShort()
                else
                    (previousValue.toUShort()
                        .and((dr600?.MO_CONSOLE0_FLAG ?: 0).toUShort().inv())
                            ).toShort()

            ConfigurationOperations.getInstance().setUpdatedData("MO", updatedValue)
        }
    }

    /**
     * Sets or clears MO_CONSOLE1_FLAG in MO for the auxiliary console; nothing is written when
     * RadarConfigs has no MO entry.
     */
    private fun updateAUXConsoleEnable(newValue: Boolean) {
        if (RadarConfigs.getInstance().isExist("MO")) {
            val previousValue: Short = ConfigurationOperations.getInstance().getVariableData("MO")

            val updatedValue: Short =
                if (newValue)
                    (previousValue.toUShort()
                        .or((dr600?.MO_CONSOLE1_FLAG ?: 0).toUShort())
                            ).toShort()
                else
                    (previousValue.toUShort()
                        .and((dr600?.MO_CONSOLE1_FLAG ?: 0).toUShort().inv())
                            ).toShort()

            ConfigurationOperations.getInstance().setUpdatedData("MO", updatedValue)
        }
    }


    /**
     * Recursively sets the enabled state of every descendant. Leaf views are dimmed to 0.5 when
     * disabled, while nested ConstraintLayouts and a group at index 0 keep full opacity, so their
     * own children carry the dimming instead of it stacking.
     */
    private fun setEnabledStateAndAlphaForViewGroup(
        parent: ViewGroup,
        enabledState: Boolean,
    ) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            child.isEnabled = enabledState
            if (child is ViewGroup) {
                // The index-0 exemption covers only child groups; a non-group view at index 0 is
                // still dimmed in the else branch below.
                if (child is ConstraintLayout || i == 0) {
                    (child as ViewGroup).alpha = 1.0f
                } else {
                    child.alpha = if (enabledState) {
                        1.0f
                    } else {
                        .5f
                    }
                }
                setEnabledStateAndAlphaForViewGroup(child, enabledState)
            } else {
                child.alpha = if (enabledState) {
                    1.0f
                } else {
                    .5f
                }
            }
        }
    }

    /**
     * Straight-line value at x between (x1, y1) and (x2, y2); x outside that span extrapolates
     * along the same line.
     */
    private fun calculateLinearInterpolation(
        x: Int,
        x1: Int,
        x2: Int,
        y1: Int,
        y2: Int,
    ): Float {
        // The float division keeps the fraction, so (375 − 250) / 250 stays 0.5 instead of
        // truncating to 0; x1 must differ from x2, which the distinct slider points guarantee.
        return (y1 + (y2 - y1) * ((x - x1).toFloat() / (x2 - x1)))
    }
}
