/*
 * Shows one recipe in a non-cancelable, title-less dialog: its name, description and an image
 * loaded through Glide with a full-screen bitmap transformation. Every constructor runs install,
 * which inflates the view binding and wires the close and detail buttons. setRecipe fills the
 * views and stores the recipe; the detail button later logs an analytics event with the recipe id
 * and opens it through SchemeJumpUtil. Before setRecipe, a tap on the detail button does nothing.
 */
package com.telrono.caipudaquan.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Transformation;
import com.synenor.glide.transformation.FullScreenBitmapTransformation;
import com.telrono.caipudaquan.R;
import com.telrono.caipudaquan.data.Recipe;
import com.telrono.caipudaquan.databinding.DialogDailyRecipeBinding;
import com.telrono.caipudaquan.init.UmengInitializer;
import com.telrono.caipudaquan.utils.SchemeJumpUtil;

public class DailyRecipeDialog extends LifeCycleDialog {
    /**
     * Set inside install, so the setters and title() work only after a constructor has run.
     */
    DialogDailyRecipeBinding binding;
    /**
     * A one-element array so it can be handed straight to Glide's varargs bitmapTransform.
     */
    private Transformation<Bitmap>[] transformation;
    private Recipe recipe;

    public DailyRecipeDialog(@NonNull Context context, int themeResId, Lifecycle lifecycle) {
        super(context, themeResId, lifecycle);
        install(context);
    }

    public DailyRecipeDialog(@NonNull Context context, Lifecycle lifecycle) {
        this(context, R.style.CustomDialog_DialyRecipe, lifecycle);
    }

    public DailyRecipeDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener, Lifecycle lifecycle) {
        super(context, cancelable, cancelListener, lifecycle);
        install(context);
    }

    private void install(Context context) {
        transformation = new Transformation[]{new FullScreenBitmapTransformation(context)};
        this.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back key and outside taps do not close the dialog; only the close button does.
        this.setCancelable(false);
        View contentView = (binding = DialogDailyRecipeBinding.inflate(getLayoutInflater())).getRoot();
        setContentView(contentView);
        binding.closeButton.setOnClickListener(v -> dismiss());
        binding.expandActivitiesButton.setOnClickListener(v -> {
            // Read when the button is tapped, so the recipe from the most recent setRecipe call is
            // the one opened.
            Recipe recipe = this.recipe;
            if (null != recipe) {
                UmengInitializer.onEvent(v.getContext(), "daily_recipe_detail", recipe.getId());
                SchemeJumpUtil.jump(v.getContext(), recipe);
            }
        });
    }

    public void loadImage(RequestManager requestManager, String image) {
        // Uses the request manager passed in, so the image load follows that manager's lifecycle
        // rather than the dialog's.
        requestManager.load(image).crossFade().bitmapTransform(transformation).into(binding.iconImage);
    }

    @Override
    public void setTitle(int titleId) {
        binding.titleText.setText(titleId);
    }

    @Override
    public void setTitle(CharSequence title) {
        binding.titleText.setText(title);
    }

    public void setDesc(int descId) {
        binding.descText.setText(descId);
    }

    public void setDesc(CharSequence desc) {
        binding.descText.setText(desc);
    }

    /**
     * Exposes the title view so callers can style it beyond setting its text.
     */
    public TextView title() {
        return binding.titleText;
    }

    /**
     * The recipe is stored only after the views are filled; a null recipe fails on getName before
     * anything is stored.
     */
    public void setRecipe(RequestManager requestManager, Recipe recipe) {
        setTitle(recipe.getName());
        setDesc(recipe.getDesc());
        loadImage(requestManager, recipe.getImage());
        this.recipe = recipe;
    }
}
