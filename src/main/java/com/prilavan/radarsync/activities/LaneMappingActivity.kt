/*
 * Turns the settings for two lanes, chosen on eight pickers, into a list of LaneConfiguration
 * objects and passes them to DatFileParserActivity along with the extras received from the
 * previous screen. onCreate fills the pickers and sets their defaults, then reads the incoming
 * extras and arms the Next button. Each picker's value is an index into the array it was filled
 * with. getLaneConfigurationsFromUI reads those indexes back through the same arrays, so a picker
 * and its array must stay in step.
 */
package com.prilavan.radarsync.activities

import android.content.Intent
import android.os.Bundle
import android.widget.NumberPicker
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.prilavan.radarsync.R
import com.prilavan.radarsync.comms.utils.onDelayed
import com.prilavan.radarsync.databinding.ActivityLaneMappingBinding
import com.prilavan.radarsync.helpers.DC310Helpers.LaneConfiguration

class LaneMappingActivity : AppCompatActivity() {

    private lateinit var binding: ActivityLaneMappingBinding

    /**
     * Index 0 is Incoming and 1 is Outgoing; the defaults in setupNumberPickers and the lookup in
     * getLaneConfigurationsFromUI both rely on this order.
     */
    private val laneNames = arrayOf(INCOMING, OUTGOING)

    /**
     * Each compass direction maps to a code from 0x01 through 0x08 in clockwise order starting at
     * north. This code is what goes into LaneConfiguration.stationDirectionOfTravel.
     */
    private val directionLookup = mapOf(
        NORTH to 0x01,
        NORTHEAST to 0x02,
        EAST to 0x03,
        SOUTHEAST to 0x04,
        SOUTH to 0x05,
        SOUTHWEST to 0x06,
        WEST to 0x07,
        NORTHWEST to 0x08
    )

    /**
     * Sets the order the direction pickers show, and picker value N selects element N. The code is
     * then found by name in directionLookup, so value 2 gives East and then 0x03. Reordering this
     * array changes the display order but not the codes.
     */
    private val directions = arrayOf(
        NORTH, NORTHEAST, EAST, SOUTHEAST, SOUTH, SOUTHWEST, WEST, NORTHWEST
    )

    /**
     * These two flags and the nullable fields below are read from the incoming intent and
     * forwarded unchanged by the Next button.
     */
    private var generateCsv: Boolean = false
    private var generateGeoCounts: Boolean = false

    private var downloadedFilePath: String? = null
    private var locationNumber: String? = null
    private var screenShotPath: String? = null
    private var capturedImages: ArrayList<String>? = null
    private var serialId: String? = null
    private var planeText: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityLaneMappingBinding.inflate(layoutInflater)

        setContentView(binding.root)

        title = getString(R.string.title_lane_mapping)

        setupNumberPickers()
        getData()

        // Read separately from getData, but it is still set before any click can forward it.
        locationNumber = intent.getStringExtra("location_number")

        // The click listener is attached inside the onDelayed block, so it does not exist until
        // that block runs.
        binding.btNext.onDelayed {
            binding.btNext.setOnClickListener {
                // Built when the button is clicked, so the list reflects the pickers' current
                // positions rather than their defaults.
                val laneConfigList = getLaneConfigurationsFromUI()
                val intent = Intent(this, DatFileParserActivity::class.java)

                intent.putExtra("location_number", locationNumber)
                // The list is copied into an ArrayList because putParcelableArrayListExtra takes
                // that type.
                intent.putParcelableArrayListExtra(
                    "lane_config_list",
                    ArrayList(laneConfigList)
                )
                intent.putExtra("generate_csv", generateCsv)
                intent.putExtra("generate_geoCounts", generateGeoCounts)
                intent.putExtra("file_path", downloadedFilePath)
                intent.putExtra("screenshotPath", screenShotPath)
                // May be null if the previous screen sent no image list; it is forwarded as is.
                intent.putExtra("capturedImagePaths", capturedImages)
                intent.putExtra("serial-id", serialId)
                intent.putExtra("plane-text", planeText)

                startActivity(intent)
            }
        }

