/*
 * Each time the spinner selects an item, this re-runs setupASCIIOutputSelections(true) and
 * setSpeedOutputFormat on the owning fragment; an empty selection does nothing.
 */
package com.prilavan.radarsync.fragments.ss400

import android.view.View
import android.widget.AdapterView

class OutputSelectionListener(private val fragment: SS400DataOutputFragment) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        fragment.setupASCIIOutputSelections(true)
        fragment.setSpeedOutputFormat()
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
        // Do nothing.
    }

}
