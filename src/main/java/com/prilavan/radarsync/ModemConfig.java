/*
 * Holds one modem command and its parameters and turns them into a single ASCII command string. It
 * can be copied, or passed between Android components as a Parcelable. Command and Fields are
 * public and mutable. The copy constructor and GetASCIICommand both need a non-null Fields.
 */
package com.prilavan.radarsync;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Modem Configuration custom class, that has a Command string, and multiple configuration parameters
 */
public class ModemConfig implements Cloneable, Parcelable {

    private static final String DELIMITER = ","; //Fields Delimiter string
    private static final String COLON = ":"; //Command section delimiter

    public String Command; //This is the command argument
    public String[] Fields; //These are the command's parameters

    //Parameterless constructor
    public ModemConfig()
    {
    }

    //Command constructor
    public ModemConfig(String command, String[] fields) {
        this.Command = command;
        this.Fields = fields;
    }

    //Copy Constructor
    public ModemConfig(ModemConfig model) {
        this.Command = model.Command;
        //Deep copy array
        this.Fields = model.Fields.clone();
    }

    public String GetASCIICommand() {
        // Every ':' in Command becomes '=', then the fields are appended joined by commas, with
        // nothing inserted between them. For example, Command "AT+X:" with Fields {"1","2"} gives
        // "AT+X=1,2", while Command "AT+X" gives "AT+X1,2".
        return this.Command.replace(COLON.charAt(0), '=') + String.join(DELIMITER, this.Fields);
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {

        ModemConfig returnVal = null;
        try {
            returnVal = (ModemConfig) super.clone();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns the result of a second super.clone. Object.clone copies references, so the clone
        // shares its Fields array with the original.
        return super.clone();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Command then Fields. The parcel constructor and readFromParcel read in this same order
        // and must stay in step with it.
        dest.writeString(this.Command);
        dest.writeStringArray(this.Fields);
    }

    public void readFromParcel(Parcel in) {
        this.Command = in.readString();
        this.Fields =  in.createStringArray();
    }

    protected ModemConfig(Parcel in) {
        this.Command = in.readString();
        this.Fields = in.createStringArray();
    }

    public static final Creator<ModemConfig> CREATOR = new Creator<ModemConfig>() {
        @Override
        public ModemConfig createFromParcel(Parcel source) {
            return new ModemConfig(source);
        }

        @Override
        public ModemConfig[] newArray(int size) {
            return new ModemConfig[size];
        }
    };
}
