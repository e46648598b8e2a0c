/*
 * Shows a price list that stays behind lockView until a reward video is watched, and shows an
 * interstitial on entry. Prices are requested with AdReporter.get, and their reply goes to
 * OilPriceCallback, while handler redraws the list from oilPriceList. The reward video is
 * preloaded in onCreate on the manager from getInstance. The unlock button shows it at once when
 * it is loaded, or sets pendingVideoShow so AdStateListener can show it later. onDestroy clears
 * the context and listener it set on that manager.
 */
package cj.mobile.content.oil;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ad.InterstitialAdLoader;
import ad.RewardAdManager;

import ad.core.AdReporter;

import app.loading.LoadingDialog;

import cj.mobile.R;

import oilprice.AdLoadListener;
import oilprice.AdStateListener;
import oilprice.OilPriceAdapter;
import oilprice.OilPriceCallback;
import oilprice.OilPriceItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 今日油价：进入时加载并展示一条插屏，价格列表被 lockView 盖住，看完激励视频后解锁。
 * extra："interstitialId" 插屏广告位，"rewardId" 激励视频广告位。
 */
public class CJOilPriceActivity extends Activity {
    public Activity context;
    public InterstitialAdLoader ad = new InterstitialAdLoader();
    /**
     * setContext and setListener are applied again before each load or show, so the manager's
     * callbacks reach this activity.
     */
    public RewardAdManager videoAd = RewardAdManager.getInstance();
    public LoadingDialog loadingDialog;
    public View lockView;
    public ListView listView;
    public OilPriceAdapter adapter;
    /**
     * The adapter is built on this same list object. It has to be filled in place, not replaced,
     * for notifyDataSetChanged to show the prices.
     */
    public List<OilPriceItem> oilPriceList = new ArrayList<>();
    public String rewardId;
    /**
     * 视频还没加载好时点了解锁，加载完成后由 AdStateListener 展示。
     */
    public boolean pendingVideoShow;

    public static void setPendingVideoShow(CJOilPriceActivity activity, boolean pending) {
        activity.pendingVideoShow = pending;
    }

    /**
     * 1：价格已加入 oilPriceList，刷新列表。
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // The handler uses the main looper, so the adapter is touched on the main thread. A
            // message with any what value redraws the list.
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cj_activity_oil_price);
        context = this;
        rewardId = getIntent().getStringExtra("rewardId");
        loadingDialog = new LoadingDialog(this);
        listView = findViewById(R.id.lv_oil_price);
        lockView = findViewById(R.id.ll_lock);
        adapter = new OilPriceAdapter(oilPriceList);
        listView.setAdapter(adapter);
        findViewById(R.id.tv_look).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingDialog.show();
                // Setting the listener again on each tap points the manager's callbacks back at
                // this activity before show or load.
                videoAd.setListener(new AdStateListener(CJOilPriceActivity.this));
                if (videoAd.hasLoadedAd()) {
                    videoAd.show(context);
                } else {
                    // With no ad loaded yet, the tap is remembered. A load is started only when
                    // isReady returns false.
                    pendingVideoShow = true;
                    if (!videoAd.isReady()) {
                        videoAd.setContext(context);
                        videoAd.load(rewardId);
                    }
                }
            }
        });

        AdReporter.get("https://api.service.example/data/oil", new OilPriceCallback(this));
        // 插屏加载完成即展示（AdLoadListener），激励视频先预加载
        ad.load(this, getIntent().getStringExtra("interstitialId"), new AdLoadListener(this));
        // Preloads right away so that a later tap can often show at once. setContext and
        // setListener return the manager, which is what allows the chain.
        videoAd.setContext(this).setListener(new AdStateListener(this)).load(rewardId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ad.destroy();
        // Clearing both means the manager keeps no reference to this activity once it is
        // destroyed.
        videoAd.setContext(null).setListener(null);
    }
}
