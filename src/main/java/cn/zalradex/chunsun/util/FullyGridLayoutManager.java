package cn.zalradex.chunsun.util;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * Grid for the picture lists inside the scrolling qualification form. The support RecyclerView
 * already measures a wrap_content grid with all its rows, so only the constructor is needed.
 */
public class FullyGridLayoutManager extends GridLayoutManager {
    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
