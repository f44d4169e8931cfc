package com.prilavan.radarsync.messages

import com.prilavan.radarsync.comms.DeviceMgr
import com.prilavan.radarsync.comms.HRPacket
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder

/***
 * Request message for the panel LED calibration
 */
object Pnl18LedCalRequest {

    /***
     * fill send buffer with the request data
     * @return packed msg to sent to the radar unit
     */
    fun packMsg(): ByteArray {

        val bos = ByteArrayOutputStream()
        val reqLen = 2 // len of id + stl
        // The buffer holds exactly two bytes, the packet id and a zero stl, so nothing else is
        // sent in the request.
        val bb = ByteBuffer.allocate(reqLen)
        bb.order(ByteOrder.LITTLE_ENDIAN)
        bb.put(46.toByte()) // packet id
        bb.put(0.toByte()) // stl

        val hrPacket = HRPacket.getInstance()
        // HRPacket adds the framing around the id and stl bytes and writes the result into bos.
        hrPacket.pack(bos, bb.array())

        return bos.toByteArray()
    }

    /***
     * put together packed data portion of a packet and send it to the radar sensor
     * @param timeoutMilliSec duration in msec before retries expire
     * @param numRetries how many times to try write transaction (if transmit ACK times out)
     */
    fun send(timeoutMilliSec: Int, numRetries: Int) {

        val buf = packMsg()

        val devMgr = DeviceMgr.getInstance()

        // The whole packet is built on every call, so each send goes out with fresh bytes.
        devMgr.write(19, buf, timeoutMilliSec, numRetries)

    }

}
