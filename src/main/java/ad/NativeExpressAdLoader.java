/*
 * Loads one native express ad for an advertId. It runs a waterfall list (data) and a bid list
 * (bidData) of platform entries side by side and keeps the highest price. load resets state,
 * parses a cached config if one exists, arms timeoutTask and fetches a fresh config. parseResponse
 * turns the config into counts and posts waterfallTask and bidTask to the work handler. Each
 * platform load counts itself in pendingNormal or pendingBid and posts a task to the main handler,
 * and results return through waterfallCallback or bidCallback, which track bestPrice, secondPrice
 * and the winner. proxyListener.onItemAdd(null) decides when the load ends, after which finish
 * reports prices and releases the losing ads.
 */
package ad;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.alliance.ssp.ad.api.expressfeed.SAExpressFeedAd;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.nativ.NativeExpressADView;

import ads.callback.ViewActionListener;
import app.ad.AdUtils;
import app.text.StringHelper;

import ad.core.AdConfig;
import ad.core.AdHelper;
import ad.core.AdLoadCallback;
import ad.core.AdReporter;
import ad.core.HttpCallback;

import ad.mediation.AllianceAdHolder;
import ad.mediation.AnythinkAdHolder;
import ad.mediation.BaiduAdHolder;
import ad.mediation.CsjAdLoader;
import ad.mediation.GdtAdHolder;
import ad.mediation.JdAdManager;
import ad.mediation.KsAdHolder;
import ad.mediation.TtNativeExpressListener;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信息流广告请求
 */
public class NativeExpressAdLoader {
	/**
	 * Platform of the current best result. Both load callbacks drop a result once this equals
	 * "destroy"; bidCallback still decrements pendingBid first, while waterfallCallback returns
	 * before touching pendingNormal.
	 */
	public String winnerPlatform = "";
	/**
	 * Map key of the winning holder inside the map chosen by winnerPlatform. releaseAds keeps
	 * every entry whose id equals it.
	 */
	public String winnerId;
	public String requestId;
	public String extra = "";
	/**
	 * Each failure path writes both fields before posting a fail task. The task reads them only
	 * when it runs, so a later write before then changes the reported error.
	 */
	public String errorCode, errorMessage;
	public Context context;
	/**
	 * The caller's listener. It may be null, and proxyListener checks it on every forward.
	 */
	public ViewActionListener listener;
	/**
	 * finish passes this flag to each losing GdtAdHolder's sendLoss.
	 */
	public boolean bidFlag;
	/**
	 * Read from the "lns" field of the config. Together with AdConfig.simState it decides whether
	 * gdt entries are skipped in both lists.
	 */
	public int simStatus = 1;
	// 广告id
	public String advertId;
	// 数据
	public JSONArray data;
	// 竞价数据
	public JSONArray bidData;
	// 当前轮询位置
	public int current;
	// 并发量
	public int maxConcurrent = 6;
	// 请求超时时间
	public int timeoutMs = 10000;
	/**
	 * Starts as the waterfall length but is lowered to end the waterfall early. This happens when
	 * an entry can no longer beat bestPrice, or after a waterfall success with nothing pending.
	 */
	public int dataCount;
	public int bidCount;
	/**
	 * -1 means no ad has returned a price yet. Every failure decision tests bestPrice < 0.
	 */
	public int bestPrice = -1;
	/**
	 * Requested size in dp. Each platform treats 0 in its own way: gdt turns it into WRAP_CONTENT,
	 * ks leaves it out, and csj and jd pass 0 pixels.
	 */
	public int adWidth, adHeight;
	/**
	 * The "mId" value, read as parts per 10000. loadBatch scales prices by (10000 -
	 * discount)/10000 before comparing them, and finish divides by the same factor. With discount
	 * 2000, a price of 500 compares as 400. The value is also copied into every platform holder.
	 */
	public int discount;
	/**
	 * Runner-up price, reset to -1. finish passes it to the winning gdt, ks or bd holder.
	 */
	public int secondPrice;
	// 进行中的竞价请求数
	public int pendingBid;
	// 进行中的轮询请求数
	public int pendingNormal;
	// 当前竞价位置
	public int bidIndex;
	// 是否已经执行结束
	public boolean destroyed;
	// 是否已上报竞价结果
	public boolean finished;
	// 竞价请求结束时
	public boolean bidFailed;
	// 轮询广告失败时
	public boolean waterfallFailed;
	/**
	 * Set in load. finish reports the milliseconds elapsed since then.
	 */
	public long startTime;
	// 是否已经超时
	public boolean timedOut;
	public int lp;
	/**
	 * Bound to the work thread in reset. waterfallTask, bidTask and waterfall refills run on it,
	 * while the platform tasks and the fail tasks run on AdConfig.mainHandler.
	 */
	public Handler handler;

