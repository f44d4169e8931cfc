package com.prilavan.radarsync.fragments.ss400

import android.view.View
import android.widget.AdapterView
import com.prilavan.radarsync.controllers.ConfigurationOperations
import com.prilavan.radarsync.controllers.SS400Operations

class BlinkModeSpinnerListener : AdapterView.OnItemSelectedListener {
    /**
     * Stores the selected blink mode of output 1 in the IO parameter,
     * if the hardware supports blink modes.
     **/
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

            // Get Blink Mode Supported flag from H/w
            val Blink_Mode_Supported = SS400Operations.getInstance()?.radarReference?.isTriggerBlinkModeSupported == true

            // With no support flag, or no radar reference, nothing is written.
            if(Blink_Mode_Supported) {
                // Get Blink Mode Shift Count from Hardware
                val sIO_BLINK_SPT: Short = SS400Operations.getInstance()?.radarReference?.ioBlinkSpt ?: 0

                // Get IO_1 Shift Count from H/w
                var sIO_1_SHIFT: Short = SS400Operations.getInstance()?.radarReference?.iO_1_SHIFT ?: 0

                // Get Blink Mode Parameter value from Database
                val mdwIO = ConfigurationOperations.getInstance().getVariableData("IO")

                // Get Blink Mode Mask Count from Hardware
                val sIO_BLINK_SPMASK: Short = SS400Operations.getInstance()?.radarReference?.ioBlinkSpMask ?: 0

                // Position 1 with blink shift 1 and output 1 shift 0 gives 0x2.
                var byteValues = (position shl sIO_BLINK_SPT.toInt()).toShort()
                val posvalue : Short = (byteValues.toInt() shl sIO_1_SHIFT.toInt()).toShort()

                // Covers the blink bits of output 1 only, so the other outputs in IO survive the
                // update.
                val byteMask = sIO_BLINK_SPMASK.toInt() shl sIO_1_SHIFT.toInt()

                val data = (mdwIO.toInt() and byteMask.inv()).toShort()

                // The old blink bits are cleared before the OR; without that, bits from an earlier
                // selection would stay set.
                val TriggerEventValue = (posvalue.toInt() or data.toInt()).toShort()

                // Set Blink Mode Parameter value to Database
                ConfigurationOperations.getInstance().setUpdatedData("IO", TriggerEventValue)
            }
        }

    override fun onNothingSelected(parent: AdapterView<*>?) {

    }
}
