/*
 * Lists top-level task categories in a two-column grid and opens SelectTypeActivity for the tapped
 * one. query sends the signed request, setData filters the response into the list shared with the
 * adapter, and OnClick reads that same list by position, so the adapter's positions and the list
 * stay in step. onRestart fetches again only while the list is empty. Back needs two presses
 * within 2000 ms to finish.
 */
package com.xm.talentsharing.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.xm.talentsharing.R;
import com.xm.talentsharing.adapter.CategoryAdapter;
import com.xm.talentsharing.bean.Category;
import com.xm.talentsharing.ui.activity.SelectTypeActivity;
import com.xm.talentsharing.utils.GsonUtil;
import com.xm.talentsharing.utils.RecyclerSpace;
import com.xm.talentsharing.utils.SPUtils;
import com.xm.talentsharing.utils.URL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PublishActivity extends BaseActivity implements CategoryAdapter.onItemclick {

    private RecyclerView recyclerView;
    private long exitTime;
    /**
     * The same instance is handed to CategoryAdapter in initView. setData changes it in place and
     * notifies, so it must never be reassigned.
     */
    private List<Category.Content> list = new ArrayList<>();
    private CategoryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish);
        setTitleText("发布任务");
        HideLeftImg();

        initView();
        // initView must come first, because setData calls notifyDataSetChanged on the adapter that
        // initView creates.
        query();

    }


    /**
     * No view registers this activity as its click listener; category taps arrive through OnClick
     * instead.
     */
    @Override
    public void widgetClick(View v) {
    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        // The adapter reports taps back to OnClick below through setOnItemclick.
        adapter = new CategoryAdapter(this, list, 1);
        adapter.setOnItemclick(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.addItemDecoration(new RecyclerSpace(10));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void OnClick(int position) {
        // position indexes the filtered list, so it points at the same entry the adapter drew.
        Intent intent = new Intent(this, SelectTypeActivity.class);

        // SelectTypeActivity gets page 1, the category id as pid and the category name as title.
        intent.putExtra("page", 1);
        intent.putExtra("pid", list.get(position).getId());

        intent.putExtra("title", list.get(position).getName());
        startActivity(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The request is repeated only while the list is empty; setData replaces the entries, so
        // an earlier request still under way adds nothing twice.
        if (list.size() == 0) {
            query();
        }
    }

    private void query() {
        String time = System.currentTimeMillis() + "";

        Map<String, String> map = new HashMap<>();
        map.put("uid", SPUtils.getInstance().getString("id"));
        map = toParams(map, time);
        // tag(1) marks the request in OkGo so it can be cancelled by tag. A statusCode other than
        // 1 shows the server's message.
        OkGo.<String>post(URL.CATEGORY_LIST)
                .headers("time", time)
                .params(map)
                .tag(1)
                .execute(new MyStringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response.body() != null) {
                            Log.e("PublishActivity", response.body());
                            Category bean = GsonUtil.GsonToBean(response.body(), Category.class);
                            if(bean!=null) {
                                if (bean.statusCode == 1) {
                                    setData(bean.getContent());
                                } else  {
                                    toast(bean.message);
                                }

                            }
                        }
                    }
                });
    }

    // 只保留顶级分类（pid 为 0）
    private void setData(List<Category.Content> task) {
        // Input order is kept and the entries replace the current ones. For example, pids [0, 5, 0]
        // give two items.
        list.clear();
        for (int i = 0; i < task.size(); i++) {
            if (task.get(i).getPid() == 0) {
                list.add(task.get(i));
            }
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A second back press within 2000 ms of the hint finishes. Returning true consumes the
            // back key.
            if (System.currentTimeMillis() - exitTime > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
