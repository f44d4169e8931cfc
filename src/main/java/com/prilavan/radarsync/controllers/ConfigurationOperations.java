/*
 * Keeps one shared store of pending radar configuration edits and writes those edits back for four
 * radar families. initialiseNewVariableList copies the RadarConfigs variables into an editable
 * newVariableList and a baseline oldVariableList. The bit helpers read a register with
 * getVariableData, change bits and pass the result to setUpdatedData, which flags the entry only
 * when it differs from the baseline. Each apply method starts a thread that asks the matching
 * operations singleton's radar to write back changed variables, stores the outcome in shared
 * fields, and sends a local broadcast so the screen can then query the result getters.
 */
package com.prilavan.radarsync.controllers;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.prilavan.radarsync.comms.Constants;
import com.prilavan.radarsync.helpers.VariableWriteCallBack;
import com.prilavan.radarsync.model.radars.BaseRadar;
import com.prilavan.radarsync.model.radars.DC310Radar;
import com.prilavan.radarsync.model.radars.DataValue;
import com.prilavan.radarsync.model.radars.RadarConfigs;
import com.prilavan.radarsync.model.radars.RadarManager;
import com.prilavan.radarsync.model.radars.SpeedLaneBxxRadar;

import java.util.ArrayList;

public class ConfigurationOperations {

    private final Context context;

    private static ConfigurationOperations instance; // singleton
    /**
     * Creates the shared instance on the first call only, so later calls keep the first Context;
     * getInstance returns null until this has run.
     */
    public static void initInstance(Context context){
        if (instance == null){
            instance = new ConfigurationOperations(context);
        }
    }
    public static ConfigurationOperations getInstance(){
        return instance;
    }


    /**
     * Validation flags, one per settings section, each written and read only through its own
     * setter and getter; resetPropertiesForRadarReset leaves them untouched.
     */
    private boolean errorInDetectionAndUnits = false;
    private boolean applyChangesInProgress = false;
    private boolean applyChangesSuccess = false;
    /**
     * Boxed so that null can mean no apply has completed since the last start or reset;
     * isApplyChangesInitiated relies on that.
     */
    private Boolean radarNeedsReset;
    private String radarResetPromptMsg;
    private boolean errorInVehicleBins = false;
    private boolean errorInAdvancedTab = false;
    private boolean errorInX3orG4 = false;
    private boolean errorInNetwork = false;
    private boolean isGUIShowed = false;
    private boolean isDemoModeResetRequired = false;
    private boolean isErrorInAsciiSpeed = false;
    private boolean isErrorInDetectionSensitivity = false;
    private boolean isErrorInDataLogging = false;
    private boolean isErrorInOutputHoldTime = false;
    private boolean isErrorInPnl10Brightness = false;
    private boolean isErrorInSpeedLimit = false;
    private boolean isErrorInRotarySwitch = false;
    private boolean isErrorInAverageInterval = false;
    private boolean errorInUserSetup = false;
    private boolean errorInDC310NetworkSetup = false;
    private boolean errorInDC310AdvancedSetup = false;

    /**
     * Both are null until initialiseNewVariableList runs. newVariableList holds the edited values
     * and their update flags; oldVariableList keeps the values as loaded and is the baseline that
     * setUpdatedData compares against.
     */
    public ArrayList<DataValue> newVariableList, oldVariableList;

    public ConfigurationOperations(Context context){
        this.context = context;
    }

    /**
     * Runs the write on a new thread. The in-progress flag is raised and the reset fields are
     * nulled before the write starts, so a reader sees isApplyChangesInitiated false until a
     * callback fires.
     */
    public void applySS400ConfigurationChanges(){
        new Thread(() -> {
            applyChangesInProgress = true;
            radarNeedsReset = null;
            radarResetPromptMsg = null;

            SS400Operations.getInstance().getRadarReference().writeBackChangedRadarVars(new VariableWriteCallBack() {
                @Override
                public void onCompleted(boolean needsReset, String resetPromptMsg) {
                    applyChangesInProgress = false;
                    applyChangesSuccess = true;
                    radarNeedsReset = needsReset;
                    radarResetPromptMsg = resetPromptMsg;

                    // Results are stored before the broadcast so a receiver reacting to it reads
                    // the final values.
                    Intent applySS400DoneIntent = new Intent("applySS400ConfigurationChangeComplete");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(applySS400DoneIntent);
                }

                @Override
                public void onFailed(String message) {
                    // radarNeedsReset stays null here because it was cleared when the thread
                    // started, so isApplyChangesInitiated reports false after a failure; the
                    // failure message is not kept.
                    applyChangesInProgress = false;
                    applyChangesSuccess = false;

                    Intent applySS400DoneIntent = new Intent("applySS400ConfigurationChangeComplete");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(applySS400DoneIntent);
                }
            });
        }).start();
    }

