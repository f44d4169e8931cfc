/*
 * Shows a swipeable full-screen pager of image files whose paths arrive in the launching intent,
 * and lets the user delete the visible image after confirming. A page-change callback keeps
 * currentPosition in step with the pager, and deletion uses it as the index into
 * capturedImagePaths. The close button, the back button and deleting the final image all go
 * through sendResultAndFinish, which returns the remaining paths under "updatedImagePaths".
 */
package com.prilavan.radarsync.activities

import android.content.Intent
import android.os.Bundle
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.widget.ViewPager2

import com.prilavan.radarsync.R
import com.prilavan.radarsync.adapters.FullScreenImageAdapter
import com.prilavan.radarsync.databinding.ActivityFullScreenImageBinding

import java.io.File

class FullScreenImageActivity : AppCompatActivity() {
    private lateinit var mBinding: ActivityFullScreenImageBinding
    /**
     * Mutable so deletions can remove entries; onCreate replaces it with the intent's list.
     */
    private var capturedImagePaths: MutableList<String> = mutableListOf()
    private var currentPosition = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivityFullScreenImageBinding.inflate(layoutInflater)
        setContentView(mBinding.root)

        // A missing extra yields an empty list, so the pager is empty and delete does nothing.
        capturedImagePaths = intent.getStringArrayListExtra("capturedImagePaths") ?: mutableListOf()

        val adapter = FullScreenImageAdapter(capturedImagePaths)
        mBinding.viewPager2.adapter = adapter
        // This binding is redone after each removal so the indicator's page count matches the
        // list.
        mBinding.ciPagerIndicator.setViewPager(mBinding.viewPager2)

        currentPosition = 0
        mBinding.viewPager2.currentItem = currentPosition

        // Add a callback to update currentPosition when the page changes
        mBinding.viewPager2.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Tracks the visible page so the delete button acts on the image on screen.
                currentPosition = position
            }
        })

        mBinding.btClose.setOnClickListener {
            sendResultAndFinish()
        }
        mBinding.btDelete.setOnClickListener {
            deleteImage(currentPosition)
        }
    }

    /**
     * Back also returns the result, so deletions already made are reported to the caller.
     */
    override fun onBackPressed() {
        sendResultAndFinish()
    }

    private fun sendResultAndFinish() {
        val resultIntent = Intent()
        // Copied into an ArrayList because putStringArrayListExtra requires that type.
        resultIntent.putStringArrayListExtra("updatedImagePaths", ArrayList(capturedImagePaths))
        setResult(RESULT_OK, resultIntent)
        finish()
    }

    private fun deleteImage(position: Int) {
        // With an empty list there is nothing to index, so no dialog is shown.
        if (capturedImagePaths.isNotEmpty()) {
            AlertDialog.Builder(this)
                .setTitle(getString(R.string.confirm_deletion))
                .setMessage(getString(R.string.confirm_delete_image_message))
                .setPositiveButton(getString(R.string.yes)) { dialog, _ ->
                    dialog.dismiss()
                    // position is the value captured when delete was pressed, not read again when
                    // Yes is tapped.
                    performDeletion(position)
                }
                .setNegativeButton(getString(R.string.no)) { dialog, _ ->
                    dialog.dismiss()
                }
                .show()
        }
    }

    private fun performDeletion(position: Int) {
        val imagePath = capturedImagePaths[position]
        val file = File(imagePath)
        // A file already missing on disk still has its path removed from the list.
        if (file.exists()) {
            val deleted = file.delete()
            if (!deleted) {
                Toast.makeText(
                    this,
                    getString(R.string.failed_to_delete_image_file),
                    Toast.LENGTH_SHORT
                ).show()
                // On a failed delete the list and pager are left unchanged, so paths still match
                // files on disk.
                return
            }
        }

        capturedImagePaths.removeAt(position)

        // Notify adapter and update view
        val adapter = mBinding.viewPager2.adapter as FullScreenImageAdapter
        adapter.notifyItemRemoved(position)
        mBinding.ciPagerIndicator.setViewPager(mBinding.viewPager2)

        if (capturedImagePaths.isNotEmpty()) {
            // With 3 images, deleting index 2 leaves size 2, so position equals size and the pager
            // moves to index 1; deleting index 0 stays at 0, now showing the former second image.
            currentPosition = if (position == capturedImagePaths.size) position - 1 else position
            mBinding.viewPager2.currentItem = currentPosition
        } else {
            Toast.makeText(this, getString(R.string.no_more_images), Toast.LENGTH_SHORT).show()
            // Removing the last image closes the screen and returns an empty list.
            sendResultAndFinish()
        }
    }
}
