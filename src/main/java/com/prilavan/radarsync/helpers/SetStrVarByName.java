/*
 * Swaps a string request and a refusal message naming the variable into SetVarByName's
 * send-and-wait, so set() and setSynchronous() work unchanged.
 */
package com.prilavan.radarsync.helpers;

import com.prilavan.radarsync.comms.DeviceMgr;
import com.prilavan.radarsync.messages.SetStrVarByNameRequest;

// Sets a string variable on the device; used like SetVarByName.

public class SetStrVarByName extends SetVarByName {

    private final String mName;
    private final String mValue;

    public SetStrVarByName(String varName, String varValue, byte varDomain) {
        // The short 0 goes unused, as the parent reads its value only in the sendRequest this
        // class overrides.
        super(varName, (short) 0, varDomain);
        mName = varName;
        mValue = varValue;
    }

    @Override
    protected void sendRequest() {
        SetStrVarByNameRequest.send(mName, mValue, mVarDomain, DeviceMgr.getInstance().getCurrentDeviceTimeout(), 2);
    }

    @Override
    protected String refusedMessage() {
        return "Error while setting " + mName;
    }
}
