/*
 * On any data-bits selection, rebuilds the ASCII output choices and then the speed output format.
 */
package com.prilavan.radarsync.fragments.DR600

import android.view.View
import android.widget.AdapterView

class DataBitsListener(private val fragment: DR600DataOutputFragment) : AdapterView.OnItemSelectedListener {
    override fun onNothingSelected(parent: AdapterView<*>?) {}

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Runs before setSpeedOutputFormat so that the format sees the refreshed choices.
        fragment.setupASCIIOutputSelections(true)
        fragment.setSpeedOutputFormat()
    }
}
