package com.prilavan.radarsync.activities

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.prilavan.radarsync.R
import com.prilavan.radarsync.adapters.RecordListAdapter
import com.prilavan.radarsync.helpers.DC310Helpers.FlashStorageRecord
import com.prilavan.radarsync.helpers.DC310Helpers.GPS
import com.prilavan.radarsync.helpers.DC310Helpers.GeocountsFileHelper
import com.prilavan.radarsync.helpers.DC310Helpers.LaneConfiguration
import com.prilavan.radarsync.helpers.DC310Helpers.LaneEnum
import com.prilavan.radarsync.helpers.DC310Helpers.RawDatFileRecord
import com.prilavan.radarsync.helpers.DC310Helpers.RecInfo
import com.prilavan.radarsync.helpers.DC310Helpers.RecSetInFlash
import com.prilavan.radarsync.helpers.DC310Helpers.RecordListNode
import com.prilavan.radarsync.helpers.DC310Helpers.RecordSetWithLocation
import com.prilavan.radarsync.helpers.DC310Helpers.ReportGenerationHelper
import com.prilavan.radarsync.helpers.DC310Helpers.TargetDirection
import com.prilavan.radarsync.helpers.DC310Helpers.toFSPageStruct
import com.prilavan.radarsync.helpers.DC310Helpers.toFSRecordHeader
import com.prilavan.radarsync.helpers.DC310Helpers.toFSRecordStatus
import com.prilavan.radarsync.helpers.DC310Helpers.toFSRecordStatusV3
import com.prilavan.radarsync.helpers.DC310Helpers.toFSRecordStatusV4

import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Reads a downloaded .dat file (the raw flash pages, 264 bytes each), splits its records into
 * record sets, lists them for selection and builds the CSV and/or GeoCounts report from the chosen
 * sets. "Share CSV" zips the CSV with the .dat and shares it; "Finish" zips everything the one-tap
 * run asked for (CSV, GeoCounts, .dat, pictures, map) and, once shared, goes back to
 * PlayOneTapOperActivity with SHARE_FINISH_KEY.
 *
 * How a page is read:
 * - bytes 0..255 hold records; bytes 256..263 are the OOB: version (0xFF = erased page, skipped),
 *   pos, the page serial number (uint32 LE, bytes 258..261) and the CRC.
 * - each record is a 7-byte header (0xAA, length with header, uint32 LE time, type) and a body; the
 *   first byte that is not 0xAA ends the page.
 * - records are put in order by page serial number, then by the order they were read in.
 * - the time is the radar's wall-clock time (it is set from the phone's local time) in seconds.
 *
 * How a record body is read (all values little-endian):
 * - histograms (RECORD_HIST_*): one uint16 count per speed bin, RecInfo.binWidth wide from 0.
 * - per-target records (TGCENTILOG, TGZ, TGZL, bike track): 4 bytes per target, the uint16 time
 *   after the header time in 1/100 s and the uint16 speed in 1/10 of the record's unit.
 * - lane counts (RECORD_LANE_CNT): 5 bytes per target, as above plus the lane number.
 * - status (RECORD_STATUS, RECORD_SPEEDLANE_STATUS): FSRecordStatus, V3 (10 bytes) or V4 (16).
 * - RECORD_LOCATION: int32 latitude and int32 longitude in 1e-7 degrees.
 * - RECORD_CFGVARS: 4 bytes per variable, the 2-character name and an int16 value.
 * Other record types are skipped.
 *
 * A record set starts at the first record, and anew at a RECORD_CFGVARS or RECORD_LOCATION that
 * follows traffic records, and after a RECORD_SHUTDOWN. Sets without records are dropped.
 */
class DatFileParserActivity : AppCompatActivity() {

    var filePath: String? = null
    var serialId: String? = null
    var planeText: String? = null
    var locationNumber: String? = null
    var capturedImages: List<String>? = null
    var screenShotPath: String? = null
    var generateCsv: Boolean = false
    var generateGeoCounts: Boolean = false
    var laneConfigList: List<LaneConfiguration>? = null
    lateinit var geoHelper: GeocountsFileHelper

