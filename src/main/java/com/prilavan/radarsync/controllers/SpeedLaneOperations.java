/*
 * Coordinates setting changes on a speed-lane radar: multipath rejection flags, display units, and
 * a reset that drops the connection. Each write starts a new thread, raises an in-progress flag,
 * hands the change to the radar, and on both success and failure clears the flag and sends a local
 * broadcast, so screens can poll the flags and wait for the broadcast. Restoring multipath values
 * depends on a snapshot taken earlier by cacheMultipathVariables. initInstance must run before
 * getInstance, and setRadarReference before any operation, because every operation calls mRadar
 * directly.
 */
package com.prilavan.radarsync.controllers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.prilavan.radarsync.R;
import com.prilavan.radarsync.comms.ConnectionTypeEnum;
import com.prilavan.radarsync.comms.DeviceMgr;
import com.prilavan.radarsync.helpers.VariableWriteCallBack;
import com.prilavan.radarsync.messages.pd300.StreamRequest;
import com.prilavan.radarsync.model.UnitsTypeEnum;
import com.prilavan.radarsync.model.radars.SpeedLaneBxxRadar;

public class SpeedLaneOperations {

    /**
     * Null until initInstance runs; getInstance does not create it.
     */
    private static SpeedLaneOperations instance;
    private SpeedLaneBxxRadar mRadar;

    private final Context context;

    /**
     * Delay of 60000 ms (60 s), passed to waitAndReconnectRadar after a successful reset command.
     */
    private final int WAIT_TIME_SPEEDLANE = 60000;

    /**
     * Snapshot of the radar's multipath flags. Each stays null until cacheMultipathVariables runs,
     * and the restore skips any flag whose snapshot is null.
     */
    private Boolean multipathRejectMultiPerLaneEnSave = null;
    private Boolean multipathRejectOutsideLaneEnSave = null;
    private Boolean multipathRejectWrongWayEnSave = null;

    /**
     * Null while a units write is pending, after it fails, or after resetRadarResetProperties;
     * otherwise it holds the radar's reply. isSetUnitsInitiated checks for non-null.
     */
    private Boolean radarNeedsReset;
    private String radarResetPromptMsg;

    private boolean setOperationInProgress = false;
    private boolean setCacheOperationInProgress = false;
    private boolean setUnitsOperationInProgress = false;

    private boolean setUnitsProcessSuccess = false;

    private boolean reconnectInitiated = false;
    private boolean isRenumberLaneRunning = false;

    private int waitTimeUntilReset = 0;

    private SpeedLaneOperations(Context context) {
        this.context = context;
    }

    /**
     * Only the first context is kept and later calls do nothing. That context is used for all
     * broadcasts, toasts and dialogs.
     */
    public static void initInstance(Context context){
        if(instance == null){
            instance = new SpeedLaneOperations(context);
        }
    }
    public void setRadarReference(SpeedLaneBxxRadar radar){
        this.mRadar = radar;
    }

    public SpeedLaneBxxRadar getRadarReference() {
        return mRadar;
    }

    public void removeRadarReference(){
        this.mRadar = null;
    }

    public static SpeedLaneOperations getInstance(){
        return instance;
    }

    public boolean isSetOperationInProgress(){
        return setOperationInProgress;
    }

    public boolean isSetCacheOperationInProgress(){
        return setCacheOperationInProgress;
    }

    public boolean isSetUnitsOperationInProgress(){
        return setUnitsOperationInProgress;
    }