	/**
	 * One map per platform, keyed by placement id. A load task puts its holder here before
	 * requesting, finish reads the gdt, ks and bd maps, and releaseAds removes every entry except
	 * the winner's.
	 */
	public Map<String, GdtAdHolder> gdtAds;
	public Map<String, CsjAdLoader> csjAds;
	public Map<String, KsAdHolder> ksAds;
	public Map<String, BaiduAdHolder> baiduAds;
	public Map<String, AllianceAdHolder> ytAds;
	public Map<String, JdAdManager> jdAds;
	public Map<String, AnythinkAdHolder> tkAds;

	public NativeExpressAdLoader() {
		gdtAds = new HashMap<>();
		csjAds = new HashMap<>();
		ksAds = new HashMap<>();
		baiduAds = new HashMap<>();
		ytAds = new HashMap<>();
		jdAds = new HashMap<>();
		tkAds = new HashMap<>();
	}

	/**
	 * Sits between the platform listeners and the caller's listener. View events are forwarded
	 * only when listener is set, while onItemAdd and onError also decide when the whole load ends.
	 */
	public ViewActionListener proxyListener = new ViewActionListener() {
		@Override
		public void onViewShown(View adView) {
			if (listener != null) {
				listener.onViewShown(adView);
			}
		}

		@Override
		public void onItemRemove(View adView) {
			if (listener != null) {
				listener.onItemRemove(adView);
			}
		}

		@Override
		public void onItemAdd(View view) {
			// Besides the SDK listeners, the loader calls this with null to mean "maybe done". It
			// waits while any bid or waterfall request is still pending, unless the timeout has
			// set timedOut.
			if ((pendingBid > 0 || pendingNormal > 0) && !timedOut) {
				return;
			}
			// This reads as (both lists exhausted) || timedOut, because && binds tighter than ||.
			if (current >= dataCount && bidIndex >= bidCount || timedOut) {
				// destroyed is set below before finish and before the listener call, so any later
				// onItemAdd(null) from a late callback stops here.
				if (destroyed) {
					return;
				}
				// No price at this point means every request failed, so the caller gets the fill
				// error instead of a view.
				if (bestPrice < 0) {
					// 填充失败或网络出错
					errorCode = "CJ-10004";
					errorMessage = "广告填充失败，请稍后尝试~";
					this.onError(errorCode, errorMessage);
					return;
				}
				destroyed = true;
				finish();
				View adView = null;
				// "csj" and "gm" both load through loadCsj, so both keep their holders in csjAds.
				switch (winnerPlatform) {
					case "gdt":
						GdtAdHolder gdtAdHolder = gdtAds.get(winnerId);
						adView = gdtAdHolder.expressAdView;
						break;
					case "ks":
						KsAdHolder kuaishouAdHolder = ksAds.get(winnerId);
						adView = kuaishouAdHolder.feedView;
						break;
					case "csj":
					case "gm":
						CsjAdLoader csjAdLoader = csjAds.get(winnerId);
						adView = csjAdLoader.nativeView;
						break;
					case "bd":
						BaiduAdHolder baiduAdHolder = baiduAds.get(winnerId);
						adView = baiduAdHolder.adView;
						break;
					case "yt":
						AllianceAdHolder allianceAdHolder = ytAds.get(winnerId);
						adView = allianceAdHolder.adView;
						break;
					case "jd":
						JdAdManager jdAdManager = jdAds.get(winnerId);
						adView = jdAdManager.feedView;
						break;
					case "tk":
						AnythinkAdHolder anythinkAdHolder = tkAds.get(winnerId);
						adView = anythinkAdHolder.nativeAdView;
						break;
					default:
						break;
				}
				if (adView == null) {
					errorCode = "CJ-10004";
					errorMessage = "广告填充失败，请稍后尝试~";
					this.onError(errorCode, errorMessage);
				} else {
					if (listener != null) {
						listener.onItemAdd(adView);
					}
				}
			}
		}

		@Override
		public void onClick(View adView) {
			if (listener != null) {
				listener.onClick(adView);
			}
		}

		@Override
		public void onError(String errorCode, String msg) {
			// finish runs even when no listener is set, and its own finished flag keeps it to one
			// run. destroyed is set only when the error is actually delivered.
			if (!destroyed) {
				finish();
				if (listener != null) {
					destroyed = true;
					listener.onError(errorCode, msg);
				}
			}
		}
	};

	public Runnable timeoutTask = new Runnable() {
		@Override
		public void run() {
			// Setting timedOut makes onItemAdd skip the pending-request guard. With a price already
			// in hand the winner is delivered; otherwise the load reports a timeout.
			if (!destroyed) {
				timedOut = true;
				if (bestPrice >= 0) {
					proxyListener.onItemAdd(null);
				} else {
					errorCode = "CJ-10008";
					errorMessage = "加载超时";
					proxyListener.onError(errorCode, errorMessage);
				}
			}
		}
	};

