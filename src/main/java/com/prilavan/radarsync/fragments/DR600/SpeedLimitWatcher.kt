/*
 * Checks the speed limit field on each edit, setting or clearing both the field error and the
 * shared errorInSpeedLimit flag, and asks the fragment to recompute the effective speed when the
 * value is valid.
 */
package com.prilavan.radarsync.fragments.DR600

import android.text.Editable
import android.text.TextWatcher
import com.prilavan.radarsync.R
import com.prilavan.radarsync.controllers.ConfigurationOperations

class SpeedLimitWatcher(private val owner: DR600PNL18DisplaySetupFragment) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        // The flag is set around the recompute below, so edits made while it is set skip
        // validation entirely.
        if (!owner.isUpdatingSpeedLimit) {
            val speedLimit = s.toString().toIntOrNull()
            // Empty or non-numeric text gives null and fails; with a slider maximum of 120, 120
            // passes and 121 fails, and with no binding the maximum is 0.
            if (speedLimit != null && speedLimit <= (owner.mBinding?.rangeSlider?.valueTo?.toInt() ?: 0)) {
                ConfigurationOperations.getInstance().errorInSpeedLimit = false
                owner.mBinding?.etSpeedLimit?.error = null
                // Raised before the recompute so any text change it triggers does not re-enter
                // this method.
                owner.isUpdatingSpeedLimit = true
                owner.updateEffectiveSpeed(
                    owner.mBinding?.cbEnableRotarySwitch?.isChecked ?: false,
                    owner.mBinding?.rbShiftAllLimits?.isChecked ?: false,
                    owner.mBinding?.rbCheckLimits?.isChecked ?: false
                )
                // Cleared afterwards so later user edits are validated again.
                owner.isUpdatingSpeedLimit = false
            } else {
                // Shows the allowed range from 0 to the slider maximum and marks the shared error
                // flag.
                owner.mBinding?.etSpeedLimit?.error = owner.getString(R.string.please_enter_a_value_between, 0, owner.mBinding?.rangeSlider?.valueTo?.toInt())
                ConfigurationOperations.getInstance().errorInSpeedLimit = true
            }
        }
    }
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }
}
