/*
 * Lets the user pick a location number either by tapping a marker on a Google map or through an
 * autocomplete field in the action bar, using locations parsed from a CSV file whose name is kept
 * in default shared preferences. onCreate reads the intent extras, parses the CSV and either
 * builds the map or asks for location permission. onMapReady draws the markers and builds the
 * dropdown once the map has loaded. selectMarker keeps the marker icons, the camera and the
 * dropdown text in step, using markerMap and selectedLocNo as shared state. The Next button either
 * forwards the extras to LaneMappingActivity or DatFileParserActivity, or returns the number as
 * the activity result.
 */
package com.prilavan.radarsync.activities

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.MotionEvent
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.PopupMenu
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.prilavan.radarsync.R
import com.prilavan.radarsync.comms.utils.onDelayed
import com.prilavan.radarsync.databinding.ActivityLocationIdSelectorBinding
import com.prilavan.radarsync.helpers.Utils
import java.io.BufferedReader
import java.io.File
import java.io.FileReader

/**
 * Implements OnMapReadyCallback so initializeMap can pass this activity to getMapAsync and receive
 * the map in onMapReady.
 */
class LocationIdSelectorActivity : AppCompatActivity(), OnMapReadyCallback {

    private lateinit var mBinding: ActivityLocationIdSelectorBinding
    private lateinit var googleMap: GoogleMap
    /**
     * Set once in onCreate. It is empty when no file name is saved, the file is missing, or a
     * required column is absent.
     */
    private lateinit var locationList: List<CsvLocation>
    /**
     * Assigned only when setupLocationAutoComplete inflates the action bar view, and null until
     * then.
     */
    private var atLocationIdSelector: AppCompatAutoCompleteTextView? = null
    /**
     * Maps each location number to the marker drawn for it. renderMarkers clears and refills it
     * together with the map.
     */
    private val markerMap = mutableMapOf<String, Marker>()
    /**
     * Compared in selectMarker to skip repeated selections and to find the previous marker whose
     * icon must be reset.
     */
    private var selectedLocNo: String? = null
    /**
     * Set asynchronously by getCurrentLocation. If it arrives before the markers are drawn,
     * renderMarkers centres the camera on it.
     */
    private var userLocation: LatLng? = null

    // CSV generation variables
    private var generateCsv: Boolean = false
    /**
     * When either this flag or generateCsv is true, Next forwards all the extras below to another
     * screen instead of returning a result.
     */
    private var generateGeoCounts: Boolean = false
    private var downloadedFilePath: String? = null
    private var serialId: String? = null
    private var planeText: String? = null
    private var screenShotPath: String? = null
    private var capturedImages: ArrayList<String>? = null
    /**
     * Used by both permission requests and matched in onRequestPermissionsResult.
     */
    private val LOCATION_PERMISSION_REQUEST_CODE = 1001
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mBinding = ActivityLocationIdSelectorBinding.inflate(layoutInflater)
        setContentView(mBinding.root)

        // Get CSV data from intent
        getData()
        // Parsed before the map is requested, so locationList is already set when the map-loaded
        // callback renders markers.
        locationList = readLocationsFromSavedCsv()
        // Either starts a last-location lookup or, when neither location permission is held,
        // requests fine location and returns.
        getCurrentLocation()
        supportActionBar?.setDisplayShowCustomEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        intent.getStringExtra("screenshot_file_path")

