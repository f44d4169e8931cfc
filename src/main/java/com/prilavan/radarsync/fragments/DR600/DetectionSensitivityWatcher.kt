/*
 * Checks the detection sensitivity field as the user types. Whole numbers from 10 to 100 inclusive
 * move the slider to match and clear the sensitivity error flag in ConfigurationOperations. Any
 * other text shows a range error on the field and raises that flag.
 */
package com.prilavan.radarsync.fragments.DR600

import android.text.Editable
import android.text.TextWatcher
import com.prilavan.radarsync.R
import com.prilavan.radarsync.controllers.ConfigurationOperations

class DetectionSensitivityWatcher(private val fragment: DR600DetectionAndUnitsFragment) : TextWatcher {

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
    }

    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        val value = s?.toString()?.toIntOrNull()
        // For example, "50" sets the slider to 50.0, while "5", "101" or an empty field take the
        // error path.
        if (value != null && value in 10..100) {
            fragment.mBinding?.slDetectionSensitivitySeekBar?.value = value.toFloat()
            ConfigurationOperations.getInstance().setErrorInDetectionSensitivity(false)
        } else {
            fragment.mBinding?.etDetectionSensitivity?.error = fragment.getString(R.string.please_enter_a_value_between, 10, 100)
            ConfigurationOperations.getInstance().setErrorInDetectionSensitivity(true)
        }
    }
}
