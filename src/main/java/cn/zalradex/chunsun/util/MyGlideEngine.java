/*
 * Lets Matisse show picker images through Glide: each call starts a Glide request for the uri and
 * loads it into the given view at the size Matisse asks for.
 */
package cn.zalradex.chunsun.util;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zhihu.matisse.engine.ImageEngine;

/**
 * Matisse 的图片加载，用 Glide
 */
public class MyGlideEngine implements ImageEngine {
    @Override
    public void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        // override makes Glide size the image to resizeX by resizeY pixels instead of the view's
        // measured size.
        Glide.with(context).load(uri).apply(new RequestOptions().override(resizeX, resizeY)).into(imageView);
    }
}
