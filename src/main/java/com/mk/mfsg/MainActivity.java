/*
 * Hosts an HTML5 game portal in an X5 WebView and connects it to native payment, login, analytics,
 * download and device-identifier services. onCreate sets up the downloader, wake lock, main-thread
 * handler and X5. It then either asks for READ_PHONE_STATE or goes straight to initSDK, depending
 * on a stored refusal flag. initSDK gathers identifiers, registers WeChat, JVerification and
 * AppLog, configures the WebView and posts SDK_INIT so the handler loads the portal URL with a
 * query string built from those identifiers. Page scripts call back through the "WXWK" bridge,
 * which acts only while the page host matches the portal host. Native code answers by loading
 * javascript: URLs into the same static webView.
 */
package com.mk.mfsg;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIClickCallback;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.PreLoginListener;
import cn.jiguang.verifysdk.api.RequestCallback;
import cn.jiguang.verifysdk.api.VerifyListener;

import com.alipay.sdk.app.PayTask;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;
import com.bytedance.hume.readapk.HumeSDK;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.meituan.android.walle.ChannelInfo;
import com.meituan.android.walle.WalleChannelReader;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OaidHelper.AppIdsUpdater so that OaidHelper can hand the device OAID back through
 * onIdsValid, which stores it in the static baidu_oaid.
 */
public class MainActivity extends Activity implements OaidHelper.AppIdsUpdater {
    /**
     * The URL ends with "chId=", so LoadDefaultUrl fills that parameter by appending the channel.
     * Its host is also the value the JavaScript bridge compares against the current page host
     * before doing anything.
     */
    private static final String DEFAULT_URL = "https://portal.example/portal/index.html#/?gameId=179&from=ocean&chId=";

    /**
     * The same id is passed both to createWXAPI and to every registerApp call in regToWx,
     * including the re-registration done by the broadcast receiver.
     */
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * Static and created only in regToWx, so checkWx, _wxPay and _wxLogin dereference it and can
     * run only after initSDK has run.
     */
    public static IWXAPI api;
    public SharedPreferences gsp;
    //设置屏幕常亮
    public PowerManager.WakeLock powerlock;
    //前端页面数据
    private String initParam;
    /**
     * Static, assigned in onCreate and used by callbacks from other threads (pay results,
     * downloads, JVerification) to push javascript: calls back into the page.
     */
    public static WebView webView;
    //当前页面的域名，只有游戏门户的页面可以调用WXWK
    private volatile String pageHost;
    /**
     * Static so that startWaiting and stopWaiting share a single dialog; onDestroy cancels it if
     * one exists.
     */
    public static ProgressDialog mAutoLoginWaitingDlg;

    /**
     * Created in onCreate on the main thread, so its messages are handled there: SDK_INIT loads
     * the portal and PAY_FLAG carries an Alipay result map from the payment thread.
     */
    Handler mainHandler;
    /**
     * Hides the status and navigation bars in sticky immersive mode; doAdapter applies these flags
     * on API 19 and above when no notch is detected.
     */
    final int uiFlag19 = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    //在SDK 14以上做沉浸式
    private final int uiFlag14 = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
    /**
     * Looked up in initWebView and driven only by the WebChromeClient progress callback.
     */
    private ProgressBar myProgressBar;

    private final String TAG = "APPLOG";
    private final String h5gamecnApp_TAG = "h5gamecnApp_TAG";
    /**
     * Message codes for mainHandler: SDK_INIT makes the handler load the portal URL, and PAY_FLAG
     * marks msg.obj as the map returned by PayTask.payV2.
     */
    private static final int SDK_INIT = 0;
    private static final int PAY_FLAG = 1;
    //存放渠道
    private String ch;

    //本地安装包已经下载好的路径
    public String alreadyPath = "";
    //本地屏幕
    public static Button btn1;
    //防收集后获取读取权限，radom写入文件
    private MkSharedHelper sh;
    //拿到真实的Imei
    public  String reallyImei = "";
    /**
     * Holds whatever OaidHelper last delivered to onIdsValid; initSDK reads it into initParam
     * right after calling myOaidInit.
     */
    public static String baidu_oaid = "";
//是否主动放弃手机权限,yesCancell不显示 ，去掉不显示，保证登录必须要显示
    PermissionsUtils.IPermissionsResult permissionsResult = new PermissionsUtils.IPermissionsResult() {
        // Called when READ_PHONE_STATE is granted; initSDK can then read IMEIs in getPhoneImei.
        @Override
        public void passPermissons() {
            Log.d(h5gamecnApp_TAG, "权限通过，可以做其他事情!");
            initSDK();
        }

        @Override
        public void forbitPermissons() {
            initSDK();
            sh.save("yesCancell");
            Log.d(h5gamecnApp_TAG, "权限不通过!");
        }
    };

    /**
     * Kept in a field so that onDestroy can unregister the receiver that regToWx registered.
     */
    private BroadcastReceiver wxReceiver;

