/*
 * Shows one image file full screen as a dialog, with buttons to close it, delete it after
 * confirmation, or share it. newInstance stores the FileInfo and a serial ID in the arguments
 * bundle, and onCreate reads them back before the view exists. onViewCreated loads the image with
 * Glide into the inflated binding and wires the three buttons. Deleting removes the file, notifies
 * the host activity if it implements DeleteCompletedListener, and dismisses the dialog. Sharing
 * hands the path and serial ID to ShareData to build an intent and open a chooser.
 */
package com.prilavan.radarsync.dialogs

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.bumptech.glide.Glide
import com.prilavan.radarsync.R
import com.prilavan.radarsync.databinding.FragmentFullScreenPhotoViewBinding
import com.prilavan.radarsync.helpers.ShareData
import com.prilavan.radarsync.helpers.Utils
import com.prilavan.radarsync.model.FileInfo
import java.io.File

class FullScreenPhotoViewFragment : DialogFragment() {

    private var binding: FragmentFullScreenPhotoViewBinding? = null
    private var selectedPhotoInfo: FileInfo? = null
    private var serialID: String = ""

    /**
     * The host activity receives deletions only if it implements this; the fragment finds it by
     * casting activity, so any other host gets no callback.
     */
    interface DeleteCompletedListener {
        fun deleteCompleted(selectedPhotoInfo: FileInfo?)
    }

    /**
     * Applies the full-image style to the dialog window instead of the default dialog theme.
     */
    override fun getTheme(): Int {
        return R.style.FullImageDialogTheme
    }

    companion object {
        private const val SELECTED_PHOTO = "selectedPhoto"
        private const val SERIAL_ID = "serialId"
        private const val TITLE_SHARE = "Share using"
        private const val TITLE_DESCRIPTION = "Image file attached."

        /**
         * A null serialID is stored as null; onCreate reads it with a default of an empty string,
         * so serialID ends up empty rather than null.
         */
        @JvmStatic
        fun newInstance(param1: FileInfo, serialID: String?) =
            FullScreenPhotoViewFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(SELECTED_PHOTO, param1)
                    putString(SERIAL_ID, serialID)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            serialID = it.getString(SERIAL_ID, "")
            // API 33 and later use the typed overload; older releases use the untyped one. Missing
            // arguments leave selectedPhotoInfo null, and delete and share then skip the file
            // work.
            selectedPhotoInfo =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    it.getParcelable(SELECTED_PHOTO, FileInfo::class.java)
                } else {
                    it.getParcelable(SELECTED_PHOTO)
                }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        this.binding = FragmentFullScreenPhotoViewBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.ivFullScreen?.let {
            // The black placeholder fills the screen until Glide has decoded the image from its
            // absolute path.
            Glide.with(this)
                .load(selectedPhotoInfo?.absolutePath)
                .placeholder(ColorDrawable(Color.BLACK))
                .into(it)
        }

        // Exit Image View.
        Utils.onDelayedClick(
            binding?.btnExitImage,
            500L
        ) {
            dismiss()
        }
        //Delete Image File
        Utils.onDelayedClick(
            binding?.deleteActionButton,
            500L
        ) {
            showDeleteConfirmationDialog()
        }
        //Share Image File
        Utils.onDelayedClick(
            binding?.shareChooserButton,
            500L
        ) {
            sharePhoto()
        }
    }

    private fun showDeleteConfirmationDialog() {
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(getString(R.string.title_confirm_delete))
        builder.setMessage(getString(R.string.message_this_image_will_be_deleted))
        // Only the confirm button deletes; cancel has no listener and just closes the prompt.
        builder.setPositiveButton(getString(R.string.label_confirm)) { _, _ -> deleteFile() }
        builder.setNegativeButton(getString(R.string.label_cancel), null)
        builder.create().show()
    }

    private fun deleteFile() {
        selectedPhotoInfo?.absolutePath?.let {
            // The result of delete() is not checked, so the listener is called and the dialog
            // closes whether or not the file was removed.
            File(it).delete()
        }
        // Notifies the host with the same FileInfo that was shown, so it can drop that entry from
        // its own list.
        val listener = activity as? DeleteCompletedListener
        listener?.deleteCompleted(selectedPhotoInfo)
        dismiss()
    }

    private fun sharePhoto() {
        selectedPhotoInfo?.absolutePath?.let {
            // Shares the file as "text/html" with TITLE_DESCRIPTION as the text and TITLE_SHARE as
            // the chooser title; nothing happens when there is no path.
            ShareData.createChooser(
                activity,
                ShareData.buildIntent(
                    activity,
                    it,
                    serialID,
                    TITLE_DESCRIPTION,
                    "text/html"
                ), TITLE_SHARE, null
            )
        }
    }
}
