/*
 * Checks the brightness field on each text change and records the result in a
 * ConfigurationOperations error flag; an invalid value also puts an error message on the
 * fragment's brightness field.
 */
package com.prilavan.radarsync.fragments.ss400

import android.text.Editable
import android.text.TextWatcher
import com.prilavan.radarsync.R
import com.prilavan.radarsync.controllers.ConfigurationOperations

class BrightnessTextWatcher(private val mFragment: SS400HardwareIOConfigFragment):TextWatcher {

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        // Accepts 0 to 100 inclusive; a non-numeric entry such as "-" or one too large for Int
        // is treated as invalid.
        if(!s.isNullOrEmpty() && s.toString().toIntOrNull()?.let { it >=0  && it <= 100 } == true)
            ConfigurationOperations.getInstance().setErrorInPnl10Brightness(false)
        else {
            // Empty input, such as a cleared field, also lands here; if the binding is null the
            // message is skipped but the flag is still set.
            mFragment.mBinding?.etBrightness?.error = mFragment.getString(R.string.error_message_brightness)
            ConfigurationOperations.getInstance().setErrorInPnl10Brightness(true)
        }

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
    }


}
