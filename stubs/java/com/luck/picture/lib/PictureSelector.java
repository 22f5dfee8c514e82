// Stand-in for PictureSelector 2.x: only the members this app calls.
package com.luck.picture.lib;

import android.content.ClipData;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * forResult() opens the system picker (ACTION_GET_CONTENT) for images, or for any file after
 * ofAll(), allowing several items in MULTIPLE selection mode; the camera entry opens the same picker.
 * obtainMultipleResult() reads the picked items from the result. The settings of the library's own
 * gallery screen (theme, counts, grid, preview, crop, compression, sound, preselection) have no
 * counterpart in the system picker and change nothing.
 */
public final class PictureSelector {
    private final Fragment fragment;
    private int mimeType;
    private int selectionMode = PictureConfig.MULTIPLE;

    private PictureSelector(Fragment fragment) {
        this.fragment = fragment;
    }

    /** The result goes to the fragment's onActivityResult. */
    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(fragment);
    }

    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                result.add(new LocalMedia(clip.getItemAt(i).getUri().toString()));
            }
        } else if (data.getData() != null) {
            result.add(new LocalMedia(data.getData().toString()));
        }
        return result;
    }

    public PictureSelector openGallery(int mimeType) {
        this.mimeType = mimeType;
        return this;
    }

    public PictureSelector openCamera(int mimeType) {
        return openGallery(mimeType);
    }

    public PictureSelector selectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
        return this;
    }

    public void forResult(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                .setType(mimeType == PictureMimeType.ofImage() ? "image/*" : "*/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, selectionMode == PictureConfig.MULTIPLE);
        fragment.startActivityForResult(intent, requestCode);
    }

    public PictureSelector theme(int themeStyleId) { return this; }
    public PictureSelector maxSelectNum(int maxSelectNum) { return this; }
    public PictureSelector minSelectNum(int minSelectNum) { return this; }
    public PictureSelector imageSpanCount(int imageSpanCount) { return this; }
    public PictureSelector previewImage(boolean enable) { return this; }
    public PictureSelector previewVideo(boolean enable) { return this; }
    public PictureSelector enablePreviewAudio(boolean enable) { return this; }
    public PictureSelector isCamera(boolean isCamera) { return this; }
    public PictureSelector isZoomAnim(boolean zoomAnim) { return this; }
    public PictureSelector compress(boolean isCompress) { return this; }
    public PictureSelector synOrAsy(boolean synOrAsy) { return this; }
    public PictureSelector compressSavePath(String path) { return this; }
    public PictureSelector cropCompressQuality(int quality) { return this; }
    public PictureSelector minimumCompressSize(int size) { return this; }
    public PictureSelector glideOverride(int width, int height) { return this; }
    public PictureSelector enableCrop(boolean enable) { return this; }
    public PictureSelector hideBottomControls(boolean hide) { return this; }
    public PictureSelector isGif(boolean isGif) { return this; }
    public PictureSelector freeStyleCropEnabled(boolean enable) { return this; }
    public PictureSelector circleDimmedLayer(boolean enable) { return this; }
    public PictureSelector showCropFrame(boolean show) { return this; }
    public PictureSelector showCropGrid(boolean show) { return this; }
    public PictureSelector openClickSound(boolean openClickSound) { return this; }
    public PictureSelector selectionMedia(List<LocalMedia> selectionMedia) { return this; }
}
