/*
 * Shows and edits the DR600 statistics logging settings: the record interval stored under "BN" and
 * the high-resolution statistics bit inside "MD". onViewCreated fetches the radar reference and
 * fills the controls from RadarConfigs in initGUI. Only after that does it attach the checkbox and
 * text listeners, each inside an onDelayed block. Edits are not sent to the device here; they are
 * queued in ConfigurationOperations through setUpdatedData, and an out-of-range interval raises
 * its data-logging error flag.
 */
package com.prilavan.radarsync.fragments.DR600

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.prilavan.radarsync.R
import com.prilavan.radarsync.comms.utils.onDelayed
import com.prilavan.radarsync.controllers.ConfigurationOperations
import com.prilavan.radarsync.controllers.DR600Operations
import com.prilavan.radarsync.databinding.FragmentDR600DataLoggingBinding
import com.prilavan.radarsync.model.radars.DR600
import com.prilavan.radarsync.model.radars.RadarConfigs
import java.util.Locale

class DR600DataLoggingFragment : Fragment() {
    internal var mBinding: FragmentDR600DataLoggingBinding? = null
    private var dR600: DR600? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mBinding = FragmentDR600DataLoggingBinding.inflate(inflater, container, false)
        return mBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If no radar is returned, initGUI takes the disabled branch and the high-resolution
        // checkbox ends up disabled and unchecked.
        dR600 =
            DR600Operations.getInstance()?.getRadarReference()   //todo:should we set a check maybe here that its null and include an error message.
        initGUI()
        setCbEnableHighResolutionListener()
        setEtNewStatRecordIntervalListener()
    }

    private fun initGUI() {
        // The alert should appear when BN is outside 1..30. Below 1 it stays true and the field
        // gets R.string._1. Otherwise it takes the over-max result, so BN=45 shows "45" with the
        // alert and BN=10 shows "10" with no alert.
        var doOnce = true
        if (dR600 != null && dR600!!.isStatsEn) {
            mBinding?.clStatisticsOptions?.let { setEnabledStateAndAlphaForViewGroup((it as ViewGroup), true) }
            // A stored BN value outside the allowed range is reported to the user.
            val overMax = RECORD_MAX_VALUE < RadarConfigs.getInstance().getDataValueObjectFromName("BN").data
            if (RECORD_MIN_VALUE > RadarConfigs.getInstance().getDataValueObjectFromName("BN").data) {
                mBinding?.etNewStatRecordInterval?.setText(getString(R.string._1))
            } else {
                doOnce = overMax
                mBinding?.etNewStatRecordInterval?.setText(
                    String.format(
                        Locale.US,
                        "%d",
                        RadarConfigs.getInstance().getDataValueObjectFromName("BN").data
                    )
                )
            }
            if (doOnce){
                val buildAlert = context?.let {
                    AlertDialog.Builder(it)
                        .setMessage(it.getString(R.string.controller_value_incorrect_dr600))
                        .setCancelable(false)
                        .setPositiveButton(it.getString(R.string.ok)) { dialog, _ ->
                            dialog.dismiss()
                        }
                        .create()
                }
                buildAlert?.show()
            }
        } else {
            mBinding?.clStatisticsOptions?.let { setEnabledStateAndAlphaForViewGroup((it as ViewGroup), false) }
        }
        // The checkbox state is set before setCbEnableHighResolutionListener runs, so this initial
        // value neither opens the notice nor queues an MD change.
        mBinding?.cbEnableHighResolution?.isEnabled = dR600?.isHiResStatsSupported() ?: false
        mBinding?.cbEnableHighResolution?.isChecked = dR600?.hiResStatsEnabled() ?: false
    }

    private fun setEtNewStatRecordIntervalListener() {
        mBinding?.etNewStatRecordInterval?.onDelayed {
            mBinding?.etNewStatRecordInterval?.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // Empty or non-numeric text becomes 0, which is below the minimum and raises
                    // the error. For example, "" or "31" mark an error, while "5" queues BN=5.
                    val intValue = s.toString().toIntOrNull() ?: 0
                    if (intValue < RECORD_MIN_VALUE || intValue > RECORD_MAX_VALUE) {
                        // The flag stays set until a later edit falls within range again.
                        ConfigurationOperations.getInstance().setErrorInDataLogging(true)
                        mBinding?.etNewStatRecordInterval?.error =
                            getString(R.string.please_enter_a_value_between, 1, 30)
                        return
                    }
                    ConfigurationOperations.getInstance().setErrorInDataLogging(false)
                    mBinding?.etNewStatRecordInterval?.error = null
                    ConfigurationOperations.getInstance()
                        .setUpdatedData("BN", intValue.toShort())
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })
        }
    }

    private fun setCbEnableHighResolutionListener() {
        mBinding?.cbEnableHighResolution?.onDelayed {
            mBinding?.cbEnableHighResolution?.setOnCheckedChangeListener { buttonView, isChecked ->
                val buildAlert = AlertDialog.Builder(activity as Context)
                    .setTitle(getString(R.string.notice))
                    .setMessage(getString(R.string.hi_resolution_notice_message))
                    .setCancelable(true)
                    .setPositiveButton(R.string.ok) { dialog, _ -> dialog.dismiss() }
                    .create()
                buildAlert.show()
                // Checking ORs the flag into the current MD value and unchecking ANDs with its
                // inverse, so other bits are kept. With MD=0b0100 and a flag of 0b0001, checked
                // gives 0b0101 and unchecked gives 0b0100. With no radar the mask is 0 and MD is
                // queued unchanged.
                val dataVal = ConfigurationOperations.getInstance().getVariableData("MD")
                val newVal: Short = if (isChecked) {
                    (dataVal.toInt() or (dR600?.MD_HRSTATS_FLAG?.toInt() ?: 0)).toShort()
                } else {
                    (dataVal.toInt() and (dR600?.MD_HRSTATS_FLAG?.toInt() ?: 0).inv()).toShort()
                }
                ConfigurationOperations.getInstance().setUpdatedData("MD", newVal)
            }
        }
    }

    @Suppress("CONST_EXPRESSION_WITH_NON_CONST_INITIALIZER")
    companion object {
        /**
         * These are inclusive bounds, shared by initGUI when it checks the stored value and by the
         * text watcher when it validates input.
         */
        private const val RECORD_MAX_VALUE = 30
        private const val RECORD_MIN_VALUE = 1

        @JvmStatic
        fun newInstance() = DR600DataLoggingFragment()
    }

    /**
     * Walks every descendant recursively and sets its enabled state. When disabled, leaf views and
     * nested groups drop to 0.5 alpha, but a ConstraintLayout or a group at child index 0 keeps
     * alpha 1 while its own children are still dimmed.
     */
    private fun setEnabledStateAndAlphaForViewGroup(viewGroup: ViewGroup, set: Boolean) {
        for (childIndex in 0 until viewGroup.childCount) {
            val childView = viewGroup.getChildAt(childIndex)
            childView.isEnabled = set
            if (childView is ViewGroup) {

                /* Constraint layouts and the first child keep full alpha; other view groups are dimmed
                  when disabled.   */
               if(childView is ConstraintLayout || childIndex == 0 )
                    childView.alpha = 1.0F
                else
                    childView.alpha = if (set) 1F else 0.5F
                setEnabledStateAndAlphaForViewGroup(childView, set)
            } else {
                childView.alpha = if (set) 1F else 0.5F
            }
        }
    }
}
