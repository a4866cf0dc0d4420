/*
 * Renders TaskItem.Content tasks into item_mission rows. Each row shows the title, chosen count,
 * time left, location, budget range, a status label mapped from statusFlag, and two badges driven
 * by urgentFlag and priceFlag. Four tap targets per row all report to one onItemclick callback,
 * passing the tapped View and the holder's current adapter position. The id passed to the
 * constructor decides whether the rl_button area is shown. removeData changes the shared list and
 * then notifies, while addData only notifies, so callers must add to the list themselves first.
 */
package com.xm.talentsharing.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xm.talentsharing.R;
import com.xm.talentsharing.bean.TaskItem;
import com.xm.talentsharing.utils.StringUtils;

import java.util.List;

/**
 * Describe:我的任务adapter
 */
public class MissionListAdapter extends RecyclerView.Adapter<MissionListAdapter.ViewHolder> {

    private Context context;
    private List<TaskItem.Content> list;
    /**
     * A value of 1 hides rl_button in every row. Any other value shows it.
     */
    private int id = 0;

    private onItemclick onItemclick;//item的点击事件

    public void setOnItemclick(MissionListAdapter.onItemclick onItemclick) {
        this.onItemclick = onItemclick;
    }

    /**
     * The list is held by reference. removeData mutates this same list, so the caller's list
     * changes too.
     */
    public MissionListAdapter(Context context, List<TaskItem.Content> list, int id) {
        this.context = context;
        this.list = list;
        this.id = id;
    }