	public Runnable waterfallFailTask = new Runnable() {
		@Override
		public void run() {
			// Each of waterfallFailTask and bidFailTask sets its own flag. The error reaches the
			// listener only once both the waterfall (waterfallFailed) and the bid side (bidFailed)
			// have failed, so one side failing alone never ends the load.
			waterfallFailed = true;
			if (bidFailed && waterfallFailed && !destroyed) {
				proxyListener.onError(errorCode, errorMessage);
			}
		}
	};

	public Runnable bidFailTask = new Runnable() {
		@Override
		public void run() {
			bidFailed = true;
			// This side also requires that no price was found, while waterfallFailTask instead
			// requires that the load is not destroyed.
			if (bidFailed && waterfallFailed && bestPrice < 0) {
				proxyListener.onError(errorCode, errorMessage);
			}
		}
	};
	/*
	 * 多轮请求广告并对比价格
	 */
	public Runnable waterfallTask = new Runnable() {
		@Override
		public void run() {
			// Starts the waterfall at current with up to maxConcurrent requests at once.
			loadBatch(data, current, maxConcurrent);
		}
	};
	public Runnable bidTask = new Runnable() {
		@Override
		public void run() {
			// Works on the current bid list and the saved resume index.
			JSONArray currentGids = bidData;
			int lastGid = bidIndex;
			// Resumes from bidIndex. bidIndex is advanced before each load, so when a finished bid
			// re-posts this runnable, entries already sent are not requested again.
			for (int i = lastGid; i < bidCount; i++) {
				JSONObject gidData = currentGids.optJSONObject(i);
				bidIndex = i + 1;
				// A plat such as "gdt-x" is cut at its first '-' to "gdt". A '-' at index 0 is
				// kept, because indexOf must be greater than 0.
				String plat = gidData.optString("plat");
				// sort is the entry's price. Bid prices are passed on and compared without the
				// discount scaling that loadBatch applies.
				int price = gidData.optInt("sort");
				String goodsId = gidData.optString("id");
				if (plat.indexOf("-") > 0) {
					plat = plat.substring(0, plat.indexOf("-"));
				}
				// The "token" field is used only by the ks branch.
				String channelPriceKey = gidData.optString("token");
				switch (plat) {
					case "gdt":
						// When simStatus is 0 and AdConfig.simCard is 0, the gdt entry is skipped.
						if (simStatus == 0 && AdConfig.simState == 0) {
							StringHelper.saveConcat("nativeExpress----", plat, "无手机卡，跳过");
						} else {
							// An empty id or a disabled platform is logged and skipped. A skipped
							// entry adds nothing to pendingBid, so the loop moves straight on.
							if (!TextUtils.isEmpty(goodsId) && AdConfig.gdtEnabled) {
								loadGdt(goodsId.trim(), price, true, bidCallback);
							} else {
								StringHelper.saveConcat("nativeExpress----", plat, "未初始化，跳过");
							}
						}
						break;
					case "csj":
						if (!TextUtils.isEmpty(goodsId) && AdConfig.csjEnabled) {
							loadCsj(goodsId.trim(), price, true, bidCallback);
						} else {
							StringHelper.saveConcat("nativeExpress----", plat, "未初始化，跳过");
						}
						break;
					case "gm":
						if (!TextUtils.isEmpty(goodsId) && AdConfig.gmEnabled) {
							loadCsj(goodsId.trim(), price, true, bidCallback);
						} else {
							StringHelper.saveConcat("nativeExpress----", plat, "未初始化，跳过");
						}
						break;
					case "ks":
						if (!TextUtils.isEmpty(goodsId) && AdConfig.ksEnabled) {
							loadKs(goodsId.trim(), price, channelPriceKey, true, bidCallback);
						} else {
							StringHelper.saveConcat("nativeExpress----", plat, "未初始化，跳过");
						}
						break;
					case "bd":
						if (!TextUtils.isEmpty(goodsId) && AdConfig.baiduEnabled) {
							loadBaidu(goodsId.trim(), price, true, bidCallback);
						} else {
							StringHelper.saveConcat("nativeExpress----", plat, "未初始化，跳过");
						}
						break;
					case "yt":
						if (!TextUtils.isEmpty(goodsId) && AdConfig.ytEnabled) {
							loadYt(goodsId.trim(), price, true, bidCallback);
						} else {
							StringHelper.saveConcat("nativeExpress----", plat, "未初始化，跳过");
						}
						break;
					case "jd":
						if (!TextUtils.isEmpty(goodsId) && AdConfig.jdEnabled) {
							loadJd(goodsId.trim(), price, true, bidCallback);
						} else {
							StringHelper.saveConcat("nativeExpress----", plat, "未初始化，跳过");
						}
						break;
					case "tk":
						if (!TextUtils.isEmpty(goodsId) && AdConfig.tkEnabled) {
							loadTk(goodsId.trim(), price, true, bidCallback);
						} else {
							StringHelper.saveConcat("nativeExpress----", plat, "未初始化，跳过");
						}
						break;
					default:
						StringHelper.saveConcat("nativeExpress----", plat, "不在正规渠道内，请联系广告商且提供log日志");
				}
				// Stops once maxConcurrent bids are in flight. Each bid result re-posts bidTask to
				// fill the freed slot.
				if (pendingBid >= maxConcurrent) {
					// 达到并发量
					return;
				}
			}
			// Bid-side failure is flagged only when nothing is in flight and no price exists. It
			// is posted to the main handler so that it pairs with waterfallFailTask.
			if (pendingBid <= 0 && bestPrice < 0) {
				// 填充失败或网络出错
				errorCode = "CJ-10004";
				errorMessage = "广告填充失败，请稍后尝试~";
				AdConfig.mainHandler.post(bidFailTask);
			}
		}
	};
	// 轮询
	public AdLoadCallback waterfallCallback = new AdLoadCallback() {
		@Override
		public void onSuccess(String plat, String id, int price) {
			StringHelper.saveConcat3(plat, "-", id, "nativeExpress-loadSuccess");
			if (winnerPlatform.equals("destroy")) {
				return;
			}
			// Only a strictly higher price replaces the winner. With bestPrice 300 and secondPrice
			// 100, a price of 500 makes 500 best and 300 second, a price of 300 keeps the earlier
			// winner and raises secondPrice to 300, and a price of 200 raises secondPrice to 200.
			if (price > bestPrice) {
				secondPrice = bestPrice;
				// false marks a waterfall winner; bidCallback sets it to true for a bid winner.
				bidFlag = false;
				bestPrice = price;
				winnerPlatform = plat;
				winnerId = id;
			} else if (price > secondPrice) {
				secondPrice = price;
			}
			// The decrement holds the loader's lock, the same lock countRequest holds when
			// incrementing.
			synchronized (NativeExpressAdLoader.this) { pendingNormal--; }
			if (timedOut) {
				return;
			}
			// Once nothing is pending, dataCount is cut to current - 1, so no further waterfall
			// entries load and onItemAdd(null) sees the list as used up. With current 4, dataCount
			// becomes 3 and current >= dataCount holds.
			if (pendingNormal <= 0) {
				dataCount = current - 1;
				proxyListener.onItemAdd(null);
			}
		}

		@Override
		public void onError(String id, String msg) {
			if (winnerPlatform.equals("destroy")) {
				return;
			}
			synchronized (NativeExpressAdLoader.this) { pendingNormal--; }
			if (timedOut) {
				return;
			}
			// When entries remain, one replacement is loaded on the work handler. loadBatch starts
			// at current, which is the next entry not yet sent.
			if (pendingNormal <= 0 && current >= dataCount) {
				proxyListener.onItemAdd(null);
			} else {
				// 继续填充
				handler.post(new Runnable() {
					@Override
					public void run() {
						loadBatch(data, current, 1);
					}
				});
			}
		}
	};
	// 竞价
	public final AdLoadCallback bidCallback = new AdLoadCallback() {
		@Override
		public void onSuccess(String plat, String id, int price) {
			StringHelper.saveConcat3(plat, "-", id, "nativeExpress-loadSuccess");
			synchronized (NativeExpressAdLoader.this) { pendingBid--; }
			if (winnerPlatform.equals("destroy")) {
				return;
			}
			// As in the waterfall, equal prices keep the earlier winner. A bid win sets bidFlag to
			// true, and finish hands that flag to the gdt loss reports.
			if (price > bestPrice) {
				secondPrice = bestPrice;
				bidFlag = true;
				bestPrice = price;
				winnerPlatform = plat;
				winnerId = id;
			} else if (price > secondPrice) {
				secondPrice = price;
			}
			if (timedOut) {
				return;
			}
			// When all bids are done the loader tries to finish; otherwise bidTask continues
			// through the bid list.
			if (pendingBid <= 0 && bidIndex >= bidCount) {
				proxyListener.onItemAdd(null);
			} else {
				handler.post(bidTask);
			}
		}

		@Override
		public void onError(String id, String msg) {
			synchronized (NativeExpressAdLoader.this) { pendingBid--; }
			if (winnerPlatform.equals("destroy")) {
				return;
			}
			if (timedOut) {
				return;
			}
			// A failure frees its slot in the same way as a success, so bidTask is re-posted to
			// send any entries that are left.
			if (pendingBid <= 0 && bidIndex >= bidCount) {
				proxyListener.onItemAdd(null);
			} else {
				// 继续填充
				handler.post(bidTask);
			}
		}
	};

