package com.prilavan.radarsync.fragments.DR600

import android.view.View
import android.widget.AdapterView
import com.prilavan.radarsync.controllers.ConfigurationOperations

/**
 * Writes the selected spinner position into the TR mode bits of the "TR" variable, leaving all
 * other bits of that value unchanged.
 */
class SpTriggerItemSelectedListener(private val owner: DR600HardwareIOConfigFragment) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Get current variable data for "TR"
        val variableData = ConfigurationOperations.getInstance().getVariableData("TR")

        // Retrieve bit shifts and mask to adjust the value for TR mode
        val modeShift = owner.dR600?.TR_MODE_SHIFT ?: 0
        val tr1Shift = owner.dR600?.TR_1_SHIFT ?: 0
        // If dR600 is null, every shift and the mask fall back to zero, so nothing is cleared and
        // the position is OR-ed in unshifted.
        val modeMask = owner.dR600?.TR_MODE_MASK ?: 0

        // Clear the bits in variableData corresponding to TR mode with `and` and `inv`
        val clearedMask = (modeMask.toInt() shl tr1Shift.toInt()).inv()
        // Example: mask 3, tr1Shift 4 gives 0x30 inverted, so only bits 4 and 5 are cleared before
        // the new value goes in.
        val clearedData = variableData.toInt() and clearedMask

        // Shift the position value to its correct bit position within variableData
        val shiftedSelectionValue = ((position shl modeShift.toInt()) shl tr1Shift.toInt())

        // Combine cleared data with new position value to form the updated data
        val updatedData = clearedData or shiftedSelectionValue

        // Set the updated variable data
        ConfigurationOperations.getInstance()
            .setUpdatedData("TR", updatedData.toShort())
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}