    @Override
    public MissionListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_mission, viewGroup, false);
        return new MissionListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.title.setText(list.get(position).getTitle());
        // Every row shows the same fixed mipmap icon, whatever the task.
        holder.iv_ic.setImageResource(R.mipmap.ic_qiye_theme);
        // All four click targets report through one callback. The listener tells them apart by the
        // View passed in, and the position is read at click time, so rows moved by a removal report
        // where they are now.
        holder.mRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition returns NO_POSITION (-1) when the holder no longer maps to an
                // item, for example right after a removal. This check keeps -1 from reaching the
                // callback.
                if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    onItemclick.OnClick(holder.mRelativeLayout, holder.getAdapterPosition());
                }
            }
        });
        holder.tv_item_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    onItemclick.OnClick(holder.tv_item_update, holder.getAdapterPosition());
                }
            }
        });
        holder.tv_item_see.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    onItemclick.OnClick(holder.tv_item_see, holder.getAdapterPosition());
                }
            }
        });
        holder.tv_item_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    onItemclick.OnClick(holder.tv_item_cancel, holder.getAdapterPosition());
                }
            }
        });
        // The buttons inside rl_button keep their listeners when it is hidden. GONE only stops
        // them from being shown and tapped.
        if (id == 1) {
            holder.rl_button.setVisibility(View.GONE);
        } else {
            holder.rl_button.setVisibility(View.VISIBLE);
        }
        //是否加急
        if (list.get(position).getUrgentFlag().equals("0")) {
            holder.tv_jiaji.setVisibility(View.GONE);
        } else {
            holder.tv_jiaji.setVisibility(View.VISIBLE);
        }
        //是否可议价
        if (!StringUtils.isEmpty(list.get(position).getPriceFlag()) && list.get(position).getPriceFlag().equals("0")) {
            holder.tv_keyijia.setVisibility(View.GONE);
        } else {
            holder.tv_keyijia.setVisibility(View.VISIBLE);
        }
        holder.title.setText(list.get(position).getTitle());
        holder.num.setText(list.get(position).getChoiceCounts() + "人");
        // Concatenating with "" makes the argument a String. This way setText shows the value as
        // text whatever type getTimeLeft returns.
        holder.time.setText(list.get(position).getTimeLeft() + "");
        holder.weizhi.setText("位置：" + list.get(position).getTaskLocation());
        // For budgetMin 100 and budgetMax 500 the text is "￥100-500".
        holder.tv_money.setText("￥" + list.get(position).getBudgetMin() + "-" + list.get(position).getBudgetMax());
        // setCompoundDrawables draws with the bounds already set on the Drawable, so each icon is
        // sized here to 22 by 22 pixels before it is attached to the left of its text.
        Drawable drawable = context.getResources().getDrawable(R.mipmap.item_ren);
        drawable.setBounds(0, 0, 22, 22);
        holder.num.setCompoundDrawables(drawable, null, null, null);
        Drawable drawable2 = context.getResources().getDrawable(R.mipmap.item_biao);
        drawable2.setBounds(0, 0, 22, 22);
        holder.time.setCompoundDrawables(drawable2, null, null, null);

        // Each flag from "1" to "9" maps to one status label. Any other value leaves tv_state with
        // the text it already had. statusFlag must be non-null.
        String statusFlag = list.get(position).getStatusFlag();
        if (statusFlag.equals("1")) {
            holder.tv_state.setText("招募中");
        }
        if (statusFlag.equals("2")) {
            holder.tv_state.setText("已中标");
        }
        if (statusFlag.equals("3")) {
            holder.tv_state.setText("已签约");
        }
        if (statusFlag.equals("4")) {
            holder.tv_state.setText("发标方已付款");
        }
        if (statusFlag.equals("5")) {
            holder.tv_state.setText("中标方已付押金");
        }
        if (statusFlag.equals("6")) {
            holder.tv_state.setText("双方全部付款");
        }
        if (statusFlag.equals("7")) {
            holder.tv_state.setText("发标方要求完结项目");
        }
        if (statusFlag.equals("8")) {
            holder.tv_state.setText("中标方要求完结项目");
        }
        if (statusFlag.equals("9")) {
            holder.tv_state.setText("双方共同完结项目");
        }

    }

    /**
     * Only tells the RecyclerView that an item appeared at positon. The caller must already have
     * added that item to the same list, so that getItemCount agrees with the notification.
     */
    public void addData(int positon) {
        notifyItemInserted(positon);
    }

    /**
     * Removes from the shared list before notifying, so getItemCount already reflects the removal
     * when the RecyclerView asks. The rows after it move up by one.
     */
    public void removeData(int position) {
        list.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout mRelativeLayout;
        RelativeLayout rl_button;
        TextView title;
        TextView num;
        TextView time;
        TextView tv_item_update;
        TextView tv_item_cancel;
        TextView tv_item_see;
        TextView tv_money;
        TextView tv_state;
        TextView weizhi;
        TextView tv_jiaji;
        TextView tv_keyijia;
        ImageView iv_ic;

        public ViewHolder(View view) {
            super(view);
            mRelativeLayout = (RelativeLayout) view.findViewById(R.id.rl_mission);
            rl_button = (RelativeLayout) view.findViewById(R.id.rl_button);
            title = (TextView) view.findViewById(R.id.title);
            num = (TextView) view.findViewById(R.id.num);
            time = (TextView) view.findViewById(R.id.tv_time);
            tv_jiaji = (TextView) view.findViewById(R.id.tv_jiaji);
            tv_keyijia = (TextView) view.findViewById(R.id.tv_keyijia);
            tv_item_cancel = (TextView) view.findViewById(R.id.tv_item_cancel);
            tv_item_see = (TextView) view.findViewById(R.id.tv_item_see);
            tv_state = (TextView) view.findViewById(R.id.tv_state);
            time = (TextView) view.findViewById(R.id.tv_time);
            weizhi = (TextView) view.findViewById(R.id.weizhi);
            tv_money = (TextView) view.findViewById(R.id.tv_money);
            tv_item_update = (TextView) view.findViewById(R.id.tv_item_update);
            iv_ic = (ImageView) view.findViewById(R.id.iv_ic);
        }
    }

    /**
     * The View argument is the tapped widget itself: the row container or one of the three action
     * texts. The listener compares it against these to decide what to do.
     */
    public interface onItemclick {
        void OnClick(View view, int position);
    }
}
