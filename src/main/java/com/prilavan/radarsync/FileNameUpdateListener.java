/*
 * Callback interface that receives a newly chosen file name as one String.
 */
package com.prilavan.radarsync;

public interface FileNameUpdateListener {
    void onFileNameUpdated(String newFileName);
}
