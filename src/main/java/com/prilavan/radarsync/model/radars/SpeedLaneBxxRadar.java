/*
 * Models one family of SpeedLane streaming radars by turning the device's capability word and its
 * packed short configuration variables into yes/no answers, lane objects and carrier or
 * serial-port modes. addVariablesToList registers config variables in the shared radarConfig cache
 * according to the capability bits, and the getters later check that registration with isExist
 * before reading. Each lane's start and end distances are packed into one short, low byte then
 * high byte, and per-lane directions are bits of LD. Writes either go straight to the radar
 * through SetVarByName and update the cache once it confirms, or change only the cache and are
 * sent in one batch by writeBackChangedRadarVars.
 */
package com.prilavan.radarsync.model.radars;

import android.content.Context;
import android.util.Log;

import com.prilavan.radarsync.CarrierSelectionEnum;
import com.prilavan.radarsync.comms.Constants;
import com.prilavan.radarsync.controllers.ConfigurationOperations;
import com.prilavan.radarsync.helpers.CompletionCallback;
import com.prilavan.radarsync.helpers.SetVarByName;
import com.prilavan.radarsync.helpers.VariableWriteCallBack;
import com.prilavan.radarsync.model.CameraOptions;
import com.prilavan.radarsync.model.ICachedSettings;
import com.prilavan.radarsync.model.LaneDefinition;
import com.prilavan.radarsync.model.LaneDirectionEnum;
import com.prilavan.radarsync.model.RadarInfo;
import com.prilavan.radarsync.model.RadarTypeEnum;
import com.prilavan.radarsync.model.UnitsTypeEnum;
import com.prilavan.radarsync.model.targets.SpeedLanePreformedQueries;
import com.prilavan.radarsync.model.targets.SpeedLaneSchema;

import java.util.Collection;
import java.util.List;

/**
 * Radar model whose lane count, cycle interval and units are refreshed by updateCachedSettings,
 * and whose feature getters derive their answers from getCap() bits and cached variables.
 */
public class SpeedLaneBxxRadar extends BaseStreamingRadar implements ICachedSettings
{
    /**
     * Bit masks tested against the long from getCap(). Masks above bit 31 must be long:
     * CAPS_LIMIT_ETH_10M is bit 42 and CAPS_NTP is bit 33. The int masks widen to long when ANDed
     * with getCap().
     */
    private static final long CAPS_LIMIT_ETH_10M              = 0x40000000000L;
    /**
     * Bits of the ME variable; ME itself is registered here only for the SPEEDLANEPROB05 type.
     */
    private static final long ME_LIMIT_ETH_TO_10M             = 0x0200;
    private static final long ME_ENABLE_NTP_SYNC              = 0x0080;
    public final long         CAPS_NTP                        = 0x200000000L;
    public final int          CAPS_CELL_MODEM                 = 0x100000;
    private final long        CAPS_LTE910CFV15                = 0x100000000L;
    private final long        CAPS_LTE910CFV20                = 0x2000000000L;
    private final long        OP_GPS_LTE910CFV20              = 1 << 14;
    public final int          CAPS_RTMS                       = 0x2000000;
    public final int          CAPS_DATASCALE                  = 0x4000000;
    public final int          CAPS_CUST_ID                    = 0x8000000;
    private final int         CAPS_LOGIN_REQ                  = 0x40000;
    private final int         CAPS_AVG_MV                     = 0x80000;
    public final int          CAPS_SERVER                     = 0x200000;
    public final int          CAPS_CALL_IVL                   = 0x800000;
    /**
     * MD flag bits read and toggled by the multipath getters and setters further down.
     */
    private static final int  MD_MULTIPATH_REJECT_MULTIPERLANE_FLAG = 0x200; // multi vehicles in Gate
    private static final int  MD_MULTIPATH_REJECT_OUTSIDELANE_FLAG = 0x400; // vehicles outside of lane
    private static final int  MD_MULTIPATH_REJECT_WRONGDIR_FLAG  = 0x100; // vehicle in wrong direction
    private final int         MD_MDM_ENABLE                   = 0x4000; // enable internal modem MD[14]
    private final int         MD_MDM_AUTO_OFF                 = 0x2000; // enable modem auto off MD[13]
    private final int         MD_PPP_DEBUG_FLAG               = 0x1000; // enable PPP packet dump MD[12]
    /**
     * Default packet spacing of 2.2 milliseconds, returned by getDefaultPacketIntervalSecs.
     */
    private static final double PACKET_INTERVAL_SEC           = 0.0022;
    private final int         MDM_FW_SWITCH_ATT               = 0;
    /**
     * Bits 4 and 5 of ME hold the carrier selection, so the masked value is one of 0x00, 0x10,
     * 0x20 or 0x30; carrierSelectionMode maps each one to an enum value.
     */
    private final int         MDM_FW_SWITCH_MASK              = 3 << 4; // mask for modem FW switch modes
    private final int         MDM_FW_SWITCH_VERIZON           = 1 << 4;
    private final int         MDM_FW_SWITCH_TMOBILE           = 2 << 4;
    private final int         MDM_FW_SWITCH_TELESTRA          = 3 << 4;
    
