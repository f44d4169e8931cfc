package com.prilavan.radarsync.fragments.DR600

import android.text.Editable
import android.text.TextWatcher
import com.prilavan.radarsync.R
import com.prilavan.radarsync.controllers.ConfigurationOperations

class NumberOfDigitsWatcher(private val fragment: DR600DataOutputFragment) : TextWatcher {
    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun afterTextChanged(s: Editable?) {
        var value = s.toString().toIntOrNull()
        // Empty or non-numeric text gives null and takes the error branch. Negative numbers pass
        // this check.
        if (value != null && value <= 3) {
            ConfigurationOperations.getInstance().errorInAsciiSpeedOutput = false
            fragment.mBinding?.etNumberOfDigitsAfterDecimal?.error = null

            if (fragment.dr600?.isExtendedUnitsSupported() == true) {
                // Digits after the decimal point go into bits 8 and up of "UN"
                var valUN = ConfigurationOperations.getInstance().getVariableData("UN").toInt()
                // Clears bits 8–9 before OR-ing in the digit count at bit 8, so a previous count
                // is replaced, not merged.
                valUN = valUN and 0x0300.inv()
                // Example: with 2 digits, 2 shl 8 = 0x0200 is set.
                valUN = valUN or (value shl 8)
                ConfigurationOperations.getInstance().setUpdatedData("UN", valUN.toShort())
            }
        } else {
            // The flag stays set until a valid entry clears it.
            ConfigurationOperations.getInstance().errorInAsciiSpeedOutput = true
            fragment.mBinding?.etNumberOfDigitsAfterDecimal?.error =
                fragment.getString(R.string.value_should_be_between_0_and_3)
        }
    }

    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
}
