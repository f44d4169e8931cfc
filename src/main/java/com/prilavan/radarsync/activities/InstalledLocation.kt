/*
 * Shows a hybrid map centred on the device's last known location, so the user can capture a
 * screenshot showing where the radar is installed, with the radar icon and compass overlays drawn
 * on top. onCreate reads the intent flags, inflates the binding, requests the map asynchronously
 * and wires the Next button. onMapReady then wires the layer menu, compass rotation, screenshot
 * button and location handling. A screenshot goes from map snapshot to overlay bitmap to combined
 * bitmap, and then to a cache file held in `file`, which Next must find before it returns the path
 * as the result.
 */
package com.prilavan.radarsync.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.PopupMenu
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.prilavan.radarsync.R
import com.prilavan.radarsync.comms.utils.onDelayed
import com.prilavan.radarsync.databinding.ActivityInstalledLocationBinding
import java.io.File
import java.io.FileOutputStream

/**
 * Implements OnMapReadyCallback, so getMapAsync(this) delivers the map to onMapReady.
 */
class InstalledLocation : AppCompatActivity(), OnMapReadyCallback {

    /**
     * Passed to requestPermissions; onRequestPermissionsResult ignores results that carry any
     * other code.
     */
    private val LOCATION_PERMISSION_REQUEST_CODE = 1001

    /**
     * Set in onCreate and cleared in onDestroy; every access uses safe calls, so callbacks that
     * arrive after destroy do nothing.
     */
    private var mBinding: ActivityInstalledLocationBinding? = null

    /**
     * Filled by getData from intent extras, defaulting to false when an extra is absent.
     */
    private var includeLocationId = false
    private var generateCsv = false
    private var generateGeoCounts = false
    /**
     * Assigned only in onMapReady, so every map-dependent listener is installed there; reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var googleMap: GoogleMap
    /**
     * Last saved screenshot; null until saveBitmapAndBackToRadarCapture assigns it, and Next
     * requires it to exist on disk.
     */
    private var file: File? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivityInstalledLocationBinding.inflate(layoutInflater)


        setContentView(mBinding?.root)

        // Hides the default title so the custom toolbar view inflated below is shown in its place.
        supportActionBar?.setDisplayShowTitleEnabled(false)
        val customTitleView = layoutInflater.inflate(R.layout.custom_toolbar_title, null)
        supportActionBar?.setCustomView(customTitleView)
        supportActionBar?.setDisplayShowCustomEnabled(true)
        // Runs before the map request so the flags are set before any map callback.
        getData()

        // Initialize the map
        val mapFragment = supportFragmentManager.findFragmentById(R.id.mapFragment) as SupportMapFragment
        // Returns immediately; onMapReady is called later on the main thread once the map exists.
        mapFragment.getMapAsync(this)