        Toast.makeText(
            this, getString(R.string.lane_mapping_toast_message),
            Toast.LENGTH_LONG
        ).show()
    }

    override fun onBackPressed() {
        // Do nothing and prevent the default action (exiting the activity).
    }

    /**
     * Reads the extras passed in by the previous screen.
     */
    private fun getData() {
        // Absent booleans fall back to false, and absent strings come back as null.
        generateCsv = intent.getBooleanExtra("generate_csv", false)
        generateGeoCounts = intent.getBooleanExtra(
            "generate_geoCounts",
            false
        )
        downloadedFilePath = intent.getStringExtra("file_path")
        serialId = intent.getStringExtra("serial-id")
        planeText = intent.getStringExtra("plane-text")

        screenShotPath = intent.getStringExtra("screenshotPath")
        capturedImages =
            intent.getStringArrayListExtra("capturedImagePaths")
    }

    /**
     * Fills all number pickers and sets their default selections.
     */
    private fun setupNumberPickers() {
        // The pickers show "1" and "2", but their values are 0 and 1; getLaneConfigurationsFromUI
        // adds 1 to recover the shown number.
        val channels = arrayOf("1", "2")
        val laneCountArray = arrayOf("1", "2")

        setupPicker(binding.pkChannel, channels)
        setupPicker(binding.pkChannel2, channels)
        setupPicker(binding.pkDirection, directions)
        setupPicker(binding.pkDirection2, directions)
        setupPicker(binding.pkLanePosition, laneCountArray)
        setupPicker(binding.pkLanePosition2, laneCountArray)
        setupPicker(binding.pkName1, laneNames)
        setupPicker(binding.pkName2, laneNames)

        // Set default selections
        binding.pkName1.value = 0
        // With these defaults, lane 1 is Incoming on channel 1, heading North, at position 1. Lane
        // 2 is Outgoing on channel 2, heading Northeast, at position 2.
        binding.pkName2.value = 1
        binding.pkChannel.value = 0
        binding.pkChannel2.value = 1
        binding.pkDirection.value = 0
        binding.pkDirection2.value = 1
        binding.pkLanePosition.value = 0
        binding.pkLanePosition2.value = 1
    }

    /**
     * Configures a picker to show the given values without wrapping.
     */
    private fun setupPicker(picker: NumberPicker, displayedValues: Array<String>) {
        picker.minValue = 0
        // The range covers exactly the array's length, as NumberPicker requires for displayed
        // values. For example, the 8 directions give the range 0..7, so every value is a valid
        // index.
        picker.maxValue = displayedValues.size - 1
        picker.displayedValues = displayedValues
        picker.wrapSelectorWheel = false
    }

    /**
     * Builds lanes 1 and 2 from their pickers. Each picker is read on its own, so both lanes can
     * end up with the same channel, direction or position.
     */
    private fun getLaneConfigurationsFromUI(): List<LaneConfiguration> {
        val lane1DirectionString = directions[binding.pkDirection.value]
        val lane2DirectionString = directions[binding.pkDirection2.value]

        // If a name is missing from directionLookup, -1 is passed on as the direction code.
        val lane1DirectionHex = directionLookup[lane1DirectionString] ?: -1
        val lane2DirectionHex = directionLookup[lane2DirectionString] ?: -1

        return listOf(
            LaneConfiguration(
                laneNo = 1,
                laneName = laneNames[binding.pkName1.value],
                lanePositionToTheCurb = binding.pkLanePosition.value + 1,
                stationDirectionOfTravel = lane1DirectionHex, stationChannelID = binding.pkChannel.value + 1
            ),
            LaneConfiguration(
                laneNo = 2,
                laneName = laneNames[binding.pkName2.value],
                lanePositionToTheCurb = binding.pkLanePosition2.value + 1,
                stationDirectionOfTravel = lane2DirectionHex, stationChannelID = binding.pkChannel2.value + 1
            )
        )
    }

    /**
     * These strings serve both as the text shown on the pickers and as the keys into
     * directionLookup.
     */
    companion object {
        const val EAST = "East"
        const val SOUTHEAST = "Southeast"
        const val SOUTH = "South"
        const val SOUTHWEST = "Southwest"
        const val WEST = "West"
        const val NORTHWEST = "Northwest"
        const val NORTH = "North"
        const val NORTHEAST = "Northeast"
        const val INCOMING = "Incoming"
        const val OUTGOING = "Outgoing"
    }
}
