/*
 * On each selection in the output 2 blink phase spinner, passes the position plus one to the
 * fragment's setBlinkState2, so the first item sends 1 and the third sends 3. With a null fragment
 * no state is set.
 */
package com.prilavan.radarsync.fragments.DR600

import android.view.View
import android.widget.AdapterView

class SpBlinkPhase2ItemSelectedListener(private val fragment: DR600HardwareIOConfigFragment?) :
    AdapterView.OnItemSelectedListener {
    override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val pair: Pair<Boolean, Boolean> = Pair(
            fragment?.mBinding?.spBlinkPhase2?.isEnabled ?: false,
            fragment?.mBinding?.cbEnableBlink2?.isChecked ?: false
        )

        if (pair != Pair(true, true) && pair != Pair(true, false) &&
            pair != Pair(false, false) && pair != Pair(false, true)
        ) {

            fragment?.mBinding?.cbEnableBlink2?.isChecked = true
            fragment?.mBinding?.spBlinkPhase2?.isEnabled = true
        }

        // setBlinkState2 is called whatever the checkbox and spinner states are.
        fragment?.setBlinkState2((position + 1).toShort())
    }

    override fun onNothingSelected(adapterView: AdapterView<*>?) {}
}
