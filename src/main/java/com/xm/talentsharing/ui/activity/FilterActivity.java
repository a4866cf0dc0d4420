/*
 * Screen for choosing task-list filters (category, type under that category, status and distance)
 * that sends the choices back to its caller as a result. onCreate takes any earlier pid/cid from
 * the launching intent and fetches the whole category list. setData splits it into top-level
 * categories and the types of the current category, and restores the labels for the earlier picks.
 * Picking a category fetches the list again, and setData2 rebuilds only the type options. The
 * pickers and the seek bar write into pid, cid, state and distance, which back() packs into the
 * result intent.
 */
package com.xm.talentsharing.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.xm.talentsharing.R;
import com.xm.talentsharing.bean.Category;
import com.xm.talentsharing.ui.BaseActivity;
import com.xm.talentsharing.utils.GsonUtil;
import com.xm.talentsharing.utils.SPUtils;
import com.xm.talentsharing.utils.URL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterActivity extends BaseActivity {
    private RelativeLayout rl_fenlei;
    private RelativeLayout rl_leixing;
    private RelativeLayout rl_state;
    private SeekBar seekBar;
    private TextView tv_leixing;
    private TextView tv_state;
    private TextView tv_fenlei;
    private TextView tv_juli;
    private Button button;
    /**
     * Label lists shown by the pickers; options1Items and options2Items line up index by index
     * with list and list2, so a picked index i can be used to look up the matching id.
     */
    private List<String> options1Items;
    private List<String> options2Items;
    private List<String> options3Items;
    private OptionsPickerView pvOptions;
    private int pid;
    private int cid;
    private List<Category.Content> list=new ArrayList<>();
    private List<Category.Content> list2=new ArrayList<>();
    /**
     * Distance in km, set by the seek bar, defaults to 50 until the bar is moved.
     */
    private int distance=50;
    /**
     * Status code sent back; "1" matches the first status label, so it is the default when no
     * status is picked.
     */
    private String state="1";

    @Override
    public void widgetClick(View v) {
        switch(v.getId()){
            case R.id.rl_fenlei :
                showDialog("分类", options1Items,0);
                break;
            case R.id.rl_leixing :
                // The type picker opens only once tv_fenlei no longer shows its initial label,
                // because options2Items is filled only for a chosen category.
                if (!tv_fenlei.getText().equals("请选择")){
                    showDialog("类型", options2Items,1);
                }else{
                    toast("请先选择分类");
                }

                break;
            case R.id.rl_state :
                showDialog("状态", options3Items,2);
                break;
            case R.id.button :
                back();

                break;
        }
    }

    /**
     * Returns the filter to the caller with RESULT_OK; distance travels as a String, while cid and
     * pid stay ints where 0 means nothing was chosen.
     */
    private void back() {
        Intent intent = new Intent(this, TaskListActivity.class);
        intent.putExtra("statusFlag", state);
        intent.putExtra("distance", distance+"");
        intent.putExtra("cid", cid);
        intent.putExtra("pid", pid);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void initView() {
        options1Items = new ArrayList<>();
        options2Items = new ArrayList<>();
        options3Items = new ArrayList<>();
        options3Items.add("招募中");
        options3Items.add("中标");
        options3Items.add("完结");
        button = (Button) findViewById(R.id.button);
        button.setOnClickListener(this);
        tv_juli = (TextView) findViewById(R.id.tv_juli);
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        tv_fenlei = (TextView) findViewById(R.id.tv_fenlei);
        rl_fenlei = (RelativeLayout) findViewById(R.id.rl_fenlei);
        rl_fenlei.setOnClickListener(this);
        tv_leixing = (TextView) findViewById(R.id.tv_leixing);
        rl_leixing = (RelativeLayout) findViewById(R.id.rl_leixing);
        rl_leixing.setOnClickListener(this);
        tv_state = (TextView) findViewById(R.id.tv_state);
        rl_state = (RelativeLayout) findViewById(R.id.rl_state);
        rl_state.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(new  SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                tv_juli.setText(i+"km+");
                distance=i;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        // initView runs before pid/cid are read; that is safe because they are used only when the
        // asynchronous category response reaches setData.
        initView();
        cid = getIntent().getIntExtra("cid", 0);
        pid = getIntent().getIntExtra("pid", 0);
        setTitleText("筛选");
        // -1 loads the top-level categories
        query(-1);
    }
    /**
     * Builds a new picker on each call; pos decides which field the selection updates (0 category,
     * 1 type, 2 status), and the index i points into the list that was passed in.
     */
    private void showDialog(String type, final List<String> optionsItems, final int pos){
           pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int i, int i1, int i2, View view) {
                    switch (pos){
                        case 0 :
                            tv_fenlei.setText(optionsItems.get(i));
                            pid=list.get(i).getId();
                            // a type of the old category no longer applies
                            cid=0;
                            tv_leixing.setText("请选择");
                            // The request sends only uid, so the chosen id is used on the client
                            // side to filter the returned list in setData2.
                            query(list.get(i).getId());
                            break;
                        case 1 :
                            tv_leixing.setText(options2Items.get(i));
                            cid=list2.get(i).getId();
                            break;
                        case 2 :
                            tv_state.setText(optionsItems.get(i));
                            // map the status label to the server's status code
                            if (options3Items.get(i).equals("招募中")){
                                state="1";
                            }
                            if (options3Items.get(i).equals("中标")){
                                state="2";
                            }
                            if (options3Items.get(i).equals("完结")){
                                state="9";
                            }
                            break;
                    }
                }
            }).setSubmitText("确定")
                    .setCancelText("取消")
                    .setTitleText(type)
                    .setSubCalSize(14)
                    .setTitleSize(16)
                    .setTitleColor(getResources().getColor(R.color.text_color))
                    .setSubmitColor(getResources().getColor(R.color.text_theme))
                    .setCancelColor(getResources().getColor(R.color.text_gray))
                    .setTitleBgColor(getResources().getColor(R.color.bg_gray))
                    .setBgColor(getResources().getColor(R.color.white))
                    .setContentTextSize(16)
                    .setTextColorCenter(getResources().getColor(R.color.text_gray))
                    .setLinkage(false)
                    .setLabels("", "", "")
                    .isCenterLabel(false)
                    .setCyclic(false, false, false)
                    .setSelectOptions(1,1, 1)
                    .setOutSideCancelable(false)
                    .isDialog(false)
                    .build();
           pvOptions.setPicker(optionsItems);
            pvOptions.show();
    }
    /**
     * Posts to the category endpoint with a timestamp header and the params from toParams; the
     * cache key is fixed and the cache is kept 5000 ms, so a cached body may be delivered before
     * the network one. id == -1 sends the result to setData; any other id sends it to setData2 as
     * the parent to filter by.
     */
    private void query(final int id) {
        String time = System.currentTimeMillis() + "";
        Map<String, String> map = new HashMap<>();
        map.put("uid",SPUtils.getInstance().getString("id"));
        map = toParams(map, time);
        OkGo.<String>post(URL.CATEGORY_LIST).headers("time", time).params(map).cacheKey("CATEGORY_LIST").cacheTime(5000).cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST).tag(1).execute(new MyStringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (response.body() != null) {
                    Category bean = GsonUtil.GsonToBean(response.body(), Category.class);
                    if (bean != null && bean.statusCode == 1) {
                        if (id == -1 ) {
                            setData(bean.getContent());
                        } else {
                            setData2(bean.getContent(), id);
                        }

                    } else if (bean != null) {
                        toast(bean.message);
                    }
                }
            }
        });
    }

    /**
     * Appends to the lists without clearing them. Entries with pid 0 become categories, and the
     * rest become types only when their pid equals the current pid. For example, with pid=3 and
     * cid=7 from the intent, the top-level item with id 3 sets tv_fenlei, items with pid 3 fill
     * the type options, and the item with id 7 sets tv_leixing.
     */
    private void setData(List<Category.Content> task) {
        for (int i = 0; i < task.size(); i++) {
            if (task.get(i).getPid() == 0) {
                list.add(task.get(i));
                options1Items.add(task.get(i).getName());
                if (task.get(i).getId() == pid) {
                    tv_fenlei.setText(task.get(i).getName());
                }
            } else {
                if (task.get(i).getPid() == pid) {
                    list2.add(task.get(i));
                    options2Items.add(task.get(i).getName());
                }
                if (task.get(i).getId() == cid) {
                    tv_leixing.setText(task.get(i).getName());
                }
            }
        }
    }

    /**
     * Replaces the type options with the children of the given parent id, keeping list2 and
     * options2Items the same length and order.
     */
    private void setData2(List<Category.Content> task, int pid) {
        list2.clear();
        options2Items.clear();
        for (int i = 0; i < task.size(); i++) {
            if (task.get(i).getPid() == pid) {
                list2.add(task.get(i));
                options2Items.add(task.get(i).getName());
            }

        }
    }
}
