/*
 * Reacts to a new choice in the units spinner of the DR600 detection and units fragment. It first
 * has the fragment update its unit value, then either warns about the unit change in a dialog or
 * resets the display slider's initial values.
 */
package com.prilavan.radarsync.fragments.DR600

import android.view.View
import android.widget.AdapterView
import androidx.appcompat.app.AlertDialog
import com.prilavan.radarsync.R

class SpUnitsSelectionListener(private val fragment: DR600DetectionAndUnitsFragment) :
    AdapterView.OnItemSelectedListener {

    override fun onItemSelected(
        av: AdapterView<*>?,
        v: View?,
        pos: Int,
        id: Long,
    ) {
        fragment.updateUnitValue()
        // The warning is shown unless the radar is known to have PNL18 disabled
        val alertDialog: AlertDialog? =
            fragment.context?.let { context ->
                if (fragment.dr600Radar?.isPNL18Enabled != false) {
                    AlertDialog.Builder(context).apply {
                        setTitle(fragment.getString(R.string.warning))
                        setMessage(fragment.getString(R.string.unit_change_warning))
                        setPositiveButton(fragment.getString(R.string.ok)) { dialog, _ ->
                            dialog.dismiss()
                        }
                    }.create()
                } else {
                    null
                }
            }
        // The same PNL18 check as above picks the branch again, so only a radar with the flag
        // explicitly false reaches the slider reset.
        if (fragment.dr600Radar?.isPNL18Enabled != false) {
            // alertDialog is null when the fragment has no context, and then nothing is shown.
            alertDialog?.show()
        } else {
            fragment.setDisplaySliderInitialValues()
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}
