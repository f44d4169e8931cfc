/*
 * Finishes a session by building the final report zip on the IO dispatcher under a blocking
 * progress dialog. It then launches ShareDataActivity with the zip path and session details read
 * from the activity. Captured images are deleted from disk after FinishZipBuilder has run with
 * activity.capturedImages, and before the share screen opens. An exception from the builder skips
 * both the share and the cleanup, after the dialog is closed.
 */
package com.prilavan.radarsync.activities

import android.content.Intent
import android.util.Log

import com.prilavan.radarsync.R
import com.prilavan.radarsync.ShareDataActivity
import com.prilavan.radarsync.dialogs.ProgressDialog
import com.prilavan.radarsync.helpers.DC310Helpers.RecordListNode
import com.prilavan.radarsync.helpers.DC310Helpers.ReportGenerationHelper

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class FinishShareTask(
                private val activity: DatFileParserActivity,
                private val selected: List<RecordListNode>
            ) {
                suspend fun run() {
                    val progressDialog = ProgressDialog(activity).apply {
                        setMessage(activity.getString(R.string.preparing_report_please_wait))
                        setCancelable(false)
                        show()
                    }

                    val zipFile = try {
                        withContext(Dispatchers.IO) {
                            FinishZipBuilder(activity, selected).run()
                        }
                    } finally {
                        progressDialog.dismiss()
                    }

                    val intent = Intent(activity, ShareDataActivity::class.java).apply {
                        putExtra("downloadedDataFilePath", zipFile.absolutePath)
                        putExtra("type", "application/zip")
                        putExtra("serial-id", activity.serialId)
                        putExtra("plane-text", activity.planeText)

                        // The subject extra is only added when a location number is set; it joins
                        // the radar-data text, the serial parsed from filePath, the location label
                        // text and the number.
                        if (!activity.locationNumber.isNullOrEmpty()) {
                            val subject = activity.getString(R.string.houston_radar_data) +
                                    ReportGenerationHelper.extractSerialIdFromFilePath(activity.filePath) +
                                    activity.getString(R.string._location) +
                                    activity.locationNumber
                            putExtra("location_id_subject", subject)
                        }
                    }

                    activity.capturedImages?.forEach { imagePath ->
                        try {
                            File(imagePath).delete()
                        } catch (e: Exception) {
                            Log.e("Cleanup", "Failed to delete image $imagePath", e)
                        }
                    }

                    activity.startActivityForResult(intent, 1001)
                }
            }
