/*
 * Writes a geocounts file for the selected records and returns it. It replaces activity.geoHelper
 * with a new helper for the generated path. It then writes the header, the lane headers from
 * activity.laneConfigList and the tracker data, in that order. The helper therefore stays as
 * shared state that other activity code sees afterwards.
 */
package com.prilavan.radarsync.activities

import com.prilavan.radarsync.R
import com.prilavan.radarsync.helpers.DC310Helpers.GeocountsFileHelper
import com.prilavan.radarsync.helpers.DC310Helpers.RecInfo
import com.prilavan.radarsync.helpers.DC310Helpers.RecordListNode

import java.io.File

internal class GeoCountsRecordsBuilder(
                private val selected: List<RecordListNode>,
                private val activity: DatFileParserActivity
            ) {
                fun run(): File {
                    // The unit comes from the first record of the first selected node; any missing
                    // link yields an empty string.
                    val recordUnit = selected.firstOrNull()
                        ?.recordSet?.records?.firstOrNull()?.recid
                        ?.let { RecInfo.units(it) }
                        .orEmpty()

                    // A null location number falls back to the _1 string resource, both for the
                    // file name and for the header.
                    val locationNumber = activity.locationNumber
                        ?: activity.getString(R.string._1)

                    val geoCountFilePath = activity.generateGeoCountsFileName(
                        locationNumber,
                        selected
                    )

                    activity.geoHelper = GeocountsFileHelper(activity, geoCountFilePath)

                    val locNumber = activity.locationNumber ?: activity.getString(R.string._1)

                    val header = activity.geoHelper.createGenericGeocountsHeader(
                        selected,
                        locNumber,
                        recordUnit,
                        activity.filePath
                    )

                    activity.geoHelper.writeHeader(header)
                    activity.geoHelper.appendLaneHeaders(activity.laneConfigList)
                    activity.geoHelper.appendGeocountsTrackerDataToFile(
                        selected,
                        activity.laneConfigList
                    )

                    return File(activity.geoHelper.getFilePath())
                }
            }
