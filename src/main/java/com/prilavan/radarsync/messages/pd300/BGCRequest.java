/*
 * Builds the one-byte PD300 request 0x39 and sends it either bare through a plain write or wrapped
 * by HRPacket. The wrapped form is written tagged with HRMsgIds.MSG_STATUS, the current device
 * timeout and a value of 2.
 */
package com.prilavan.radarsync.messages.pd300;

import com.prilavan.radarsync.comms.DeviceMgr;
import com.prilavan.radarsync.comms.HRMsgIds;
import com.prilavan.radarsync.comms.HRPacket;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

public class BGCRequest {
	private static final byte MSG_PD300_BGC = 0x39;
	
	public static byte[] packMsg()  {
		ByteBuffer buffer = ByteBuffer.allocate(1);
		
        buffer.put(MSG_PD300_BGC);
        return buffer.array();
	}
	
	/**
	 * The byte goes through HRPacket.pack into the stream, and the stream's bytes, not the
	 * one-byte array, are what sendAsHrProtocol writes.
	 */
	public static byte[] packMsgAsHrProtocol() {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		
		ByteBuffer buffer = ByteBuffer.allocate(1);        
        buffer.put(MSG_PD300_BGC);
        HRPacket.getInstance().pack(bos, buffer.array());
        
        return bos.toByteArray();
	}
	
	public static void send() {
		DeviceMgr.getInstance().write(BGCRequest.packMsg());
	}
	
	public static void sendAsHrProtocol() {
		DeviceMgr.getInstance().write(HRMsgIds.MSG_STATUS, BGCRequest.packMsgAsHrProtocol(),
				DeviceMgr.getInstance().getCurrentDeviceTimeout(),
				2);
	}

}
