/*
 * Writes the selected records as a sorted CSV into the files directory and zips it with the
 * optional data file, returning the zip. It runs synchronously, so callers such as CsvShareTask
 * move it off the main thread.
 */
package com.prilavan.radarsync.activities

import android.content.Context

import com.prilavan.radarsync.R
import com.prilavan.radarsync.helpers.DC310Helpers.RecordListNode

import java.io.File

internal class ShareZipBuilder(
                private val activity: DatFileParserActivity,
                private val context: Context,
                private val selected: List<RecordListNode>,
                private val datFilePath: String?
            ) {
                fun run(): File {
                    val csvFile = File(
                        context.filesDir,
                        activity.getString(R.string.csv_file_name, System.currentTimeMillis())
                    )
                    activity.writeSortedCsvToFile(selected, csvFile)

                    // A null datFilePath is dropped by listOfNotNull, leaving only the CSV in the
                    // zip.
                    val dataFile = datFilePath?.let { File(it) }
                    val zipFile = File(
                        context.filesDir,
                        activity.getString(R.string.zip_file_name, System.currentTimeMillis())
                    )

                    activity.zipFiles(zipFile, *listOfNotNull(csvFile, dataFile).toTypedArray())
                    return zipFile
                }
            }