    /**
     * Bits of the RC variable. The two-bit class field under RTMS_CLASS_MASK (0x06) selects 2, 4
     * or 6 classes, and the remaining bits are independent on/off flags.
     */
    public final short        RTMS_ENABLE 		              = 0x0001;
    public final short        RTMS_CLASS_2                    = 0x0000;
    public final short        RTMS_CLASS_4                    = 0x0002;
    public final short        RTMS_CLASS_6                    = 0x0004;
    public final short        RTMS_CLASS_MASK                 = 0x0006;
    public final short 		  RTMS_SEND_GAP   		          = 0x0008;
    public final short		  RTMS_SEND_HDWY  	              = 0x0010;
    public final short 		  RTMS_SEND_SPD85 	              = 0x0020;
    public final short 		  RTMS_DEBUG      	              = 0x0040;
    public final short 		  RTMS_SEND_TIMESTAMP             = 0x0080;
    
    /**
     * -1 marks the value as not yet refreshed; getCycleInterval overwrites it each time it is
     * called.
     */
    private int               mCycleInterval                  = -1;
    /**
     * Static, so it is shared by every instance and holds whatever value the last
     * updateCachedSettings call set. It stays 0 until that first call, and until then getMaxLanes
     * returns 0 and the lane loops do nothing.
     */
    private static int        MAX_LANES;

    @Override
    public void updateCachedSettings() {
        // The caches are reset first, and MAX_LANES is set before getLaneDefinitions runs because
        // getMaxLanes is its loop bound. The values returned by the three refresh calls are
        // discarded; only getCycleInterval and getLaneDefinitions store state.
        mCycleInterval = -1;
        mRadarUnitsIndex = -1;
        if (is12LaneSupported()) {
            MAX_LANES = 12;
        } else {
            MAX_LANES = 8;
        }
        getRadarUnitsIndex();
        getCycleInterval();
        getLaneDefinitions();
    }
    
    
    /**
     * One static array shared by every instance. getCameraOptions returns it directly without
     * copying, so any change to its elements is seen by all callers.
     */
    private static CameraOptions[] sCameraOptions = new CameraOptions[]{
        new CameraOptions(0x0080, 17, "Preview"),
        new CameraOptions(0x0036, 0,  "Normal"),
        new CameraOptions(0x0001, 1,  "Fine"),
        new CameraOptions(0x0001, 2,  "Super Fine")
    };
    
    
    @Override
    public CameraOptions[] getCameraOptions(){
        return sCameraOptions;
    }
    
    private static final String TAG       = SpeedLaneBxxRadar.class.getSimpleName();
    
    public SpeedLaneBxxRadar(RadarInfo radarInfo) {
        super(radarInfo);
    }
    
    @Override
    public boolean requiresLogin() {
        // The BIKETRACKB06 type never asks for a login. Other types need one only when capability
        // bit 0x40000 is set.
        if(mRadarType.getAsEnum() == RadarTypeEnum.BIKETRACKB06)
            return false;
        
        return (getCap() & CAPS_LOGIN_REQ) > 0;
    }
    
    @Override
    public int getCycleInterval() {
             
            // Falls back to 6 when DM cannot be read, because the exception is swallowed after
            // this default has been stored.
            mCycleInterval = 6;
             
            try{mCycleInterval = getVariableData("DM");}catch(Exception e){}  
            return mCycleInterval;
    }
     
    @Override
    public int getMaxLanes() { return MAX_LANES; }
    
    @Override
    public void impSetLaneDirection(final int laneNum, final LaneDirectionEnum dir) {
        try {
            // LD holds one direction bit per lane, and bit i is lane i. A set bit means
            // DIRECTION_RIGHT. Example: with old LD 0x0001, setting lane 2 to RIGHT gives 0x0005,
            // and setting lane 0 to LEFT gives 0x0000.
            short varLdOld = getVariableData("LD");
            final short finalValLD = (short) (dir == LaneDirectionEnum.DIRECTION_RIGHT ? (short) (varLdOld | (1 << laneNum)) : (short) (varLdOld & ~(1 << laneNum)));
            // The write goes to the radar asynchronously. The cached LD changes only in
            // onCompleted, so after a failure the cache still holds the old value. The caller gets
            // no result back; the outcome is only logged.
            new SetVarByName("LD",finalValLD, (byte)0).set(new CompletionCallback() {
                @Override
                public void onCompleted(Object data) {
                        radarConfig.getDataValueObjectFromName("LD").setData(finalValLD, true);
                        radarConfig.getDataValueObjectFromName("LD").setIsUpdated(false);
                        Log.d(TAG, "Successfully set the lane direction");
                }

                @Override
                public void onFailed(String reason) {
                    Log.e(TAG, "Failed to set the lane direction");
                }
            });

        } catch(Exception e) {
            Log.e(TAG, "Failed to set the lane direction");
        }
    }
    
