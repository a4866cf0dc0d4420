/*
 * Edits an existing task. onCreate reads the task id from the "cid" extra, query fetches that
 * task, and setData fills the form with it. writeTask then posts the edited fields, plus up to
 * four chosen images, as one multipart request. The chosen images live in selectList, which is
 * shared by the grid adapter, the picker opened from the add tile, onActivityResult, the upload
 * loop and the Glide download task. A save with status 1 opens MemberActivity with the "id" extra
 * set to 0; any other status shows the server message.
 */
package com.xm.talentsharing.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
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
import com.xm.talentsharing.bean.DetailsBean;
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

public class UpdateTaskDetailsActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView recycler;
    private EditText ed_title, ed_min, ed_max, ed_time, ed_weizhi, ed_content;
    private Button bt_ok;
    private CheckBox checkbox_jiaji, checkbox_yijia;
    private TextView tv_name;

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.bt_ok:
                writeTask();
                break;
        }
    }

    /**
     * The flags are sent as the strings "1" or "0" depending on the two check boxes. The budgets
     * and the duration are sent exactly as typed, after trimming, and are not parsed as numbers
     * here.
     */
    private void writeTask() {
        String title = ed_title.getText().toString().trim();
        String budget_min = ed_min.getText().toString().trim();
        String budget_max = ed_max.getText().toString().trim();
        String task_location = ed_weizhi.getText().toString().trim();
        String task_descr = ed_content.getText().toString().trim();
        String duration_length = ed_time.getText().toString().trim();
        // Both flags start at "0" and become "1" only when their box is checked, so an unchecked
        // box always sends "0".
        String urgent_flag = "0";
        String price_flag = "0";
        if (checkbox_jiaji.isChecked()) {
            urgent_flag = "1";
        }
        if (checkbox_yijia.isChecked()) {
            price_flag = "1";
        }

        // The fields are checked in this order: title, minimum, maximum, duration, location,
        // description. The first empty one gets a toast and nothing is sent.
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
            String time = System.currentTimeMillis() + "";
            Map<String, String> map = new HashMap<>();
            map.put("uid", SPUtils.getInstance().getString("id"));
            // tid comes from the "cid" extra, and it is 0 when that extra was not supplied.
            map.put("tid", tid + "");
            map.put("title", title);
            map.put("budgetMin", budget_min);
            map.put("budgetMax", budget_max);
            map.put("durationLength", duration_length);
            map.put("taskLocation", task_location);
            map.put("taskDescr", task_descr);
            map.put("urgentFlag", urgent_flag);
            map.put("priceFlag", price_flag);
            // The map that toParams returns, built with the same timestamp as the "time" header,
            // replaces the local map and is the one posted.
            map = toParams(map, time);
            // Each selected LocalMedia becomes a File from its path. If nothing is selected, the
            // list is empty and the request carries no files.
            List<File> list = new ArrayList<>();
            for (int i = 0; i < selectList.size(); i++) {
                list.add(new File(selectList.get(i).getPath()));
            }

            // Multipart mode sends the text fields and the image files in one form, with every
            // file under the single key "fileList".
            OkGo.<String>post(URL.UPDATE_REDACT)
                    .headers("time", time)
                    .params(map)
                    .isMultipart(true)
                    .addFileParams("fileList", list)
                    .execute(new MyStringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            if (response.body() != null) {
                                BaseBean bean = GsonUtil.GsonToBean2(response.body(), BaseBean.class);
                                if (bean != null) {
                                    if (bean.statusCode == 1) {
                                        // This screen is not finished after a successful save, so
                                        // pressing Back in MemberActivity returns to the edit
                                        // form.
                                        Intent intent = new Intent(UpdateTaskDetailsActivity.this, MemberActivity.class);
                                        intent.putExtra("id", 0);
                                        startActivity(intent);
                                    } else {
                                        toast(bean.message);
                                    }
                                }
                            }
                        }
                    });
        }
    }

    @Override
    public void initView() {
        tv_name = (TextView) findViewById(R.id.tv_name);
        bt_ok = (Button) findViewById(R.id.bt_ok);
        bt_ok.setOnClickListener(this);
        // themeId must be set before the add tile can be tapped, because the picker reads it
        // through theme(themeId).
        themeId = R.style.picture_default_style;
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        // The grid has four columns, which matches the adapter's limit of four and maxSelectNum.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // onAddPicClickListener is a field initializer, so it already exists when the object is
        // created and is non-null by the time onCreate runs.
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        // The adapter holds this same list object. Items appended to it show up after
        // notifyDataSetChanged, but a replacement list must be handed over again through setList.
        adapter.setList(selectList);
        adapter.setSelectMax(4);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // The size guard keeps an empty list from throwing when it is indexed by position.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getPictureType();
                    // The media's type string is mapped to an int. Only 1, 2 and 3 trigger a
                    // preview, and any other value does nothing.
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(UpdateTaskDetailsActivity.this).externalPicturePreview(position, selectList);
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(UpdateTaskDetailsActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(UpdateTaskDetailsActivity.this).externalPictureAudio(media.getPath());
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
        ed_content = (EditText) findViewById(R.id.ed_content);
        checkbox_jiaji = (CheckBox) findViewById(R.id.checkbox_jiaji);
        checkbox_yijia = (CheckBox) findViewById(R.id.checkbox_yijia);
        recycler = (RecyclerView) findViewById(R.id.recycler);
    }

    /**
     * Passed as the picker's theme.
     */
    private int themeId;
    private RecyclerView recyclerView;
    private GridImageAdapter adapter;
    /**
     * Caps how many items the picker allows; it is kept equal to the adapter's setSelectMax value.
     */
    private int maxSelectNum = 4;
    /**
     * Limits the picker to images only.
     */
    private int chooseMode = PictureMimeType.ofImage();
    /**
     * The current image selection. It is replaced wholesale in onActivityResult and appended to by
     * the download task.
     */
    private List<LocalMedia> selectList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The write-task layout is reused, so every id that initView looks up must exist in it.
        setContentView(R.layout.activity_write_task_details);
        setTitleText("任务详情");
        initView();
        getIntent().getStringExtra("name");
        // tid must be set before query runs, because query sends it. query must also run after
        // initView, because setData writes into those views.
        tid = getIntent().getIntExtra("cid", 0);
        query();
    }

    private int tid = 0;

    /**
     * Loads the task with the current tid and fills the form only when the status is 1. Tag 1 lets
     * OkGo cancel this request by its tag.
     */
    private void query() {
        String time = System.currentTimeMillis() + "";
        Map<String, String> map = new HashMap<>();
        map.put("tid", tid + "");
        map = toParams(map, time);
        OkGo.<String>post(URL.TASK_FID_BYID)
                .headers("time", time)
                .params(map)
                .tag(1)
                .execute(new MyStringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response.body() != null) {
                            DetailsBean bean = GsonUtil.GsonToBean(response.body(), DetailsBean.class);
                            if (bean != null) {
                                if (bean.getStatusCode() == 1) {
                                    setData(bean);
                                } else {
                                    toast(bean.message);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Numeric values are turned into text with + "", so a budgetMin of 100 shows as "100". The
     * check boxes are only ever switched on: any flag other than "1" leaves its box as the layout
     * set it.
     */
    private void setData(DetailsBean bean) {
        tv_name.setText("当前任务分类:" + bean.getContent().getCategoryName());
        ed_time.setText(bean.getContent().getDurationLength() + "");
        ed_title.setText(bean.getContent().getTitle());
        ed_weizhi.setText(bean.getContent().getTaskLocation());
        ed_min.setText(bean.getContent().getBudgetMin() + "");
        ed_max.setText(bean.getContent().getBudgetMax() + "");
        ed_content.setText(bean.getContent().getTaskDescr());
        if (bean.getContent().getPriceFlag().equals("1")) {
            checkbox_yijia.setChecked(true);
        }
        if (bean.getContent().getUrgentFlag().equals("1")) {
            checkbox_jiaji.setChecked(true);
        }
    }

    /**
     * Opens the picker allowing 1 to 4 images, multi-select and a camera button. The current
     * selectList is pre-selected, so the user edits the existing choice instead of starting over.
     * The result returns through onActivityResult with CHOOSE_REQUEST.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            //参数很多，根据需要添加
            PictureSelector.create(UpdateTaskDetailsActivity.this)
                    .openGallery(chooseMode)//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .theme(themeId)
                    .maxSelectNum(maxSelectNum)// 最大图片选择数量
                    .minSelectNum(1)// 最小选择数量
                    .imageSpanCount(4)// 每行显示个数
                    .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选PictureConfig.MULTIPLE or PictureConfig.SINGLE
                    .previewImage(true)// 是否可预览图片
                    .previewVideo(false)// 是否可预览视频
                    .enablePreviewAudio(true) // 是否可播放音频
                    .compressGrade(3)// luban压缩档次
                    .isCamera(true)// 是否显示拍照按钮
                    .isZoomAnim(true)// 图片列表点击 缩放效果
                    .selectionMedia(selectList)// 当前已选中的图片 List<LocalMedia> 集合
                    .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
        }
    };

    /**
     * 处理选择结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or any request code other than CHOOSE_REQUEST, leaves the previous
        // selection untouched.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                    DebugUtil.i(TAG, "onActivityResult:" + selectList.size());
                    break;
            }
        }
    }


    /**
     * Fetches an image URL through Glide into a cached File at its original size. The blocking
     * get() call is why this runs in doInBackground. onPostExecute then runs on the main thread,
     * where it may safely change selectList and the adapter.
     */
    private class getImageCacheAsyncTask extends AsyncTask<String, Void, File> {
        /**
         * Used only to obtain the Glide request manager.
         */
        private final Context context;

        public getImageCacheAsyncTask(Context context) {
            this.context = context;
        }

        @Override
        protected File doInBackground(String... params) {
            String imgUrl = params[0];
            File file = null;
            // Any exception during the download leaves file as null, so a failure adds nothing to
            // the selection.
            try {
                file = Glide.with(context)
                        .load(imgUrl)
                        .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .get();
            } catch (Exception e) {
                // 下载失败时返回 null
            }
            return file;
        }

        @Override
        protected void onPostExecute(File result) {
            if (result != null) {
                // 把缓存文件加入已选图片列表
                String path = result.getPath();
                // Builds an image entry from the cached file's path, so the upload loop can turn
                // it into a File the same way as picked images.
                LocalMedia media = new LocalMedia(path, 1, PictureConfig.TYPE_IMAGE, null);
                selectList.add(media);
                adapter.setList(selectList);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
