/*
 * Wraps a content drawable, shrinks it inside per-side shadow margins and paints a blurred shadow
 * around a rounded rectangle that matches the content, with the rectangle's interior clipped out
 * so only the shadow outside it shows. Settings live in DrawState, a ConstantState that drawables
 * created from it share until mutate gives one its own copy. Bounds changes flow from
 * onBoundsChange into DrawState, which places the content and rebuilds the rounded clip path; draw
 * then uses that path for the shadow and draws the content on top. The content's invalidate and
 * schedule calls are forwarded through this drawable's own callback.
 */
package com.telrono.caipudaquan.ui.widgets;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

public class ShadowDrawable extends Drawable {

    /**
     * Multiplier used to calculate the y-padding, where y-padding = SHADOW_MULTIPLIER * maxShadowSize.
     */
    private static final float SHADOW_MULTIPLIER = 1.5f;
    /**
     * Used by the padding helpers: (1 - COS_45) is about 0.2929, the part of a corner radius that
     * lies outside a 45-degree chord.
     */
    private static final double COS_45 = Math.cos(Math.toRadians(45));
    /**
     * Shared with every drawable built from the same constant state until mutate replaces it with
     * a copy.
     */
    @NonNull
    private DrawState mDrawState;
    /**
     * Keeps mutate from copying the state more than once.
     */
    private boolean mMutated;

    /**
     * Set as the content's callback, so a redraw or animation request from the content reaches
     * whoever hosts this drawable.
     */
    private final Drawable.Callback callback = new Drawable.Callback() {
        @Override
        public void invalidateDrawable(@NonNull Drawable who) {
            ShadowDrawable.this.invalidateSelf();
        }

        @Override
        public void scheduleDrawable(@NonNull Drawable who, @NonNull Runnable what, long when) {
            ShadowDrawable.this.scheduleSelf(what, when);
        }

        @Override
        public void unscheduleDrawable(@NonNull Drawable who, @NonNull Runnable what) {
            ShadowDrawable.this.unscheduleSelf(what);
        }
    };

    /**
     * Starts with no shadow; a shadow size must be set before anything besides the content is
     * drawn.
     */
    public ShadowDrawable(Drawable drawable) {
        this.mDrawState = new DrawState();
        this.setContent(drawable);
    }

    /**
     * Used by DrawState.newDrawable; re-registers the callback on the state's content.
     */
    private ShadowDrawable(@NonNull DrawState state) {
        this.mDrawState = state;
        this.setContent(state.mContentDraw);
    }

    /**
     * Example: shadow 10 and radius 8 with padding gives 10 + 0.2929 * 8, about 12.34; without
     * padding it is just 10.
     */
    static float calculateHorizontalPadding(float maxShadowSize, float cornerRadius, boolean addPadding) {
        if (addPadding) {
            return (float) (maxShadowSize + (1 - COS_45) * cornerRadius);
        } else {
            return maxShadowSize;
        }
    }