        // The map is built immediately only when fine location is granted. With only coarse
        // granted, fine is requested here. With neither, getCurrentLocation has already made the
        // request, so the map waits for onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(
                this, Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            initializeMap()
        } else if (ContextCompat.checkSelfPermission(
                this, Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                LOCATION_PERMISSION_REQUEST_CODE
            )
        }
        supportActionBar?.title = getString(
            R.string.selected_location,
            getString(R.string.none)
        )
        mBinding.ivMapLayers.onDelayed {
            mBinding.ivMapLayers.setOnClickListener {
                val popupMenu = PopupMenu(this, it)
                popupMenu.menuInflater.inflate(R.menu.map_type_menu, popupMenu.menu)

                // Unknown item ids leave the map type unchanged but still report the click as
                // handled.
                popupMenu.setOnMenuItemClickListener { menuItem ->
                    when (menuItem.itemId) {
                        R.id.map_type_normal -> {
                            googleMap.mapType = GoogleMap.MAP_TYPE_NORMAL
                            true
                        }

                        R.id.map_type_satellite -> {
                            googleMap.mapType = GoogleMap.MAP_TYPE_SATELLITE
                            true
                        }

                        R.id.map_type_hybrid -> {
                            googleMap.mapType = GoogleMap.MAP_TYPE_HYBRID
                            true
                        }

                        else -> true
                    }
                }

                popupMenu.show()
            }
        }


        mBinding.btNext.onDelayed {
            mBinding.btNext.setOnClickListener {
                // If the autocomplete was never set up, the safe call yields null and toString
                // turns it into the string "null", which the check below rejects along with empty
                // text.
                val selectedLocationId = atLocationIdSelector?.text.toString()
                if (selectedLocationId.isNotEmpty() && selectedLocationId != "null") {
                    // If CSV conversion flags are set, go to parser activity
                    if (generateCsv || generateGeoCounts) {
                        // generateGeoCounts takes precedence, so when both flags are true the lane
                        // mapping screen opens rather than the parser.
                        if (generateGeoCounts) {
                            val intent = Intent(this, LaneMappingActivity::class.java)
                            intent.putExtra("location_number", selectedLocationId)
                            intent.putExtra("generate_csv", generateCsv)
                            intent.putExtra("generate_geoCounts", generateGeoCounts)
                            intent.putExtra("file_path", downloadedFilePath)
                            intent.putExtra("serial-id", serialId)
                            intent.putExtra("plane-text", planeText)
                            intent.putExtra("screenshotPath", screenShotPath)
                            intent.putExtra("capturedImagePaths", capturedImages)
                            startActivity(intent)
                        } else {
                            val intent = Intent(this, DatFileParserActivity::class.java)
                            intent.putExtra("location_number", selectedLocationId)
                            intent.putExtra("generate_csv", generateCsv)
                            // On this branch generateGeoCounts is always false, so
                            // include_location_id is sent as false.
                            intent.putExtra("include_location_id", generateGeoCounts)
                            intent.putExtra("file_path", downloadedFilePath)
                            intent.putExtra("serial-id", serialId)
                            intent.putExtra("plane-text", planeText)
                            intent.putExtra("screenshotPath", screenShotPath)
                            intent.putExtra("capturedImagePaths", capturedImages)
                            startActivity(intent)
                        }
                    } else {
                        // Return selected location to previous screen
                        finishWithSelectedLocation(selectedLocationId)
                    }
                } else {
                    Toast.makeText(
                        this,
                        getString(R.string.please_select_a_location_number),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    /**
     * Reads only the cached last location. A null location, such as when there is no recent fix,
     * produces a toast and no camera move. The camera animates only if the map already exists;
     * otherwise renderMarkers uses userLocation later.
     */
    private fun getCurrentLocation() {
        val fusedLocationProviderClient =
            LocationServices.getFusedLocationProviderClient(this@LocationIdSelectorActivity)
        if (ActivityCompat.checkSelfPermission(
                this@LocationIdSelectorActivity,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                this@LocationIdSelectorActivity,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                LOCATION_PERMISSION_REQUEST_CODE
            )
            // No lookup happens here; onRequestPermissionsResult calls this method again once
            // permission is granted.
            return
        }
        val task = fusedLocationProviderClient.lastLocation
        task.addOnSuccessListener { location ->
            location ?: run {
                Toast.makeText(
                    this@LocationIdSelectorActivity,
                    getString(R.string.please_turn_on_your_location),
                    Toast.LENGTH_LONG
                ).show()
                return@addOnSuccessListener
            }
            userLocation = LatLng(location.latitude, location.longitude)
            // The lookup can finish before onMapReady assigns googleMap, so the lateinit property
            // is checked before use.
            if (::googleMap.isInitialized) {
                googleMap.animateCamera(
                    CameraUpdateFactory.newLatLngZoom(
                        userLocation!!, 15f
                    )
                )
            }
        }.addOnFailureListener {
            Toast.makeText(
                this@LocationIdSelectorActivity,
                getString(R.string.unable_to_get_current_location),
                Toast.LENGTH_LONG
            ).show()
        }
    }

    private fun selectMarker(locNo: String) {
        // Selecting the number that is already selected does nothing, so the camera is not
        // animated again.
        if (selectedLocNo == locNo) return
        // Reset previous selection
        selectedLocNo?.let { prev ->
            markerMap[prev]?.setIcon(BitmapDescriptorFactory.defaultMarker())
        }

        // Highlight new marker
        markerMap[locNo]?.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_pin))
        // The highlighted marker's number is stored here so the next call can restore this
        // marker's default icon.
        selectedLocNo = locNo
        // Zoom to the selected marker
        markerMap[locNo]?.position?.let { pos ->
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(pos, 15f))
        }
        // Update dropdown
        atLocationIdSelector?.setText(locNo, false)
    }

    /**
     * Returns the number to the caller under the key include_location_id with RESULT_OK.
     */
    private fun finishWithSelectedLocation(selectedLocationId: String) {
        val resultIntent = Intent()
        resultIntent.putExtra("include_location_id", selectedLocationId)
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    /**
     * Leaving the body empty without calling super disables the back button, so Next is the only
     * way off this screen.
     */
    override fun onBackPressed() {}

    /**
     * Missing string extras stay null and missing flags default to false. These values are copied
     * unchanged onto the outgoing intents.
     */
    private fun getData() {
        generateCsv = intent.getBooleanExtra("generate_csv", false)
        generateGeoCounts = intent.getBooleanExtra("generate_geoCounts", false)
        downloadedFilePath = intent.getStringExtra("file_path")
        screenShotPath = intent.getStringExtra("screenshotPath")
        capturedImages = intent.getStringArrayListExtra("capturedImagePaths")
        serialId = intent.getStringExtra("serial-id")
        planeText = intent.getStringExtra("plane-text")
    }

    private fun initializeMap() {
        val mapFragment = supportFragmentManager.findFragmentById(R.id.mapFragment) as SupportMapFragment
        // The map arrives later in onMapReady on the main thread.
        mapFragment.getMapAsync(this)
    }

    override fun onMapReady(map: GoogleMap) {
        googleMap = map

        // Set map type
        googleMap.mapType = GoogleMap.MAP_TYPE_HYBRID

        // Markers and the dropdown wait until the map has finished loading. The offline branch
        // below builds an empty dropdown so the bar has a selector in the meantime. If this
        // callback fires afterwards, it replaces that dropdown with the full list.
        googleMap.setOnMapLoadedCallback {
            // Plot markers
            renderMarkers()
            // Setup autocomplete after map is ready
            setupLocationAutoComplete(locationList)
        }

        // Check for internet connectivity
        if (!isNetworkAvailable()) {
            showNoInternetAlert()
            // Always setup dropdown even if no internet
            setupLocationAutoComplete(emptyList())
        }

        // Returning true consumes the click, so the map's default marker handling does not run and
        // selectMarker alone moves the camera. Markers without a String tag are ignored.
        googleMap.setOnMarkerClickListener { marker ->
            val locNo = marker.tag as? String
            locNo?.let { selectMarker(it) }
            true
        }

        // Enable my location if permission is granted
        if (ActivityCompat.checkSelfPermission(
                this, Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(
                this, Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // The my-location layer needs a granted location permission, which is why the check
            // above guards it.
            googleMap.isMyLocationEnabled = true
            googleMap.uiSettings.isMyLocationButtonEnabled = true
        }
        Toast.makeText(this, getString(R.string.location_id_selection_toast_message), Toast.LENGTH_LONG).show()
    }

    /**
     * Checks if network is available
     */
    private fun isNetworkAvailable(): Boolean {
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        // Returns false when there is no active network at all.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }

    /**
     * Shows alert dialog when no internet is available
     */
    private fun showNoInternetAlert() {
        // Not cancelable, so the user must tap OK. The null listener just dismisses the dialog.
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.no_internet))
            .setMessage(getString(R.string.no_internet_alert_message))
            .setCancelable(false)
            .setPositiveButton(getString(R.string.ok), null)
            .show()
    }

    /**
     * Clearing both the map and markerMap first keeps repeated calls from duplicating markers. If
     * two rows share a number, both markers are drawn but markerMap keeps only the later one.
     */
    private fun renderMarkers() {
        googleMap.clear()
        markerMap.clear()
        locationList.forEach { location ->
            val position = LatLng(
                location.latitude, location.longitude
            )
            val marker = googleMap.addMarker(
                MarkerOptions().position(position)
                    .icon(BitmapDescriptorFactory.defaultMarker())
            )
            // The marker click listener reads this tag back to find the location number.
            marker?.tag = location.locNo
            marker?.let { markerMap[location.locNo] = it }
        }
        userLocation?.let {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(it, 15f))
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE) {
            // Only the first result is checked because each request asks for a single permission.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initializeMap()
                // On the coarse-only path getCurrentLocation has already run once, so the lookup
                // is repeated now that fine location is granted.
                getCurrentLocation()
            } else {
                showPermissionNeededDialog()
            }
        }
    }

    private fun showPermissionNeededDialog() {
        AlertDialog.Builder(this).setTitle(R.string.permission_required)
            .setMessage(R.string.location_permission_for_current_location)
            .setPositiveButton(R.string.settings) { dialog, _ ->
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                    // Opens this app's details page in system settings, where the user can grant
                    // the permission.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    data = Uri.fromParts("package", packageName, null)
                }
                startActivity(intent)
                dialog.dismiss()
            }.setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }.create().show()
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Every touch anywhere in the window hides the soft keyboard before normal dispatch.
        Utils.hideSoftKeyboard(this@LocationIdSelectorActivity)
        return super.dispatchTouchEvent(ev)
    }

