/*
 * Forwards operation mode spinner selections to the fragment. It first refreshes the stored mode
 * variable, then applies the newly selected position.
 */
package com.prilavan.radarsync.fragments.ss400

import android.view.View
import android.widget.AdapterView

class OperationModeItemSelectedListener (private val fragment: SS400DetectionAndUnitsFragment) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        fragment.updateOperationModeVariable()
        fragment.updateOperationMode(position)
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}
}
