/*
 * Maps each capability kind to its bit in a radar's capability mask, with one table for FMCW
 * radars and one for Doppler radars in a single eagerly created instance. getCapMask picks the
 * table by radar type and returns the bit widened to long.
 */
package com.prilavan.radarsync.model;

import java.util.HashMap;
import java.util.Map;

public class CapMask {
	/**
	 * The CAP_ values are compile-time constants, so this instance, built before their
	 * declarations, still sees them.
	 */
	private static CapMask sInstance = new CapMask();
	
	private Map<CapTypeEnum, Integer> mCapDopplerMap = new HashMap<CapTypeEnum, Integer>();
	private Map<CapTypeEnum, Integer> mCapFmcwMap = new HashMap<CapTypeEnum, Integer>();
	
	public static final int CAP_DOPPLER_MULTIPAGE_READ = 0x0001;
	public static final int CAP_DOPPLER_EXUNITS = 0x0002;
	public static final int CAP_DOPPLER_V12TEMP = 0x0004;
	public static final int CAP_DOPPLER_BIST = 0x0008;
	public static final int CAP_DOPPLER_HRHIST = 0x0010;

    public static final int CAP_FMCW_MULTIPAGE_READ = 0x0001;
    public static final int CAP_FMCW_HANGTIME       = 0x0004;
    public static final int CAP_FMCW_SYNC           = 0x0008;
    public static final int CAP_FMCW_COUNT          = 0x0010;
    public static final int CAP_FMCW_GETVARS        = 0x0020;
    public static final int CAP_FMCW_AVG            = 0x0040;
    public static final int CAP_FMCW_V12TEMP        = 0x0080;
    
    
    private CapMask() {
    	initMapCapMaskDoppler();
    	initMapCapMaskFMCW();
    }
    
    public static CapMask getInstance() {
    	return sInstance;
    }
    
    public void initMapCapMaskDoppler() {
    	mCapDopplerMap.put(CapTypeEnum.NOT_DEFINED, 0);
    	mCapDopplerMap.put(CapTypeEnum.MULTIPAGE_READ, CAP_DOPPLER_MULTIPAGE_READ);
    	mCapDopplerMap.put(CapTypeEnum.EXUNITS, CAP_DOPPLER_EXUNITS);
    	mCapDopplerMap.put(CapTypeEnum.V12TEMP, CAP_DOPPLER_V12TEMP);
    	mCapDopplerMap.put(CapTypeEnum.BIST, CAP_DOPPLER_BIST);
    	mCapDopplerMap.put(CapTypeEnum.HRHIST, CAP_DOPPLER_HRHIST);
    	// GETVARS has no Doppler bit, so it maps to 0 like NOT_DEFINED.
    	mCapDopplerMap.put(CapTypeEnum.GETVARS, 0);
    }
    
    public void initMapCapMaskFMCW() {
        mCapFmcwMap.put(CapTypeEnum.NOT_DEFINED, 0);
        mCapFmcwMap.put(CapTypeEnum.MULTIPAGE_READ, CAP_FMCW_MULTIPAGE_READ);
        mCapFmcwMap.put(CapTypeEnum.HANGTIME, CAP_FMCW_HANGTIME);
        mCapFmcwMap.put(CapTypeEnum.SYNC, CAP_FMCW_SYNC);
        mCapFmcwMap.put(CapTypeEnum.COUNT, CAP_FMCW_COUNT);
        mCapFmcwMap.put(CapTypeEnum.GETVARS, CAP_FMCW_GETVARS);
        mCapFmcwMap.put(CapTypeEnum.AVG, CAP_FMCW_AVG);
        mCapFmcwMap.put(CapTypeEnum.V12TEMP, CAP_FMCW_V12TEMP);
    }
    
    public long getCapMask(CapTypeEnum capType, RadarTypeEnum radarTypeEnum) {
    	long mask = 0;
    	
    	// PD300 and PD310 use the FMCW table and every other radar type uses the Doppler table. A
    	// type missing from the chosen table, such as HANGTIME for a Doppler radar, yields null,
    	// and unboxing it throws NullPointerException.
    	switch (radarTypeEnum) {
		case PD300:
		case PD310:
            mask = mCapFmcwMap.get(capType);
            break;
		default:
            mask = mCapDopplerMap.get(capType);
			break;
    	}
    	
    	return mask;
    }
}
