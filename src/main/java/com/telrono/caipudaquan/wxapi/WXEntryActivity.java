/*
 * Activity that the WeChat SDK calls back into. onCreate builds and registers the API through
 * WechatHelper, which also feeds it the launching intent, and onNewIntent feeds it later intents
 * so that results reach onResp. Pay responses go to the shared PAY_CALLBACK live data, which
 * getPayCallback exposes to observers. Shared messages either relaunch the app or toast their
 * extInfo.
 */
package com.telrono.caipudaquan.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.lifecycle.LiveData;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.telrono.caipudaquan.R;

public class WXEntryActivity extends WechatHandlerActivity implements IWXAPIEventHandler {
	public static LiveData<BaseResp> getPayCallback() {
		return WechatHelper.PAY_CALLBACK;
	}

	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WechatHelper.createWXAPI(this);
	}

	@Override
	public void onGetMessageFromWXReq(WXMediaMessage msg) {
		// Opens the app's own launcher activity; the message itself is not read.
		Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());
		startActivity(iLaunchMyself);
	}

	@Override
	public void onShowMessageFromWXReq(WXMediaMessage msg) {
		if (msg != null && msg.mediaObject != null && (msg.mediaObject instanceof WXAppExtendObject)) {
			WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
			Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent before handing it to the API, so getIntent and the dispatch
		// to onReq/onResp see the same new intent.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq baseReq) {

	}

	@Override
	public void onResp(BaseResp baseResp) {
		if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			// A code of -2 gets its text from the pay_cancel resource; other codes keep the errStr
			// they arrived with.
			if (baseResp.errCode == -2) {
				baseResp.errStr = getString(R.string.pay_cancel);
			}
			WechatHelper.PAY_CALLBACK.postValue(baseResp);
		}
	}

}