    /**
     * Vertical padding is 1.5 times the shadow size; example: shadow 10, radius 8 with padding
     * gives 15 + 2.34, about 17.34.
     */
    static float calculateVerticalPadding(float maxShadowSize, float cornerRadius, boolean addPadding) {
        float shadowMultiplier = maxShadowSize * SHADOW_MULTIPLIER;
        if (addPadding) {
            return (float) (shadowMultiplier + (1 - COS_45) * cornerRadius);
        } else {
            return shadowMultiplier;
        }
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Alpha 0 on the shared shadow paint, also pushed to the content by setAlpha, skips the
        // whole draw.
        if (getPaint().getAlpha() == 0) {
            return;
        }
        DrawState state = this.mDrawState;
        Drawable drawable = state.mContentDraw;
        if (drawable == null) {
            return;
        }

        if (getBounds().isEmpty()) {
            return;
        }

        // Content bounds stay empty until onBoundsChange has placed the content inside non-empty
        // bounds.
        if (drawable.getBounds().isEmpty()) {
            return;
        }

        // Without a shadow size only the content is drawn.
        if (state.hasShadow()) {
            if (state.clipBounds == null) {
                state.clipBounds = new Rect();
            }
            // Saving first lets restoreToCount drop the clip, so the content is drawn without it.
            int restoreCount = canvas.save();
            // Both branches exclude the rounded rectangle's interior from drawing; API 26 and up
            // uses clipOutPath, older levels use a DIFFERENCE clip.
            if (Build.VERSION.SDK_INT >= 26) {
                canvas.clipOutPath(state.clipOutPath);
            } else {
                canvas.clipPath(state.clipOutPath, Region.Op.DIFFERENCE);
            }
            state.mShadowPaint.setShadowLayer(state.blurRadius, state.dx, state.dy, state.color);
            // setColor overwrites the paint's alpha with the shadow color's own alpha, so the
            // alpha from setAlpha is saved here and put back after.
            int alpha = state.mShadowPaint.getAlpha();
            state.mShadowPaint.setColor(state.color);
            state.mShadowPaint.setAlpha(alpha);
            // The path's fill falls inside the clipped-out area, so only the blurred shadow around
            // it shows.
            canvas.drawPath(state.clipOutPath, state.mShadowPaint);
            canvas.restoreToCount(restoreCount);
        }

        drawable.draw(canvas);
    }

    @NonNull
    @Override
    public ConstantState getConstantState() {
        // The same state object is returned each time, so drawables made from it share settings
        // until one of them is mutated.
        return this.mDrawState;
    }

    @Override
    public int getIntrinsicHeight() {
        if (mDrawState.mContentDraw != null) {
            int height = mDrawState.mContentDraw.getIntrinsicHeight();
            // A negative intrinsic size means the content has none and is passed through;
            // otherwise the top and bottom shadow margins are added.
            return height < 0 ? height : height + mDrawState.getShadowHeight();
        }
        return super.getIntrinsicHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        if (mDrawState.mContentDraw != null) {
            int width = mDrawState.mContentDraw.getIntrinsicWidth();
            return width < 0 ? width : width + mDrawState.getShadowWidth();
        }
        return super.getIntrinsicWidth();
    }

