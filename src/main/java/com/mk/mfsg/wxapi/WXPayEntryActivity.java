/*
 * Receives WeChat Pay results through MainActivity.api, whose handleIntent passes them to onReq,
 * which only logs, or onResp. onResp reads the static MainActivity.payMoney and finalReportMoney,
 * so these must be set before the payment returns. A successful payment is reported through
 * GameReportHelper, and onResp always finishes the activity.
 */
package com.mk.mfsg.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.bytedance.applog.game.GameReportHelper;
import com.mk.mfsg.MainActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	
	private final String TAG = "APPLOG";
	private final String h5gamecnApp_TAG = "h5gamecnApp_TAG";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG,"微信支付onCreate: ");
		MainActivity.api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return the newest intent for later use.
		setIntent(intent);
		MainActivity.api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		Log.d(TAG,"微信支付onReq: "+req.getType()+"====="+req.toString());
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d(h5gamecnApp_TAG,"微信支付resp: "+resp.getType()+"==="+resp.errCode+"==="+resp.errStr);
		// Reports only a successful WeChat payment.
		if(resp.getType()==ConstantsAPI.COMMAND_PAY_BY_WX && resp.errCode==BaseResp.ErrCode.ERR_OK) {
			int m = MainActivity.payMoney;
			Log.d(h5gamecnApp_TAG,"onResp m:"+m);
			// Integer division truncates: m = 1999 logs 19.
			Log.d(h5gamecnApp_TAG,"_sendInfo money:"+m/100);
			Log.d(h5gamecnApp_TAG,"==微信支付数据上报==");
			Log.d(h5gamecnApp_TAG,"==微信支付数据上报==finalReportMoney："+MainActivity.finalReportMoney);
			// A successful payment is not reported when finalReportMoney is zero or negative;
			// otherwise m is sent as its decimal string.
			if(MainActivity.finalReportMoney>0) {
				GameReportHelper.onEventPurchase("Pay", "yuanbao", String.valueOf(m), 1, "wx", "CNY", true, MainActivity.finalReportMoney);
			}
		}
		finish();
	}
}
