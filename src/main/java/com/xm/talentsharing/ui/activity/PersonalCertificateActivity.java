/*
 * Collects a name, an ID number and two ID-card photos, and submits them as one multipart
 * personal-verification request. Photos are picked with PictureSelector; the selection comes back
 * through onActivityResult and replaces selectList, which the grid adapter displays. send() checks
 * the fields in order, then uploads the first selected image as the card front and the second as
 * the back. It finishes the screen when the server returns status 1.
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

public class PersonalCertificateActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView recycler;
    private RecyclerView recyclerTwo;
    /**
     * Caps both the picker and the grid at two images, which is exactly the count send requires.
     */
    private int maxSelectNum = 2;
    private GridImageAdapter adapter;
    private int chooseMode = PictureMimeType.ofImage();
    /**
     * Selection order matters: index 0 is uploaded as the card front and index 1 as the back.
     * onActivityResult replaces this reference rather than adding to it.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private int themeId;
    private Button bt_send;
    private EditText edName;
    private EditText idCard;

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.bt_send:
                //确定
                send();
                break;
        }
    }

    /**
     * Trims both fields first, so input of only spaces counts as empty. Checks run name, then ID
     * number, then image count; the first failure shows its toast and nothing is sent.
     */
    private void send() {
        String personName = edName.getText().toString().trim();
        String cardid = idCard.getText().toString().trim();
        if (StringUtils.isEmpty(personName)) {
            toast("姓名不能为空！");
        } else if (StringUtils.isEmpty(cardid)) {
            toast("身份证号不能为空！");
        } else if (selectList.size() < 2) {
            toast("请选择两张身份证图片！");
        } else {
            String time = System.currentTimeMillis() + "";
            Map<String, String> map = new HashMap<>();
            map.put("uid", SPUtils.getInstance().getString("id"));
            map.put("authFlag", "1");
            map.put("personName", personName);
            map.put("cardid", cardid);
            map = toParams(map, time);
            // The text fields go through toParams with the timestamp also sent as the time header,
            // and isMultipart makes the two files travel in the same form.
            OkGo.<String>post(URL.AUTH_INFO)
                    .headers("time", time)
                    .params(map)
                    .isMultipart(true)
                    .params("cardFrontPicFile", new File(selectList.get(0).getPath()))
                    .params("cardBackPicFile", new File(selectList.get(1).getPath()))
                    .execute(new MyStringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            if (response.body() != null) {
                                BaseBean body = GsonUtil.GsonToBean(response.body(), BaseBean.class);
                                // Status 1 shows the server message and closes the screen; another
                                // status shows the message and keeps the form; a body that fails
                                // to parse shows nothing.
                                if (body != null && body.statusCode == 1) {
                                    toast(body.message);
                                    finish();
                                } else if (body != null) {
                                    toast(body.message);
                                }
                            }
                        }
                    });
        }
    }

    @Override
    public void initView() {
        bt_send = (Button) findViewById(R.id.bt_send);
        bt_send.setOnClickListener(this);
        recycler = (RecyclerView) findViewById(R.id.recycler);
        recyclerTwo = (RecyclerView) findViewById(R.id.recyclerTwo);
        themeId = R.style.picture_default_style;
        // A four-column vertical grid, matching the four images per row in the picker's
        // imageSpanCount.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recycler.setLayoutManager(manager);
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        // The adapter starts with the empty selection; onActivityResult hands it the new list each
        // time, because the field is reassigned there.
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        recycler.setAdapter(adapter);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Tapping an image previews it by its media type: case 1 opens the image pager
                // over the whole selection at that position, while 2 and 3 play the single file's
                // path.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getPictureType();
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(PersonalCertificateActivity.this).externalPicturePreview(position, selectList);
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(PersonalCertificateActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(PersonalCertificateActivity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });
        edName = (EditText) findViewById(R.id.ed_name);
        idCard = (EditText) findViewById(R.id.idCard);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_certificate);
        initView();
        setTitleText("个人认证");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so backing out of the picker leaves the earlier selection and
        // grid untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                    DebugUtil.i(TAG, "onActivityResult:" + selectList.size());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Opens the gallery for images only, with the current selection pre-checked, at least one and
     * at most two choices, and the camera button shown. The result returns to onActivityResult
     * under PictureConfig.CHOOSE_REQUEST.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            PictureSelector.create(PersonalCertificateActivity.this)//全局Activity或fragment
                    .openGallery(chooseMode)//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .theme(themeId)//主题样式设置
                    .maxSelectNum(maxSelectNum)// 最大图片选择数量 int
                    .minSelectNum(1)// 最小选择数量 int
                    .imageSpanCount(4)// 每行显示个数 int
                    .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                    .previewImage(true)// 是否可预览图片 true or false
                    .previewVideo(false)// 是否可预览视频 true or false
                    .enablePreviewAudio(true) // 是否可播放音频 true or false
                    .compressGrade(3)// luban压缩档次
                    .isCamera(true)// 是否显示拍照按钮 true or false
                    .selectionMedia(selectList)// 是否传入已选图片 List<LocalMedia> list
                    .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
        }
    };
}