    /**
     * Same flow as the SS400 path, but the write goes through the DR600 operations radar.
     */
    public void applyDR600ConfigurationChanges(){
        new Thread(() -> {
            applyChangesInProgress = true;
            radarNeedsReset = null;
            radarResetPromptMsg = null;

            DR600Operations.getInstance().getRadarReference().writeBackChangedRadarVars(new VariableWriteCallBack() {
                @Override
                public void onCompleted(boolean needsReset, String resetPromptMsg) {
                    applyChangesInProgress = false;
                    applyChangesSuccess = true;
                    radarNeedsReset = needsReset;
                    radarResetPromptMsg = resetPromptMsg;

                    // Uses the SS400 completion action, so a receiver registered for that action
                    // also handles the DR600 result.
                    Intent applySS400DoneIntent = new Intent("applySS400ConfigurationChangeComplete");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(applySS400DoneIntent);
                }

                @Override
                public void onFailed(String message) {
                    applyChangesInProgress = false;
                    applyChangesSuccess = false;

                    Intent applySS400DoneIntent = new Intent("applySS400ConfigurationChangeComplete");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(applySS400DoneIntent);
                }
            });
        }).start();
    }

    /**
     * Same flow as the SS400 path, with its own completion action and an extra delay before
     * reporting when the radar asks for a reset.
     */
    public void applySpeedLaneConfigurationChanges(){
        new Thread(() -> {
            applyChangesInProgress = true;
            radarNeedsReset = null;
            radarResetPromptMsg = null;

            SpeedLaneOperations.getInstance().getRadarReference().writeBackChangedRadarVars(new VariableWriteCallBack() {
                @Override
                public void onCompleted(boolean needsReset, String resetPromptMsg) {
                    // Wait before reporting completion when a reset is needed
                    if(needsReset) {
                        try {
                            // Holds the callback's thread for 5000 ms before the state is updated;
                            // an interrupt is logged and completion is then reported at once.
                            Thread.sleep(5000);
                        } catch (InterruptedException e) {
                            Log.e("Thread", "onCompleted: ", e);
                        }
                    }

                    applyChangesInProgress = false;
                    applyChangesSuccess = true;
                    radarNeedsReset = needsReset;
                    radarResetPromptMsg = resetPromptMsg;

                    Intent applySpeedLaneDoneIntent = new Intent("applySpeedLaneConfigurationChangeComplete");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(applySpeedLaneDoneIntent);
                }

                @Override
                public void onFailed(String message) {
                    applyChangesInProgress = false;
                    applyChangesSuccess = false;
                    radarNeedsReset = null;
                    radarResetPromptMsg = null;

                    Intent applySpeedLaneDoneIntent = new Intent("applySpeedLaneConfigurationChangeComplete");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(applySpeedLaneDoneIntent);
                }
            });
        }).start();
    }

    /**
     * Same flow for the DC310 with its own completion action; on failure the reset fields are
     * nulled again before the broadcast.
     */
    public void applyDC310ConfigurationChanges(){
        new Thread(() -> {
            applyChangesInProgress = true;
            radarNeedsReset = null;
            radarResetPromptMsg = null;

            DC310Operations.getInstance().getRadarReference().writeBackChangedRadarVars(new VariableWriteCallBack() {
                @Override
                public void onCompleted(boolean needsReset, String resetPromptMsg) {
                    applyChangesInProgress = false;
                    applyChangesSuccess = true;
                    radarNeedsReset = needsReset;
                    radarResetPromptMsg = resetPromptMsg;

                    Intent applyDCDoneIntent = new Intent("applyDC310ConfigurationChangeComplete");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(applyDCDoneIntent);
                }

                @Override
                public void onFailed(String message) {
                    applyChangesInProgress = false;
                    applyChangesSuccess = false;
                    radarNeedsReset = null;
                    radarResetPromptMsg = null;

                    Intent applyDCDoneIntent = new Intent("applyDC310ConfigurationChangeComplete");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(applyDCDoneIntent);
                }
            });
        }).start();
    }

