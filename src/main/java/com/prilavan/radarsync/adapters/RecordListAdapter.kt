/*
 * Lists recorded sessions with start time, readable duration and GPS coordinates, each with a
 * checkbox. Checkbox changes are tracked as adapter positions in selectedItems, and the caller
 * gets the new count after each change. getSelectedItems turns those positions back into records.
 * Selection is held in memory only and keyed by position, so it matches the records only while the
 * list keeps its order.
 */
package com.prilavan.radarsync.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.prilavan.radarsync.databinding.ItemRecordListNodeBinding
import com.prilavan.radarsync.helpers.DC310Helpers.RecordListNode
import java.time.Duration
import java.time.format.DateTimeFormatter
import java.util.Locale

class RecordListAdapter(
    private val records: List<RecordListNode>,
    private val onSelectionChanged: (Int) -> Unit
) : RecyclerView.Adapter<RecordListAdapter.ViewHolder>() {
    /**
     * Holds the positions of checked rows. mutableSetOf keeps insertion order, so getSelectedItems
     * returns records in the order they were checked.
     */
    private val selectedItems = mutableSetOf<Int>()
    private val formatter = DateTimeFormatter.ofPattern("M/dd/yyyy h:mm a")

    inner class ViewHolder(val binding: ItemRecordListNodeBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            binding.cbSelection.setOnCheckedChangeListener { _, isChecked ->
                val position = bindingAdapterPosition
                // Ignores events from a holder that is not bound to a position.
                if (position != RecyclerView.NO_POSITION) {
                    if (isChecked) {
                        selectedItems.add(position)
                    } else {
                        selectedItems.remove(position)
                    }
                    onSelectionChanged(selectedItems.size)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemRecordListNodeBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ViewHolder(binding)
    }

    override fun getItemCount() = records.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val record = records[position]

        holder.binding.apply {
            tvStartTime.text = formatter.format(record.startTime)
            tvDuration.text = formatDuration(record.recordSpan)
            // Restores the checkbox from selectedItems because holders are reused for other rows.
            cbSelection.isChecked = selectedItems.contains(position)
            // A 0.0, 0.0 pair is treated as no fix rather than as a real location.
            tvCoordinates.text = if (record.location.latitude == 0.0 && record.location.longitude == 0.0) {
                "GPS location info not present"
            } else {
                String.format(Locale.US, "%.8f, %.8f", record.location.latitude, record.location.longitude)
            }
        }
    }

    fun getSelectedItems(): List<RecordListNode> {
        return selectedItems.map { records[it] }
    }

    private fun formatDuration(duration: Duration): String {
        val days = duration.toDays()
        val hours = duration.toHours() % 24
        val minutes = duration.toMinutes() % 60
        val seconds = duration.seconds % 60

        // For example, 3725 seconds gives "1 hour, 2 minutes and 5 seconds". 90061 seconds gives
        // "1 day, 1 hour and 1 minute", because seconds are dropped once a day is reached.
        return if (days > 0) {
            "$days day${if (days != 1L) "s" else ""}, " +
                    "$hours hour${if (hours != 1L) "s" else ""} and " +
                    "$minutes minute${if (minutes != 1L) "s" else ""}"
        } else {
            val parts = mutableListOf<String>()
            if (hours > 0) parts.add("$hours hour${if (hours != 1L) "s" else ""}")
            if (minutes > 0) parts.add("$minutes minute${if (minutes != 1L) "s" else ""}")
            // Seconds are always shown below a day, so a zero duration reads "0 seconds".
            parts.add("$seconds second${if (seconds != 1L) "s" else ""}")
            parts.joinToString(", ").replaceLastCommaWithAnd()
        }
    }
}

private fun String.replaceLastCommaWithAnd(): String {
    // Only the last ", " becomes " and". A single part has no separator and is returned unchanged.
    val lastCommaIndex = this.lastIndexOf(", ")
    return if (lastCommaIndex != -1) {
        this.substring(0, lastCommaIndex) + " and" + this.substring(lastCommaIndex + 1)
    } else {
        this
    }
}
