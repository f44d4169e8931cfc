/*
 * After each edit to the speed increment field, asks the display setup fragment to recompute the
 * effective speed from its current option states.
 */
package com.prilavan.radarsync.fragments.DR600

import android.text.Editable
import android.text.TextWatcher

class RotarySwitchSpeedIncrementWatcher(private val owner: DR600PNL18DisplaySetupFragment) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        // Recompute the effective speed when the increment changes
        owner.updateEffectiveSpeed(
            owner.mBinding?.cbEnableRotarySwitch?.isChecked ?: false,
            owner.mBinding?.rbShiftAllLimits?.isChecked ?: false,
            owner.mBinding?.rbCheckLimits?.isChecked ?: false
        )
    }
    /**
     * Only the finished text matters, so this callback and the next do nothing.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }
}
