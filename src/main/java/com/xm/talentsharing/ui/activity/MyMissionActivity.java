/*
 * Shows the current user's published tasks as a paged list, six per request, fetched from the
 * task-list endpoint with the stored user id. Pull-to-refresh resets the shared page counter to 1,
 * and stopping the scroll on the last row advances it. Both then call query(), whose callback
 * either replaces or appends rows through setData() or, on an empty page, steps the counter back.
 * Row taps are routed by view id to detail, bid, edit or cancel actions. A cancel stores the row
 * in pos, asks for confirmation in dialog(), and then cancelTask() removes that row once the
 * server reports success.
 */
package com.xm.talentsharing.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.xm.talentsharing.R;
import com.xm.talentsharing.adapter.MissionListAdapter;
import com.xm.talentsharing.bean.BaseBean;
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

public class MyMissionActivity extends BaseActivity implements MissionListAdapter.onItemclick {

    private RecyclerView recycleViewMission;
    private MissionListAdapter adapter;
    /**
     * Holds the rows shown by the adapter and indexed by OnClick, setData and cancelTask, so a
     * position from a click is read straight from here.
     */
    private List<TaskItem.Content> list = new ArrayList<>();
    private LinearLayoutManager linearLayoutManager;
    /**
     * One-based page number sent as currentPageNo; both listeners and the empty-page branch of
     * query() change it before or after a request.
     */
    private int page = 1;
    private SwipeRefreshLayout mRefreshLayout;

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void initView() {
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.layout_swipe_refresh);
        recycleViewMission = (RecyclerView) findViewById(R.id.recycleViewMission);
        adapter = new MissionListAdapter(this, list, 0);
        adapter.setOnItemclick(this);
        linearLayoutManager = new LinearLayoutManager(this);
        recycleViewMission.setLayoutManager(linearLayoutManager);
        recycleViewMission.addItemDecoration(new RecyclerSpace(2));
        recycleViewMission.setAdapter(adapter);
        recycleViewMission.setItemAnimator(new DefaultItemAnimator());
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes setData clear the old rows before adding the new first page
                // instead of appending to them.
                page = 1;
                query();
                // The spinner is hidden as soon as the request is sent, because query() returns
                // without waiting for the reply.
                mRefreshLayout.setRefreshing(false);
            }
        });
        //添加滑动监听
        recycleViewMission.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                //当前状态为停止滑动
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    /**
                     * 得到当前显示的最后一个item的position
                     */
                    int lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
                    /**
                     * 滑到最后一个item时加载下一页
                     */
                    if (lastVisiblePosition == linearLayoutManager.getItemCount() - 1) {
                        // With no rows, findLastVisibleItemPosition() returns NO_POSITION (-1),
                        // which equals getItemCount() - 1 (also -1), so this branch still runs.
                        // The page is advanced before the request and stepped back when that
                        // page comes back empty.
                        page++;
                        query();//该方法执行网络请求并获取数据
                    }
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_mission);
        initView();
        setTitleText("我发布的任务");
        // initView runs first so the adapter exists before this first page-1 reply reaches
        // setData.
        query();
    }


    /**
     * Posts page size 6, the current page and the uid to the task-list endpoint, with the
     * parameters passed through toParams together with the timestamp. A non-empty content list
     * goes to setData; otherwise, for example, a request for page 3 that comes back empty drops
     * page back to 2, so the next scroll to the bottom asks for page 3 again.
     */
    private void query() {
        // The same timestamp string is put in the time header and passed to toParams, so both
        // carry one value for this request.
        String time = System.currentTimeMillis() + "";
        Map<String, String> map = new HashMap<>();
        map.put("pageSize", "6");
        map.put("currentPageNo", page + "");
        map.put("uid", SPUtils.getInstance().getString("id"));
        map = toParams(map, time);
        OkGo.<String>post(URL.TASK_LISTUID)
                .headers("time", time)
                .params(map)
                .tag(1).execute(new MyStringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (response.body() != null) {
                    TaskItem taskItem = GsonUtil.GsonToBean(response.body(), TaskItem.class);
                    // A missing or empty content list counts as the end of the pages: an empty
                    // page 1 empties the list, a later one steps the page back.
                    if (taskItem != null && taskItem.getContent() != null && taskItem.getContent().size() > 0) {
                        setData(taskItem);
                    } else {
                        if (page == 1) {
                            list.clear();
                            adapter.notifyDataSetChanged();
                        } else {
                            page--;
                        }
                        toast("到底啦");
                    }
                }
            }
        });
    }


    /**
     * On page 1 the old rows are replaced; on later pages the new rows are appended. For example,
     * six rows plus a second page of six gives twelve rows.
     */
    private void setData(TaskItem taskItem) {
        if (page == 1) {
            list.clear();
        }
        list.addAll(taskItem.getContent());
        adapter.notifyDataSetChanged();
    }


    /**
     * Dispatches on the id of the tapped child view; position indexes list, so the list must still
     * match the adapter when the tap arrives.
     */
    @Override
    public void OnClick(View view, int position) {
        switch (view.getId()) {
            case R.id.rl_mission:
                Intent detailIntent = new Intent(this, DetailsActivity.class);
                detailIntent.putExtra("flag", 3);
                detailIntent.putExtra("time", list.get(position).getTimeLeft() + "");
                detailIntent.putExtra("id", list.get(position).getId());
                startActivity(detailIntent);
                break;
            case R.id.tv_item_see:
                //点击查看任务
                Intent bidIntent = new Intent(this, LookBidActivity.class);
                bidIntent.putExtra("choiceTaskItemId", list.get(position).getId());
                bidIntent.putExtra("state", list.get(position).getStatusFlag());
                // Builds the budget range as min-max, for example budgetMin 100 and budgetMax 300
                // give 100-300.
                bidIntent.putExtra("money", (list.get(position).getBudgetMin() + "" + "-" + list.get(position).getBudgetMax()));
                bidIntent.putExtra("title", list.get(position).getTitle());
                bidIntent.putExtra("time", list.get(position).getTimeLeft() + "");
                // Appends the Chinese counter for people to the count, for example 4 becomes 4人.
                bidIntent.putExtra("num", list.get(position).getChoiceCounts() + "" + "人");

                startActivity(bidIntent);
                break;
            case R.id.tv_item_cancel:
                //点击弹出窗
                //取消
                this.pos = position;
                // The dialog does not take the row; cancelTask reads it later from pos.
                dialog();
                break;
            case R.id.tv_item_update:
                // Only a status flag of "1" opens the editor; every other status shows a toast
                // that the task can no longer be edited.
                if (list.get(position).getStatusFlag().equals("1")) {
                    Intent intent = new Intent(this, UpdateTaskDetailsActivity.class);
                    intent.putExtra("cid", list.get(position).getId());
                    startActivity(intent);
                } else {
                    toast("该任务的状态不能再编辑了");
                }
                break;
        }
    }

    /**
     * Row chosen for cancelling, set in OnClick and read both when the cancel request is built and
     * again in its success callback.
     */
    private int pos;

    /**
     * The positive button dismisses and then calls cancelTask; the negative button only dismisses,
     * so pos keeps its value but nothing is sent.
     */
    private void dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("确定要取消发布吗？");
        builder.setPositiveButton("是的", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                cancelTask();
            }
        });
        builder.setNegativeButton("再看看", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Sends the id of the row at pos as tid. When statusCode is 1 it removes that row through the
     * adapter, and a full notifyDataSetChanged follows 600 ms later through a new Handler. Any
     * other status, or a body that does not parse, only shows a failure toast.
     */
    private void cancelTask() {
        String time = System.currentTimeMillis() + "";
        Map<String, String> map = new HashMap<>();
        map.put("tid", "" + list.get(pos).getId());
        map = toParams(map, time);
        OkGo.<String>post(URL.CANCEL_TASK)
                .headers("time", time)
                .params(map)
                .tag(1).execute(new MyStringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (response.body() != null) {
                    BaseBean body = GsonUtil.GsonToBean2(response.body(), BaseBean.class);
                    if (body != null && body.statusCode == 1) {
                        toast("取消成功！");
                        adapter.removeData(pos);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyDataSetChanged();
                            }
                        }, 600);
                    } else {
                        toast("取消失败！");
                    }
                }
            }
        });
    }
}
