/*
 * Lists ChoiceTaskIUserBean.Content entries, one item_look row each. Each row shows the user name,
 * the budget with a ￥ prefix, a chosen or not-chosen label and the phone number. The list is held
 * by reference and read on every bind and count. A tap on the row's rl_look container reports the
 * row's position to the listener given to setOnItemclick, which has to be set before the first
 * tap.
 */
package com.xm.talentsharing.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xm.talentsharing.R;
import com.xm.talentsharing.bean.ChoiceTaskIUserBean;

import java.util.List;

/**
 * 查看竞标adapter
 */
public class LookBidListAdapter extends RecyclerView.Adapter<LookBidListAdapter.ViewHolder> {

    private Context context;
    private List<ChoiceTaskIUserBean.Content> list;

    private LookBidListAdapter.onItemclick onItemclick;//item的点击事件

    public void setOnItemclick(LookBidListAdapter.onItemclick onItemclick) {
        this.onItemclick = onItemclick;
    }

    public LookBidListAdapter(Context context, List<ChoiceTaskIUserBean.Content> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public LookBidListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_look, viewGroup, false);
        return new LookBidListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final LookBidListAdapter.ViewHolder holder, final int position) {

        holder.name.setText(list.get(position).getUserName());
        // Whatever getBudget returns is concatenated as is. For example, a budget of 300 gives
        // "￥300".
        holder.money.setText("￥" + list.get(position).getBudget());
        // Only a choiceFlag of exactly "1" shows 已被选中. Any other value, including an empty string,
        // shows 未选中. The flag must not be null, because equals is called on it.
        String state = list.get(position).getChoiceFlag().equals("1") ? "已被选中" : "未选中";
        holder.state.setText(state);
        holder.tell.setText(list.get(position).getTelphone());
        // The position is fixed at bind time rather than read from the holder when the row is
        // clicked.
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

    /**
     * Receives the tapped row's position, which indexes the list passed to the constructor.
     */
    public interface onItemclick {
        void OnClick(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout mRelativeLayout;
        TextView name;
        TextView state;
        TextView tell;
        TextView money;

        public ViewHolder(View view) {
            super(view);
            mRelativeLayout = (RelativeLayout) view.findViewById(R.id.rl_look);
            name = (TextView) view.findViewById(R.id.name);
            tell = (TextView) view.findViewById(R.id.tell);
            money = (TextView) view.findViewById(R.id.money);
            name = (TextView) view.findViewById(R.id.name);
            state = (TextView) view.findViewById(R.id.state);
        }
    }
}
