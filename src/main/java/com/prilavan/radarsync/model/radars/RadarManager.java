/*
 * Maps each radar type to the class that handles it and keeps one current radar shared
 * process-wide. Creation looks up the class, or falls back to GenericRadar. It keeps the current
 * radar if that radar is already an instance of the class. Otherwise it builds a new radar through
 * the class's RadarInfo constructor. Any reflection failure clears the current radar and returns
 * null. Two static flags record firmware programming and reconnection after a firmware upgrade.
 */
package com.prilavan.radarsync.model.radars;

import com.prilavan.radarsync.model.RadarInfo;
import com.prilavan.radarsync.model.RadarTypeEnum;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

public class RadarManager
{
    /**
     * Several types share one class; for example PD310 uses PD300Radar and DR500 uses SS400Radar.
     */
    static private final Map<RadarTypeEnum, Class<?>> sRadarTypeMap;
    private static boolean sProgrammingFirmware = false;
    private static boolean reconnectingAfterProgramFirmware = false;
    static {
        sRadarTypeMap = new HashMap<>();
        sRadarTypeMap.put(RadarTypeEnum.UNKNOWN, GenericRadar.class);
        sRadarTypeMap.put(RadarTypeEnum.PD300, PD300Radar.class);
        sRadarTypeMap.put(RadarTypeEnum.PD310, PD300Radar.class);
        sRadarTypeMap.put(RadarTypeEnum.DC310, DC310Radar.class);
        sRadarTypeMap.put(RadarTypeEnum.DR500, SS400Radar.class);
        sRadarTypeMap.put(RadarTypeEnum.DR600, DR600.class);
        sRadarTypeMap.put(RadarTypeEnum.SS300, SS300Radar.class);
        sRadarTypeMap.put(RadarTypeEnum.SS300U, SS300Radar.class);
        sRadarTypeMap.put(RadarTypeEnum.SS400, SS400Radar.class);
        sRadarTypeMap.put(RadarTypeEnum.SS400U, SS400Radar.class);
        sRadarTypeMap.put(RadarTypeEnum.SPEEDLANEB05, SpeedLaneBxxRadar.class);
        sRadarTypeMap.put(RadarTypeEnum.SPEEDLANEPROB05, SpeedLaneBxxRadar.class);
        sRadarTypeMap.put(RadarTypeEnum.BIKETRACKB06, SpeedLaneBxxRadar.class);
        sRadarTypeMap.put(RadarTypeEnum.PNL10, PNL10Radar.class);
    }

    /**
     * Null before the first creation, after releaseRadar, and after a failed creation.
     */
    static private BaseRadar sCurrentRadar = null;
    static public BaseRadar getRadar(){ return sCurrentRadar; }

    static public IRadar createRadarFromRadarInfo(RadarInfo radarInfo)
    {
        try {
            Class<?> radarType = sRadarTypeMap.get(radarInfo.getRadarType().getAsEnum());
            // A type with no map entry falls back to GenericRadar.
            if(radarType == null) radarType = GenericRadar.class;
            // isInstance also matches subclasses and is false for null. For example, a current
            // PNL10Radar is kept when SS300Radar is requested, and the new radarInfo is not passed
            // to it.
            if (!radarType.isInstance(sCurrentRadar)) {
                // Needs a public constructor taking exactly one RadarInfo; otherwise
                // NoSuchMethodException leads to a null radar.
                Constructor<?> cons = radarType.getConstructor(new Class[]{RadarInfo.class});
                sCurrentRadar = (BaseRadar)cons.newInstance(radarInfo);
            }
        } catch (NoSuchMethodException|InvocationTargetException|InstantiationException|IllegalAccessException e) {
            sCurrentRadar = null;
        }

        return sCurrentRadar;
    }

    static public void releaseRadar(){
        sCurrentRadar = null;
    }

    static public void setProgrammingFirmware(boolean ProgrammingFirmware) {
        sProgrammingFirmware = ProgrammingFirmware;
    }

    static public boolean isProgrammingFirmware() {
        return sProgrammingFirmware;
    }

    static public void setReconnectingAfterFirmwareUpgrade(boolean ReconnectingAfterProgramFirmware) {
        reconnectingAfterProgramFirmware = ReconnectingAfterProgramFirmware;
    }

    static public boolean isReconnectingAfterFirmwareUpgrade() {
        return reconnectingAfterProgramFirmware;
    }
}
