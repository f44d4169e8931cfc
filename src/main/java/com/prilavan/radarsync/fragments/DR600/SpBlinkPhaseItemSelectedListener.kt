/*
 * On each selection in the output 1 blink phase spinner, passes the position plus one to the
 * fragment's setBlinkState, so the first item sends 1 and the third sends 3. With a null fragment
 * no state is set.
 */
package com.prilavan.radarsync.fragments.DR600

import android.view.View
import android.widget.AdapterView

class SpBlinkPhaseItemSelectedListener(private val fragment: DR600HardwareIOConfigFragment?) :
    AdapterView.OnItemSelectedListener {
    override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val pair: Pair<Boolean, Boolean> = Pair(
            fragment?.mBinding?.spBlinkPhase?.isEnabled ?: false,
            fragment?.mBinding?.cbEnableBlink?.isChecked ?: false
        )

        if (pair != Pair(true, true) && pair != Pair(true, false) &&
            pair != Pair(false, false) && pair != Pair(false, true)
        ) {
            fragment?.mBinding?.cbEnableBlink?.isChecked = true
            fragment?.mBinding?.spBlinkPhase?.isEnabled = true
        }
        // setBlinkState is called whatever the checkbox and spinner states are.
        fragment?.setBlinkState((position + 1).toShort())
    }

    override fun onNothingSelected(adapterView: AdapterView<*>?) {}
}
