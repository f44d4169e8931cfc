package com.prilavan.radarsync.fragments.ss400

import android.view.View
import android.widget.AdapterView
import com.prilavan.radarsync.controllers.ConfigurationOperations
import com.prilavan.radarsync.controllers.SS400Operations

class TriggerDirectionSpinnerListener : AdapterView.OnItemSelectedListener {
    /**
     * Stores the selected trigger 1 direction in the TR parameter.
     **/
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

        // Only trigger 1's direction bits in TR are replaced; trigger 2 is kept.
        val mdwTR = ConfigurationOperations.getInstance().getVariableData("TR")

        // Get Direction Bit Count from Hardware
        val sDIR_SHIFT: Short = SS400Operations.getInstance()?.radarReference?.dirShift ?: 0

        // Get trDirMask Count from Hardware
        val sTR_DIR_MASK: Short = SS400Operations.getInstance()?.radarReference?.trDirMask ?: 0

        // Get Trigger 1 Shift Count from Hardware
        val sTR_1_SHIFT: Short = SS400Operations.getInstance()?.radarReference?.tr1Shift ?: 0

        //For clearing the bits
        val byteMask = sTR_DIR_MASK.toInt() shl sTR_1_SHIFT.toInt()

        // Position 1 with direction shift 2 and trigger 1 shift 0 gives 0x4.
        val byteValue = (position shl sDIR_SHIFT.toInt()).toShort()

        val TriggerDirsValue = (byteValue.toInt() shl sTR_1_SHIFT.toInt()).toShort()

        // Removes the previous direction; without it the old and new values would be ORed
        // together.
        val data = (byteMask.inv() and mdwTR.toInt()).toShort()

        // The result is cut to 16 bits by toShort, so fields above bit 15 are lost.
        val TRDirValue= (TriggerDirsValue.toInt() or data.toInt()).toShort()

        // Set Trigger Mode Parameter value to Database
        ConfigurationOperations.getInstance().setUpdatedData("TR", TRDirValue)
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {

    }

}