    private var adapter: RecordListAdapter? = null
    private lateinit var tvStatus: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dat_file_parser)
        title = getString(R.string.title_dat_file_parser)

        filePath = intent.getStringExtra("file_path")
        serialId = intent.getStringExtra("serial-id")
        planeText = intent.getStringExtra("plane-text")
        locationNumber = intent.getStringExtra("location_number")
        capturedImages = intent.getStringArrayListExtra("capturedImagePaths")
        screenShotPath = intent.getStringExtra("screenshotPath")
        generateCsv = intent.getBooleanExtra("generate_csv", false)
        // LocationIdSelectorActivity sends the geo-counts flag under include_location_id.
        generateGeoCounts = intent.getBooleanExtra(
            "generate_geoCounts",
            intent.getBooleanExtra("include_location_id", false)
        )
        @Suppress("DEPRECATION")
        laneConfigList = intent.getParcelableArrayListExtra<LaneConfiguration>("lane_config_list")
        geoHelper = GeocountsFileHelper(this)

        tvStatus = findViewById(R.id.tv_status)
        val rvRecords = findViewById<RecyclerView>(R.id.rv_records)
        rvRecords.layoutManager = LinearLayoutManager(this)

        findViewById<Button>(R.id.bt_share).setOnClickListener {
            val selected = selectedOrWarn() ?: return@setOnClickListener
            lifecycleScope.launch {
                CsvShareTask(this@DatFileParserActivity, this@DatFileParserActivity, selected, filePath).run()
            }
        }
        findViewById<Button>(R.id.bt_finish).setOnClickListener {
            val selected = selectedOrWarn() ?: return@setOnClickListener
            lifecycleScope.launch {
                FinishShareTask(this@DatFileParserActivity, selected).run()
            }
        }

        tvStatus.text = getString(R.string.reading_data_file)
        // Parsing runs on the IO dispatcher. Any exception gives null, which shows the same "no
        // records" message as an empty file.
        lifecycleScope.launch {
            val nodes = withContext(Dispatchers.IO) {
                try {
                    // The newest record set is listed first.
                    recordSets()?.map { toRecordListNode(it) }?.sortedWith(RecordStartTimeDescending())
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
            val name = filePath?.let { File(it).name } ?: ""
            if (nodes.isNullOrEmpty()) {
                tvStatus.text = getString(R.string.no_records_in_data_file, name)
            } else {
                tvStatus.text = getString(R.string.record_sets_in_data_file, nodes.size, name)
                adapter = RecordListAdapter(nodes, RecordListSelectionCallback)
                rvRecords.adapter = adapter
            }
        }
    }

    /**
     * Returns null when nothing is ticked, and also while the file is still being read and no
     * adapter exists yet.
     */
    private fun selectedOrWarn(): List<RecordListNode>? {
        val selected = adapter?.getSelectedItems().orEmpty()
        if (selected.isEmpty()) {
            Toast.makeText(this, getString(R.string.select_at_least_one_record_set), Toast.LENGTH_SHORT).show()
            return null
        }
        return selected
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1001 is FinishShareTask's share: the report is done, so the one-tap run goes on.
        if (requestCode == 1001) {
            val intent = Intent(this, PlayOneTapOperActivity::class.java)
            // CLEAR_TOP with SINGLE_TOP goes back to the PlayOneTapOperActivity already on the
            // stack and clears the activities above it, rather than stacking a new copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            intent.putExtra(PlayOneTapOperActivity.SHARE_FINISH_KEY, true)
            startActivity(intent)
            finish()
        }
    }

    /**
     * Returns null when the file does not exist.
     */
    fun buildRecordSets(path: String): List<RecordSetWithLocation>? {
        val file = File(path)
        if (!file.isFile) return null
        // Records are sorted by page serial number, then by the order they were read in, so pages
        // stored out of order still give records in time order.
        val records = readRawRecords(file.readBytes()).sorted()

        val sets = mutableListOf<RecordSetWithLocation>()
        var current = RecordSetWithLocation()
        // There is one RecSetInFlash per record type within a set, kept in the order each type
        // first appears.
        var recSets = linkedMapOf<FlashStorageRecord, RecSetInFlash>()
        var hasTraffic = false

        // A set with no records is dropped together with any variables or location read for it. A
        // location followed only by a shutdown leaves nothing.
        fun close() {
            if (recSets.isNotEmpty()) {
                recSets.values.forEach { it.updateStartEndDT() }
                current.records = recSets.values.toTypedArray()
                sets.add(current)
            }
            current = RecordSetWithLocation()
            recSets = linkedMapOf()
            hasTraffic = false
        }

        for (record in records) {
            val type = record.header.type
            // The time is read as UTC so the radar's local wall-clock fields come out unchanged,
            // with no zone shift.
            val dt = LocalDateTime.ofEpochSecond(record.header.timet.toLong(), 0, ZoneOffset.UTC)
            val body = ByteBuffer.wrap(record.buffer).order(ByteOrder.LITTLE_ENDIAN)
            when (type) {
                FlashStorageRecord.RECORD_SHUTDOWN -> close()

                FlashStorageRecord.RECORD_CFGVARS -> {
                    // CFGVARS or LOCATION records that come before any traffic go into the same
                    // set. Only one that follows traffic starts a new set.
                    if (hasTraffic) close()
                    // Each variable takes 4 bytes, and 1 to 3 bytes left over are ignored. A name
                    // that repeats keeps its last value.
                    while (body.remaining() >= 4) {
                        val name = String(byteArrayOf(body.get(), body.get()), Charsets.US_ASCII)
                        current.variables[name] = body.short.toInt()
                    }
                }

                FlashStorageRecord.RECORD_LOCATION -> {
                    if (hasTraffic) close()
                    // A body shorter than 8 bytes leaves the set without a location.
                    if (body.remaining() >= 8) {
                        current.lat = body.int
                        current.lon = body.int
                    }
                }

                FlashStorageRecord.RECORD_STATUS,
                FlashStorageRecord.RECORD_SPEEDLANE_STATUS -> {
                    // The largest layout is tried first because V4 contains V3, which contains the
                    // basic status. Bodies under 5 bytes are dropped. Millivolts become volts,
                    // e.g. 12345 gives 12.345.
                    val status = when {
                        record.buffer.size >= 16 -> record.buffer.toFSRecordStatusV4().recordStatusV3.recordStatusV2.recordStatus
                        record.buffer.size >= 10 -> record.buffer.toFSRecordStatusV3().recordStatusV2.recordStatus
                        record.buffer.size >= 5 -> record.buffer.toFSRecordStatus()
                        else -> null
                    }
                    if (status != null) {
                        recSets.getOrPut(type) { RecSetInFlash(type) }
                            .addData(dt, status.mV.toFloat() / 1000f, status.bl.toInt(), status.tmpC.toInt())
                    }
                }

                FlashStorageRecord.RECORD_HIST_MPH5,
                FlashStorageRecord.RECORD_HIST_MPH3,
                FlashStorageRecord.RECORD_HIST_KPH10,
                FlashStorageRecord.RECORD_HIST_KPH5 -> {
                    // A 20-byte body gives 10 bins. An odd last byte is ignored.
                    val bins = UShortArray(body.remaining() / 2) { body.short.toUShort() }
                    recSets.getOrPut(type) { RecSetInFlash(type) }.addData(dt, bins)
                    hasTraffic = true
                }

                FlashStorageRecord.RECORD_LANE_CNT -> {
                    val set = recSets.getOrPut(type) { RecSetInFlash(type) }
                    while (body.remaining() >= 5) {
                        // The offset is in 1/100 s, and 10,000,000 ns is 10 ms; e.g. 250 gives the
                        // header time plus 2.5 s. A speed of 453 gives 45.3.
                        val at = dt.plusNanos(body.short.toUShort().toLong() * 10_000_000L)
                        val speed = body.short.toUShort().toFloat() / 10f
                        // The lane byte is masked to 0..255. The target number is the list size
                        // before adding, so it counts from 0 per type within the set.
                        set.addData(at, speed, LaneEnum.from(body.get().toInt() and 0xFF), set.reclist.size)
                    }
                    hasTraffic = true
                }

                // These types add nothing and do not set hasTraffic, so they never split a set.
                FlashStorageRecord.RECORD_HIST_DEBUG,
                FlashStorageRecord.RECORD_HIST_USER,
                FlashStorageRecord.RECORD_NOT_DEFINED,
                FlashStorageRecord.RECORD_SPEEDLANE -> Unit

                // Every other type is a per-target record.
                else -> {
                    val set = recSets.getOrPut(type) { RecSetInFlash(type) }
                    val vclass = RecInfo.vehClass(type)
                    while (body.remaining() >= 4) {
                        val at = dt.plusNanos(body.short.toUShort().toLong() * 10_000_000L)
                        val speed = body.short.toUShort().toFloat() / 10f
                        set.addData(at, speed, vclass, set.reclist.size)
                    }
                    hasTraffic = true
                }
            }
        }
        // This closes the last set, which has no shutdown after it.
        close()
        return sets
    }

    private fun readRawRecords(bytes: ByteArray): List<RawDatFileRecord> {
        val records = mutableListOf<RawDatFileRecord>()
        var readOrder = 0
        // A partial page at the end of the file is ignored.
        for (p in 0 until bytes.size / PAGE_SIZE) {
            val page = bytes.copyOfRange(p * PAGE_SIZE, (p + 1) * PAGE_SIZE).toFSPageStruct()
            if (page.PageOob.Reserved1.toInt() == 0xFF) continue
            val serialNo = page.PageOob.Reserved3.toInt()
            var offset = 0
            // The loop runs only while a whole 7-byte header still fits in the 256 user bytes.
            while (offset + HEADER_SIZE <= USER_SIZE) {
                val header = page.PageData.copyOfRange(offset, offset + HEADER_SIZE).toFSRecordHeader()
                val len = header.len.toInt()
                // A length under 7 would never move the offset forward, and one past byte 256
                // would read into the OOB. Either one, or a missing 0xAA, ends the page.
                if (header.mark.toInt() != 0xAA || len < HEADER_SIZE || offset + len > USER_SIZE) break
                records.add(
                    RawDatFileRecord(
                        readOrder++, serialNo, header,
                        page.PageData.copyOfRange(offset + HEADER_SIZE, offset + len)
                    )
                )
                offset += len
            }
        }
        return records
    }

    private fun toRecordListNode(set: RecordSetWithLocation): RecordListNode {
        val lat = set.lat
        val lon = set.lon
        // The values are stored in 1e-7 degrees, e.g. 515000000 gives 51.5. A set without a
        // location gets GPS() instead.
        val gps = if (lat != null && lon != null) GPS(lat / 1e7, lon / 1e7) else GPS()
        // Empty record lists do not count for the start time or span. With none filled, both keep
        // their defaults.
        val filled = set.records.filter { it.reclist.isNotEmpty() }
        val node = RecordListNode(gps)
        node.recordSet = set
        if (filled.isNotEmpty()) {
            node.startTime = filled.minOf { it.startdt }
            node.recordSpan = Duration.between(node.startTime, filled.maxOf { it.enddt })
        }
        return node
    }

    /**
     * The name of the data file without its extension, then the earliest start time; e.g.
     * "RadarStats-AB12-x_20240501_100000.csv".
     */
    fun generateCsvFileName(filePath: String, selected: List<RecordListNode>): String {
        // An empty file name falls back to "RadarStats". With nothing selected, the current time
        // is used.
        val base = File(filePath).nameWithoutExtension.ifEmpty { "RadarStats" }
        val start = selected.minOfOrNull { it.startTime } ?: LocalDateTime.now()
        return "${base}_${start.format(FILE_TIME_FORMAT)}.csv"
    }

    /**
     * Location number, radar serial and earliest start time; e.g. "A7_AB12_20240501_100000.txt".
     */
    fun generateGeoCountsFileName(locationNumber: String, selected: List<RecordListNode>): String {
        // The serial is taken from the filePath property, not from a parameter.
        val serial = ReportGenerationHelper.extractSerialIdFromFilePath(filePath) ?: getString(R.string.unknown)
        val start = selected.minOfOrNull { it.startTime } ?: LocalDateTime.now()
        val name = "${locationNumber}_${serial}_${start.format(FILE_TIME_FORMAT)}.txt"
        // A typed location number may hold characters a file name cannot.
        return name.replace(Regex("[^A-Za-z0-9._-]"), "_")
    }

    suspend fun generateGeoCountsRecordsSuspend(selected: List<RecordListNode>): File =
        withContext(Dispatchers.IO) {
            GeoCountsRecordsBuilder(selected, this@DatFileParserActivity).run()
        }

    /**
     * One row per record of the selected sets, ordered by time (rows of equal time keep their
     * order).
     */
    fun writeSortedCsvToFile(selected: List<RecordListNode>, file: File) {
        val rows = mutableListOf<CsvRow>()
        for (node in selected) {
            // Locale.US keeps a decimal point. A decimal comma would split the value across two
            // CSV columns.
            val lat = String.format(Locale.US, "%.7f", node.location.latitude)
            val lon = String.format(Locale.US, "%.7f", node.location.longitude)
            for (recSet in node.recordSet?.records.orEmpty()) {
                val type = recSet.recid
                val units = RecInfo.units(type)
                val direction = directionText(RecInfo.direction(type))
                val binWidth = RecInfo.binWidth(type)
                for (rec in recSet.reclist) {
                    val line = listOf(
                        rec.dt.format(CSV_DATE_FORMAT),
                        rec.dt.format(CSV_TIME_FORMAT),
                        lat,
                        lon,
                        type.name,
                        direction,
                        units,
                        rec.tgtspeed?.let { String.format(Locale.US, "%.1f", it) }.orEmpty(),
                        rec.vclass?.takeIf { rec.tgtspeed != null }?.name.orEmpty(),
                        rec.vLane?.value?.toString().orEmpty(),
                        if (rec.tgtspeed != null) rec.sequenceNumber.toString() else "",
                        if (rec.bins != null) binWidth.toString() else "",
                        rec.bins?.joinToString(" ").orEmpty(),
                        rec.volts?.let { String.format(Locale.US, "%.3f", it) }.orEmpty(),
                        rec.mAh?.toString().orEmpty(),
                        rec.degC?.toString().orEmpty()
                    ).joinToString(",")
                    rows.add(CsvRow(rec.dt, line))
                }
            }
        }
        // The sort is stable, so rows with the same time keep the order they were added in.
        rows.sortWith(CsvRowComparator<CsvRow>())
        file.bufferedWriter().use { writer ->
            writer.write(CSV_HEADER)
            // Every line, the header included, ends in CRLF.
            writer.write("\r\n")
            for (row in rows) {
                writer.write(row.line)
                writer.write("\r\n")
            }
        }
    }

    private fun directionText(direction: TargetDirection): String = when (direction) {
        TargetDirection.DIR_INCOMING -> getString(R.string.incoming)
        TargetDirection.DIR_OUTGOING -> getString(R.string.outgoing)
        else -> getString(R.string.n_a)
    }

    /**
     * Writes the files that exist into a new zip, each under its own name.
     */
    fun zipFiles(zipFile: File, vararg files: File) {
        ZipOutputStream(zipFile.outputStream()).use { zos ->
            files.filter { it.isFile }.distinctBy { it.name }.forEach { addToZip(zos, it, it.name) }
        }
    }

    /**
     * Rewrites the zip with its entries, then the pictures as InstallationPicture_N and the map
     * screenshot under its own name. Missing files are skipped.
     */
    fun appendImagesAndScreenshotToZip(zipFile: File, images: List<String>?, screenshot: String?) {
        // A zip cannot be appended to in place, so it is copied into a temporary file together
        // with the new entries and then put in its place.
        val tmp = File(zipFile.parentFile, zipFile.name + ".tmp")
        ZipOutputStream(tmp.outputStream()).use { zos ->
            ZipInputStream(zipFile.inputStream()).use { zis ->
                var entry = zis.nextEntry
                while (entry != null) {
                    // Only the name is carried over, and each entry is compressed anew.
                    zos.putNextEntry(ZipEntry(entry.name))
                    zis.copyTo(zos)
                    zos.closeEntry()
                    entry = zis.nextEntry
                }
            }
            images?.forEachIndexed { i, path ->
                val image = File(path)
                if (image.isFile) {
                    // The number comes from the position in the list, so a missing picture leaves
                    // a gap in the numbering. A file without an extension is named .jpg.
                    addToZip(zos, image, "InstallationPicture_${i + 1}.${image.extension.ifEmpty { "jpg" }}")
                }
            }
            screenshot?.let { File(it) }?.takeIf { it.isFile }?.let { addToZip(zos, it, it.name) }
        }
        // The old zip is removed only after the temporary file has been fully written and closed.
        zipFile.delete()
        tmp.renameTo(zipFile)
    }

    private fun addToZip(zos: ZipOutputStream, file: File, name: String) {
        zos.putNextEntry(ZipEntry(name))
        file.inputStream().use { it.copyTo(zos) }
        zos.closeEntry()
    }

    companion object {
        /**
         * A page is 256 user bytes plus 8 OOB bytes.
         */
        private const val PAGE_SIZE = 264
        private const val USER_SIZE = 256
        private const val HEADER_SIZE = 7
        private val FILE_TIME_FORMAT: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyyMMdd_HHmmss")
        private val CSV_DATE_FORMAT: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
        /**
         * SS gives hundredths, the same resolution as the target times.
         */
        private val CSV_TIME_FORMAT: DateTimeFormatter = DateTimeFormatter.ofPattern("HH:mm:ss.SS")
        private const val CSV_HEADER =
            "Date,Time,Latitude,Longitude,Record,Direction,Units,Speed,Class,Lane,Target,Bin Width,Bins,Volts,mAh,Temp C"
    }
}
