/*
 * Timer task that disconnects the device manager only when it currently reports a connected state,
 * and otherwise does nothing.
 */
package com.prilavan.radarsync.controllers;

import com.prilavan.radarsync.comms.ConnectionStateEnum;
import com.prilavan.radarsync.comms.DeviceMgr;

import java.util.TimerTask;

public class DisconnectRadar extends TimerTask {
    @Override
    public void run(){
        if (DeviceMgr.getInstance().getState() == ConnectionStateEnum.STATE_CONNECTED) {
            DeviceMgr.getInstance().disconnect();
        }
    }
}
