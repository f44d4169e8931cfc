/*
 * Checks the output hold time field after each edit: a whole number from 0 to 3600 is stored under
 * "HT" in the shared ConfigurationOperations and clears its hold time error flag, while empty,
 * negative, non-numeric or larger text sets the field's error message and raises that flag.
 */
package com.prilavan.radarsync.fragments.DR600

import android.text.Editable
import android.text.TextWatcher

import com.prilavan.radarsync.R
import com.prilavan.radarsync.controllers.ConfigurationOperations

class OutputHoldTimeWatcher(private val fragment: DR600HardwareIOConfigFragment?) : TextWatcher {
    override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(editable: Editable?) {
        // Text that is not a valid Int is treated as out of range and reaches the error branch.
        if (!editable.isNullOrEmpty() && (editable.toString().toIntOrNull() ?: -1) >= 0 &&
            (editable.toString().toIntOrNull() ?: -1) <= 3600
        ) {
            ConfigurationOperations.getInstance().errorInOutputHoldTime = false
            // The checked range of 0 to 3600 fits in a Short, so this conversion does not throw.
            val data: Short = editable.toString().toShort()
            ConfigurationOperations.getInstance()
                .setUpdatedData("HT", data)
        } else {

            fragment?.mBinding?.etOutputHoldTime?.error = fragment?.getString(
                R.string.error_message_op_hold_time
            )
            ConfigurationOperations.getInstance().errorInOutputHoldTime = true
        }
    }
}
