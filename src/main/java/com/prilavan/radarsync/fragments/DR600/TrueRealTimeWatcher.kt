/*
 * Checks the typed true real-time averaging interval. A valid value goes to configuration variable
 * "TA" and clears the shared errorInAverageInterval flag. An invalid value sets that flag and
 * shows the error on the field.
 */
package com.prilavan.radarsync.fragments.DR600

import android.text.Editable
import android.text.TextWatcher
import com.prilavan.radarsync.R
import com.prilavan.radarsync.controllers.ConfigurationOperations

class TrueRealTimeWatcher(private val fragment: DR600DataOutputFragment) : TextWatcher {
    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // Gives null for empty text, non-integers and values outside the Short range, so all of
        // these take the error branch.
        val value = s.toString().toShortOrNull()
        // Accepts 10 to 900 inclusive; for example, 9 and 901 are both rejected.
        if (value != null && value >= 10 && value <= 900) {
            fragment.mBinding?.etTrueRealTimeAvgInterval?.error = null
            ConfigurationOperations.getInstance().errorInAverageInterval = false
            ConfigurationOperations.getInstance().setUpdatedData("TA", value)
        } else {
            // Sets the flag on the ConfigurationOperations singleton, so other code can see the
            // bad input.
            ConfigurationOperations.getInstance().errorInAverageInterval = true
            fragment.mBinding?.etTrueRealTimeAvgInterval?.error =
                fragment.getString(R.string.please_enter_a_value_between, 10, 900)
        }
    }

    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
}