	/**
	 * Clears all per-load state. It must run before parseResponse, which posts work to handler. The
	 * work thread is started on first use, and a new Handler is bound to it for every load.
	 */
	public void reset() {
		discount = 0;
		// Clearing winnerPlatform lifts the "destroy" check in both callbacks for the new load.
		winnerId = "";
		winnerPlatform = "";
		requestId = "";
		extra = "";
		// With both prices at -1, any price of 0 or more becomes the first winner.
		secondPrice = -1;
		dataCount = 0;
		bidCount = 0;
		bidFlag = false;
		current = 0;
		pendingBid = 0;
		pendingNormal = 0;
		finished = false;
		bidFailed = false;
		waterfallFailed = false;
		bestPrice = -1;
		bidIndex = 0;
		destroyed = false;
		timedOut = false;
		// HandlerThread.getLooper returns null before the thread is started, so start runs only on
		// the first load.
		if (AdConfig.workThread.getLooper() == null) {
			AdConfig.workThread.start();
		}
		handler = new Handler(AdConfig.workThread.getLooper());
	}

	/**
	 * 通过id获取广告
	 *
	 * @param context   上下文
	 * @param widthDP   宽，单位dp
	 * @param heightDP  高，单位dp
	 * @param advertId  id
	 * @param listener  监听
	 */
	public void load(final Context context, final int widthDP, final int heightDP, String advertId, ViewActionListener listener) {
		this.context = context;
		this.advertId = advertId;
		this.listener = listener;
		adWidth = widthDP;
		adHeight = heightDP;
		lp = 1;
		// reset runs after context, ids and size are stored, and before startTime is taken.
		reset();
		startTime = System.currentTimeMillis();
		AdUtils.postEvent("开始调用NativeExpress", advertId);
		// 已经存储过广告代码位数据
		if (!AdUtils.getString2(context, "ad" + advertId).equals("")) {
			String con = AdUtils.getString2(context, "ad" + advertId);
			parseResponse(con, "");
		}

		// Cancels any timeout left from a previous load. timeoutMs here is whatever the cached
		// parse set; a value parsed from the network response only applies to later loads.
		AdConfig.mainHandler.removeCallbacks(timeoutTask);
		AdConfig.mainHandler.postDelayed(timeoutTask, timeoutMs);
		Map<String, Object> map = new HashMap<>();
		map.put("appKey", AdConfig.appKey);
		map.put("advertId", advertId);
		// The config is fetched on every load, even when a cache exists, so that the stored copy
		// is refreshed.
		AdReporter.post(context, "https://api.adserver.example/ad/map", map, new HttpCallback() {

			@Override
			public void onFailure(IOException e) {
				// A network failure ends the load only when no cached config exists. Both fail
				// tasks are posted, so the pair rule in waterfallFailTask and bidFailTask lets the
				// error through.
				if (AdUtils.getString2(context, "ad" + NativeExpressAdLoader.this.advertId).equals("")) {
					errorCode = "CJ-10001";
					errorMessage = "网络状态较差，请稍后重试~";
					AdConfig.mainHandler.post(waterfallFailTask);
					AdConfig.mainHandler.post(bidFailTask);
				}
			}

			@Override
			public void onSuccess(String s) {
				// 没有缓存数据时解析本次返回数据
				if (AdUtils.getString2(context, "ad" + NativeExpressAdLoader.this.advertId).equals("")) {
					// When AdConfig.getRequestId() returns a non-empty id, it takes precedence
					// over the response's "rId".
					parseResponse(s, AdConfig.getRequestId());
				}
				// 存储数据
				AdUtils.putString(context, "ad" + NativeExpressAdLoader.this.advertId, s);
			}
		});
	}

