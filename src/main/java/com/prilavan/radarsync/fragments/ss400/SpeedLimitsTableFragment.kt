/*
 * Shows a list of speed-limit table rows in a dialog with a close button. newInstance stores the
 * list in the fragment's arguments so it survives recreation. onCreateView reads the list back,
 * onViewCreated gives it to the RecyclerView adapter, and onStart and onResume set the dialog's
 * behaviour and size.
 */
package com.prilavan.radarsync.fragments.ss400

import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prilavan.radarsync.adapters.SpeedLimitTableAdapter
import com.prilavan.radarsync.databinding.SpeedLimitTableFragmentBinding

class SpeedLimitsTableFragment : DialogFragment() {

    private lateinit var mBinding: SpeedLimitTableFragmentBinding

    private var dataList: ArrayList<TableRowData>? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        mBinding = SpeedLimitTableFragmentBinding.inflate(inflater, container, false)

        // API 33 (TIRAMISU) and later use the typed overload, and older versions use the untyped
        // one; both give null when no arguments were set.
        dataList = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelableArrayList(ARG_DATA_LIST, TableRowData::class.java)
        } else
            arguments?.getParcelableArrayList(ARG_DATA_LIST)


        // dialog is null when the fragment is not shown as a dialog, so the call is then skipped.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)

        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initRecyclerView(dataList)

        mBinding.btCloseTable.setOnClickListener { this.dismiss() }
    }

    override fun onStart() {
        super.onStart()
        // Only touches outside the dialog stop dismissing it; the close button still calls
        // dismiss().
        dialog?.setCanceledOnTouchOutside(false)
    }

    override fun onResume() {
        super.onResume()

        val window = dialog?.window
        val params = window?.attributes
        // Uses the whole physical screen, not the app window, so on a 2400 px tall display the
        // dialog is 1536 px high.
        val height: Int = (Resources.getSystem().displayMetrics.heightPixels * 0.64).toInt()
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        params?.height = height
        // Reassigning the attributes applies the new size, and onResume redoes this on every
        // resume.
        window?.attributes = params
    }

    private fun initRecyclerView(dataList : ArrayList<TableRowData>?) {
        mBinding.rv.layoutManager = LinearLayoutManager(
            mBinding.root.context, RecyclerView.VERTICAL, false
        )
        // The adapter gets the list as read, which may be null.
        mBinding.rv.adapter = SpeedLimitTableAdapter(dataList)
        // The list's own size does not change with adapter content, so item changes avoid a full
        // relayout.
        mBinding.rv.setHasFixedSize(true)
    }

    companion object {
        private const val ARG_DATA_LIST = "dataList"

        fun newInstance(dataList: ArrayList<TableRowData>): SpeedLimitsTableFragment {
            val fragment = SpeedLimitsTableFragment()
            val args = Bundle()
            args.putParcelableArrayList(ARG_DATA_LIST, dataList)
            fragment.arguments = args
            return fragment
        }
    }
}
