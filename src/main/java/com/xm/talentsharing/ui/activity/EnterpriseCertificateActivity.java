/*
 * Collects a company name, a business licence number and one licence picture, then uploads them as
 * a certification request. The grid's add tile opens PictureSelector, and the chosen media come
 * back through onActivityResult into selectList. The adapter displays that list and send reads
 * from it. send checks the three inputs, posts a multipart form with authFlag "2" and the file at
 * the first selected path, and closes the screen only when the server answers statusCode 1.
 */
package com.xm.talentsharing.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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

public class EnterpriseCertificateActivity extends BaseActivity implements View.OnClickListener {


    private Button bt_send;
    private RecyclerView recycler;
    /**
     * Shared by the gallery picker and the grid adapter, so at most one licence picture can be
     * chosen.
     */
    private int maxSelectNum = 1;
    private int themeId;
    /**
     * The gallery offers images only.
     */
    private int chooseMode = PictureMimeType.ofImage();
    private GridImageAdapter adapter;
    /**
     * The current selection. Each picker result replaces it rather than adding to it, and it is
     * passed back to the picker so earlier picks stay marked.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private EditText edName;
    private EditText edNo;

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.bt_send:
                send();
                break;
        }
    }

    private void send() {
        String busName = edName.getText().toString().trim();
        String businessLicenseNo = edNo.getText().toString().trim();
        // Checks stop at the first failure, so only one toast appears: name first, then licence
        // number, then picture.
        if (StringUtils.isEmpty(busName)) {
            toast("企业名称不能为空！");
        } else if (StringUtils.isEmpty(businessLicenseNo)) {
            toast("工商营业执照号不能为空！");
        } else if (selectList.size() < 1) {
            toast("请选择图片");
        } else {
            String time = System.currentTimeMillis() + "";
            Map<String, String> map = new HashMap<>();
            // The user id comes from the stored id preference. This screen always sends authFlag
            // as the fixed value "2".
            map.put("uid", SPUtils.getInstance().getString("id"));
            map.put("authFlag", "2");
            map.put("busName", busName);
            map.put("businessLicenseNo", businessLicenseNo);
            // toParams runs on the text fields before the file is added, so the picture is not
            // among the values it handles.
            map = toParams(map, time);
            OkGo.<String>post(URL.AUTH_INFO)
                    .headers("time", time)
                    .isMultipart(true)
                    .params(map)
                    .params("businessLicensePicFile", new File(selectList.get(0).getPath()))
                    .execute(new MyStringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            if (response.body() != null) {
                                BaseBean bean = GsonUtil.GsonToBean2(response.body(), BaseBean.class);
                                // On failure the server message is shown and the screen stays open
                                // for another try. A body that fails to parse shows nothing.
                                if (bean == null || bean.statusCode != 1) {
                                    if (bean != null) {
                                        toast(bean.message);
                                    }
                                } else {
                                    toast(bean.message);
                                    // On success the message is shown and the screen closes, back
                                    // to the previous one.
                                    finish();
                                }
                            }
                        }
                    });
        }
    }

    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            //进入相册
            PictureSelector.create(EnterpriseCertificateActivity.this)
                    .openGallery(chooseMode)//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .theme(themeId)//主题样式设置
                    .maxSelectNum(maxSelectNum)// 最大图片选择数量 int
                    .minSelectNum(1)// 最小选择数量 int
                    .imageSpanCount(4)// 每行显示个数 int
                    .selectionMode(PictureConfig.MULTIPLE)// 多选
                    .previewImage(true)// 是否可预览图片 true or false
                    .previewVideo(false)// 是否可预览视频 true or false
                    .enablePreviewAudio(true) // 是否可播放音频 true or false
                    .compressGrade(3)// luban压缩档次
                    .isCamera(true)// 是否显示拍照按钮 true or false
                    .isZoomAnim(true)// 图片列表点击 缩放效果
                    .selectionMedia(selectList)// 是否传入已选图片 List<LocalMedia> list
                    .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
        }
    };

    @Override
    public void initView() {
        bt_send = (Button) findViewById(R.id.bt_send);
        bt_send.setOnClickListener(this);
        recycler = (RecyclerView) findViewById(R.id.recycler);
        themeId = R.style.picture_default_style;
        // Four columns, matching imageSpanCount in the picker.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recycler.setLayoutManager(manager);
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        // The adapter holds this same list object. onActivityResult must call setList again
        // because it swaps in a new list.
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        recycler.setAdapter(adapter);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // No preview when nothing is selected. position indexes selectList directly.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getPictureType();
                    // pictureToVideo gives 1 for image, 2 for video and 3 for audio in the cases
                    // below. Any other value opens no preview.
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(EnterpriseCertificateActivity.this).externalPicturePreview(position, selectList);
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(EnterpriseCertificateActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(EnterpriseCertificateActivity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });
        edName = (EditText) findViewById(R.id.ed_name);
        edNo = (EditText) findViewById(R.id.ed_no);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterprise_certificate);
        initView();
        setTitleText("企业认证");

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the earlier selection and grid as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    // Without these two calls the grid would keep showing the old list, since
                    // selectList now refers to the picker's new list.
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                    DebugUtil.i(TAG, "onActivityResult:" + selectList.size());
                    break;
            }
        }
    }
}
