/*
 * Checks the minimum display speed field while the display speed section is visible. It compares
 * the entry with the slider's valueTo and with the maximum field, and writes the same speed-limit
 * error flag in ConfigurationOperations that MaxDisplaySpeedWatcher uses. Valid input clears that
 * flag and the field's error text and moves the slider's lower thumb.
 */
package com.prilavan.radarsync.fragments.DR600

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.prilavan.radarsync.R
import com.prilavan.radarsync.controllers.ConfigurationOperations

class MinDisplaySpeedWatcher(private val fragment: DR600DetectionAndUnitsFragment) : TextWatcher {

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
    }

    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        if (fragment.mBinding?.clDisplaySpeed?.visibility != View.VISIBLE) return // Only validate while the display speed section is shown

        // Show a range error if the field is empty or above the slider maximum
        val minSpeedLimit = if (s.toString().isEmpty() || s.toString().toIntOrNull() ?: 0 > (fragment.mBinding?.rangeSlider?.valueTo?.toInt() ?: 0)) {
            // Empty text, or a value above valueTo, ends here. With valueTo 200, "250" is rejected
            // before the maximum field is even read.
            ConfigurationOperations.getInstance().setErrorInSpeedLimit(true)
            fragment.mBinding?.etMinimumDisplaySpeed?.error = fragment.getString(R.string.please_enter_a_value_between, 0,(fragment.mBinding?.rangeSlider?.valueTo?.toInt() ))
            return
        } else {
            s.toString().toIntOrNull() ?: 0
        }

        val maxSpeedLimit = fragment.mBinding?.etMaximumDisplaySpeed?.text?.toString()?.toIntOrNull() ?: 0

        when {
            // With the maximum field at 80, a minimum of 90 is rejected; a maximum that doesn't
            // parse counts as 0.
            minSpeedLimit > maxSpeedLimit -> {
                // Show an error and break out
                fragment.mBinding?.etMinimumDisplaySpeed?.error = fragment.getString(R.string.value_less_than_the_maximum_display_speed)
                ConfigurationOperations.getInstance().setErrorInSpeedLimit(true)
            }
            minSpeedLimit <= (fragment.mBinding?.rangeSlider?.valueTo?.toInt() ?: 0) -> {
                // Passed validation - update the slider and remove errors
                ConfigurationOperations.getInstance().setErrorInSpeedLimit(false)
                fragment.mBinding?.etMinimumDisplaySpeed?.error = null
                val sliderValues = fragment.mBinding?.rangeSlider?.values
                // Index 0 is the lower thumb, and the edited list goes back through setValues to
                // apply it.
                sliderValues?.set(0,minSpeedLimit.toFloat())
                sliderValues?.let { fragment.mBinding?.rangeSlider?.setValues(it) }
            }
        }


    }

}