    /**
     * True from the moment an apply thread starts until one of its callbacks runs.
     */
    public boolean isApplyChangesInProgress(){
        return applyChangesInProgress;
    }

    /**
     * Keeps the last outcome until the next callback or resetPropertiesForRadarReset; starting a
     * new apply does not set it back to false.
     */
    public boolean isApplyChangesSuccess(){
        return applyChangesSuccess;
    }

    /**
     * Null until an apply completes; after that it carries the value the completion callback
     * passed.
     */
    public Boolean isRadarNeedsReset(){
        return radarNeedsReset;
    }

    /**
     * Null until an apply completes; then it holds whatever text the completion callback passed,
     * which may itself be null.
     */
    public String getRadarResetPromptMsg(){ return radarResetPromptMsg; }

    /**
     * Returns the apply state to its idle values and also drops the demo-mode reset request; the
     * validation flags and both variable lists are left as they are.
     */
    public void resetPropertiesForRadarReset(){
        applyChangesInProgress = false;
        applyChangesSuccess = false;
        radarNeedsReset = null;
        radarResetPromptMsg = null;
        isDemoModeResetRequired = false;
    }

    /**
     * True only after a successful completion callback, because every apply start, every failure
     * path and resetPropertiesForRadarReset leave radarNeedsReset null.
     */
    public boolean isApplyChangesInitiated(){
        return radarNeedsReset != null;
    }

    public boolean isErrorInVehicleBinsFragment() {
        return errorInVehicleBins;
    }
    public void setErrorInVehicleBins(boolean errorInVehicleBins) {
        this.errorInVehicleBins = errorInVehicleBins;
    }

    public void setErrorInDetectionAndUnits(boolean errorInDetectionAndUnits){
        this.errorInDetectionAndUnits = errorInDetectionAndUnits;
    }

    public boolean isErrorInDetectionAndUnits(){
        return errorInDetectionAndUnits;
    }

    public void setErrorInDetectionSensitivity(boolean errorInDetectionSensitivity) {
        isErrorInDetectionSensitivity = errorInDetectionSensitivity;
    }

    public boolean isErrorInDetectionSensitivity() {
        return isErrorInDetectionSensitivity;
    }

    public void setErrorInDataLogging(boolean errorInDataLogging) {
        isErrorInDataLogging = errorInDataLogging;
    }

    public boolean isErrorInDataLogging() {
        return isErrorInDataLogging;
    }

    public void setErrorInAdvancedTab(boolean errorInAdvancedTab) { this.errorInAdvancedTab = errorInAdvancedTab; }

    public boolean isErrorInAdvancedTab() { return errorInAdvancedTab; }

    public void setErrorInX3orG4(boolean errorInX3orG4) {
        this.errorInX3orG4 = errorInX3orG4;
    }

    public boolean isErrorInX3orG4() {
        return errorInX3orG4;
    }

    public void setErrorInNetwork(boolean errorInNetwork) {
        this.errorInNetwork = errorInNetwork;
    }

    public boolean isErrorInNetwork() {
        return errorInNetwork;
    }

    public void setErrorInDC310AdvancedSetup(boolean bb){
        this.errorInDC310AdvancedSetup = bb;
    }

    public boolean isErrorInDC310AdvancedSetup() {
        return errorInDC310AdvancedSetup;
    }

    public void setErrorInUserSetup(boolean bb){
        this.errorInUserSetup = bb;
    }

    public boolean isErrorInUserSetup(){
        return errorInUserSetup;
    }

    public void setErrorInDC310NetworkSetup(boolean bb){
        this.errorInDC310NetworkSetup = bb;
    }

