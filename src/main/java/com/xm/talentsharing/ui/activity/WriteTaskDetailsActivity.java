/*
 * Builds a task posting in the category passed by the caller, with optional attached images and a
 * location picked on another screen. Location comes back from SelectAddressActivity under request
 * code 1 and images from PictureSelector under CHOOSE_REQUEST. Both results land in
 * onActivityResult, which updates the shared fields that writeTask reads later. writeTask
 * validates the text fields, adds the category, flags and coordinates, and sends a multipart post
 * with one file per selected item. On statusCode 1 it opens MemberActivity with id 0; otherwise
 * the server message is toasted.
 */
package com.xm.talentsharing.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DebugUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.xm.talentsharing.R;
import com.xm.talentsharing.adapter.GridImageAdapter;
import com.xm.talentsharing.bean.BaseBean;
import com.xm.talentsharing.ui.BaseActivity;
import com.xm.talentsharing.utils.FullyGridLayoutManager;
import com.xm.talentsharing.utils.GsonUtil;
import com.xm.talentsharing.utils.SPUtils;
import com.xm.talentsharing.utils.StringUtils;
import com.xm.talentsharing.utils.URL;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WriteTaskDetailsActivity extends BaseActivity implements View.OnClickListener {

    private Button bt_ok;
    private CheckBox checkbox_jiaji;
    private CheckBox checkbox_yijia;
    private EditText ed_content;
    private EditText ed_max;
    private EditText ed_min;
    private EditText ed_time;
    private EditText ed_title;
    private EditText ed_weizhi;
    private RecyclerView recycler;
    private RecyclerView recyclerView;
    private TextView tv_name;
    /**
     * Picker style, assigned in initView before any picker can be opened.
     */
    private int themeId;
    /**
     * Picker selection limit; the grid adapter is given the same limit of 4 in initView.
     */
    private int maxSelectNum = 4;
    private int chooseMode = PictureMimeType.ofImage();
    /**
     * Shared by the grid adapter, the picker and the upload. onActivityResult swaps in a new list,
     * so the adapter must be handed the new reference each time.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private GridImageAdapter adapter;
    /**
     * 分类ID
     */
    private int cid = 0;
    /**
     * 经度
     */
    private String longitude = "";
    /**
     * 纬度
     */
    private String latitude = "";

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.bt_ok:
                writeTask();
                break;
            case R.id.ed_weizhi:
                // Request code 1 is the address case handled in onActivityResult.
                startActivityForResult(new Intent(this, SelectAddressActivity.class), 1);
                break;
        }
    }

    /**
     * Checks the six text fields in the order title, minimum, maximum, duration, location,
     * description. It stops at the first empty one with a toast, so only one message appears per
     * tap.
     */
    private void writeTask() {
        String title = ed_title.getText().toString().trim();
        String budget_min = ed_min.getText().toString().trim();
        String budget_max = ed_max.getText().toString().trim();
        String task_location = ed_weizhi.getText().toString().trim();
        String task_descr = ed_content.getText().toString().trim();
        String duration_length = ed_time.getText().toString().trim();
        if (StringUtils.isEmpty(title)) {
            toast("请输入标题");
        } else if (StringUtils.isEmpty(budget_min)) {
            toast("请输入最小赏金金额");
        } else if (StringUtils.isEmpty(budget_max)) {
            toast("请输入最大赏金金额");
        } else if (StringUtils.isEmpty(duration_length)) {
            toast("请输入招标时长");
        } else if (StringUtils.isEmpty(task_location)) {
            toast("请输入任务完成位置");
        } else if (StringUtils.isEmpty(task_descr)) {
            toast("请输入详细描述");
        } else {
            // The checkboxes map to "1" or "0": with checkbox_jiaji ticked and checkbox_yijia not,
            // urgentFlag is "1" and priceFlag is "0".
            String urgent_flag = "0";
            String price_flag = "0";
            if (checkbox_jiaji.isChecked()) {
                urgent_flag = "1";
            }
            if (checkbox_yijia.isChecked()) {
                price_flag = "1";
            }
            // One timestamp feeds both toParams and the "time" header, and map is replaced by the
            // result of toParams.
            String time = System.currentTimeMillis() + "";
            Map<String, String> map = new HashMap<>();
            map.put("uid", SPUtils.getInstance().getString("id"));
            map.put("cid", cid + "");
            map.put("title", title);
            map.put("budgetMin", budget_min);
            map.put("budgetMax", budget_max);
            map.put("durationLength", duration_length);
            map.put("taskLocation", task_location);
            map.put("taskDescr", task_descr);
            map.put("urgentFlag", urgent_flag);
            map.put("priceFlag", price_flag);
            map.put("longitude", longitude);
            map.put("latitude", latitude);
            map = toParams(map, time);
            // Each selected item's local path becomes a File under the key fileList. With no picks
            // the list is empty, and the post is still sent as multipart.
            List<File> list = new ArrayList<>();
            for (int i = 0; i < selectList.size(); i++) {
                list.add(new File(selectList.get(i).getPath()));
            }
            OkGo.<String>post(URL.TASK_ADD_TB).headers("time", time).params(map).isMultipart(true).addFileParams("fileList", list).execute(new MyStringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    if (response.body() != null) {
                        BaseBean bean = GsonUtil.GsonToBean2(response.body(), BaseBean.class);
                        // A success starts MemberActivity with int extra id 0 without finishing
                        // this screen; the message is toasted only when the status is not 1.
                        if (bean != null && bean.statusCode == 1) {
                            Intent intent = new Intent(WriteTaskDetailsActivity.this, MemberActivity.class);
                            intent.putExtra("id", 0);
                            startActivity(intent);
                        } else if (bean != null) {
                            toast(bean.message);
                        }
                    }
                }
            });
        }
    }

    /**
     * Handed to GridImageAdapter in initView; opens the multi-select image gallery with at least
     * one and at most maxSelectNum picks.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {

        @Override
        public void onAddPicClick() {
            // Request code CHOOSE_REQUEST matches the picture case in onActivityResult. Passing
            // selectList opens the picker with the current picks already marked.
            PictureSelector.create(WriteTaskDetailsActivity.this)
                    .openGallery(chooseMode)
                    .theme(themeId)
                    .maxSelectNum(maxSelectNum)
                    .minSelectNum(1)
                    .imageSpanCount(4)// 每行显示个数
                    .selectionMode(PictureConfig.MULTIPLE)
                    .previewImage(true)// 是否可预览图片
                    .previewVideo(false)// 是否可预览视频
                    .enablePreviewAudio(true) // 是否可播放音频
                    .compressGrade(3)
                    .isCamera(true)// 是否显示拍照按钮
                    .isZoomAnim(true) // 图片列表点击 缩放效果
                    .selectionMedia(selectList)// 是否传入已选图片
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }
    };

    @Override
    public void initView() {
        tv_name = (TextView) findViewById(R.id.tv_name);
        bt_ok = (Button) findViewById(R.id.bt_ok);
        bt_ok.setOnClickListener(this);
        themeId = R.style.picture_default_style;
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        // Four columns, matching the picker's imageSpanCount of 4 and the selection limit of 4.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(4);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // position indexes selectList directly; the size guard skips previews when nothing
                // has been picked.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getPictureType();
                    // pictureToVideo yields 1, 2 or 3 to choose an image, video or audio preview;
                    // any other value does nothing.
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(WriteTaskDetailsActivity.this).externalPicturePreview(position, selectList);
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(WriteTaskDetailsActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(WriteTaskDetailsActivity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });
        ed_title = (EditText) findViewById(R.id.ed_title);
        ed_min = (EditText) findViewById(R.id.ed_min);
        ed_max = (EditText) findViewById(R.id.ed_max);
        ed_time = (EditText) findViewById(R.id.ed_time);
        ed_weizhi = (EditText) findViewById(R.id.ed_weizhi);
        ed_weizhi.setOnClickListener(this);
        ed_content = (EditText) findViewById(R.id.ed_content);
        checkbox_jiaji = (CheckBox) findViewById(R.id.checkbox_jiaji);
        checkbox_yijia = (CheckBox) findViewById(R.id.checkbox_yijia);
        // recycler looks up the same R.id.recycler view already stored in recyclerView.
        recycler = (RecyclerView) findViewById(R.id.recycler);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_task_details);
        setTitleText("任务详情");
        initView();
        // A missing name extra is concatenated as the text "null", and a missing cid leaves 0.
        String name = getIntent().getStringExtra("name");
        cid = getIntent().getIntExtra("cid", 0);
        tv_name.setText("当前任务分类:" + name);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled picker, are ignored and leave the
        // current location and images unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // The address screen returns latitude, longitude and a display address. The
                    // coordinates are kept for writeTask, and the address fills ed_weizhi, which
                    // also satisfies its non-empty check.
                    latitude = data.getStringExtra("latitude");
                    longitude = data.getStringExtra("longitude");
                    ed_weizhi.setText(data.getStringExtra("address"));
                    break;
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    // selectList now points at a new list, so the adapter is given it again before
                    // being told to redraw.
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                    DebugUtil.i(TAG, "onActivityResult:" + selectList.size());
                    break;
            }
        }
    }
}
