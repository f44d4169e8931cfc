/*
 * Holds one variable's name and short value, which GetVarByIndex builds from each get-var
 * broadcast it receives.
 */
package com.prilavan.radarsync.helpers;

public class GetVarByIndexReturnValues {
    public GetVarByIndexReturnValues(String aVarName, short aVarValue) {
        varName = aVarName;
        varValue = aVarValue;
    }

    public String getVarName() {
        return varName;
    }

    public short getVarValue() {
        return varValue;
    }

    String varName;
    short varValue;
}
