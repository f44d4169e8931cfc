/*
 * Header fields of one record, filled by FsPageParser's record walk.
 */
package com.prilavan.radarsync.handlers;

class FSRecordHeader {
    public byte mark;
    public byte len;
    public long timet;
    public byte type;
}
