/*
 * Shows a splash ad in the ad_frame container, or a plain three-second screen when the network or
 * ads are off. Either way it ends by running jump, which opens HomeActivity with a fade and
 * finishes. setupViews sets the layout and calls loadAd. An ad error schedules retry, which reruns
 * loadAd, until retryCount passes MAX_RETRY_LOAD_AD. Both runnables go through the shared AppUtil
 * handler, and onDestroy removes them so neither fires after the activity is gone.
 */
package com.telrono.caipudaquan.activities.system;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.synenor.component.ad.AdLoader;
import com.synenor.component.ad.api.AdBinder;
import com.synenor.component.ad.api.UnBinder;
import com.telrono.caipudaquan.R;
import com.telrono.caipudaquan.activities.BaseActivity;
import com.telrono.caipudaquan.data.AppSettingRepository;
import com.telrono.caipudaquan.data.realm.RealmAd;
import com.telrono.caipudaquan.data.realm.RealmAds;
import com.telrono.caipudaquan.provider.RealmProvider;
import com.telrono.caipudaquan.utils.SplashLifeObserver;
import com.telrono.core.toolbox.AppUtil;
import com.telrono.core.toolbox.NetUtil;

import java.util.List;

import ad.SplashAdLoader;

import ads.callback.AdEventListener;

public class SplashActivity extends BaseActivity {

    /**
     * With the check retryCount > 2, the ad is tried three times: failures one and two schedule
     * retry, and failure three jumps to the home screen.
     */
    private static final int MAX_RETRY_LOAD_AD = 2;


    /**
     * Counts failed ad loads across every retry of this activity; it is never reset.
     */
    int retryCount;

    /**
     * Holds the binder from the previous load so that loadAd can unbind it before starting
     * another.
     */
    UnBinder unBinder;

    SplashAdLoader splash = new SplashAdLoader();

    /**
     * Removing its own pending posts first means that if jump is queued twice, say after an ad
     * close and an error, only one run opens HomeActivity.
     */
    private final Runnable jump = new Runnable() {
        @Override
        public void run() {
            AppUtil.getHandler().removeCallbacks(this);
            final Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            finish();
        }
    };

    /**
     * Kept as a field so that the same instance can be removed from the handler in onDestroy.
     */
    private final Runnable retry = () -> loadAd();

    /**
     * Requests an ad sized to the container's pixel width and height; the listener's close and
     * error outcomes decide when jump runs.
     */
    private void loadSplash(int width, int height) {
        long currentTimeMillis = System.currentTimeMillis();
        Log.e("广告请求日志：","开屏调用start");
        splash.load(getContext(), "YOUR_SPLASH_AD_ID", width, height, new AdEventListener() {
            @Override
            public void onClose() {
                //关屏
                AppUtil.getHandler().post(jump);
            }

            @Override
            public void onError(String str, String str2) {
                long currentTimeMillis = System.currentTimeMillis();
                retryCount++;
                if (retryCount > MAX_RETRY_LOAD_AD) {
                    AppUtil.getHandler().post(jump);
                } else {
                    // Waits 1.5 seconds before calling loadAd again.
                    AppUtil.getHandler().postDelayed(retry, 1500L);
                }
            }

            @Override
            public void onLoad() {
                long currentTimeMillis = System.currentTimeMillis();
                // The ad is shown in ad_frame as soon as it has loaded.
                splash.show(SplashActivity.this, findViewById(R.id.ad_frame));
            }


            @Override
            public void onShow() {
                Log.e("ly_ad","onShow");
            }

            @Override
            public void onClick() {

            }
        });

    }

    public void loadAd() {
        // Releases any earlier binding so that a retry does not leave the previous attempt
        // attached.
        final UnBinder oldUnBinder = unBinder;
        if (oldUnBinder != null) {
            oldUnBinder.unbind();
            unBinder = null;
        }
        // Both network access and the ad setting must hold; otherwise the screen just waits and
        // jumps.
        if (NetUtil.networkEnable(this)
                && AppSettingRepository.get().isAdEnable()) {
            RealmAds.find(RealmProvider.getApplicationRealm(), "splash");

            FrameLayout flSplash = findViewById(R.id.ad_frame);

            // A width of 0 means the frame has not been laid out yet, as on the first call from
            // setupViews. The request waits for the first global layout to get real sizes, and the
            // listener removes itself so the load happens once.
            if(flSplash.getWidth() == 0){
                flSplash.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        loadSplash(flSplash.getWidth(),flSplash.getHeight());
                        flSplash.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });

            }else {
                // The frame already has a size, as on a retry. The thread waits 200 ms off the UI
                // thread, then calls loadSplash back on the UI thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(200);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadSplash(flSplash.getWidth(),flSplash.getHeight());
                                }
                            });
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();

            }
        } else {
            // With no ad to show, the splash stays for a fixed 3000 ms before jumping.
            long delayMilliseconds = 3000;
            AppUtil.getHandler().postDelayed(jump, delayMilliseconds);
        }
    }

    /**
     * Loads ads through AdLoader from the stored "splash" ad records, wrapped by
     * SplashLifeObserver. The binder's job is jump, and noAd and serviceNotFound follow the same
     * three-attempt retry rule as loadAd.
     */
    public void loadAd_old() {
        final UnBinder oldUnBinder = unBinder;
        if (oldUnBinder != null) {
            oldUnBinder.unbind();
            unBinder = null;
        }

        if (NetUtil.networkEnable(this)
                && AppSettingRepository.get().isAdEnable()) {
            final List<RealmAd> ad = RealmAds.find(RealmProvider.getApplicationRealm(),
                    "splash");
            // The returned binder is kept so that the next load can unbind it.
            unBinder = SplashLifeObserver.wrap(AdLoader.Creator.with(this, ad),
                    new AdBinder() {

                        @Override
                        public Runnable job() {
                            return jump;
                        }

                        @Override
                        public void noAd() {
                            retryCount++;
                            if (retryCount > MAX_RETRY_LOAD_AD) {
                                AppUtil.getHandler().post(jump);
                            } else {
                                AppUtil.getHandler().postDelayed(retry, 1500);
                            }
                        }

                        @Override
                        public void serviceNotFound() {
                            retryCount++;
                            if (retryCount > MAX_RETRY_LOAD_AD) {
                                AppUtil.getHandler().post(jump);
                            } else {
                                AppUtil.getHandler().postDelayed(retry, 1500);
                            }
                        }

                        @Override
                        public void onAdError(View ad, View ownerView, String statusInfo) {
                            super.onAdError(ad, ownerView, statusInfo);
                        }
                    }, findViewById(R.id.ad_frame));
        } else {
            long delayMilliseconds = 3000;
            AppUtil.getHandler().postDelayed(jump, delayMilliseconds);
        }
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onDestroy() {
        // Drops any pending jump or retry so they cannot start HomeActivity or reload after
        // destruction.
        AppUtil.getHandler().removeCallbacks(jump);
        AppUtil.getHandler().removeCallbacks(retry);
        super.onDestroy();
    }


    @Override
    protected void setupViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_splash);

        loadAd();

    }

}
