// Stand-in for Matisse: only the members this app calls.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * forResult() opens the system picker (ACTION_GET_CONTENT) for the chosen image types, allowing
 * several items when maxSelectable is above 1; obtainResult() reads the picked Uris from the result.
 * The settings of the library's own grid screen (counting, grid size, orientation, thumbnails, theme,
 * image engine, camera) have no counterpart in the system picker and change nothing.
 */
public final class Matisse {
    private final Activity activity;
    private Set<MimeType> mimeTypes;
    private int maxSelectable = 1;

    private Matisse(Activity activity) {
        this.activity = activity;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public static List<Uri> obtainResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }

    public Matisse choose(Set<MimeType> mimeTypes) {
        this.mimeTypes = mimeTypes;
        return this;
    }

    public Matisse maxSelectable(int maxSelectable) {
        this.maxSelectable = maxSelectable;
        return this;
    }

    public Matisse countable(boolean countable) { return this; }
    public Matisse gridExpectedSize(int size) { return this; }
    public Matisse restrictOrientation(int orientation) { return this; }
    public Matisse thumbnailScale(float scale) { return this; }
    public Matisse theme(int themeId) { return this; }
    public Matisse imageEngine(ImageEngine imageEngine) { return this; }
    public Matisse capture(boolean enable) { return this; }
    public Matisse captureStrategy(CaptureStrategy captureStrategy) { return this; }

    public void forResult(int requestCode) {
        List<String> types = new ArrayList<>();
        for (MimeType type : mimeTypes) {
            types.add(type.toString());
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_MIME_TYPES, types.toArray(new String[0]))
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1);
        activity.startActivityForResult(intent, requestCode);
    }
}