/**
 * The first line is treated as a header and matched case-insensitively after trimming, so "loc_no,
 * Latitude ,LONGITUDE" gives indexes 0, 1 and 2. Rows are split on plain commas with no quote
 * handling. Rows with too few columns or non-numeric coordinates are skipped.
 */
private fun readLocationsFromSavedCsv(): List<CsvLocation> {
    val locations = mutableListOf<CsvLocation>()

    val sharedPref = PreferenceManager.getDefaultSharedPreferences(this)
    // Names a file inside the app's private files directory.
    val fileName = sharedPref.getString("saved_file_name", null) ?: return emptyList()

    val file = File(filesDir, fileName)
    if (!file.exists()) return emptyList()

    try {
        val reader = BufferedReader(FileReader(file))

        val header = reader.readLine() ?: return emptyList()
        // Uppercasing the header names makes the column lookup below case-insensitive.
        val headers = header.split(",")
            .map { it.trim().uppercase() }

        val latIndex = headers.indexOf("LATITUDE")
        val lonIndex = headers.indexOf("LONGITUDE")
        val locIndex = headers.indexOf("LOC_NO")

        if (latIndex == -1 || lonIndex == -1 || locIndex == -1) {
            return emptyList()
        }

        reader.lineSequence().forEach { line ->
            val cols = line.split(",")
            // With indexes 0, 1 and 2 a row needs at least three columns; shorter rows are
            // skipped.
            if (cols.size > maxOf(latIndex, lonIndex, locIndex)) {

                val locNo = cols[locIndex].trim()       // Location number is kept as text
                val lat = cols[latIndex].trim().toDoubleOrNull()
                val lon = cols[lonIndex].trim().toDoubleOrNull()

                // A row such as "12,abc,77.5" is skipped because its latitude does not parse.
                if (lat != null && lon != null) {
                    locations.add(
                        CsvLocation(
                            locNo = locNo,
                            latitude = lat,
                            longitude = lon
                        )
                    )
                }
            }
        }
    } catch (e: Exception) {
        // Any exception ends parsing, and the rows read so far are still returned.
        e.printStackTrace()
    }

    return locations
}

