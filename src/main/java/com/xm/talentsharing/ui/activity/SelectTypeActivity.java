/*
 * Shows one parent's subcategories in a two-column grid and opens the next screen for whichever
 * one is tapped. onCreate reads "page", "title" and "pid" from the Intent, then fetches the whole
 * category list. setData keeps only the entries whose pid matches this screen's pid. On a tap,
 * page 0 goes to TaskListActivity and any other page to WriteTaskDetailsActivity. initView has to
 * run before initData, because the response fills the adapter that initView creates.
 */
package com.xm.talentsharing.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.xm.talentsharing.R;
import com.xm.talentsharing.adapter.CategoryAdapter;
import com.xm.talentsharing.bean.Category;
import com.xm.talentsharing.ui.BaseActivity;
import com.xm.talentsharing.utils.GsonUtil;
import com.xm.talentsharing.utils.RecyclerSpace;
import com.xm.talentsharing.utils.SPUtils;
import com.xm.talentsharing.utils.URL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择类型
 */

public class SelectTypeActivity extends BaseActivity implements CategoryAdapter.onItemclick {

    @Override
    public void widgetClick(View view) {

    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerType);
        // The adapter keeps this same list object; setData adds to it and then notifies, so the
        // field must never be replaced by a new list.
        adapter = new CategoryAdapter(this, list, 1);
        adapter.setOnItemclick(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.addItemDecoration(new RecyclerSpace(2));
        recyclerView.setAdapter(adapter);
    }

    private RecyclerView recyclerView;
    private CategoryAdapter adapter;
    private List<Category.Content> list = new ArrayList<>();
    private int pid;
    private int page;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_type);
        // A missing "page" or "pid" extra defaults to 0, and page 0 sends taps to
        // TaskListActivity.
        page = getIntent().getIntExtra("page", 0);
        title = getIntent().getStringExtra("title");
        pid = getIntent().getIntExtra("pid", 0);
        initView();
        initData();
    }

    @Override
    public void OnClick(int i) {
        // In the other branch the name is built as the path title>item, for example title "A" and
        // item "B" give "A>B".
        if (page == 0) {
            Intent intent = new Intent(SelectTypeActivity.this, TaskListActivity.class);
            // The index comes from the adapter's position in list, which holds only the entries
            // filtered by setData.
            intent.putExtra("cid", list.get(i).getId());
            intent.putExtra("pid", pid);
            startActivity(intent);
        } else {
            Intent intent = new Intent(SelectTypeActivity.this, WriteTaskDetailsActivity.class);
            intent.putExtra("name", title + ">" + list.get(i).getName());
            intent.putExtra("cid", list.get(i).getId());
            startActivity(intent);
        }

    }

    private void initData() {
        setTitleText(title);
        String time = System.currentTimeMillis() + "";
        Map<String, String> map = new HashMap<>();
        map.put("uid", SPUtils.getInstance().getString("id"));
        map = toParams(map, time);
        // The request has no pid parameter, so the server returns every category and filtering
        // happens on the device. The cache key still includes pid, so each parent gets its own
        // cache entry, and tag 1 lets OkGo cancel the request by tag.
        OkGo.<String>post(URL.CATEGORY_LIST).headers("time", time)
                .params(map)
                .cacheKey("CATEGORY_LIST" + pid)
                .cacheTime(5000)
                .cacheMode(CacheMode.DEFAULT)
                .tag(1)
                .execute(new MyStringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response.body() != null) {
                            Log.e("SelectTypeActivity", response.body());
                            Category bean = GsonUtil.GsonToBean(response.body(), Category.class);
                            if (bean != null) {
                                if (bean.statusCode == 1) {
                                    setData(bean.getContent());
                                } else {
                                    toast(bean.message);
                                }
                            }
                        }

                    }
                });
    }

    private void setData(List<Category.Content> task) {
        // For pid 3 and entries with pids 0, 3, 3, the two entries with pid 3 are appended in
        // server order. The entries are added to whatever the list already holds.
        for (int i = 0; i < task.size(); i++) {
            if (task.get(i).getPid() == pid) {
                list.add(task.get(i));
            }
        }
        // One notify after the loop redraws the grid once for the whole batch.
        adapter.notifyDataSetChanged();
    }
}
