// Stand-in for PictureSelector 2.x: only the members this app calls.
package com.luck.picture.lib.tools;

import android.content.Context;

public final class PictureFileUtils {
    /** The library deletes its cropped and compressed copies here; this stand-in makes none. */
    public static void deleteCacheDirFile(Context context) {
    }
}
