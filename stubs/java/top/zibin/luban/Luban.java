// Stand-in for Luban: only the members this app calls.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * launch() compresses one image on a background thread and reports on the main thread. A file that
 * the filter rejects, or of at most ignoreBy KB, is handed back as it is. Any other is decoded with
 * the power-of-two inSampleSize that brings its long side to 1280 px or less and written as a JPEG
 * (quality 60) into the target dir, under the name the rename listener gives.
 */
public class Luban {
    private static final int MAX_SIDE = 1280;

    private File file;
    private int ignoreBy;
    private String targetDir;
    private CompressionPredicate predicate;
    private OnRenameListener renameListener;
    private OnCompressListener compressListener;

    public static Luban with(Context context) {
        return new Luban();
    }

    public Luban load(File file) {
        this.file = file;
        return this;
    }

    public Luban ignoreBy(int size) {
        ignoreBy = size;
        return this;
    }

    public Luban setTargetDir(String targetDir) {
        this.targetDir = targetDir;
        return this;
    }

    public Luban filter(CompressionPredicate predicate) {
        this.predicate = predicate;
        return this;
    }

    public Luban setRenameListener(OnRenameListener renameListener) {
        this.renameListener = renameListener;
        return this;
    }

    public Luban setCompressListener(OnCompressListener compressListener) {
        this.compressListener = compressListener;
        return this;
    }

    public void launch() {
        Handler main = new Handler(Looper.getMainLooper());
        compressListener.onStart();
        new Thread(() -> {
            try {
                File result = compress();
                main.post(() -> compressListener.onSuccess(result));
            } catch (Exception e) {
                main.post(() -> compressListener.onError(e));
            }
        }).start();
    }

    private File compress() throws IOException {
        String path = file.getAbsolutePath();
        if (!predicate.apply(path) || file.length() <= ignoreBy * 1024L) {
            return file;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + path);
        }
        File dir = new File(targetDir);
        dir.mkdirs();
        File out = new File(dir, renameListener.rename(path));
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, stream);
        } finally {
            bitmap.recycle();
        }
        return out;
    }
}