    /**
     * Creates the WeChat API object and registers the app id. It also listens for WeChat's refresh
     * broadcast so that the id is registered again whenever that broadcast arrives. Called from
     * initSDK.
     */
    private void regToWx() {
        //通过WXAPIFactory工厂，获取IWXAPI的示例
        api = WXAPIFactory.createWXAPI(this, APP_ID, true);
        //将应用的appId注册到微信
        api.registerApp(APP_ID);
        //建议动态监听微信启动广播进行注册到微信
        registerReceiver(wxReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // 将该app注册到微信
                api.registerApp(APP_ID);
                Log.d(TAG, "onReceive:");

            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    /**
     * Static and refreshed from HumeSDK on every LoadDefaultUrl call, so each load uses the
     * current channel.
     */
    public static String tt_channel = "";

    /**
     * Builds DEFAULT_URL + channel + '&' + extra. For example, channel "c1" and extra
     * "vc=5&uniId=u" give a URL ending in "chId=c1&vc=5&uniId=u". The load is posted to the
     * WebView so that loadUrl runs on the UI thread. The try only covers scheduling the post, not
     * the loading itself.
     */
    public void LoadDefaultUrl(final String extra) {
        tt_channel = HumeSDK.getChannel(this);
        Log.d(h5gamecnApp_TAG, "LoadDefaultUrl tt_channel: " + tt_channel);
        try {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    Log.d(h5gamecnApp_TAG, "LoadDefaultUrl: " + DEFAULT_URL + tt_channel + '&' + extra);
                    webView.loadUrl(DEFAULT_URL + tt_channel + '&' + extra);
                    Log.d(h5gamecnApp_TAG, "app getUserUniqueID:" + AppLog.getUserUniqueID());
                    Log.d(h5gamecnApp_TAG, "app getSsid:" + AppLog.getSsid());
                }
            });

        } catch (Exception e) {
            sendResult("异常：" + e.getMessage());
        }
    }

    /**
     * The order matters. FileDownloader is set up before any download. The wake lock exists before
     * _setScreenOn may acquire it. mainHandler exists before initSDK posts SDK_INIT to it. sh
     * exists before its stored flags are read.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        FileDownloader.setup(this);

        webView = findViewById(R.id.myView);
        // A transparent WebView background, so nothing is painted behind the page while it loads.
        webView.setBackgroundColor(0);
        //设置屏幕常亮
        powerlock = ((PowerManager) getSystemService(POWER_SERVICE)).newWakeLock(PowerManager.FULL_WAKE_LOCK, "WakeLock");
        // _getScreenOn defaults to true when nothing is stored, so on first launch the full wake
        // lock is acquired at once.
        Boolean screenSetting = _getScreenOn();
        if (screenSetting) {
            _setScreenOn(screenSetting);
        }
        mainHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // initParam is set by initSDK before it sends SDK_INIT, so by the time this
                    // runs it already holds the complete query string.
                    case SDK_INIT:
                        //初始化成功
                        Log.d(TAG, "载入页面：" + initParam);
                        LoadDefaultUrl(initParam);
                        break;
                    // On resultStatus "9000" the purchase is reported through _sendInfo as
                    // "money&ali&" + payMoney. For example, payMoney 600 gives "money&ali&600",
                    // which _sendInfo splits into slist[1]="ali" and slist[2]="600". Any other
                    // status only shows the memo text.
                    case PAY_FLAG:
                        //支付宝支付
                        Map<String, String> map = (Map<String, String>) msg.obj;
                        Log.d(h5gamecnApp_TAG, "支付宝支付: " + map.get("result").toString());
                        if (TextUtils.equals(map.get("resultStatus"), "9000")) {
                            _sendInfo("pay_app_ali", "money&ali&" + payMoney);
                        } else {
                            showToastTips(map.get("memo"));
                        }
                        break;
                    default:
                        // A message code other than SDK_INIT or PAY_FLAG only shows a toast with
                        // that code.
                        showToastTips("未知消息：" + msg.what);
                }

            }
        };
        // Starts X5 kernel initialisation; both callbacks only log, so nothing here waits for the
        // kernel before the WebView is configured.
        QbSdk.initX5Environment(this, new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {

            }

            /**
             * @param b 是否使用x5内核
             */
            @Override
            public void onViewInitFinished(boolean b) {
                Log.d(h5gamecnApp_TAG, "x5 onViewInitFinished: " + b);
            }
        });
        Log.d(h5gamecnApp_TAG, "初始化");
        //动态申请获得手机权限,在回调中initSDK
        String[] permissions = new String[]{"android.permission.READ_PHONE_STATE"};

         // Created here because both the stored flag check below and forbitPermissons use it.
         sh = new MkSharedHelper(MainActivity.this);
        final Map<String, String> isCancellData = sh.read(); //重启则全部读取
        //拿到是否是放弃获得手机权限状态
        final String isCancellStr = isCancellData.get("isCancellPermissions");
        Log.d(TAG, "---->onCreate isCancellStr:" + isCancellStr);
        // With the stored refusal, initSDK is called directly. Otherwise PermissionsUtils checks
        // or requests the permission and calls permissionsResult, and both outcomes of that call
        // initSDK. This means each path reaches initSDK once.
        if (isCancellStr.equals("yesCancell")) {
            Log.d(h5gamecnApp_TAG, "已经拒绝权限,不要再弹申请主动权限,直接初始化");
            initSDK();
        } else {
            Log.d(h5gamecnApp_TAG, "没有拒绝,走默认申请权限的流程");
            PermissionsUtils.getInstance().chekPermissions(this, permissions, permissionsResult);
        }
    }

    /**
     * Forwards the system's answer to PermissionsUtils, the same helper that issued the requests
     * in onCreate and captureScreen.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d(h5gamecnApp_TAG, "申请权限回调，onRequestPermissionsResult: " + requestCode);
        PermissionsUtils.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Parses as a float and then truncates toward zero: "600" gives 600, "6.99" gives 6 and "-1.5"
     * gives -1. Non-numeric text throws NumberFormatException.
     */
    private int strToInt(String s) {
        return (int) Float.parseFloat(s);
    }

    /**
     * Set only by pay3, from reportMoney divided by 100 with integer division (650 gives 6). The
     * pay_app_ali report is sent only while it is above 0. pay does not touch it, so a value from
     * an earlier pay3 call carries over.
     */
    public static Integer finalReportMoney = 0;

    /**
     * 向APPLOG上报数据,传action
     *
     * @param action
     */
    protected void _sendInfo(final String action, final String report_params) {
        Log.d(h5gamecnApp_TAG, "数据上报：" + action + "====" + report_params);

        switch (action) {
            case "init":
                break;
            case "createRole":
                //创建角色上报
                _sendMy("create_gamerole", new String[][]{{"gamerole_id", report_params}});
                break;
            case "pay_app_ali": {
                //支付宝支付上报
                String[] slist = report_params.split("&");
                Log.d(h5gamecnApp_TAG, "_sendInfo slist:" + slist.toString());
                // slist[2] is the amount field of a "money&ali&<amount>" string; strToInt
                // truncates it, so "600.9" becomes 600. A string with fewer than three fields
                // throws here.
                int m = strToInt(slist[2]);
                Log.d(h5gamecnApp_TAG, "_sendInfo m:" + m);
                String money = String.valueOf(m);
                Log.d(h5gamecnApp_TAG, "_sendInfo money:" + (m / 100));
                //字节SDK上报购买
                Log.d(h5gamecnApp_TAG, "==支付宝上报 _sendInfo==");
                Log.d(h5gamecnApp_TAG, "==支付宝上报 _sendInfo==finalReportMoney:" + finalReportMoney);
                if (finalReportMoney > 0) {
                    // Passes the truncated amount as a string, the payment channel from slist[1]
                    // and finalReportMoney as the final amount.
                    GameReportHelper.onEventPurchase("Pay", "yuanbao", money, 1, slist[1], "CNY", true, finalReportMoney);
                }

            }
            break;
            case "register": {
                //注册上报
                GameReportHelper.onEventRegister("wechat", true);
            }
            break;
        }
    }

    /**
     * Used for actions that need no parameters, such as "init" from initSDK.
     */
    protected void _sendInfo(final String t) {
        _sendInfo(t, "");
    }

    /**
     * 自定义事件
     *
     * @param eventName
     * @param params
     */
    protected void _sendMy(final String eventName, String[]... params) {
        try {
            JSONObject json = new JSONObject();
            for (int i = 0; i < params.length; i++) {
                //自定义组json
                json.put(params[i][0], params[i][1]);
            }

            AppLog.onEventV3(eventName, json);
        } catch (Exception e) {
            showToastTips("异常：" + e.getMessage());
        }
    }

    /**
     * Starts the OAID lookup; the result comes back through onIdsValid on this activity.
     */
    public void myOaidInit() {
        new OaidHelper(this).getDeviceIds(this);
    }

    /**
     * Run once from either permission path in onCreate. It gathers the identifiers and builds
     * initParam, initialises the SDKs and configures the WebView before posting SDK_INIT. The
     * message is handled only after this method returns, so the bridge is in place before the
     * first page load.
     */
    public void initSDK() {
        myOaidInit();
        //极光初始化
        jiguangFristInit();

        regToWx();
        String extra = "";
        //读取walle渠道信息
        ChannelInfo channelInfo = WalleChannelReader.getChannelInfo(getApplicationContext());
        // channelInfo is null when the package carries no Walle channel block. In that case extra
        // stays "" and the "init" report is not sent.
        if (channelInfo != null) {
            //获取渠道信息
            ch = channelInfo.getChannel();
            //获取Extra参数，并生成参数字符串
            extra = makeParam(channelInfo.getExtraInfo());
            _sendInfo("init");
        }
        //拿到真实的Imei
        getPhoneImei();
        // initParam then has the form extra + "vc=12&uniId=<uuid>&isChangeIcon=no&reallyImei=<imei
        // or empty>&appHasJiguang=1&appHasYinsi=1&androidid=<id>&oaid=<oaid>", and LoadDefaultUrl
        // appends it after the channel.
        Log.d(h5gamecnApp_TAG, "reallyImei: " + reallyImei);
        //拼接前端页面所需参数：版本code、uniId、isChangeIcon、真实Imei、极光标记、隐私标记、androidid、oaid
        initParam = extra + "vc=" + getVersionCode() + "&uniId=" + getOnlyId()
                + "&isChangeIcon=" + getIsChangeIcon() + "&reallyImei=" + reallyImei + "&appHasJiguang=1&appHasYinsi=" + appHasYinsi
                + "&androidid=" + getAndroidId(this)+ "&oaid=" + baidu_oaid;
        Log.d(h5gamecnApp_TAG, "initSDK initParam:" + initParam);

        // ttInit overwrites ch with a fixed value, so the Walle channel read above reaches the
        // page only through extra and not through AppLog.
        ttInit();
        // Must run before the SDK_INIT message is handled, because it installs the WebViewClient
        // that sets pageHost and the WXWK bridge the page relies on.
        initWebView();
        //向主线程发一个成功的通知
        mainHandler.sendEmptyMessage(SDK_INIT);
    }

    /**
     * 字节跳动的初始化
     */
    public void ttInit() {
        ch = "ocean";
        Log.d(h5gamecnApp_TAG, "ttInit channel:" + ch);
        final InitConfig initConfig = new InitConfig("YOUR_APPLOG_APP_ID", ch);
        initConfig.setUriConfig(0);
        initConfig.setEnablePlay(true); // 可选
        initConfig.setAbEnable(true); // 可选
        initConfig.setAutoStart(true); // 可选

        AppLog.init(this, initConfig, this);
    }

    /**
     * Sends a fixed register event and a fixed purchase event with hard-coded values, to check
     * that reporting reaches the backend.
     */
    public void testReportData() {
        Log.d(h5gamecnApp_TAG, "==开始测试数据上报==");
        GameReportHelper.onEventRegister("wechat", true);
        GameReportHelper.onEventPurchase("Pay", "yuanbao", "600—testsvv", 1, "wx_channel", "CNY", true, 6);
        Log.d(h5gamecnApp_TAG, "==结束测试数据上报==");
    }

    /**
     * Joins each entry as key=value followed by '&': {a=1, b=2} gives "a=1&b=2&", and an empty map
     * gives "". Order follows the map's iteration order, and values are appended as they are.
     */
    private String makeParam(Map<String, String> extra) {
        String result = "";
        for (Map.Entry<String, String> o : extra.entrySet()) {
            result += o.getKey() + "=" + o.getValue() + "&";
        }
        return result;
    }

    /**
     * 加强验证微信支付以及登陆
     * 检查是否安装有微信
     *
     * @return
     */
    protected boolean checkWx() {
        if (api.isWXAppInstalled()) {
            return true;
        }
        showToastTips("请先安装微信");
        return false;
    }


    /**
     * Parsed from the second '&' field of p0 in pay or pay3. For example, "ali&600" gives 600. It
     * is read later by the PAY_FLAG handler.
     */
    public static int payMoney = 0;

    /***
     * 微信支付
     * @param data
     */
    public void _wxPay(String data) {
        Log.d(h5gamecnApp_TAG, "==开始调用微信支付 _wxPay==");
        //检查微信是否安装
        if (!checkWx()) return;
        try {
            JSONObject json = new JSONObject(data);
            PayReq req = new PayReq();
            //微信支付
            req.appId = json.getString("appid");
            //商家ID
            req.partnerId = json.getString("partnerid");
            //订单码
            req.prepayId = json.getString("prepayid");
            req.nonceStr = json.getString("noncestr");
            req.timeStamp = json.getString("timestamp");
            req.packageValue = json.getString("package");
            req.sign = json.getString("sign");
            api.sendReq(req);
        } catch (Exception e) {
            showToastTips("异常：" + e.getMessage());
        }
    }


    /***
     * 微信登陆回调
     * @param baseResp
     */
    public void onResp(BaseResp baseResp) {
        Log.d(TAG, "resp:" + baseResp.toString());
    }

    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread. The result map is
     * posted to mainHandler as PAY_FLAG, so that reporting and toasts happen on the UI thread.
     */
    public void _aliPay(final String orderInfo) {
        Log.d(h5gamecnApp_TAG, "==开始调用ali支付 _aliPay==");
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(MainActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);

                Message msg = new Message();
                msg.what = PAY_FLAG;
                msg.obj = result;
                //异步处理
                mainHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 获取当前Activity的信息
     *
     * @param ctx
     * @return ActivityInfo
     */
    private static ActivityInfo getActivityInfo(Activity ctx) {

        ActivityInfo actInfo = null;
        PackageManager pm = ctx.getPackageManager();
        try {
            actInfo = pm.getActivityInfo(ctx.getComponentName(),
                    PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return actInfo;
    }

    /**
     * Returns the secure ANDROID_ID, which the page receives as the androidid parameter.
     */
    private static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 获取唯一ID，用于游戏自用，唯一标准ID
     *
     * @return
     */
    public String getOnlyId() {
        final String androidID = Settings.Secure.getString(
                getContentResolver(), Settings.Secure.ANDROID_ID);
        UUID deviceUuid;
        try {
            deviceUuid = UUID.nameUUIDFromBytes(androidID.getBytes("utf8"));
        } catch (UnsupportedEncodingException e) {

            throw new RuntimeException(e);
        }
        return deviceUuid.toString();
    }

    /**
     * 生成随机字符串
     *
     * @return
     */
    public String getRandomString(int length) { // length表示生成字符串的长度
        String base = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
        StringBuffer sb = new StringBuffer();
        Random random = new Random();
        int len = base.length();
        for (int i = 0; i < length; i++) {
            sb.append(base.charAt(random.nextInt(len)));
        }
        return sb.toString();
    }

    /**
     * md5加密
     *
     * @return
     */
    public String getMD5(String val) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(val.getBytes());
            byte[] m = md5.digest();//加密
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < m.length; i++) {
                int mi = m[i];
                if (mi < 0) {
                    mi += 256;
                }
                if (mi < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(mi));
            }
            return sb.toString();
        } catch (Exception e) {
            Toast.makeText(this, "MD5加密出现错误：" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return "Error";
    }

    /**
     * 注销
     */
    public void _logOut() {
        LoadDefaultUrl("?out=1");
    }

    /**
     * 用于静默登录回传
     *
     * @param code
     */
    public void loginCallback(String code) {
        webView.loadUrl("javascript:loginCallback(" + JSONObject.quote(String.valueOf(code)) + ")");
    }

    /***
     * 获取版本号
     * @return
     */
    protected int getVersionCode() {
        try {
            PackageManager packageManager = this.getPackageManager(); //获取包管理器
            PackageInfo packageInfo = packageManager.getPackageInfo(this.getPackageName(), 0);

            Log.d(h5gamecnApp_TAG, "getVersionCode: " + packageInfo.packageName);
            Log.d(h5gamecnApp_TAG, "getVersionCode appName: " + getActivityInfo(this).toString());
            return packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 吐司
     *
     * @param str
     */
    public void showToastTips(String str) {
        Toast.makeText(MainActivity.this, str, Toast.LENGTH_SHORT).show();
    }

    /**
     * 用于测试的输出
     *
     * @param str
     */
    public void sendResult(String str) {
        new AlertDialog.Builder(this).setMessage(str).show();
    }

    /**
     * 获取是否屏幕常亮
     *
     * @return Boolean
     */
    public Boolean _getScreenOn() {
        gsp = getSharedPreferences("screenOn", MODE_PRIVATE);
        return gsp.getBoolean("ifOn", true);
    }

    /**
     * 设置屏幕是否常亮
     *
     * @param value
     */
    public void _setScreenOn(Boolean value) {
        SharedPreferences.Editor editor = gsp.edit();
        editor.putBoolean("ifOn", value);
        editor.commit();
        if (value) {
            powerlock.acquire();
        } else {
            powerlock.release();
        }
    }

    /***
     * 在用户登入后停止登录缓冲
     */
    public void stopWaiting() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if ((mAutoLoginWaitingDlg != null) && (mAutoLoginWaitingDlg.isShowing())) {
                    mAutoLoginWaitingDlg.dismiss();
                }
            }
        });
    }

    /**
     * 登录等待处理
     *
     * @param tStr
     */
    public void startWaiting(final String tStr) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                stopWaiting();
                mAutoLoginWaitingDlg = new ProgressDialog(MainActivity.this);
                mAutoLoginWaitingDlg.setTitle(tStr);
                mAutoLoginWaitingDlg.show();
            }
        });
    }

    /**
     * 使用webView才可以调试,4.4才能调试
     */
    private void setWebContentsDebuggingEnabled() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    /**
     * Registered under the name "WXWK" in initWebView. Each exposed method returns at once unless
     * fromPortal is true, so only pages on the portal host can trigger payments, downloads,
     * installs, exit or icon changes.
     */
    public class JavaScriptInterface {
        Context mContext;

        JavaScriptInterface(Context c) {
            mContext = c;
        }

        /**
         * Compares DEFAULT_URL's host with the host recorded in onPageStarted. Before any page has
         * started, pageHost is null and the result is false.
         */
        private boolean fromPortal() {
            return Uri.parse(DEFAULT_URL).getHost().equals(pageHost);
        }

        /**
         * @param url
         * @param apkName
         */
        @JavascriptInterface
        public void updateApk(String url, String apkName) {
            if (!fromPortal()) return;
            Log.d(h5gamecnApp_TAG, "updateApk: " + apkName);
            downLoad(url, apkName);
        }

        /***
         * 删除本地apk
         * @param apkName
         */
        @JavascriptInterface
        public void deleteLocalApk(String apkName) {
            if (!fromPortal()) return;
            Log.d(h5gamecnApp_TAG, "deleteLocalApk apkName: " + apkName);
            doDeleteLocalApk(apkName);
        }

        /***
         * 安装
         */
        @JavascriptInterface
        public void h5InstallApk() {
            if (!fromPortal()) return;
            Log.d(TAG, "h5InstallApk: " + alreadyPath);
            installAPK(MainActivity.this, alreadyPath);
        }

        /**
         * 向h5传递极光token，0是成功，1是失败，2是极光权限不通过，99是开始进行登录校验
         */
        @JavascriptInterface
        public void getJiguangToken() {
            if (!fromPortal()) return;
            Log.d(h5gamecnApp_TAG, "==h5 to getJiguangToken==");
            sdkJiguangPreLogin();
        }

        /***
         * 黑色区域退出判断
         */
        @JavascriptInterface
        public void quit() {
            if (!fromPortal()) return;
            quitApp();
        }

        /***
         * 截屏
         */
        @JavascriptInterface
        public void caputureImage() {
            if (!fromPortal()) return;
            captureScreen();
        }

        /**
         * @param p0 选择渠道
         * @param p1 传递请求支付内容
         */
        @JavascriptInterface
        public void pay3(String p0, String p1
                , String reportJson) {
            if (!fromPortal()) return;
            String[] slist = p0.split("&");
            payMoney = strToInt(slist[1]);
            Log.d(h5gamecnApp_TAG, "拉起支付pay3：" + p0 + "====" + p1);
            try {
                finalReportMoney = new JSONObject(reportJson).getInt("reportMoney");
                finalReportMoney = finalReportMoney / 100;
                Log.d(h5gamecnApp_TAG, "pay3 finalReportMoney: " + finalReportMoney);
            } catch (JSONException e) {
                Log.d(h5gamecnApp_TAG, "pay3: " + e.getMessage());
                Toast.makeText(MainActivity.this, "ReportMoney 异常" + e.getMessage(), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
            switch (slist[0]) {
                case "wx":
                    _wxPay(p1);
                    break;
                case "ali":
                    _aliPay(p1);
                    break;
            }
        }

        /**
         * @param p0 选择渠道
         * @param p1 传递请求支付内容
         */
        @JavascriptInterface
        public void pay(String p0, String p1) {
            if (!fromPortal()) return;
            String[] slist = p0.split("&");
            payMoney = strToInt(slist[1]);
            Log.d(h5gamecnApp_TAG, "拉起支付pay：" + p0 + "====" + p1);
            switch (slist[0]) {
                case "wx":
                    _wxPay(p1);
                    break;
                case "ali":
                    _aliPay(p1);
                    break;
            }
        }

        /**
         * 登陆
         */
        @JavascriptInterface
        public void logIn() {
            if (!fromPortal()) return;
            Log.d(h5gamecnApp_TAG, "==h5开始调用微信登陆==");
            _wxLogin();
        }

        @JavascriptInterface
        public void logOut() {
            if (!fromPortal()) return;
            _logOut();
        }

        /**
         * 数据上报，p0是上报的事件，p1是上报的参数
         *
         * @param p0
         */
        @JavascriptInterface
        public void sendInfo(final String p0, final String p1) {
            if (!fromPortal()) return;
            _sendInfo(p0, p1);

        }

        /**
         * 修改图标
         */
        @JavascriptInterface
        public void changeIcon() {
            if (!fromPortal()) return;
            Log.d(h5gamecnApp_TAG, "==切换 changeIcon==");
            setAlias1();
        }

        @JavascriptInterface
        public void changeToDefault() {
            if (!fromPortal()) return;
            Log.d(h5gamecnApp_TAG, "==默认 changeToDefault==");
            setDefaultAlias();

        }
    }

    /**
     * 退出
     */
    public void quitApp() {
        finish();
        System.exit(0);
    }


    /**
     * 主要实现在2秒内连续点击返回键两次退出，否则不退出
     */
    private long firstTime = 0;

    /**
     * Exits only if the previous press was within 2000 ms. Example: a press at 10000 ms with
     * firstTime 0 toasts and stores 10000. A press at 11500 ms (1500 ms later) exits, while one at
     * 12500 ms toasts again and restarts the window.
     */
    @Override
    public void onBackPressed() {
        // 得到当前点击返回键的时间(long 类型)
        long secondTime = System.currentTimeMillis();
        //判断两次点击时间差值
        if (secondTime - firstTime > 2000) {
            showToastTips("再按一次退出程序");
            firstTime = secondTime;//更新firstTime的时间
        } else {
            //关闭应用程序方法
            quitApp();
        }
    }

    // 设置全面屏,兼容OPPO、VIVO、华为
    public void doAdapter() {
        if (hasNotchInHuawei(this) || hasNotchInOppo(this) || hasNotchInVivo(this)) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().getDecorView().setSystemUiVisibility(uiFlag19);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                getWindow().getDecorView().setSystemUiVisibility(uiFlag14);
            }
        }
    }

    /**
     * Looks up the vendor notch utility class by reflection. A missing class or method, or any
     * other failure, is caught and yields false.
     */
    public static boolean hasNotchInHuawei(Context ctx) {
        boolean ret = false;
        try {
            ClassLoader cl = ctx.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Relies on a vendor system-feature flag, so other devices simply report false.
     */
    public static boolean hasNotchInOppo(Context ctx) {
        return ctx.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    /**
     * Finds a declared method named isFeatureSupport, case-insensitively, and invokes it
     * statically with the argument shown. A missing class or a failed call yields false.
     */
    public static boolean hasNotchInVivo(Context ctx) {
        boolean ret = false;
        try {
            ClassLoader cl = ctx.getClassLoader();
            Class FtFeature = cl.loadClass("android.util.FtFeature");
            Method[] methods = FtFeature.getDeclaredMethods();
            if (methods != null) {
                for (int i = 0; i < methods.length; i++) {
                    Method method = methods[i];
                    if (method != null) {
                        String name = method.getName();
                        if (name.equalsIgnoreCase("isFeatureSupport")) {
                            ret = (boolean) method.invoke(FtFeature, 32);
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * The system can restore its bars when focus changes, so the layout flags are reapplied each
     * time the window regains focus.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            doAdapter();
        }
    }

    /**
     * Prefixing "" turns a missing type extra into "null", so the switch never receives null. Only
     * type "loginCode" acts, passing extra p0 to the page's loginCallback.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d(h5gamecnApp_TAG, "onNewIntent: " + intent.toString());
        //   setIntent是覆盖原始的Activity内的intent
        setIntent(intent);
        String type = "" + intent.getStringExtra("type");
        //loginCode是静默登录
        switch (type) {
            case "loginCode":
                loginCallback(intent.getStringExtra("p0"));
                break;
        }
    }

    /**
     * doAdapter is reapplied on resume and whenever the system UI becomes visible again, so the
     * bars hide again after the user swipes them in.
     */
    @Override
    protected void onResume() {
        super.onResume();
        doAdapter();

        // 设置状态栏回来的时候自动隐藏

        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                doAdapter(); //隐藏状态栏,不能强制
            }
        });
        Log.d(h5gamecnApp_TAG, "onResume api:" + api);
        AppLog.onResume(this);
    }

    /**
     * Pairs with AppLog.onResume so that AppLog sees each foreground session.
     */
    @Override
    protected void onPause() {
        super.onPause();
        AppLog.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Each release is guarded: the dialog may never have been created, the wake lock may not be
     * held, and the receiver exists only after regToWx has run.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAutoLoginWaitingDlg != null) mAutoLoginWaitingDlg.cancel();
        if (powerlock.isHeld()) powerlock.release();
        if (wxReceiver != null) unregisterReceiver(wxReceiver);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Only logs; no request code is handled here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "requestCode: " + requestCode + ", resultCode: " + resultCode + ", data: " + data);
    }

    /**
     * 微信登陆
     */
    protected void _wxLogin() {
        Log.d(h5gamecnApp_TAG, "==_wxLogin==");
        if (!checkWx()) return;
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "none";
        api.sendReq(req);
    }

    /**
     * WebChromeClient主要帮助WebView处理Javascript的对话框，网站图标，网站标题，加载进度等
     * <p>
     * WebViewClient.java就是帮助WebView处理各种通知、请求事件的。
     */
    //TBS
    private void initWebView() {
        Log.d(h5gamecnApp_TAG, "x5 initWebView webview: " + webView.toString());
        WebSettings webSetting = webView.getSettings();
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSetting.setDomStorageEnabled(true);
        // 8 * 1024 * 1024 = 8,388,608 bytes of application cache, stored in the app's cache
        // directory set on the next line.
        webSetting.setAppCacheMaxSize(8 * 1024 * 1024);
        webSetting.setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());
        webSetting.setAllowFileAccess(true);
        webSetting.setAppCacheEnabled(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setMediaPlaybackRequiresUserGesture(false);
        WebView.setWebContentsDebuggingEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            // http and https stay inside the WebView (false lets it load). WeChat H5 pay links go
            // to the system so that WeChat can open them. Any other scheme is loaded back into
            // this WebView.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                }
                // 处理微信跳转到到h5.
                if (url.startsWith("weixin://wap/pay?")) {
                    Intent inte = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(inte);
                    return true;
                }
                //处理其它scheme
                view.loadUrl(url);
                return true;
            }

            // Every navigation overwrites pageHost before the page runs, so the bridge gate always
            // reflects the page currently loading.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                pageHost = Uri.parse(url).getHost();
                super.onPageStarted(view, url, favicon);
            }
        });
        myProgressBar = findViewById(R.id.myProgressBar);
        webView.setWebChromeClient(new WebChromeClient() {
            // At 100 the bar is hidden. Any lower value makes it visible again if needed and shows
            // the percentage, so a new load after completion shows the bar again.
            @Override
            public void onProgressChanged(WebView webView, int i) {
                if (i == 100) {
                    myProgressBar.setVisibility(View.INVISIBLE);
                } else {
                    if (View.INVISIBLE == myProgressBar.getVisibility()) {
                        myProgressBar.setVisibility(View.VISIBLE);
                    }
                    myProgressBar.setProgress(i);
                }
                super.onProgressChanged(webView, i);
            }
        });
        // Downloads started by the page are not handled in-app; the URL is handed to whatever
        // activity views it.
        webView.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        JavaScriptInterface myJavaScriptInterface = new JavaScriptInterface(this);
        // Page scripts reach the JavaScriptInterface methods through this name, for example
        // WXWK.pay(...).
        webView.addJavascriptInterface(myJavaScriptInterface, "WXWK");
    }

    /**
     * root、Q屏蔽等判断不要放这里
     */
    public String getIsChangeIcon() {
        PackageManager pm = getPackageManager();
        int defaultAliasState = pm.getComponentEnabledSetting(new ComponentName(MainActivity.this, MainActivity.this.getPackageName() + ".DefaultAlias"));
        Log.d(h5gamecnApp_TAG, "getName DefaultAlias:" + defaultAliasState);
        int newAliasState = pm.getComponentEnabledSetting(new ComponentName(MainActivity.this, MainActivity.this.getPackageName() + ".NewActivity1"));
        Log.d(h5gamecnApp_TAG, "getName NewActivity1:" + newAliasState);
        if (newAliasState == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
            return "yes";
        } else {
            return "no";
        }
    }

    /**
     * 从别名NewActivity1切换回默认别名DefaultAlias
     */
    public void setDefaultAlias() {
        Toast.makeText(this, "已切换到默认别名，大概10秒后生效", Toast.LENGTH_SHORT).show();
        PackageManager packageManager = getPackageManager();
        // 启用默认的alias
        packageManager.setComponentEnabledSetting(
                new ComponentName(MainActivity.this, MainActivity.this.getPackageName() + ".DefaultAlias"),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);

        // 禁用新的alias
        packageManager.setComponentEnabledSetting(new ComponentName(MainActivity.this, MainActivity.this.getPackageName() + ".NewActivity1"),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }

    /**
     * 从默认的别名DefaultAlias切换到别名NewActivity1
     */
    public void setAlias1() {
        Toast.makeText(this, "正在更新，大概10秒后生效", Toast.LENGTH_SHORT).show();
        PackageManager packageManager = getPackageManager();
        // 禁用默认的alias
        packageManager.setComponentEnabledSetting(
                new ComponentName(MainActivity.this, MainActivity.this.getPackageName() + ".DefaultAlias"),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);

        // 启用新的alias
        packageManager.setComponentEnabledSetting(new ComponentName(MainActivity.this, MainActivity.this.getPackageName() + ".NewActivity1"),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }

    /**
     * 截屏
     */
    public void captureScreen() {
        String[] permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.MOUNT_UNMOUNT_FILESYSTEMS"};
        PermissionsUtils.getInstance().chekPermissions(this, permissions, new PermissionsUtils.IPermissionsResult() {
            @Override
            public void passPermissons() {

                // 获取当前窗口的根View
                View view = getWindow().getDecorView();
                //得到View的缓存绘图
                view.setDrawingCacheEnabled(true);

                //重新建立View的绘图缓存,
                view.buildDrawingCache();

                // getDrawingCache returns the bitmap built by buildDrawingCache above; compressing
                // it reads that bitmap into the file.
                Bitmap bitmap = view.getDrawingCache();
                String directoryPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                        + File.separator + "rxsc2Capture";
                // 创建对应的目录
                File file = new File(directoryPath);
                if (!file.exists()) {
                    file.mkdir();
                }
                //以当前时间生成文件名字
                String filePath = System.currentTimeMillis() + ".jpg";

                file = new File(file, filePath);

                try (FileOutputStream captureFile = new FileOutputStream(file)) {
                    //100表示不进行压缩，70表示压缩率为30%
                    boolean result = bitmap.compress(Bitmap.CompressFormat.JPEG,
                            60, captureFile);
                    captureFile.flush();
                    captureFile.close();
                    Uri uri = Uri.fromFile(file);
                    // 通知图库更新
                    MainActivity.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    if (result) {
                        showToastTips("截图已保存到相册");
                    }
                } catch (Exception e) {
                    MainActivity.this.showToastTips(e.getMessage());
                }
            }

            @Override
            public void forbitPermissons() {
                showToastTips("未获取到权限，截图失败，请手动截图");
            }
        });
    }


    /**
     * 下载
     *
     * @param url
     */
    public void downLoad(String url, final String apkName) {
        String finalPath = FileDownloadUtils.getDefaultSaveRootPath() + File.separator + "tmpdir1" + File.separator + apkName + ".apk";
        if (!isInsideApkDir(finalPath)) {
            Log.d(h5gamecnApp_TAG, "downLoad invalid apkName: " + apkName);
            return;
        }
        Log.d(h5gamecnApp_TAG, "开始下载downLoad:" + url);
        Log.d(h5gamecnApp_TAG, "finalPath:" + finalPath);
        FileDownloader.getImpl().create(url)//初始化
                .setPath(finalPath)//下载文件路径
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // Progress is sent to the page as "soFar/total" bytes, for example
                        // "1048576/5242880".
                        Log.d(h5gamecnApp_TAG, "progress: " + soFarBytes + '/' + totalBytes);
                        String numStr = soFarBytes + "/" + totalBytes;

                        // numStr contains only digits and a slash, so it fits between the single
                        // quotes without escaping.
                        webView.loadUrl("javascript:apkSendProgress('" + numStr + "')");

                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        Log.d(h5gamecnApp_TAG, "completed getTargetFilePath:" + task.getTargetFilePath());

                        //下载成功的路径  用于后续安装判断
                        alreadyPath = task.getPath();
                        webView.loadUrl("javascript:apkSendFinish('yes')");
                    }

                    // Only failures reach this callback; the page then receives 'no' through the
                    // same apkSendFinish function used for success.
                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        Log.d(TAG, "error: " + e.toString());
                        webView.loadUrl("javascript:apkSendFinish('no')");

                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {

                    }

                    @Override
                    protected void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes) {

                    }

                    @Override
                    protected void blockComplete(BaseDownloadTask task) {

                    }

                    @Override
                    protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {

                    }
                }).start();


    }

    /**
     * Canonical paths resolve ".." and symbolic links before comparing. Requiring the trailing
     * separator rejects the base directory itself and sibling names such as "tmpdir1x". Any
     * IOException counts as outside.
     */
    private static boolean isInsideApkDir(String path) {
        try {
            File base = new File(FileDownloadUtils.getDefaultSaveRootPath(), "tmpdir1").getCanonicalFile();
            File target = new File(path).getCanonicalFile();
            return target.getPath().startsWith(base.getPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 安装apk文件
     */
    private void installAPK(Context context, String fileSavePath) {
        File file = new File(fileSavePath);
        if (file.exists()) {
            openFile(file, context);
        } else {
            Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 打开文件
     *
     * @param file
     */
    public void openFile(File file, Context context) {
        Log.d(h5gamecnApp_TAG, "openFile: " + file);
        //安装
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);

        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //provider authorities
            uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//Granting Temporary Permissions to a URI7.0新加的
            intent.setDataAndType(uri, context.getContentResolver().getType(uri));//将uri赋给特定格式的文件路径
        } else {
            uri = Uri.fromFile(file);
            String type = getMIMEType(file);
            intent.setDataAndType(Uri.fromFile(file), type);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "没有找到打开此类文件的程序", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 根据文件后缀名获得对应的MIME类型
     *
     * @param file
     */
    public String getMIMEType(File file) {

        String fName = file.getName();
        //获取后缀名前的分隔符"."在fName中的位置。
        int dotIndex = fName.lastIndexOf(".");
        /* 获取文件的后缀名*/
        String aend = fName.substring(dotIndex + 1, fName.length()).toLowerCase();
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        return mime.getMimeTypeFromExtension(aend);
    }

    /**
     * 删除本地apk
     *
     * @param apkName
     */
    public void doDeleteLocalApk(String apkName) {
        String llsApkFilePath = FileDownloadUtils.getDefaultSaveRootPath() + File.separator + "tmpdir1" + File.separator + apkName + ".apk";
        Log.d(h5gamecnApp_TAG, "doDeleteLocalApk llsApkFilePath: " + llsApkFilePath);
        if (!isInsideApkDir(llsApkFilePath)) {
            Log.d(h5gamecnApp_TAG, "doDeleteLocalApk invalid apkName: " + apkName);
            return;
        }
        Toast.makeText(MainActivity.this, "删除成功！", Toast.LENGTH_SHORT).show();
        new File(llsApkFilePath).delete();
        //删除下载的临时文件
        new File(FileDownloadUtils.getTempPath(llsApkFilePath)).delete();
    }

    //android获取真实的IMEI
    public void getPhoneImei() {
        Log.d(h5gamecnApp_TAG, "getPhoneImei: Build.VERSION.SDK_INT:" + Build.VERSION.SDK_INT);
        if (Build.VERSION.SDK_INT < 23) {
            reallyImei = getPhoneImei_low();
        } else if (Build.VERSION.SDK_INT >= 23 && Build.VERSION.SDK_INT < 26) {
            reallyImei = getPhoneImei_middle();
        } else if (Build.VERSION.SDK_INT >= 26) {
            reallyImei = getPhoneImei_hight();
        }
    }

    /**
     * 获取Imei——低版本
     *
     * @return
     */
    public String getPhoneImei_low() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            Log.d(h5gamecnApp_TAG, "==getPhoneImei_low: 没有权限==");
            return "";
        }
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String imei = tm.getDeviceId();
        Log.d(h5gamecnApp_TAG, "getPhoneImei_low: imei:" + imei);
        return imei;
    }

    /***
     * 拿到各卡槽的Imei，以"_"连接——中版本
     * @return
     */
    public String getPhoneImei_middle() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            Log.d(h5gamecnApp_TAG, "==getPhoneImei_middle: 没有权限==");
            return "";
        }
        String imei = "";
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        for (int i = 0; i < tm.getPhoneCount(); i++) {
            imei += tm.getDeviceId(i);
            if (i < tm.getPhoneCount() - 1) {
                imei += "_";
            }
        }
        Log.d(h5gamecnApp_TAG, "getPhoneImei_middle: imei:" + imei);
        return imei;
    }

    /**
     * 拿到各卡槽的Imei，以"_"连接——高版本
     */
    public String getPhoneImei_hight() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            Log.d(h5gamecnApp_TAG, "==getPhoneImei_hight: 没有权限==");
            return "";
        }
        String imei = "";
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        for (int i = 0; i < tm.getPhoneCount(); i++) {
            imei += tm.getImei(i);
            if (i < tm.getPhoneCount() - 1) {
                imei += "_";
            }
        }
        Log.d(h5gamecnApp_TAG, "getPhoneImei_hight: imei:" + imei);
        return imei;
    }

    //隐私协议是否已同意的标记，传给前端
    private String appHasYinsi = "1";

    /***
     * 向H5发送极光回调数据
     */
    public void sendJiguangDataToH5(int code, String jiGuangToken, String msg) {
        JSONObject data = new JSONObject();
        try {
            data.put("code", code);
            data.put("jiGuangToken", jiGuangToken);
            data.put("msg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        webView.loadUrl("javascript:appAndroidJiguangCallback('" + data.toString() + "')");
    }

    /**
     * 极光前期初始化
     */
    public void jiguangFristInit() {
        Log.d(h5gamecnApp_TAG, "==jiguangFristInit==");
        JVerificationInterface.setDebugMode(true);
        long start = System.currentTimeMillis();
        JVerificationInterface.init(this, new RequestCallback<String>() {
            @Override
            public void onResult(int code, String result) {
                Log.d(h5gamecnApp_TAG, "极光[frist init] code = " + code + " result = " + result
                        + " consists = " + (System.currentTimeMillis() - start));
            }
        });
    }

    /**
     * 极光再次初始化
     */
    public void jiguangInitAgain() {
        Log.d(h5gamecnApp_TAG, "==jiguangInitAgain==");
        JVerificationInterface.init(this, new RequestCallback<String>() {
            @Override
            public void onResult(int code, String result) {
                Log.d(h5gamecnApp_TAG, "极光[init] code = " + code + " result = " + result + " consists = ");
                if (code == 8000) {
                    Log.d(h5gamecnApp_TAG, "==再次初始化成功==");
                    sdkJiguangToken();
                } else {
                    Log.d(h5gamecnApp_TAG, "==再次初始化失败==");
                    sendJiguangDataToH5(2, "当前网络环境不支持认证", "当前网络环境不支持认证2");
                }
            }
        });
    }

    /**
     * 极光预取号
     */
    public void sdkJiguangPreLogin() {
        JVerificationInterface.preLogin(MainActivity.this, 5000, new PreLoginListener() {
            @Override
            public void onResult(final int code, String message) {
                Log.d(h5gamecnApp_TAG, "preLogin1 [" + code + "]message=" + message);
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("javascript:appAndroidShowUI('" + code + "')");
                    }
                });
                if (code == 2002) {
                    Log.d(h5gamecnApp_TAG, "code1:" + code);
                    //判断值2002，再次初始化
                    Log.d(h5gamecnApp_TAG, "==初始化失败，再次初始化==");
                    jiguangInitAgain();
                } else if (code == 7000) {
                    Log.d(h5gamecnApp_TAG, "code2:" + code);
                    sdkJiguangToken();
                } else {
                    Log.d(h5gamecnApp_TAG, "code3:" + code);
                    JVerificationInterface.clearPreLoginCache();
                    sdkJiguangToken();
                }
            }
        });
    }

    /***
     * 获取极光的token
     */
    public void sdkJiguangToken() {
        Log.d(h5gamecnApp_TAG, "==sdkJiguangToken==");
        if (!JVerificationInterface.checkVerifyEnable(this)) {
            Log.d(h5gamecnApp_TAG, "sdkJiguangToken 当前网络环境不支持认证");
            sendJiguangDataToH5(2, "当前网络环境不支持认证", "当前网络环境不支持认证");
            return;
        }
        setUIConfig(true);
        //开启loading
        sendJiguangDataToH5(99, "", "开始拉起极光登录");
        JVerificationInterface.loginAuth(this, null, new VerifyListener() {
            @Override
            public void onResult(int code, String token, String operator) {
                if (code == 6000) {
                    //一键登录成功
                    Log.d(h5gamecnApp_TAG, "loginAuth code=" + code + " ,operator=" + operator);
                    sendJiguangDataToH5(0, token, "获得token成功");
                } else if (code == 6002) {
                    //用户取消登录
                    Log.d(h5gamecnApp_TAG, "loginAuth code=" + code + ", message=" + token);
                } else {
                    //登录失败
                    Log.d(h5gamecnApp_TAG, "loginAuth code=" + code + ", message=" + token);
                    sendJiguangDataToH5(1, token, "获取token失败");
                }
            }
        });
    }

    /**
     * 设置极光授权页的自定义样式
     */

    private void setUIConfig(boolean type) {
        JVerificationInterface.setCustomUIWithConfig(getPortraitConfig(type));
    }

    //  以下为授权页自定义样式，引用项目内的图片资源
    private JVerifyUIConfig getPortraitConfig(boolean type) {
        JVerifyUIConfig.Builder uiConfigBuilder = new JVerifyUIConfig.Builder();
        Button otherLoginButton = new Button(this);
        otherLoginButton.setText("其他登录方式");
        otherLoginButton.setTextColor(0xff999999);

        RelativeLayout.LayoutParams lpOk = new RelativeLayout.LayoutParams(dp2Pix(this, 230), dp2Pix(this, 35));
        lpOk.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        lpOk.setMargins(dp2Pix(this, 0), dp2Pix(this, 230), dp2Pix(this, 0), dp2Pix(this, 0));
        otherLoginButton.setBackgroundResource(R.drawable.mk_morelogin_xml);
        otherLoginButton.setLayoutParams(lpOk);


        ImageView loadImgView = new ImageView(getApplicationContext());
//        为自定义loading图用
        loadImgView.setImageResource(R.drawable.umcsdk_load_dot_white);
        RelativeLayout.LayoutParams lpLoadImg = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lpLoadImg.addRule(RelativeLayout.CENTER_IN_PARENT);
        loadImgView.setLayoutParams(lpLoadImg);

        Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.umcsdk_anim_loading);

        if (type) {
            uiConfigBuilder.setAuthBGImgPath("mk_bg")
                    .setNumberColor(0xff333333)
                    .setLogBtnText("本机号码一键登录").setLogBtnTextColor(Color.WHITE)
                    .setLogBtnImgPath("mk_login_xml")
                    .setAppPrivacyColor(0xff999999, 0xffffa003).setPrivacyTextCenterGravity(true)
                    .setPrivacyCheckboxSize(14)
                    .setPrivacyTextSize(11)
                    .setPrivacyState(false)
                    .setPrivacyNavColor(0xffffa003)
                    .setUncheckedImgPath("mk_privacy_unselected")
                    .setCheckedImgPath("mk_privacy_selected")
                    .setSloganTextColor(0xff999999)
                    .setLogoOffsetY(25)
                    .setLogoImgPath("mk_logo")
                    .setLogoWidth(130)
                    .setLogoHeight(52)
                    .setSloganOffsetY(130)
                    .setLogBtnOffsetY(175)
                    .setLogBtnWidth(230)
                    .setNumberSize(22)
                    .setNumberColor(0xff656565)
                    .setNumberTextBold(true)
                    .setNumFieldOffsetY(100)
                    .setNavTransparent(false)
                    .setPrivacyOffsetY(15)
                    .setNeedCloseAnim(true)
                    .setNeedStartAnim(true)
                    .overridePendingTransition(R.anim.activity_slide_enter_bottom, R.anim.activity_slide_exit_bottom)
                    //弹框登录时授权页
                    .setDialogTheme(320, 330, 0, 0, false)
                    .setLoadingView(loadImgView, anim)
                    //登录时点击一键登录时未同意隐私协议的提示语
                    .enableHintToast(true, Toast.makeText(getApplicationContext(), "请先勾选同意认证服务条款", Toast.LENGTH_SHORT))
                    .addCustomView(otherLoginButton, true, new JVerifyUIClickCallback() {
                        @Override
                        public void onClicked(Context context, View view) {
                            Log.d(h5gamecnApp_TAG, "onClicked 更多登录方式 ");

                            webView.loadUrl("javascript:appAndroidOtherLoginBtn()");
                        }
                    });
        }

        return uiConfigBuilder.build();
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. At density 3.0, 230 dp gives
     * 690.5, truncated to 690. At 2.75, 35 dp gives 96.75, truncated to 96. If the display metrics
     * cannot be read, the dp value is returned unscaled.
     */
    private int dp2Pix(Context context, float dp) {
        float density;
        try {
            density = context.getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            return (int) dp;
        }
        return (int) (dp * density + 0.5f);
    }

    /**
     * Stores the OAID in the static field that initSDK reads into the oaid parameter.
     */
    @Override
    public void onIdsValid(String ids) {
        Log.d(h5gamecnApp_TAG, "onIdsValid: " + ids);
        baidu_oaid = ids;
    }
}