        // Next does not depend on the map, so it is wired here rather than in onMapReady.
        setBtNext()
    }

    /**
     * Retrieves data passed through intent extras.
     * Initializes boolean flags based on the extras.
     */
    private fun getData() {
        includeLocationId = intent.getBooleanExtra("include_location_id", false)
        generateCsv = intent.getBooleanExtra("generate_csv", false)
        generateGeoCounts = intent.getBooleanExtra("generate_geoCounts", false)
    }


    /**
     * Called by the Maps SDK and again from onRequestPermissionsResult after a grant; each call
     * re-registers the listeners and shows the toast again.
     */
    override fun onMapReady(map: GoogleMap) {
        googleMap = map
        // Hybrid is the starting type and also the fallback used by switchMapTypeWithHealthCheck.
        googleMap.mapType = GoogleMap.MAP_TYPE_HYBRID
        googleMap.uiSettings.isZoomGesturesEnabled = true // Enable zoom gestures
        googleMap.uiSettings.isRotateGesturesEnabled = true // Enable rotation gestures
        googleMap.uiSettings.isCompassEnabled = false // Disable default compass

        // The click listener is installed inside onDelayed's block, not directly.
        mBinding?.btMapLayers?.onDelayed {
            mBinding?.btMapLayers?.setOnClickListener { view ->
                val popupMenu = PopupMenu(this@InstalledLocation, view)
                popupMenu.menuInflater.inflate(R.menu.map_type_menu, popupMenu.menu)

                popupMenu.setOnMenuItemClickListener { menuItem ->
                    when (menuItem.itemId) {
                        // Normal is the only choice routed through the health check, which reverts
                        // to hybrid if the map does not report loaded within 4 seconds.
                        R.id.map_type_normal -> {
                            googleMap.mapType = GoogleMap.MAP_TYPE_NORMAL
                            switchMapTypeWithHealthCheck()
                        }
                        R.id.map_type_satellite -> googleMap.mapType = GoogleMap.MAP_TYPE_SATELLITE
                        R.id.map_type_hybrid -> googleMap.mapType = GoogleMap.MAP_TYPE_HYBRID
                    }
                    // Returning true marks the menu click as handled.
                    true
                }
                popupMenu.show()
            }
        }

        // Listen for camera changes to rotate the compass
        googleMap.setOnCameraMoveListener {
            // Bearing is in degrees clockwise from north; rotating the icon by its negative keeps
            // its north pointing north, e.g. bearing 30 gives rotation -30.
            val bearing = googleMap.cameraPosition.bearing
            mBinding?.ivCompass?.rotation = -bearing // Rotate the compass icon
        }
        mBinding?.btScreenShot?.onDelayed {
            mBinding?.btScreenShot?.setOnClickListener {
                // snapshot is asynchronous, and its callback may receive a null bitmap.
                googleMap.snapshot { bitmap ->
                    if (bitmap != null) {
                        // Capture overlay views from the layout
                        val overlayBitmap = captureOverlayViewsBitmap()

                        // Combine map snapshot and overlay views
                        val combinedBitmap = combineBitmaps(bitmap, overlayBitmap)

                        // Save the combined bitmap
                        saveBitmapAndBackToRadarCapture(combinedBitmap)
                    } else {
                        Toast.makeText(
                            this@InstalledLocation,
                            getString(R.string.failed_to_capture_map_snapshot),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
        }
        // The location layer needs fine-location permission; without it the permission is
        // requested and the answer arrives in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(
                this,
                android.Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // The dialog does not block: the code below still enables the location layer while it
            // is showing.
            if (!isLocationEnabled()) {
                AlertDialog.Builder(this)
                    .setTitle(getString(R.string.location_required))
                    .setMessage(getString(R.string.please_turn_on_location_services_to_use_the_map))
                    .setPositiveButton(getString(R.string.open_settings)) { _, _ ->
                        // Launch system location settings
                        startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                    }
                    .setNegativeButton(getString(R.string.cancel)) { _, _ ->
                        // Return to the previous activity without a screenshot path
                        val resultIntent = Intent()
                        // Cancel returns RESULT_OK with no screenshot_file_path extra, so the
                        // caller can tell a cancel apart only by that extra being absent.
                        setResult(Activity.RESULT_OK, resultIntent)
                        finish()
                    }
                    .show()
            }
            googleMap.isMyLocationEnabled = true

            var isMapLoaded = false
            // The camera moves only once the map has loaded; lastLocation may be null when no fix
            // is cached, and then the camera stays where it is.
            googleMap.setOnMapLoadedCallback {
                isMapLoaded = true
                // Move the map camera to the current location
                val fusedLocationProviderClient =
                    LocationServices.getFusedLocationProviderClient(this)
                fusedLocationProviderClient.lastLocation
                    .addOnSuccessListener { location: Location? ->
                        if (location != null) {
                            val currentLatLng = LatLng(location.latitude, location.longitude)
                            // Zoom 16 frames the surroundings at street level.
                            googleMap.moveCamera(
                                CameraUpdateFactory.newLatLngZoom(
                                    currentLatLng,
                                    16f
                                )
                            )
                        }

                    }

            }

        } else {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(android.Manifest.permission.ACCESS_FINE_LOCATION),
                LOCATION_PERMISSION_REQUEST_CODE
            )
        }
        // Shown on every onMapReady call, whatever the permission state.
        val radarMessage: String = getString(R.string.radar_location_toast_message)
        Toast.makeText(
            this,
           radarMessage,
            Toast.LENGTH_LONG
        ).show()
    }

    /**
     * Switches to normal and falls back to hybrid with a toast unless the map reports loaded
     * within 4000 ms.
     */
    private fun switchMapTypeWithHealthCheck() {
        googleMap.mapType = GoogleMap.MAP_TYPE_NORMAL // Attempt to switch to Normal map type

        var isMapLoaded = false // Track if the map loads successfully

        // Set a map loading callback
        googleMap.setOnMapLoadedCallback {
            isMapLoaded = true
        }

        // Use a Handler to check if the map loaded within 4 seconds
        Handler(Looper.getMainLooper()).postDelayed({
            if (!isMapLoaded) {
                // Fallback to default map type
                googleMap.mapType = GoogleMap.MAP_TYPE_HYBRID
                Toast.makeText(
                    this@InstalledLocation,
                    getString(R.string.map_failed_to_load_toast_message),
                    Toast.LENGTH_SHORT
                ).show()

            }
        }, 4000) // Timeout of 4 seconds
    }

    /**
     * Next returns the saved screenshot path as the activity result and finishes.
     */
    private fun setBtNext() {
        mBinding?.btNext?.onDelayed {
            mBinding?.btNext?.setOnClickListener {
                // False both when file is null and when it was never written.
                if (file?.exists() == true) {
                    val resultIntent = Intent()
                    resultIntent.putExtra("screenshot_file_path", file?.absolutePath)
                    setResult(Activity.RESULT_OK, resultIntent)
                    finish()
                } else {
                    Toast.makeText(
                        this@InstalledLocation,
                       getString(R.string.please_take_screenshot_first), Toast.LENGTH_SHORT
                    ).show()
                }

            }
        }

    }

    /**
     * Builds a transparent bitmap the size of the root view, containing only the radar icon and
     * the compass at their on-screen positions.
     */
    private fun captureOverlayViewsBitmap(): Bitmap {
        val rootView = mBinding?.root ?: window.decorView.rootView // Use binding root if available
        // createBitmap throws for a zero width or height, so this works only after layout.
        val overlayBitmap = Bitmap.createBitmap(rootView.width, rootView.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(overlayBitmap)

        // Clear the canvas to ensure transparency
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)

        // Draw the radar icon (if visible)
        drawOverlayView(rootView, canvas, mBinding?.ivRadarIcon)

        // Draw the compass (if visible)
        drawOverlayView(rootView, canvas, mBinding?.ivCompass)

        return overlayBitmap
    }

    /**
     * Draws the view at its position relative to root, rotated about its centre. For a 100x100
     * view at screen (300,500), root at (0,80) and rotation -30, it translates to (350,470),
     * rotates by -30, then shifts by (-50,-50).
     */
    private fun drawOverlayView(rootView: View, canvas: Canvas, view: View?) {
        if (view == null) return // Skip if view is null
        val viewLocation = IntArray(2)
        val rootLocation = IntArray(2)
        view.getLocationOnScreen(viewLocation)
        rootView.getLocationOnScreen(rootLocation)
        val leftMargin = viewLocation[0] - rootLocation[0]
        val topMargin = viewLocation[1] - rootLocation[1]

        // save/restore stops this view's transforms from affecting the next view drawn.
        canvas.save()
        canvas.translate(leftMargin + view.width / 2f, topMargin + view.height / 2f)
        canvas.rotate(view.rotation)
        canvas.translate(-view.width / 2f, -view.height / 2f)
        view.draw(canvas)
        canvas.restore()
    }
    /**
     * True if either GPS or network location is on; false also when the service cannot be cast to
     * LocationManager.
     */
    private fun isLocationEnabled(): Boolean {
        val locationManager = getSystemService(Context.LOCATION_SERVICE) as? LocationManager
        return locationManager?.isProviderEnabled(LocationManager.GPS_PROVIDER) == true ||
                locationManager?.isProviderEnabled(LocationManager.NETWORK_PROVIDER) == true
    }

    /**
     * The output takes the snapshot's size; the overlay is drawn unscaled at the origin, and any
     * part beyond that size is clipped.
     */
    private fun combineBitmaps(mapBitmap: Bitmap, overlayBitmap: Bitmap): Bitmap {
        // Create a new bitmap with the same dimensions as the map snapshot
        val combinedBitmap = Bitmap.createBitmap(mapBitmap.width, mapBitmap.height, mapBitmap.config ?: Bitmap.Config.ARGB_8888)
        val canvas = Canvas(combinedBitmap)

        // Draw the map snapshot on the canvas
        canvas.drawBitmap(mapBitmap, 0f, 0f, null)

        // Draw the overlay bitmap (captured views) on top of the map
        canvas.drawBitmap(overlayBitmap, 0f, 0f, null)

        return combinedBitmap
    }

    /**
     * Writes to a fixed name in a cache subdirectory named by a string resource, so each capture
     * overwrites the previous one.
     */
    private fun saveBitmapAndBackToRadarCapture(bitmap: Bitmap) {
        try {
            // Save the bitmap to a file
            val cachePath = File(cacheDir, getString(R.string.images))
            if (!cachePath.exists()) {
                cachePath.mkdirs() // Make sure the directory exists
            }
            val outputFile = File(cachePath, "RadarLocation.jpg")
            // Stored so that Next can return this path.
            file = outputFile
            // use closes the stream even when compress throws.
            FileOutputStream(outputFile).use { fileOutputStream ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream)
            }

            // The flash runs only after the write completes without an exception.
            performScreenshotAnimation()

        } catch (e: Exception) {
            // Directory, stream or compression failures all end here with a toast.
            e.printStackTrace()
            Toast.makeText(this, getString(R.string.failed_to_save_screenshot), Toast.LENGTH_SHORT)
                .show()
        }
    }

    /**
     * White flash: fades to 0.8 alpha over 100 ms, back to 0 over 100 ms, then removes itself.
     */
    private fun performScreenshotAnimation() {
        val rootView = window.decorView // Get the root view

        // Create a flash overlay
        val flashOverlay = View(this).apply {
            setBackgroundColor(Color.WHITE)
            alpha = 0f // Start fully transparent
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        // Add the flash overlay to the root view
        (rootView as? ViewGroup)?.addView(flashOverlay)

        // Animate the flash overlay
        flashOverlay.animate()
            .alpha(0.8f) // Make it mostly opaque (flash)
            .setDuration(100) // Short duration for quick flash
            .withEndAction {
                flashOverlay.animate()
                    .alpha(0f) // Fade back to transparent
                    .setDuration(100) // Short fade-out duration
                    .withEndAction {
                        // Remove the flash overlay from the root view
                        (rootView as? ViewGroup)?.removeView(flashOverlay)
                    }
                    .start()
            }
            .start()
    }

    /**
     * Only the first result is read, matching the single permission requested.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE) {
            // Empty grantResults mean the request was interrupted, and that is treated as a
            // denial.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted, set up the map again with the location layer
                onMapReady(googleMap)
            } else {
                // Permission denied, show a message
                Toast.makeText(
                    this,
                    getString(R.string.location_permission_is_required),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
    /**
     * There is no super call, so back is ignored; the activity ends only through Next or the
     * location dialog's cancel button.
     */
    override fun onBackPressed() {
        // Do nothing, effectively disabling the back button
    }
    override fun onDestroy() {
        super.onDestroy()
        // Releases the binding so no views are held after destroy.
        mBinding = null
    }

}
