/*
 * Shows the signed-in user's account change records in a list. onCreate builds the RecyclerView,
 * then query posts the stored user id to the record list endpoint. On a success status the
 * response content replaces the shared list, which MyAdapter reads for every row. Tapping a row
 * opens AccountDetailsActivity with that row's record.
 */
package com.xm.talentsharing.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.xm.talentsharing.R;
import com.xm.talentsharing.bean.RecordListBean;
import com.xm.talentsharing.ui.BaseActivity;
import com.xm.talentsharing.utils.GsonUtil;
import com.xm.talentsharing.utils.RecyclerSpace;
import com.xm.talentsharing.utils.SPUtils;
import com.xm.talentsharing.utils.URL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountChangeActivity extends BaseActivity{
    /**
     * This list is shared by the network callback, which refills it, and by MyAdapter, which reads
     * it for the count and each row.
     */
    private List<RecordListBean.Content> list = new ArrayList<>();
    private MyAdapter adapter;
    private RecyclerView recyclerView;

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void initView() {
        // The adapter and RecyclerView must exist before query runs, because the callback calls
        // notifyDataSetChanged on the adapter.
        adapter = new MyAdapter();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecyclerSpace(1, R.color.line_gray));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_change);
        initView();
        setTitleText("账户变动记录");
        query();
    }

    private void query() {
        // The one timestamp string is passed to toParams and also sent as the "time" header.
        String time = System.currentTimeMillis() + "";
        Map<String, String> map = new HashMap<>();
        map.put("uid", SPUtils.getInstance().getString("id"));
        map = toParams(map, time);
        OkGo.<String>post(URL.getRecordList)
                .headers("time", time)
                .params(map)
                .execute(new MyStringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (response.body() != null) {
                    RecordListBean bean = GsonUtil.GsonToBean(response.body(), RecordListBean.class);
                    // Only statusCode 1 counts as success. Any other status, or a body that does
                    // not parse, leaves the earlier rows in place.
                    if (bean != null&&bean.getStatusCode()==1) {
                        if (bean.getContent() != null) {
                            // Clearing before addAll replaces the rows instead of appending, so
                            // running query again does not duplicate records.
                            list.clear();
                            list.addAll(bean.getContent());
                            adapter.notifyDataSetChanged();
                        }
                    }
                    // This check runs on every non-null body, so a failed status while the list is
                    // still empty also shows the no-data toast.
                    if (list.size() == 0) {
                        toast("暂无数据");
                    }
                }
            }
        });
    }

    class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(AccountChangeActivity.this)
                    .inflate(R.layout.item_account, parent, false));
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // Both the account and money fields show busAmount turned into a string.
            holder.tv_account.setText(list.get(position).getBusAmount() + "");
            holder.tv_money.setText(list.get(position).getBusAmount() + "");
            // Only negative amounts turn red. Zero and positive amounts are green, so -5 is red
            // and 0 is green.
            if (list.get(position).getBusAmount() < 0) {
                holder.tv_money.setTextColor(getResources().getColor(R.color.red));
            } else {
                holder.tv_money.setTextColor(getResources().getColor(R.color.color_green));
            }
            holder.tv_name.setText(list.get(position).getBusDescr());
            holder.tv_time.setText(list.get(position).getCreateTime());
            holder.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(AccountChangeActivity.this, AccountDetailsActivity.class);
                    // The record is passed as the "data" extra, which AccountDetailsActivity reads
                    // back with getSerializableExtra. The position is the one captured when this
                    // row was bound.
                    i.putExtra("data", list.get(position));
                    startActivity(i);
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Each holder looks its views up once so that recycled rows reuse them.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView tv_name;
            TextView tv_time;
            TextView tv_money;
            TextView tv_account;
            LinearLayout linearLayout;

            public MyViewHolder(View view) {
                super(view);
                tv_name = (TextView) view.findViewById(R.id.tv_name);
                tv_time = (TextView) view.findViewById(R.id.tv_time);
                tv_money = (TextView) view.findViewById(R.id.tv_money);
                tv_account = (TextView) view.findViewById(R.id.tv_account);
                linearLayout = (LinearLayout) view.findViewById(R.id.ll_item);
            }
        }
    }
}
