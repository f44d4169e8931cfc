/*
 * Writes the auxiliary baud-rate spinner choice into configuration variable "RA" and keeps that
 * variable's upper bits.
 */
package com.prilavan.radarsync.fragments.DR600

import android.view.View
import android.widget.AdapterView
import com.prilavan.radarsync.controllers.ConfigurationOperations

class AuxBaudRateListener(private val fragment: DR600DataOutputFragment) : AdapterView.OnItemSelectedListener {
    override fun onNothingSelected(parent: AdapterView<*>?) {}

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Falls back to 1200 when the baud list is null, and to index 0 when dr600 is null.
        val baudIndex = (fragment.dr600?.baudToRS(fragment.bauds?.get(position) ?: 1200) ?: 0)
        val curVal = ConfigurationOperations.getInstance().getVariableData("RA").toInt()
        // Keeps bits 7–15, ORs in the index and adds the old low 7 bits mod 10; e.g. 0x0123 with
        // index 3 gives 256 or 3, plus 5, which is 264.
        ConfigurationOperations.getInstance().setUpdatedData("RA",(
                ((curVal and 0xFF80) or baudIndex) + ((curVal and 0x007F) % 10)).toShort())
    }
}
