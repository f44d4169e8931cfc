/*
 * Checks the maximum display speed field after each edit and syncs it into the upper value of the
 * range slider. It shares the errorInSpeedLimit flag in ConfigurationOperations with the
 * minimum-speed watcher. The check reads the minimum field's current text, so the two fields are
 * compared on every edit.
 */
package com.prilavan.radarsync.fragments.ss400

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.prilavan.radarsync.R
import com.prilavan.radarsync.controllers.ConfigurationOperations

class MaxDisplaySpeedTextWatcher (private val fragment: SS400DetectionAndUnitsFragment) : TextWatcher {
    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {
        // While the display speed block is hidden, nothing is checked, and the flag and field
        // error keep their last state.
        if (fragment.mBinding?.clDisplaySpeed?.visibility != View.VISIBLE) return

        // Non-numeric text counts as 0 here. With valueTo 120, typing 150 or clearing the field
        // shows the 0 to 120 error and sets the flag.
        if (s.toString().isEmpty() || (s.toString().toIntOrNull() ?: 0) > (fragment.mBinding?.rangeSlider?.valueTo?.toInt() ?: 0)) {
            fragment.mBinding?.etMaximumDisplaySpeed?.error = fragment.getString(
                R.string.please_enter_a_value_between,
                0,
                fragment.mBinding?.rangeSlider?.valueTo?.toInt()
            )
            ConfigurationOperations.getInstance().errorInSpeedLimit = true
            return
        }

        val enteredMaxSpeed = s.toString().toIntOrNull() ?: 0
        // An empty or non-numeric minimum field counts as 0. With the minimum at 50, typing 40
        // raises the greater-than-minimum error.
        if (enteredMaxSpeed < (fragment.mBinding?.etMinimumDisplaySpeed?.text.toString().toIntOrNull() ?: 0)) {
            fragment.mBinding?.etMaximumDisplaySpeed?.error = fragment.getString(R.string.value_greater_than_the_minimum_display_speed)
            ConfigurationOperations.getInstance().errorInSpeedLimit = true
            return
        } else if (enteredMaxSpeed > (fragment.mBinding?.rangeSlider?.valueTo?.toInt() ?: 0)) {
            return
        } else {
            // With the minimum at 30 and valueTo 120, typing 80 clears the flag and the field
            // error.
            ConfigurationOperations.getInstance().errorInSpeedLimit = false
            fragment.mBinding?.etMaximumDisplaySpeed?.error = null
        }
        val rangeSliderValues = fragment.mBinding?.rangeSlider?.values

        // This code keeps the maximum at index 1. The edited list is assigned back to the slider's
        // values.
        rangeSliderValues?.set(1, enteredMaxSpeed.toFloat())

        if (rangeSliderValues != null) {
            fragment.mBinding?.rangeSlider?.values = rangeSliderValues
        }
    }

}