    /**
     * Shares its field with isErrorInAsciiSpeed and getErrorInAsciiSpeedOutput.
     */
    public void setErrorInAsciiSpeedOutput(boolean isErrorInAsciiSpeed) {
        this.isErrorInAsciiSpeed = isErrorInAsciiSpeed;
    }

    public void setErrorInOutputHoldTime(boolean isErrorInOutputHoldTime) {
        this.isErrorInOutputHoldTime = isErrorInOutputHoldTime;
    }

    public void setErrorInPnl10Brightness(boolean isErrorInPnl10Brightness) {
        this.isErrorInPnl10Brightness = isErrorInPnl10Brightness;
    }

    public void setErrorInAverageInterval(boolean errorInAverageInterval) {
        isErrorInAverageInterval = errorInAverageInterval;
    }

    public boolean getErrorInAverageInterval() {
        return isErrorInAverageInterval; }

    /**
     * getErrorInAsciiSpeedOutput, getErrorInOutputHoldTime, getErrorInSpeedLimit and
     * getErrorInDetectionSensitivity return the same fields as the matching is-prefixed getters.
     */
    public boolean getErrorInAsciiSpeedOutput() { return isErrorInAsciiSpeed; }

    public boolean getErrorInOutputHoldTime() { return isErrorInOutputHoldTime; }

    public boolean getErrorInSpeedLimit() { return isErrorInSpeedLimit; }

    public boolean getErrorInDetectionSensitivity() { return isErrorInDetectionSensitivity; }

    public void setGUIShowed(boolean GUIShowed) {
        isGUIShowed = GUIShowed;
    }

    public void setErrorInSpeedLimit(boolean errorInSpeedLimit) {
      isErrorInSpeedLimit = errorInSpeedLimit;
    }
    public void setErrorInRotarySwitch(boolean errorInRotarySwitch) {
        isErrorInRotarySwitch = errorInRotarySwitch;
    }

    public boolean isErrorInSpeedLimit() {
        return isErrorInSpeedLimit;
    }

    public boolean isErrorInRotarySwitch() { return isErrorInRotarySwitch; }

    public boolean isErrorInDC310NetworkSetup(){
        return errorInDC310NetworkSetup;
    }

    public boolean isErrorInAsciiSpeed() {
        return isErrorInAsciiSpeed;
    }

    public boolean isErrorInOutputHoldTime() {
        return isErrorInOutputHoldTime;
    }

    public boolean isErrorInPnl10Brightness() {
        return isErrorInPnl10Brightness;
    }

    public boolean isGUIShowed() {
        return isGUIShowed;
    }

    /**
     * Builds both lists from a new DataValue made from each RadarConfigs entry, in the same order,
     * so names line up across them. Calling it again replaces both lists and drops any pending
     * edits.
     */
    public void initialiseNewVariableList(){
        RadarConfigs radarConfigs = RadarConfigs.getInstance();

        newVariableList = new ArrayList<>(radarConfigs.getVariableListSize());
        oldVariableList = new ArrayList<>(radarConfigs.getVariableListSize());

        for (DataValue variable: radarConfigs.getVariableList()
        ) {
            newVariableList.add(new DataValue(variable));

            oldVariableList.add(new DataValue(variable));

        }
    }

    /**
     * Empties both lists but keeps them non-null; afterwards getVariableData returns 0 and the
     * setters do nothing until initialiseNewVariableList runs again. Both lists must already
     * exist, since they are dereferenced without a check.
     */
    public void clearNewVariableList(){
        newVariableList.clear();
        oldVariableList.clear();
    }

    /**
     * Returns the first pending entry with that name. A missing name, a null list or an empty list
     * all give 0, so a bit helper calling this then builds on a zero register.
     */
    public short getVariableData(String nameValue){

        if (newVariableList != null && !newVariableList.isEmpty()) {
            for (DataValue variable : newVariableList) {
                if (variable.getName().equals(nameValue)){
                    return variable.getData();
                }
            }
        }
        return 0;
    }


