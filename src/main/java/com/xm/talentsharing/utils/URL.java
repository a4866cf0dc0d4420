/*
 * Builds the full endpoint addresses the client calls by appending fixed relative paths to a
 * single base address. The base is read from a system property once, when the class is first
 * initialized, and every other field is concatenated from it during that same initialization, in
 * declaration order. Reassigning BASE_URL afterwards therefore leaves all derived addresses
 * unchanged.
 */
package com.xm.talentsharing.utils;

public class URL {
    // A run or a test points the app at another server with -Dtalentsharing.baseUrl=...
    public static String BASE_URL = System.getProperty("talentsharing.baseUrl", "http://www.server.example:8080/rcgx/api/");
    public static String LOGIN = BASE_URL + "user/login.do";//登录
    public static String REGISTER = BASE_URL + "user/add.do";//注册
    public static String UPDATE_PASSWORD = BASE_URL + "user/updatepwd.do";//忘记密码修改密码
    public static String SEND_CODE_MSM = BASE_URL + "message/sendcode.do";//发送验证码
    public static String BIND_PHONE = BASE_URL + "user/bindtelphone.do";//设置手机号
    public static String SEND_CODE_EMAIL = BASE_URL + "email/sendcode.do";//发送邮箱验证码
    public static String BIND_EMAIL = BASE_URL + "user/bindemail.do";//绑定邮箱
    public static String WELCOME_SLIDE_LIST = BASE_URL + "welcomeSlideList.do";//欢迎页
    public static String INDEX_SLIDE_LIST = BASE_URL + "indexSlideList.do";//首页轮播
    public static String CATEGORY_LIST = BASE_URL + "categorylist.do";//分类列表
    public static String TASK_LIST = BASE_URL + "task/list.do";//获取任务列表
    /**
     * Fields that are not final can be reassigned at runtime one at a time, and doing so affects
     * no other address.
     */
    public static String selectTaskList = BASE_URL + "task/selectTaskList.do";//获取搜索任务列表
    public static String ADD_SC = BASE_URL + "taskfav/add.do";//添加任务收藏
    public static String TASK_FID_BYID = BASE_URL + "task/get.do";//通过id获取任务详情
    public static String CHOICE_ADD_DO = BASE_URL + "choice/add.do";//发布报名
    public static String TASK_ADD_TB = BASE_URL + "task/addTask.do";//发布任务
    public static String TASK_LISTUID = BASE_URL + "task/listUid.do";//任务详情列表
    public static String UPDATE_REDACT = BASE_URL + "task/edittask.do";//修改任务详情
    public static String CANCEL_TASK = BASE_URL + "task/canceltask.do";//取消任务
    public static String LIST_BY_TB_USER = BASE_URL + "choice/listchoiceitem.do";//报名人列表
    public static String ICE_SELECT_SC = BASE_URL + "taskfav/myfavlist.do";//我的收藏
    public static String MY_CHOICE_LIST = BASE_URL + "choice/mychoicelist.do";//我的报名列表
    public static String USER_COUNT = BASE_URL + "task/usercount.do";//用户发布，参与任务统计
    public static String AUTH_INFO = BASE_URL + "user/authInfo.do";//鉴权信息
    /**
     * Although final, this is not a compile-time constant because BASE_URL is not final, so it is
     * read from this class at runtime rather than copied into callers.
     */
    public static final String GET_VERSION = BASE_URL + "getversion.do";//获取版本信息
    public static final String versionNewDownload = BASE_URL + "versionNewDownload.do";//获取新版本下载地址
    public static String getWalletAccount = BASE_URL + "wallet/getWalletAccount.do";//获取钱包账户信息
    public static String getProgressRecord = BASE_URL + "progress/getProgressRecord.do";//获取钱包进度信息
    public static String goWithdraw = BASE_URL + "withdrawRecord/goWithdraw.do";//申请提现
    public static String getRecordList = BASE_URL + "walletChangeRecord/getRecordList.do";//交易记录
    public static String payCashPledge = BASE_URL + "cashPledge/payCashPledge.do";//支付保证金
    public static String goPay = BASE_URL + "pay/goPay.do";//支付
    public static String uploadContract = BASE_URL + "choice/uploadContract.do";//上传合同
    public static String getContract = BASE_URL + "choice/getContract.do";//查看合同
    public static String agreeRefuse = BASE_URL + "choice/agreeRefuse.do";//确认或拒绝
    public static String returnTask = BASE_URL + "task/returnTask.do";//续约
    public static String taskEnd = BASE_URL + "task/taskEnd.do";//完结
    public static String choiceUser = BASE_URL + "task/choiceUser.do";//确认合约
    public static String paySuccessVerify = BASE_URL + "pay/paySuccessVerify.do";//支付结果查询
    public static String goWapPayPage = BASE_URL + "pay/goWapPayPage.do";//在线追加保证金
    public static String selectUserInfo = BASE_URL + "user/selectUserInfo.do";//获取用户详情
    public static String editExempt = BASE_URL + "html/editExempt.do";//免责声明
    public static String serviceTelephone = BASE_URL + "serviceTelephone.do";//客服热线
    public static String recommend = BASE_URL + "recommend.do";//推荐
    public static String aboutUs = BASE_URL + "html/aboutUs.do";//关于我们
    public static String add = BASE_URL + "feedback/add.do";//意见反馈
    /**
     * Any endpoint added after this one still gets the base, because BASE_URL is already set by
     * the time later initializers run.
     */
    public static String addComment = BASE_URL + "task/addComment.do";//添加评论

}