    @Override
    public int getOpacity() {
        // A shadow always leaves partly transparent pixels, whatever the content reports.
        if (mDrawState.hasShadow()) {
            return PixelFormat.TRANSLUCENT;
        }
        if (mDrawState.mContentDraw != null) {
            return mDrawState.mContentDraw.getOpacity();
        }
        return PixelFormat.UNKNOWN;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void getOutline(@NonNull Outline outline) {
        // The outline is a plain rectangle inside the bounds, inset by the padding derived from
        // the summed shadow sizes and corner radius.
        this.mDrawState.getOutline(outline, getBounds());
    }

    public Paint getPaint() {
        return this.mDrawState.mShadowPaint;
    }

    /**
     * Returns the state's own array in left, top, right, bottom order, or null when no shadow is
     * set.
     */
    public int[] getShadowSize() {
        return this.mDrawState.shadowSize;
    }

    @NonNull
    @Override
    public Drawable mutate() {
        // Copies the state once, then re-attaches the copied content and rebuilds its bounds and
        // clip path from the current bounds.
        if (!mMutated && super.mutate() == this) {
            this.mDrawState = new DrawState(this.mDrawState);
            this.setContent(this.mDrawState.mContentDraw);
            this.mDrawState.onBoundsChange(getBounds());
            this.mMutated = true;
        }
        return this;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        this.mDrawState.onBoundsChange(bounds);
    }

    @Override
    public void setAlpha(int alpha) {
        // Applies to the shadow paint and the content; draw skips everything when this is 0.
        this.mDrawState.mShadowPaint.setAlpha(alpha);
        if (mDrawState.mContentDraw != null) {
            mDrawState.mContentDraw.setAlpha(alpha);
        }
    }

    /**
     * Like the other shadow setters, takes effect on the next draw and does not invalidate by
     * itself.
     */
    public void setBlurRadius(int blurRadius) {
        this.mDrawState.blurRadius = blurRadius;
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        // Only the shadow paint receives the filter; the content is left unchanged.
        this.mDrawState.mShadowPaint.setColorFilter(colorFilter);
    }

    public void setContent(Drawable drawable) {
        this.mDrawState.setContent(drawable);
        //update content drawable callback
        if (drawable != null) {
            // Hooks the content's redraw requests to this drawable; DrawState.setContent has
            // already detached the previous content.
            drawable.setCallback(this.callback);
        }
        invalidateSelf();
    }

    /**
     * The clip path is rebuilt only by onBoundsChange or a changed offset, so a new radius shows
     * after one of those.
     */
    public void setCornerRadius(int corner) {
        this.mDrawState.cornerRadius = corner;
    }

    public void setDx(int dx) {
        this.mDrawState.dx = dx;
    }

    public void setDy(int dy) {
        this.mDrawState.dy = dy;
    }

    public void setOffset(int dl, int dt, int dr, int db) {
        // Invalidates only when the offset changed and the clip path could be rebuilt.
        if (this.mDrawState.setOffset(dl, dt, dr, db)) {
            invalidateSelf();
        }
    }

    public void setShadowColor(@ColorInt int color) {
        this.mDrawState.color = color;
    }

    public void setShadowSize(int all) {
        setShadowSize(all, all);
    }

    /**
     * Each value is split evenly between opposite sides by DrawState.setShadowSize.
     */
    public void setShadowSize(int dx, int dy) {
        this.mDrawState.setShadowSize(dx, dy);
    }

    public void setShadowSize(int dl, int dt, int dr, int db) {
        this.mDrawState.setShadowSize(dl, dt, dr, db);
    }

    private static final class DrawState extends ConstantState {
        /**
         * Only needed below Lollipop, where addRoundRect takes a RectF; null on newer levels.
         */
        private final RectF rectF = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? null : new RectF();
        /**
         * Rounded rectangle of the content bounds plus offset, used both as the clip and as the
         * shadow shape.
         */
        private final Path clipOutPath = new Path();
        /**
         * Added to each edge of the content bounds when building the clip path; it does not move
         * the content.
         */
        private final Rect offset = new Rect();
        private int blurRadius;
        private int dx;
        private int dy;
        private int color;
        private int cornerRadius;
        private Paint mShadowPaint;
        /**
         * Shadow margins in left, top, right, bottom order; null means no shadow.
         */
        private int[] shadowSize;
        private Drawable mContentDraw;
        private Rect clipBounds;

        private DrawState() {
            this.mShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.mShadowPaint.setStyle(Paint.Style.FILL);
        }

        private DrawState(DrawState state) {
            // A new Paint copied from the old one, so alpha and color filter changes on one
            // drawable don't reach the other.
            this.mShadowPaint = new Paint(state.mShadowPaint);

            this.shadowSize = state.shadowSize == null ? null : state.shadowSize.clone();
            this.blurRadius = state.blurRadius;
            this.dx = state.dx;
            this.dy = state.dy;
            this.color = state.color;
            this.cornerRadius = state.cornerRadius;
            this.clipOutPath.set(state.clipOutPath);
            if (this.rectF != null && state.rectF != null) {
                this.rectF.set(state.rectF);
            }


            // A content drawable with a constant state is rebuilt from it; otherwise mutate is
            // used instead.
            if (state.mContentDraw != null && state.mContentDraw.getConstantState() != null) {
                this.mContentDraw = state.mContentDraw.getConstantState().newDrawable();
            } else if (state.mContentDraw != null) {
                this.mContentDraw = state.mContentDraw.mutate();
            }
            if (state.clipBounds != null) {
                this.clipBounds = new Rect(state.clipBounds);
            }
            this.offset.set(state.offset);
        }

        private int getShadowHeight() {
            if (shadowSize == null) {
                return 0;
            }
            return shadowSize[1] + shadowSize[3];
        }

        private int getShadowWidth() {
            if (shadowSize == null) {
                return 0;
            }
            return shadowSize[0] + shadowSize[2];
        }

        /**
         * Starts from an empty path each time, so the previous rectangle is not kept.
         */
        private void setClipPath(int l, int t, int r, int b) {
            this.clipOutPath.reset();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //noinspection SuspiciousNameCombination
                this.clipOutPath.addRoundRect(l + this.offset.left, t + this.offset.top, r + this.offset.right, b + this.offset.bottom,
                        cornerRadius, cornerRadius, Path.Direction.CW);
            } else {
                this.rectF.set(l + this.offset.left, t + this.offset.top, r + this.offset.right, b + this.offset.bottom);
                this.clipOutPath.addRoundRect(this.rectF, cornerRadius, cornerRadius, Path.Direction.CW);
            }
        }

        @Override
        public int getChangingConfigurations() {
            // No configuration changes are reported as affecting this state.
            return 0;
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        void getOutline(@NonNull Outline outline, Rect bounds) {
            // clipBounds is reused as scratch storage for the inset rectangle.
            if (clipBounds == null) {
                clipBounds = new Rect();
            }
            clipBounds.set(bounds);
            final float horizontalPadding = calculateHorizontalPadding(getShadowWidth(), cornerRadius, true);
            final float verticalPadding = calculateVerticalPadding(getShadowHeight(), cornerRadius, true);
            // Padding is rounded up; with 12.34 and 17.34 the bounds shrink by 13 on left and
            // right and 18 on top and bottom.
            clipBounds.inset((int) Math.ceil(horizontalPadding), (int) Math.ceil(verticalPadding));
            outline.setRect(clipBounds);
        }

        boolean hasShadow() {
            return this.shadowSize != null;
        }

        @NonNull
        @Override
        public Drawable newDrawable() {
            return new ShadowDrawable(new DrawState(this));
        }

        void onBoundsChange(Rect bounds) {
            if (this.mContentDraw != null) {
                // Without a shadow the content fills the bounds; example: bounds 0,0,100,100 with
                // margins 10,5,10,5 place the content at 10,5,90,95.
                int[] size = shadowSize != null ? shadowSize : new int[4];
                int l = bounds.left + size[0];
                int t = bounds.top + size[1];
                int r = bounds.right - size[2];
                int b = bounds.bottom - size[3];
                this.mContentDraw.setBounds(l, t, r, b);

                setClipPath(l, t, r, b);
            }
        }

        public void setContent(Drawable drawable) {
            //detach the previous content drawable's callback
            if (this.mContentDraw != null && this.mContentDraw != drawable) {
                this.mContentDraw.setCallback(null);
            }
            this.mContentDraw = drawable;
        }

        boolean setOffset(int dl, int dt, int dr, int db) {
            // Returns true only when the offset changed and placed content exists; an equal offset
            // does nothing.
            if (dl != this.offset.left || dt != this.offset.top || dr != this.offset.right || db != this.offset.bottom) {
                this.offset.set(dl, dt, dr, db);
                if (this.mContentDraw != null) {
                    Rect bounds = this.mContentDraw.getBounds();
                    // The new offset is stored, but the path waits for the next onBoundsChange
                    // when the content has not been placed yet.
                    if (bounds.isEmpty()) {
                        return false;
                    }
                    setClipPath(bounds.left, bounds.top, bounds.right, bounds.bottom);
                    return true;
                }
            }
            return false;
        }

        public void setShadowSize(int all) {
            setShadowSize(all, all);
        }

        void setShadowSize(int dx, int dy) {
            // Integer halving: setShadowSize(20, 10) gives 10, 5, 10, 5, while an odd 5 gives 2
            // per side.
            int hdx = dx / 2;
            int hdy = dy / 2;
            setShadowSize(hdx, hdy, hdx, hdy);
        }

        void setShadowSize(int dl, int dt, int dr, int db) {
            // When all four sides are zero or negative the shadow is removed and hasShadow becomes
            // false.
            if (dl <= 0 && dt <= 0 && dr <= 0 && db <= 0) {
                this.shadowSize = null;

            } else {
                if (this.shadowSize == null) {
                    this.shadowSize = new int[4];
                }
                this.shadowSize[0] = dl;
                this.shadowSize[1] = dt;
                this.shadowSize[2] = dr;
                this.shadowSize[3] = db;
            }
        }
    }
}
