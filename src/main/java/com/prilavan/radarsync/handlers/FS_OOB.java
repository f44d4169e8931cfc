/*
 * Out-of-band page fields; FsPageParser sets only version, from byte 256.
 */
package com.prilavan.radarsync.handlers;

class FS_OOB {
    public int sn;
    public byte pos;
    public byte version;
    public short crc;
}
