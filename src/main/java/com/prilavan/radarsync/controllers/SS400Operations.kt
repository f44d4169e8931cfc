/*
 * Same reset-and-reconnect state holder as for the DR600, but for the SS400 radar. initInstance
 * creates the one instance, and setRadarReference must supply the radar before a reset is asked
 * for. resetRadarAndReconnectEvent sends the reset on a new thread. On success it disconnects the
 * device and sets isReconnectInitiated and waitTimeUntilReset. On failure it shows an alert
 * through the stored context when that is a running Activity.
 */
package com.prilavan.radarsync.controllers

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import com.prilavan.radarsync.R
import com.prilavan.radarsync.comms.ConnectionTypeEnum
import com.prilavan.radarsync.comms.DeviceMgr
import com.prilavan.radarsync.model.radars.SS400Radar

/**
 * Singleton class records the operation boolean exclusive for the SS-400 radar.
 */
class SS400Operations private constructor(private val context: Context) {
    private var mRadar: SS400Radar? = null

    var isRenumberLaneRunning: Boolean = false
    private var setUnitsOperationInProgress = false
    private var setCacheOperationInProgress = false
    private var setOperationInProgress = false

    private var setUnitsProcessSuccess = false

    var isReconnectInitiated = false
    var waitTimeUntilReset = 0
        private set
    private val WAIT_TIME_SS400 = 60000
    private var radarNeedsReset: Boolean? = null
    private var radarResetPromptMsg: String? = null

    /**
     * Work happens on a new thread; a missing radar makes the call yield null, which is handled
     * like a failed reset.
     */
    fun resetRadarAndReconnectEvent() {
        Thread {
            if (mRadar?.resetRadarViaBinaryCmd() == true) {
                val isBluetoothConnection =
                    DeviceMgr.getInstance().currentConnectionType === ConnectionTypeEnum.BLUETOOTH
                waitAndReconnectRadar(WAIT_TIME_SS400, isBluetoothConnection)
            } else {
                // A non-Activity context or a finishing Activity gets no dialog; the dialog is
                // posted to the main thread because this code runs on the worker thread.
                if (context is Activity && !context.isFinishing) {
                    context.runOnUiThread {
                        AlertDialog.Builder(context)
                            .setTitle(context.getString(R.string.alert))
                            .setMessage(context.getString(R.string.unable_to_reset_radar)).setCancelable(false)
                            .setPositiveButton(context.getString(R.string.ok)) { dialog, _ -> dialog.dismiss() }
                            .create()
                            .show()
                    }
                }
            }
        }.start()
    }

    /**
     * Called from the worker thread after a successful reset; waitTime is WAIT_TIME_SS400 here.
     */
    private fun waitAndReconnectRadar(waitTime: Int, isBlueTooth: Boolean) {
        DeviceMgr.getInstance().disconnect()
        isReconnectInitiated = true
        waitTimeUntilReset = waitTime
    }


    fun setRadarReference(radar: SS400Radar) {
        this.mRadar = radar
    }

    val radarReference: SS400Radar?
        get() = this.mRadar


    /**
     * True as soon as radarNeedsReset is non-null, whatever its value.
     */
    val isSetUnitsInitiated: Boolean
        get() = radarNeedsReset != null

    companion object {

        @JvmStatic
        fun getInstance(): SS400Operations? {
            return instance
        }

        private var instance: SS400Operations? = null

        @JvmStatic
        @Synchronized
        fun initInstance(context: Context) {
            if (instance == null) {
                instance = SS400Operations(context)
            }
        }
    }
}
