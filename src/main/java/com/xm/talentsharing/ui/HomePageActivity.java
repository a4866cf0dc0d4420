/*
 * Home tab screen that shows a two-column grid of top-level categories and an image slideshow,
 * both filled from POST requests whose parameters go through toParams with the stored user id and
 * the current time. onCreate builds the views in initView before starting query and
 * querySlideList, because the response callbacks write into the adapter and slideshow those views
 * hold. The category reply passes through setData, which keeps only entries whose pid is 0 in the
 * list the grid shows, and tapping a cell opens SelectTypeActivity for that entry. A second back
 * press within two seconds finishes the screen.
 */
package com.xm.talentsharing.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.xm.talentsharing.ImageSlideshow.ImageSlideshow;
import com.xm.talentsharing.R;
import com.xm.talentsharing.adapter.CategoryAdapter;
import com.xm.talentsharing.bean.Category;
import com.xm.talentsharing.bean.SlideListBean;
import com.xm.talentsharing.ui.activity.SelectTypeActivity;
import com.xm.talentsharing.utils.GsonUtil;
import com.xm.talentsharing.utils.RecyclerSpace;
import com.xm.talentsharing.utils.SPUtils;
import com.xm.talentsharing.utils.URL;
import com.xm.talentsharing.utils.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomePageActivity extends BaseActivity implements CategoryAdapter.onItemclick{

    /**
     * Rebuilt in place by setData; OnClick looks entries up here by the tapped index, so it holds
     * exactly the top-level entries in grid order.
     */
    private List<Category.Content> list = new ArrayList<>();

    private CategoryAdapter adapter;

    /**
     * Time of the back press that last showed the exit toast; it starts at 0, so the first press
     * always shows the toast.
     */
    private long exitTime;

    private RecyclerView recyclerView;

    private ImageSlideshow imageSlideshow;

    private List<String> imageUrlList;
    private List<String> titleList;

    private ImageView iv_home;

    @Override
    public void initView() {
        imageSlideshow = (ImageSlideshow) findViewById(R.id.is_gallery);
        imageUrlList = new ArrayList<>();
        titleList = new ArrayList<>();
        imageSlideshow.setDotSpace(12);
        imageSlideshow.setDotSize(12);
        imageSlideshow.setDelay(3000);
        imageSlideshow.setOnItemClickListener(new ImageSlideshow.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });


        recyclerView = (RecyclerView) findViewById(R.id.recyclerViewHome);
        adapter = new CategoryAdapter(this,list,1);
        adapter.setOnItemclick(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this,2));
        recyclerView.addItemDecoration(new RecyclerSpace(2));
        recyclerView.setAdapter(adapter);

        iv_home = (ImageView) findViewById(R.id.iv_home);
        UiUtils.setImageToView(this,R.mipmap.guangao,iv_home);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page);

        // setContentView must come first so findViewById finds the views, and initView must run
        // before the two fetches because their callbacks use adapter and imageSlideshow.
        initView();
        setTitleText("首页");
        HideLeftImg();

        query();
        querySlideList();
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The fetch is repeated only after an earlier one left the list empty; setData replaces
        // the entries, so an earlier fetch still under way adds nothing twice.
        if(list.size() == 0){
            query();
        }
    }

    private void querySlideList(){
        // One timestamp is sent both as the time header and through toParams, so the two carry the
        // same value.
        String time = System.currentTimeMillis() + "";
        Map<String,String> map = new HashMap<>();
        map.put("uid",SPUtils.getInstance().getString("id"));
        map = toParams(map,time);

        OkGo.<String>post(URL.INDEX_SLIDE_LIST)
                .headers("time",time)
                .params(map)
                .tag(1)
                .execute(new MyStringCallback(){
                    @Override
                    public void onSuccess(Response<String> response) {
                        if(response.body() != null){
                            Log.e("HomePageActivity",response.body());
                            SlideListBean bean = GsonUtil.GsonToBean(response.body(),SlideListBean.class);
                            // A statusCode of 1 marks success; any other code shows the server's
                            // message, and an unparsable body shows nothing.
                            if(bean != null && bean.statusCode == 1){
                                // Each slide gets its picture URL and description in reply order,
                                // and commit runs once after all are added. This fetch runs only
                                // from onCreate, so slides are not added twice.
                                for(int i=0;i<bean.getContent().size();i++){
                                    imageSlideshow.addImageTitle(bean.getContent().get(i).getPicUrl(),bean.getContent().get(i).getDesrc());
                                }
                                imageSlideshow.commit();
                            }else{
                                if(bean != null){
                                    toast(bean.message);
                                }
                            }
                        }
                    }
                });
    }

    private void query(){

        String time = System.currentTimeMillis() + "";

        Map<String,String> map = new HashMap<>();
        map.put("uid",SPUtils.getInstance().getString("id"));
        map = toParams(map,time);

        OkGo.<String>post(URL.CATEGORY_LIST)
                .headers("time",time)
                .params(map)
                .cacheKey("CATEGORY_LIST")
                .cacheTime(5000)
                .cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST)
                .tag(1)
                .execute(new MyStringCallback(){
                    @Override
                    public void onSuccess(Response<String> response) {
                        if(response.body() != null){
                            Log.e("HomePageActivity",response.body());
                            Category bean = GsonUtil.GsonToBean(response.body(),Category.class);
                            if(bean != null && bean.statusCode == 1){
                                setData(bean.getContent());
                            }else{
                                if(bean != null){
                                    toast(bean.message);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Clears the list, then copies only entries with pid 0. For pids 0, 0 and 3 the grid gets two
     * cells; an empty reply leaves the list empty, which makes onRestart fetch again.
     */
    private void setData(List<Category.Content> task) {
        list.clear();
        for (int i=0;i<task.size();i++){
            if(task.get(i).getPid() == 0){
                list.add(task.get(i));
            }
        }
        // The adapter is notified once, after the whole list is rebuilt.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void OnClick(int i) {
        Intent intent = new Intent(HomePageActivity.this, SelectTypeActivity.class);
        intent.putExtra("pid",list.get(i).getId());
        intent.putExtra("page",0);
        intent.putExtra("title",list.get(i).getName());
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        imageSlideshow.releaseResource();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With exitTime 10000, a press at 11500 differs by 1500 and finishes; a press at 12500
        // differs by 2500, shows the toast again and resets exitTime. Returning true consumes the
        // key, so the default back handling never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(HomePageActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT)
                        .show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
