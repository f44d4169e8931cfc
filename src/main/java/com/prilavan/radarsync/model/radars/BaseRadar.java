/*
 * Base class for a connected radar: it copies identity and capability data from a RadarInfo
 * snapshot, and it reads, caches and writes the radar's configuration variables through the shared
 * RadarConfigs singleton. The usual flow is in two steps. First, fillData reads every variable by
 * index, checks that each configured name came back, and copies the values into the cache with
 * their updated flags cleared. Later, writeBackChangedRadarVars gathers the variables flagged as
 * updated, filters them in SmartWriteRadarVars and writes them one by one in saveVarsWithProgress.
 * The SQL query and radar command helpers block the calling thread until the radar answers or the
 * request fails.
 */
package com.prilavan.radarsync.model.radars;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.prilavan.radarsync.R;
import com.prilavan.radarsync.comms.HRPacket;
import com.prilavan.radarsync.controllers.ConfigurationOperations;
import com.prilavan.radarsync.controllers.DR600Operations;
import com.prilavan.radarsync.controllers.SS400Operations;
import com.prilavan.radarsync.helpers.CompletionCallback;
import com.prilavan.radarsync.helpers.GetNewResponseFromQuery;
import com.prilavan.radarsync.helpers.GetNextStepResponseFromQuery;
import com.prilavan.radarsync.helpers.GetVarByIndex;
import com.prilavan.radarsync.helpers.GetVarByIndexReturnValues;
import com.prilavan.radarsync.helpers.GetVarByName;
import com.prilavan.radarsync.helpers.RadarInfoMonitor;
import com.prilavan.radarsync.helpers.ResetRadarViaBinaryCommand;
import com.prilavan.radarsync.helpers.SendRequestAndWaitForResponse;
import com.prilavan.radarsync.helpers.SetStrVarByName;
import com.prilavan.radarsync.helpers.SetVarByName;
import com.prilavan.radarsync.helpers.VariableWriteCallBack;
import com.prilavan.radarsync.messages.GetTemperatureRequest;
import com.prilavan.radarsync.messages.GetVinRequest;
import com.prilavan.radarsync.model.CapMask;
import com.prilavan.radarsync.model.CapTypeEnum;
import com.prilavan.radarsync.model.FlashInfo;
import com.prilavan.radarsync.model.ICachedSettings;
import com.prilavan.radarsync.model.RadarInfo;
import com.prilavan.radarsync.model.RadarType;
import com.prilavan.radarsync.model.UnitsTypeEnum;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.Semaphore;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class BaseRadar implements IRadar, IConvertUnits {

    /**
     * Log tag, taken from the class's simple name.
     */
    private static final String Tag = BaseRadar.class.getSimpleName();

    /**
     * Only names made entirely of uppercase letters and digits pass this pattern, so
     * SmartWriteRadarVars never writes a lowercase name such as "io" or "op".
     */
    private static final String REGEX_PATTERN_A = "^[A-Z0-9]+$";
    /**
     * Matches "K" followed only by digits, such as "K1" or "K12"; SmartWriteRadarVars skips those
     * names.
     */
    private static final String REGEX_PATTERN_B = "^K[0-9]+$";

    public interface UpdateCachedSettingsListener {
        void notifyDone();
    }

    /**
     * Progress states for a data read.
     */
    public enum dataReadStatusEnum {not_started, started, complete, error};
    /**
     * Indexed by getRadarUnitsIndex: index 0 gives "mph", index 1 gives "km/h".
     */
    private static final String[] sRadarUnitsStr = new String[] { "mph", "km/h" };
    /**
     * Distance labels that pair with the speed labels above by the same index: 0 gives "ft", 1
     * gives "m".
     */
    private static final String[] sRangeUnitsStr = new String[] { "ft", "m" };
    /**
     * Holds -1 until the units are first read from the radar's "UN" variable; after that it is
     * cached as 0 or 1.
     */
    protected int mRadarUnitsIndex = -1;
    private boolean mIsBootloader = false;
    private boolean isCachingInProgress = false;

    protected String mTime;
    protected String mSerialId;
    protected FlashInfo mFlashInfo;
    private final long mCap;
    private final long mCapEx0;
    private final int mOptVal;
    protected RadarType mRadarType;
    private final int mFirmwareVerNum;
    private int mRngres;

    /**
     * Shared configuration cache; every instance gets the same object from
     * RadarConfigs.getInstance().
     */
    protected RadarConfigs radarConfig = null;

    public int PingTimeMs;
    public enum RadarCommReqResult { OK, TIMEOUT, NOT_FOUND, IOERR, PROTOCOL_ERR, INVALID_LOGIN, COULD_NOT_PARSE}

    /**
     * Capability bit in mCap; when set, isTempVoltageReadingSupported returns true.
     */
    protected static final int CAP_V12TEMP    = (1<<2);
    /**
     * Capability bit in mCap; when set, isSetBootParSupported returns true and addVariablesToList
     * also registers "bc".
     */
    protected static final int CAP_SETBOOTPAR = (1<<10);
    /**
     * Bit 0 of the extended capability word mCapEx0.
     */
    protected static final int CAPEX0_ERASE_FLASH_ALLOWED = 1;
    /**
     * Capability bit that makes addVariablesToList register "TA".
     */
    public final int CAPS_ASCII_OUT =  (1<<9);
    public final int CAPS_FGAUGE = (1<<10);
    /**
     * Capability bit that makes addVariablesToList register "MD".
     */
    public final int CAPS_DET_OUT = (1<<11);

    /**
     * Copies all identity, capability and version fields out of radarInfo once; later changes to
     * radarInfo do not reach this object.
     */
    protected BaseRadar(@NonNull RadarInfo radarInfo) {

        radarConfig = RadarConfigs.getInstance();

        mRadarType = radarInfo.getRadarType();
        mTime = radarInfo.getTime();
        mSerialId = radarInfo.getSerialId();
        mFlashInfo = radarInfo.getFlashInfo();

        mCap = radarInfo.getCap();
        mCapEx0 = radarInfo.getCapEx0();

        mOptVal = radarInfo.getOptVal();
        mFirmwareVerNum = radarInfo.getFirmwareVerNum();
        mRngres = radarInfo.getmRngres();
    }

    /**
     * Takes the units from the radar held by the SS400Operations singleton, not from this
     * instance; when there is no singleton or no radar it falls back to UnitsTypeEnum.fromInt(0).
     */
    public UnitsTypeEnum getUnitsType(){
        SS400Operations operations = SS400Operations.getInstance();
        if (operations != null) {
            SS400Radar radar = operations.getRadarReference();
            if (radar != null) {
                return UnitsTypeEnum.fromInt(radar.getUnit());
            }
        }
        return  UnitsTypeEnum.fromInt(0);

    }
    /**
     * Same lookup as getUnitsType, but goes through the DR600Operations singleton, with the same
     * fallback to value 0.
     */
    public UnitsTypeEnum getUnitsTypeForDr600(){
        DR600Operations operations = DR600Operations.getInstance();
        if (operations != null) {
            DR600 radar = operations.getRadarReference();
            if (radar != null) {
                return UnitsTypeEnum.fromInt(radar.getUnit());
            }
        }
        return  UnitsTypeEnum.fromInt(0);

    }


    @Override
    @NonNull
    public RadarType getRadarType() {
        return mRadarType;
    }

    @Override
    @Nullable
    public FlashInfo getFlashInfo() {
        return mFlashInfo;
    }

    @Override
    public void setTime(String time) {
        this.mTime = time;
    }

    @Override
    @Nullable
    public String getSerialId() {
        return this.mSerialId;
    }

    @Override
    public long getCap() {
        return mCap;
    }

    @Override
    public long getCapEx0() {
        return mCapEx0;
    }

    @Override
    public int getRngres() {
        return mRngres;
    }

    @Override
    public long getCapMask(@NonNull CapTypeEnum capType) {
        // The mask depends only on the requested capability type and this radar's type enum;
        // CapMask holds the table.
        return CapMask.getInstance().getCapMask(capType, mRadarType.getAsEnum());
    }

    @Override
    public UnitsTypeEnum getUnits() {
        // May trigger a synchronous read of "UN" on first use; see getRadarUnitsIndex.
        return UnitsTypeEnum.fromInt(getRadarUnitsIndex());
    }

    @Override
    public void setUnits(@NonNull UnitsTypeEnum units, @NonNull final CompletionCallback<String> cb) {
        // Passes the enum's integer value on as the units index, so it must be 0 or 1 for the
        // label arrays to stay in range.
        setRadarUnitsIndex(units.getValue(), cb);
    }

    @Override
    public String getUnitsStr() {
        // Takes the label from sRadarUnitsStr at the cached units index.
        return sRadarUnitsStr[getRadarUnitsIndex()];
    }

    @Override
    public String getRangeUnitsStr() {
        // Uses the same index as getUnitsStr, so speed and distance units always switch together.
        return sRangeUnitsStr[getRadarUnitsIndex()];
    }

    public int getOptVal() {
        return this.mOptVal;
    }

    public boolean hasCacheableSettings() {
        // A radar supports cached settings only when its concrete class also implements
        // ICachedSettings.
        return this instanceof ICachedSettings;
    }

    public boolean isCachingInProgress() {
        return this.isCachingInProgress;
    }

    /**
     * Runs synchronously. isCachingInProgress is true only while
     * ICachedSettings.updateCachedSettings runs. After that a local "caching_process_done"
     * broadcast goes out, and the listener, if given, is notified after the broadcast.
     */
    public void updateCachedSettings(@Nullable final UpdateCachedSettingsListener listener, Context context) {

        this.isCachingInProgress = true;
        if (hasCacheableSettings()) ((ICachedSettings) this).updateCachedSettings();
        this.isCachingInProgress = false;

        Intent intent = new Intent("caching_process_done");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

        if (listener != null) listener.notifyDone();
    }

    /* IRadar Implementation */

    @Override
    public int RSToBaud(int rs){
        // The low 7 bits of rs divided by 10 give a code for the baud rate. For example, rs=50
        // gives code 5 and 19200. Code 4, and any code not listed, returns the 115200 default, so
        // rs=40 gives 115200.
        int baud = (rs & 0x7f) / 10;
        int ret = 115200;

        switch(baud){
            case 1: ret = 1200;   break;
            case 2: ret = 2400;   break;
            case 3: ret = 9600;   break;
            case 5: ret = 19200;  break;
            case 7: ret = 57600;  break;
            case 6: ret = 230400; break;
        }

        return ret;
    }

    @Override
    public boolean isBootloader() {
        return mIsBootloader;
    }

    public void setBootLoader(boolean bootLoader) {
        mIsBootloader = bootLoader;
    }

    @Override
    public boolean isSetBootParSupported() {
        // Every bit of CAP_SETBOOTPAR must be set in the capability word.
        return (this.getCap() & CAP_SETBOOTPAR) == CAP_SETBOOTPAR;
    }

    @Override
    public boolean isEraseFlashSupported() {
        return (this.getCapEx0() & CAPEX0_ERASE_FLASH_ALLOWED) != CAPEX0_ERASE_FLASH_ALLOWED;
    }

    @Override
    public boolean setBootloaderStartupParams(byte map, int ack, int tail) {
        return true;
    }

    @Override
    public boolean requiresLogin() {
        return false;
    }

    @Override
    public boolean supportsPhotoCapture() {
        return false;
    }

    @Override
    public int getRadarHwVerNum() {
        return mRadarType.getHwVerNum();
    }

    @Override
    public int getRadarPlatformVerNum() {
        // Divides the hardware version number by 100 and truncates it; for example, 250 gives
        // platform 2.
        return (int) ((float) this.getRadarHwVerNum() / 100.0);
    }

    @Override
    public int getFirmwareVerNum() {
        return this.mFirmwareVerNum;
    }

    @Override
    public int getRadarUnitsIndex() {
        // Lazy load with -1 as the "not read yet" marker. The default of 0 is stored before the
        // read, so a failed read leaves 0 cached and the read is not retried.
        if (mRadarUnitsIndex == -1) {
            mRadarUnitsIndex = 0;
            try {
                // This blocks while "UN" is read from domain 0. Only the low nibble is checked: a
                // value of 1 selects index 1 (km/h, m), and any other value selects 0.
                short un = new GetVarByName("UN", (byte)0).getSynchronous();
                if ((un & 0x000F) == 1)
                    mRadarUnitsIndex = 1;
            } catch (Exception e) {
                Log.e(Tag, "Failed to retrieve units");
            }
        }
        return mRadarUnitsIndex;
    }

    @Override
    public void setRadarUnitsIndex(final int unitsIndex, @NonNull final CompletionCallback<String> cb) {
        // The raw UN value is read so that only the low nibble changes and the other bits are kept.
        final int val;
        try {
            val = new GetVarByName("UN", (byte) 0).getSynchronous();
        } catch (Exception e) {
            cb.onFailed("Failed to set the units");
            return;
        }
        // Keeps the upper 12 bits of UN and puts unitsIndex in the low nibble. For example,
        // UN=0x0120 with unitsIndex 1 gives 0x0121.
        short newVal = (short) ((val & 0xFFF0) | unitsIndex);
        // The cached index changes only once the radar confirms the write, so a failed write
        // leaves the old cached units in place.
        new SetVarByName("UN", newVal, (byte) 0).set(new CompletionCallback() {
            @Override
            public void onCompleted(Object obj) {
                mRadarUnitsIndex = unitsIndex;
                cb.onCompleted("Successfully set the units");
            }

            @Override
            public void onFailed(String message) {
                cb.onFailed("Failed to set the units");
            }
        });
    }
    public boolean isTempVoltageReadingSupported() {
        return ((mCap & CAP_V12TEMP) == CAP_V12TEMP);
    }

    public void getTemperature(@NonNull final CompletionCallback<Intent> cb) {
        // The request goes out and the answer comes back to cb as an Intent tied to
        // "INTENT_HR_TEMPERATURE".
        SendRequestAndWaitForResponse sendRequestAndWaitForResponse = new SendRequestAndWaitForResponse("INTENT_HR_TEMPERATURE", GetTemperatureRequest.packMsg());
        sendRequestAndWaitForResponse.get(cb);
    }

    /**
     * An uncalibrated temperature reads 0x7fff in t0.
     * @return false if t0 is 0x7fff or cannot be read
     */
    public boolean isTemperatureCalibrated() {
        try {
            short t0 = new GetVarByName("t0", (byte) 0).getSynchronous();
            return t0 != 0x7FFF;
        } catch (Exception e) {
            return false;
        }
    }

    public void getVIn(@NonNull final CompletionCallback<Intent> cb) {
        // Same request-and-wait pattern as getTemperature, using the VIN request and the
        // "INTENT_HR_VIN" intent name.
        SendRequestAndWaitForResponse sendRequestAndWaitForResponse = new SendRequestAndWaitForResponse("INTENT_HR_VIN", GetVinRequest.packMsg());
        sendRequestAndWaitForResponse.get(cb);
    }

    public String[] getConfigVarNames()
    {
        // The variable names the configuration cache knows. fillData checks each of them against
        // the radar, and writeBackChangedRadarVars looks through them for changes.
        return radarConfig.getNames();
    }

    /**
     * In/out holder. Before the call it carries the names to read and a value list of the same
     * size; after an index-based read its lists are replaced.
     */
    public static class ReadVarsWithProgressResponse
    {
        List<String> varsToRead;
        List<Short> vals;

        public ReadVarsWithProgressResponse(List<String> varsToRead, List<Short> vals) {
            this.varsToRead = varsToRead;
            this.vals = vals;
        }
    }

    /**
     * Works in two modes. If the first name is not null, each listed name is read and its value
     * stored at the same position in vals, so vals must already hold that many elements. If the
     * first name is null, variables are read by index and both lists in the response are replaced.
     */
    protected boolean ReadVarsWithProgress(ReadVarsWithProgressResponse readVarsWithProgressResponse) {


        if(readVarsWithProgressResponse.varsToRead.get(0) != null) {
            short varVal = 0; int count = 0;
            boolean success = true;
            for(String var: readVarsWithProgressResponse.varsToRead) {
                try {
                    varVal = new GetVarByName(var, (byte)0).getSynchronous();
                } catch (Exception e) {
                    // A timeout ends the whole read at once and returns false, leaving later
                    // positions in vals untouched.
                    if (e.toString().contains("Timed out"))
                        return false;
                    // Any other error records 0 for this variable and marks the read as failed,
                    // but reading goes on with the next name.
                    varVal = 0;
                    success = false;
                }
                readVarsWithProgressResponse.vals.set(count, varVal);
                String varValStr = String.valueOf(varVal);
                count++;
            }
            return success;
        }

        // a null first name means: read every variable by index until the radar reports no more
        List<String> varsToRead = new ArrayList<String>();
        List<Short> vals = new ArrayList<Short>();

        int varIndex = 0;
        boolean success = true;
        // Reads index 0, 1, 2 and so on until a read throws; that exception is the normal end of
        // the list, not an error.
        while(true) {
            try {
                GetVarByIndexReturnValues getVarByIndexReturnValues = new GetVarByIndex(varIndex).getSynchronous();
                varIndex++;

                varsToRead.add(getVarByIndexReturnValues.getVarName());
                vals.add(getVarByIndexReturnValues.getVarValue());
            } catch (Exception e) {
                // The read fails only when not even index 0 could be read; running out after at
                // least one variable counts as success.
                if (varsToRead.size() == 0)
                    success = false;

                readVarsWithProgressResponse.varsToRead = varsToRead;
                readVarsWithProgressResponse.vals = vals;

                break;
            }
        }
        return success;
    }

    /**
     * Holds the numeric names and values read by index, plus string names and values; the index
     * read never fills the string lists and leaves them empty.
     */
    public static class ReadVarsByIndexWithProgressResponse {
        List<String> varsRead;
        List<Short> valsRead;
        List<String> strVarRead;
        List<String> strValsRead;

        public ReadVarsByIndexWithProgressResponse(List<String> varsRead, List<Short> valsRead, List<String> strVarRead, List<String> strValsRead) {
            this.varsRead = varsRead;
            this.valsRead = valsRead;
            this.strVarRead = strVarRead;
            this.strValsRead = strValsRead;
        }
    }

    /**
     * Puts a single null name in the request so that ReadVarsWithProgress reads by index, then
     * copies the resulting lists into the response. If anything throws, the numeric lists are
     * cleared, the string lists are set to null, and the exception is thrown again.
     */
    protected  boolean ReadVarsByIndexWithProgress(ReadVarsByIndexWithProgressResponse readVarsByIndexWithProgressResponse, Context context) {

        try {
            List<String> varsToRead = new ArrayList<String>();
            varsToRead.add(null);
            List<Short> valsRead = new ArrayList<Short>(1);
            readVarsByIndexWithProgressResponse.strVarRead.clear();
            readVarsByIndexWithProgressResponse.strValsRead.clear();

            ReadVarsWithProgressResponse readVarsResult = new ReadVarsWithProgressResponse(varsToRead, valsRead);
            boolean t =  ReadVarsWithProgress(readVarsResult);

            readVarsByIndexWithProgressResponse.varsRead = readVarsResult.varsToRead;
            readVarsByIndexWithProgressResponse.valsRead = readVarsResult.vals;
            return t;
        } catch (Exception e) {
            readVarsByIndexWithProgressResponse.strVarRead = null;
            readVarsByIndexWithProgressResponse.strValsRead = null;
            readVarsByIndexWithProgressResponse.varsRead.clear();
            readVarsByIndexWithProgressResponse.valsRead.clear();
            throw e;
        }
    }

    /**
     * Updates the string value of a cached variable, or adds it with the same flag arguments that
     * setVariableData uses for numeric ones.
     */
    public  void updateOrAddVar(String varName, String value) {
        if (radarConfig.isExist(varName))
            radarConfig.setStrDataPropertyByName(varName, value);
        else
            radarConfig.add(varName, value, true, false, 0);
    }

    /**
     * @return false if error otherwise true
     */

    public boolean fillData(Message progress, Context context) {
        // Reads every variable from the radar, checks that each configured name is there, then
        // loads the values into the cache. The result text goes into progress, and the return
        // value is false on any error.
        String[] varsToRead = getConfigVarNames();
        List<String> varsRead = new ArrayList<>();
        List<Short> valsRead = new ArrayList<>();
        List<String> strVarRead = new ArrayList<>();
        List<String> strValsRead = new ArrayList<>();

        String varNotFound = "";
        try {
            progress.setMessage("");;
            ReadVarsByIndexWithProgressResponse readVarsByIndexWithProgressResponse = new ReadVarsByIndexWithProgressResponse(varsRead, valsRead, strVarRead, strValsRead);
            if (!ReadVarsByIndexWithProgress(readVarsByIndexWithProgressResponse, context)) {
                progress.setMessage(context.getString(R.string.error_reading_vars_from_radar));
                return false;
            }

            for(String var: varsToRead) {
                varNotFound = var;
                // A missing name stops the read only while the default Bluetooth adapter is
                // enabled; with it disabled, missing names are skipped.
                if (!readVarsByIndexWithProgressResponse.varsRead.contains(var) && BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                    //TODO: remove bluetooth dependency from the library
                    if(!readVarsByIndexWithProgressResponse.strVarRead.contains(var)) {
                        progress.setMessage(context.getString(R.string.variable_not_found_in_radar_contact_hr) + var);
                        return false;
                    }
                }
            }
            varNotFound = "";

            // varsRead and valsRead are parallel lists, so name i takes value i. The updated flag
            // is cleared so that freshly read values are not written back by
            // writeBackChangedRadarVars.
            for(int i = 0; i < readVarsByIndexWithProgressResponse.varsRead.size(); i++) {
                setVariableData(readVarsByIndexWithProgressResponse.varsRead.get(i),readVarsByIndexWithProgressResponse.valsRead.get(i));
                radarConfig.setUpdatedPropertyByName(readVarsByIndexWithProgressResponse.varsRead.get(i), false);
            }

            // This check guards against the null string lists that ReadVarsByIndexWithProgress
            // leaves when it fails.
            if (readVarsByIndexWithProgressResponse.strValsRead != null) {
                for(int i = 0; i < readVarsByIndexWithProgressResponse.strVarRead.size(); i++) {
                    updateOrAddVar(readVarsByIndexWithProgressResponse.strVarRead.get(i), readVarsByIndexWithProgressResponse.strValsRead.get(i));
                    radarConfig.setUpdatedPropertyByName(readVarsByIndexWithProgressResponse.strVarRead.get(i), false);
                }
            }

        } catch (Exception e) {
            // Keeps any message already set earlier and only fills in the generic read error when
            // the message is still empty.
            if (progress.getMessage().equals(""))
                progress.setMessage(context.getString(R.string.error_reading_vars_from_radar));
            boolean statusOk = false;

            // varNotFound is non-empty only when the exception came from the name check loop, so
            // the name of the variable being checked is added to the message.
            if (!varNotFound.equals("")) {
                progress.appendMessage(context.getString(R.string.var_with_name, varNotFound));
            }

            return statusOk;
        }

        return true;
    }



    @NonNull
    @Override
    public boolean queryRadarSQL(@NonNull String sql, byte sqlFlags, @NonNull QueryRadarSqlResponse queryRadarSqlResponse, final int seqNo) {
        if (seqNo == 0)
            return  queryRadarSQLNew(sql, sqlFlags, queryRadarSqlResponse);
        else
            return QueryRadarSQLStep(queryRadarSqlResponse, seqNo);

    }

    /**
     * Runs the query on a new single-thread executor and blocks on future.get() until it finishes.
     * On success the radar's reply is in queryRadarSqlResponse.response; any exception, including
     * one from the task, returns false.
     */
    public boolean queryRadarSQLNew(@NonNull String sql, byte sqlFlags, @NonNull QueryRadarSqlResponse queryRadarSqlResponse) {
        try {
            NewResponseRunnable newResponseRunnable = new NewResponseRunnable(queryRadarSqlResponse, sql, sqlFlags);
            ExecutorService executorService = Executors.newSingleThreadExecutor();
            Future<Boolean> future = executorService.submit(newResponseRunnable);
            return (boolean) future.get();

        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Same blocking executor pattern as queryRadarSQLNew, but asks the radar for the result part
     * with the given sequence number.
     */
    public boolean QueryRadarSQLStep(@NonNull QueryRadarSqlResponse queryRadarSqlResponse, final int seqNo) {
        try {
            StepResponseRunnable stepResponseRunnable = new StepResponseRunnable(queryRadarSqlResponse, seqNo);
            ExecutorService executorService = Executors.newSingleThreadExecutor();
            Future<Boolean> future = executorService.submit(stepResponseRunnable);
            return (boolean) future.get();
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean flushIncomingPackets() {
        HRPacket packet = HRPacket.getInstance();
        // HRPacket.flushPackets does the work, with 7000 as its argument.
        return packet.flushPackets(7000);
    }

    /**
     * Output holder: the query tasks write the raw reply bytes into response. isSuccess is only
     * set by the constructor.
     */
    public static class QueryRadarSqlResponse {
        public byte[] response;
        public boolean isSuccess;
        public QueryRadarSqlResponse(byte[] response, boolean isSuccess) {
            this.response = response;
            this.isSuccess = isSuccess;
        }

        public byte[] getResponse() { return response; }
    }

    /**
     * Task used by queryRadarSQLNew. It sends the query string and flags, stores the reply bytes
     * in the shared response holder, and returns false after printing the stack trace on failure.
     */
    public static class NewResponseRunnable implements Callable<Boolean> {
        QueryRadarSqlResponse queryRadarSqlResponse;
        String query;
        byte flags;

        public NewResponseRunnable(QueryRadarSqlResponse queryRadarSqlResponse, String query, byte flags) {
            this.queryRadarSqlResponse = queryRadarSqlResponse;
            this.query = query;
            this.flags = flags;
        }

        @Override
        public Boolean call() {
            try {
                GetNewResponseFromQuery newResponseFromQuery= new GetNewResponseFromQuery(query, flags);
                queryRadarSqlResponse.response = newResponseFromQuery.getSynchronous();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

            return true;
        }
    }

    /**
     * Task used by QueryRadarSQLStep. It asks for the result part numbered seqNo and stores it in
     * the shared response holder.
     */
    public static class StepResponseRunnable implements Callable<Boolean> {
        QueryRadarSqlResponse queryRadarSqlResponse;
        int seqNo;

        public StepResponseRunnable(QueryRadarSqlResponse queryRadarSqlResponse, int seqNo) {
            this.queryRadarSqlResponse = queryRadarSqlResponse;
            this.seqNo = seqNo;
        }

        @Override
        public Boolean call() {
            try {
                GetNextStepResponseFromQuery getNextStepResponseFromQuery= new GetNextStepResponseFromQuery(seqNo);
                queryRadarSqlResponse.response = getNextStepResponseFromQuery.getSynchronous();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

            return true;
        }
    }

    /**
     * Mutable text holder that lets fillData return its error message alongside its boolean
     * result.
     */
    public static class Message {
        String message;
        public Message(String message) { this.message = message; }
        public void setMessage(String message) { this.message = message; }
        public void appendMessage(String message) { this.message = this.message + message; }
        public String getMessage() { return message; }
    }

    /**
     * Updates the cached variable with the setData flag set to true, or registers it with the same
     * flag arguments that updateOrAddVar uses for string variables.
     */
    public void setVariableData(String varName, short varData) {
        if (radarConfig.isExist(varName))
            radarConfig.getDataValueObjectFromName(varName).setData(varData,true);
        else
            radarConfig.add(varName, varData, true, false, 0);
    }

    /**
     * Reads only from the cache, never from the radar; names that are not registered throw instead
     * of returning a default.
     */
    public short getVariableData(String varName) throws Exception {
        if(radarConfig.isExist(varName))
            return radarConfig.getDataValueObjectFromName(varName).getData();

        throw  new Exception("Var does not exist. Cannot read it's value. Var=" + varName);
    }

    /**
     * String form of a cached variable; like getVariableData, it throws when the name is not
     * registered.
     */
    public String getVariableStringData(String varName) throws Exception {
        if(radarConfig.isExist(varName))
            return radarConfig.getDataValueObjectFromName(varName).getString();

        throw  new Exception("Var does not exist. Cannot read it's value. Var=" + varName);
    }

    /**
     * Registers the common variables, all starting at 0. "bc", "TA" and "MD" are added only when
     * their capability bits are set in mCap.
     */
    public void addVariablesToList() {
        radarConfig.add("L1", (short) 0, true, false);
        radarConfig.add("L2", (short) 0, true, false);
        radarConfig.add("L3", (short) 0, true, false);
        radarConfig.add("L4", (short) 0, true, false);
        radarConfig.add("L5", (short) 0, true, false);
        radarConfig.add("L6", (short) 0, true, false);

        radarConfig.add("M1", (short) 0, true, false);
        radarConfig.add("M2", (short) 0, true, false);
        radarConfig.add("M3", (short) 0, true, false);
        radarConfig.add("M4", (short) 0, true, false);
        radarConfig.add("M5", (short) 0, true, false);
        radarConfig.add("M6", (short) 0, true, false);

        radarConfig.add("AH", (short) 0, true, false);
        radarConfig.add("TC", (short) 0, true, false);
        radarConfig.add("ST", (short) 0, true, false);
        radarConfig.add("SF", (short) 0, true, true);
        radarConfig.add("MO", (short) 0, true, true);
        radarConfig.add("io", (short) 0, false, false);
        radarConfig.add("op", (short) 0, false, false);
        radarConfig.add("RS", (short) 0, true, true);
        if ((this.getCap() & CAP_SETBOOTPAR) == CAP_SETBOOTPAR)
            radarConfig.add("bc", (short) 0, false, false);
        if ((this.getCap() & CAPS_ASCII_OUT) == CAPS_ASCII_OUT)
            radarConfig.add("TA", (short) 0, true, false);
        if ((this.getCap() & CAPS_DET_OUT) == CAPS_DET_OUT)
            radarConfig.add("MD", (short) 0, true, false);
    }
    /**
     * Registers the variable set for SS400 radars; "MO", "op", "RS" and "MD" are also in
     * addVariablesToList, in some cases with different flag arguments.
     */
    public void addSS400Variables() {
        radarConfig.add("HT", (short) 0, true, false);
        radarConfig.add("IO", (short) 0, true, false);
        radarConfig.add("MO", (short) 0, true, false);
        radarConfig.add("an", (short) 0, false, false);
        radarConfig.add("op", (short) 0, false, false);
        radarConfig.add("SH", (short) 0, true, false);
        radarConfig.add("RS", (short) 0, true, true);
        radarConfig.add("MD", (short) 0, true, true);
    }

    public RadarConfigs GetAllConfig() {
        return radarConfig;
    }

    // returns true when changed vars were handed to SmartWriteRadarVars
    public boolean writeBackChangedRadarVars(VariableWriteCallBack variableWriteCallBack) {
        // The semaphore starts with one permit. It is taken once before the write, and
        // SmartWriteRadarVars releases it on every path. The second acquire below therefore waits
        // until that release, and the final release leaves the semaphore as it started.
        Semaphore semaphore = new Semaphore(1);

        List<String> saveVars = new ArrayList<String>();
        List<Short> saveVals = new ArrayList<Short>();
        List<String> saveStrVars = new ArrayList<String>();
        List<String> saveStrVals = new ArrayList<String>();

        RadarConfigs radarVars = this.GetAllConfig();
        String[] connectedRadarVars = getConfigVarNames();
        // Only names known to the cache are checked. Numeric and string variables go into separate
        // parallel lists, and each value is taken as it is cached now.
        for (String var : connectedRadarVars) {
            if (radarVars.getDataValueObjectFromName(var).isUpdated()) {
                if (!radarVars.getDataValueObjectFromName(var).isStrVar()) {
                    saveVars.add(var);
                    saveVals.add(radarVars.getDataValueObjectFromName(var).getData());
                }
                else {
                    saveStrVars.add(var);
                    saveStrVals.add(radarVars.getDataValueObjectFromName(var).getString());
                }
            }
        }

        boolean restartRequired = radarVars.isRestartRequired();

        // With changes, SmartWriteRadarVars reports to the callback. Without changes, or if the
        // thread is interrupted, onCompleted is called here with a null text and the method
        // returns false.
        if (saveVars.size() != 0 || saveStrVars.size() != 0) {
            try {
                semaphore.acquire();
                String progressText = null;
                SmartWriteRadarVars(saveVars, saveVals, saveStrVars, saveStrVals, restartRequired, progressText, variableWriteCallBack, semaphore);
                semaphore.acquire();
                semaphore.release();
                return  true;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        variableWriteCallBack.onCompleted(restartRequired, null);
        return false;
    }

    /**
     * Filters the numeric variables to write, writes them with the string ones, then reports to
     * the callback. The semaphore is released on every path: on success, on an empty filtered
     * list, and on a write failure.
     */
    public void SmartWriteRadarVars(List<String> vars, List<Short> vals, List<String> strVar, List<String> strVal, boolean restartRequired, String progressText, VariableWriteCallBack variableWriteCallBack, Semaphore semaphore) {

        final List<String> saveVars = new ArrayList<String>();
        final List<Short> saveVals = new ArrayList<Short>();

        try {
            for (String var : vars) {
                Pattern pattern = Pattern.compile(REGEX_PATTERN_A);
                Matcher matcher = pattern.matcher(var);

                Pattern pattern_k = Pattern.compile(REGEX_PATTERN_B);
                Matcher matcher_k = pattern_k.matcher(var);

                // A name is kept only if it is all uppercase letters and digits, is not K followed
                // by digits, and is not "KY". For example, "MO" is kept, while "io", "K1" and "KY"
                // are dropped.
                if (matcher.matches() && !matcher_k.matches() && var.compareTo("KY") != 0) {
                    saveVars.add(var);
                    // The value is looked up by the name's first position in vars, so when a name
                    // appears twice, both entries take the first value.
                    Short val = vals.get(vars.indexOf(var));
                    saveVals.add(val);
                }
            }

            // If filtering removed every numeric name and there are no string variables, the
            // exception below reaches onFailed with its message instead of a silent success.
            if (saveVars.size() == 0 && strVar.size() == 0) {
                semaphore.release();
                throw new Exception("Not saving any vars in SmartWriteRadarVars. Please email this to Example Vendor (support@vendor.example)");
            }

            final ErrorVars errorVars = new ErrorVars("");
            // Here false means a write failed for a reason that was not collected; names that were
            // collected still return true.
            if (!saveVarsWithProgress(saveVars, saveVals, strVar, strVal, errorVars)) {
                semaphore.release();
                throw new Exception("Error in saving all variables to radar. " + "Could not save:" + errorVars.errVars);
            }

            // After a successful write the callback is told, all updated flags are cleared in the
            // shared RadarConfigs, and ConfigurationOperations rebuilds its variable list, in that
            // order.
            if (variableWriteCallBack != null) {
                variableWriteCallBack.onCompleted(restartRequired, progressText);
                RadarConfigs.getInstance().resetUpdatedProperty();
                // reset the caches
                ConfigurationOperations configurationOperations = ConfigurationOperations.getInstance();
                configurationOperations.initialiseNewVariableList();
            }

            semaphore.release();
        } catch (Exception e) {
            if (variableWriteCallBack != null) {
                variableWriteCallBack.onFailed(e.getMessage());
            }
            semaphore.release();
        }
    }

    /**
     * Mutable holder that saveVarsWithProgress fills with the names of variables that could not be
     * set, separated by spaces.
     */
    public static class ErrorVars {
        String errVars;
        public ErrorVars(String errVars) { this.errVars = errVars; }
    }

    /**
     * Writes the numeric variables with domain 0, then the string variables with domain 3,
     * synchronously and in list order. Values are matched to names by position, so each value list
     * must be at least as long as its name list.
     */
    protected boolean saveVarsWithProgress(List<String> saveVars, List<Short> saveVals, List<String> strVar, List<String> strVal, ErrorVars errVars) {

        StringBuilder errVarsStr = new StringBuilder();
        errVars.errVars = "";
        int count = 0;


        for (String var: saveVars) {
            int index = count++;
            short varVal = saveVals.get(index);

            try {
                new SetVarByName(var, varVal, (byte)0).setSynchronous();
            } catch (Exception e) {
                // Writes the radar refuses with this message are collected and the loop goes on;
                // any other failure stops the whole save and returns false.
                if (e.toString().contains("Unexpected variable name/domain received")) {
                    errVarsStr.append(var).append(" ");
                } else {
                    return false;
                }
            }
        }

        // A null string list is allowed and skips the string writes.
        if (strVar != null) {
            count = 0;
            for (String var : strVar) {
                int index = count++;
                String valStr = strVal.get(index);
                try {
                    new SetStrVarByName(var, valStr, (byte)3).setSynchronous();
                }
                catch (Exception e) {
                    // String writes that fail with "Error while setting" are collected in the same
                    // way; any other failure ends the save.
                    if (e.toString().contains("Error while setting")) {
                        errVarsStr.append(var).append(" ");
                    } else {
                        return false;
                    }
                }
            }
        }
        // Only reached when no write aborted, so the collected names are copied to errVars on this
        // path alone.
        errVars.errVars = errVarsStr.toString();
        return true;
    }

    public boolean resetRadarViaBinaryCmd() {
        try {
            ResetRadarViaBinaryCommand resetRadarViaBinaryCommand = new ResetRadarViaBinaryCommand();
            // Blocks until the reset command reports its result; an exception is logged and the
            // method returns false.
            return resetRadarViaBinaryCommand.getSynchronous();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public int[] supportedBaudRates()
    {
        // Each entry pairs a baud rate with the lowest firmware version that supports it.
        int [][] baudRates =  getSupportedBaudRateList();

        int[] ret = new int[(baudRates.length * 2) / 2];
        // The global firmware version from RadarInfoMonitor is used, not mFirmwareVerNum, and only
        // its last four decimal digits are compared.
        int firmwareVersion = RadarInfoMonitor.getInstance().getRadarFirmwareVersionNumber();
        for (int i = 0; i < (baudRates.length * 2) / 2; i++)
        {
            int[] baudValueVersionPair = baudRates[i];
            // A rate whose minimum version is above that value keeps the default 0 in its slot, so
            // the result always has as many entries as the list, with zeros for unsupported rates.
            if(baudValueVersionPair[1] <= (firmwareVersion %10000))
            {
                ret[i] = baudValueVersionPair[0];
            }
        }

        return ret;
    }

    /**
     * Override this to change the list of supported baud rates.
     * Contains:
     *  Baud Rate
     *  Minimum firmware version supporting the baud rate metric
     * @return The supported baud rates with their minimum supported version
     */
    protected int[][] getSupportedBaudRateList()
    {
        // Base list: every rate needs version 0 or higher, so all four are always supported.
        return new int[][]{{1200, 0},{2400, 0},{9600,0},{115200,0}};
    }

    public int baudToRS(int baudRate) throws Exception {
        // The reverse of RSToBaud for the listed rates. For example, 115200 gives 40, which
        // RSToBaud turns back into 115200 through its default case.
        switch(baudRate){
            case 1200:    return 10;
            case 2400:    return 20;
            case 9600:    return 30;
            case 115200:  return 40;
            case 19200:   return 50;
            case 57600:   return 70;
            case 230400:  return 60;
        }
        // Any rate not in the table is rejected instead of mapped to a default.
        throw new Exception ("Unsupported baud rate:" + baudRate);
    }

    public int getBaudRatePRI() throws Exception {
        int  rate = 0;
        try {
           // Decodes the cached "RS" value, not a fresh read; an RS variable that is not
           // registered turns into an Exception that carries the original's text.
           rate = RSToBaud(this.getVariableData("RS")) ;
        } catch (Exception e)
        {
            throw new Exception(e.toString());
        }
        return rate;
    }

    @Override
    public int getPortNum(){
        // Always port 0 here.
        return 0;
    }

    @Override
    public boolean isStatsEn() {
        return false;
    }

    @Override
    public boolean isUpgradeSupported() {
        // Always true here.
        return  true;
    }

    @Override
    public int getReadTimeout() {
        // Always 1000 here.
        return 1000;
    }
}
