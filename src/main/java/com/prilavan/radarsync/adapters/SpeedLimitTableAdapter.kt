/*
 * Fills a four-column table, one row per TableRowData: switch position, minimum display speed,
 * speed limit and maximum display speed. Each bind passes every cell through setStyleForCell,
 * which bolds header rows and gives other rows alternating backgrounds by position. A null list
 * shows no rows, and a null row shows empty, non-header cells.
 */
package com.prilavan.radarsync.adapters

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.prilavan.radarsync.R
import com.prilavan.radarsync.databinding.SpeedLimitTableBinding
import com.prilavan.radarsync.fragments.ss400.TableRowData

/*
 *  This adapter is used to display the SS400 Speed Limit Advisory Table as
 *  a four column table.
 */
class SpeedLimitTableAdapter(private val dataList: ArrayList<TableRowData>?) : RecyclerView.Adapter<SpeedLimitTableAdapter.SpeedLimitViewHolder>() {

    /*
    * Function sets style of cell
    * For headings - set the text to bold and use default color
    * For other rows set the background alternate row colors
    * */
    private fun setStyleForCell(textView: TextView, isHeading: Boolean, cellData: String, position: Int) {
        // Header cells keep whatever background the view already has.
        if (isHeading) {
            textView.setTypeface(null, Typeface.BOLD)
        } else {
            // Odd positions are gray and even ones white, counted over all rows including headers.
            // So with a header at 0, the first data row at 1 is gray.
            if(position % 2 == 1) {
                textView.setBackgroundColor(ContextCompat.getColor(textView.context, R.color.colorDisabledGray))
            } else {
                textView.setBackgroundColor(ContextCompat.getColor(textView.context, R.color.white))
            }
            // The typeface is reset because holders are reused, and a previous header row may have
            // left the text bold.
            textView.setTypeface(null, Typeface.NORMAL)
        }
        textView.text = cellData
    }

    inner class SpeedLimitViewHolder(private val binding: SpeedLimitTableBinding) : RecyclerView.ViewHolder(binding.root) {
        fun onBind(rowData: TableRowData?, position: Int) {
            // A null row counts as non-header, and each of its cells shows an empty string.
            setStyleForCell(binding.switchPosition, rowData?.isHeader == true, rowData?.switchPosition ?: "", position)
            setStyleForCell(binding.minDisplaySpeed, rowData?.isHeader == true, rowData?.minDisplaySpeed ?: "", position)
            setStyleForCell(binding.speedLimit, rowData?.isHeader == true, rowData?.speedLimit ?: "", position)
            setStyleForCell(binding.maxDisplaySpeed, rowData?.isHeader == true, rowData?.maxDisplaySpeed ?: "", position)
        }
    }

    /**
     * A null list counts as empty, so the table shows no rows.
     */
    override fun getItemCount(): Int = dataList?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SpeedLimitViewHolder {
        val binding = SpeedLimitTableBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SpeedLimitViewHolder(binding)
    }

    override fun onBindViewHolder(holder: SpeedLimitViewHolder, position: Int) {
        holder.onBind(dataList?.get(position), position)
    }
}
