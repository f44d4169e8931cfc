/*
 * Checks the typed speed output interval and, when it is in range, mirrors it to the slider and to
 * configuration variable "CY".
 */
package com.prilavan.radarsync.fragments.DR600

import android.text.Editable
import android.text.TextWatcher
import com.prilavan.radarsync.R
import com.prilavan.radarsync.controllers.ConfigurationOperations

class OutputIntervalWatcher(private val fragment: DR600DataOutputFragment) : TextWatcher {
    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // Empty or non-numeric text becomes 0, which falls below the range and shows the error.
        val value = s.toString().toFloatOrNull() ?: 0.0f
        // Accepts 50 to 1000 inclusive; 49.9 and 1000.1 are both rejected.
        if (value < 50.0f || value > 1000.0f) {
            fragment.mBinding?.etOutputInterval?.error =
                fragment.getString(R.string.output_interval_error_message)
        } else {
            fragment.mBinding?.slSpeedOutputInterval?.value = value
            // Truncates the value toward zero, so 123.7 is stored as 123 while the slider keeps
            // 123.7.
            ConfigurationOperations.getInstance().setUpdatedData("CY", value.toInt().toShort())
        }
    }

    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
}
