/*
 * Shows a stack of three recipe cards in a LikablePager, fed one recipe at a time from an
 * InfiniteRecipeLiveData that is created once per fragment instance and so survives view
 * recreation. On the first emission of that live data the pager gets a RecipeLikableAdapter, and
 * on later emissions it is only told to refresh. The adapter pops a recipe for every card it
 * instantiates, keeps weak references to removed cards' holders for reuse, and wires each card's
 * favourite button and whole-card click. A search button opens RecipeSearchActivity, and page
 * visits and clicks are reported through UmengInitializer.onEvent.
 */
package com.telrono.caipudaquan.fragments.recipe;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.LifecycleOwner;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.synenor.widgets.DrawableCompatExtends;
import com.synenor.widgets.NavigationCompat;
import com.telrono.caipudaquan.R;
import com.telrono.caipudaquan.activities.recipe.RecipeSearchActivity;
import com.telrono.caipudaquan.data.Recipe;
import com.telrono.caipudaquan.data.livedata.api.InfiniteRecipeLiveData;
import com.telrono.caipudaquan.databinding.ItemIndexRecipeBinding;
import com.telrono.caipudaquan.fragments.BaseFragment;
import com.telrono.caipudaquan.init.UmengInitializer;
import com.telrono.caipudaquan.provider.ViewModelProviderOwner;
import com.telrono.caipudaquan.ui.widgets.LikablePager;
import com.telrono.caipudaquan.utils.CollectHelper;
import com.telrono.caipudaquan.utils.SchemeJumpUtil;
import com.telrono.caipudaquan.utils.ShadowBgHelper;
import com.telrono.caipudaquan.utils.ViewSizeLookup;
import com.telrono.core.toolbox.AppUtil;
import com.telrono.core.toolbox.DensityUtil;
import com.telrono.core.toolbox.SafeStack;

import java.lang.ref.WeakReference;

public class RecipeIndexFragment extends BaseFragment {

    /**
     * Built in onCreated rather than with the view, so the recipe source persists while the
     * fragment lives, even when its view is destroyed and recreated.
     */
    InfiniteRecipeLiveData infiniteRecipeLiveData;

    @Override
    protected void onCreated(final Bundle savedInstanceState) {
        infiniteRecipeLiveData = new InfiniteRecipeLiveData();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_index_recipe, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        NavigationCompat.fitView(view.findViewById(R.id.nb_container));
        view.findViewById(R.id.search_button).setOnClickListener(v -> {
            RecipeSearchActivity.open(v.getContext());
            UmengInitializer.onEvent(v.getContext(), "page_search", "首页-菜谱");
        });

        final Context context = view.getContext();

        final int gap = context.getResources()
                .getDimensionPixelSize(R.dimen.size_padding_middle) / 2;
        final RecipeLikableAdapter recipeLikableAdapter = new RecipeLikableAdapter(this,
                getLayoutInflater(), this.infiniteRecipeLiveData, Glide.with(this));
        // One pixel passed through DensityUtil.pxToDp; the spacing lookup below adds it once per
        // position.
        final int spacing = DensityUtil.pxToDp(context, 1.0f);
        final LikablePager likablePager = view.findViewById(R.id.pager);
        likablePager.setWithAnimate(false);
        // With the fixed item count of 3, left * (3 - 1) / 2 equals left, so left 10, position 2
        // and spacing 1 give 20 + 2 + 10 = 32; offsets grow linearly with position.
        likablePager.setSpacingLookup((left, position) ->
                (left * position) + position * spacing + left * (likablePager.getAdapter().getItemCount() - 1) / 2);

        // The first emission installs the adapter, which then pulls recipes through
        // instantiateItem; later emissions keep that adapter and only ask the pager to refresh.
        this.infiniteRecipeLiveData.observe(getViewLifecycleOwner(), resource -> {
            if (likablePager.getAdapter() == null) {
                likablePager.setAdapter(recipeLikableAdapter);
            } else {
                likablePager.notifyDataSetChanged();
            }
        });
    }

    /**
     * Called when pager visibility changes, so the page event is logged each time this page
     * becomes visible to the user, not when its view is created.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            UmengInitializer.onEvent(AppUtil.getContext(), "page", "首页-菜谱");
        }
    }

    /**
     * Sits between the live data and the pager: instantiateItem consumes recipes with pop,
     * destroyItem stores holders for reuse, and the item count is fixed instead of following how
     * many recipes exist.
     */
    public static class RecipeLikableAdapter implements LikablePager.Adapter {
        /**
         * Weak references let an unused holder be garbage collected; a reference whose target is
         * gone is handled the same as an empty stack.
         */
        private final SafeStack<WeakReference<ViewHolder>> references = new SafeStack<>();
        private ViewModelProviderOwner owner;
        private LayoutInflater inflater;
        private InfiniteRecipeLiveData recipeLiveData;
        private RequestManager imageLoader;

        public RecipeLikableAdapter(ViewModelProviderOwner owner,
                                    LayoutInflater inflater,
                                    InfiniteRecipeLiveData recipeLiveData,
                                    RequestManager imageLoader) {
            this.owner = owner;
            this.inflater = inflater;
            this.recipeLiveData = recipeLiveData;
            this.imageLoader = imageLoader;
        }