    @Override
    public boolean ReadVarsByIndexWithProgress(final ReadVarsByIndexWithProgressResponse response,Context inContext) {
    	// Reads the current configuration through SpeedLanePreformedQueries. It returns false if
    	// that read throws or yields no entries; otherwise it fills the response lists and returns
    	// true.
    	SpeedLanePreformedQueries speedLaneQueries = new SpeedLanePreformedQueries();    	
    	try {
    		speedLaneQueries.ReadCurrentConfig(inContext);
    	}catch(Exception e){
    		Log.e(TAG,"ReadVarsByIndexWithProgress: exception " + e);
    		return false;
    	}
    	
    	SpeedLaneSchema.SpeedLaneConfig[] speedLaneConfigVars = speedLaneQueries.getSpeedLaneConfigVars();
    	
    	if(speedLaneConfigVars.length == 0)
    		return false;
    	
    	for(SpeedLaneSchema.SpeedLaneConfig tempVal : speedLaneConfigVars){
    		//short
    		if (tempVal._name.length() == 2){
    			response.varsRead.add(tempVal._name);
    			short tempShort = (short) Integer.parseInt(tempVal._value);
    			response.valsRead.add(tempShort);
    		}else{
    			//string
    			response.strVarRead.add(tempVal._name);
    			response.strValsRead.add(tempVal._value);
    		}
    	}
    	return true;
    }
    
    
    /**
     * The literal 0x200000 equals CAPS_SERVER, so static DNS and the HR server are tied to the
     * same capability bit.
     */
    public boolean isStaticDNSSupported(){
    	return ((0x200000 & getCap()) == CAPS_SERVER);
    }
    
    public boolean isHRServerSupported(){
        return ((0x200000 & getCap()) == CAPS_SERVER);
    }
    
    /**
     * The literals in these checks equal the named masks they are compared with: 0x100000 is
     * CAPS_CELL_MODEM, 0x800000 is CAPS_CALL_IVL and 0x2000000 is CAPS_RTMS.
     */
    public boolean isModemSupported(){
    	return ((0x100000 & getCap()) == CAPS_CELL_MODEM);
    }
    
    public boolean isModemEnableSupported(){
    	return ((0x800000 & getCap()) == CAPS_CALL_IVL);
    }
    
    public boolean isEthernetLimitTo10MbpsSupported(){
    	return ((CAPS_LIMIT_ETH_10M & getCap()) == CAPS_LIMIT_ETH_10M);
    }
    
    /**
     * Returns false whenever the capability bit is absent, whatever ME holds. Otherwise it reads
     * bit 0x0200 of the cached ME.
     */
    public boolean isEthernetLimitTo10Mbps(){
    	if(!isEthernetLimitTo10MbpsSupported()) 
    		  return false;
    	
        return ((radarConfig.getDataValueObjectFromName("ME").getData() & ME_LIMIT_ETH_TO_10M) == ME_LIMIT_ETH_TO_10M);
    }
    
    /**
     * Reads bit 0x0080 of the cached ME, but only when the NTP capability bit is present.
     */
    public boolean NTPSyncEnabled(){
    	if(!IsNTPServerAddressSupported()) 
  		  return false;
    	
    	return ((radarConfig.getDataValueObjectFromName("ME").getData() & ME_ENABLE_NTP_SYNC) == ME_ENABLE_NTP_SYNC);
    }
    
    /**
     * Returns the ME value with the NTP bit set, taken from the ConfigurationOperations singleton,
     * without writing anything. Example: ME 0x0201 gives 0x0281. The disable variant below clears
     * the same bit, so 0x0281 gives 0x0201.
     */
    public short getNTPSyncEnableValue(){
    	short varME = ConfigurationOperations.getInstance().getVariableData("ME");
    	return (short)(varME | ME_ENABLE_NTP_SYNC);
    }
    
    public short getNTPSyncDisableValue(){
    	short varME = ConfigurationOperations.getInstance().getVariableData("ME");
    	return (short)(varME & ~ME_ENABLE_NTP_SYNC);
    }
    
    public String getNTPServerAddress(){
    	return radarConfig.getDataValueObjectFromName("ntpserver").getString();
    }
    
    public boolean isModemAutoOffSupported(){
    	return ((0x800000 & getCap()) == CAPS_CALL_IVL);
    }
    
    public boolean isCallIntervalSupported(){
        return ((0x800000 & getCap()) == CAPS_CALL_IVL);
    }
    
    public boolean isRtmsSupported(){
    	return ((0x2000000 & getCap()) == CAPS_RTMS);
    }
    
    public boolean isDataScaleSupported(){
    	return ((this.CAPS_DATASCALE & getCap()) == CAPS_DATASCALE);
    }
    
    public boolean isCustomerIdSupported(){
    	return ((this.CAPS_CUST_ID & getCap()) == CAPS_CUST_ID);
    }
    
    public boolean IsNTPServerAddressSupported(){
    	return ((this.CAPS_NTP & getCap()) == CAPS_NTP);	
    }
    
    /**
     * Needs both the LTE910CFV15 bit and the cell-modem bit. The world-wide variant below needs
     * the LTE910CFV20 bit and the cell-modem bit.
     */
    public boolean is4GModemSupported(){
        return ((this.CAPS_LTE910CFV15 & getCap()) == CAPS_LTE910CFV15 && (this.CAPS_CELL_MODEM & getCap()) == CAPS_CELL_MODEM);
        
    }
    
    public boolean is4GWorldWideModemSupported(){
        return ((this.CAPS_LTE910CFV20 & getCap()) == CAPS_LTE910CFV20 && ( this.CAPS_CELL_MODEM & getCap()) == CAPS_CELL_MODEM );   
        
    }
    
