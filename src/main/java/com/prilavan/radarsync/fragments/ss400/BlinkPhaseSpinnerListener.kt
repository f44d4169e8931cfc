package com.prilavan.radarsync.fragments.ss400

import android.view.View
import android.widget.AdapterView

class BlinkPhaseSpinnerListener(private val mFragment:SS400HardwareIOConfigFragment) : AdapterView.OnItemSelectedListener {
    /**
     * Passes the selected blink phase of output 1 (1-based) to the fragment.
     **/
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Position 0 is sent as 1.
        mFragment.setEnableBlink1Value((position + 1).toShort())
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }

}
