/*
 * Turns the chosen bits/parity entry into its enum and rewrites configuration variable "RA"
 * through dr600's format update. Each lookup runs from the spinner position to a string, then to
 * an enum, then to the new value. If any step is null, nothing is written.
 */
package com.prilavan.radarsync.fragments.DR600

import android.view.View
import android.widget.AdapterView
import com.prilavan.radarsync.controllers.ConfigurationOperations
import com.prilavan.radarsync.model.radars.ConsoleFmtASCIIEnum

class AuxDataBitsListener(private val fragment: DR600DataOutputFragment) : AdapterView.OnItemSelectedListener {
    override fun onNothingSelected(parent: AdapterView<*>?) {}

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        fragment.dr600?.supportedBitsParity()?.get(position)?.let { bpe ->
            fragment.dr600?.strToBitsParEnum(bpe)?.let { bpEnum ->
                var curVal = fragment.dr600?.let {
                    // Picks the seven-bit or eight-bit CRLF ASCII format to match the UART width
                    // that the chosen enum implies.
                    fragment.dr600?.updateRsValueWithFmt(
                        ConfigurationOperations.getInstance().getVariableData("RA"),
                        if (fragment.dr600?.isUART7Bits(bpEnum) == true) ConsoleFmtASCIIEnum.SEVEN_NONE1_CRLF
                        else ConsoleFmtASCIIEnum.EIGHT_NONE1_CRLF, bpEnum) } ?: 0.toShort()
                // Writes 0 only when the update itself gives null.
                ConfigurationOperations.getInstance().setUpdatedData("RA", curVal)
            }
        }
    }
}
