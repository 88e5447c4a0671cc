/*
 * Receives WeChat callbacks through the shared MainActivity.api, whose handleIntent passes each
 * intent to onReq or onResp on this activity. A request to provide content forwards the current
 * intent's extras to MainActivity. A request to show content, or a login response, is packed by
 * sendBack into a MainActivity intent that carries a "type" extra and positional "p0", "p1"…
 * extras. Each callback finishes the activity when it is done.
 */
package com.mk.mfsg.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import com.mk.mfsg.MainActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private final String TAG = "APPLOG";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG,"onCreate");
        // Any exception from handleIntent is printed, and the activity finishes.
        try {
            // MainActivity.api must already be set before WeChat opens this activity; handleIntent
            // calls back into onReq or onResp here.
            MainActivity.api.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d(TAG,"intent");
        // setIntent keeps getIntent current, so goToGetMsg copies the extras of the newest intent
        // rather than the one that created the activity.
        setIntent(intent);
        MainActivity.api.handleIntent(intent, this);
    }

    @Override // BaseReq接收到微信请求的处理响应
    public void onReq(BaseReq baseReq) {
        Log.d(TAG,"req:"+baseReq.getType());
        // Only the get-message and show-message commands are acted on; any other request type just
        // reaches finish.
        switch (baseReq.getType()) {
            case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
                // 微信请求App提供内容
                this.goToGetMsg();
                break;
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
                // 微信请求App显示内容
                this.goToShowMsg((ShowMessageFromWX.Req)baseReq);
                break;
            default:
                break;
        }
        finish();
    }

    @Override // BaseResp接收到微信的响应
    public void onResp(BaseResp baseResp) {
        String result = "";

        // result is used only in the log line for non-login responses; ERR_OK maps to an empty
        // string.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                result = "";
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = "用户取消";
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = "拒绝";
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                result = "不支持";
                break;
            default:
                result = "未知："+baseResp.errCode;
                break;
        }

        // The login code is forwarded whatever errCode is, as extra p0 under type "loginCode".
        if(baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH){// 授权登录的响应
            SendAuth.Resp authResp = (SendAuth.Resp)baseResp;
            this.sendBack("loginCode",authResp.code);
            Log.d(TAG,"loginCode received");
        }else{
            Log.d(TAG,result+", type="+baseResp.getType());
        }

        finish();
    }

    /**
     * Each param becomes an extra named by its position: sendBack("showMsg", title, text, thumb)
     * gives MainActivity type=showMsg, p0=title, p1=text, p2=thumb.
     */
    private void sendBack(String type,String... params){
        Log.d(TAG,"sendBack="+type);
        Intent mainIntent = new Intent(this, MainActivity.class);
        mainIntent.putExtra("type", type);
        for (int i=0;i<params.length;i++){
            mainIntent.putExtra("p"+i, params[i]);
        }
        startActivity(mainIntent);
    }

    /**
     * 把微信的请求转交给MainActivity
     */
    private void goToGetMsg() {
        Log.d(TAG,"goToGetMsg");
        Intent intent = new Intent(this, MainActivity.class);
        // All extras of the current WeChat intent are copied, so MainActivity sees the request
        // data as it arrived.
        intent.putExtras(getIntent());
        startActivity(intent);
        this.finish();
    }

    /**
     * 把微信要求显示的分享内容交给MainActivity显示
     */
    private void goToShowMsg(ShowMessageFromWX.Req showReq) {
        WXMediaMessage wxMsg = showReq.message;
        // The media object must be a WXAppExtendObject; any other type throws ClassCastException
        // at this cast.
        WXAppExtendObject obj = (WXAppExtendObject) wxMsg.mediaObject;

        // Builds three labeled lines; a null field is appended by StringBuffer as the text "null".
        StringBuffer msg = new StringBuffer(); // 组织一个待显示的消息内容
        msg.append("description: ");
        msg.append(wxMsg.description);
        msg.append("\n");
        msg.append("extInfo: ");
        msg.append(obj.extInfo);
        msg.append("\n");
        msg.append("filePath: ");
        msg.append(obj.filePath);

        // The thumbnail goes as Base64 text, or null when the message has none.
        String thumb = wxMsg.thumbData == null ? null : Base64.encodeToString(wxMsg.thumbData, Base64.NO_WRAP);
        this.sendBack("showMsg",wxMsg.title,msg.toString(),thumb);
        Log.d(TAG,"showMsg, "+wxMsg.title+", "+msg.toString()+", "+thumb);

        finish();
    }

}
