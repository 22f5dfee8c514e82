/*
 * Supplies the page view for each banner item, assuming the convenientbanner carousel calls
 * createView before UpdateUI. createView inflates the banner_ad layout and keeps its ImageView,
 * which UpdateUI must have. UpdateUI then has Glide load the page's string into that view.
 */
package cn.zalradex.chunsun.util;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.zalradex.chunsun.ChunSunApplication;
import cn.zalradex.chunsun.R;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;

public class ImageHolderView implements Holder<String> {
    private ImageView imageView;
    private View inflate;

    @Override
    public View createView(Context context) {
        inflate = View.inflate(context, R.layout.banner_ad, null);
         imageView = (ImageView) inflate.findViewById(R.id.image);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return inflate;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {
        // Glide is bound to the application instance, not the passed context, so the load is not
        // tied to an activity's lifecycle.
        Glide.with(ChunSunApplication.getInstance()).load(data).into(imageView);
    }
}
