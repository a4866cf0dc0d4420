/*
 * Fills a RecyclerView grid with the picked LocalMedia pictures and one extra add tile while the
 * list holds fewer than selectMax items. onBindViewHolder tells the tile from a picture by
 * position alone: any position at or past list.size() is the tile. The tile shows tv_add, clears
 * its image and sends taps to the add listener. Picture taps go to the item listener with the
 * current adapter position.
 */
package com.xm.talentsharing.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;
import com.xm.talentsharing.R;
import com.xm.talentsharing.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Picture grid of the forms: the picked pictures and, while fewer than the maximum, an add tile.
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {
    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    private final Context context;
    private final onAddPicClickListener addListener;
    private OnItemClickListener itemListener;
    /**
     * setList keeps the caller's list by reference and does not notify the adapter. Refreshing the
     * grid after a change is the caller's job.
     */
    private List<LocalMedia> list = new ArrayList<>();
    /**
     * Defaults to nine; once the list reaches this size the add tile is no longer counted.
     */
    private int selectMax = 9;

    public GridImageAdapter(Context context, onAddPicClickListener addListener) {
        this.context = context;
        this.addListener = addListener;
    }

    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemListener = listener;
    }

    @Override
    public int getItemCount() {
        // With selectMax 9, 3 pictures give 4 items (3 plus the tile) and 9 pictures give 9 items
        // with no tile.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_grid_image, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // add is fixed at bind time and captured by the click listener, so a holder keeps its role
        // until it is bound again.
        final boolean add = position >= list.size();
        holder.tv_add.setVisibility(add ? View.VISIBLE : View.GONE);
        if (add) {
            // Glide.clear cancels any load still aimed at this recycled ImageView, so a late
            // picture cannot land on the add tile.
            Glide.clear(holder.iv);
            holder.iv.setImageDrawable(null);
        } else {
            UiUtils.setImageToView(context, list.get(position).getPath(), holder.iv);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (add) {
                    if (addListener != null) addListener.onAddPicClick();
                } else if (itemListener != null) {
                    // getAdapterPosition is read at tap time, so the reported index follows any
                    // moves since the holder was bound.
                    itemListener.onItemClick(holder.getAdapterPosition(), v);
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv;
        TextView tv_add;

        ViewHolder(View view) {
            super(view);
            iv = (ImageView) view.findViewById(R.id.iv_grid_image);
            tv_add = (TextView) view.findViewById(R.id.tv_add);
        }
    }
}