    /**
     * Writes the value to every entry of that name in newVariableList and passes !sameValue as the
     * flag argument, so setting a value back to the loaded one un-flags it. Example: loaded 5, set
     * to 7 gives true; set to 5 again gives false. Nothing happens unless both lists are non-null
     * and non-empty.
     */
    public void setUpdatedData(String nameValue, short data){
        if(newVariableList != null && !newVariableList.isEmpty()){
            if(oldVariableList != null && !oldVariableList.isEmpty()){
                boolean sameValue = false;

                // sameValue becomes true if any baseline entry with that name holds the same
                // value; a name absent from the baseline leaves it false, so the entry is flagged.
                for (DataValue oVariable: oldVariableList
                ) {
                    if (oVariable.getName().equals(nameValue)){
                        if(oVariable.getData() == data){
                            sameValue = true;
                        }
                    }
                }

                for (DataValue variable: newVariableList
                ) {
                    if (variable.getName().equals(nameValue)){
                        variable.setData(data, !sameValue);
                    }
                }
            }
        }
    }

    /**
     * Puts the named variable back to its value in oldVariableList, which also clears its update
     * flag, so a rejected entry is not written. Nothing happens if either list is null or empty.
     */
    public void resetUpdatedData(String nameValue){
        if(oldVariableList != null && !oldVariableList.isEmpty()){
            for (DataValue oVariable: oldVariableList
            ) {
                if (oVariable.getName().equals(nameValue)){
                    setUpdatedData(nameValue, oVariable.getData());
                }
            }
        }
    }

    /**
     * String counterpart of setUpdatedData: whether the baseline string equals the new one decides
     * the flag passed to setString.
     */
    public void setUpdatedStringData(String nameValue, String data){
        if(newVariableList != null && !newVariableList.isEmpty()){
            if(oldVariableList != null && !oldVariableList.isEmpty()){
                boolean sameValue = false;

                for (DataValue oVariable: oldVariableList
                ) {
                    if (oVariable.getName().equals(nameValue)){
                        if(oVariable.getString().equals(data)){
                            sameValue = true;
                        }
                    }
                }

                for (DataValue variable: newVariableList
                ) {
                    if (variable.getName().equals(nameValue)){
                        variable.setString(data, !sameValue);
                    }
                }
            }
        }
    }

    /**
     * Sets the flag on every entry with that name without comparing against the baseline, and
     * leaves the value itself unchanged.
     */
    public void setIsUpdatedPropertyOfData(String nameValue, boolean isUpdated){
        if(newVariableList != null && !newVariableList.isEmpty()){
            for (DataValue variable: newVariableList
            ) {
                if (variable.getName().equals(nameValue)){
                    variable.setIsUpdated(isUpdated);
                }
            }
        }
    }

    /**
     * Drives bit 13 of MD using the pattern shared by the bit helpers: read the pending register,
     * set or clear one bit, store it through setUpdatedData so the flag reflects a difference from
     * the loaded value. Any exception is caught and ignored.
     */
    public void setMDMAutoOff(boolean enable) {
        try {
            short value = getVariableData("MD");
            if (enable) {
                setUpdatedData("MD", (short) (value | (1 << 13)));
            } else {
                setUpdatedData("MD", (short) (value & ~(1 << 13)));
            }
        } catch (Exception e){ }
    }

    /**
     * Each RC helper acts only when the SpeedLane radar reports RTMS support, and otherwise
     * ignores the call. This one drives bit 0 of RC.
     */
    public void setRtmsEn(boolean enable) {
        if (SpeedLaneOperations.getInstance().getRadarReference().isRtmsSupported()) {
            if (enable) {
                setUpdatedData("RC", (short) (getVariableData("RC") | (1 << 0)));
            } else {
                setUpdatedData("RC", (short) (getVariableData("RC") & ~(1 << 0)));
            }
        }
    }

    /**
     * This and the next four helpers drive one RC bit each: gap bit 3, headway bit 4, speed85 bit
     * 5, debug bit 6, timestamp bit 7.
     */
    public void setRtmsGapEn(boolean enable) {
        if (SpeedLaneOperations.getInstance().getRadarReference().isRtmsSupported()) {
            if (enable) {
                setUpdatedData("RC", (short) (getVariableData("RC") | (1 << 3)));
            } else {
                setUpdatedData("RC", (short) (getVariableData("RC") & ~(1 << 3)));
            }
        }
    }

