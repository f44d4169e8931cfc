/*
 * Builds a zip of the selected records off the main thread and hands it to ShareDataActivity for
 * sharing. While ShareZipBuilder runs on the IO dispatcher, a non-cancellable progress dialog is
 * shown, but only when context is an Activity. The dialog is dismissed whether the build succeeds
 * or throws. A thrown error propagates out of run, so nothing is shared.
 */
package com.prilavan.radarsync.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log

import com.prilavan.radarsync.R
import com.prilavan.radarsync.ShareDataActivity
import com.prilavan.radarsync.dialogs.ProgressDialog
import com.prilavan.radarsync.helpers.DC310Helpers.RecordListNode

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class CsvShareTask(
                private val context: Context,
                private val activity: DatFileParserActivity,
                private val selected: List<RecordListNode>,
                private val datFilePath: String?
            ) {
                suspend fun run() {
                    // Null when context is not an Activity, so the later dismissal must be
                    // null-safe.
                    val progressDialog: ProgressDialog? = if (context is Activity) {
                        ProgressDialog(context).apply {
                            setMessage(activity.getString(R.string.preparing_report_please_wait))
                            setCancelable(false)
                            show()
                        }
                    } else null

                    val zipFile = try {
                        withContext(Dispatchers.IO) {
                            ShareZipBuilder(activity, context, selected, datFilePath).run()
                        }
                    } finally {
                        progressDialog?.dismiss()
                    }

                    // The zip is still built when context is not an Activity; in that case it is
                    // only logged and never shared.
                    if (context is Activity) {
                        val intent = Intent(context, ShareDataActivity::class.java).apply {
                            putExtra("downloadedDataFilePath", zipFile.absolutePath)
                            putExtra("type", "application/zip")
                        }
                        context.startActivity(intent)
                    } else {
                        Log.e("CSVShare", "Context must be an Activity to start ShareDataActivity")
                    }
                }
            }