    /**
     * Either LTE capability bit is enough on its own; the cell-modem bit is not checked here.
     */
    public boolean IsCarrierSelectionSupported(){
    	return ((CAPS_LTE910CFV15 & getCap()) == CAPS_LTE910CFV15 || (this.CAPS_LTE910CFV20 & getCap()) == CAPS_LTE910CFV20);	
    }
    
    @Override
    public void addVariablesToList(){
    	// The superclass variables are registered first. After that, each group here is added only
    	// when its capability test passes, and the getters guard their reads with isExist because
    	// of this.
    	super.addVariablesToList();
    	//Need to add any class fields that need to be read in
    	
        radarConfig.add("MD",                   (short)0,        true,       false,                     0x0080);
        radarConfig.add("UN",                  (short)0,        true,    true);
        radarConfig.add("L7",                  (short)0,        true,    false);
        radarConfig.add("L8",                  (short)0,        true,    false);
        // Four more lane variables for 12-lane units, matching the MAX_LANES of 12 set in
        // updateCachedSettings.
        if( is12LaneSupported())
        {
        	radarConfig.add("L9",                (short)0,        true,    false);
        	radarConfig.add("La",                (short)0,        true,    false);
        	radarConfig.add("Lb",                (short)0,        true,    false);
        	radarConfig.add("Lc",                (short)0,        true,    false);
        }
        radarConfig.add("LD",               (short)0,        true,    false);
        radarConfig.add("DM",         (short)1,        true,    false);
        radarConfig.add("ipaddr",                "",    		   true,    true);
        radarConfig.add("ipgw",                  "",              true,    true);
        radarConfig.add("ipmask",            "", 			   true,    true);
        radarConfig.add("hostname",               "",     	       true,    true);
        radarConfig.add("B1",                  (short)0,        true,    false);
        radarConfig.add("B2",                  (short)0,        true,    false);
        radarConfig.add("B3",                  (short)0,        true,    false);
        radarConfig.add("B4",                  (short)0,        true,    false);
        radarConfig.add("B5",                  (short)0,        true,    false);
        radarConfig.add("B6",                  (short)0,        true,    false);
        radarConfig.add("B7",                  (short)0,        true,    false);
    	// MV and OM exist only when the CAPS_AVG_MV bit is set, which is the same test
    	// isMinVehAvgSpeedSupported makes.
    	if(((this.CAPS_AVG_MV & getCap()) == CAPS_AVG_MV)){
            radarConfig.add("MV",      (short)0,        true,    false);               
            radarConfig.add("OM",         (short)0,        true,    false);      
    	}
        if (isStaticDNSSupported()){
        	radarConfig.add("ipdns",             "",       true,    true);              // Static DNS address to use (optional)
        }
        if(isHRServerSupported()){
        	radarConfig.add("hrserver",          "",       true,    false);
        	radarConfig.add("SP",                 (short)0,        true,    false);
        	radarConfig.add("K1",                 (short)0,        true,    false);
        }
        
        if(isModemSupported()){
        	radarConfig.add("APN",                "0",                   true,    true);
        	radarConfig.add("pppUser",       "0",                   true,    true);
    		radarConfig.add("pppPass",       "0",                   true,    true);
        }
        
        if (isCallIntervalSupported())
            radarConfig.add("CI",       (short)5,        true,    false);                // call interval
        
        if(isRtmsSupported()){
        	radarConfig.add("RI", (short)1, true, false);				// RTMS output interval
        	radarConfig.add("RC",  (short)0, true, false);				// 0x01 = enable, 0x00/0x02/0x04 = classes 2/4/6, 0x08 = gap, 0x10 = headway, 0x20 = speed85, 0x40 = debug, 0x80 = send timestamp
        }
        
        if(isDataScaleSupported()){
        	// Sixteen scale variables, F1 to F8 and U1 to U8, each defaulting to 100.
        	radarConfig.add("F1",                (short)100,		 true, false);
        	radarConfig.add("F2",                (short)100,		 true, false);
        	radarConfig.add("F3",                (short)100,		 true, false);
        	radarConfig.add("F4",                (short)100,		 true, false);
        	radarConfig.add("F5",                (short)100,		 true, false);
        	radarConfig.add("F6",                (short)100,		 true, false);
        	radarConfig.add("F7",                (short)100,		 true, false);
        	radarConfig.add("F8",                (short)100,		 true, false);
        	radarConfig.add("U1",                (short)100,		 true, false);
        	radarConfig.add("U2",                (short)100,		 true, false);
        	radarConfig.add("U3",                (short)100,		 true, false);
        	radarConfig.add("U4",                (short)100,		 true, false);
        	radarConfig.add("U5",                (short)100,		 true, false);
        	radarConfig.add("U6",                (short)100,		 true, false);
        	radarConfig.add("U7",                (short)100,		 true, false);
        	radarConfig.add("U8",                (short)100,		 true, false);
        }
        
        if(isCustomerIdSupported())
        	radarConfig.add("CN",                (short)1,		 true, false);
        
        // ME is registered only for SPEEDLANEPROB05, yet the Ethernet, NTP, carrier and serial
        // getters all read it.
        if(mRadarType.getAsEnum() == RadarTypeEnum.SPEEDLANEPROB05)
        	radarConfig.add("ME",                     (short)0,        true,    true);              
        
        if(IsNTPServerAddressSupported()) {
        	 radarConfig.add("ntpserver",                 "0.0.0.0",        true,   true);         
             
        }
    }

