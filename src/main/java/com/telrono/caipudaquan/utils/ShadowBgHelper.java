/*
 * Builds shadowed background drawables for views. The overloads of generateBackgroundWithShadow
 * chain downward: display gravity defaults to FILL, a corner-radius resource becomes a
 * RoundRectShape or RectShape, and the shape overload does the work. fitShadowPadding sets the
 * per-side insets and the vertical shadow offset, and assertDisplayArea zeroes the unwanted sides.
 * createShapeDrawable then paints the fill with a shadow layer, the view's padding and minimum
 * size grow by the insets, and the shape is inset inside a LayerDrawable, which is wrapped in a
 * ripple on Lollipop and later. createTop and createDefault build a separate ShadowDrawable style.
 */
package com.telrono.caipudaquan.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.os.Build;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;

import com.synenor.glide.drawable.RoundRectDrawable;
import com.telrono.caipudaquan.R;
import com.telrono.caipudaquan.ui.widgets.ShadowDrawable;
import com.telrono.core.toolbox.DensityUtil;
import com.telrono.core.toolbox.FlagUtils;

/**
 * 阴影背景创建助手。
 * <p>
 * 为 View 生成带阴影的背景，
 * 并根据阴影宽度调整背景尺寸。
 */
public class ShadowBgHelper {

    /**
     * 对给定 view 添加阴影，按形状生成对应的 shape
     *
     * @param view            设置阴影的 view
     * @param shadowblurSize  阴影模糊半径，值越大，阴影越大
     * @param backgroundColor 背景颜色
     * @param shapressRadius     形状圆角尺寸，值越大，圆角越大
     *                        为 0 则为矩形
     * @param shadowColor     阴影颜色
     * @param padding         内边距，值越大，内缩越多
     * @param shadowGravity   阴影方向，可选值：
     *                        {@link Gravity#TOP}（上方阴影）
     *                        {@link Gravity#CENTER}（四周阴影）
     *                        其他值（下方阴影）
     * @return 生成的背景
     */
    public static Drawable generateBackgroundWithShadow(View view,
                                                        @DimenRes int shadowblurSize,
                                                        @ColorRes int backgroundColor,
                                                        @DimenRes int shapressRadius,
                                                        @ColorRes int shadowColor,
                                                        @DimenRes int padding,
                                                        int shadowGravity) {
        // Gravity.FILL is passed as the display gravity; its bits cover LEFT, TOP, RIGHT and
        // BOTTOM.
        return generateBackgroundWithShadow(view, shadowblurSize, backgroundColor, shapressRadius,
                shadowColor, padding, shadowGravity, Gravity.FILL);
    }

    /**
     * 对给定 view 添加阴影，按形状生成对应的 shape
     *
     * @param view           设置阴影的 view
     * @param shadowblurSize 阴影模糊半径，值越大，阴影越大
     * @param backgroundcolor 背景颜色
     * @param shapressRadius    形状圆角尺寸，值越大，圆角越大
     *                       为 0 则为矩形
     * @param shadowColor    阴影颜色
     * @param padding        内边距，值越大，内缩越多<br >
     * @param shadowGravity  阴影方向，可选值：<br >
     *                       {@link Gravity#TOP}（上方阴影）<br >
     *                       {@link Gravity#CENTER}（四周阴影）<br >
     *                       其他值（下方阴影）<br >
     * @param displayGravity 保留阴影边距的方向，未包含的方向（左、上、右、下）边距置为 0
     * @return 生成的背景
     */
    public static Drawable generateBackgroundWithShadow(View view, @DimenRes int shadowblurSize,
                                                        @ColorRes int backgroundcolor, @DimenRes int shapressRadius, @ColorRes int shadowColor,
                                                        @DimenRes int padding, int shadowGravity, int displayGravity) {
        // A resource id of 0 means square corners and skips the lookup; any other id is read in
        // pixels.
        float shapeRadiusPx = shapressRadius == 0 ? 0 : view.getResources().getDimension(shapressRadius);
        Shape shape = null;
        if (shapeRadiusPx != 0) {
            final float radius = shapeRadiusPx;
            // The eight values are the x and y radii of the four corners, all set to the same
            // size.
            float[] defaultRoundedCornerRadii = new float[]{
                    radius, radius, radius, radius,
                    radius, radius, radius, radius
            };
            // A null inner rectangle makes the rounded shape solid.
            shape = new RoundRectShape(defaultRoundedCornerRadii, null, null);
        } else {
            shape = new RectShape();
        }
        return generateBackgroundWithShadow(view, shadowblurSize, backgroundcolor, shadowColor, padding,
                shadowGravity, displayGravity, shape);
    }

