package com.prilavan.radarsync.fragments.ss400

import android.view.View
import android.widget.AdapterView

class BlinkPhase2SpinnerListener(private val mFragment:SS400HardwareIOConfigFragment) : AdapterView.OnItemSelectedListener {
    /**
     * Passes the selected blink phase of output 2 (1-based) to the fragment.
     **/
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

        // The spinner is 0-based while the blink value starts at 1.
        mFragment.setEnableBlink2Value((position+1).toShort())
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }

}
