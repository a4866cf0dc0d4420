/*
 * Shows a contract form for one task, either as a blank form to fill in and upload or, when opened
 * with the detail title, as a contract fetched from the server. onCreate reads the task id and
 * title from the launching Intent and builds the views. In detail mode it then calls getContract,
 * whose response either locks the form and fills it, image grid included, or reopens it for
 * signing. Picked images go from the PictureSelector gallery through onActivityResult into
 * selectList, which GridImageAdapter displays and sign() turns into files for a multipart upload.
 * While isWrite is false, taps on the time fields do not open the date picker.
 */
package com.xm.talentsharing.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DebugUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.xm.talentsharing.R;
import com.xm.talentsharing.adapter.GridImageAdapter;
import com.xm.talentsharing.bean.BaseBean;
import com.xm.talentsharing.bean.ContractBean;
import com.xm.talentsharing.ui.BaseActivity;
import com.xm.talentsharing.utils.FullyGridLayoutManager;
import com.xm.talentsharing.utils.GsonUtil;
import com.xm.talentsharing.utils.SPUtils;
import com.xm.talentsharing.utils.StringUtils;
import com.xm.talentsharing.utils.URL;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignContractActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The two time fields show placeholder text until a date is picked; sign() compares their text
     * with that placeholder to find missing dates.
     */
    private TextView tv_title, tv_startTime, tv_endTime;
    private EditText ed_money;
    private EditText ed_note;
    private RecyclerView recycler;
    //图片适配器
    private GridImageAdapter adapter;
    //最多选择2张图片
    private int maxSelectNum = 2;
    private Button bt_send;
    /**
     * Restricts the gallery opened by onAddPicClickListener to images.
     */
    private int chooseMode = PictureMimeType.ofImage();
    private int themeId;
    //保存图片对象
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Rebuilt from selectList on every sign() call, so it only ever holds the paths of the current
     * selection.
     */
    private List<File> fileList = new ArrayList<>();
    /**
     * Filled from the "id" Intent extra; sent as "tid" by both requests and handed on to
     * ProjectProgressActivity.
     */
    private String tid = "";
    private String title = "";
    /**
     * Cleared when getContract receives agree flag "0" or "1", set again for "2"; the time fields
     * check it before opening the picker.
     */
    private boolean isWrite = true;

    /**
     * Handles clicks on the send button and the two time fields, the views given this listener in
     * initView; the time fields open the picker only while isWrite is true.
     */
    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.bt_send:
                sign();
                break;
            case R.id.tv_startTime:
                if (isWrite)
                    selectDate(tv_startTime);
                break;
            case R.id.tv_endTime:
                if (isWrite)
                    selectDate(tv_endTime);
                break;
        }
    }

    /**
     * Checks amount, start time, end time and note in that order; the first failure shows a toast
     * and returns before any request is made.
     */
    private void sign() {
        String contractAmount = ed_money.getText().toString().trim();
        String beginTime = tv_startTime.getText().toString().trim();
        String finishTime = tv_endTime.getText().toString().trim();
        String desrc = ed_note.getText().toString().trim();
        if (StringUtils.isEmpty(contractAmount)) {
            toast("金额不能为空");
            return;
        }
        // A time counts as missing only while it still equals the exact placeholder ("please
        // select start time"), so any other text passes, including a picked date.
        if (beginTime.equals("请选择开始时间")) {
            toast("开始时间不能为空");
            return;
        }
        if (finishTime.equals("请选择结束时间")) {
            toast("完成时间不能为空");
            return;
        }
        if (StringUtils.isEmpty(desrc)) {
            toast("备注不能为空");
            return;
        }
        // One timestamp goes both into the "time" header and to toParams, so the header and the
        // parameters carry the same value.
        String time = "" + System.currentTimeMillis();
        Map<String, String> map = new HashMap<String, String>();
        // The user id is read from SPUtils under the key "id".
        map.put("uid", SPUtils.getInstance().getString("id"));
        map.put("tid", tid);
        map.put("contractAmount", contractAmount);
        map.put("beginTime", beginTime);
        map.put("finishTime", finishTime);
        map.put("desrc", desrc);
        // Clearing first stops files from an earlier tap being sent again alongside the current
        // ones.
        fileList.clear();
        for (int i = 0; i < selectList.size(); i++) {
            fileList.add(new File(selectList.get(i).getPath()));
        }
        // From here on the request uses the map that toParams returns for this timestamp, not the
        // raw one.
        map = toParams(map, time);
        // Multipart post: the text fields go as params and every picked image goes under the
        // single "fileList" file key.
        OkGo.<String>post(URL.uploadContract)
                .headers("time", time)
                .params(map)
                .addFileParams("fileList", fileList)
                .isMultipart(true)
                .cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST)
                .tag(1)
                .execute(new MyStringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response.body() != null) {
                            BaseBean bean = GsonUtil.GsonToBean(response.body(), BaseBean.class);
                            // Only statusCode 1 opens ProjectProgressActivity with this tid and
                            // type "2" and closes this screen; the server message is shown on
                            // success and failure alike.
                            if (bean.statusCode == 1) {
                                Intent intent = new Intent(SignContractActivity.this, ProjectProgressActivity.class);
                                intent.putExtra("tid", tid);
                                intent.putExtra("type", "2");
                                startActivity(intent);
                                finish();
                            }
                            toast(bean.message);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    @Override
    public void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title2);
        ed_money = (EditText) findViewById(R.id.ed_money);
        tv_startTime = (TextView) findViewById(R.id.tv_startTime);
        tv_startTime.setOnClickListener(this);
        tv_endTime = (TextView) findViewById(R.id.tv_endTime);
        tv_endTime.setOnClickListener(this);
        ed_note = (EditText) findViewById(R.id.ed_note);
        recycler = (RecyclerView) findViewById(R.id.recycler);
        bt_send = (Button) findViewById(R.id.bt_send);
        bt_send.setOnClickListener(this);
        themeId = R.style.picture_default_style;
        // Four columns, matching imageSpanCount(4) in the gallery.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recycler.setLayoutManager(manager);
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        // The adapter receives the selectList reference itself; onActivityResult replaces
        // selectList with a new list and therefore calls setList again.
        adapter.setList(selectList);
        adapter.setSelectMax(2);
        recycler.setAdapter(adapter);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Preview is opened only for entries whose type maps to 1; other media types do
                // nothing on tap.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getPictureType();
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(SignContractActivity.this).externalPicturePreview(position, selectList);
                            break;
                    }
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView has to run before the title is set and before getContract, because both use the
        // views it binds.
        setContentView(R.layout.activity_sign_contract);
        initView();
        setTitleText("签署合约");
        tid = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");
        tv_title.setText(title);
        // Only the exact title "contract details" (合同详情) switches to detail mode; any other title
        // leaves the empty signing form.
        if (title.equals("合同详情")) {
            setTitleText(title);
            getContract();
        }
    }

    /**
     * Posts the tid and acts only on a response with status 1, non-null content and a non-null
     * file list; anything else leaves the form untouched.
     */
    public void getContract() {
        String time = "" + System.currentTimeMillis();
        Map<String, String> map = new HashMap<String, String>();
        map.put("tid", tid);
        map = toParams(map, time);
        OkGo.<String>post(URL.getContract)
                .headers("time", time)
                .params(map)
                .execute(new MyStringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response.body() != null) {
                            ContractBean bean = GsonUtil.GsonToBean(response.body(), ContractBean.class);
                            if (bean != null && bean.getStatusCode() == 1 && bean.getContent() != null && bean.getContent().getFileSrcList() != null) {
                                // Flag "0" or "1" makes the form read-only and fills it, "2" keeps
                                // it editable with a sign button, and any other value changes
                                // nothing.
                                if (bean.getContent().getAgreeFlag().equals("1") || bean.getContent().getAgreeFlag().equals("0")) {
                                    isWrite = false;
                                    bt_send.setVisibility(View.GONE);
                                    ed_note.setEnabled(false);
                                    ed_money.setEnabled(false);
                                    // Appending "" turns the amount into text whatever its type.
                                    ed_money.setText(bean.getContent().getContractAmount() + "");
                                    ed_note.setText(bean.getContent().getDesrc());
                                    tv_startTime.setText(bean.getContent().getBeginTime());
                                    tv_endTime.setText(bean.getContent().getFinishTime());
                                    // Each server thumbnail path becomes a LocalMedia in
                                    // selectList; the adapter is reset and refreshed inside the
                                    // loop, once per file.
                                    for (int i = 0; i < bean.getContent().getFileSrcList().size(); i++) {
                                        selectList.add(new LocalMedia(bean.getContent().getFileSrcList().get(i).getThumb_fileSrc(), 0, 0, null));
                                        adapter.setList(selectList);
                                        adapter.notifyDataSetChanged();
                                    }
                                } else if (bean.getContent().getAgreeFlag().equals("2")) {
                                    isWrite = true;
                                    setTitleText("签署合约");
                                    bt_send.setVisibility(View.VISIBLE);
                                    bt_send.setText("签署合约");
                                    ed_note.setEnabled(true);
                                    ed_money.setEnabled(true);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Given to the adapter as its add-picture action; passing selectList keeps earlier picks
     * checked, and the result returns through onActivityResult under CHOOSE_REQUEST.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            PictureSelector.create(SignContractActivity.this)
                    .openGallery(chooseMode)
                    .theme(themeId)
                    .maxSelectNum(maxSelectNum)// 最大图片选择数量
                    .minSelectNum(1)// 最小选择数量
                    .imageSpanCount(4)// 每行显示个数
                    .selectionMode(PictureConfig.MULTIPLE)
                    .previewImage(true)// 是否可预览图片 true or false
                    .previewVideo(false)// 是否可预览视频 true or false
                    .enablePreviewAudio(true) // 是否可播放音频 true or false
                    .compressGrade(3)// 压缩档位
                    .isCamera(true)// 是否显示拍照按钮 true or false
                    .isZoomAnim(true)// 图片列表点击 缩放效果
                    .selectionMedia(selectList)// 传入已选图片
                    .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled gallery returns another code, so the current selection stays as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                    DebugUtil.i(TAG, "onActivityResult:" + selectList.size());
                    break;
            }
        }
    }

    /**
     * Opens a picker that starts at the current time; the chosen date is written into tv as text
     * formatted by StringUtils.getTime, and sign() sends that text as-is.
     */
    private void selectDate(final TextView tv) {
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                tv.setText(StringUtils.getTime(date));
            }
        }).build();
        pvTime.setDate(Calendar.getInstance());
        pvTime.show();
    }
}