        /**
         * Removes the card, then pushes a weak reference to the ViewHolder held in the view's tag
         * so instantiateItem can pop it and reuse it.
         */
        @Override
        public void destroyItem(@NonNull ViewGroup container,
                                int position,
                                @NonNull View object) {
            container.removeView(object);
            this.references.add(new WeakReference<>((ViewHolder) object.getTag()));
        }

        @Override
        public int getItemCount() {
            // Always three cards, whatever the data; the spacing lookup in onViewCreated reads
            // this count.
            return 3;
        }

        @Override
        public View instantiateItem(@NonNull ViewGroup container,
                                    final int position) {
            // Each call uses up one recipe; when none is available, null is returned and nothing
            // is added to the container.
            final Recipe fetchData = this.recipeLiveData.pop();
            if (fetchData == null) {
                return null;
            }
            final WeakReference<ViewHolder> popReference = this.references.pop();
            final ViewHolder viewHolder;
            // Reuse needs both a reference and a holder that is still alive; its root goes back in
            // with the layout params it got when it was first created.
            if (popReference != null && popReference.get() != null) {
                viewHolder = popReference.get();
                // Index 0 puts the card first among the children, so it is drawn beneath the cards
                // already there.
                container.addView(viewHolder.binding.getRoot(), 0, viewHolder.binding.getRoot()
                        .getLayoutParams());

            } else {
                viewHolder = new ViewHolder(this.owner, this.inflater, container);

                // New cards are 80% of the container width and 1.2 times that tall, aligned right;
                // a 1000 px container gives an 800 x 960 card.
                int width = Math.round(container.getWidth() * 0.8f);
                int height = Math.round(width * 1.2f);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height,
                        Gravity.RIGHT);
                container.addView(viewHolder.binding.getRoot(), 0, layoutParams);

                // The image fills the card's inner width (width minus horizontal padding) at 0.689
                // of the card width in height, e.g. 551 px for an 800 px card.
                final int contentWidth = width - viewHolder.binding.getRoot().getPaddingLeft() -
                        viewHolder.binding.getRoot().getPaddingRight();
                final int contentHeight = Math.round(width * 0.689f);
                ViewSizeLookup.lookup(viewHolder.binding.iconImage, contentWidth, contentHeight);
                final ViewHolder innerHolder = viewHolder;
                // Set only once per new holder; it reads innerHolder.recipe at click time, so a
                // reused card acts on the recipe bound last, and clicks before any binding do
                // nothing.
                viewHolder.binding.collectText.setOnClickListener(v -> {
                    final Recipe innerData = innerHolder.recipe;
                    if (innerData != null) {
                        CollectHelper.collected(this.owner, innerHolder.binding.collectText,
                                innerData, null);
                        UmengInitializer.onEvent(AppUtil.getContext(), "click", "首页-菜谱-收藏");
                    }
                });
            }
            // The binding from here on runs for new and reused holders alike, overwriting image,
            // texts and favourite state with the popped recipe.
            this.imageLoader.load(fetchData.getImage())
                    .placeholder(0)
                    .into(viewHolder.binding.iconImage);
            viewHolder.binding.titleText.setText(fetchData.getName());
            // The subtitle falls back from description to ingredients, then to "..." when both are
            // null or empty.
            String desc = !TextUtils.isEmpty(fetchData.getDesc()) ? fetchData.getDesc() : fetchData.getIngredient();
            desc = TextUtils.isEmpty(desc) ? "..." : desc;
            viewHolder.binding.subTitleText.setText(desc);
            // Stored so the card and favourite click handlers act on the recipe now shown.
            viewHolder.recipe = fetchData;
            viewHolder.binding.collectText.setText(String.valueOf(fetchData.getFavorites()));
            viewHolder.binding.collectText.setSelected(fetchData.isCollected());

            return viewHolder.binding.getRoot();
        }

        /**
         * Holds one card's binding and the recipe bound to it; recipe stays null until
         * instantiateItem binds one.
         */
        public static class ViewHolder {

            ItemIndexRecipeBinding binding;

            Recipe recipe;

            public ViewHolder(LifecycleOwner owner, LayoutInflater inflater, ViewGroup parent) {
                this.binding = ItemIndexRecipeBinding.inflate(inflater, parent, false);
                // The root is drawn in a software layer with the ShadowBgHelper background, and
                // the favourite icon is a tinted selector whose look follows the setSelected call
                // in instantiateItem.
                binding.getRoot().setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                ViewCompat.setBackground(binding.getRoot(), ShadowBgHelper.createDefault(binding.getRoot().getContext()));
                Drawable drawable = DrawableCompatExtends.tintList(inflater.getContext(), R.drawable.selector_collect, R.color.selector_collect);
                binding.collectText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                // Reads this.recipe when tapped rather than when the listener is set, so a reused
                // holder opens its latest recipe.
                binding.getRoot().setOnClickListener(v -> {
                    SchemeJumpUtil.jump(v.getContext(), this.recipe);
                    UmengInitializer.onEvent(AppUtil.getContext(), "click", "首页-菜谱-详情");
                });
            }
        }
    }
}
