/*
 * Shows a list of Category.Content entries in a RecyclerView, with each row inflated from
 * item_publish and filled with the entry's icon and name. The orientation given at construction
 * decides which of the layout's two view groups is shown and filled, and hides the other. A tap on
 * a row sends its position to the onItemclick listener set through setOnItemclick. That listener
 * must be set before any row is tapped, because the click handler calls it directly.
 */
package com.xm.talentsharing.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xm.talentsharing.R;
import com.xm.talentsharing.bean.Category;
import com.xm.talentsharing.utils.UiUtils;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {

    private Context context;
    private List<Category.Content> list;
    /**
     * A value of 0 shows the ll_vertical group. Every other value shows ll_horizontal.
     */
    private int orientation = 0;
    private onItemclick onItemclick;//item的点击事件

    /**
     * The list is kept by reference, so getItemCount and each bind read whatever the caller's list
     * holds at that moment.
     */
    public CategoryAdapter(Context context, List<Category.Content> list, int orientation) {
        this.context = context;
        this.list = list;
        this.orientation = orientation;
    }

    /**
     * 设置item的点击事件
     *
     * @param onItemclick
     */
    public void setOnItemclick(CategoryAdapter.onItemclick onItemclick) {
        this.onItemclick = onItemclick;
    }

    @Override
    public CategoryAdapter.ViewHolder onCreateViewHolder(
            ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.item_publish, viewGroup, false);
        return new CategoryAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CategoryAdapter.ViewHolder holder, final int position) {
        // Only the group for the current orientation is made visible and filled. The image and
        // text of the hidden group are left untouched.
        if (orientation == 0) {
            holder.mLinearLayout.setVisibility(View.VISIBLE);
            holder.mLinearLayout2.setVisibility(View.GONE);
            UiUtils.setImageToView(context, list.get(position).getIcon(), holder.mImageView);
            holder.mTextView.setText(list.get(position).getName());
        } else {
            holder.mLinearLayout.setVisibility(View.GONE);
            holder.mLinearLayout2.setVisibility(View.VISIBLE);
            UiUtils.setImageToView(context, list.get(position).getIcon(), holder.mImageView2);
            holder.mTextView2.setText(list.get(position).getName());
        }
        // The listener is replaced on every bind. It reports the position captured when this row
        // was bound, not a position looked up at click time.
        holder.mRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemclick.OnClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout mRelativeLayout;
        LinearLayout mLinearLayout;
        LinearLayout mLinearLayout2;
        ImageView mImageView;
        TextView mTextView;

        ImageView mImageView2;
        TextView mTextView2;

        public ViewHolder(View view) {
            super(view);
            mRelativeLayout = (RelativeLayout) view.findViewById(R.id.rl_publish);
            mLinearLayout = (LinearLayout) view.findViewById(R.id.ll_vertical);
            mLinearLayout2 = (LinearLayout) view.findViewById(R.id.ll_horizontal);

            mImageView = (ImageView) view.findViewById(R.id.iv_item_publish);
            mTextView = (TextView) view.findViewById(R.id.tv_item_publish);

            mImageView2 = (ImageView) view.findViewById(R.id.iv_item_publish2);
            mTextView2 = (TextView) view.findViewById(R.id.tv_item_publish2);
        }
    }

    /**
     * Receives the bound position of the tapped row, which indexes the same list the adapter was
     * built with.
     */
    public interface onItemclick {
        void OnClick(int position);
    }
}
