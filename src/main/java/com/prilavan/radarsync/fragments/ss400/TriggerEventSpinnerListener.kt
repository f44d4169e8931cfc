package com.prilavan.radarsync.fragments.ss400

import android.view.View
import android.widget.AdapterView
import com.prilavan.radarsync.controllers.ConfigurationOperations
import com.prilavan.radarsync.controllers.SS400Operations

class TriggerEventSpinnerListener : AdapterView.OnItemSelectedListener {
    /**
     * Stores the selected trigger 1 event mode in the TR parameter.
     **/
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

        // Only trigger 1's event-mode bits in TR change; everything else in TR is kept.
        val mdwTR = ConfigurationOperations.getInstance().getVariableData("TR")

        // Get TRModeShift Count from Hardware
        val sTR_MODE_SHIFT: Short = SS400Operations.getInstance()?.radarReference?.tR_MODE_SHIFT ?: 0

        // Get trModeMask Count from Hardware
        val sTR_MODE_MASK: Short = SS400Operations.getInstance()?.radarReference?.trModeMask ?: 0

        // Get Trigger 1 Shift Count from Hardware
        val sTR_1_SHIFT: Short = SS400Operations.getInstance()?.radarReference?.tr1Shift ?: 0

        //For clearing the bits
        val byteMask = sTR_MODE_MASK.toInt() shl sTR_1_SHIFT.toInt()

        // Position 2 with mode shift 0 and trigger 1 shift 0 gives 0x2.
        val  byteValues= (position shl sTR_MODE_SHIFT.toInt()).toShort()

        val  TriggerEventValue = (byteValues.toInt() shl sTR_1_SHIFT.toInt()).toShort()

        // Clears trigger 1's old mode bits before the new value is merged.
        val data = (byteMask.inv() and mdwTR.toInt()).toShort()

        // Cut to 16 bits; with all hardware values at 0 the position lands in the low bits.
        val  TRModeValue=(TriggerEventValue.toInt() or data.toInt()).toShort()

        // Set Trigger Mode Parameter value to Database
        ConfigurationOperations.getInstance().setUpdatedData("TR", TRModeValue)

    }

    override fun onNothingSelected(parent: AdapterView<*>?) {

    }

}
