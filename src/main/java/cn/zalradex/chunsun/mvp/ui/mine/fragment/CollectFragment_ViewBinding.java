/*
 * ButterKnife binding for CollectFragment. The constructor finds the list, the refresh layout and
 * the status view under the given root by id and assigns them to the fragment's fields. unbind
 * clears those fields again.
 */
package cn.zalradex.chunsun.mvp.ui.mine.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zalradex.chunsun.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.shehuan.statusview.StatusView;

public class CollectFragment_ViewBinding implements Unbinder {
  private CollectFragment target;

  @UiThread
  public CollectFragment_ViewBinding(CollectFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the root or the view has another type.
    target.rvRecommend = Utils.findRequiredViewAsType(source, R.id.rvRecommend, "field 'rvRecommend'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
    target.mStatusView = Utils.findRequiredViewAsType(source, R.id.mStatusView, "field 'mStatusView'", StatusView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CollectFragment target = this.target;
    // The target is cleared on the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvRecommend = null;
    target.refresh = null;
    target.mStatusView = null;
  }
}
