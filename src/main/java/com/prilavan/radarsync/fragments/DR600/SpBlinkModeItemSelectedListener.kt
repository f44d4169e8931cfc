/*
 * When the output 1 blink mode spinner changes, and the fragment's dR600 reports trigger blink
 * mode support, writes the selected position into output 1's blink mode bits of the shared "IO"
 * flags and stores the result back. The other "IO" bits are kept as read. Without support, nothing
 * is written.
 */
package com.prilavan.radarsync.fragments.DR600

import android.view.View
import android.widget.AdapterView

import com.prilavan.radarsync.controllers.ConfigurationOperations

@Suppress("SpellCheckingInspection")
class SpBlinkModeItemSelectedListener(private val fragment: DR600HardwareIOConfigFragment?) :
    AdapterView.OnItemSelectedListener {
    override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val dR600 = fragment?.dR600
        if (dR600 != null && dR600.isTriggerBlinkModeSupported) {
            val ioVariableFlags: Short = ConfigurationOperations.getInstance().getVariableData("IO")
            // Replace the blink mode bits of output 1 with the selected position
            val spBlinkModeVal: Short = ((ioVariableFlags.toInt() and
                    (dR600.IO_BLINK_SP_MASK.toInt() shl dR600.IO_1_SHIFT.toInt()).inv())
                .or(
                    (((position shl dR600.IO_BLINK_SP_SHIFT.toInt()) shl dR600.IO_1_SHIFT.toInt()))
                )).toShort()
            // Only the low 16 bits of the combined value are stored.
            ConfigurationOperations.getInstance().setUpdatedData("IO", spBlinkModeVal)
        }
    }

    override fun onNothingSelected(adapterView: AdapterView<*>?) {}
}
