// Stand-in helper shared by the ad-network SDK stand-ins (stubs/java/com/...): it posts their callbacks on the
// main looper and makes the plain placeholder view that stands for a served ad.
package stubs.ads;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class AdStandIn {

    /**
     * The fixed eCPM (fen per thousand) each stand-in network bids where its SDK has no way to receive the slot
     * config's price. The waterfall uses the config's "sort" price; these only matter for bidding slots.
     */
    public static final int GDT_ECPM = 500;
    public static final int KS_ECPM = 450;
    public static final int BAIDU_ECPM = 400;
    public static final int HAILIANG_ECPM = 350;
    public static final int OCTOPUS_ECPM = 300;
    /** TopOn reports its eCPM in yuan, with a currency. */
    public static final double TOPON_ECPM_YUAN = 2.5;

    /** A splash counts down this long before it closes by itself; a video "plays" this long. */
    public static final long SPLASH_MILLIS = 5000;
    public static final long VIDEO_MILLIS = 5000;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AdStandIn() {
    }

    public static void post(Runnable r) {
        MAIN.post(r);
    }

    public static void postDelayed(Runnable r, long delayMillis) {
        MAIN.postDelayed(r, delayMillis);
    }

    /** The activity a context stands for, or null. */
    public static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** What a placeholder tells its network stand-in; each network maps these to its own callbacks. */
    public interface Events {
        default void shown() {
        }

        default void clicked() {
        }

        /** The countdown ran out: a splash ended, a video played to its end. Comes just before closed(). */
        default void completed() {
        }

        default void closed() {
        }
    }

    /**
     * A plain view naming the network and the slot. It reports shown once (when it is put into a container or
     * attached to a window), clicked when its body is clicked, and closed once when its "×" is clicked, its
     * countdown ends (completed first) or {@link #close()} is called; closing takes it out of its parent.
     */
    public static final class Placeholder extends FrameLayout {
        private final Events events;
        private boolean shown;
        private boolean closed;
        private long countdownMillis;

        public Placeholder(Context context, String network, String slotId, Events events) {
            super(context);
            this.events = events;
            setBackgroundColor(Color.rgb(0xE3, 0xEC, 0xF7));
            TextView label = new TextView(context);
            label.setText(network + " ad · " + slotId);
            label.setTextColor(Color.rgb(0x1F, 0x2D, 0x3D));
            label.setGravity(Gravity.CENTER);
            label.setMinHeight(120);
            addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            TextView close = new TextView(context);
            close.setText("×");
            close.setTextColor(Color.rgb(0x1F, 0x2D, 0x3D));
            close.setPadding(24, 8, 24, 8);
            addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.TOP | Gravity.END));
            label.setOnClickListener(v -> events.clicked());
            close.setOnClickListener(v -> close());
            addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    AdStandIn.post(Placeholder.this::markShown);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }

        /** Splash formats close by themselves this long after they are shown. */
        public Placeholder countdown(long millis) {
            countdownMillis = millis;
            return this;
        }

        /** Puts this view into the container and reports it shown. */
        public void showIn(ViewGroup container) {
            if (getParent() instanceof ViewGroup) {
                ((ViewGroup) getParent()).removeView(this);
            }
            container.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            AdStandIn.post(this::markShown);
        }

        /** Full-screen formats (reward video, interstitial) cover the activity's content. */
        public void showIn(Activity activity) {
            showIn((ViewGroup) activity.findViewById(android.R.id.content));
        }

        private void markShown() {
            if (shown || closed) {
                return;
            }
            shown = true;
            events.shown();
            if (countdownMillis > 0) {
                AdStandIn.postDelayed(() -> {
                    if (!closed) {
                        events.completed();
                        close();
                    }
                }, countdownMillis);
            }
        }

        public void close() {
            if (closed) {
                return;
            }
            closed = true;
            if (getParent() instanceof ViewGroup) {
                ((ViewGroup) getParent()).removeView(this);
            }
            events.closed();
        }
    }
}
