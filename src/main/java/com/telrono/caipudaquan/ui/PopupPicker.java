/*
 * A bottom popup that offers choices either as a row or column of equally weighted buttons, or as
 * a grid backed by an adapter. Every pick dismisses the popup first and then, if a listener is
 * set, reports the pick: buttons report their title and id, grid items report only the id. A tap
 * on the picker background just dismisses. showPartOf hides each button whose id shares no bit
 * with a mask, then shows the popup.
 */
package com.telrono.caipudaquan.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.synenor.listviewadapter.BaseAdapterEx;
import com.telrono.caipudaquan.R;
import com.telrono.core.toolbox.DensityUtil;

/**
 * 弹出式按钮选择器
 */
public class PopupPicker extends Picker<PopupPicker> implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Read when buttons are created, so setOrientation must run before setButtons for the layout
     * params to match.
     */
    private boolean mIsHORIZONTAL = true; // 默认水平
    /**
     * Must keep no field initializer: it is assigned in onViewCreated during the base constructor,
     * and an initializer would run afterwards and overwrite it.
     */
    private LinearLayout container;
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            cancel();
            if (listener == null) return;
            // The button's PickerButton tag supplies the reported title and id; a null title is
            // reported as null.
            final Object o = v.getTag();
            if (o instanceof PickerButton) {
                PickerButton pickerButton = (PickerButton) o;
                listener.onPick(PopupPicker.this, pickerButton.title == null ? null : pickerButton.title.toString(), pickerButton.id);
            }
        }
    };

    public PopupPicker(Context context, View parent) {
        super(context, parent);
    }

    /**
     * Builds one button from a PickerButton: its top drawable, title, background and text color
     * come from it, and the view id is its id. The drawable padding is half the padding, for which
     * setButtons passes 18dp.
     */
    private View createButtons(PickerButton button, Context context, int padding) {
        Button btn = new Button(context);
        btn.setCompoundDrawablesWithIntrinsicBounds(0, button.topRes, 0, 0);
        btn.setText(button.title);
        btn.setTag(button);
        btn.setId(button.id);
        btn.setOnClickListener(onClickListener);
        btn.setBackgroundResource(button.bgRes);
        btn.setGravity(Gravity.CENTER);
        btn.setTextColor(button.textColor);
        btn.setPadding(padding, padding, padding, padding);
        btn.setCompoundDrawablePadding(padding / 2);
        return btn;
    }

    @Override
    public void onClick(View v) {
        // 取消监听
        cancel();
    }

    @Override
    protected View onCreateView(Context context, View parent) {
        return View.inflate(context, R.layout.dialog_picker, null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        cancel();
        if (listener == null) return;
        // The adapter's items must be PickerButtons, or this cast fails.
        PickerButton btn = (PickerButton) parent.getAdapter().getItem(position);
        listener.onPick(PopupPicker.this, null, btn.id);
    }

    @Override
    protected void onViewCreated(View contentView) {
        // The view with id picker_container gets this class's onClick, which only dismisses.
        contentView.findViewById(R.id.picker_container).setOnClickListener(PopupPicker.this);
        container = (LinearLayout) contentView.findViewById(R.id.container);
    }

    public void setButtons(int columns, BaseAdapterEx<PickerButton> adapter) {
        // A null adapter leaves the current buttons in place; otherwise they are replaced by a
        // single non-scrolling GridView with the given column count.
        if (adapter != null) {
            container.removeAllViews();
            GridView gridView = new GridView(container.getContext());
            gridView.setGravity(Gravity.CENTER);
            gridView.setScrollContainer(false);
            gridView.setVerticalScrollBarEnabled(false);
            gridView.setHorizontalScrollBarEnabled(false);
            gridView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            gridView.setVerticalSpacing(0);
            gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            gridView.setNumColumns(columns);
            gridView.setFadingEdgeLength(0);
            gridView.setSelector(this.container.getResources().getDrawable(R.drawable.selector_btn));
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(this);
            container.addView(gridView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setButtons(PickerButton... pickerButtons) {
        // A null array keeps the current buttons.
        if (pickerButtons == null) return;
        this.container.removeAllViews();
        final Context context = this.container.getContext();
        final int padding = DensityUtil.dpToPx(context, 18);
        for (PickerButton btn : pickerButtons) {
            // In a row each button gets zero width and weight 1, so three buttons split the width
            // into thirds; in a column the same is done with height.
            if (mIsHORIZONTAL) {
                this.container.addView(createButtons(btn, context, padding), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
            } else {
                this.container.addView(createButtons(btn, context, padding), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
            }
        }
    }

    public void setOrientation(int orientation) {
        // Values other than VERTICAL and HORIZONTAL are ignored.
        switch (orientation) {
            case LinearLayout.VERTICAL:
                mIsHORIZONTAL = false;
                this.container.setOrientation(LinearLayout.VERTICAL);
                break;
            case LinearLayout.HORIZONTAL:
                mIsHORIZONTAL = true;
                this.container.setOrientation(LinearLayout.HORIZONTAL);
                break;
        }
    }

    public void showPartOf(int id) {
        final int count = container.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = container.getChildAt(i);
            // Bit mask test: with button ids 1, 2 and 4, showPartOf(5) shows ids 1 and 4 and hides
            // 2. A button with id 0 is hidden for any mask.
            child.setVisibility((child.getId() & id) == 0 ? View.GONE : View.VISIBLE);
        }
        show();
    }

    public static class PickerButton {
        public int bgRes;
        public int id;
        public int textColor;
        public CharSequence title;
        public int topRes;

        /**
         * Uses the shared defaults: the selector_btn background and a gray text color.
         */
        public static PickerButton build(int topRes, int id, CharSequence title) {
            return build(topRes, id, title, R.drawable.selector_btn, 0xff555555);
        }

        public static PickerButton build(int topRes, int id, CharSequence title, int background, int textColor) {
            PickerButton button = new PickerButton();
            button.topRes = topRes;
            button.id = id;
            button.title = title;
            button.bgRes = background;
            button.textColor = textColor;
            return button;
        }

        public static PickerButton build(int id, CharSequence title) {
            return build(0, id, title);
        }

        public static PickerButton build(int id, CharSequence title, int background) {
            return build(0, id, title, background, 0xff555555);
        }

        public static PickerButton build(int id, CharSequence title, int background, int textColor) {
            return build(0, id, title, background, textColor);
        }

        /**
         * Builds one button per string with its index as id, so ids run from 0 to n-1; null input
         * returns null.
         */
        public static PickerButton[] createButton(int drawableRes, int textColor, String... items) {
            PickerButton[] buttons = null;
            if (items != null) {
                buttons = new PickerButton[items.length];
                for (int i = 0, length = items.length; i < length; i++) {
                    buttons[i] = build(0, i, items[i], drawableRes, textColor);
                }
            }
            return buttons;
        }

        /**
         * The int given here is applied as each button's background resource, not as a top
         * drawable; the ids are the indexes.
         */
        public static PickerButton[] createButton(int topRes, String... Items) {
            PickerButton[] buttons = null;
            if (Items != null) {
                buttons = new PickerButton[Items.length];
                for (int i = 0, length = Items.length; i < length; i++) {
                    buttons[i] = build(i, Items[i], topRes);
                }
            }
            return buttons;
        }

        public static PickerButton[] createButton(String... text) {
            return createButton(R.drawable.selector_btn, text);
        }

        /**
         * 对比 <code>null</code>, <code>this</code>, <code>item</code>，<code>{@link PickerButton#title}</code>
         * 以及<code>{@link PickerButton#id}</code>
         *
         * @param o 被对比的对象
         * @return true 有一个满足就会被 认定是相同
         */
        @SuppressWarnings("EqualsWhichDoesntCheckParameterClass")
        @Override
        public boolean equals(@Nullable Object o) {
            // Matches when o equals the title, when o equals the id as a boxed Integer, or when o
            // is a PickerButton with the same id or an equal non-null title. So build(1, "A")
            // equals Integer 1 and also equals "A".
            if (null == o) return false;
            else if (this == o) return true;
            // id和文本
            else if (o.equals(title)) return true;
            else if (o.equals(id)) return true;
            // 对{@link PickerButton#id}或{@link PickerButton#title}相同
            else if (o instanceof PickerButton) {
                final PickerButton other = (PickerButton) o;
                if (other.id == this.id) return true;
                return title != null && title.equals(other.title);
            }
            return false;
        }
    }

}
