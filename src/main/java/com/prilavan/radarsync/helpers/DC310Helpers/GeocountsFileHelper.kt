/*
 * Builds a plain-text geocounts export in the app's private files directory, one record per line
 * with a short code prefix. The caller must call writeHeader first, because it truncates the file,
 * typically passing the text from createGenericGeocountsHeader. Then it calls appendLaneHeaders
 * and appendGeocountsTrackerDataToFile, which both append. Every write opens, writes and closes
 * the file again, and getFilePath returns the same resolved path.
 */
package com.prilavan.radarsync.helpers.DC310Helpers

import android.content.Context
import com.prilavan.radarsync.R
import java.io.File
import java.io.FileWriter
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

class GeocountsFileHelper(
    private val context: Context,
    private var fileName: String = "geocounts_export.txt"
) {

    /**
     * Resolved on each call from filesDir and the current fileName, so all methods write to the
     * same file.
     */
    private fun getFile(): File = File(context.filesDir, fileName)

    fun writeHeader(header: String) {
        // The false flag truncates, so any earlier export in the file is discarded.
        FileWriter(getFile(), false).use {
            it.write(header)
        }
    }

    /**
     * Writes every SC line before any SL line, so lanes are walked in two passes in the same list
     * order.
     */
    fun appendLaneHeaders(laneConfigList: List<LaneConfiguration>?) {
        FileWriter(getFile(), true).use { writer ->
            if(laneConfigList != null && laneConfigList.isNotEmpty()){
                // For all passed (first) cfgs
                for (laneCfg in laneConfigList) {
                    val direction = laneCfg.stationDirectionOfTravel
                    writer.append(
                        "SC ${laneCfg.stationChannelID},${direction},${laneCfg.lanePositionToTheCurb}"
                    ).append('\n')
                }

                // For all passed (second) cfgs
                for (laneCfg in laneConfigList) {
                    writer.append(
                        "SL channel,${laneCfg.laneNo},description,${laneCfg.laneName}"
                    ).append('\n')
                }
            } else {
                // A null or empty list yields exactly one SC line, channel -1 with direction 1 and
                // curb position 1, and no SL line.
                val sampleCfg = LaneConfiguration(
                    laneNo = 1,
                    laneName = "Binned Data",
                    stationChannelID = -1,
                    stationDirectionOfTravel = 1,
                    lanePositionToTheCurb = 1
                )

                // No lanes given: write a single default channel line
                writer.append(
                    "SC ${sampleCfg.stationChannelID},${sampleCfg.stationDirectionOfTravel},${sampleCfg.lanePositionToTheCurb}"
                ).append('\n')
            }
        }
    }

    fun appendGeocountsTrackerDataToFile(selected : List<RecordListNode>,
                                         laneConfigList: List<LaneConfiguration>?) {
        // Appends the value-format and source lines, then one V row per record that has a speed.
        FileWriter(getFile(), true).use { writer ->
            writer.append("VV speed,vclass").append('\n')
            writer.append("TC Houston Radar,3,,1").append('\n')

            // Maps lane number to station channel; if two configs share a laneNo, associate keeps
            // the later one.
            val channelToStationChannelMap = laneConfigList?.associate {
                it.laneNo to it.stationChannelID
            } ?: emptyMap()

            // Each record is paired with its parent flash entry because direction is read from the
            // parent's recid. Records without tgtspeed are dropped, and the rest are ordered by
            // timestamp across all selected nodes.
            val allRecords = selected.flatMap { record: RecordListNode ->
                record.recordSet?.records?.flatMap { flash ->
                    flash.reclist.map { rec -> rec to flash }
                } ?: emptyList()
            }
                .filter { (rec, _) -> rec.tgtspeed != null }
                .sortedBy { (rec, _) -> rec.dt }

            allRecords.forEachIndexed { index, (rec, flash) ->
                val recTargetDirection = RecInfo.direction(flash.recid)
                // Only incoming targets use lane 1; outgoing and unknown directions both use lane
                // 2. Example: with lane 1 mapped to channel 7 and no lane 2 entry, incoming rows
                // get 7 and all others get 2.
                val stationChannelID = if (
                    getTargetDirectionStringForTrackerCSV(recTargetDirection) == context.getString(
                        R.string.incoming
                    )
                ) {
                    channelToStationChannelMap[1] ?: 1
                } else {
                    channelToStationChannelMap[2] ?: 2
                }

                // Row layout is "V;date,time,channel;speed,class;". Example: a 42.0 record at
                // 2024/05/01 13:05:07.250 on channel 3 with class ordinal 2 gives
                // "V;2024/05/01,13:05:07.250,3;42.0,2;". Speed is formatted with Locale.US, so
                // the decimal separator is always a point.
                val row = "V;" +
                        "${
                            rec.dt.format(
                                DateTimeFormatter.ofPattern("yyyy/MM/dd")
                            )
                        }," +
                        "${
                            rec.dt.format(
                                DateTimeFormatter.ofPattern("HH:mm:ss.SSS")
                            )
                        }," +
                        "${stationChannelID};" +
                        "${String.format(Locale.US, "%.1f", rec.tgtspeed ?: 0f)}," +
                        "${rec.vclass?.ordinal ?: 0};"

                writer.append(row)
                // Rows are separated by CRLF with no terminator after the last row, unlike the LF
                // used by the lane and format lines.
                if (index < allRecords.size - 1) {
                    writer.append("\r\n")
                }
            }
        }
    }

    fun getFilePath(): String {
        return getFile().absolutePath
    }

    private fun getTargetDirectionStringForTrackerCSV(travelDirection: TargetDirection) : String{
        return when (travelDirection){
            TargetDirection.DIR_INCOMING -> context.getString(R.string.incoming)
            TargetDirection.DIR_OUTGOING -> context.getString(R.string.outgoing)
            else -> context.getString(R.string.n_a)
        }
    }

    fun createGenericGeocountsHeader(
        selected: List<RecordListNode>,
        locationNumber: String,
        unit: String,
        filePath: String?
    ): String {
        val header = StringBuilder()

        val now = LocalDateTime.now()
        val formattedDateTime = now.format(DateTimeFormatter.ofPattern("yyyy/MM/dd,HH:mm:ss.SSS"))
        // Only the exact string "km/h" selects metric; any other unit gives uscustomary.
        val measurementUnit = if (unit == "km/h") "metric" else "uscustomary"
        val softwareVersion =
            "1,Houston Radar Android App v${
                context.packageManager.getPackageInfo(
                    context.packageName,
                    0
                ).versionName
            }"

        // With no selected nodes both bounds fall back to now, giving today's midnight to
        // tomorrow's midnight.
        val earliestStart = selected.minOfOrNull { it.startTime } ?: now
        val latestEnd = selected.maxOfOrNull { it.startTime.plus(it.recordSpan) } ?: now
        val startDateTime = earliestStart.toLocalDate().atStartOfDay()
        // The end always advances to the following midnight, even when latestEnd is already
        // exactly midnight. For example, an end at 00:00 still adds a full day to the range.
        val endDateTime = latestEnd.toLocalDate().plusDays(1).atStartOfDay()
        val dateRange = "${
            startDateTime.format(
                DateTimeFormatter.ofPattern("yyyy/MM/dd,HH:mm:ss.SSS")
            )
        },${
            endDateTime.format(
                DateTimeFormatter.ofPattern("yyyy/MM/dd,HH:mm:ss.SSS")
            )
        }"

        // If several nodes qualify, the last one in list order supplies the coordinates. Nodes
        // with a latitude or longitude of exactly 0.0 are skipped.
        var geolocString : String?= null
        for(r : RecordListNode in selected) {
            val start = r.startTime
            val end = r.startTime.plus(r.recordSpan)
            val rec = r.location
            if (rec.latitude != 0.0 && rec.longitude != 0.0 && start.isBefore(endDateTime) && end.isAfter(
                    startDateTime
                )
            ) {
                geolocString = "${rec.latitude},${rec.longitude}"
            }
        }

        // Each header line ends in CRLF, and the caller writes the whole string through
        // writeHeader.
        header.append("GK 2f39b697-0d60-3819-ba11-d1bbe3ccb5ef\r\n")
        header.append("SI $locationNumber\r\n")
        header.append("FD $formattedDateTime\r\n")
        header.append("FU $measurementUnit\r\n")
        header.append("FV $softwareVersion\r\n")
        header.append("SR $dateRange\r\n")
        // Serial number taken from the export file path
        header.append(
            "SN ${
                ReportGenerationHelper.extractSerialIdFromFilePath(
                    filePath
                )
            }\r\n"
        )
        // The SG line appears only when some node had nonzero coordinates overlapping the reported
        // range.
        if (!geolocString.isNullOrEmpty()) {
            header.append("SG $geolocString\r\n")
        }
        return header.toString()
    }

}
