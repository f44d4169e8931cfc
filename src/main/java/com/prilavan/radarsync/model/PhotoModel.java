package com.prilavan.radarsync.model;

import com.prilavan.radarsync.model.FileInfo;

/**
 * A row of the photo list: a header with a title, or a photo
 */
public class PhotoModel {
    private final String mType;
    private final FileInfo mPhoto;
    private final String mTitle;

    /**
     * The type says whether the photo or the title is meant; nothing here checks that the two
     * agree.
     */
    public PhotoModel(String type, FileInfo photo, String title) {
        mType = type;
        mPhoto = photo;
        mTitle = title;
    }

    public String getType() {
        return mType;
    }

    public FileInfo getPhoto() {
        return mPhoto;
    }

    public String getTitle() {
        return mTitle;
    }
}