    public void setRtmsHeadwayEn(boolean enable) {
        if (SpeedLaneOperations.getInstance().getRadarReference().isRtmsSupported()) {
            if (enable) {
                setUpdatedData("RC", (short) (getVariableData("RC") | (1 << 4)));
            } else {
                setUpdatedData("RC", (short) (getVariableData("RC") & ~(1 << 4)));
            }
        }
    }

    public void setRtmsSpeed85En(boolean enable) {
        if (SpeedLaneOperations.getInstance().getRadarReference().isRtmsSupported()) {
            if (enable) {
                setUpdatedData("RC", (short) (getVariableData("RC") | (1 << 5)));
            } else {
                setUpdatedData("RC", (short) (getVariableData("RC") & ~(1 << 5)));
            }
        }
    }

    public void setRtmsDebugEn(boolean enable) {
        if (SpeedLaneOperations.getInstance().getRadarReference().isRtmsSupported()) {
            if (enable) {
                setUpdatedData("RC", (short) (getVariableData("RC") | (1 << 6)));
            } else {
                setUpdatedData("RC", (short) (getVariableData("RC") & ~(1 << 6)));
            }
        }
    }

    public void setRtmsTimeStampEn(boolean enable) {
        if (SpeedLaneOperations.getInstance().getRadarReference().isRtmsSupported()) {
            if (enable) {
                setUpdatedData("RC", (short) (getVariableData("RC") | (1 << 7)));
            } else {
                setUpdatedData("RC", (short) (getVariableData("RC") & ~(1 << 7)));
            }
        }
    }

    /**
     * Bits 1 and 2 of RC hold the class count as a code: 2 gives 0, 4 gives 1, 6 gives 2, and the
     * other RC bits are kept. Example: RC 0xF9 with 4 classes keeps 0xF9 after masking bits 1 and
     * 2, then ORs in 0x02 and stores 0xFB.
     */
    public void setRtmsNumberOfClass(int numberOfClass) {
        if (SpeedLaneOperations.getInstance().getRadarReference().isRtmsSupported()) {
            short rtmsNumOfClass = 0;
            short rtmsClassMask = (short) (3 << 1);
            short rtmsOtherBits = (short) (getVariableData("RC") & ~rtmsClassMask);
            switch (numberOfClass) {
                case 2:
                    rtmsNumOfClass = (short) (rtmsOtherBits | (0 << 1));
                    break;
                case 4:
                    rtmsNumOfClass = (short) (rtmsOtherBits | (1 << 1));
                    break;
                case 6:
                    rtmsNumOfClass = (short) (rtmsOtherBits | (2 << 1));
                    break;
                default:
                    break;
            }

            setUpdatedData("RC", rtmsNumOfClass);
        }
    }

    /**
     * This and the next two helpers drive bits 8, 9 and 10 of MD. They make no radar or feature
     * check and catch no exceptions.
     */
    public void setMultipathRejectWrongWay(boolean enable) {
        short value = getVariableData("MD");
        if (enable) {
            setUpdatedData("MD", (short) (value | (1 << 8)));
        } else {
            setUpdatedData("MD", (short) (value & ~(1 << 8)));
        }
    }

    public void setMultipathRejectMultiPerLane(boolean enable) {
        short value = getVariableData("MD");
        if (enable) {
            setUpdatedData("MD", (short) (value | (1 << 9)));
        } else {
            setUpdatedData("MD", (short) (value & ~(1 << 9)));
        }
    }

    public void setMultipathRejectOutsideLane(boolean enable) {
        short value = getVariableData("MD");
        if (enable) {
            setUpdatedData("MD", (short) (value | (1 << 10)));
        } else {
            setUpdatedData("MD", (short) (value & ~(1 << 10)));
        }
    }


    public void setDemoModeResetNeeded(boolean needed) {
        isDemoModeResetRequired = needed;
    }

    public boolean getDemoModeResetNeeded() {return isDemoModeResetRequired;}