    /** The speed lane radar remembers of the units type.
     */   
    @Override
    public int getRadarUnitsIndex() {
        // UN keeps the units index in its low byte. The high byte is masked off, and a failed read
        // returns 0.
        short val = 0;
        try {
            val = getVariableData("UN");
        } catch(Exception e) { }
        
        return val & 0xFF;
    }
	
	public boolean isMultipathRejectionSupported(){
		return true;
	}
    
    @Override
    public Collection<LaneDefinition> getLaneDefinitions() {
    	
    	// Both lists are rebuilt from scratch on every call, so earlier LaneDefinition objects are
    	// dropped rather than updated.
    	if (!mDefinedLaneDefCollection .isEmpty() || !mAllLaneDefinitionList.isEmpty()) {
    		mDefinedLaneDefCollection.clear();
    		mAllLaneDefinitionList.clear();
    	}

        // Raw lane bytes are scaled by 0.3048, the number of metres in a foot, when the units are
        // UN_KPH. Otherwise they are used unchanged.
        double multFactor = 1.0;
        if(getUnits() == UnitsTypeEnum.UN_KPH)
            multFactor = 0.3048;
        
        short readVal = 0;
        
        for(int i = 0; i < getMaxLanes(); i++){
            try {
                readVal = getVariableData(getVarName(i));
                
                // Low byte is the start and high byte is the end. Example: raw 0x320A gives start
                // 10 and end 50, or 3.048 and 15.24 when scaled.
                float laneStart = (float)(multFactor * (readVal & 0xFF));
                float laneEnd = (float)(multFactor * ((readVal >> 8) & 0xFF));
                
                LaneDefinition laneDef = new LaneDefinition(i, laneStart, laneEnd);
                mAllLaneDefinitionList.add(laneDef);
                // Every readable lane goes into the full list, but only lanes whose start and end
                // are both nonzero count as defined. Start 0 with end 20 is excluded. A lane whose
                // read throws is skipped entirely.
                if((laneStart != 0) && (laneEnd != 0))
                	mDefinedLaneDefCollection.add(laneDef);
                
            } catch (Exception e){
                continue;
            }
        }
        
        // Directions come from the cached LD, bit i for lane i, and are applied to each lane that
        // getLaneDefinition returns.
        short laneDirectionValue = radarConfig.getDataValueObjectFromName("LD").getData();
        for(int i = 0; i < getMaxLanes(); i++) {
            LaneDefinition laneDef =  getLaneDefinition(i);
            if (laneDef != null){
                int laneValue = (1 << i);
                if((laneDirectionValue & laneValue) == laneValue)
                    laneDef.setDirection(LaneDirectionEnum.DIRECTION_RIGHT);
                else
                    laneDef.setDirection(LaneDirectionEnum.DIRECTION_LEFT);
            }
        }
        
        // Returns the field itself, so the collection changes on the next refresh.
        return mDefinedLaneDefCollection;
    }

    @Override
    public void setLaneDist(LaneDefinition lane, CompletionCallback<Void> complete) {
        
        double startVal = lane.getLaneStart();
        double endVal = lane.getLaneEnd();
        final String varName = getVarName(lane.getLaneNumber());
        double linearUnitType = 1.0;
        // Distances are divided by 0.3048 when units index 1 is selected, which is the inverse of
        // the scaling in getLaneDefinitions.
        if(getRadarUnitsIndex() == 1)
            linearUnitType = 0.3048;
        
        final LaneDefinition finalLane = lane;       
        // Each end is rounded and packed into one byte, start low and end high. Example: start 10,
        // end 50 gives 0x320A. A raw value above 255 keeps only its low 8 bits, so an end of 300
        // reads back as 44.
        final short val = (short)((((short)Math.round(startVal/linearUnitType) & 0xFF) | ((((short)Math.round(endVal/linearUnitType)) << 8) & 0xFF00)));
    	new SetVarByName(varName,val, (byte)0).set(new CompletionCallback() {
    	    @Override
    	    public void onCompleted(Object Data) {
    	        Log.d(TAG, "Successfully set the lane definition");
                // Only after the radar confirms the write are the cache and the lane cache updated
                // and complete notified. On failure the cache is left as it was, and complete may
                // be null.
                radarConfig.getDataValueObjectFromName(varName).setData(val, true);
                radarConfig.getDataValueObjectFromName(varName).setIsUpdated(false);
    	        updateLaneDefinitionCache(finalLane);
    	        if(complete != null)
    	        	complete.onCompleted(null);
    	    }
    	    
    	    @Override
    	    public void onFailed(String Reason) {
    	        Log.e(TAG, "Failed to set the lane definition");
    	        if(complete != null)
    	        	complete.onFailed("Failed to set the lane definition");
    	    }
    	});
        
        
    }

    @Override
    public boolean supportsStreaming() {
        return true;
    }

    @Override
    public boolean supportsTargetStats() {
        return false;
    }

    @Override
    public boolean supportsDownloadData() {
        return false;
    }
    
