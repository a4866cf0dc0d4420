/*
 * The pager's adapter reads the urls list directly, so refilling the list and calling
 * notifyDataSetChanged is enough to show pages. onCreate wires the pager, hides the back arrow and
 * calls querySlideList, which posts a request signed with the current time. On statusCode 1 the
 * list is replaced by each entry's picUrl. showEnter runs after loading and on every page change
 * to set the enter button's visibility.
 */
package com.xm.talentsharing.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.xm.talentsharing.R;
import com.xm.talentsharing.bean.SlideListBean;
import com.xm.talentsharing.ui.BaseActivity;
import com.xm.talentsharing.ui.MainActivity;
import com.xm.talentsharing.utils.GsonUtil;
import com.xm.talentsharing.utils.SPUtils;
import com.xm.talentsharing.utils.URL;
import com.xm.talentsharing.utils.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * First-run welcome pages (WELCOME_SLIDE_LIST); bt_enter, shown on the last page or when there are
 * none, opens MainActivity.
 */
public class ViewPageActivity extends BaseActivity {
    private ViewPager viewPager;
    private Button bt_enter;
    /**
     * Starts empty, so the pager has no pages until the reply arrives.
     */
    private List<String> urls = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_page);
        initView();
        setTitleText("欢迎");
        HideLeftImg();
        querySlideList();
    }

    @Override
    public void initView() {
        bt_enter = (Button) findViewById(R.id.bt_enter);
        bt_enter.setOnClickListener(this);
        viewPager = (ViewPager) findViewById(R.id.vp_welcome);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Read live, so the list must change only together with notifyDataSetChanged, or
                // ViewPager throws when it sees a count it was not told about.
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Pages are built fresh and removed in destroyItem; ViewPager keeps only the pages
                // near the current one.
                ImageView iv = new ImageView(ViewPageActivity.this);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                UiUtils.setImageToView(ViewPageActivity.this, urls.get(position), iv);
                container.addView(iv);
                return iv;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showEnter(position);
            }
        });
    }

    private void showEnter(int position) {
        // Example: with 3 urls only position 2 shows the button; with none it shows at once, so an
        // empty list does not trap the user.
        bt_enter.setVisibility(urls.isEmpty() || position == urls.size() - 1 ? View.VISIBLE : View.GONE);
    }

    private void querySlideList() {
        String time = System.currentTimeMillis() + "";
        Map<String, String> map = new HashMap<>();
        // The uid is read from the value saved in SPUtils under "id"; the signed copy from
        // toParams replaces map.
        map.put("uid", SPUtils.getInstance().getString("id"));
        map = toParams(map, time);

        OkGo.<String>post(URL.WELCOME_SLIDE_LIST)
                .headers("time", time)
                .params(map)
                .execute(new MyStringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // A null body leaves the pager empty and the button untouched.
                        if (response.body() == null) return;
                        SlideListBean bean = GsonUtil.GsonToBean(response.body(), SlideListBean.class);
                        if (bean != null && bean.statusCode == 1 && bean.getContent() != null) {
                            // Cleared before refilling, so a repeated reply replaces the pages
                            // instead of duplicating them.
                            urls.clear();
                            for (int i = 0; i < bean.getContent().size(); i++) {
                                urls.add(bean.getContent().get(i).getPicUrl());
                            }
                            viewPager.getAdapter().notifyDataSetChanged();
                            // onPageSelected does not fire for the initial page, so this call sets
                            // the button after loading; with a single picture, item 0 is the last
                            // and the button shows at once.
                            showEnter(viewPager.getCurrentItem());
                        } else if (bean != null) {
                            // On failure only the message is shown; urls and the button stay as
                            // they were.
                            toast(bean.message);
                        }
                    }
                });
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.bt_enter:
                startActivity(new Intent(this, MainActivity.class));
                // finish removes this screen from the back stack, so pressing back in MainActivity
                // does not return here.
                finish();
                break;
        }
    }
}
