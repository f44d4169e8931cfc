/*
 * Shows one RecyclerView row per lane string, each with a label and three NumberPickers offering
 * the direction, position and channel lists as choices.
 */
package com.prilavan.radarsync.helpers.DC310Helpers

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.prilavan.radarsync.R

class LaneMappingAdapter(
    private val lanes: List<String>,
    private val directions: List<String>,
    private val positions: List<String>,
    private val channels: List<String>
) : RecyclerView.Adapter<LaneMappingAdapter.LaneViewHolder>() {

    inner class LaneViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvLane: TextView = itemView.findViewById(R.id.tvLane)
        private val pickerDirection: NumberPicker = itemView.findViewById(R.id.pickerDirection)
        private val pickerPosition: NumberPicker = itemView.findViewById(R.id.pickerPosition)
        private val pickerChannel: NumberPicker = itemView.findViewById(R.id.pickerChannel)

        /**
         * Runs on every bind, including recycled rows, so the pickers are reconfigured each time;
         * no selection is read back or kept here.
         */
        fun bind(laneName: String) {
            tvLane.text = laneName

            setupPicker(pickerDirection, directions)
            setupPicker(pickerPosition, positions)
            setupPicker(pickerChannel, channels)
        }

        /**
         * Picker values run from 0 to size-1 and map by index onto the labels, so three labels
         * give values 0..2.
         */
        private fun setupPicker(picker: NumberPicker, values: List<String>) {
            picker.minValue = 0
            picker.maxValue = values.size - 1
            picker.displayedValues = values.toTypedArray()
            picker.wrapSelectorWheel = true
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LaneViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_lane_row, parent, false)
        return LaneViewHolder(view)
    }

    override fun onBindViewHolder(holder: LaneViewHolder, position: Int) {
        holder.bind(lanes[position])
    }

    /**
     * Only the lanes list sets the row count, while the direction, position and channel lists are
     * shared by every row.
     */
    override fun getItemCount(): Int = lanes.size
}
