/*
 * Builds drawables for checkable or selectable views and applies tints to them. Resource ids and
 * drawables go through wrap, which makes a separate mutable copy and wraps it with DrawableCompat
 * before any tint list is set, so tinting one result does not alter other drawables loaded from
 * the same resource. create then combines an unchecked drawable and a checked drawable into a
 * StateListDrawable.
 */
package com.synenor.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

public final class DrawableCompatExtends {

    public static Drawable create(Context context, int unChecked, int checked) {
        return create(
                ContextCompat.getDrawable(context, unChecked),
                ContextCompat.getDrawable(context, checked)
        );
    }

    public static Drawable create(Drawable uncheckedDrawable, Drawable checkedDrawable) {
        StateListDrawable result = new StateListDrawable();
        // States are matched in the order they were added and the first match wins. The checked
        // and selected entries must therefore come before the empty state set, which matches every
        // state; if it were added first, it would hide both.
        result.addState(new int[]{android.R.attr.state_checked}, checkedDrawable);
        result.addState(new int[]{android.R.attr.state_selected}, checkedDrawable);
        result.addState(new int[]{}, uncheckedDrawable);
        return result;
    }

    /**
     * The tintedDrawable resource becomes the checked and selected image, tinted with color, while
     * drawable is shown untinted in all other states.
     */
    public static Drawable createTintedDrawable(Context context, @DrawableRes int tintedDrawable, @DrawableRes int drawable, int color) {
        return create(
                wrap(context, drawable),
                tintDrawable(wrap(context, tintedDrawable), color));
    }

    public static Drawable tintDrawable(Drawable drawable, int color) {
        Drawable result = wrap(drawable);
        DrawableCompat.setTintList(result, ColorStateList.valueOf(color));
        return result;
    }

    public static Drawable tintList(Context context, @DrawableRes int drawable, @ColorRes int list) {
        return tintList(context, drawable, ContextCompat.getColorStateList(context, list));
    }

    public static Drawable tintList(Context context, @DrawableRes int drawable, ColorStateList list) {
        Drawable result = wrap(context, drawable);
        DrawableCompat.setTintList(result, list);
        return result;
    }

    public static Drawable tintList(Drawable drawable, ColorStateList list) {
        Drawable result = wrap(drawable);
        DrawableCompat.setTintList(result, list);
        return result;
    }

    @Nullable
    public static Drawable wrap(Context context, int drawable) {
        // Ids of zero or below count as no drawable and yield a transparent ColorDrawable instead
        // of a resource lookup.
        if (drawable <= 0) return new ColorDrawable(Color.TRANSPARENT);
        return wrap(ContextCompat.getDrawable(context, drawable));
    }

    @SuppressWarnings("ConstantConditions")
    @NonNull
    public static Drawable wrap(Drawable drawable) {
        Drawable result;
        Drawable.ConstantState constantState = drawable.getConstantState();
        if (constantState != null) {
            // A new instance from the constant state gives this caller its own drawable, so the
            // later mutate and tint do not reach the drawable that was passed in.
            result = constantState.newDrawable();
        } else {
            // Without a constant state, the passed drawable itself is mutated and tinted.
            result = drawable;
        }
        result = result.mutate();
        return DrawableCompat.wrap(result);
    }

    @Nullable
    public static Drawable wrapperTintDrawable(Context context, @DrawableRes int drawable, @ColorRes int tint) {
        return wrapperTintDrawable(context, wrap(context, drawable), tint);
    }

    @Nullable
    public static Drawable wrapperTintDrawable(Context context, Drawable drawable, @ColorRes int tint) {
        return wrapperTintDrawable(context, drawable, ContextCompat.getColorStateList(context, tint));
    }

    @Nullable
    public static Drawable wrapperTintDrawable(Context context, Drawable drawable, ColorStateList color) {
        Drawable wrapDrawable = wrap(drawable);
        DrawableCompat.setTintList(wrapDrawable, color);
        return wrapDrawable;
    }

}
