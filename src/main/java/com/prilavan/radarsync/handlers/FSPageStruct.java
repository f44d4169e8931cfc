/*
 * Holds one flash page's out-of-band header and a 256-byte user buffer.
 */
package com.prilavan.radarsync.handlers;

import java.nio.ByteBuffer;

class FSPageStruct {
    public FS_OOB fsoob;

    public ByteBuffer userdata = ByteBuffer.allocate(256);
}
