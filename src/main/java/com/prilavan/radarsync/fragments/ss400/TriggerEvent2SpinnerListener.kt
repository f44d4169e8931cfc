package com.prilavan.radarsync.fragments.ss400

import android.view.View
import android.widget.AdapterView
import com.prilavan.radarsync.controllers.ConfigurationOperations
import com.prilavan.radarsync.controllers.SS400Operations

class TriggerEvent2SpinnerListener : AdapterView.OnItemSelectedListener {
    /**
     * Stores the selected trigger 2 event mode in the TR parameter.
     **/
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Only trigger 2's event-mode bits in TR change; direction and trigger 1 stay.
        val mdwTR = ConfigurationOperations.getInstance().getVariableData("TR")

        // Get TRModeShift Count from Hardware
        val sTR_MODE_SHIFT: Short = SS400Operations.getInstance()?.radarReference?.tR_MODE_SHIFT ?: 0

        // Get trModeMask Count from Hardware
        val sTR_MODE_MASK: Short = SS400Operations.getInstance()?.radarReference?.trModeMask ?: 0

        // Get Trigger 2 Shift Count from Hardware
        val sTR_2_SHIFT: Short = SS400Operations.getInstance()?.radarReference?.tr2Shift ?: 0

        //For clearing the bits
        val byteMask = sTR_MODE_MASK.toInt() shl sTR_2_SHIFT.toInt()

        // Position 3 with mode shift 0 and trigger 2 shift 8 gives 0x300.
        val  byteValues = (position shl sTR_MODE_SHIFT.toInt()).toShort()

        val  TriggerEventValue = (byteValues.toInt() shl sTR_2_SHIFT.toInt()).toShort()

        // The old mode is cleared first so the OR can't keep stale bits.
        val data = (byteMask.inv() and mdwTR.toInt()).toShort()

        // A position wider than the mode mask would overwrite neighbouring fields.
        val  TRModeValue=(TriggerEventValue.toInt() or data.toInt()).toShort()

        // Set Trigger Mode Parameter value to Database
        ConfigurationOperations.getInstance().setUpdatedData("TR", TRModeValue)
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {

    }

}
