/*
 * Checks the true real-time average interval field after each edit. It stages TA only for values
 * from 15 to 900; any other input sets the average-interval error flag and shows an error on the
 * fragment's field.
 */
package com.prilavan.radarsync.fragments.ss400

import android.text.Editable
import android.text.TextWatcher
import com.prilavan.radarsync.R
import com.prilavan.radarsync.controllers.ConfigurationOperations

class TrueRealTimeTextWatcher(private val fragment: SS400DataOutputFragment) : TextWatcher {

    override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(editable: Editable?) {
        // toShortOrNull gives null for empty, non-numeric or out-of-Short-range text, so such
        // input skips this block.
        editable?.toString()?.toShortOrNull()?.apply {
            if (this >= 15 && this <= 900) {
                ConfigurationOperations.getInstance().setErrorInAverageInterval(false)
                ConfigurationOperations.getInstance().setUpdatedData("TA", this)
                return
            }
            // A value outside 15..900 sets the error flag and leaves TA unchanged.
            ConfigurationOperations.getInstance().setErrorInAverageInterval(true)
            fragment.mBinding?.etTrueRealTimeAvgInterval?.error = fragment.getString(R.string.please_enter_a_value_between, 15, 900)
            return
        }
        // This path handles text that is not a Short. For example, "" or "40000" sets the error
        // flag and shows the same error, and TA is left unchanged.
        ConfigurationOperations.getInstance().setErrorInAverageInterval(true)
        fragment.mBinding?.etTrueRealTimeAvgInterval?.error = fragment.getString(R.string.please_enter_a_value_between, 15, 900)
    }

}
