/*
 * Checks the detection sensitivity field after each edit. A whole number from 10 to 100 moves the
 * slider and clears the shared ConfigurationOperations error flag. Anything else shows an error on
 * the field and sets the flag.
 */
package com.prilavan.radarsync.fragments.ss400

import android.text.Editable
import android.text.TextWatcher
import com.prilavan.radarsync.R
import com.prilavan.radarsync.controllers.ConfigurationOperations

class DetectionSensitivityTextWatcher (private val fragment: SS400DetectionAndUnitsFragment) : TextWatcher {

    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {
        // Null, blank or non-numeric text becomes null and fails the check, so "7" and "abc" both
        // raise the error.
        val enteredValue = s?.toString()?.toIntOrNull()

        if (enteredValue != null && enteredValue in 10..100) {
            // A valid entry such as 55 is set on the slider as 55.0.
            fragment.mBinding?.slDetectionSensitivitySeekBar?.value = enteredValue.toFloat()
            ConfigurationOperations.getInstance().errorInDetectionSensitivity = false
        } else {
            fragment.mBinding?.etDetectionSensitivity?.error = fragment.getString(R.string.please_enter_a_value_between, 10, 100)
            ConfigurationOperations.getInstance().errorInDetectionSensitivity = true
        }
    }
}
