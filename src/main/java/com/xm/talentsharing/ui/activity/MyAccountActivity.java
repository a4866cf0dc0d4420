/*
 * Shows the signed-in user's wallet: balances from the account endpoint and the latest ten
 * balance-change records from the record endpoint. Both requests are built the same way, with the
 * user id from SPUtils passed through toParams together with a timestamp that is also sent as the
 * "time" header. They run from onCreate and again from every onResume, so coming back to the
 * screen refreshes it. The balance response is kept in the bean field, which the withdraw button
 * reads to pass the available amount on. The record response refills the list the adapter draws.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.xm.talentsharing.R;
import com.xm.talentsharing.bean.RecordListBean;
import com.xm.talentsharing.bean.WalletAccount;
import com.xm.talentsharing.ui.BaseActivity;
import com.xm.talentsharing.utils.GsonUtil;
import com.xm.talentsharing.utils.RecyclerSpace;
import com.xm.talentsharing.utils.SPUtils;
import com.xm.talentsharing.utils.URL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyAccountActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Filled by query: tv_money holds the available amount, tv_dai the unavailable amount, tv_lei
     * the cumulative amount and tv_leiti the withdrawn amount; tv_quanbu is the link to the full
     * history.
     */
    private TextView tv_money, tv_dai, tv_lei, tv_leiti, tv_quanbu;
    private RecyclerView recyclerView;
    private MyAdapter adapter;
    private RelativeLayout rl_tixian, rl_chongzhi;

    /**
     * Handles the three views whose listeners are set in initView; any other id falls through with
     * no action.
     */
    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tv_quanbu:
                //全部明细
                startActivity(new Intent(this, AccountChangeActivity.class));
                break;
            // Withdraw opens only after query has stored a bean with content; a tap before that
            // does nothing. The available amount travels as a string extra named "max", e.g. 120.5
            // becomes "120.5".
            case R.id.rl_tixian:
                //提现
                if (bean != null && bean.getContent() != null) {
                    Intent intent = new Intent(this, WithdrawActivity.class);
                    intent.putExtra("max", "" + bean.getContent().getAvailableAmount());
                    startActivity(intent);
                }
                break;
            case R.id.rl_chongzhi:
                //充值
                startActivity(new Intent(this, WebViewActivity.class));
                break;
        }
    }

    @Override
    public void initView() {
        tv_money = findViewById(R.id.tv_money);
        tv_dai = findViewById(R.id.tv_dai);
        tv_lei = findViewById(R.id.tv_lei);
        tv_leiti = findViewById(R.id.tv_leiti);
        tv_quanbu = findViewById(R.id.tv_quanbu);
        tv_quanbu.setOnClickListener(this);
        recyclerView = findViewById(R.id.recyclerView);
        rl_tixian = findViewById(R.id.rl_tixian);
        rl_tixian.setOnClickListener(this);
        rl_chongzhi = findViewById(R.id.rl_chongzhi);
        rl_chongzhi.setOnClickListener(this);
        // The adapter exists before any request is sent, since the queryRecords callback calls
        // notifyDataSetChanged on it.
        adapter = new MyAdapter();
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecyclerSpace(1));
        recyclerView.setAdapter(adapter);
    }

    /**
     * The adapter reads this field on every call; queryRecords refills it in place.
     */
    private List<RecordListBean.Content> list = new ArrayList<>();
    /**
     * Last parsed wallet response from query; null until the first response arrives.
     */
    WalletAccount bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);
        initView();
        setTitleText("我的账户");
        // The two requests are independent and each updates only its own views when its response
        // arrives, so their order does not matter.
        query();
        queryRecords();
    }

    /**
     * One timestamp string is used for both toParams and the "time" header, so the two always
     * carry the same value.
     */
    private void query() {
        //查询账户信息
        String time = "" + System.currentTimeMillis();
        Map<String, String> map = new HashMap<>();
        map.put("uid", SPUtils.getInstance().getString("id"));

        map = toParams(map, time);
        OkGo.<String>post(URL.getWalletAccount)
                .headers("time", time)
                .params(map)
                .execute(new MyStringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (response.body() != null) {
                    bean = GsonUtil.GsonToBean(response.body(), WalletAccount.class);
                    // A status code of 1 counts as success; any other code, or missing content,
                    // leaves the labels showing their previous values.
                    if (bean != null && bean.getStatusCode() == 1 && bean.getContent() != null) {
                        // e.g. an available amount of 35.0 shows as "35.0元".
                        tv_money.setText("" + bean.getContent().getAvailableAmount() + "元");
                        tv_leiti.setText("" + bean.getContent().getWithdrawAmount());
                        tv_lei.setText("" + bean.getContent().getLeijiAmount());
                        tv_dai.setText("" + bean.getContent().getUnavailableAmount());
                    }
                }
            }
        });
    }

    private void queryRecords() {
        //查询账户记录
        String time = "" + System.currentTimeMillis();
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
                    if (bean != null && bean.getStatusCode() == 1 && bean.getContent() != null) {
                        // Clearing before adding keeps the repeated refreshes from onResume from
                        // stacking duplicate rows.
                        list.clear();
                        list.addAll(bean.getContent());
                        // Shows at most 10 records; the full history is on AccountChangeActivity.
                        if (list.size() > 10) {
                            // For example, with 15 records subList(10, 15).clear() removes indexes
                            // 10 to 14 from the backing list, leaving the first 10.
                            list.subList(10, list.size()).clear();
                        }
                        adapter.notifyDataSetChanged();
                    }
                }

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs right after onCreate on first launch, so both requests are sent twice
        // then; later resumes, such as returning from withdraw or recharge, reload balances and
        // records.
        query();
        queryRecords();
    }

    /**
     * Draws one item_account row per entry of the activity's list field; getItemCount reads that
     * same list, so every change to it is followed by notifyDataSetChanged.
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(MyAccountActivity.this).inflate(R.layout.item_account, parent, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            holder.tv_account.setText("" + list.get(position).getBusAmount());
            holder.tv_money.setText("" + list.get(position).getBusAmountDesc());
            // Color follows the sign of the amount: -50 is drawn red, while 0 and positive amounts
            // are green.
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

                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {

            TextView tv_name, tv_account, tv_money, tv_time;
            LinearLayout linearLayout;

            public MyViewHolder(View itemView) {
                super(itemView);
                tv_name = itemView.findViewById(R.id.tv_name);
                tv_time = itemView.findViewById(R.id.tv_time);
                tv_money = itemView.findViewById(R.id.tv_money);
                tv_account = itemView.findViewById(R.id.tv_account);
                linearLayout = itemView.findViewById(R.id.ll_item);
            }
        }

    }
}
