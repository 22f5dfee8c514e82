/*
 * Connects VideoFragment's annotated view fields to the inflated layout and later releases them.
 * The constructor looks up each view ID in the source view and casts it to the field's type.
 * unbind sets the same five fields to null so the fragment stops holding the views.
 */
package cn.zalradex.chunsun.mvp.ui.home.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zalradex.chunsun.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.shehuan.statusview.StatusView;

public class VideoFragment_ViewBinding implements Unbinder {
  private VideoFragment target;

  public VideoFragment_ViewBinding(VideoFragment target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the ID is missing or the view has
    // another type, so the layout must contain all five IDs.
    target.tvLearnSearch = Utils.findRequiredViewAsType(source, R.id.tvLearnSearch, "field 'tvLearnSearch'", TextView.class);
    target.rvVideo = Utils.findRequiredViewAsType(source, R.id.rvVideo, "field 'rvVideo'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
    target.mStatusView = Utils.findRequiredViewAsType(source, R.id.mStatusView, "field 'mStatusView'", StatusView.class);
    target.lySearch = Utils.findRequiredViewAsType(source, R.id.lySearch, "field 'lySearch'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    VideoFragment target = this.target;
    // A binding can be unbound only once: the target is cleared first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLearnSearch = null;
    target.rvVideo = null;
    target.refresh = null;
    target.mStatusView = null;
    target.lySearch = null;
  }
}
