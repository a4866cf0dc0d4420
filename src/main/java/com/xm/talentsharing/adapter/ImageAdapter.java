/*
 * Shows a list of picture URLs in a RecyclerView with one ImageView per item, loaded through
 * UiUtils. Taps are reported to the onItemclick listener with the position. The list is held by
 * reference, so the owner's changes appear once it notifies the adapter.
 */
package com.xm.talentsharing.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.xm.talentsharing.R;
import com.xm.talentsharing.utils.UiUtils;

import java.util.List;

/**
 * Attachment pictures of a task; a tap reports the position.
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {
    public interface onItemclick {
        void OnClick(int position);
    }

    private final Context context;
    private final List<String> urls;
    private final onItemclick listener;

    public ImageAdapter(Context context, List<String> urls, onItemclick listener) {
        this.context = context;
        // Kept by reference, not copied; getItemCount and binding read it live.
        this.urls = urls;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return urls.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_image, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Loading is delegated to UiUtils; the adapter keeps no per-item state besides the
        // holder's ImageView.
        UiUtils.setImageToView(context, urls.get(position), holder.iv);
        holder.iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time via getAdapterPosition, so it follows moves
                // after binding. A null listener means taps do nothing.
                if (listener != null) listener.OnClick(holder.getAdapterPosition());
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv;

        ViewHolder(View view) {
            super(view);
            iv = (ImageView) view.findViewById(R.id.iv_image);
        }
    }
}
