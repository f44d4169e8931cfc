/*
 * Immutable holder for a camera setting's compression, image size and name, all fixed by the
 * constructor and exposed only through getters.
 */
package com.prilavan.radarsync.model;

public class CameraOptions {
    private int mCompression;
    private int mImageSize;
    private String mName;

    public CameraOptions(int compression, int imageSize, String name) {
        this.mCompression = compression;
        this.mImageSize = imageSize;
        this.mName = name;
    }

    public int getCompression() {
        return this.mCompression;
    }
    public int getImageSize() {
        return this.mImageSize;
    }
    public String getName() {
        return this.mName;
    }
}
