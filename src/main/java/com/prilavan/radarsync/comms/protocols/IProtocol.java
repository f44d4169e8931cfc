/*
 * Contract each link protocol meets: send with response timeout, parse incoming bytes, cancel
 * timeouts, reset.
 */
package com.prilavan.radarsync.comms.protocols;

public interface IProtocol {
    void writeNotify(int msgType, byte[] buffer, int timeout, int attempts);
    void receive(int bytesReceived, byte [] buffer);
    void cancelResponseTimeout(int msgId);
    void reset();
    void cancelRunningResponseThread();
}
