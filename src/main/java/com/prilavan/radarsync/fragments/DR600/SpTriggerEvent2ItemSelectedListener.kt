/*
 * When the trigger 2 event spinner changes, writes the selected position into trigger 2's mode
 * bits of the shared "TR" flags and stores the result back in ConfigurationOperations, keeping the
 * other bits. No support flag is checked before writing.
 */
package com.prilavan.radarsync.fragments.DR600

import android.view.View
import android.widget.AdapterView

import com.prilavan.radarsync.controllers.ConfigurationOperations

class SpTriggerEvent2ItemSelectedListener(private val fragment: DR600HardwareIOConfigFragment?) :
    AdapterView.OnItemSelectedListener {
    override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val trVariableFlags = ConfigurationOperations.getInstance()
            .getVariableData("TR")
        // Replace the mode bits of trigger 2 with the selected position
        val triggerEventVal:
                Short = ((trVariableFlags.toInt() and
                ((fragment?.dR600?.TR_MODE_MASK?.toInt() ?: 0)
                        shl (fragment?.dR600?.TR_2_SHIFT?.toInt() ?: 0)).inv())
            .or(
                (((position shl (fragment?.dR600?.TR_MODE_SHIFT?.toInt() ?: 0)) shl
                        (fragment?.dR600?.TR_2_SHIFT?.toInt() ?: 0)))
            )).toShort()
        // With a null fragment or dR600 every mask and shift is 0, so no bits are cleared and the
        // position is ORed into the low bits unshifted.
        ConfigurationOperations.getInstance().setUpdatedData(
            "TR", triggerEventVal
        )
    }

    override fun onNothingSelected(adapterView: AdapterView<*>?) {}
}
