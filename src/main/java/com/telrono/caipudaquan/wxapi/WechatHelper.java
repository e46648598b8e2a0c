/*
 * Creates WeChat API instances, sends the login authorization request and starts payments. Every
 * payment outcome decided locally is posted to PAY_CALLBACK at once. A request that WeChat accepts
 * finishes later, when WXEntryActivity.onResp posts the response to the same live data, so
 * observers see both kinds in one stream.
 */
package com.telrono.caipudaquan.wxapi;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.telrono.caipudaquan.R;
import com.telrono.caipudaquan.data.livedata.AbstractLifeData;
import com.telrono.caipudaquan.provider.ViewModelProviderOwner;
import com.telrono.core.toolbox.RLog;

public class WechatHelper {

	/**
	 * Package-private and shared with WXEntryActivity; its onDestroy posts null, which clears the
	 * previous result.
	 */
	final static PayCallbackLiveData PAY_CALLBACK = new PayCallbackLiveData();

	/**
	 * 创建 wx 实例
	 * @param activity 处理回调的 activity
	 */
	static <T extends Activity & IWXAPIEventHandler> IWXAPI createWXAPI(T activity) {
		String appId = activity.getString(R.string.wechat_app_id);
		IWXAPI api = WXAPIFactory.createWXAPI(activity, appId, true);
		// Passes the activity's current intent through the new instance with the activity as
		// handler, so a result that launched the activity is dispatched right away.
		api.handleIntent(activity.getIntent(), activity);
		boolean is = api.registerApp(appId);
		if (RLog.isDebug) {
			RLog.e("wx.registered=", is);
		}
		return api;
	}

	public static void requestUserInfo(IWXAPI api) {
		//send oauth request
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "wechat_sdk_demo_test";
		api.sendReq(req);
	}

	static class PayCallbackLiveData extends AbstractLifeData<BaseResp> {
		@Override
		public void onDestroy(LifecycleOwner owner) {
			postValue(null);
		}

		@Override
		public void postValue(BaseResp value) {
			super.postValue(value);
		}
	}

	public static final class Pay {
		public static void pay(@NonNull ViewModelProviderOwner owner, @NonNull PayReq req) {
			Context context = owner.getContext();
			IWXAPI msgApi = WXAPIFactory.createWXAPI(context, req.appId, true);
			BaseResp resp = new PayResp();
			String errorMessage = null;
			// Outcomes are checked in this order: failed registration gives -6, WeChat not
			// installed gives -5, a supported API level below the fixed minimum gives -3, and a
			// refused sendReq gives -3. Only an accepted sendReq returns without posting anything.
			if (msgApi.registerApp(req.appId)) {
				if (!msgApi.isWXAppInstalled()) {
					resp.errCode = -5;
					errorMessage = "请先安装微信后重试！";
				} else if (msgApi.getWXAppSupportAPI() < 570425345) {
					resp.errCode = -3;
					errorMessage = "当前版本微信不支持支付功能！";
				} else if (msgApi.sendReq(req)) {
					return;
				} else {
					resp = new PayResp();
					resp.errCode = -3;
					errorMessage = "支付失败，参数错误！";
				}
			} else {
				resp.errCode = -6;
				// The message is picked by whether the owner supplied a context.
				errorMessage = context == null ? "支付失败，请稍候重试！" : "签名错误，请联系客服！";
			}
			resp.errStr = errorMessage;
			WechatHelper.PAY_CALLBACK.postValue(resp);
		}
	}
}
