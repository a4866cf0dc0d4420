/*
 * Main screen built on the old TabActivity, hosting three tabs that each launch an activity by
 * Intent: HomePageActivity, PublishActivity and MyCenterActivity. onCreate stores "NotFirst" under
 * "first" in SPUtils and then calls initTabs, which fills mItems, adds one indicator and spec per
 * item, selects tab 0 and installs a change listener. That listener sends a user with no stored id
 * to LoginActivity and switches back to the first tab. Each indicator shows only its icon, because
 * its text size is set to 0.
 */
package com.xm.talentsharing.ui;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TextView;

import com.xm.talentsharing.R;
import com.xm.talentsharing.bean.TabItem;
import com.xm.talentsharing.ui.activity.LoginActivity;
import com.xm.talentsharing.utils.SPUtils;
import com.xm.talentsharing.utils.StringUtils;
import com.xm.talentsharing.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends TabActivity {

    private TabHost mTabHost;
    private LayoutInflater mLayoutInflater;
    List<TabItem> mItems;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        SPUtils.getInstance().put("first","NotFirst");

        context = this;

        mLayoutInflater = getLayoutInflater();

        initTabs();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initTabs() {

        mTabHost = getTabHost();
        mTabHost.setup();

        // The titles double as tab ids through getTabItemId, so they must be distinct; the colour
        // is passed as the item's background and applied with setBackgroundResource.
        TabItem tabitem1 = new TabItem("任务", R.drawable.tab_one, R.color.white, new Intent(this, HomePageActivity.class));
        TabItem tabitem2 = new TabItem("发布", R.drawable.tab_two, R.color.white, new Intent(this, PublishActivity.class));
        TabItem tabitem3 = new TabItem("我的", R.drawable.tab_three, R.color.white, new Intent(this, MyCenterActivity.class));

        mItems = new ArrayList<TabItem>();
        mItems.add(tabitem1);
        mItems.add(tabitem2);
        mItems.add(tabitem3);

        initTabSpec();
        // Tab 0 is selected before the listener is set, so this first selection does not reach the
        // login check.
        setCurrentTab(0);

        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String s) {
                // Switching back to tab 0 fires this listener again, but index 0 skips the check,
                // so it does not loop.
                if(mTabHost.getCurrentTab() != 0){
                    if(StringUtils.isEmpty(SPUtils.getInstance().getString("id"))){
                        startActivity(new Intent(MainActivity.this,LoginActivity.class));
                        mTabHost.setCurrentTab(0);
                    }
                }
            }
        });
    }

    /**
     * 初始化指示卡 往tabHost里面添加tabSpec
     */
    private void initTabSpec() {
        View tabItemView;
        TabHost.TabSpec tabSpec;
        TextView tvTabItem;
        String tabItemId;
        // Tabs are added in mItems order, so a tab's index equals its position in mItems.
        int count = mItems.size();
        for (int i = 0; i < count; i++) {
            tabItemView = mLayoutInflater.inflate(R.layout.tab_item, null);
            tvTabItem = (TextView) tabItemView.findViewById(R.id.tab_item_tv);
            setTabItemTextView(tvTabItem, i);

            tabItemId = getTabItemId(i);
            tabSpec = mTabHost.newTabSpec(tabItemId);
            tabSpec.setIndicator(tabItemView);
            tabSpec.setContent(getTabItemIntent(i));
            mTabHost.addTab(tabSpec);
        }
    }

    /**
     * 设置tabItem的显示样式
     */
    protected void setTabItemTextView(TextView tvTabItem, int position) {
        tvTabItem.setPadding(4, 4, 4, 4);
        tvTabItem.setBackgroundResource(mItems.get(position).getBg());

        Drawable image = getResources().getDrawable(mItems.get(position).getIcon());
        // setCompoundDrawables draws with the drawable's own bounds, so they are set here to 26 by
        // 36 dp, converted to pixels, with the icon placed above the text.
        image.setBounds(0, 0, UiUtils.dip2px(26), UiUtils.dip2px(36));
        tvTabItem.setCompoundDrawables(null, image, null, null);

        // A text size of 0 hides the label, leaving only the icon visible.
        tvTabItem.setTextSize(0);
    }

    /**
     * 获得新Tab卡的Id
     */
    String getTabItemId(int position) {
        // The title also serves as the spec's tag in newTabSpec.
        return mItems.get(position).getTitle();
    }

    /**
     * 获得指定Tab卡的Intent
     */
    Intent getTabItemIntent(int position) {
        return mItems.get(position).getIntent();
    }


    public void setCurrentTab(int index) {
        mTabHost.setCurrentTab(index);
    }

}
