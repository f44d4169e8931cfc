/*
 * Four result launchers are registered as fields, so they exist before the activity starts, as the
 * Activity Result API requires. Capture either launches the camera at once or asks for the
 * permission first; the permission callback then starts the same launch. The pendingImage field
 * carries the target file from launchCamera to the camera callback, which keeps or deletes it. The
 * picture list is shared by the camera callback, the review screen's result and finishWithResult.
 * Each change to that list is followed by updatePreview.
 */
package com.prilavan.radarsync.activities

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.os.Bundle
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.prilavan.radarsync.R
import com.prilavan.radarsync.comms.Constants
import com.prilavan.radarsync.databinding.ActivityRadarImageCaptureBinding
import com.prilavan.radarsync.helpers.ShareData

import java.io.File

/**
 * Takes installation pictures with the phone's camera app, shows how many were taken and the
 * last one, and opens FullScreenImageActivity to review or delete them. Next first opens the
 * location map (InstalledLocation) when "include_location_map" is set, then returns the picture
 * paths (Constants.CAPTURED_RADAR_IMAGES_KEY) and the map's "screenshotPath" with RESULT_OK.
 * Back cancels.
 */
class RadarImageCaptureActivity : AppCompatActivity() {

    private lateinit var mBinding: ActivityRadarImageCaptureBinding
    /**
     * The order is the order of capture, and updatePreview shows the last entry. The review
     * screen's answer replaces the whole list rather than merging into it.
     */
    private var capturedImagePaths: ArrayList<String> = arrayListOf()
    // The file the camera app is writing to, until it answers
    private var pendingImage: File? = null
    /**
     * This stays null unless the location map returns RESULT_OK. The result extra is then written
     * as null.
     */
    private var screenshotPath: String? = null
    private var includeLocationMap = false

    /**
     * The contract only reports a boolean, so an empty file also counts as no picture. A rejected
     * file is deleted, so it never reaches the returned list.
     */
    private val takePicture = registerForActivityResult(ActivityResultContracts.TakePicture()) { saved ->
        val file = pendingImage
        pendingImage = null
        // For example, a cancelled capture gives saved = false, or it can leave a 0-byte file;
        // both paths end in the toast.
        if (saved && file != null && file.length() > 0) {
            capturedImagePaths.add(file.absolutePath)
            updatePreview()
        } else {
            file?.delete()
            Toast.makeText(this, getString(R.string.no_picture_taken), Toast.LENGTH_SHORT).show()
        }
    }

    private val requestCameraPermission =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            if (granted) {
                launchCamera()
            } else {
                Toast.makeText(this, getString(R.string.camera_permission_required), Toast.LENGTH_LONG).show()
            }
        }

    private val openFullScreenImages =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            result.data?.getStringArrayListExtra("updatedImagePaths")?.let {
                capturedImagePaths = it
                updatePreview()
            }
        }

    private val openLocationMap =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                screenshotPath = result.data?.getStringExtra("screenshot_file_path")
                finishWithResult()
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivityRadarImageCaptureBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        title = getString(R.string.title_radar_image_capture)

        includeLocationMap = intent.getBooleanExtra("include_location_map", false)

        // The camera app can push this activity out of memory; the pictures taken so far and the
        // one being taken are kept across that.
        savedInstanceState?.let { state ->
            state.getStringArrayList(Constants.CAPTURED_RADAR_IMAGES_KEY)?.let { capturedImagePaths = it }
            // Without this, the camera callback after a recreation would see a null file and
            // report that no picture was taken.
            pendingImage = state.getString(KEY_PENDING_IMAGE)?.let { File(it) }
        }
        updatePreview()

        mBinding.btCapture.setOnClickListener {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                launchCamera()
            } else {
                requestCameraPermission.launch(Manifest.permission.CAMERA)
            }
        }

        mBinding.imagePreview.setOnClickListener {
            if (capturedImagePaths.isNotEmpty()) {
                val intent = Intent(this, FullScreenImageActivity::class.java)
                intent.putStringArrayListExtra(Constants.CAPTURED_RADAR_IMAGES_KEY, capturedImagePaths)
                openFullScreenImages.launch(intent)
            }
        }

        mBinding.btNext.setOnClickListener {
            if (includeLocationMap) {
                // InstalledLocation reads the same flags that this screen was given.
                openLocationMap.launch(Intent(this, InstalledLocation::class.java).putExtras(intent))
            } else {
                finishWithResult()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putStringArrayList(Constants.CAPTURED_RADAR_IMAGES_KEY, capturedImagePaths)
        outState.putString(KEY_PENDING_IMAGE, pendingImage?.absolutePath)
    }

    private fun launchCamera() {
        // Pictures are written under the app's cache directory. The millisecond timestamp keeps
        // each file name distinct from earlier captures.
        val dir = File(cacheDir, getString(R.string.images))
        dir.mkdirs()
        val file = File(dir, "RadarImage_${System.currentTimeMillis()}.jpg")
        // This must be set before launch, because the callback reads it once the camera app
        // answers.
        pendingImage = file
        try {
            takePicture.launch(ShareData.getUri(this, file.absolutePath))
        } catch (e: ActivityNotFoundException) {
            // This is reached when no app can take pictures. Clearing the field keeps a later
            // callback from using a file that was never written.
            pendingImage = null
            Toast.makeText(this, getString(R.string.no_picture_taken), Toast.LENGTH_SHORT).show()
        }
    }

    private fun updatePreview() {
        mBinding.imageCountBadge.text = capturedImagePaths.size.toString()
        val last = capturedImagePaths.lastOrNull()
        if (last == null) {
            mBinding.imagePreview.setImageDrawable(null)
        } else {
            // A thumbnail is enough here, so the picture is decoded at 1/8 of its size.
            val options = BitmapFactory.Options().apply { inSampleSize = 8 }
            // If the file cannot be decoded, decodeFile gives null, and the preview is then left
            // empty.
            mBinding.imagePreview.setImageBitmap(BitmapFactory.decodeFile(last, options))
        }
    }

    private fun finishWithResult() {
        val resultIntent = Intent()
        resultIntent.putStringArrayListExtra(Constants.CAPTURED_RADAR_IMAGES_KEY, capturedImagePaths)
        resultIntent.putExtra("screenshotPath", screenshotPath)
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    companion object {
        private const val KEY_PENDING_IMAGE = "pendingImage"
    }
}
