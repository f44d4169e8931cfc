package com.prilavan.radarsync.comms;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The common interface used to get the {@link java.io.InputStream} and
 * {@link java.io.OutputStream} to a remote device
 */
public interface IDeviceSocket
{
    /**
     * Must succeed before either stream is requested.
     */
    void connect() throws IOException;

    InputStream getInputStream() throws IOException;

    OutputStream getOutputStream() throws IOException;

    void close() throws IOException;
}
