/*
 * Lists tasks the signed-in user has bid on, requested as page 1 of ten and shown through a
 * MissionListAdapter backed by this activity's list. query signs the request with toParams plus a
 * matching "time" header, lets OkGo answer from the cache before the network, and appends the
 * returned tasks. A tap opens a detail screen only when the signed-in user is the task's winning
 * bidder. Which screen opens depends on the task's status flag.
 */
package com.xm.talentsharing.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.xm.talentsharing.R;
import com.xm.talentsharing.adapter.MissionListAdapter;
import com.xm.talentsharing.bean.TaskItem;
import com.xm.talentsharing.ui.BaseActivity;
import com.xm.talentsharing.utils.GsonUtil;
import com.xm.talentsharing.utils.RecyclerSpace;
import com.xm.talentsharing.utils.SPUtils;
import com.xm.talentsharing.utils.URL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyManuscriptActivity extends BaseActivity implements MissionListAdapter.onItemclick {
    private RecyclerView recycleViewManuscript;
    private MissionListAdapter adapter;
    private List<TaskItem.Content> list = new ArrayList<>();

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void initView() {
        recycleViewManuscript = findViewById(R.id.recycleViewManuscript);
        adapter = new MissionListAdapter(this, list, 1);
        adapter.setOnItemclick(this);
        recycleViewManuscript.setLayoutManager(new LinearLayoutManager(this));
        recycleViewManuscript.addItemDecoration(new RecyclerSpace(2));
        recycleViewManuscript.setAdapter(adapter);
    }

    /**
     * Sent as currentPageNo; starts at 1.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_manuscript);
        initView();
        setTitleText("我投标的任务");

        query();
    }

    private void query() {
        String time = "" + System.currentTimeMillis();
        Map<String, String> map = new HashMap<>();
        map.put("uid", SPUtils.getInstance().getString("id"));
        map.put("currentPageNo", "" + page);
        map.put("pageSize", "" + 10);
        map = toParams(map, time);
        // Cached copies live under the key "MY_CHOICE_LIST" for 5000 ms, and tag 1 marks the
        // request so OkGo can cancel it by that tag.
        OkGo.<String>post(URL.MY_CHOICE_LIST)
                .headers("time", time)
                .params(map)
                .cacheKey("MY_CHOICE_LIST")
                .cacheTime(5000)
                .cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST)
                .tag(1)
                .execute(new MyStringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (response.body() != null) {
                    TaskItem bean = GsonUtil.GsonToBean(response.body(), TaskItem.class);
                    if (bean != null && bean.getStatusCode() == 1) {
                        // A success with no content means the user has no bids, so a toast says so
                        // instead of leaving an unexplained empty list.
                        if (bean.getContent() != null) {
                            setData(bean.getContent());
                        } else toast("您还没有投标哦");

                    } else if (bean != null)
                        toast(bean.message);
                }
            }
        });
    }

    private void setData(List<TaskItem.Content> content) {
        if (content != null) {
            list.addAll(content);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void OnClick(View view, int i) {
        // winUid is turned into a string so it can be compared with the id stored in SPUtils: 42
        // becomes "42" and matches a stored "42".
        String uid = "" + list.get(i).getWinUid();
        String id = SPUtils.getInstance().getString("id");
        if (uid.equals(id)) {
            // Status flag "1" opens DetailsActivity with flag 3; any other flag opens
            // ProjectProgressActivity.
            if (list.get(i).getStatusFlag().equals("1")) {
                //开始执行任务（已中标的用户查看）
                Intent intent = new Intent(MyManuscriptActivity.this, DetailsActivity.class);
                intent.putExtra("id", list.get(i).getId());
                intent.putExtra("time", "" + list.get(i).getTimeLeft());
                intent.putExtra("flag", 3);
                startActivity(intent);
            } else {
                //投标进行中或投标结束(投标人进行中查看)
                Intent intent = new Intent(MyManuscriptActivity.this, ProjectProgressActivity.class);
                intent.putExtra("tid", "" + list.get(i).getId());
                intent.putExtra("time", "" + list.get(i).getTimeLeft());
                // num is the bid count with "人" appended, e.g. 5 becomes "5人".
                intent.putExtra("num", "" + list.get(i).getChoiceCounts() + "人");
                intent.putExtra("type", "2");
                startActivity(intent);


            }
        } else {
            // Any user other than the winner gets this toast and no navigation.
            toast("您不是中标用户，没有权限查看详细信息");
        }
    }
}