	/*
	 * 解析并加载广告
	 */
	public final void parseResponse(String json, String oldId) {
		// Before initialisation nothing is parsed, and both fail tasks are posted so the error is
		// delivered.
		if (!AdConfig.initialized) {
			errorCode = "CJ-10005";
			errorMessage = "请检查初始化是否成功";
			AdConfig.mainHandler.post(waterfallFailTask);
			AdConfig.mainHandler.post(bidFailTask);
			return;
		}
		try {
			JSONObject joD = new JSONObject(json);
			int code = joD.optInt("code");
			String message = joD.optString("message");
			// Only code 1 loads ads. Any other code becomes "CJ-" plus that code, so a missing
			// code (optInt gives 0) is reported as "CJ-0".
			if (code == 1) {
				data = joD.optJSONArray("data");
				bidData = joD.optJSONArray("bid");
				if (oldId.equals("")) {
					requestId = joD.optString("rId");
				} else {
					requestId = oldId;
				}
				// optInt gives 0 for a missing field. A missing "con" therefore falls back to 6,
				// and a missing or sub-100 "load" falls back to 10000 ms.
				maxConcurrent = joD.optInt("con");
				if (maxConcurrent < 1) {
					maxConcurrent = 6;
				}
				simStatus = joD.optInt("lns");
				discount = joD.optInt("mId");
				timeoutMs = joD.optInt("load");
				if (timeoutMs < 100) {
					timeoutMs = 10000;
				}
				// A null list counts as 0. Its task then sends no requests and posts its fail flag
				// straight away, provided no price exists yet.
				dataCount = data == null ? 0 : data.length();
				bidCount = bidData == null ? 0 : bidData.length();
				AdUtils.postEvent("nativeExpress-http", requestId + "-" + maxConcurrent);
				// 开始执行请求
				handler.post(waterfallTask);
				handler.post(bidTask);
			} else {
				AdUtils.logDebug("http-code", code + "--" + message);
				errorCode = "CJ-" + code;
				errorMessage = message;
				AdConfig.mainHandler.post(waterfallFailTask);
				AdConfig.mainHandler.post(bidFailTask);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			errorCode = "CJ-10002";
			errorMessage = "数据解析失败";
			// 无广告，解析失败
			AdConfig.mainHandler.post(waterfallFailTask);
			AdConfig.mainHandler.post(bidFailTask);
		}
	}

	/*
	 * 根据接口返回数据加载对应广告位
	 */
	private void loadBatch(JSONArray data, int current, int count) {
		JSONObject cur;
		String type;
		int price;
		int cp;
		String id;
		// The parameter current shadows the field: the parameter marks where this call began,
		// while this.current is the next unsent index. At most count entries are loaded, and every
		// skip raises count. For example, count 2 from index 0 with entry 0 disabled goes on to
		// load entries 1 and 2.
		for (int i = current; i < current + count; i++) {
			// Stops at the end of the list, including after dataCount has been lowered.
			if (dataCount - 1 < i) {
				break;
			}
			cur = data.optJSONObject(i);
			// current is advanced before the request, so a later refill starts at the next entry.
			this.current = i + 1;
			type = cur.optString("plat");
			price = cur.optInt("sort");
			id = cur.optString("id");
			if (type.indexOf("-") > 0) {
				type = type.substring(0, type.indexOf("-"));
			}
			cp = price;
			// Only the comparison copy cp is scaled by the discount; the unscaled price is what
			// gets passed to the platform load.
			if (discount != 0) {
				cp = (int) (cp * (10000.0 - discount) / 10000.0);
			}
			// An entry that cannot beat bestPrice ends the waterfall, because dataCount is cut to
			// this entry's index. onItemAdd(null) is called only when this was the first entry of
			// the call, that is, when this call started no request.
			if (cp < bestPrice) {
				// 已有高出价格
				AdUtils.logDebug("nativeExpress", "已有更高价格：" + type + "-" + id);
				dataCount = this.current - 1;
				if (current == i) {
					proxyListener.onItemAdd(null);
				}
				return;
			}
			String channelPriceKey = cur.optString("token");
			switch (type) {
				case "gdt":
					if (simStatus == 0 && AdConfig.simState == 0) {
						count++;
						StringHelper.saveConcat("nativeExpress----", type, "无手机卡，跳过");
					} else {
						if (!TextUtils.isEmpty(id) && AdConfig.gdtEnabled) {
							loadGdt(id.trim(), price, false, waterfallCallback);
						} else {
							StringHelper.saveConcat("nativeExpress----", type, "未初始化，跳过");
							count++;
						}
					}
					break;
				case "csj":
					if (!TextUtils.isEmpty(id) && AdConfig.csjEnabled) {
						loadCsj(id.trim(), price, false, waterfallCallback);
					} else {
						StringHelper.saveConcat("nativeExpress----", type, "未初始化，跳过");
						count++;
					}
					break;
				case "gm":
					if (!TextUtils.isEmpty(id) && AdConfig.gmEnabled) {
						loadCsj(id.trim(), price, false, waterfallCallback);
					} else {
						StringHelper.saveConcat("nativeExpress----", type, "未初始化，跳过");
						count++;
					}
					break;
				case "ks":
					if (!TextUtils.isEmpty(id) && AdConfig.ksEnabled) {
						loadKs(id.trim(), price, channelPriceKey, false, waterfallCallback);
					} else {
						StringHelper.saveConcat("nativeExpress----", type, "未初始化，跳过");
						count++;
					}
					break;
				case "bd":
					if (!TextUtils.isEmpty(id) && AdConfig.baiduEnabled) {
						loadBaidu(id.trim(), price, false, waterfallCallback);
					} else {
						StringHelper.saveConcat("nativeExpress----", type, "未初始化，跳过");
						count++;
					}
					break;
				case "yt":
					if (!TextUtils.isEmpty(id) && AdConfig.ytEnabled) {
						loadYt(id.trim(), price, false, waterfallCallback);
					} else {
						StringHelper.saveConcat("nativeExpress----", type, "未初始化，跳过");
						count++;
					}
					break;
				case "jd":
					if (!TextUtils.isEmpty(id) && AdConfig.jdEnabled) {
						loadJd(id.trim(), price, false, waterfallCallback);
					} else {
						StringHelper.saveConcat("nativeExpress----", type, "未初始化，跳过");
						count++;
					}
					break;
				case "tk":
					if (!TextUtils.isEmpty(id) && AdConfig.tkEnabled) {
						loadTk(id.trim(), price, false, waterfallCallback);
					} else {
						StringHelper.saveConcat("nativeExpress----", type, "未初始化，跳过");
						count++;
					}
					break;
				default:
					count++;
					StringHelper.saveConcat("nativeExpress----", type, "不在正规渠道内，请联系广告商且提供log日志");
			}
			// Stops once maxConcurrent waterfall requests are in flight.
			if (pendingNormal >= maxConcurrent) {
				// 达到并发量
				return;
			}
		}

		// The waterfall fail flag is posted only when nothing is in flight, no price exists and
		// the list is used up.
		if (pendingNormal <= 0 && bestPrice < 0 && this.current >= dataCount) {
			// 填充失败或网络出错
			errorCode = "CJ-10004";
			errorMessage = "广告填充失败，请稍后尝试~";
			AdConfig.mainHandler.post(waterfallFailTask);
		}
	}

	/*
	 * 广告请求结束
	 */
	public void finish() {
		// Runs once per load. Both proxyListener.onItemAdd and onError call it.
		if (finished) {
			return;
		}
		finished = true;
		int cp = bestPrice;
		int secondCp = secondPrice;
		if (discount != 0) {
			// Reverses the discount used in loadBatch: with discount 2000, a bestPrice of 400 is
			// reported as 500.
			cp = (int) (cp / ((10000.0 - discount) / 10000.0));
			secondCp = (int) (secondCp / ((10000.0 - discount) / 10000.0));
		}
		// 记录并上报各家竞争结果
		long l = System.currentTimeMillis() - startTime;
		AdReporter.reportResult(context, advertId, discount, requestId, l);
		AdConfig.reportWinPrice(context, advertId, winnerPlatform, cp);
		// 发送广告竞价信息
		for (Map.Entry<String, GdtAdHolder> gAd : gdtAds.entrySet()) {
			GdtAdHolder gAdL = gAd.getValue();
			if (!gAd.getKey().equals(winnerId)) {
				// 上报各保广告失败信息
				// 优量汇
				gAdL.sendLoss(cp, bidFlag, winnerPlatform);
			} else {
				// 通知自己竞价成功
				gAdL.sendWin(secondCp);
			}
		}

		for (Map.Entry<String, KsAdHolder> ksAd : ksAds.entrySet()) {
			KsAdHolder ksAdL = ksAd.getValue();
			if (!ksAd.getKey().equals(winnerId)) {
				// 快手
				ksAdL.reportExposureFailed(cp, winnerPlatform);
			} else {
				ksAdL.updateBidEcpm(secondCp);
			}
		}

		for (Map.Entry<String, BaiduAdHolder> bAd : baiduAds.entrySet()) {
			BaiduAdHolder bAdL = bAd.getValue();
			if (!bAd.getKey().equals(winnerId)) {
				bAdL.biddingFail(cp);
			} else {
				bAdL.biddingSuccess(secondCp);
			}
		}

		// 释放不展示的广告引用
		releaseAds(data);
		releaseAds(bidData);
	}

	/*
	 * 释放不展示的广告
	 */
	public final void releaseAds(JSONArray array) {
		// A null list (one missing from the config) is ignored.
		if (array == null) {
			return;
		}
		for (int i = 0; i < array.length(); i++) {
			JSONObject jo = array.optJSONObject(i);
			String type = jo.optString("plat");
			String id = jo.optString("id");
			if (type.indexOf("-") > 0) {
				type = type.substring(0, type.indexOf("-"));
			}
			// Matching is by id alone, so an entry whose id equals winnerId is kept whatever its
			// platform.
			if (!id.equals(winnerId)) {
				switch (type) {
					case "gm":
					case "csj":
						// Only ids that a load task registered have a holder; entries that were
						// skipped are passed over.
						if (csjAds.get(id) != null) {
							TTNativeExpressAd ttNativeExpressAd = csjAds.get(id).nativeAd;
							if (ttNativeExpressAd != null) {
								ttNativeExpressAd.destroy();
							}
							csjAds.remove(id);
						}
						break;
					case "bd":
						if (baiduAds.get(id) != null) {
							BaiduAdHolder baiduAd = baiduAds.get(id);
							// bd, ks and tk holders only drop their references. gdt, csj and yt
							// ads are destroyed, and the jd manager's destroy is called.
							if (baiduAd.expressResponse != null) {
								baiduAd.expressResponse = null;
							}
							baiduAds.remove(id);
						}
						break;
					case "gdt":
						if (gdtAds.get(id) != null) {
							NativeExpressADView expressADView = gdtAds.get(id).expressAdView;
							if (expressADView != null) {
								expressADView.destroy();
							}
							gdtAds.remove(id);
						}
						break;
					case "ks":
						if (ksAds.get(id) != null) {
							KsAdHolder ksAd = ksAds.get(id);
							if (ksAd.feedAd != null) {
								ksAd.feedAd = null;
							}
							ksAds.remove(id);
						}
						break;
					case "yt":
						if (ytAds.get(id) != null) {
							SAExpressFeedAd saExpressFeedAd = ytAds.get(id).feedAd;
							if (saExpressFeedAd != null) {
								saExpressFeedAd.destroy();
							}
							ytAds.remove(id);
						}
						break;
					case "jd":
						if (jdAds.get(id) != null) {
							jdAds.get(id).destroy();
							jdAds.remove(id);
						}
						break;
					case "tk":
						if (tkAds.get(id) != null) {
							AnythinkAdHolder tkAd = tkAds.get(id);
							tkAd.splashAd = null;
							tkAd.nativeAd = null;
							tkAds.remove(id);
						}
						break;
					default:
						break;
				}
			}
		}
	}

	/*
	 * 记录进行中的请求数
	 */
	public final synchronized void countRequest(boolean isBid) {
		// Runs synchronously before the load task is posted, so bidTask and loadBatch see the new
		// count when they check maxConcurrent right after the call.
		if (isBid) {
			pendingBid++;
		} else {
			pendingNormal++;
		}
	}

	/*
	 * 加载优量汇广告
	 */
	public final void loadGdt(String id, int cp, boolean isBid, AdLoadCallback callback) {
		// The request is counted on the calling thread before posting, so a result on the main
		// handler can never decrement before the increment.
		countRequest(isBid);
		AdConfig.mainHandler.post(new GdtLoadTask(this, id, isBid, cp, callback));
	}

	/*
	 * 加载穿山甲/广告聚合广告
	 */
	public final void loadCsj(final String id, final int cp, boolean isBid, final AdLoadCallback callback) {
		countRequest(isBid);
		AdConfig.mainHandler.post(new Runnable() {
			@Override
			public void run() {
				// The csj and gm platforms build their request inline instead of through a
				// LoadTask class, but the holder is keyed by id like the others.
				csjAds.put(id, new CsjAdLoader());
				CsjAdLoader csjAdLoader = csjAds.get(id);
				csjAdLoader.discount = discount;
				csjAdLoader.price = cp;
				Context adContext = context;
				String adRequestId = requestId;
				String adAdvertId = advertId;
				int width = adWidth;
				int height = adHeight;
				ViewActionListener feedListener = proxyListener;
				// updateAdConfig runs before csjAdLoader.platform is read for the log line and the
				// request report.
				csjAdLoader.updateAdConfig();
				AdUtils.logDebug("reward-load", csjAdLoader.platform + "-" + id);
				csjAdLoader.slotKey = id;
				csjAdLoader.listener = callback;
				csjAdLoader.scene = adRequestId;
				csjAdLoader.logTag = "nativeExpress";
				Message message = StringHelper.putFlagMessage(false, csjAdLoader.renderedFlags, id);
				message.obj = id;
				// The csj timeout is 3000 ms, longer than any LoadTask class uses.
				csjAdLoader.timeoutHandler.sendMessageDelayed(message, 3000L);
				csjAdLoader.slotKey = id;
				// The express view size is the loader's dp size in pixels, so 0 dp becomes 0. The
				// image size and ad count are fixed.
				AdSlot slot = new AdSlot.Builder().setCodeId(id).setSupportDeepLink(true)
						.setExpressViewAcceptedSize(AdHelper.dpToPx(adContext, width), AdHelper.dpToPx(adContext, height))
						.setImageAcceptedSize(640, 320).setAdCount(1).build();
				AdReporter.reportRequest(csjAdLoader.platform, id, adRequestId);
				TTAdSdk.getAdManager().createAdNative(adContext).loadNativeExpressAd(slot,
						new TtNativeExpressListener(csjAdLoader, id, adRequestId, callback, adContext, adAdvertId, feedListener));
			}
		});
	}

	/*
	 * 加载快手
	 */
	public final void loadKs(String id, int cp, String token, boolean isBid, AdLoadCallback callback) {
		countRequest(isBid);
		AdConfig.mainHandler.post(new KsLoadTask(this, id, isBid, cp, token, callback));
	}

	/*
	 * 加载百度
	 */
	public final void loadBaidu(String id, int cp, boolean isBid, AdLoadCallback callback) {
		countRequest(isBid);
		AdConfig.mainHandler.post(new BaiduLoadTask(this, id, isBid, cp, callback));
	}

	/*
	 * 加载yt原生模板广告
	 */
	public final void loadYt(String id, int cp, boolean isBid, AdLoadCallback callback) {
		countRequest(isBid);
		AdConfig.mainHandler.post(new YtLoadTask(this, id, isBid, cp, callback));
	}

	/*
	 * 加载京东广告
	 */
	public final void loadJd(String id, int cp, boolean isBid, AdLoadCallback callback) {
		countRequest(isBid);
		AdConfig.mainHandler.post(new JdLoadTask(this, id, isBid, cp, callback));
	}

	/*
	 * 加载taku广告
	 */
	public final void loadTk(String id, int cp, boolean isBid, AdLoadCallback callback) {
		countRequest(isBid);
		AdConfig.mainHandler.post(new TkLoadTask(this, id, isBid, cp, callback));
	}
}
