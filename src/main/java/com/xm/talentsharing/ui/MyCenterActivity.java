/*
 * Shows the signed-in user's personal center: profile fields and counters come from SPUtils and
 * from several OkGo POST requests, and most rows open another screen. onResume refreshes the
 * screen on every return. It fills the views from stored values and, when a user id is stored,
 * fetches the task counts and the user details; the details are written back into SPUtils and show
 * on the next resume. The version row compares the server version with the installed versionName,
 * offers an update, downloads the APK behind a progress dialog, and starts the installer only
 * after matchesInstalledSignature accepts the file. The title bar image shares the recommend text
 * fetched at creation, and logout clears stored data before finishing.
 */
package com.xm.talentsharing.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.xm.talentsharing.R;
import com.xm.talentsharing.bean.BaseBean;
import com.xm.talentsharing.bean.User;
import com.xm.talentsharing.bean.UserCountNumer;
import com.xm.talentsharing.ui.activity.BindEmailActivity;
import com.xm.talentsharing.ui.activity.BindPhoneActivity;
import com.xm.talentsharing.ui.activity.CertificationActivity;
import com.xm.talentsharing.ui.activity.HelpActivity;
import com.xm.talentsharing.ui.activity.MyAccountActivity;
import com.xm.talentsharing.ui.activity.MyCollectActivity;
import com.xm.talentsharing.ui.activity.MyManuscriptActivity;
import com.xm.talentsharing.ui.activity.MyMissionActivity;
import com.xm.talentsharing.ui.activity.UpdatePasswordActivity;
import com.xm.talentsharing.ui.activity.WebViewActivity2;
import com.xm.talentsharing.utils.GsonUtil;
import com.xm.talentsharing.utils.SPUtils;
import com.xm.talentsharing.utils.StringUtils;
import com.xm.talentsharing.utils.URL;
import com.zhl.cbdialog.CBDialogBuilder;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCenterActivity extends BaseActivity {

    /**
     * Navigation rows. initView looks each one up and makes this activity its click listener, so
     * they are null until onCreate has run it.
     */
    private RelativeLayout
            rl_set, rl_about, rl_feedback, rl_help, rl_version,rl_account,rl_collect, user_info_layout, user_coupons_layout,rlBinding;

    private LinearLayout ll_mission, ll_receiver, ll_money;
    private Button bt_exit;
    private ImageView iv_head;
    /**
     * Text views filled by onResume from SPUtils and by the queryTell and query callbacks.
     */
    private TextView tv_account,emaliState,tv_auth,tv_version,tv_tell,tvPhone,tvMyCreateTaskCount,tvMyChoiceTaskCount,tvBrokerageCount;
    /**
     * Time in milliseconds of the last back press that showed the exit hint. It starts at 0, so
     * the first press always shows the hint.
     */
    private long exitTime;
    /**
     * Set lazily on the first onResume and reused afterwards.
     */
    private SPUtils spUtils;
    /**
     * Share text for the title bar image. It stays empty until recommend() gets a response, and
     * the share case requests it again while it is empty.
     */
    String recommend = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_center);
        // initView must run before the calls below, because the queryTell callback writes into
        // tv_tell, which initView looks up.
        initView();
        setTitleText("个人中心");
        HideLeftImg();
        setRightImg(R.drawable.ic_share);
        // These two requests run once per creation, unlike the counts and user details, which
        // onResume fetches on every return.
        queryTell();
        recommend();
    }

    /**
     * Fetches the service phone number from content.keyValue in the JSON body and shows it after
     * the label.
     */
    private void queryTell() {
        String time = System.currentTimeMillis() + "";
        Map<String, String> map = new HashMap<>();
        map.put("uid", SPUtils.getInstance().getString("id"));
        map = toParams(map, time);
        OkGo.<String>post(URL.serviceTelephone)
                .execute(new MyStringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("response", response.body());
                        if (response.body() != null) {
                            try {
                                JSONObject object = new JSONObject(response.body());
                                JSONObject content = object.getJSONObject("content");
                                String keyValue = content.getString("keyValue");
                                tv_tell.setText("客服电话："+keyValue);
                                } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Stores content.keyValue in the recommend field. Nothing is shown, so the result only matters
     * on the next share tap.
     */
    private void recommend() {
        String time = System.currentTimeMillis() + "";
        Map<String, String> map = new HashMap<>();
        map.put("uid", SPUtils.getInstance().getString("id"));
        map = toParams(map, time);
        OkGo.<String>post(URL.recommend)
                .execute(new MyStringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("response", response.body());
                        if (response.body() != null) {
                            try {
                                JSONObject object = new JSONObject(response.body());
                                JSONObject content = object.getJSONObject("content");
                                recommend = content.getString("keyValue");

                            } catch (JSONException e) {
                                // On a malformed body, recommend stays as it was (empty the first
                                // time), and the next share tap requests it again.
                                e.printStackTrace();
                            }
                        }
                    }
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }


    /**
     * Fetches the three counters for the stored user id. The same time value goes into the
     * parameters built by toParams and into the time header.
     */
    private void query() {
        String time = System.currentTimeMillis() + "";
        Map<String, String> map = new HashMap<>();
        map.put("uid", SPUtils.getInstance().getString("id"));
        map = toParams(map, time);
        // With FIRST_CACHE_THEN_REQUEST, the library first looks up the entry stored under the key
        // USER_COUNT and then sends the request. The onSuccess below handles the network result.
        OkGo.<String>post(URL.USER_COUNT)
                .headers("time", time)
                .params(map)
                .cacheKey("USER_COUNT")
                .cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST)
                .execute(new MyStringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response.body() != null) {
                            UserCountNumer bean = GsonUtil.GsonToBean(response.body(), UserCountNumer.class);
                            if (bean != null) {
                                // Only a statusCode of 1 updates the counters; any other value
                                // leaves the previous numbers on screen.
                                if (bean.getStatusCode()==1) {
                                    // Adding "" turns each count into text. An int passed straight
                                    // to setText would be taken as a string resource id.
                                    tvBrokerageCount.setText(bean.getContent().getBrokerageCount()+"");
                                    tvMyChoiceTaskCount.setText(bean.getContent().getMyChoiceTaskItemListMapCount()+"");
                                    tvMyCreateTaskCount.setText(bean.getContent().getMyCreateTaskItemListCount()+"");
                                }
                            }
                        }
                    }
                });
    }


    /**
     * One click handler for every view registered in initView. The mission, manuscript and account
     * screens can each be reached from two different views.
     */
    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ll_mission:
                startActivity(new Intent(this, MyMissionActivity.class));
                break;
            case R.id.ll_receiver:
                startActivity(new Intent(this, MyManuscriptActivity.class));
                break;
            case R.id.ll_money:
                startActivity(new Intent(this, MyAccountActivity.class));
                break;
            case R.id.iv_head:
                // An authFlag of 1 or 2 means the user is already certified, so only a toast is
                // shown. Any other value, including 3, opens the certification screen.
                String auth = SPUtils.getInstance().getString("authFlag");
                if(auth.equals("1")){
                    toast("您已经认证为个人");
                }else if(auth.equals("2")){
                    toast( "您已经认证为企业");
                }
                else {
                    startActivity(new Intent(this, CertificationActivity.class));
                }
                break;
            case R.id.user_info_layout:
                startActivity(new Intent(this, MyMissionActivity.class));
                break;
            case R.id.user_coupons_layout:
                startActivity(new Intent(this, MyManuscriptActivity.class));
                break;
            case R.id.rl_collect:
                startActivity(new Intent(this, MyCollectActivity.class));
                break;
            case R.id.rl_account:
                startActivity(new Intent(this, MyAccountActivity.class));
                break;
            // The row ids differ from the screens they open: rl_help opens password change, rl_set
            // opens phone binding, rl_binding opens email binding and rl_feedback opens help.
            case R.id.rl_help:
                startActivity(new Intent(this, UpdatePasswordActivity.class));
                break;
            case R.id.rl_set:
                startActivity(new Intent(this, BindPhoneActivity.class));
                break;
            case R.id.rl_binding:
                startActivity(new Intent(this, BindEmailActivity.class));
                break;
            case R.id.rl_feedback:

                startActivity(new Intent(this, HelpActivity.class));
                break;

            case R.id.rl_version:
                getVersion();
                break;
            case R.id.rl_about:

                // WebViewActivity2 receives the page address under the key url and the title under
                // the key title.
                Intent intent=new Intent(this,WebViewActivity2.class);
                intent.putExtra("url",URL.aboutUs);
                intent.putExtra("title",  "关于");
                startActivity(intent);
                break;

            case R.id.bt_exit:
                //注销提示
                dialog();

                break;
            case R.id.iv_right:
                // When share text is loaded, a chooser lists the apps that accept plain text.
                // Otherwise the tap only starts a new fetch, and the user must tap again to share.
                if (!StringUtils.isEmpty(recommend)) {
                    Intent textIntent = new Intent(Intent.ACTION_SEND);
                    textIntent.setType("text/plain");
                    textIntent.putExtra(Intent.EXTRA_TEXT, recommend);
                    startActivity(Intent.createChooser(textIntent, "推荐给好友"));
                }else {
                    recommend();
                }
                break;

            default:
                break;
        }

    }

    /**
     * Asks the server for the current version and compares it with the installed one. The result
     * decides between the update dialog and the up-to-date toast.
     */
    private void getVersion() {
        String time = System.currentTimeMillis() + "";

        Map<String, String> map = new HashMap<>();
        map.put("uid", SPUtils.getInstance().getString("id"));
        map = toParams(map, time);
        OkGo.<String>post(URL.GET_VERSION)
                .headers("time", time)
                .params(map)
                .execute(new MyStringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response.body() != null) {
                            BaseBean baseBean = GsonUtil.GsonToBean(response.body(), BaseBean.class);
                            // If the bean or its content is null, there is nothing to compare, so
                            // the tap does nothing visible.
                            if (baseBean == null || baseBean.content == null) {
                                return;
                            }
                            String version = baseBean.content.toString();
                            // This is plain string equality. Any difference, for example server
                            // 1.0.2 against installed 1.0.3, opens the update dialog; only an
                            // exact match gives the up-to-date toast.
                            if (!version.equals(getVersionName())) {
                                showUpdateDialog();
                            } else {
                                toast("已经是最新版本了");
                            }
                        }
                    }
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);

                    }
                });
    }

    /**
     * Builds the update prompt. Confirming replaces it with a progress dialog and starts download.
     */
    private void showUpdateDialog() {
        CBDialogBuilder builder = new CBDialogBuilder(MyCenterActivity.this, CBDialogBuilder.DIALOG_STYLE_NORMAL, 0.5f);

        builder.setTouchOutSideCancelable(true)
                .showCancelButton(true)
                .setTitle("消息")
                .showIcon(true)
                .setMessage("发现新版本，是否更新？")
                .setConfirmButtonText("确定")
                .setCancelButtonText("取消")
                .setCancelButtonTextColor(getResources().getColor(R.color.text_gray))
                .setConfirmButtonTextColor(getResources().getColor(R.color.text_theme))
                .setDialogAnimation(CBDialogBuilder.DIALOG_ANIM_NORMAL)//动画弹入弹出
                .setDialoglocation(10)
                .setButtonClickListener(true, new CBDialogBuilder.onDialogbtnClickListener() {
                    @Override
                    public void onDialogbtnClick(Context context, Dialog dialog, int whichBtn) {
                        // whichBtn 0 is handled as confirm and 1 as cancel. Any other value
                        // matches no case and leaves the dialog open.
                        switch (whichBtn) {
                            case 0:
                                dialog.dismiss();
                                /*-----------下载进度对话框-----------*/
                                View view = LayoutInflater.from(MyCenterActivity.this).inflate(R.layout.dialog2, null);
                                final ProgressBar progress_dialog = view.findViewById(R.id.progress_dialog);
                                //设置各个控件的属性
                                CBDialogBuilder msg = new CBDialogBuilder(MyCenterActivity.this, CBDialogBuilder.DIALOG_STYLE_NORMAL, 0.5f)
                                        .showIcon(false)
                                        .setTouchOutSideCancelable(false)
                                        .showCancelButton(false)
                                        .setView(view)
                                        .showConfirmButton(false)
                                        .setDialoglocation(10)
                                        .setDialogAnimation(CBDialogBuilder.DIALOG_ANIM_NORMAL);
                                // The dialog cannot be cancelled by an outside touch and has no
                                // buttons, so it stays open until download's onSuccess or onError
                                // dismisses it.
                                final Dialog loadingDialog = msg.create();
                                loadingDialog.show();
                                download(loadingDialog, progress_dialog);

                                break;
                            case 1:
                                dialog.dismiss();
                                break;
                        }
                    }
                })
                .create().show();
    }

    //获取版本名称
    private String getVersionName() {
        // 获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        // getPackageName()是当前应用的包名，0表示不附加额外标志
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The versionName feeds both the label in onResume and the comparison in getVersion.
        return packInfo.versionName;
    }

    /**
     * Saves the download as rencai.apk through a FileCallback. The dialog and bar passed in from
     * showUpdateDialog are updated and dismissed by the callbacks below.
     */
    public void download(final Dialog loadingDialog, final ProgressBar progressBar) {
        OkGo.<File>post(URL.versionNewDownload)

                .execute(new FileCallback("rencai.apk") {

                    @Override
                    public void onSuccess(Response<File> response) {
                        // The dialog is dismissed before the check, so a rejected file still frees
                        // the screen.
                        loadingDialog.dismiss();
                        if (response != null) {
                            File apk = response.body().getAbsoluteFile();
                            // The installer starts only if the archive has this app's package name
                            // and the same signatures. Otherwise a check-failed toast appears and
                            // the file stays where it was saved.
                            if (!matchesInstalledSignature(apk)) {
                                toast("安装包校验失败");
                                return;
                            }
                            Intent intent = new Intent();
                            // NEW_TASK lets the installer run in its own task. The data is a file
                            // Uri with the APK MIME type.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                        super.downloadProgress(progress);
                        // fraction runs from 0 to 1 and is turned into a percentage. For example,
                        // 0.456 becomes Math.round(45.6) = 46.
                        int percent = Math.round(progress.fraction * 100);
                        progressBar.setProgress(percent);
                    }

                    @Override
                    public void onCacheSuccess(Response<File> response) {
                        super.onCacheSuccess(response);
                    }

                    @Override
                    public void onError(Response<File> response) {
                        super.onError(response);
                        // On failure, the user gets a retry hint and the progress dialog closes;
                        // nothing is installed.
                        toast("网络不好，请重试");
                        loadingDialog.dismiss();
                    }


                });
    }

    /**
     * Accepts the file only when the archive can be parsed, names this same package and carries
     * exactly the set of signatures of the installed app.
     */
    private boolean matchesInstalledSignature(File apk) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        // If any of these checks fails, the file cannot be tied to this app, so it is rejected
        // before the installed package is read.
        if (archive == null || archive.signatures == null || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null) {
                return false;
            }
            // Comparing sets ignores order and duplicates. For example, installed {A} against
            // archive {A, B} gives false.
            return new HashSet<Signature>(Arrays.asList(installed.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Looks up every view and registers this activity as the click listener. A view missing from
     * activity_my_center would make setOnClickListener throw here.
     */
    @Override
    public void initView() {
        rl_set = (RelativeLayout) findViewById(R.id.rl_set);
        rl_about = (RelativeLayout) findViewById(R.id.rl_about);
        rl_feedback = (RelativeLayout) findViewById(R.id.rl_feedback);
        rl_set.setOnClickListener(this);
        rl_feedback.setOnClickListener(this);
        rl_about.setOnClickListener(this);

        rl_help = (RelativeLayout) findViewById(R.id.rl_help);

        rl_help.setOnClickListener(this);
        bt_exit = (Button) findViewById(R.id.bt_exit);
        bt_exit.setOnClickListener(this);
        ll_mission = (LinearLayout) findViewById(R.id.ll_mission);
        ll_mission.setOnClickListener(this);
        ll_receiver = (LinearLayout) findViewById(R.id.ll_receiver);
        ll_receiver.setOnClickListener(this);
        ll_money = (LinearLayout) findViewById(R.id.ll_money);
        ll_money.setOnClickListener(this);
        user_info_layout = findViewById(R.id.user_info_layout);
        user_info_layout.setOnClickListener(this);
        user_coupons_layout = findViewById(R.id.user_coupons_layout);
        user_coupons_layout.setOnClickListener(this);
        rl_collect = findViewById(R.id.rl_collect);
        rl_collect.setOnClickListener(this);
        rl_account = (RelativeLayout) findViewById(R.id.rl_account);
        rl_account.setOnClickListener(this);
        iv_head =  findViewById(R.id.iv_head);
        iv_head.setOnClickListener(this);
        // The counter and label views get no listener; only query, queryTell and onResume write to
        // them.
        tvMyCreateTaskCount=findViewById(R.id.tv_myCreateTaskCount);
        tvMyChoiceTaskCount=findViewById(R.id.tv_myChoiceTaskCount);
        tvBrokerageCount=findViewById(R.id.tv_brokerageCount);
        rlBinding = (RelativeLayout) findViewById(R.id.rl_binding);
        rlBinding.setOnClickListener(this);
        tvPhone=findViewById(R.id.tv_phone);
        tv_account = findViewById(R.id.tv_account);
        emaliState = findViewById(R.id.emali_state);
        tv_auth = findViewById(R.id.tv_auth);
        tv_version = findViewById(R.id.tv_version);
        rl_version = (RelativeLayout) findViewById(R.id.rl_version);
        rl_version.setOnClickListener(this);
        tv_tell = findViewById(R.id.tv_tell);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Two back presses within 2000 ms close the screen. A press at 10000 shows the hint
            // and stores that time; a second press at 11500 is 1500 ms later and finishes; a press
            // at 12500 would show the hint again.
            if (System.currentTimeMillis() - exitTime > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            // Returning true consumes the back key, so the default back handling never runs for
            // it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //注销提示
    protected void dialog(){
        // Builds a yes/no confirmation; only the positive button logs out.
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("确定退出吗？");
        builder.setPositiveButton("是的", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //消除对话框
                dialog.dismiss();
                //清除本地数据并关闭页面
                SPUtils.getInstance().clear();
                // Written after clear so this key survives the wipe. In the reverse order, clear
                // would erase it too.
                SPUtils.getInstance().put("first","NotFirst");
                // Only this screen finishes; nothing here starts another screen.
                finish();
            }
        });
        builder.setNegativeButton("再看看", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //消除对话框
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Runs on every return. Stored phone and email replace the texts only when non-empty, so
     * earlier texts stay when a value is missing.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if(spUtils==null)
            spUtils=SPUtils.getInstance();

        if(StringUtils.isEmpty(spUtils.getString("telphone"))){

        }else {
            tvPhone.setText(spUtils.getString("telphone"));
        }
        if(StringUtils.isEmpty(spUtils.getString("email"))){

        }else {
            emaliState.setText(spUtils.getString("email"));
        }
        if(StringUtils.isEmpty(spUtils.getString("id"))){

        }else {
            // Both requests need the stored id, so without it the counters are not fetched.
            // selectUserInfo writes only to SPUtils, so its values reach the views on the next
            // onResume.
            query();
            selectUserInfo();
        }

        // Maps authFlag to a label: 1 is personal, 2 is enterprise, 3 is under review and anything
        // else is uncertified.
        String auth = SPUtils.getInstance().getString("authFlag");
        if (auth.equals("1")) {
            tv_auth.setText("个人认证");
        } else if (auth.equals("2")) {
            tv_auth.setText("企业认证");
        } else if( auth.equals("3")){
            tv_auth.setText("审核中");
        }else {
            tv_auth.setText("未认证");
        }
        String name = SPUtils.getInstance().getString("name");
        tv_account.setText(name);
        // The version label is rebuilt from the installed package on each resume.
        tv_version.setText("当前版本   "+getVersionName());
    }

    /**
     * Fetches the user record and stores id, phone, authFlag and email in SPUtils. It updates no
     * view itself.
     */
    private void selectUserInfo() {

        String time = System.currentTimeMillis() + "";

        Map<String, String> map = new HashMap<>();
        map.put("uid",SPUtils.getInstance().getString("id"));
        map = toParams(map, time);
        OkGo.<String>post(URL.selectUserInfo)
                .headers("time", time)
                .params(map)
                .execute(new MyStringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response.body() != null) {
                            // The envelope is parsed with GsonToBean2, then its content is parsed
                            // again as a User from its toString text.
                            BaseBean bean = GsonUtil.GsonToBean2(response.body(), BaseBean.class);
                            if(bean!=null) {
                                if (bean.statusCode == 1) {
                                    User user = GsonUtil.GsonToBean(bean.content.toString(), User.class);
                                    //保存到本地
                                    SPUtils.getInstance().put("id", user.getId() + "");
                                    SPUtils.getInstance().put("telphone", user.getTelphone());
                                    SPUtils.getInstance().put("authFlag",user.getAuthFlag());
                                    SPUtils.getInstance().put("email",user.getEmail());
                                }
                            }
                        }
                    }
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

}
