package com.prilavan.radarsync.fragments.ss400

import android.view.View
import android.widget.AdapterView
import com.prilavan.radarsync.controllers.ConfigurationOperations
import com.prilavan.radarsync.controllers.SS400Operations

class BlinkModeSpinnerListener2 : AdapterView.OnItemSelectedListener {
    /**
     * Stores the selected blink mode of output 2 in the IO parameter,
     * if the hardware supports blink modes.
     **/
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

            // Get Blink Mode Supported flag from H/w
            val Blink_Mode_Supported = SS400Operations.getInstance()?.radarReference?.isTriggerBlinkModeSupported == true

            // When blink modes are unsupported the IO parameter is left untouched.
            if(Blink_Mode_Supported) {

                // Get Blink Mode 2 Parameter value from Database
                var mdwIO = ConfigurationOperations.getInstance().getVariableData("IO")

                // Get Blink Mode Shift Count from Hardware
                val sIO_BLINK_SPT: Short = SS400Operations.getInstance()?.radarReference?.ioBlinkSpt ?: 0

                // Get IO_2 Shift Count from H/w
                var sIO_2_SHIFT: Short = SS400Operations.getInstance()?.radarReference?.iO_2_SHIFT ?: 0

                // Get Blink Mode Mask Count from Hardware
                val sIO_BLINK_SPMASK: Short = SS400Operations.getInstance()?.radarReference?.ioBlinkSpMask ?: 0

                // Mask of the blink-mode field moved to output 2's position; a mask of 0x3 with
                // shift 4 gives 0x30.
                var byteMask = sIO_BLINK_SPMASK.toInt() shl sIO_2_SHIFT.toInt()
                //For clearing the bits

                byteMask = byteMask.inv()

                // Inverting the mask clears only output 2's blink bits, keeping every other bit of
                // IO.
                mdwIO = (mdwIO.toInt() and byteMask).toShort()

                // The spinner position is the field value: position 2 with field shift 1 and
                // output shift 4 gives 0x40 before the OR.
                val  byteValues = (position shl sIO_BLINK_SPT.toInt()).toShort()
                val posValue :Short = (byteValues.toInt() shl sIO_2_SHIFT.toInt()).toShort()

                // Cleared IO plus the new field; a position wider than the mask spills into
                // neighbouring bits, and toShort drops anything above bit 15.
                val TriggerEventValue = (mdwIO.toInt() or posValue.toInt()).toShort()

                // Set Blink Mode Parameter value to Database
                ConfigurationOperations.getInstance().setUpdatedData("IO",TriggerEventValue)
            }

        }

    override fun onNothingSelected(parent: AdapterView<*>?) {

    }
}
