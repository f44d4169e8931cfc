package com.prilavan.radarsync.model;

import android.content.Context;

import com.prilavan.radarsync.R;

import java.util.ArrayList;

public class BitEncodedModesClass
{
    // Class to handle bit encoded modes
    // Add modes as desired, then convert from variable as needed
    // "Unknown" mode will be automatically added if no known mode is found
    // Get modes to put in buttons as desired
    // Convert from modes to variable and write to radar as desired

    private short modeBitsMask;
    private short modeMaskShift;
    private ArrayList<Mode> modesList;

    private Context mContext;


    /**
     * modeBitsMask is the unshifted field width and modeMaskShift its bit position. For example,
     * mask 0x3 with shift 4 selects bits 4 and 5.
     */
    public BitEncodedModesClass(short modeBitsMask, short modeMaskShift, Context context) {
        this.modeBitsMask = modeBitsMask;
        this.modeMaskShift = modeMaskShift;
        modesList = new ArrayList<>();
        mContext = context;
    }
    
    public void addMode(short modeEnum, String modeString) {
        Mode mode = new Mode(modeEnum, modeString);
        modesList.add(mode);
    }
    
    /**
     * Replaces only the mode field. For example, mask 0x3, shift 4, variable 0x00F5 and mode 2
     * clear to 0x00C5, then set to 0x00E5. modeEnum is not masked, so it must fit the field or it
     * alters neighbouring bits.
     */
    public short setModeVarBits(short variable, Object modeIn) {
        Mode mode = (Mode)modeIn;
        
        variable &= ~(modeBitsMask << modeMaskShift); // clear bits
        variable |= (mode.modeEnum << modeMaskShift); // set bits
        
        return variable;
    }
    
    /**
     * Extracts the field and shifts it down. An unmatched value is added to modesList as an
     * "unknown" mode, so later calls and getModes include it.
     */
    public Mode variableToMode(short variable) {
        short modeEnum = (short)((variable & (short)(modeBitsMask << modeMaskShift)) >> modeMaskShift);
        
        // Mode search
        for (Mode mode : modesList) {
            if (mode.modeEnum == modeEnum)
            {
                return mode;
            }
        }
        
        // No known mode, add unknown/unused mode
        Mode mode = new Mode(modeEnum, modeEnum + mContext.getString(R.string.left_round_bracket) + mContext.getString(R.string.unknown) + mContext.getString(R.string.right_round_bracket));
        modesList.add(mode);
        return mode;
    }
    
    /**
     * Returns the live list, so callers see unknown modes added later by variableToMode.
     */
    public ArrayList<Mode> getModes() {
        return modesList;
    }

    public static class Mode {
        public short modeEnum;
        public String text;

        public Mode(short modeEnum, String s) {
            this.modeEnum = modeEnum;
            this.text = s;
        }
        public String getString() {
            return text;
        }
        @Override
        public String toString() { return text; };
	    /**
	     * Compares modeEnum only. A null argument throws inside the try, so the method returns
	     * false. This is separate from Object.equals.
	     */
	    public boolean Equals(Mode otherMode)
	    {
	        boolean result = false;
	        
	        try {
	            result = (otherMode.modeEnum == modeEnum);
	        } catch (Exception ex) {}
	        
	        return result;
	    }
    }
}
