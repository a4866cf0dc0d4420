/*
 * Shows tasks as a swipeable card deck, filtered by category ids, status, distance from the device
 * and search keywords. onCreate starts location updates, and the first successful fix stores the
 * coordinates and runs the first query. That query fills taskList, which the SwipeDeckAdapter
 * shows, and later queries reuse the stored coordinates. Swiping past the last card raises page
 * and queries again, while a filter result or a new search resets page to 1 first. The love button
 * sets isLove, so that the next left swipe also posts that task to URL.ADD_SC through setLove.
 */
package com.xm.talentsharing.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.daprlabs.aaron.swipedeck.SwipeDeck;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.xm.talentsharing.R;
import com.xm.talentsharing.adapter.SwipeDeckAdapter;
import com.xm.talentsharing.bean.BaseBean;
import com.xm.talentsharing.bean.TaskBean;
import com.xm.talentsharing.ui.BaseActivity;
import com.xm.talentsharing.utils.GsonUtil;
import com.xm.talentsharing.utils.SPUtils;
import com.xm.talentsharing.utils.StringUtils;
import com.xm.talentsharing.utils.URL;
import com.xm.talentsharing.view.MySearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskListActivity extends BaseActivity implements View.OnClickListener, SwipeDeckAdapter.onItemclick, MySearchView.Search {
    private SwipeDeck cardStack;
    private SwipeDeckAdapter adapter;
    /**
     * The same list object the adapter holds; query clears and refills it in place so the adapter
     * never needs a new list.
     */
    private List<TaskBean.Content> taskList;
    private ImageView iv_left, iv_next, iv_love, iv_unLook;
    private Button bt_to;
    /**
     * Set by the love button and read by the next left swipe; setLove clears it once it sends a
     * request.
     */
    private boolean isLove = false;
    /**
     * One-based page number, sent as currentPageNo.
     */
    private int page = 1;
    /**
     * Start as the Intent's values (0 when absent) and are replaced by the filter screen's result.
     */
    private int pid, cid;
    private String statusFlag = "";
    /**
     * Sent as the distance filter; stays "50" until the filter screen returns another value.
     */
    private String distance = "50";
    /**
     * Empty until the first location fix; the listener uses that emptiness to detect its first
     * fix.
     */
    private String longitude = "";
    private String latitude = "";
    private String keywords = "";
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    private MySearchView my_search;
    /**
     * Arrows undo or swipe the top card, love needs a stored user id, and tv_right opens
     * FilterActivity with the current ids under request code 1; any other view falls through to
     * checkLastCard.
     */
    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                cardStack.unSwipeCard();
                break;
            //不喜欢
            case R.id.iv_unLook:
                cardStack.swipeTopCardLeft(50);
                break;
            case R.id.iv_love:
                // An empty stored id means no login, so LoginActivity opens instead.
                if (StringUtils.isEmpty(SPUtils.getInstance().getString("id")))
                    startActivity(new Intent(this, LoginActivity.class));
                else {
                    isLove = true;
                    cardStack.swipeTopCardLeft(50);
                }
                break;
            case R.id.iv_next:
                cardStack.swipeTopCardRight(50);
                break;
            case R.id.bt_to:
                if (StringUtils.isEmpty(SPUtils.getInstance().getString("id")))
                    startActivity(new Intent(this, LoginActivity.class));
                else {
                    Intent intent = new Intent(this, MyCollectActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv_right:
                Intent intent = new Intent(this, FilterActivity.class);
                intent.putExtra("pid", pid);
                intent.putExtra("cid", cid);
                startActivityForResult(intent, 1);
                break;
            default:
                checkLastCard();
                break;
        }

    }

    /**
     * When the deck is at the last loaded card, loads the next page; with 10 tasks, index 9 turns
     * page 1 into page 2.
     */
    private void checkLastCard() {
        int index = cardStack.getAdapterIndex();
        if (index == taskList.size() - 1) {
            page = page + 1;
            query();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Every RESULT_OK is read as filter output; when an int extra is absent, the current
            // pid or cid is kept.
            statusFlag = data.getStringExtra("statusFlag");
            distance = data.getStringExtra("distance");
            pid = data.getIntExtra("pid", pid);
            cid = data.getIntExtra("cid", cid);
            // A new filter starts again from the first page.
            page = 1;
            query();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_list);
        initView();
        startGD();
        setTitleText("任务列表");
        setRightText("筛选");
        setRightTextColor(getResources().getColor(R.color.text_theme));
        cid = getIntent().getIntExtra("cid", 0);
        pid = getIntent().getIntExtra("pid", 0);
        // The coordinates are normally still empty here, so the first query usually comes from the
        // location listener instead.
        if(!StringUtils.isEmpty(longitude)){
            query();
        }
    }

    /**
     * Sends page size 10 with the current page, filters, coordinates and keywords. A successful
     * response replaces the deck with just that page, not appending to it; a failed status empties
     * the deck.
     */
    private void query() {
        String time = "" + System.currentTimeMillis();
        Map<String, String> map = new HashMap<String, String>();
        map.put("pageSize", "10");
        map.put("currentPageNo", "" + page);
        map.put("cid", "" + cid);
        map.put("pid", "" + pid);
        map.put("statusFlag", statusFlag);
        map.put("longitude", longitude);
        map.put("latitude", latitude);
        map.put("distance", distance);
        map.put("keywords", keywords);
        map = toParams(map, time);
        OkGo.<String>post(URL.selectTaskList)
                .headers("time", time)
                .params(map)
                .execute(new MyStringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response.body() != null) {
                            TaskBean bean = GsonUtil.GsonToBean(response.body(), TaskBean.class);
                            if (bean != null && bean.getStatusCode() == 1 && bean.getContent() != null) {
                                taskList.clear();
                                taskList.addAll(bean.getContent());
                                adapter.notifyDataSetChanged();
                                // An empty but successful page leaves the deck empty and only
                                // shows the "no data" toast.
                                if (bean.getContent().size() == 0)
                                    toast("没有数据啦");
                            } else {
                                toast("没有数据啦");
                                taskList.clear();
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }

    /**
     * Opens DetailsActivity for the tapped card with its id and its time left as a string.
     */
    @Override
    public void OnClick(int i) {
        Intent intent = new Intent(this, DetailsActivity.class);
        intent.putExtra("id", taskList.get(i).getId());
        intent.putExtra("time", taskList.get(i).getTimeLeft() + "");
        startActivity(intent);
    }

    @Override
    public void initView() {
        cardStack = (SwipeDeck) findViewById(R.id.swipe_deck);
        taskList = new ArrayList<>();
        adapter = new SwipeDeckAdapter(taskList, this);
        if (cardStack != null) {
            cardStack.setAdapter(adapter);
            adapter.setOnItemclick(this);
        }
        // Both swipe directions load the next page once the last card has gone; only a left swipe
        // checks isLove.
        cardStack.setCallback(new SwipeDeck.SwipeDeckCallback() {
            @Override
            public void cardSwipedLeft(long stableId) {
                // stableId is used as an index into taskList, here and in setLove.
                if (stableId == taskList.size() - 1) {
                    page = page + 1;
                    query();
                }
                // setLove reads taskList right away, before the asynchronous page response can
                // replace it, so the index still points at the swiped card.
                if (isLove) {
                    setLove((int) stableId);
                }
            }

            @Override
            public void cardSwipedRight(long stableId) {
                if (stableId == taskList.size() - 1) {
                    page = page + 1;
                    query();
                }
            }
        });
        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_left.setOnClickListener(this);
        iv_unLook = (ImageView) findViewById(R.id.iv_unLook);
        iv_unLook.setOnClickListener(this);
        iv_love = (ImageView) findViewById(R.id.iv_love);
        iv_love.setOnClickListener(this);
        iv_next = (ImageView) findViewById(R.id.iv_next);
        iv_next.setOnClickListener(this);
        bt_to = (Button) findViewById(R.id.bt_to);
        bt_to.setOnClickListener(this);
        my_search = (MySearchView) findViewById(R.id.my_search);
        my_search.setSearch(this);
    }

    /**
     * With an empty list it only shows a toast and returns, leaving isLove set; otherwise it
     * clears the flag and posts the task id with the stored user id.
     */
    private void setLove(int position) {
        if (taskList.size() < 1) {
            toast("还没有任务哦");
            return;
        }
        isLove = false;
        String time = "" + System.currentTimeMillis();
        Map<String, String> map = new HashMap<String, String>();
        map.put("tid", "" + taskList.get(position).getId());
        map.put("uid", SPUtils.getInstance().getString("id"));
        map = toParams(map, time);
        OkGo.<String>post(URL.ADD_SC)
                .headers("time", time)
                .params(map)
                .execute(new MyStringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response.body() != null) {
                            // Parsed with GsonToBean2, not GsonToBean; the message is shown only
                            // for status 1.
                            BaseBean bean = GsonUtil.GsonToBean2(response.body(), BaseBean.class);
                            if (bean != null && bean.statusCode == 1) {
                                toast(bean.message);
                            }
                        }
                    }
                });
    }

    /**
     * Requests continuous high-accuracy fixes with address data and active Wi-Fi scans, mock
     * locations off, every 30000 ms.
     */
    protected void startGD() {
        mLocationClient = new AMapLocationClient(this);
        mLocationOption = new AMapLocationClientOption();
        mLocationClient.setLocationListener(mLocationListener);
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setNeedAddress(true);
        mLocationOption.setOnceLocation(false);
        mLocationOption.setWifiActiveScan(true);
        mLocationOption.setMockEnable(false);
        mLocationOption.setInterval(30000);
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
    }

    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    // After any fix that is not from GPS, the client is switched to Device_Sensors
                    // mode and the option is applied again.
                    if (amapLocation.getLocationType() != AMapLocation.LOCATION_TYPE_GPS) {
                        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Device_Sensors);
                        mLocationClient.setLocationOption(mLocationOption);
                    }
                    // Read before longitude is overwritten, so it is true only for the first
                    // successful fix.
                    boolean first = StringUtils.isEmpty(longitude);
                    latitude = amapLocation.getLatitude() + "";
                    longitude = amapLocation.getLongitude() + "";
                    Log.e("service", "定位成功");
                    // Only the first fix loads the deck. Later fixes, about every 30 s, keep the
                    // cards and only update the coordinates that the next query sends.
                    if (first) {
                        query();
                    }
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops updates and releases the client, so the listener stops receiving fixes for this
        // closed screen.
        mLocationClient.stopLocation();
        mLocationClient.onDestroy();
    }

    @Override
    public void toSearch(String text) {
        keywords = text;
        page = 1;
        statusFlag = "";
        query();
    }

}
