/*
 * Shows the progress of one task, identified by the "tid" intent extra, and drives its contract,
 * payment and completion steps from one action button whose label depends on the task status and
 * on the "type" extra. Loading runs as two request chains. query fetches the progress records into
 * list for the adapter and fills the header texts. getContract fetches the contract, keeps its
 * agreeFlag and contractid, then calls getState, which loads task details into bean and relabels
 * the buttons through setButton. widgetClick chooses an action by comparing bt_ok's current label,
 * so the labels set in setButton, setButtonByAgreeFlag and showButton must match the strings
 * compared there.
 */
package com.xm.talentsharing.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.xm.talentsharing.R;
import com.xm.talentsharing.bean.BaseBean;
import com.xm.talentsharing.bean.ContractBean;
import com.xm.talentsharing.bean.DetailsBean;
import com.xm.talentsharing.bean.ProgressBean;
import com.xm.talentsharing.ui.BaseActivity;
import com.xm.talentsharing.utils.GsonUtil;
import com.xm.talentsharing.utils.RecyclerSpace;
import com.xm.talentsharing.utils.SPUtils;
import com.xm.talentsharing.utils.StringUtils;
import com.xm.talentsharing.utils.URL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProjectProgressActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Progress records rendered by MyAdapter; query replaces the whole content, so the list only
     * reflects the latest successful response.
     */
    private List<ProgressBean.Content.ProgressRecordBeanList> list = new ArrayList<>();
    private RecyclerView recyclerView;
    private MyAdapter adapter;
    private TextView tv_name, tv_money, tv_time, tv_see;
    /**
     * Task id from the intent; every request here sends it as "tid", and tv_see passes it as "id"
     * to SignContractActivity.
     */
    private String tid = "";
    /**
     * Latest task details from getState; the "签署合约" branch of widgetClick reads its id and title,
     * and it stays null until getState has parsed a response.
     */
    private DetailsBean bean;
    private Button bt_ok;
    private Button bt_refuse;
    /**
     * Parsed from the "type" extra; 2 selects one label set in setButton and any other value the
     * other, but widgetClick only acts on bt_ok for 1 and 2.
     */
    private int type = 0;
    private ContractBean contractBean;
    /**
     * Sent by agreeRefuse; empty until a contract response with content arrives, then the contract
     * id as a string.
     */
    private String contractid = "";
    /**
     * Stays empty; initView puts it in tv_time until query writes the contract time. The request
     * methods use a local time that shadows it.
     */
    private String time = "";
    private String num = "";
    /**
     * Agreement flag from the contract; setButton tests it for empty or "2", and
     * setButtonByAgreeFlag for "0" or "2".
     */
    private String agreeFlag = "";
    SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_progress);
        tid = getIntent().getStringExtra("tid");
        // The extra must be a numeric string, because Integer.valueOf throws NumberFormatException
        // otherwise.
        type = Integer.valueOf(getIntent().getStringExtra("type"));
        // Views and the adapter must exist before the requests start, because their callbacks
        // write into them.
        initView();
        setTitleText("项目进度");
        // The two chains are independent, so their callbacks can return in either order.
        query();
        getContract();
    }

    @Override
    public void initView() {
        tv_name = findViewById(R.id.tv_name);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_time.setText(time);
        recyclerView = findViewById(R.id.recyclerView);
        bt_ok = (Button) findViewById(R.id.bt_ok);
        bt_refuse = (Button) findViewById(R.id.bt_ok2);
        bt_ok.setOnClickListener(this);
        bt_refuse.setOnClickListener(this);
        adapter = new MyAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecyclerSpace(1));
        recyclerView.setAdapter(adapter);
        tv_see = findViewById(R.id.tv_see);
        tv_see.setOnClickListener(this);
        swipeRefreshLayout = findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh reloads both chains; query and getState each stop the spinner once they
                // receive a non-null body.
                query();
                getContract();
            }
        });
    }


    private void query() {
        // The same timestamp goes into the "time" header and into toParams for this request, a
        // pattern repeated in every request method.
        long time = System.currentTimeMillis();
        Map<String, String> map = new HashMap<>();
        map.put("tid", tid);
        map = toParams(map, "" + time);
        OkGo.<String>post(URL.getProgressRecord).headers("time", "" + time).params(map).execute(new MyStringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (response.body() != null) {
                    swipeRefreshLayout.setRefreshing(false);
                    ProgressBean bean = GsonUtil.GsonToBean(response.body(), ProgressBean.class);
                    if (bean != null && bean.getStatusCode() == 1) {
                        // Clearing before addAll replaces the records instead of appending, and
                        // notifyDataSetChanged redraws every row.
                        list.clear();
                        list.addAll(bean.getContent().getProgressRecordBeanList());
                        adapter.notifyDataSetChanged();
                        tv_time.setText("合同时间: " + bean.getContent().getStartEndTime());
                        tv_name.setText("项目名称: " + bean.getContent().getTaskItemTitle());
                        tv_money.setText("项目金额: " + bean.getContent().getContractRealCostMoney());
                    }
                    // The server message is toasted whether or not the status code is 1.
                    if (bean != null) {
                        toast(bean.getMessage());
                    }
                }
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        // The bt_ok action depends on type and on its current text. A label with no matching
        // check, such as any waiting message, makes the tap do nothing.
        switch (v.getId()) {
            case R.id.bt_ok:
                switch (type) {
                    case 1:
                        if (bt_ok.getText().equals("同意")) {
                            agreeRefuse(1);
                        }
                        if (bt_ok.getText().equals("缴纳项目款")) {
                            pay();
                        }
                        // For type 1, both "完结项目" and "同意完结项目" lead to taskEnd.
                        if (bt_ok.getText().equals("完结项目") | bt_ok.getText().equals("同意完结项目")) {
                            taskEnd();
                        }
                        break;
                    case 2:
                        // Uses bean from the last getState response for the id and title passed to
                        // the signing screen.
                        if (bt_ok.getText().equals("签署合约")) {
                            Intent intent = new Intent(ProjectProgressActivity.this, SignContractActivity.class);
                            intent.putExtra("id", "" + bean.getContent().getId());
                            intent.putExtra("title", bean.getContent().getTitle());
                            startActivity(intent);
                        }
                        if (bt_ok.getText().equals("缴纳押金")) {
                            pay();
                        }
                        if (bt_ok.getText().equals("同意完结项目")) {
                            taskEnd();
                        }
                        if (bt_ok.getText().equals("完结项目")) {
                            taskEnd();
                        }
                        break;
                }
                break;
            case R.id.tv_see:
                // tv_see opens the same screen with the task id and a fixed title instead of
                // bean's values.
                Intent i = new Intent(this, SignContractActivity.class);
                i.putExtra("id", tid);
                i.putExtra("title", "合同详情");
                startActivity(i);
                break;
            case R.id.bt_ok2:
                // bt_ok2 always sends flag 0, while a bt_ok labelled "同意" sends 1.
                agreeRefuse(0);
                break;
        }
    }

    /**
     * Renders list directly; rows and count change only after query calls notifyDataSetChanged.
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(ProjectProgressActivity.this).inflate(R.layout.item_progress, parent, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {

            holder.tv_content.setText(list.get(position).getRemark());
            holder.tv_time.setText(list.get(position).getCreateTime());
            holder.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView tv_time, tv_content, tv_state;
            LinearLayout linearLayout;

            public MyViewHolder(View view) {
                super(view);
                tv_time = (TextView) view.findViewById(R.id.tv_time);
                tv_content = (TextView) view.findViewById(R.id.tv_content);
                tv_state = (TextView) view.findViewById(R.id.tv_state);
                linearLayout = view.findViewById(R.id.ll_item);
            }
        }
    }

    //获取合同信息，然后查询任务状态
    public void getContract() {
        long time = System.currentTimeMillis();
        Map<String, String> map = new HashMap<>();
        map.put("tid", tid);
        map = toParams(map, time + "");
        OkGo.<String>post(URL.getContract).headers("time", time + "")
                .params(map).execute(new MyStringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (response.body() != null) {
                    contractBean = GsonUtil.GsonToBean(response.body(), ContractBean.class);
                    // agreeFlag and contractid are stored before getState runs, so setButton and
                    // setButtonByAgreeFlag read this response's values; an answer without content
                    // keeps them.
                    if (contractBean != null && contractBean.getContent() != null) {
                        agreeFlag = contractBean.getContent().getAgreeFlag();
                        contractid="" + contractBean.getContent().getContractid();
                    }
                    // getState runs for any non-null body, even when the contract status code is
                    // not 1, so the task status still relabels the buttons.
                    getState();
                }
            }
        });
    }


    /**
     * Reached through setButtonByAgreeFlag when agreeFlag is "0". tv_see is shown for any type,
     * and for type 1 bt_refuse appears and bt_ok becomes "同意", whose tap calls agreeRefuse(1).
     */
    private void showButton() {
        tv_see.setVisibility(View.VISIBLE);
        if (type == 1) {
            bt_refuse.setVisibility(View.VISIBLE);
            bt_ok.setText("同意");
            bt_ok.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends the stored contractid, the user id saved under "id" in SPUtils, and the flag (1 to
     * agree, 0 to refuse).
     */
    private void agreeRefuse(int flag) {
        long time = System.currentTimeMillis();
        Map<String, String> map = new HashMap<>();
        map.put("contractid", contractid);
        map.put("uid", SPUtils.getInstance().getString("id"));
        map.put("flag", flag + "");
        map = toParams(map, time + "");
        OkGo.<String>post(URL.agreeRefuse).headers("time", time + "")
                .params(map).execute(new MyStringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (response.body() != null) {
                    ContractBean bean = GsonUtil.GsonToBean(response.body(), ContractBean.class);
                    if (bean != null && bean.getStatusCode() == 1) {
                        // setButton does not hide bt_refuse for status 2, so it is hidden here;
                        // only showButton makes it visible again.
                        bt_refuse.setVisibility(View.GONE);
                        query();
                        getContract();
                    }
                    if (bean != null) {
                        toast(bean.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Fetches task details for tid into the bean field. On status 1 it passes the content's
     * statusFlag to setButton; otherwise it toasts the message.
     */
    private void getState() {
        long time = System.currentTimeMillis();
        Map<String, String> map = new HashMap<>();
        map.put("tid", tid);
        map = toParams(map, time + "");
        OkGo.<String>post(URL.TASK_FID_BYID).headers("time", time + "")
                .params(map).execute(new MyStringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (response.body() != null) {
                    swipeRefreshLayout.setRefreshing(false);
                    bean = GsonUtil.GsonToBean(response.body(), DetailsBean.class);
                    if (bean != null && bean.statusCode == 1) {
                        // setButton calls equals on this value, so the statusFlag must be
                        // non-null.
                        setButton(bean.getContent().getStatusFlag());
                    } else if (bean != null) {
                        toast(bean.message);
                    }
                }
            }
        });
    }

    //根据任务状态和用户类型设置按钮文字
    private void setButton(String s) {
        // Each check compares the status as a string, independent of the others. For "1" or an
        // unknown value only the final visibility call runs, and bt_ok keeps its previous text.
        // Example: status "4" with type 1 sets "等待中标方缴纳押金", which widgetClick ignores.
        if (s.equals("1")) {
        }
        if (s.equals("2")) {
            if (type == 2) {
                // For type 2 at status 2, an empty flag or "2" offers signing; any other flag
                // shows a waiting label.
                if (StringUtils.isEmpty(agreeFlag)) {
                    bt_ok.setText("签署合约");
                } else if (agreeFlag.equals("2")) {
                    bt_ok.setText("签署合约");
                } else {
                    bt_ok.setText("等待对方同意合约");
                }

            } else {
                if (StringUtils.isEmpty(agreeFlag)) {
                    bt_ok.setText("等待对方签署合约");
                } else {
                    // A non-empty flag for the other type is resolved from the stored contract
                    // response.
                    setButtonByAgreeFlag();
                }
            }
        }

        // In statuses 3 to 5, a tap on "缴纳押金" (type 2) or "缴纳项目款" (type 1) calls pay. Status 4 for
        // type 1 and status 5 for type 2 show labels with no action.
        if (s.equals("3")) {
            if (type == 2) {
                bt_ok.setText("缴纳押金");
            } else {
                bt_ok.setText("缴纳项目款");
                bt_refuse.setVisibility(View.GONE);
            }
        }
        if (s.equals("4")) {
            if (type == 2) {
                bt_ok.setText("缴纳押金");
            } else {
                bt_ok.setText("等待中标方缴纳押金");
            }
            bt_refuse.setVisibility(View.GONE);
        }
        if (s.equals("5")) {
            if (type == 2) {
                bt_ok.setText("中标方已经缴纳押金");
            } else {
                bt_ok.setText("缴纳项目款");
            }
            bt_refuse.setVisibility(View.GONE);
        }

        // Both types get "完结项目", and both click branches route it to taskEnd.
        if (s.equals("6")) {
            if (type == 2) {
                bt_ok.setText("完结项目");
            } else {
                bt_ok.setText("完结项目");
            }
            bt_refuse.setVisibility(View.GONE);

        }

        // Type 2 can still end the project, while type 1 sees a waiting label that widgetClick
        // ignores.
        if (s.equals("7")) {
            if (type == 2) {
                bt_ok.setText("完结项目");
            } else {
                bt_ok.setText("等待对方同意完结项目");
            }
            bt_refuse.setVisibility(View.GONE);

        }
        // The roles swap from status 7: type 1's "同意完结项目" calls taskEnd, and type 2 waits.
        if (s.equals("8")) {
            if (type == 2) {
                bt_ok.setText("等待对方同意完结项目");
            } else {
                bt_ok.setText("同意完结项目");
            }
            bt_refuse.setVisibility(View.GONE);
        }
        if (s.equals("9")) {
            bt_ok.setText("项目已经完结");
            bt_refuse.setVisibility(View.GONE);
        }
        // bt_ok is made visible for every status string, including those that set no label.
        bt_ok.setVisibility(View.VISIBLE);
    }

    //根据合同的同意标记更新按钮
    private void setButtonByAgreeFlag() {
        // Acts only when the stored contract response has status 1 and content. "" + a null flag
        // yields "null", which matches neither branch. "0" shows the agree and refuse buttons, "2"
        // a waiting label, and any other flag leaves bt_ok's text as it is.
        if (contractBean != null) {
            if (contractBean.getStatusCode() == 1 && contractBean.getContent() != null) {
                agreeFlag = "" + contractBean.getContent().getAgreeFlag();
                if (agreeFlag.equals("0")){
                    showButton();
                }
                if (agreeFlag.equals("2")){
                    bt_ok.setText("等待对方重新上传合同");
                }
            }
        }
    }

    /**
     * Posts tid and the user id. On status 1 it toasts, reloads both chains and opens the comment
     * dialog. Any other parsed status reloads both chains without a toast.
     */
    private void taskEnd() {
        long time = System.currentTimeMillis();
        Map<String, String> map = new HashMap<>();
        map.put("tid", tid);
        map.put("uid", SPUtils.getInstance().getString("id"));
        map = toParams(map, time + "");
        OkGo.<String>post(URL.taskEnd).headers("time", time + "")
                .params(map).execute(new MyStringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (response.body() != null) {
                    ContractBean bean = GsonUtil.GsonToBean(response.body(), ContractBean.class);
                    if (bean != null && bean.getStatusCode() == 1) {
                        toast(bean.getMessage());
                        query();
                        getContract();
                        dialog();
                    } else {
                        getContract();
                        query();
                    }
                }
            }
        });
    }

    /**
     * Comment dialog shown after a task end succeeds. Its text is trimmed; an empty comment shows
     * a toast, sends nothing and opens the dialog again.
     */
    protected void dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_add, null);
        builder.setView(view);
        final EditText editText = view.findViewById(R.id.ed_content);
        builder.setPositiveButton("保存", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (StringUtils.isEmpty(editText.getText().toString().trim())) {
                    toast("请输入评价的内容");
                    dialog();
                } else {
                    addComment(editText.getText().toString().trim());
                    dialog.dismiss();
                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Each call builds and shows a new dialog, so the empty-input retry opens a second, blank
        // one.
        builder.create().show();
    }

    /**
     * Posts the comment with tid and user id behind an uncancelable progress dialog. onError
     * always closes it, and onSuccess closes it only when the body is non-null.
     */
    private void addComment(String comment) {
        long time = System.currentTimeMillis();
        Map<String, String> map = new HashMap<>();
        map.put("comment", comment);
        map.put("tid", tid);
        map.put("uid", SPUtils.getInstance().getString("id"));
        map = toParams(map, time + "");
        showUncancelableDialog();
        OkGo.<String>post(URL.addComment).headers("time", time + "")
                .params(map).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Log.e("response", response.body());
                if (response.body() != null) {
                    dismissProgressDialog();
                    BaseBean bean = GsonUtil.GsonToBean(response.body(), BaseBean.class);
                    if (bean == null) {
                        return;
                    }
                    // Status 1 reloads both chains; the server message is toasted for any parsed
                    // response.
                    if (bean.statusCode == 1) {
                        query();
                        getContract();
                    }
                    toast(bean.message);

                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                dismissProgressDialog();
            }
        });
    }

    /**
     * Posts tid and the user id. Status 1 reloads both chains, any other status opens
     * WebViewActivity with no extras, and the message is toasted in both cases.
     */
    private void pay() {
        long time = System.currentTimeMillis();
        Map<String, String> map = new HashMap<>();
        map.put("tid", tid);
        map.put("uid", SPUtils.getInstance().getString("id"));
        map = toParams(map, time + "");
        OkGo.<String>post(URL.payCashPledge).headers("time", time + "")
                .params(map).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Log.e("response", response.body());
                if (response.body() != null) {
                    BaseBean bean = GsonUtil.GsonToBean(response.body(), BaseBean.class);
                    if (bean == null) {
                        return;
                    }
                    if (bean.statusCode == 1) {
                        query();
                        getContract();
                    } else {
                        startActivity(new Intent(ProjectProgressActivity.this, WebViewActivity.class));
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

}
