/*
 * Supplies task cards for a swipe deck through the BaseAdapter interface, building each card from
 * test_card2 and filling it from a TaskBean.Content. A card shows the title, chosen count,
 * description, time left, distance, status, budget range, location, an image and two flag badges.
 * getView inflates a new view on every call and stores the holder it builds as the view's tag. A
 * tap anywhere on a card reports its position to the listener set with setOnItemclick, which must
 * be set before cards can be tapped.
 */
package com.xm.talentsharing.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.xm.talentsharing.R;
import com.xm.talentsharing.bean.TaskBean;
import com.xm.talentsharing.utils.UiUtils;

import java.util.List;

/**
 * swipedeck的适配器
 */
public class SwipeDeckAdapter extends BaseAdapter {
    /**
     * Held by reference. getCount and getView read it live, so after the caller changes it,
     * notifyDataSetChanged has to be called for the deck to see the change.
     */
    private List<TaskBean.Content> data;
    private Context context;
    private onItemclick onItemclick;//item的点击事件

    public SwipeDeckAdapter(List<TaskBean.Content> data, Context context) {
        this.data = data;
        this.context = context;
    }

    public void setOnItemclick(SwipeDeckAdapter.onItemclick onItemclick) {
        this.onItemclick = onItemclick;
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    /**
     * The id is the position itself. Ids therefore follow list order and shift when an entry is
     * inserted or removed before a given item.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        SwipeDeckAdapter.viewHolder holder;
        // a fresh card view is inflated every time; recycled views are not reused
        if (true) {
            holder = new SwipeDeckAdapter.viewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.test_card2, parent, false);
            holder.tv_city = (TextView) convertView.findViewById(R.id.tv_city);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            holder.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
            holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
            holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            holder.tv_jiaji = (TextView) convertView.findViewById(R.id.tv_jiaji);
            holder.tv_keyijia = (TextView) convertView.findViewById(R.id.tv_keyijia);
            convertView.setTag(holder);
        } else {
            holder = (SwipeDeckAdapter.viewHolder) convertView.getTag();
        }
        holder.tv_title.setText(data.get(position).getTitle());
        holder.tv_num.setText(data.get(position).getChoiceCounts() + "人");
        holder.tv_content.setText(data.get(position).getTaskDescr());
        holder.tv_time.setText(data.get(position).getTimeLeft());
        // The distance is appended after 距离 and two spaces, so a value of 3 gives "距离  3".
        holder.tv_distance.setText("距离  " + data.get(position).getDistance());
        // Only a statusFlag of "1" gives 招募中, and every other value is shown as 中标. The flag must
        // not be null.
        holder.tv_state.setText(data.get(position).getStatusFlag().equals("1") ? "招募中" : "中标");
        // For budgetMin 50 and budgetMax 80 the text is "￥50-80".
        holder.tv_money.setText("￥" + data.get(position).getBudgetMin() + "-" + data.get(position).getBudgetMax());
        holder.tv_city.setText("位置：" + data.get(position).getTaskLocation());

        UiUtils.setImageToView(context, data.get(position).getIcon(), holder.iv_img);
        // Both icons get 22 by 22 pixel bounds, because setCompoundDrawables uses the Drawable's
        // current bounds rather than its intrinsic size.
        Drawable drawable = context.getResources().getDrawable(R.mipmap.item_ren);
        drawable.setBounds(0, 0, 22, 22);
        holder.tv_num.setCompoundDrawables(drawable, null, null, null);
        Drawable drawable2 = context.getResources().getDrawable(R.mipmap.item_biao);
        drawable2.setBounds(0, 0, 22, 22);
        holder.tv_time.setCompoundDrawables(drawable2, null, null, null);

        // Badges are shown only for a flag of exactly "1". This is the reverse of
        // MissionListAdapter's rule, where tv_keyijia shows for anything but "0". Both flags must
        // be non-null.
        if (data.get(position).getPriceFlag().equals("1")) {
            holder.tv_keyijia.setVisibility(View.VISIBLE);
        } else {
            holder.tv_keyijia.setVisibility(View.GONE);
        }
        if (data.get(position).getUrgentFlag().equals("1")) {
            holder.tv_jiaji.setVisibility(View.VISIBLE);
        } else {
            holder.tv_jiaji.setVisibility(View.GONE);
        }
        // The listener covers the whole card. Because each card view is newly built, the captured
        // position is the one whose data this card shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemclick.OnClick(position);
            }
        });
        return convertView;
    }

    /**
     * Holds the looked-up views of one card, and is stored as that card's tag.
     */
    class viewHolder {
        public TextView tv_title;
        public TextView tv_content;
        public TextView tv_time;
        public TextView tv_type;
        public TextView tv_distance;
        public TextView tv_state;
        public TextView tv_money;
        public TextView tv_city;
        public TextView tv_num;
        public TextView tv_jiaji;
        public TextView tv_keyijia;
        private ImageView iv_img;
    }

    /**
     * Receives the position in data of the tapped card.
     */
    public interface onItemclick {
        void OnClick(int position);
    }
}
