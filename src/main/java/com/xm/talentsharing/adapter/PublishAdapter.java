/*
 * Shows PublishBean items in item_publish rows, filling an image from each item's resource id and
 * a text from its title. The orientation given at construction decides which of the layout's two
 * view groups is shown and filled, and hides the other. Row taps pass their position to the
 * onItemclick listener set through setOnItemclick. That listener must be set before the first tap,
 * because it is called without a check.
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
import com.xm.talentsharing.bean.PublishBean;
import com.xm.talentsharing.utils.UiUtils;

import java.util.List;

public class PublishAdapter extends RecyclerView.Adapter<PublishAdapter.ViewHolder> {

	private Context context;
	private List<PublishBean> list;
	/**
	 * A value of 0 shows ll_vertical with iv_item_publish and tv_item_publish. Every other value
	 * shows ll_horizontal with iv_item_publish2 and tv_item_publish2.
	 */
	private int orientation = 0;
	private onItemclick onItemclick;//item的点击事件

	/**
	 * The list is kept by reference and read on each bind and count, so changes the caller makes
	 * to it show up after the adapter is notified.
	 */
	public PublishAdapter(Context context, List<PublishBean> list,int orientation) {
		this.context = context;
		this.list = list;
		this.orientation = orientation;
	}

	/**
	 * 设置item的点击事件
	 * @param onItemclick
	 */
	public void setOnItemclick(PublishAdapter.onItemclick onItemclick) {
		this.onItemclick = onItemclick;
	}

	@Override
	public PublishAdapter.ViewHolder onCreateViewHolder(
			ViewGroup viewGroup, int i) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.item_publish, viewGroup, false);
		return new PublishAdapter.ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final PublishAdapter.ViewHolder holder, final int position) {
		// Only the views in the visible group are filled. The hidden group's image and text keep
		// whatever they held before.
		if(orientation == 0){
			holder.mLinearLayout.setVisibility(View.VISIBLE);
			holder.mLinearLayout2.setVisibility(View.GONE);
			UiUtils.setImageToView(context,list.get(position).getResourceId(),holder.mImageView);
			holder.mTextView.setText(list.get(position).getTitle());
		}else{
			holder.mLinearLayout.setVisibility(View.GONE);
			holder.mLinearLayout2.setVisibility(View.VISIBLE);
			UiUtils.setImageToView(context,list.get(position).getResourceId(),holder.mImageView2);
			holder.mTextView2.setText(list.get(position).getTitle());
		}
		// A new listener replaces the previous one on each bind. The position it reports is the
		// one captured now, not one looked up when the click happens.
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
	 * Receives the tapped row's bound position, an index into the list given to the constructor.
	 */
	public interface onItemclick {
        void OnClick(int position);
    }
}
