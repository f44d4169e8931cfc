/*
 * Assembles the finish-report zip from an optional CSV, an optional geocounts file and the raw
 * data file, each chosen by activity flags and paths. The zip is named from the location number,
 * the serial and the current time, and is written to the activity's files directory. Images and a
 * screenshot are then appended to it when present.
 */
package com.prilavan.radarsync.activities

import com.prilavan.radarsync.helpers.DC310Helpers.RecordListNode
import com.prilavan.radarsync.helpers.DC310Helpers.ReportGenerationHelper

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal class FinishZipBuilder(
                private val activity: DatFileParserActivity,
                private val selected: List<RecordListNode>
            ) {
                suspend fun run(): File {
                    val filesToZip = mutableListOf<File>()

                    if (activity.generateCsv) {
                        val csvFileName = activity.generateCsvFileName(
                            activity.filePath ?: "",
                            selected
                        )
                        val csvFile = File(activity.filesDir, csvFileName)
                        activity.writeSortedCsvToFile(selected, csvFile)
                        filesToZip.add(csvFile)
                    }

                    if (activity.generateGeoCounts) {
                        val geoCountFile = activity.generateGeoCountsRecordsSuspend(selected)
                        filesToZip.add(geoCountFile)
                    }

                    // A null filePath adds nothing; if both flags are also off, zipFiles gets no
                    // files.
                    activity.filePath?.let { filesToZip.add(File(it)) }

                    // The English locale keeps weekday and month names and the AM/PM marker fixed
                    // whatever the device language; the pattern separates fields only with spaces
                    // and uses a 12-hour hour.
                    val date = SimpleDateFormat(
                        "EEE MMM dd yyyy hh mm a",
                        Locale.ENGLISH
                    ).format(Date(System.currentTimeMillis()))

                    val serialTemp = ReportGenerationHelper.extractSerialIdFromFilePath(activity.filePath)
                    // An empty or null location gives serial_date.zip; otherwise the name is
                    // location_serial_date.zip.
                    val zipFileName = if (!activity.locationNumber.isNullOrEmpty()) {
                        "${activity.locationNumber}_${serialTemp}_${date}.zip"
                    } else {
                        "${serialTemp}_${date}.zip"
                    }

                    val zipFile = File(activity.filesDir, zipFileName)
                    activity.zipFiles(zipFile, *filesToZip.toTypedArray())

                    val capturedImages1 = activity.capturedImages
                    val screenShot = activity.screenShotPath

                    // Appending happens only when either images or a screenshot exist; both
                    // branches return the same file.
                    if (capturedImages1.isNullOrEmpty() && screenShot.isNullOrEmpty()) {
                        return zipFile
                    } else {
                        activity.appendImagesAndScreenshotToZip(
                            zipFile,
                            capturedImages1,
                            screenShot
                        )
                        return zipFile
                    }
                }
            }
