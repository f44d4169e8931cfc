/*
 * Checks the speed limit typed into the fragment's edit field after each change, but only while
 * the display-speed section is visible. If the text parses as a Short within the range slider's
 * bounds, the error flag in ConfigurationOperations is cleared and the value is stored under "SP".
 * Any other text sets the flag and shows an error on the field.
 */
package com.prilavan.radarsync.fragments.ss400

import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.prilavan.radarsync.R
import com.prilavan.radarsync.controllers.ConfigurationOperations

class SpeedLimitTextWatcher(private val fragment: SS400DetectionAndUnitsFragment) :
    TextWatcher {
    /**
     * Only afterTextChanged does anything; this callback and the next are left empty.
     */
    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable?) {
        if (fragment.mBinding?.clDisplaySpeed?.visibility == View.VISIBLE) {
            val enteredSpeedStr = s.toString()
            // Check if any character is a non-number
            val enteredSpeed = enteredSpeedStr.toShortOrNull()

            if (enteredSpeed != null) {
                // If the binding or slider is missing, each bound becomes 0F, so any positive
                // entry fails; for example, 30 > 0F.
                if (enteredSpeed > (fragment.mBinding?.rangeSlider?.valueTo
                        ?: 0F) || (enteredSpeed < (fragment.mBinding?.rangeSlider?.valueFrom
                        ?: 0F))
                ) {
                    ConfigurationOperations.getInstance()?.setErrorInSpeedLimit(true)
                    fragment.mBinding?.etSpeedLimit?.error =
                        fragment.getString(
                            R.string.please_enter_a_value_between,
                            0, fragment.mBinding?.rangeSlider?.valueTo?.toInt()
                        )
                } else {
                    ConfigurationOperations.getInstance().apply {
                        setErrorInSpeedLimit(false)
                        setUpdatedData("SP", enteredSpeed)
                    }
                }
            } else {
                ConfigurationOperations.getInstance()?.setErrorInSpeedLimit(true)
                fragment.mBinding?.etSpeedLimit?.error =
                    fragment.getString(
                        R.string.please_enter_a_value_between,
                        0, fragment.mBinding?.rangeSlider?.valueTo?.toInt()
                    )
            }
        }
    }
}