	/**
	 * Each multipath getter returns false when MD is not registered or its read throws. Otherwise
	 * it tests one flag bit of MD.
	 */
	public boolean getMultipathRejectMultiPerLaneEn(){
		if (!radarConfig.isExist("MD") || !this.isMultipathRejectionSupported() )
			return false;
		try {
			short multiVariable = getVariableData("MD");
			return ((multiVariable & MD_MULTIPATH_REJECT_MULTIPERLANE_FLAG) == MD_MULTIPATH_REJECT_MULTIPERLANE_FLAG);
		}catch(Exception e){
			Log.d(TAG,"getMultipathRejectMultiPerLaneEn: exception"+e);
		}
		return false;
	}
	
	/**
	 * The setters change only the cached MD through setVariableData, preserving the other bits.
	 * They do nothing when MD is not registered.
	 */
	public void setMultipathRejectMultiPerLaneEn(boolean enable) {
		if (!radarConfig.isExist("MD") || !this.isMultipathRejectionSupported() )
			return;
		try {
			short multiVariable = getVariableData("MD");
			if( enable )
				setVariableData("MD",(short)(multiVariable | MD_MULTIPATH_REJECT_MULTIPERLANE_FLAG));
			else
				setVariableData("MD",(short)(multiVariable & ~MD_MULTIPATH_REJECT_MULTIPERLANE_FLAG));
		}catch(Exception e) {
			Log.d(TAG,"setMultipathRejectMultiPerLaneEn: exception "+e);
		}
	}
	
	public boolean getMultipathRejectOutsideLaneEn(){
		if (!radarConfig.isExist("MD") || !this.isMultipathRejectionSupported() )
			return false;
		try {
			short multiVariable = getVariableData("MD");
			return ((multiVariable & MD_MULTIPATH_REJECT_OUTSIDELANE_FLAG) == MD_MULTIPATH_REJECT_OUTSIDELANE_FLAG);
		}catch(Exception e){
			Log.d(TAG,"getMultipathRejectOutsideLaneEn: exception"+e);
		}
		return false;
	}
	
	public void setMultipathRejectOutsideLaneEn(boolean enable) {
		if (!radarConfig.isExist("MD") || !this.isMultipathRejectionSupported() )
			return;
		try {
			short multiVariable = getVariableData("MD");
			if( enable )
				setVariableData("MD",(short)(multiVariable | MD_MULTIPATH_REJECT_OUTSIDELANE_FLAG));
			else
				setVariableData("MD",(short)(multiVariable & ~MD_MULTIPATH_REJECT_OUTSIDELANE_FLAG));
		}catch(Exception e) {
			Log.d(TAG,"setMultipathRejectOutsideLaneEn: exception "+e);
		}
	}
	
	/**
	 * true sets the outside-lane flag and false clears it. Unlike the setter above, it skips the
	 * existence and support checks, so when MD is missing the failure ends in the catch and is
	 * only logged.
	 */
	public void disableOutsideLaneForAutoLane(boolean disable) {
		try {
			short multiVariable = getVariableData("MD");
			if( disable )
				setVariableData("MD",(short)(multiVariable | MD_MULTIPATH_REJECT_OUTSIDELANE_FLAG));
			else
				setVariableData("MD",(short)(multiVariable & ~MD_MULTIPATH_REJECT_OUTSIDELANE_FLAG));
		}catch(Exception e) {
			Log.d(TAG,"setMultipathRejectOutsideLaneEn: exception "+e);
		}
	}
	
	public boolean getMultipathRejectWrongWayEn() {
		if (!radarConfig.isExist("MD") || !this.isMultipathRejectionSupported() )
			return false;
		try {
			short multiVariable = getVariableData("MD");
			return ((multiVariable & MD_MULTIPATH_REJECT_WRONGDIR_FLAG) == MD_MULTIPATH_REJECT_WRONGDIR_FLAG);
		}catch(Exception e){
			Log.d(TAG,"getMultipathRejectOutsideLaneEn: exception"+e);
		}
		return false;
	}
	
	public void setMultipathRejectWrongWayEn(boolean enable) {
		if (!radarConfig.isExist("MD") || !this.isMultipathRejectionSupported() )
			return;
		try {
			short multiVariable = getVariableData("MD");
			if( enable )
				setVariableData("MD",(short)(multiVariable | MD_MULTIPATH_REJECT_WRONGDIR_FLAG));
			else
				setVariableData("MD",(short)(multiVariable & ~MD_MULTIPATH_REJECT_WRONGDIR_FLAG));
		}catch(Exception e) {
			Log.d(TAG,"setMultipathRejectOutsideLaneEn: exception "+e);
		}
	}
    
	public void setSpeedLaneUnitsIndex(int index, final VariableWriteCallBack writeBack){
		// Replaces the low byte of UN and keeps the high byte, then writes the changed variables
		// back. Example: UN 0x0301 with index 0 gives 0x0300. The index must fit 0 to 255, because
		// it is ORed in without a mask.
		setVariableData("UN", (short)((radarConfig.getDataValueObjectFromName("UN").getData() & 0xff00) | (short)index));
		writeBackChangedRadarVars(writeBack);
	}
	
	/**
	 * Tests MD bit 14 when the call-interval capability (CAPS_CALL_IVL) is present. isMDMAutoOff
	 * tests bit 13 under the same capability.
	 */
	public boolean isMDMEnabled(){
		if (!radarConfig.isExist("MD") || !isModemEnableSupported())
			return false;
		try {
			short varMD = getVariableData("MD");
			return ((varMD & this.MD_MDM_ENABLE) == MD_MDM_ENABLE);
		}catch(Exception e){
			Log.d(TAG,"getMultipathRejectOutsideLaneEn: exception"+e);
		}
		return false;
	}
	
