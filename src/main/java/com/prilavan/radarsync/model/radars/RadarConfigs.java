/*
 * Holds a list of named configuration entries for a radar, each a short or string value with
 * writable and restart-required flags. A single process-wide instance is made by initInstance and
 * fetched with getInstance. Entries are found by a linear search on their name. Adding an entry
 * with an existing name replaces the old one, so names stay unique through add. After edits,
 * isRestartRequired scans the entries, and resetUpdatedProperty clears their updated flags. A
 * separate cell modem modes object is built on request from the stored context.
 */
package com.prilavan.radarsync.model.radars;

import android.content.Context;

import com.prilavan.radarsync.model.BitEncodedModesClass;

import java.util.ArrayList;
import java.util.List;

public class RadarConfigs {

    /**
     * Created only by the first initInstance call; getInstance returns null until then.
     */
    private static RadarConfigs instance;
    public List<DataValue> variableList;
    public BitEncodedModesClass cellMdmModes;
    /**
     * Kept only to build the BitEncodedModesClass in initialiseCellMdmModes.
     */
    private final Context context;

    public RadarConfigs(Context context) {
        this.context = context;
        variableList = new ArrayList<>();
    }

    public static void initInstance(Context context){
        if (instance == null)
            instance = new RadarConfigs(context);
    }

    public static RadarConfigs getInstance(){
        return instance;
    }

    /**
     * Replaces this list with a fresh one holding a copy of each entry, built with the DataValue
     * copy constructor. Later edits to either config do not reach the other. cellMdmModes is not
     * copied.
     */
    public void RadarConfig(RadarConfigs tmpRadarConfig) {
        variableList = new ArrayList<>();
        for(DataValue data : tmpRadarConfig.variableList)
        {
            variableList.add(new DataValue(data));
        }
    }

    /**
     * An existing entry of the same name is removed and the new one is added at the end. Later
     * entries therefore shift down one row, and the replaced name moves to the last row.
     */
    public void add(String varName, short varData,boolean isWritable, boolean isRestartRequired,int bitMaskForReset) {
        DataValue newData =  new DataValue(varName,varData,isWritable,isRestartRequired,bitMaskForReset);
        DataValue tmpDataValue = getDataValueObjectFromName(varName);
        if (tmpDataValue != null)
            variableList.remove(tmpDataValue);
        variableList.add(newData);
    }

    /**
     * bitMaskForReset defaults to 0.
     */
    public void add(String varName, short varData,boolean isWritable, boolean isRestartRequired) {
        // Uses 0 as the reset bit mask.
        add(varName, varData,isWritable,isRestartRequired,0);
    }


    /**
     * String-valued form of add, with the same replace-and-append behaviour.
     */
    public void add(String varName, String strVarData, boolean isWritable, boolean isRestartRequired,int bitMaskForReset) {
        DataValue newData =  new DataValue(varName,strVarData,isWritable,isRestartRequired,bitMaskForReset);
        DataValue tmpDataValue = getDataValueObjectFromName(varName);
        if (tmpDataValue != null)
            variableList.remove(tmpDataValue);
        variableList.add(newData);
    }

    public void add(String varName, String strVarData,boolean isWritable, boolean isRestartRequired) {
        add(varName, strVarData,isWritable,isRestartRequired,0);
    }

    /**
     * Returns true at the first entry that is both updated and restart-flagged, or that reports a
     * changed bit needing a reset. Returns false for an empty list.
     */
    public boolean isRestartRequired() {
        for (DataValue data : variableList) {
            if (data.isUpdated() && data.isRestartRequired())
                return true;
            if (data.HasBitChangedThatNeedsReset())
                return true;
        }
        return false;

    }

    /**
     * After this, no entry meets the first condition in isRestartRequired.
     */
    public void resetUpdatedProperty() {
        for (DataValue data : variableList) {
            if (data.isUpdated())
                data.setIsUpdated(false);
        }
    }

    public int getLength() {
        return variableList.size();
    }

    /**
     * Names are returned in list order, so index i matches row i.
     */
    public String[] getNames() {
        String[] name = new String[variableList.size()];
        for (int i = 0; i < variableList.size(); i++) {
            name[i] = variableList.get(i).getName();
        }
        return name;
    }

    /**
     * ArrayList.get throws IndexOutOfBoundsException for a row outside 0 to size-1.
     */
    public DataValue getDataFromRowNum(int rowNum) {
        DataValue tmpData;
        tmpData = variableList.get(rowNum);
        return tmpData;
    }

    /**
     * Case-sensitive search that returns the first matching row, or -1 if no entry has that name.
     */
    public int FindRow(String key) {
        for (int i = 0; i < variableList.size(); i++) {
            if (variableList.get(i).getName().equals(key)) {
                return i;
            }

        }
        return -1;
    }

    /**
     * Returns null when the name is absent.
     */
    public DataValue getDataValueObjectFromName(String name) {
        int rowNum = FindRow(name);
        return (rowNum < 0 ? null : getDataFromRowNum(rowNum));
    }

    public boolean isExist(String name) {
        int rowNum = FindRow(name);
        return (rowNum < 0 ? false : true);
    }

    /**
     * Changes every entry with this name and does nothing if none match.
     */
    public void setUpdatedPropertyByName(String name, boolean updated) {
        for (DataValue data : variableList) {
            if (data.getName().equals(name))
                data.setIsUpdated(updated);
        }
    }

    public void setStrDataPropertyByName(String name, String strData) {
        for (DataValue data : variableList) {
            if (data.getName().equals(name))
                data.setString(strData, true);
        }
    }

    /**
     * Passes false as setData's second argument, while the modem-setup variant passes true and
     * then clears the updated flag.
     */
    public void setVariableData(String varName, short varData) {
        for (DataValue data : variableList) {
            if (data.getName().equals(varName)) {
                data.setData(varData, false);
            }
        }
    }

    public void setVariableDataForModemSetup(String varName, short varData) {
        for (DataValue data : variableList) {
            if (data.getName().equals(varName)) {
                data.setData(varData, true);
                data.setIsUpdated(false);
            }
        }
    }

    public void clearVariableList() {
        variableList.clear();
    }

    /**
     * Returns the live list, not a copy, so the caller's edits change this config.
     */
    public List<DataValue> getVariableList() {
        return variableList;
    }
    public int getVariableListSize() {return variableList.size();}

    /**
     * Clears the current entries first, then adds a copy of each new one.
     */
    public void updateVariableList(ArrayList<DataValue> newList) {
        variableList.clear();
        for (DataValue _tmpDataValue : newList) {
            variableList.add(new DataValue(_tmpDataValue));
        }
    }

    /**
     * Replaces any earlier modes object.
     */
    public void initialiseCellMdmModes(short modeBitsMask, short modeMaskShift) {
        cellMdmModes = new BitEncodedModesClass(modeBitsMask, modeMaskShift, context);
    }

    /**
     * Null until initialiseCellMdmModes has been called.
     */
    public BitEncodedModesClass getCellMdmModes() {
        return cellMdmModes;
    }
}