    /**
     * Sets all three flags on the radar object, then sends them in a single
     * writeBackChangedRadarVars call. Success and failure both clear the flag and broadcast
     * "setMultiPathRejectValuesComplete", so listeners always get the event; the reset hint from
     * the radar is ignored.
     */
    public void setMultiPathRejectionValues(boolean multipathRejectionWrongWayEn, boolean multipathRejectionOutsideLaneEn, boolean multipathRejectionMultPerLaneEn){
        new Thread(() -> {
            setOperationInProgress = true;

            mRadar.setMultipathRejectWrongWayEn(multipathRejectionWrongWayEn);
            mRadar.setMultipathRejectMultiPerLaneEn(multipathRejectionMultPerLaneEn);
            mRadar.setMultipathRejectOutsideLaneEn(multipathRejectionOutsideLaneEn);

            mRadar.writeBackChangedRadarVars(new VariableWriteCallBack() {
                @Override
                public void onCompleted(boolean needsToSaveAndReset, String resetPromptMessage) {
                    setOperationInProgress = false;

                    Intent intent = new Intent("setMultiPathRejectValuesComplete");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }

                @Override
                public void onFailed(String errorMsg) {
                    // Toasts are posted to the main looper because this callback may run off the
                    // UI thread.
                    new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, errorMsg, Toast.LENGTH_LONG).show());

                    setOperationInProgress = false;
                    Intent intent = new Intent("setMultiPathRejectValuesComplete");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }
            });
        }).start();
    }

    /**
     * Restores the snapshot only when some flag differs from it. When nothing changed, no write is
     * sent, but the flag is still cleared and "setCacheMultiPathRejectValuesComplete" is still
     * broadcast.
     */
    private void setCachedMultiPathRejectionValues(){
        new Thread(() -> {
            SpeedLaneOperations instance = SpeedLaneOperations.getInstance();
            if(instance.didSpeedLaneValuesChangeFromDefault()){
                SpeedLaneOperations.getInstance().updateSpeedLaneMultiPathValuesBackToDefault();
                mRadar.writeBackChangedRadarVars(new VariableWriteCallBack() {
                    @Override
                    public void onCompleted(boolean needsReset, String resetPromptMessage) {
                        setCacheOperationInProgress = false;

                        Intent intent = new Intent("setCacheMultiPathRejectValuesComplete");
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        setCacheOperationInProgress = false;
                        Intent intent = new Intent("setCacheMultiPathRejectValuesComplete");
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, errorMsg, Toast.LENGTH_LONG).show());
                    }
                });
            }else{
                setCacheOperationInProgress = false;
                Intent intent = new Intent("setCacheMultiPathRejectValuesComplete");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        }).start();
    }

    /**
     * If streaming is not enabled, nothing is stopped and the callback is never called. A null
     * callback is allowed.
     */
    public void stopStreaming(StreamRequest.CompletionCallback completionCallback){
        StreamingController streamingController = StreamingController.getInstance();
        if(streamingController.isStreamingEnabled()){
            streamingController.stop(() -> {
                if(completionCallback != null) completionCallback.onStreamSetCompleted();
            });
        }
    }

    /**
     * The flag is raised before stopping the stream so it already reads true while the stop is
     * pending. The restore starts only after the stop completes, and
     * setCachedMultiPathRejectionValues clears the flag.
     */
    public void resetMultiPathValuesAndStopStreaming(){
        setCacheOperationInProgress = true;
        if(StreamingController.getInstance().isStreamingEnabled()){
            StreamingController.getInstance().stop(this::setCachedMultiPathRejectionValues);
        }else{
            // Process with cached values on restore
            setCachedMultiPathRejectionValues();
        }
    }

    /**
     * Clearing the reset fields first keeps isSetUnitsInitiated false until the radar replies. On
     * success the reply's needsReset and message are stored. On failure they stay null and
     * setUnitsProcessSuccess is false. Both paths broadcast "set_units_process_done".
     */
    public void setUnits(UnitsTypeEnum unit){
        new Thread(() -> {
            setUnitsOperationInProgress = true;
            radarNeedsReset = null;
            radarResetPromptMsg = null;

            mRadar.setSpeedLaneUnitsIndex(unit.getValue(), new VariableWriteCallBack() {
                @Override
                public void onCompleted(boolean needsReset, String resetPromptMessage) {
                    setUnitsOperationInProgress = false;
                    radarNeedsReset = needsReset;
                    radarResetPromptMsg = resetPromptMessage;

                    setUnitsProcessSuccess = true;

                    Intent intent = new Intent("set_units_process_done");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }

                @Override
                public void onFailed(String errorMsg) {
                    setUnitsOperationInProgress = false;
                    radarNeedsReset = null;
                    radarResetPromptMsg = null;

                    setUnitsProcessSuccess = false;

                    Intent intent = new Intent("set_units_process_done");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }
            });
        }).start();
    }

    /**
     * Not cleared when a new units write starts, so read it after "set_units_process_done"
     * arrives.
     */
    public boolean isSetUnitsProcessSuccess() {
        return setUnitsProcessSuccess;
    }

    public Boolean getRadarNeedsReset(){
        return radarNeedsReset;
    }

    /**
     * Also makes isSetUnitsInitiated return false again.
     */
    public void resetRadarResetProperties(){
        radarNeedsReset = null;
        radarResetPromptMsg = null;
    }

    public String getRadarResetPromptMessage(){
        return radarResetPromptMsg;
    }

    /**
     * Take this snapshot before changing multipath flags so there is a baseline to restore.
     */
    public void cacheMultipathVariables(){
        multipathRejectMultiPerLaneEnSave = mRadar.getMultipathRejectMultiPerLaneEn();
        multipathRejectOutsideLaneEnSave = mRadar.getMultipathRejectOutsideLaneEn();
        multipathRejectWrongWayEnSave = mRadar.getMultipathRejectWrongWayEn();
    }

    /**
     * True if any current flag differs from its snapshot. For example, saved (true, true, false)
     * against current (true, false, false) gives true because of the outside-lane flag.
     */
    public boolean didSpeedLaneValuesChangeFromDefault(){
        return mRadar.getMultipathRejectMultiPerLaneEn() != multipathRejectMultiPerLaneEnSave ||
                mRadar.getMultipathRejectOutsideLaneEn() != multipathRejectOutsideLaneEnSave ||
                mRadar.getMultipathRejectWrongWayEn() != multipathRejectWrongWayEnSave;
    }

    /**
     * Changes only the radar object's values; the caller sends them with
     * writeBackChangedRadarVars. The test "!current == saved" holds exactly when the two differ.
     * For example, current false and saved true gives true == true, so the setter restores true.
     */
    public void updateSpeedLaneMultiPathValuesBackToDefault(){
        if(multipathRejectMultiPerLaneEnSave != null) {
            if (!mRadar.getMultipathRejectMultiPerLaneEn() == multipathRejectMultiPerLaneEnSave){
                mRadar.setMultipathRejectMultiPerLaneEn(multipathRejectMultiPerLaneEnSave);
            }
        }

        if(multipathRejectOutsideLaneEnSave != null) {
            if (!mRadar.getMultipathRejectOutsideLaneEn() == multipathRejectOutsideLaneEnSave) {
                mRadar.setMultipathRejectOutsideLaneEn(multipathRejectOutsideLaneEnSave);
            }
        }

        if(multipathRejectWrongWayEnSave != null) {
            if (!mRadar.getMultipathRejectWrongWayEn() == multipathRejectWrongWayEnSave) {
                mRadar.setMultipathRejectWrongWayEn(multipathRejectWrongWayEnSave);
            }
        }
    }
    /**
     * Runs on a new thread. If the reset command succeeds, the connection is dropped and the 60 s
     * wait is recorded, along with whether the link is Bluetooth. If it fails, an alert is shown
     * on the main thread.
     */
    public void resetRadarAndReconnectEvent(){
        new Thread(() -> {
            if(mRadar.resetRadarViaBinaryCmd()){
                waitAndReconnectRadar(WAIT_TIME_SPEEDLANE, DeviceMgr.getInstance().getCurrentConnectionType() == ConnectionTypeEnum.BLUETOOTH);
            }else{
                // Dialogs must be created and shown on the main thread
                new Handler(Looper.getMainLooper()).post(() -> {
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context)
                            .setTitle(R.string.alert)
                            .setMessage(R.string.unable_to_reset_radar)
                            .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss());

                    dialogBuilder.create().show();
                });
            }
        }).start();
    }

    /**
     * Disconnects at once but starts no reconnect. It only marks reconnectInitiated and stores
     * timeOutMillis for getWaitTimeUntilReset.
     */
    public void waitAndReconnectRadar(int timeOutMillis, boolean isBluetoothCommunication){
        DeviceMgr.getInstance().disconnect();
        reconnectInitiated = true;
        waitTimeUntilReset = timeOutMillis;
    }

    public boolean isReconnectInitiated() {
        return reconnectInitiated;
    }

    /**
     * Nothing in this class sets the flag back to false, so callers clear it here.
     */
    public void setReconnectInitiated(boolean reconnectInitiated) {
        this.reconnectInitiated = reconnectInitiated;
    }

    public int getWaitTimeUntilReset() {
        return waitTimeUntilReset;
    }

    /**
     * True only after a units write succeeded, and until resetRadarResetProperties or the next
     * setUnits clears the fields.
     */
    public boolean isSetUnitsInitiated(){
        return radarNeedsReset != null;
    }

    public void setRenumberLaneRunning(boolean renumberLaneRunning) {
        isRenumberLaneRunning = renumberLaneRunning;
    }

    public boolean isRenumberLaneRunning(){
        return isRenumberLaneRunning;
    }
}
