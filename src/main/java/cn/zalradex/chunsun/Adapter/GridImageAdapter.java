/*
 * Backs a picture grid. Positions 0 to list.size() - 1 show the chosen images, loaded by Glide
 * from their paths, and one extra position shows the add icon. getItemCount and onBindViewHolder
 * share one rule: the add cell sits at index list.size() and exists only while fewer than
 * selectMax pictures are chosen.
 */
package cn.zalradex.chunsun.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.zalradex.chunsun.R;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Picture grid: the chosen pictures, then an add cell while fewer than selectMax are chosen.
 * Tapping the add cell calls onAddPicClick.
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {
    private Context context;
    private List<LocalMedia> list = new ArrayList<>();
    /**
     * Cap on chosen pictures; once the list reaches it, the add cell is dropped.
     */
    private int selectMax = 9;
    private onAddPicClickListener mOnAddPicClickListener;

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public GridImageAdapter(Context context, onAddPicClickListener mOnAddPicClickListener) {
        this.context = context;
        this.mOnAddPicClickListener = mOnAddPicClickListener;
    }

    public void setList(List<LocalMedia> list) {
        // Only the reference changes; the grid redraws after the caller notifies the adapter.
        this.list = list;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    @Override
    public int getItemCount() {
        // With selectMax 9, 3 pictures give 4 cells, the fourth being add; 9 pictures give 9 cells
        // and no add cell.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.grid_image_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        boolean isAdd = position == list.size();
        // The Object cast gives the conditional one type, so the drawable id and the path string
        // go to the same load call.
        Glide.with(context).load(isAdd ? (Object) R.drawable.icon_add_photo : list.get(position).getPath()).into(holder.image);
        // Picture cells get a null listener, which clears any listener left on a recycled view
        // that was last the add cell.
        holder.image.setOnClickListener(isAdd ? v -> mOnAddPicClickListener.onAddPicClick() : null);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        ViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.grid_image);
        }
    }
}
