/*
 * Shows ads from a candidate list one at a time on an Activity. with wraps the list in an Ads
 * policy and returns a loader. loadAd installs an UnBinder on the binder and starts dispatchAd.
 * dispatchAd finds the IAdService for the next ad, then the frame, then a cached provider, and
 * asks the provider to show the ad, moving to the next candidate when the frame, the provider or
 * the shown view is null. After a successful show, a reused runnable is posted on the UI thread to
 * invalidate the shown ad and dispatch the next one.
 */
package com.synenor.component.ad;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.synenor.component.IService;
import com.synenor.component.ServiceManager;
import com.synenor.component.ad.api.AdBinder;
import com.synenor.component.ad.api.AdViewProvider;
import com.synenor.component.ad.api.IAdService;
import com.synenor.component.ad.api.UnBinder;
import com.synenor.component.ad.bean.Ad;
import com.synenor.component.ad.bean.Ads;
import com.synenor.component.utils.ExecutorServiceUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class AdDispatcher {

    /**
     * Tag key on the ad frame holding its providers, one per platform and type pair.
     * The top byte is 0x02 because View.setTag(int, Object) throws IllegalArgumentException for
     * keys below 0x02000000.
     */
    private static final int KEY_GENERATOR = 0x02000000;
    private static final String TAG = "VA.AdDispatcher";

    /**
     * Holder class: JVM class initialisation builds the instance once, the first time get() reads
     * it, even across threads.
     */
    private static final class Singleton {
        private static final AdDispatcher INSTANCE = new AdDispatcher();
    }

    static AdDispatcher get() {
        return Singleton.INSTANCE;
    }


    /**
     * A null or empty list gets the shared NO_AD loader. Otherwise one Ads policy is built here
     * and shared by every loadAd call on the returned loader.
     */
    AdLoader with(@NonNull final Activity activity, @Nullable final List<? extends Ad> ads) {
        if (ads == null || ads.isEmpty()) return AdLoader.NO_AD;
        final Ads policy = Ads.create(ads);
        return new AdLoader() {
            @Override
            public
            @NonNull
            UnBinder loadAd(@NonNull final AdBinder callback) {
                // One runnable per loadAd call, reused for every rotation: when it runs, it tells
                // the last provider its ad is no longer valid, then dispatches the next candidate.
                final AbstractScheduleRunnable schedule = new AbstractScheduleRunnable() {
                    @Override
                    public void run() {
                        AdViewProvider provider = this.provider;
                        if (provider != null) {
                            provider.onAdInValid(ad, adView);
                        }
                        dispatchAd(activity, policy, callback, this);
                    }
                };
                // Set before the first dispatch because AdBinder.onAdError unbinds through this
                // field, and an error reported during showAd would otherwise find it null.
                callback.setUnBinder(new UnBinder() {
                    @Override
                    public void unbind() {
                        if (policy != null) {
                            policy.destroy();
                        }
                        // Clearing the fields makes any later run skip onAdInValid, and removeOnUi
                        // cancels a rotation that is still pending.
                        schedule.destroy();
                        ExecutorServiceUtils.get().removeOnUi(schedule);
                        // With WRAP_ACTIVITY set, unbinding also finishes the Activity this loader
                        // was created with.
                        if (Creator.WRAP_ACTIVITY) {
                            activity.finish();
                        }
                    }
                });
                dispatchAd(activity, policy, callback, schedule);
                return callback.getUnBinder();
            }
        };
    }

    /**
     * A missing frame, provider or view calls remove() on the policy and recurses, so the attempt
     * ends with a shown ad or with noAd once next() yields null. A missing service ends the
     * dispatch at once through serviceNotFound.
     */
    private void dispatchAd(@NonNull final Activity activity, @Nullable final Ads ads, @NonNull final AdBinder callback, @NonNull final AbstractScheduleRunnable schedule) {
        final Ad ad = null == ads ? null : ads.next();
        if (null == ad) {
            callback.noAd();
            return;
        }
        // Resolved with the binder's class loader; the lookup passes its result, null when nothing
        // matched, to onFinally.
        ServiceManager.load(IAdService.class, callback.getClassLoader())
                .findSync(ad, new IService.Loader.Callback<IAdService>() {
            @Override
            public void onFinally(@Nullable IAdService service) {
                if (null == service) {
                    if (AdLoader.Creator.DEBUG) {
                        Log.d(TAG, String.format(Locale.getDefault(), "service no founded!! [id:%s]", ad.getId()));
                    }
                    callback.serviceNotFound();
                    return;
                }
                final FrameLayout adFrame = callback.findAdFrame(activity, ad);
                if (null == adFrame) {
                    if (AdLoader.Creator.DEBUG) {
                        Log.d(TAG, String.format(Locale.getDefault(), "no ad frame!![id:%s]", ad.getId()));
                    }
                    ads.remove();
                    dispatchAd(activity, ads, callback, schedule);
                    return;
                }
                final AdViewProvider provider = findProvider(activity, service, adFrame, ad);
                if (null == provider) {
                    if (AdLoader.Creator.DEBUG) {
                        Log.d(TAG, String.format(Locale.getDefault(), "I wish you has registered ad provider[id:%1$s][mode:%2$d][type:%3$d]!!",
                                ad.getId(), ad.getPlatform(), ad.getType()));
                    }
                    ads.remove();
                    dispatchAd(activity, ads, callback, schedule);
                    return;
                }
                final View adView = provider.showAd(activity, adFrame, ad, callback);
                if (null == adView) {
                    if (AdLoader.Creator.DEBUG) {
                        Log.d(TAG, String.format(Locale.getDefault(), "I wish you has registered ad provider[id:%s]!!", ad.getId()));
                    }
                    ads.remove();
                    dispatchAd(activity, ads, callback, schedule);
                    return;
                }
                // Rotation is scheduled only while the policy has more candidates. Example: an ad
                // with getTimeMillis() 0 on a BaseAdService takes the 5000 ms default, so the
                // runnable runs 5000 ms later; a negative time schedules nothing.
                if (ads.hasNext()) {
                    long time = ad.getTimeMillis();
                    if (time == 0) {
                        time = service.defaultPolicyMillis(ad);
                    }
                    if (time > 0) {
                        schedule.provider = provider;
                        schedule.ad = ad;
                        schedule.adView = adView;
                        ExecutorServiceUtils.get().postOnUi(schedule, time);
                    }
                }
            }
        });
    }

    @Nullable
    private AdViewProvider findProvider(@NonNull Activity activity, @NonNull IAdService service, @NonNull View adFrame, @NonNull Ad ad) {
        // Providers are cached per frame and keyed by platform and type, e.g. platform 3 and type
        // 2 give "3:2". Ads with that pair on the same frame share one provider.
        final String key = ad.getPlatform() + ":" + ad.getType();
        @SuppressWarnings("unchecked")
        Map<String, AdViewProvider> providers = (Map<String, AdViewProvider>) adFrame.getTag(KEY_GENERATOR);
        if (null == providers) {
            providers = new HashMap<>();
            // Kept in the frame's tag, so each frame has its own cache.
            adFrame.setTag(KEY_GENERATOR, providers);
        }
        AdViewProvider provider = providers.get(key);
        if (null == provider) {
            provider = service.createProvider(ad);
            // A null provider is not cached, so a later call for the same key asks the service
            // again.
            if (provider == null) return null;
            providers.put(key, provider);
            // Added only when the provider is created, so each cached provider is registered once
            // and then gets the Activity's lifecycle events.
            if (activity instanceof LifecycleOwner) {
                ((LifecycleOwner) activity).getLifecycle().addObserver(provider);
            }
        }
        return provider;
    }

    /**
     * State of one rotation: the ad, view and provider last shown, set by dispatchAd, read by
     * run() and cleared by destroy().
     */
    private static abstract class AbstractScheduleRunnable implements Runnable {
        Ad ad;
        View adView;
        AdViewProvider provider;

        void destroy() {
            this.ad = null;
            this.adView = null;
            this.provider = null;
        }
    }
}
