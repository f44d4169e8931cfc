/*
 * Shows the SS400 data logging settings and stages edits to them through
 * ConfigurationOperations.setUpdatedData. It fills the new-stat-record interval field from the BN
 * value in RadarConfigs and fills the rain filter and high-resolution checkboxes from the radar
 * reference. It then attaches listeners: the interval field writes BN, and the high-resolution
 * checkbox sets or clears one bit of MD. When the radar reports that stats are off, the whole
 * group is disabled and dimmed.
 */
package com.prilavan.radarsync.fragments.ss400

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.prilavan.radarsync.R
import com.prilavan.radarsync.comms.utils.onDelayed
import com.prilavan.radarsync.controllers.ConfigurationOperations
import com.prilavan.radarsync.controllers.SS400Operations
import com.prilavan.radarsync.databinding.FragmentSS400DataLoggingBinding
import com.prilavan.radarsync.model.radars.RadarConfigs

class SS400DataLoggingFragment : Fragment() {

    /**
     * Set in onCreateView. Every later access goes through ?., so code that runs without a view
     * skips its UI work.
     */
    private var mBinding: FragmentSS400DataLoggingBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mBinding = FragmentSS400DataLoggingBinding.inflate(inflater, container, false)
        return mBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initGUI()
        // The listeners are attached only after initGUI, so the setText calls made there do not
        // reach the watcher and do not write BN.
        setEtNewStatRecordIntervalListener()
        setCbHighResolutionListener()
    }

    private fun initGUI() {
        val radarReference = SS400Operations.getInstance()?.radarReference
        var isIncorrectValueInterval = false
        // A null radarReference falls to the else branch, so the views are enabled, but both
        // checkboxes end up disabled and unchecked because each test uses == true.
        if (radarReference!= null && !radarReference.isStatsEn()) {
            setViewProperties(false, 0.5f)
        }else{
            setViewProperties(true, 1f)
            // A BN value outside 1..30 is flagged. For example, BN=0 shows 1 and the dialog, BN=45
            // shows 45 and the dialog, and BN=12 shows 12 with no dialog.
            isIncorrectValueInterval = 30 < RadarConfigs.getInstance().getDataValueObjectFromName("BN")!!.data
            if (1 > RadarConfigs.getInstance().getDataValueObjectFromName("BN")!!.data) {
                mBinding?.etNewStatRecordInterval?.setText(getString(R.string._1))
                isIncorrectValueInterval = true
            } else {
                mBinding?.etNewStatRecordInterval?.setText(RadarConfigs.getInstance().getDataValueObjectFromName("BN")!!.data.toString())
            }
            if (isIncorrectValueInterval) {
                // The dialog is shown only while the fragment has a context. Since it is not
                // cancelable, only OK closes it.
                context?.let {
                    AlertDialog.Builder(it)
                        .setMessage(it.getString(R.string.controller_value_incorrect))
                        .setCancelable(false)
                        .setPositiveButton(it.getString(R.string.ok)) { dialog, which ->
                            dialog.dismiss()
                        }
                        .create()
                        .show()
                }
            }

            mBinding?.cbRainFilterEnable?.isEnabled = radarReference?.isRainFltSupported() == true
            mBinding?.cbRainFilterEnable?.isChecked = radarReference?.rainFilterEn() == true

            mBinding?.cbEnableHighResolution?.isEnabled = radarReference?.isHiResStatsSupported() == true
            mBinding?.cbEnableHighResolution?.isChecked = radarReference?.hiResStatsEn() == true
        }
    }

    /**
     * The enable flag switches the interval field and both checkboxes, and the alpha dims the
     * labels and checkboxes: 0.5 when stats are off, 1 when active.
     */
    private fun setViewProperties(enable: Boolean, alpha: Float) {
        mBinding?.apply {
            tvSaveAndStartNewRecord.alpha = alpha
            etNewStatRecordInterval.isEnabled = enable
            tvSaveAndStartNewRecordTimeUnit.alpha = alpha
            tvStrictRainFilter.alpha = alpha
            cbRainFilterEnable.isEnabled = enable
            cbEnableHighResolution.isEnabled = enable
            cbEnableHighResolution.alpha = alpha
            cbRainFilterEnable.alpha = alpha
            tvRainFilterDescription.alpha = alpha
            tvHighResolutionStats.alpha = alpha
            tvHighResolutionDescription.alpha = alpha
        }
    }

    private fun setEtNewStatRecordIntervalListener() {
        mBinding?.etNewStatRecordInterval?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(editable: Editable?) {
                // Empty or non-numeric text becomes 0, which falls outside the accepted range and
                // is not written as BN.
                val newValue = editable.toString().toIntOrNull() ?: 0
                // The accepted range is 1 to 30, matching the error message.
                if (newValue in 1..30) {
                    mBinding?.etNewStatRecordInterval?.error = null
                    // The toShort conversion cannot overflow here, because the value is already
                    // limited to 1..30.
                    ConfigurationOperations.getInstance().setUpdatedData("BN", newValue.toShort())
                } else {
                    mBinding?.etNewStatRecordInterval?.error = getString(R.string.please_enter_a_value_between, 1, 30)
                }
            }
        })
    }

    private fun setCbHighResolutionListener() {
        mBinding?.cbEnableHighResolution?.onDelayed {
            // Every change of checked state shows the notice. AlertDialog.show does not block, so
            // the MD update below runs right away, not when OK is pressed.
            mBinding?.cbEnableHighResolution?.setOnCheckedChangeListener { buttonView, isChecked ->
                AlertDialog.Builder(activity as Context)
                    .setTitle(getString(R.string.notice))
                    .setMessage(getString(R.string.hi_resolution_notice_message))
                    .setCancelable(true)
                    .setPositiveButton(R.string.ok) { dialog, which ->
                        dialog.dismiss()
                    }
                    .create()
                    .show()
                val radar = SS400Operations.getInstance()
                val radarRef = radar?.radarReference
                // MD is changed only when the radar and its reference exist and the reference
                // supports high-resolution stats; otherwise the toggle shows only the notice.
                if (radar != null && radarRef != null && radarRef.isHiResStatsSupported()) {
                    val mdCurrentData = ConfigurationOperations.getInstance().getVariableData("MD")
                    // For example, with MD=0b0101 and flag=0b0010, checking gives 0b0111 and
                    // unchecking 0b0111 gives 0b0101 again. A null flag becomes 0, which leaves MD
                    // unchanged in both cases, because OR with 0 and AND with inv(0) (all ones)
                    // are no-ops.
                    val mdHrStatsFlag = SS400Operations.getInstance()?.radarReference?.getMdHrStatsFlag()?.toInt() ?: 0
                    // Set or clear the high-resolution stats flag in the MD value
                    ConfigurationOperations.getInstance().setUpdatedData("MD",
                        if (isChecked) {
                            (mdCurrentData.toInt() or mdHrStatsFlag).toShort()
                        } else {
                            (mdCurrentData.toInt() and mdHrStatsFlag.inv()).toShort()
                        }
                    )
                }
            }
        }
    }

    companion object {

        @JvmStatic
        fun newInstance() =
            SS400DataLoggingFragment().apply { }
    }
}
