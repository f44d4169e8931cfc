/*
 * Checks the minimum display speed field after each edit and syncs it into the lower value of the
 * range slider. It mirrors the maximum-speed watcher and shares the same errorInSpeedLimit flag in
 * ConfigurationOperations. Its entry is compared with the current text of the maximum field.
 */
package com.prilavan.radarsync.fragments.ss400

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.prilavan.radarsync.R
import com.prilavan.radarsync.controllers.ConfigurationOperations

class MinDisplaySpeedTextWatcher (private val fragment: SS400DetectionAndUnitsFragment) : TextWatcher {
    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {
        // While the display speed block is hidden, nothing is checked, and the flag and field
        // error keep their last state.
        if (fragment.mBinding?.clDisplaySpeed?.visibility != View.VISIBLE) return

        // Non-numeric text counts as 0 here. With valueTo 120, typing 130 or clearing the field
        // shows the 0 to 120 error and sets the flag.
        if (s.toString().isEmpty() || (s.toString().toIntOrNull() ?: 0) > (fragment.mBinding?.rangeSlider?.valueTo?.toInt() ?: 0)) {
            ConfigurationOperations.getInstance().errorInSpeedLimit = true
            fragment.mBinding?.etMinimumDisplaySpeed?.error = fragment.getString(
                R.string.please_enter_a_value_between,
                0,
                fragment.mBinding?.rangeSlider?.valueTo?.toInt()
            )
            return
        }

        val enteredMinSpeed = s.toString().toIntOrNull() ?: 0
        // An empty or non-numeric maximum field counts as 0. With the maximum at 60, typing 70
        // raises the less-than-maximum error.
        if (enteredMinSpeed > (fragment.mBinding?.etMaximumDisplaySpeed?.text.toString().toIntOrNull() ?: 0)) {
            fragment.mBinding?.etMinimumDisplaySpeed?.error = fragment.getString(R.string.value_less_than_the_maximum_display_speed)
            ConfigurationOperations.getInstance().errorInSpeedLimit = true
            return
        } else if (enteredMinSpeed > (fragment.mBinding?.rangeSlider?.valueTo?.toInt() ?: 0)) {
            return
        } else {
            // With the maximum at 90, typing 20 clears the flag and the field error.
            ConfigurationOperations.getInstance().errorInSpeedLimit = false
            fragment.mBinding?.etMinimumDisplaySpeed?.error = null
        }

        val rangeSliderValues = fragment.mBinding?.rangeSlider?.values
        // This code keeps the minimum at index 0. The edited list is assigned back to the slider's
        // values.
        rangeSliderValues?.set(0, enteredMinSpeed.toFloat())

        if (rangeSliderValues != null) {
            fragment.mBinding?.rangeSlider?.values = rangeSliderValues
        }
    }
}
