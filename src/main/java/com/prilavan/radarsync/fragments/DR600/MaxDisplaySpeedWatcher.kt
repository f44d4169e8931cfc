/*
 * Checks the maximum display speed field against the range slider's valueTo and the minimum
 * display speed field, but only while the display speed section is visible. Empty or too-large
 * input, or a maximum below the minimum, shows an error and raises the speed-limit error flag in
 * ConfigurationOperations. MinDisplaySpeedWatcher writes the same flag. Valid input clears the
 * flag and the error text and moves the slider's upper thumb.
 */
package com.prilavan.radarsync.fragments.DR600

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.prilavan.radarsync.R
import com.prilavan.radarsync.controllers.ConfigurationOperations

class MaxDisplaySpeedWatcher(private val fragment: DR600DetectionAndUnitsFragment) : TextWatcher {

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
    }

    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        if (fragment.mBinding?.clDisplaySpeed?.visibility != View.VISIBLE) return // Only validate while the display speed section is shown

        // Show a range error if the field is empty or above the slider maximum
        val maxSpeedLimit = if (s.toString().isEmpty() || s.toString().toIntOrNull() ?: 0 > (fragment.mBinding?.rangeSlider?.valueTo?.toInt() ?: 0)) {
            // Empty text, or a value above valueTo, ends here; the limit is 0 if the slider is
            // missing. With valueTo 200, "250" stops here while "150" goes on.
            fragment.mBinding?.etMaximumDisplaySpeed?.error = fragment.getString(R.string.please_enter_a_value_between, 0,(fragment.mBinding?.rangeSlider?.valueTo?.toInt() ))
            ConfigurationOperations.getInstance().setErrorInSpeedLimit(true)
            return
        } else {
            s.toString().toIntOrNull() ?: 0
        }

        val minSpeedLimit = fragment.mBinding?.etMinimumDisplaySpeed?.text?.toString()?.toIntOrNull() ?: 0

        when {
            // With the minimum field at 30, a maximum of 20 is rejected; a minimum that doesn't
            // parse counts as 0.
            maxSpeedLimit < minSpeedLimit -> {
                // Show an error and break out
                fragment.mBinding?.etMaximumDisplaySpeed?.error = fragment.getString(R.string.value_greater_than_the_minimum_display_speed)
                ConfigurationOperations.getInstance().setErrorInSpeedLimit(true)
            }
            maxSpeedLimit <= (fragment.mBinding?.rangeSlider?.valueTo?.toInt() ?: 0) -> {
                // Passed validation - update the slider and remove errors
                ConfigurationOperations.getInstance().setErrorInSpeedLimit(false)
                fragment.mBinding?.etMaximumDisplaySpeed?.error = null
                val sliderValues = fragment.mBinding?.rangeSlider?.values
                // Index 1 is the upper thumb, and the edited list is handed back to setValues to
                // apply it.
                sliderValues?.set(1,maxSpeedLimit.toFloat())
                sliderValues?.let { fragment.mBinding?.rangeSlider?.setValues(it) }
            }
        }
    }
}