// Sets up the location number autocomplete in the action bar
private fun setupLocationAutoComplete(csvLocations: List<CsvLocation>) {
    // Get list of just location numbers for autocomplete
    val locationNumbers = csvLocations.map { it.locNo }

    // Inflate the actionbar_spinner layout
    val customSpinner = layoutInflater.inflate(R.layout.actionbar_spinner, null)
    // Each call replaces the custom view, discarding the earlier field and its listeners.
    supportActionBar?.setCustomView(customSpinner)
    atLocationIdSelector = customSpinner.findViewById(R.id.at_location_numbers)
    atLocationIdSelector?.let {
        val screenWidth = resources.displayMetrics.widthPixels
        // Sets the field to 40 percent of the screen width, so a 1080 px wide screen gives 432 px.
        it.layoutParams.width = (screenWidth * 0.4).toInt()
        it.requestLayout()
    }
    val dropdownButton = customSpinner.findViewById<AppCompatImageButton>(R.id.bt_dropdown)
    dropdownButton.setOnClickListener {
        atLocationIdSelector?.showDropDown()
    }

    val adapter = ArrayAdapter(
        this,
        android.R.layout.simple_dropdown_item_1line,
        locationNumbers
    )

    atLocationIdSelector?.setAdapter(adapter)
    // Suggestions appear after the first typed character.
    atLocationIdSelector?.threshold = 1

    atLocationIdSelector?.setOnItemClickListener { _, _, position, _ ->
        val selectedLocNo = adapter.getItem(position)
        selectedLocNo?.let {
            selectMarker(it)
        }
    }


    // Warn when the typed text matches no location
    atLocationIdSelector?.setOnDismissListener {
        val selectedText = atLocationIdSelector?.text.toString()
        // Matching is exact and case-sensitive, so typing "012" when the list holds "12" triggers
        // the warning. After an item is picked, the text matches and no toast is shown.
        if (selectedText.isNotEmpty() && !locationNumbers.contains(selectedText)) {
            Toast.makeText(
                this,
                getString(R.string.no_matching_location_found),
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
}