	public boolean isMDMAutoOff(){
		if (!radarConfig.isExist("MD") || !isModemAutoOffSupported())
			return false;
		try {
			short varMD = getVariableData("MD");
			return ((varMD & this.MD_MDM_AUTO_OFF) == MD_MDM_AUTO_OFF);
		}catch(Exception e){
			Log.d(TAG,"getMultipathRejectOutsideLaneEn: exception"+e);
		}
		return false;
	}
	
	/**
	 * Tests MD bit 12, gated by the same capability check as auto-off.
	 */
	public boolean pppDebugEn(){
		if (!radarConfig.isExist("MD") || !isModemAutoOffSupported())
			return false;
		try {
			short varMD = getVariableData("MD");
			return ((varMD & this.MD_PPP_DEBUG_FLAG) == MD_PPP_DEBUG_FLAG);
		}catch(Exception e){
			Log.d(TAG,"getMultipathRejectOutsideLaneEn: exception"+e);
		}
		return false;
	}
	
	public CarrierSelectionEnum carrierSelectionMode(){
		if ( !IsCarrierSelectionSupported())
			return CarrierSelectionEnum.UNKNOWN;
		try {
			// Example: ME 0x0025 masked with 0x30 gives 0x20, which maps to TMOBILEORWORLDWIDE. A
			// read failure, or a radar without an LTE capability bit, gives UNKNOWN.
			short varME = (short) (getVariableData("ME") & MDM_FW_SWITCH_MASK);
			if (varME == MDM_FW_SWITCH_ATT){
					return CarrierSelectionEnum.ATT;
			}else if(varME == this.MDM_FW_SWITCH_VERIZON){
					return CarrierSelectionEnum.Verizon;
			}else if(varME == this.MDM_FW_SWITCH_TMOBILE){
		      		return CarrierSelectionEnum.TMOBILEORWORLDWIDE;
			}else if(varME == this.MDM_FW_SWITCH_TELESTRA){
				    return CarrierSelectionEnum.TELSTRA;
			}else
				   return CarrierSelectionEnum.UNKNOWN;
			
		}catch(Exception e){
		}
		return CarrierSelectionEnum.UNKNOWN;
	}
    
    public boolean isUsingDHCP()
    {
    	try{
    		return radarConfig.isExist("ipaddr") && getVariableStringData("ipaddr").equals("0.0.0.0");
    	}catch(Exception e){
    		return false;
    	}
    }
    
    public boolean isVarPRPresent()
    {
    	// When PR exists and does not require a restart, it is registered again with its current
    	// value. The method reports whether PR existed beforehand, except that a failed read
    	// returns false.
    	boolean exists = radarConfig.isExist("PR");
        if (exists && !radarConfig.getDataValueObjectFromName("PR").isRestartRequired())
        {
        	try
        	{
        		radarConfig.add("PR", getVariableData("PR"), true, true);
        	}
        	catch(Exception e)
        	{
        		return false;
        	}
        }
        
        return exists;
    }
    
    public boolean isVarROPresent()
    {
    	return radarConfig.isExist("RO");
    }
    
    public boolean getRtmsEn() 
    {
    	// Each RTMS flag getter needs RC registered and the RTMS capability bit. Any read failure
    	// gives false.
    	if (radarConfig.isExist("RC") && isRtmsSupported()){
    		try{
    			if ((getVariableData("RC") & RTMS_ENABLE) == RTMS_ENABLE)
    				return true;
    		}catch(Exception e){
    		}
    	}
    	return false;
    }
    public boolean getRtmsGapEn() {
    	if (radarConfig.isExist("RC") && isRtmsSupported())
    			try{
        			if ((getVariableData("RC") & RTMS_SEND_GAP) == RTMS_SEND_GAP)
        				return true;
        		}catch(Exception e){
        		}
    	return false;
    }
    public boolean getRtmsHeadwayEn(){
    	if (radarConfig.isExist("RC") && isRtmsSupported())
    		try{
    			if ((getVariableData("RC") & RTMS_SEND_HDWY) == RTMS_SEND_HDWY)
    				return true;
    		}catch(Exception e){
    		}
    	return false;
    }
    public boolean getRtmsSpeed85En(){
    	if (radarConfig.isExist("RC") && isRtmsSupported())
    		try{
    			if ((getVariableData("RC") & RTMS_SEND_SPD85) == RTMS_SEND_SPD85)
    				return true;
    		}catch(Exception e){
    		}
    	return false;
    }
    public boolean getRtmsDebugEn(){
    	if (radarConfig.isExist("RC") && isRtmsSupported())
    		try{
    			if ((getVariableData("RC") & RTMS_DEBUG) == RTMS_DEBUG)
    				return true;
    		}catch(Exception e){
    		}
    	return false;
    }
    public boolean getRtmsTimestampEn(){
    	if (radarConfig.isExist("RC") && isRtmsSupported())
    		try{
    			if ((getVariableData("RC") & RTMS_SEND_TIMESTAMP) == RTMS_SEND_TIMESTAMP)
    				return true;
    		}catch(Exception e){
    		}
    	return false;
    }
    public int getRtmsNumClasses(){
    	if (radarConfig.isExist("RC") && isRtmsSupported())
    		try{
    			// The case labels compile because the RTMS_CLASS fields are final with constant
    			// initialisers. Example: RC 0x0005 masks to 0x04, giving 6 classes. RC 0x0007
    			// masks to 0x06, which matches no case and gives 0.
    			switch (getVariableData("RC") & RTMS_CLASS_MASK)
    			{
    				case RTMS_CLASS_2:
    					return 2;
    				case RTMS_CLASS_4:
    					return 4;
    				case RTMS_CLASS_6:
    					return 6;
					default:
						return 0;
    			}
    		}catch(Exception e){
    		}
    	
    	return 0;
    }
   
