/*
 * Shows one task fetched from the server, with an action button whose meaning depends on how the
 * screen was opened. onCreate reads flag, id and time from the Intent, labels the button from
 * flag, then calls query. query posts the task id and, on success, stores the parsed DetailsBean
 * in bean and hands it to setData to fill the views. setData may relabel the button from the task
 * status, and widgetClick picks its action by comparing that label. bean stays null until a good
 * response arrives, so before then the button and the map icon do nothing.
 */
package com.xm.talentsharing.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMapException;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.NaviPara;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.xm.talentsharing.R;
import com.xm.talentsharing.adapter.ImageAdapter;
import com.xm.talentsharing.bean.DetailsBean;
import com.xm.talentsharing.ui.BaseActivity;
import com.xm.talentsharing.utils.GsonUtil;
import com.xm.talentsharing.utils.StringUtils;
import com.xm.talentsharing.utils.URL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DetailsActivity extends BaseActivity implements View.OnClickListener, ImageAdapter.onItemclick {

    private Button bt_toubiao;
    /**
     * Mode chosen by the caller: 1 labels the button for signing, 2 for bidding, 3 for recruiting.
     * Any other value leaves the button text unchanged.
     */
    private int flag = 0;
    private TextView title, num, tv_time, tv_fabuzhe, tv_state, tv_money,
            tv_type, tv_yajin, tv_content, tv_weizhi, tvJiaji, tvKeyijia, tv_publishComment, tv_choiceComment;
    private RecyclerView recyclerView;
    private ImageAdapter adapter;
    private DetailsBean bean;
    /**
     * Image URLs for the attachment grid, filled in setData.
     */
    private List<String> imgList = new ArrayList<>();
    /**
     * Task id sent to the server as tid. It is 0 when the Intent carries no id extra.
     */
    private int id;
    /**
     * Display text for the time row, taken from the Intent as it is rather than from the response.
     */
    private String time;
    private ImageView iv_daohang;
    private LinearLayout ll_Comment;

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.bt_toubiao:
                // The label decides the action, not flag. setData overwrites the label for
                // statuses 2 to 9. For example, flag 2 with status "3" shows the status text, and
                // a click then does nothing.
                if (bt_toubiao.getText().toString().equals("签署合约")){
                    if (bean != null) {
                        Intent intent = new Intent(this, SignContractActivity.class);
                        // The id is turned into a String here, while the bid screen below gets
                        // getId's value unchanged under the key tid.
                        intent.putExtra("id", "" + bean.getContent().getId());
                        intent.putExtra("title", bean.getContent().getTitle());
                        startActivity(intent);
                    }
                }else {
                    if (bt_toubiao.getText().toString().equals("我要投标")) {
                        if (bean != null) {
                            Intent intent = new Intent(this, WantToBidActivity.class);
                            intent.putExtra("tid", bean.getContent().getId());
                            startActivity(intent);
                        }
                    }
                }
                break;
            case R.id.iv_daohang:
                daohang();
                break;
        }
    }

    /**
     * Starts AMap driving navigation to the task's coordinates while avoiding congestion. An
     * AMapException from openAMapNavi is reported to the user as the map app not being installed.
     */
    private void daohang() {
        if (bean != null && !StringUtils.isTrimEmpty("" + bean.getContent().getLatitude())) {
            LatLng latlng = new LatLng(bean.getContent().getLatitude(), bean.getContent().getLongitude());
            NaviPara naviPara = new NaviPara();
            naviPara.setTargetPoint(latlng);
            naviPara.setNaviStyle(NaviPara.DRIVING_AVOID_CONGESTION);
            try {
                AMapUtils.openAMapNavi(naviPara, this);
            } catch (AMapException e) {
                toast("未安装高德地图");
            }
        }
    }

    @Override
    public void initView() {
        bt_toubiao = (Button) findViewById(R.id.bt_toubiao);
        bt_toubiao.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        num = (TextView) findViewById(R.id.num);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_fabuzhe = (TextView) findViewById(R.id.tv_fabuzhe);
        tv_state = (TextView) findViewById(R.id.tv_state);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_yajin = (TextView) findViewById(R.id.tv_yajin);
        tv_content = (TextView) findViewById(R.id.tv_content);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        tv_weizhi = (TextView) findViewById(R.id.tv_weizhi);
        tvJiaji = (TextView) findViewById(R.id.tv_jiaji);
        tvKeyijia = (TextView) findViewById(R.id.tv_keyijia);
        iv_daohang = (ImageView) findViewById(R.id.iv_daohang);
        iv_daohang.setOnClickListener(this);
        tv_publishComment = (TextView) findViewById(R.id.tv_publishComment);
        tv_choiceComment = (TextView) findViewById(R.id.tv_choiceComment);
        ll_Comment = (LinearLayout) findViewById(R.id.ll_Comment);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        initView();
        setTitleText("任务详情");

        flag = getIntent().getIntExtra("flag", 0);
        id = getIntent().getIntExtra("id", 0);
        time = getIntent().getStringExtra("time");
        // The request is asynchronous, so the flag labels below appear first and setData may
        // replace them when the response arrives.
        query();
        if (flag == 1) {
            bt_toubiao.setText("签署合约");
        } else if (flag == 2) {
            bt_toubiao.setText("我要投标");
        } else if (flag == 3) {
            bt_toubiao.setText("招募中");
        }
    }

    private void query() {
        // This local shadows the time field, which query leaves untouched. The same millisecond
        // value goes both to toParams and to the time header.
        String time = System.currentTimeMillis() + "";
        Map<String, String> map = new HashMap<>();
        map.put("tid", "" + id);
        map = toParams(map, time);
        OkGo.<String>post(URL.TASK_FID_BYID)
                .headers("time", time)
                .params(map)
                .tag(1)
                .execute(new MyStringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // A null body is ignored with no message, and bean keeps its earlier
                        // value.
                        if (response.body() != null) {
                            bean = GsonUtil.GsonToBean(response.body(), DetailsBean.class);
                            // statusCode 1 means success. Any other code shows the server message,
                            // and a body that fails to parse is dropped without a message; neither
                            // is kept, so the buttons stay inactive.
                            if (bean == null || bean.statusCode != 1) {
                                if (bean != null) {
                                    toast(bean.message);
                                }
                                bean = null;
                            } else {
                                setData(bean);
                            }
                        }
                    }
                });
    }

    private void setData(DetailsBean content) {

        // Without content, setData returns before changing any view, so the icons, time and status
        // below stay unset.
        DetailsBean.Content data = content.getContent();
        if (data != null) {
            title.setText(data.getTitle() + "");
            tv_type.setText(data.getCategoryName() + "");
            tv_weizhi.setText(data.getTaskLocation());
            tv_money.setText("￥" + data.getBudgetMin() + "-" + data.getBudgetMax());
            num.setText(data.getChoiceCounts() + "人");
            tv_content.setText(data.getTaskDescr());
            // Each attachment's fileSrc is added in server order, and the grid shows four per row.
            for (int i = 0; i < content.getContent().getAttachmentImgFileBeanList().size(); i++) {
                imgList.add(content.getContent().getAttachmentImgFileBeanList().get(i).getFileSrc());
            }

            recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
            adapter = new ImageAdapter(this, imgList, this);
            recyclerView.setAdapter(adapter);

            // The comment block is hidden only when both comments are empty. If either exists,
            // both lines are shown.
            if (StringUtils.isEmpty(data.getPublishComment()) && StringUtils.isEmpty(data.getChoiceComment())) {
                ll_Comment.setVisibility(View.GONE);
            } else {
                ll_Comment.setVisibility(View.VISIBLE);
                tv_choiceComment.setText("发标方评价：" + data.getPublishComment());
                tv_publishComment.setText("中标方评价：" + data.getChoiceComment());
            }
        } else {
            return;
        }

        // setBounds(-2, 0, 22, 22) makes a 24 by 22 pixel icon moved 2 pixels left.
        // setCompoundDrawables uses these bounds rather than the drawable's own size, so they must
        // be set first.
        Drawable drawable = getResources().getDrawable(R.mipmap.item_ren);
        drawable.setBounds(-2, 0, 22, 22);
        num.setCompoundDrawables(drawable, null, null, null);
        Drawable drawable1 = getResources().getDrawable(R.mipmap.item_biao);
        drawable1.setBounds(-2, 0, 22, 22);
        tv_time.setCompoundDrawables(drawable1, null, null, null);
        tv_time.setText(time);
        tv_fabuzhe.setText(bean.getContent().getUserInfoName());
        // A flag of "1" shows the urgent or negotiable tag; any other value hides it.
        if (data.getUrgentFlag().equals("1")) {
            tvJiaji.setVisibility(View.VISIBLE);
        } else {
            tvJiaji.setVisibility(View.GONE);
        }
        if (data.getPriceFlag().equals("1")) {
            tvKeyijia.setVisibility(View.VISIBLE);
        } else {
            tvKeyijia.setVisibility(View.GONE);
        }
        // Statuses 1 to 9 set the status text, and 2 to 9 also overwrite the button label. Because
        // widgetClick matches only the sign and bid labels, those statuses turn the button into a
        // plain display. Status 1 keeps the label chosen from flag, and unknown codes change
        // neither view.
        String s = data.getStatusFlag();

        if (s.equals("1")) {
            tv_state.setText("招募中");
        }
        if (s.equals("2")) {
            tv_state.setText("已中标");
            bt_toubiao.setText("已中标");
        }
        if (s.equals("3")) {
            tv_state.setText("已签约");
            bt_toubiao.setText("已签约");
        }
        if (s.equals("4")) {
            tv_state.setText("发标方已付款");
            bt_toubiao.setText("发标方已付款");
        }
        if (s.equals("5")) {
            tv_state.setText("中标方已付押金");
            bt_toubiao.setText("中标方已付押金");
        }
        if (s.equals("6")) {
            tv_state.setText("双方全部付款");
            bt_toubiao.setText("双方全部付款");
        }
        if (s.equals("7")) {
            tv_state.setText("发标方要求完结项目");
            bt_toubiao.setText("发标方要求完结项目");
        }
        if (s.equals("8")) {
            tv_state.setText("中标方要求完结项目");
            bt_toubiao.setText("中标方要求完结项目");
        }
        if (s.equals("9")) {
            tv_state.setText("双方共同完结项目");
            bt_toubiao.setText("双方共同完结项目");
        }
    }

    /**
     * Image taps from ImageAdapter land here and are ignored.
     */
    @Override
    public void OnClick(int i) {

    }
}
