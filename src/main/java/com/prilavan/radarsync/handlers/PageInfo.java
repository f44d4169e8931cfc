/*
 * Summary of the last page walked by FsPageParser.
 */
package com.prilavan.radarsync.handlers;

import java.util.Date;

class PageInfo {
    public int seqNum;
    public Date startts;
    public Date endts;
    public int numrecords;
    public boolean isFull;
}
