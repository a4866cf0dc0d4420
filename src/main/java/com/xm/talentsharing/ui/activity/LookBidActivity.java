/*
 * Shows the bids on one task: the header comes from the intent's extras, and the rows come from
 * one page of bid data posted to the server. The list is fetched on create and again on every
 * resume, so changes made in the screens it opens appear when the user returns. Tapping a row
 * opens either the project-progress screen or the bid-details screen, depending on that bid's
 * choice flag.
 */
package com.xm.talentsharing.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.xm.talentsharing.R;
import com.xm.talentsharing.adapter.LookBidListAdapter;
import com.xm.talentsharing.bean.ChoiceTaskIUserBean;
import com.xm.talentsharing.ui.BaseActivity;
import com.xm.talentsharing.utils.GsonUtil;
import com.xm.talentsharing.utils.RecyclerSpace;
import com.xm.talentsharing.utils.SPUtils;
import com.xm.talentsharing.utils.URL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LookBidActivity extends BaseActivity implements LookBidListAdapter.onItemclick {
    private RecyclerView recycleViewLook;
    private LookBidListAdapter adapter;
    private List<ChoiceTaskIUserBean.Content> list = new ArrayList<>();
    /**
     * Never changed, so query always asks for the first page of 10.
     */
    private int page = 1;
    private TextView title;
    private TextView state;
    private TextView num;
    private String number;
    private TextView tvTime;
    private String time;
    private TextView tvMoney;
    private int choiceTaskItemId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_bid);
        // time and number are read before initView, which writes them into their TextViews.
        time = getIntent().getStringExtra("time");
        number = getIntent().getStringExtra("num");
        initView();
        setTitleText("查看投标");
        // Read after initView but before query, which sends it as the task id; 0 when the extra is
        // missing.
        choiceTaskItemId = getIntent().getIntExtra("choiceTaskItemId",0);
        query();
    }

    /**
     * The local time is the request timestamp and hides the field holding the displayed time. The
     * list is replaced only when the reply has rows; an empty reply shows a toast and leaves the
     * previous rows.
     */
    private void query() {
        String time = System.currentTimeMillis() + "";
        Map<String, String> map = new HashMap<>();
        map.put("currentPageNo", page + "");
        map.put("pageSize", "10");
        map.put("tid", choiceTaskItemId + "");
        map = toParams(map, time);
        OkGo.<String>post(URL.LIST_BY_TB_USER).headers("time", time).params(map).execute(new MyStringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (response.body() != null) {
                    ChoiceTaskIUserBean bean = GsonUtil.GsonToBean(response.body(), ChoiceTaskIUserBean.class);
                    if (bean != null && bean.statusCode == 1) {
                        if (bean.getContent() != null && bean.getContent().size() > 0) {
                            list.clear();
                            list.addAll(bean.getContent());
                            adapter.notifyDataSetChanged();
                        } else {
                            toast("还没有人投标哦");
                        }
                    }
                }
            }
        });
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void initView() {
        recycleViewLook = (RecyclerView) findViewById(R.id.recycleViewLook);
        adapter = new LookBidListAdapter(this, list);
        adapter.setOnItemclick(this);
        recycleViewLook.setLayoutManager(new LinearLayoutManager(this));
        recycleViewLook.addItemDecoration(new RecyclerSpace(2));
        recycleViewLook.setAdapter(adapter);
        title = (TextView) findViewById(R.id.title);
        state = (TextView) findViewById(R.id.state);
        num = (TextView) findViewById(R.id.num);
        num.setText(number);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvTime.setText(time);
        tvMoney = (TextView) findViewById(R.id.tv_money);
        tvMoney.setText("￥" + getIntent().getStringExtra("money"));
        title.setText(getIntent().getStringExtra("title"));
        state.setText(getIntent().getStringExtra("state"));
    }

    @Override
    public void OnClick(int i) {
        if (list.get(i).getChoiceFlag().equals("1")) {
            Intent intent = new Intent(this, ProjectProgressActivity.class);
            intent.putExtra("tid", list.get(i).getTid());
            intent.putExtra("type", "1");
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, BidDetailsActivity.class);
            intent.putExtra("tid", list.get(i).getTid());
            intent.putExtra("uid", SPUtils.getInstance().getString("id"));
            intent.putExtra("choiceUid", list.get(i).getChoiceTaskItemID() + "");
            intent.putExtra("data", list.get(i));
            intent.putExtra("title",title.getText());
            startActivity(intent);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        query();
    }
}
