/*
 * Lists the tasks the signed-in user has collected, fetched as page 1 with ten items per page and
 * drawn by a MissionListAdapter that shares this activity's list. query signs the request with
 * toParams and a matching "time" header, and lets OkGo serve a cached copy before the network
 * result. setData appends whatever arrives. Tapping a row opens DetailsActivity for that task.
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

public class MyCollectActivity extends BaseActivity implements MissionListAdapter.onItemclick {
    private RecyclerView recycleCollect;
    private MissionListAdapter adapter;
    /**
     * Passed to the adapter in initView, so changes here show only after notifyDataSetChanged.
     */
    private List<TaskItem.Content> list = new ArrayList<>();

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void initView() {
        recycleCollect = findViewById(R.id.recycleCollect);
        adapter = new MissionListAdapter(this, list, 1);
        adapter.setOnItemclick(this);
        recycleCollect.setLayoutManager(new LinearLayoutManager(this));
        recycleCollect.addItemDecoration(new RecyclerSpace(2));
        recycleCollect.setAdapter(adapter);
    }

    /**
     * Sent as currentPageNo; starts at 1.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collect);
        initView();
        setTitleText("我收藏的任务");

        query();
    }

    private void query() {
        String time = "" + System.currentTimeMillis();
        Map<String, String> map = new HashMap<>();
        map.put("uid", SPUtils.getInstance().getString("id"));
        map.put("currentPageNo", "" + page);
        map.put("pageSize", "" + 10);
        map = toParams(map, time);
        // Cached responses are stored under the key "ICE_SELECT_SC" and kept for 5000 ms, since
        // OkGo's cacheTime is in milliseconds.
        OkGo.<String>post(URL.ICE_SELECT_SC)
                .headers("time", time)
                .params(map)
                .cacheKey("ICE_SELECT_SC")
                .cacheTime(5000)
                .cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST)
                .execute(new MyStringCallback(){

            @Override
            public void onSuccess(Response<String> response) {
                if (response.body() != null) {
                    TaskItem bean = GsonUtil.GsonToBean(response.body(), TaskItem.class);
                    // Status 1 passes the content on; any other status shows the server message; a
                    // null parse result is ignored with no message.
                    if (bean != null && bean.getStatusCode() == 1)
                        setData(bean.getContent());
                    else if (bean != null)
                        toast(bean.message);
                }
            }
        });
    }

    private void setData(List<TaskItem.Content> content) {
        if (content != null) {
            // Appends to the end rather than replacing, so rows keep the order of the response.
            list.addAll(content);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void OnClick(View view, int i) {
        Intent intent = new Intent(MyCollectActivity.this, DetailsActivity.class);
        // The tapped position indexes the same list the adapter draws, so the id and remaining
        // time belong to the row that was shown.
        intent.putExtra("id", list.get(i).getId());
        intent.putExtra("time", "" + list.get(i).getTimeLeft());
        startActivity(intent);

    }
}
