package com.prilavan.radarsync.fragments.DR600

import android.text.Editable
import android.text.TextWatcher
import androidx.core.view.isVisible
import com.prilavan.radarsync.R
import com.prilavan.radarsync.controllers.ConfigurationOperations

/**
 * An implementation of [TextWatcher] for handling changes in the speed limit EditText. This class
 * performs validation on the text input to ensure it falls within the acceptable range as defined
 * by the slider's min and max values.
 *
 * The main responsibilities of this class include:
 * - Validation of the text input to ensure it is within a valid range.
 * - Updating the configuration operations singleton instance with the new speed limit data.
 * - Handling errors by setting appropriate error states and messages.
 *
 * @param fragment The DR600DetectionAndUnitsFragment instance where this text watcher is applied.
 */
class SpeedLimitTextWatcher(
    private val fragment: DR600DetectionAndUnitsFragment,
) : TextWatcher {
    override fun beforeTextChanged(
        text: CharSequence?,
        start: Int,
        count: Int,
        after: Int,
    ) {
    }

    override fun onTextChanged(
        text: CharSequence?,
        start: Int,
        before: Int,
        count: Int,
    ) {
    }

    override fun afterTextChanged(s: Editable?) {
        // Input is ignored while the speed display section is hidden, so no error or update is
        // recorded then.
        if (fragment.mBinding?.clDisplaySpeed?.isVisible == true) {
            val speedString = s.toString()
            // Empty text, non-digits or values outside the Short range (above 32767) give null and
            // are treated as invalid.
            val speed = speedString.toShortOrNull()
            // Without a binding or slider both bounds become 0, so only 0 is accepted.
            if (speed == null || speed > (fragment.mBinding?.rangeSlider?.valueTo ?: 0f) ||
                speed < (fragment.mBinding?.rangeSlider?.valueFrom ?: 0f)
            ) {
                ConfigurationOperations.getInstance()?.setErrorInSpeedLimit(true)
                // The message always quotes 0 as the lower bound, even when the slider's valueFrom
                // differs.
                fragment.mBinding?.etSpeedLimit?.error = fragment.getString(
                    R.string.please_enter_a_value_between,
                    0,
                    fragment.mBinding?.rangeSlider?.valueTo?.toInt(),
                )
            } else {
                ConfigurationOperations.getInstance().setErrorInSpeedLimit(false)
                // A valid entry clears the error flag and queues the speed under the "SP" key.
                ConfigurationOperations.getInstance().setUpdatedData("SP", speed)
            }
        }
    }
}