    /**
     * 对给定 view 添加阴影，按形状生成对应的 shape
     *
     * @param view           设置阴影的 view
     * @param shadowblurSize 阴影模糊半径，值越大，阴影越大
     * @param backgroundColorRes 背景颜色
     * @param shadowColorRes    阴影颜色
     * @param padding        内边距，值越大，内缩越多<br >
     * @param shadowGravity  阴影方向，可选值：<br >
     *                       {@link Gravity#TOP}（上方阴影）<br >
     *                       {@link Gravity#CENTER}（四周阴影）<br >
     *                       其他值（下方阴影）<br >
     * @param displayGravity 保留阴影边距的方向，未包含的方向（左、上、右、下）边距置为 0
     * @param shape          背景的图像形态
     * @return 生成的背景
     */
    public static Drawable generateBackgroundWithShadow(View view, @DimenRes int shadowblurSize,
                                                        @ColorRes int backgroundColorRes, @ColorRes int shadowColorRes, @DimenRes int padding,
                                                        int shadowGravity, int displayGravity, Shape shape) {
        Context context = view.getContext();
        Resources resources = context.getResources();
        // A padding id of 0 means no inset; other ids are read in pixels and truncated to int.
        int paddingValue = padding == 0 ? 0 : (int) resources.getDimension(padding);
        Rect offsetPadding = new Rect();
        // E.g. paddingValue 12 with a bottom shadow gives insets of 12 on the left, top and right
        // and 24 at the bottom, with a shadow offset of 4.
        int shadowDy = fitShadowPadding(offsetPadding, shadowGravity, paddingValue);
        // Must run after fitShadowPadding, because it clears the sides fitShadowPadding set
        // whenever FlagUtils.contains reports that displayGravity lacks that side's gravity.
        assertDisplayArea(offsetPadding, displayGravity);
        // The padding set inside is later replaced by the view's own padding plus the insets.
        ShapeDrawable drawable = createShapeDrawable(context, resources, offsetPadding,
                shadowDy, backgroundColorRes, shadowblurSize, shadowColorRes, shape);
        // 内容区域设置 padding，防止内部 View 遮挡
        drawable.setPadding(view.getPaddingLeft() + offsetPadding.left, view.getPaddingTop() + offsetPadding.top,
                view.getPaddingRight() + offsetPadding.right, view.getPaddingBottom() + offsetPadding.bottom);
        // 阴影背景，需要调整 view 尺寸
        assertViewSize(view, offsetPadding);
        // The single layer lets setLayerInset draw the shape inside the insets, so the band
        // between the shape and the view bounds is left for the shadow. Each call also grows any
        // positive minimum size of the view again.
        Drawable[] layers = new Drawable[]{
                drawable
        };
        LayerDrawable layerDrawable = new LayerDrawable(layers);
        layerDrawable.setLayerInset(0, offsetPadding.left, offsetPadding.top, offsetPadding.right,
                offsetPadding.bottom);
        // On Lollipop and later, a light-gray ripple wraps the layer; with no mask, the ripple is
        // confined to the layer's content.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            RippleDrawable rippleDrawable = new RippleDrawable(ColorStateList.valueOf(Color.LTGRAY),
                    layerDrawable, null);
            return rippleDrawable;
        }
        return layerDrawable;
    }

    /**
     * 顶部悬浮阴影
     */
    public static ShadowDrawable createTop(Context context) {
        // Uses half the middle padding, then overrides the shadow sizes, radius and colour that
        // createDefault set, leaving square corners.
        final int paddingValue = context.getResources().getDimensionPixelSize(R.dimen.size_padding_middle) / 2;
        ShadowDrawable drawable = createDefault(context, paddingValue, 0);
        drawable.setShadowSize(0, paddingValue, 0, 0);
        drawable.setCornerRadius(0);
        drawable.setShadowColor(0xFFEBEBEB);
        return drawable;
    }

    public static ShadowDrawable createDefault(Context context) {
        // E.g. a 16 px middle padding gives a 16 px shadow size and an 8 px corner radius.
        final int paddingValue = context.getResources().getDimensionPixelSize(R.dimen.size_padding_middle);
        return createDefault(context, paddingValue, paddingValue / 2);
    }

    /**
     * @param shadowSizePx        阴影尺寸
     * @param backgroundRadiusPx 背景圆角尺寸
     * @return 默认效果
     * @see ShadowDrawable
     */
    public static ShadowDrawable createDefault(Context context, int shadowSizePx, int backgroundRadiusPx) {
        // The blur is the corner radius plus 3 dp, e.g. 8 px at density 2 gives 8 + 6 = 14 px.
        final int bluraSizePax = backgroundRadiusPx + DensityUtil.dpToPx(context, 3f);
        RoundRectDrawable backgroundDrawable = RoundRectDrawable.create().color(0xffffffff);
        // A radius of 0 is passed as 1f, so the background never gets a zero radius.
        backgroundDrawable.radius(backgroundRadiusPx > 0 ? backgroundRadiusPx : 1f);
        ShadowDrawable drawable = new ShadowDrawable(backgroundDrawable);
        // The radius value also fills the second and fourth shadow-size arguments.
        drawable.setShadowSize(shadowSizePx, backgroundRadiusPx, shadowSizePx, backgroundRadiusPx);
        drawable.setCornerRadius(backgroundRadiusPx);
        drawable.setShadowColor(0xffcccccc);
        drawable.setBlurRadius(bluraSizePax);
        return drawable;
    }

    /**
     * 创建阴影背景。
     */
    private static ShapeDrawable createShapeDrawable(Context context, Resources resources,
                                                     Rect offsetPadding, int shadowDy, @ColorRes int backgroundcolor,
                                                     @DimenRes int shadowblurSize, @ColorRes int shadowColor, Shape shape) {
        // An id of 0 yields 0 here: no blur, or a fully transparent colour.
        int blurRadius = shadowblurSize == 0 ? 0 : (int) resources.getDimension(shadowblurSize);
        int shadowColorValue = shadowColor == 0 ? 0 : ContextCompat.getColor(context, shadowColor);
        int backgroundValue = backgroundcolor == 0 ? 0 : ContextCompat.getColor(context, backgroundcolor);
        ShapeDrawable drawable = new ShapeDrawable();
        drawable.setPadding(offsetPadding);
        drawable.setShape(shape);
        Paint contentPaint = drawable.getPaint();
        contentPaint.setColor(backgroundValue);
        // The shadow radius is a third of the blur size, e.g. 9 px gives 3f; shadowDy shifts the
        // shadow vertically only.
        float shadowRadius = (blurRadius / 3f);
        contentPaint.setShadowLayer(shadowRadius, 0, shadowDy, shadowColorValue);
        return drawable;
    }

    /**
     * 设置合适的阴影偏移量
     *
     * @param padding       偏移量
     * @param shadowGravity 阴影位置
     * @param shadowPadding 实际阴影尺寸
     * @return 给定方向阴影 Y 轴偏移量，TOP 阴影为负值，BOTTOM 为正值
     */
    private static int fitShadowPadding(Rect padding, int shadowGravity, int shadowPadding) {
        int shadowDy = 0;
        // Resolves relative START and END bits against layout direction 0 (left to right), so only
        // absolute values reach the switch.
        shadowGravity = GravityCompat.getAbsoluteGravity(shadowGravity, 0);
        padding.left = shadowPadding;
        padding.right = shadowPadding;
        // Only exact CENTER and TOP are matched, so combinations such as TOP|LEFT fall through to
        // the bottom-shadow default.
        switch (shadowGravity) {
            case Gravity.CENTER:
                padding.top = shadowPadding;
                padding.bottom = shadowPadding;
                shadowDy = 0;
                break;
            case Gravity.TOP:
                padding.top = shadowPadding * 2;
                padding.bottom = shadowPadding;
                // The side holding the shadow gets double the inset. With integer division, 12
                // gives -4 and 10 gives -3.
                shadowDy = -1 * shadowPadding / 3;
                break;
            default:
                padding.top = shadowPadding;
                padding.bottom = shadowPadding * 2;
                // Mirrors the TOP case: the bottom inset is doubled, and the offset is positive.
                shadowDy = shadowPadding / 3;
                break;
        }
        return shadowDy;
    }

    /**
     * 验证展示的方向，将不需要显示的内容区域置为 0
     */
    private static void assertDisplayArea(Rect area, int displayGravity) {
        // Resolved in the same way as the shadow gravity, so START and END match LEFT and RIGHT.
        displayGravity = GravityCompat.getAbsoluteGravity(displayGravity, 0);
        if (!FlagUtils.contains(displayGravity, Gravity.LEFT)) {
            area.left = 0;
        }
        if (!FlagUtils.contains(displayGravity, Gravity.TOP)) {
            area.top = 0;
        }
        if (!FlagUtils.contains(displayGravity, Gravity.RIGHT)) {
            area.right = 0;
        }
        if (!FlagUtils.contains(displayGravity, Gravity.BOTTOM)) {
            area.bottom = 0;
        }
    }

    /**
     * 由于在背景基础上设定了 padding，需要调整 view 的尺寸
     */
    private static void assertViewSize(View view, Rect offsetPadding) {
        // Only a minimum that is already positive is enlarged, so a zero minimum stays zero and
        // the inset drawable can fit inside the view.
        int minimumLength = ViewCompat.getMinimumWidth(view);
        if (minimumLength > 0) {
            view.setMinimumWidth(minimumLength + offsetPadding.left + offsetPadding.right);
        }
        minimumLength = ViewCompat.getMinimumHeight(view);
        if (minimumLength > 0) {
            view.setMinimumHeight(minimumLength + offsetPadding.top + offsetPadding.bottom);
        }
    }

    /**
     * 为导航栏容器设置底部阴影背景，并返回该容器
     */
    public static View navDefault(View view) {
        // Gives the nb_container child a white rectangular background, with its shadow and display
        // sides both set to the bottom.
        View rltMain = view.findViewById(R.id.nb_container);
        Drawable drawable = generateBackgroundWithShadow(rltMain,
                R.dimen.accent_shadow_radius, android.R.color.white, 0,
                R.color.nav_shadow, R.dimen.accent_shadow_elevation, Gravity.BOTTOM,
                Gravity.BOTTOM);
        ViewCompat.setBackground(rltMain, drawable);
        return rltMain;
    }

    /**
     * 获取 Drawable 的拷贝
     */
    public static Drawable clone(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // A constant state yields a new drawable that shares that state. Without one, the same
        // instance is returned after mutate() instead of a new drawable.
        final Drawable.ConstantState state = drawable.getConstantState();
        if (state == null) {
            return drawable.mutate();
        }
        return state.newDrawable();
    }

}
