package com.prilavan.radarsync.fragments.ss400

import android.view.View
import android.widget.AdapterView

/**
 * On each units spinner selection, the fragment refreshes its unit value first, then resets the
 * display slider's initial values, then rebuilds the detection mode group box.
 */
class UnitsItemSelectedListener (private val fragment: SS400DetectionAndUnitsFragment) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        fragment.updateUnitValue()
        fragment.setDisplaySliderInitialValues()
        fragment.setupDetectionModeGroupBox()
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}
}
