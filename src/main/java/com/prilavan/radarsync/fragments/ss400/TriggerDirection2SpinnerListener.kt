package com.prilavan.radarsync.fragments.ss400

import android.view.View
import android.widget.AdapterView
import com.prilavan.radarsync.controllers.ConfigurationOperations
import com.prilavan.radarsync.controllers.SS400Operations

class TriggerDirection2SpinnerListener : AdapterView.OnItemSelectedListener {
    /**
     * Stores the selected trigger 2 direction in the TR parameter.
     **/
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

        // TR holds both triggers; only trigger 2's direction bits are replaced.
        val mdwTR = ConfigurationOperations.getInstance().getVariableData("TR")

        // Get Direction Bit Count from Hardware
        val sDIR_SHIFT: Short = SS400Operations.getInstance()?.radarReference?.dirShift ?: 0

        // Get trDirMask Count from Hardware
        val sTR_DIR_MASK: Short = SS400Operations.getInstance()?.radarReference?.trDirMask ?: 0

        // Get Trigger 2 Shift Count from Hardware
        val sTR_2_SHIFT: Short = SS400Operations.getInstance()?.radarReference?.tr2Shift ?: 0

        //For clearing the bits
        val byteMask = sTR_DIR_MASK.toInt() shl sTR_2_SHIFT.toInt()

        // Position shifted into the direction field, then to trigger 2's offset: position 1 with
        // direction shift 2 and trigger shift 8 gives 0x400.
        val byteValue = (position shl sDIR_SHIFT.toInt()).toShort()

        val  TriggerDirsValue = (byteValue.toInt() shl sTR_2_SHIFT.toInt()).toShort()

        // Clears the old direction of trigger 2 so the OR below sets exactly the new value.
        val data = (byteMask.inv() and mdwTR.toInt()).toShort()

        // If the radar reference is missing, every shift and mask is 0, so this writes the
        // position itself into bit 0 and up.
        val TRDirValue= (TriggerDirsValue.toInt() or data.toInt()).toShort()

        // Set Trigger Mode Parameter value to Database
        ConfigurationOperations.getInstance().setUpdatedData("TR", TRDirValue)

    }

    override fun onNothingSelected(parent: AdapterView<*>?) {

    }
}