    @Override
    public boolean isCapableOfTargetStats(){
    	return false;
    
    }
    
    public boolean isMinVehAvgSpeedSupported(){
		return ((CAPS_AVG_MV & getCap()) == CAPS_AVG_MV);
	}
    
    public boolean isSW_RS232RS485CfgSupported(){
    	// Checks the radar currently held by RadarManager, not this instance.
    	return RadarManager.getRadar().mRadarType.getAsEnum() == RadarTypeEnum.SPEEDLANEPROB05;
    }
    
    /**
     * RS232 is assumed when the switch is unsupported or MD cannot be read.
     */
    public boolean priSerialRS232En(){
    	if ( !isSW_RS232RS485CfgSupported() )
    		return true;
    	try {
    		short varRs232En = getVariableData("MD");
    		// MD bit 0x80 set selects RS422/RS485 instead of RS232
    		return ((varRs232En & 0x0080) != 0x0080 );
    	}catch(Exception e) {
    		return true;
    	}
    }

    /**
     * Full versus half duplex is ME bit 0x0001, and it matters only when RS232 is off. Example: MD
     * bit 0x80 set with ME 0x0001 gives full duplex; the same MD with ME 0x0000 gives half duplex.
     */
    public boolean priSerialRS422FullDuplexEn() {
    	if ( !isSW_RS232RS485CfgSupported()  )
    		return false;
    	try {
    		short varRs422En = getVariableData("ME");
    		return ( ((varRs422En & 0x0001) == 0x0001) && (priSerialRS232En() == false));
    	}catch(Exception e) {
    		return false;
    	}
    }
    
    public boolean priSerialRS485HalfDuplexEn() {
    	if ( !isSW_RS232RS485CfgSupported()  )
    		return false;
    	try {
    		short varRs485En = getVariableData("ME");
    		return ( ((varRs485En & 0x0001) != 0x0001) && (priSerialRS232En() == false)  );
    	}catch(Exception e) {
    		return false;
    	}
    }
    
    /**
     * Termination is ME bit 0x0002, reported only while RS232 is off.
     */
    public boolean priSerialRS485TermEnable(){
    	if ( !isSW_RS232RS485CfgSupported() )
    		return false;
    	try {
    		short varRs485En = getVariableData("ME");
    		return ((varRs485En & 0x0002) ==  0x0002  &&  (priSerialRS232En() == false) );
    	}catch(Exception e) {
    		return false;
    	}
    }
    
    public boolean priSerialRS232FlowControlEnable() {
    	if ( !isSW_RS232RS485CfgSupported() ) 
    		return false;
    	try {
    		short varRs232En = getVariableData("ME");
    		// Flow control counts only while RS232 is selected.
    		return ((varRs232En & Constants.ME_EN_RS232_FC) == Constants.ME_EN_RS232_FC && (priSerialRS232En() == true));
    	}catch(Exception e) {
    		return false;
    	} 
    }
    
    @Override
    protected int[][] getSupportedBaudRateList() {
        // Builds a new array on every call with five rows, each holding a baud rate and 0.
        int[][] baudRateList = { 
          { 9600, 0 },
          { 19200, 0 }, 
          { 57600, 0 }, 
          { 115200, 0 }, 
          { 230400, 0 } };
        
        return baudRateList;
  }
    
    public void updateLaneNumbers(List<LaneDefinition> laneDefs, final VariableWriteCallBack write) {
        // Uses the same packing and byte limits as setLaneDist, but sets only the cached variables
        // and lane cache inside the loop.
        for(LaneDefinition laneDef : laneDefs)
        {
            double startVal = laneDef.getLaneStart();
            double endVal = laneDef.getLaneEnd();
            String varName = getVarName(laneDef.getLaneNumber());
            double lineUnitType = 1.0;
            if(getRadarUnitsIndex() == 1)
                lineUnitType = 0.3048;
            
            short val = (short)((((short)Math.round(startVal/lineUnitType) & 0xFF) | ((((short)Math.round(endVal/lineUnitType)) << 8) & 0xFF00)));
            radarConfig.getDataValueObjectFromName(varName).setData(val, true);

            updateLaneDefinitionCache(laneDef);
        }

        // All lane changes are sent to the radar together in one write-back after the loop.
        writeBackChangedRadarVars(write);
    }

    @Override
    public double getDefaultPacketIntervalSecs() {
        return PACKET_INTERVAL_SEC;
    }

    @Override
    public String getStreamingName() {
        return "SpeedLane Plot";
    }

    /**
     * Each lane can face either way, set through the per-lane bits of LD.
     */
    @Override
    public boolean supportsTwoLaneDirections() {
        return true;
    }
}
