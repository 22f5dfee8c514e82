// Stand-in for PictureSelector 2.x: only the members this app calls.
package com.luck.picture.lib.entity;

/** One picked item; its path is the address the picker returned (a content:// or file path). */
public class LocalMedia {
    private final String path;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