    /**
     * True when any pending entry is both changed and marked as needing a restart, or reports a
     * changed bit that needs a reset. newVariableList must already be initialised.
     */
    public boolean isRestartRequired(){
        for (DataValue variable: newVariableList
        ) {
            if((variable.isUpdated() && variable.isRestartRequired()) || variable.HasBitChangedThatNeedsReset()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks only the first entry named UN; when there is none, it reports no change.
     */
    public boolean isUnitChanged(){
        for (DataValue variable: newVariableList
        ) {
            if(variable.getName().equals("UN")){
                return variable.isUpdated();
            }
        }
        return false;
    }

    /**
     * True as soon as any pending entry carries the update flag.
     */
    public boolean isUpdated(){
        for (DataValue variable: newVariableList
        ) {
            if(variable.isUpdated()){
                return true;
            }
        }
        return false;
    }

    /**
     * Drives bit 12 of MD, catching and ignoring exceptions like the MDM helpers.
     */
    public void setPPPDebugEn(boolean enable) {
        try {
            short value = getVariableData("MD");
            if (enable) {
                setUpdatedData("MD", (short) (value | (1 << 12)));
            } else {
                setUpdatedData("MD", (short) (value & ~(1 << 12)));
            }
        } catch (Exception e) { }
    }

    /**
     * Drives bit 14 of MD.
     */
    public void setMDMEnable(boolean enable) {
        try {
            short value = getVariableData("MD");
            if (enable) {
                setUpdatedData("MD", (short) (value | (1 << 14)));
            } else {
                setUpdatedData("MD", (short) (value & ~(1 << 14)));
            }
        } catch (Exception e) { }
    }

    /**
     * Returns the field itself, so edits made by a caller change the pending state directly.
     */
    public ArrayList<DataValue> getNewVariableList(){
        return newVariableList;
    }


    /**
     * Places a two-bit mode in bits 11 and 12 of SF and keeps the other bits. Example: mode 2
     * shifts to 0x1000; with SF at 0x1805 the mask leaves 0x0005, and the result is 0x1005.
     */
    public void trackingFilterDirectionMode(short vehicleSpeedFiltering){
        short data = (short) (vehicleSpeedFiltering << 11);
        short rsData = (short) ((getVariableData("SF") & ~(3 << 11)) | data);
        getInstance().setUpdatedData("SF", rsData);
    }


    /**
     * Packs four octets into two 16-bit registers, high byte first. Example: a first pair of 200
     * and 5 gives 0xC805 in I0, which the short cast stores as a negative number.
     */
    public void cellModemSetServerIP(int ipFirst, int ipSecond, int ipThird, int ipFour){
        short I0 = (short) (ipFirst << 8 | ipSecond);
        short I1 = (short) (ipThird << 8 | ipFour);
        setUpdatedData("I0",  I0);
        setUpdatedData("I1", I1);
    }

    /**
     * The DC310 helpers cast the current radar to DC310Radar, so they expect a DC310, and they act
     * only when the radar reports the feature. This one drives bit 1 of MD (0x02).
     */
    public void trueAvgSpeedEn(boolean enable){
        if (((DC310Radar)RadarManager.getRadar()).isTrueAvgSpedModeSupported()){
            short data = getVariableData("MD");

            if (enable){
                setUpdatedData("MD", (short) (data | 0x02));
            }else {
                setUpdatedData("MD", (short) (data & ~(1 << 1)));
            }
        }
    }

    //Heartbeat
    public boolean getHeartbeatZeroes() {
        // Reads the pending RS value, not the loaded one, so a change made earlier by
        // heartbeatZeros is already visible here.
        return (getVariableData("RS") & (1 << 7)) == (short) (1 << 7);
    }

    public void heartbeatZeros(boolean enable){
        if (((DC310Radar)RadarManager.getRadar()).isHeartbeatZerosSupported()) {
            short data = getVariableData("RS");

            if (enable){
                setUpdatedData("RS", (short) (data | (1 << 7)));
            }else {
                setUpdatedData("RS", (short) (data & ~(1 << 7)));
            }
        }
    }


    /**
     * Bit 8 of RS is set only while bit 7 is set in the pending value, so heartbeatZeros(true)
     * must run first; otherwise this clears bit 8 even when enable is true.
     */
    public void heartbeatSuppressLeadingQ(boolean enable){
        if (((DC310Radar)RadarManager.getRadar()).isHeartbeatLeadingQSupported()){
            short data = getVariableData("RS");

            if (enable && getHeartbeatZeroes()){
                setUpdatedData("RS", (short) (data | (1 << 8 )));
            }else {
                setUpdatedData("RS", (short) (data & ~(1 << 8)));
            }
        }
    }

    /**
     * Drives bit 9 of MD, the same bit that setMultipathRejectMultiPerLane drives.
     */
    public void asciiSpeedOutEn(boolean enable) {
        if (((DC310Radar)RadarManager.getRadar()).isASCIISpeedEventModeSupported()){
            short data = getVariableData("MD");

            if (enable){
                setUpdatedData("MD", (short) (data | (1 << 9)));
            }else {
                setUpdatedData("MD", (short) (data & ~(1 << 9)));
            }
        }
    }


    /**
     * The SpeedLane serial helpers cast the radar to SpeedLaneBxxRadar and act only when it
     * reports RS232/RS485 configuration support. Bit 7 of MD is inverted here: enabling RS232
     * clears it and disabling sets it.
     */
    public void setPriSerialRS232En(boolean enable) {
        if (((SpeedLaneBxxRadar)RadarManager.getRadar()).isSW_RS232RS485CfgSupported()){
            if (enable){
                setUpdatedData("MD", (short) (getVariableData("MD") & ~(1 << 7)));
            }else {
                setUpdatedData("MD", (short) (getVariableData("MD") | (1 << 7)));
            }
        }
    }

    /**
     * Selects full duplex by leaving RS232 through bit 7 of MD, then setting bit 0 of ME. Passing
     * false does nothing, so another mode is chosen by calling that mode's own setter.
     */
    public void setPriSerialRS422FullDuplexEn(boolean enable) {
        if (((SpeedLaneBxxRadar)RadarManager.getRadar()).isSW_RS232RS485CfgSupported()){
            if (enable) {
                setPriSerialRS232En(false);
                setUpdatedData("ME", (short) (getVariableData("ME") | (1 << 0)));
            }
        }
    }

    /**
     * Same as the full-duplex setter, except that it clears bit 0 of ME.
     */
    public void setPriSerialRS485HalfDuplexEn(boolean enable) {
        if (((SpeedLaneBxxRadar)RadarManager.getRadar()).isSW_RS232RS485CfgSupported()){
            if (enable) {
                setPriSerialRS232En(false);
                setUpdatedData("ME", (short) (getVariableData("ME") & ~(1 << 0)));
            }
        }
    }

    /**
     * Drives bit 1 of ME and leaves the mode bits alone.
     */
    public void setPriSerialRS485TermEnable(boolean enable) {
        if (((SpeedLaneBxxRadar)RadarManager.getRadar()).isSW_RS232RS485CfgSupported()){
            if (enable) {
                setUpdatedData("ME", (short) (getVariableData("ME") | (1 << 1)));
            } else {
                setUpdatedData("ME", (short) (getVariableData("ME") & ~(1 << 1)));
            }
        }
    }

    /**
     * The flow-control mask comes from Constants.ME_EN_RS232_FC and is cast to short before it is
     * applied.
     */
    public void setPriSerialRS232FlowControlEnable(boolean enable) {
        if (((SpeedLaneBxxRadar)RadarManager.getRadar()).isSW_RS232RS485CfgSupported()){
            if (enable) {
                setUpdatedData("ME", (short) (getVariableData("ME") | (short) Constants.ME_EN_RS232_FC));
            } else {
                setUpdatedData("ME", (short) (getVariableData("ME") & ~(short) Constants.ME_EN_RS232_FC));
            }
        }
    }

    /**
     * Clears the low seven bits of RS, ORs in the code from baudToRS, then adds the units digit of
     * the old low field. Example: if the old low bits hold 23, the remainder 3 is added to the new
     * code.
     */
    public void setBaudRatePri(int baudPri){
        try {
            short currentPortSetting = getVariableData("RS");
            BaseRadar radar = RadarManager.getRadar();
            setUpdatedData("RS",(short)((short)(((SpeedLaneBxxRadar) radar).baudToRS(baudPri)|(getVariableData("RS") & ~127)) + (short)(((currentPortSetting & 127) % 10))));
        } catch (Exception e){
            // Any failure, including a radar that is not a SpeedLaneBxxRadar, is shown as a long
            // toast with the exception message.
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
