/*
 * Search screen that sends keywords to an activity-scoped SearchViewModel and shows results in a
 * SearchResultFragment. initData reads an optional id, title and type, and starts a search right
 * away when an id or title is present. A type above 0 marks a launch from a category, and then
 * back finishes the activity directly. setupViews wires the search box, the right button and the
 * delete button. It also observes the view model's Key LiveData: a non-null value adds the result
 * fragment under TAG on the back stack, and null pops to TAG. onSaveInstanceState stores the
 * current Key so recreation repeats the search.
 */
package com.telrono.caipudaquan.activities.recipe;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.transition.Fade;
import androidx.transition.TransitionManager;

import com.telrono.caipudaquan.R;
import com.telrono.caipudaquan.activities.BaseActivity;
import com.telrono.caipudaquan.data.Key;
import com.telrono.caipudaquan.databinding.ActivityRecipeSearchBinding;
import com.telrono.caipudaquan.fragments.search.SearchResultFragment;
import com.telrono.caipudaquan.ui.compat.SimpleTextWatcher;
import com.telrono.caipudaquan.ui.viewmodel.SearchViewModel;
import com.telrono.caipudaquan.utils.ShadowBgHelper;
import com.telrono.core.toolbox.ActivityCompat;
import com.telrono.core.toolbox.Compat;
import com.telrono.core.toolbox.RouterUtil;

/**
 * 搜索 activity
 */
public class RecipeSearchActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Used both as the result fragment's tag and as the name of its back stack entry.
     */
    private static final String TAG = "SearchResult";

    /**
     * True when the launch extras carry type 1, which open(context, key) puts whenever a key is
     * given.
     */
    private boolean isCallFromCategory;

    public static boolean open(Context context) {
        return open(context, null);
    }

    /**
     * With a null key the intent carries no extras, so initData starts no search.
     */
    public static boolean open(Context context, Key key) {
        Intent intent = new Intent(context, RecipeSearchActivity.class);
        if (key != null) {
            intent.putExtra("id", key.getId());
            intent.putExtra("title", key.getKey());
            intent.putExtra("type", 1);
        }
        return ActivityCompat.startActivity(context, intent, 0);
    }

    SearchViewModel model;
    EditText editText;

    @Override
    protected boolean initData(Bundle extra, Uri uri) {
        RouterUtil.Router router = RouterUtil.in(extra, uri);
        String id = router.key("id").findStr(null);
        String title = router.key("title").findStr(null);
        // Missing type reads as 0, so the flag is false. For example, type 1 gives true.
        isCallFromCategory = router.key("type").findInt(0) > 0;
        // Obtained in initData, before setupViews attaches the observer. A search started here is
        // delivered to that observer once it becomes active.
        SearchViewModel model = new ViewModelProvider(this).get(SearchViewModel.class);
        // 假如有数据
        if (id != null || title != null) {
            // Uses the two-argument search. Typed searches call search with only the keyword.
            model.search(id, title);
        }
        this.model = model;
        return true;
    }

    @Override
    public void onBackPressed() {
        // 有搜索的结果
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            // Runs only while the back stack holds at least one entry, and clears the box before
            // the back action.
            editText.setText(null);
            editText.clearFocus();
        }
        // A launch from a category finishes at once instead of taking the default back handling.
        if (isCallFromCategory) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.back_button) {
            onBackPressed();
        } else if (vId == R.id.right_button) {
            // The text is trimmed, so whitespace-only input counts as empty and finishes the
            // activity. This matches the watcher labelling the button "取消" in that state.
            String keyWord = editText.getText().toString().trim();
            if (TextUtils.isEmpty(keyWord)) {
                finish();
            } else {
                // A non-empty keyword clears focus and searches. The keyboard is closed in both
                // branches.
                editText.clearFocus();

                // 搜索
                model.search(keyWord);
            }
            // 关闭键盘功能
            Compat.closeSoftInputWindow(v);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the keys initData reads, with type as 1 or 0, and only when the view model holds
        // a Key.
        if (model != null) {
            Key data = model.getLiveData().getValue();
            if (data != null) {
                outState.putString("id", data.getId());
                outState.putString("title", data.getKey());
                outState.putInt("type", isCallFromCategory ? 1 : 0);
            }
        }
    }

    @Override
    protected void prepareCreate(Bundle savedInstanceState) {
        super.prepareCreate(savedInstanceState);
    }

    @Override
    protected void setupViews(Bundle extra) {
        // Sets the window background to white before the layout is inflated.
        getWindow().setBackgroundDrawableResource(android.R.color.white);
        ActivityRecipeSearchBinding binding = ActivityRecipeSearchBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.rightButton.setOnClickListener(this);
        final ViewGroup nbContainer = findViewById(R.id.nb_container);
        final Drawable nbBgDrawable = ShadowBgHelper.generateBackgroundWithShadow(
                nbContainer,
                R.dimen.accent_shadow_radius,
                android.R.color.white,
                0,
                R.color.nav_shadow,
                R.dimen.accent_shadow_elevation,
                80,
                80
        );
        ViewCompat.setBackground(nbContainer, nbBgDrawable);

        // 搜索框
        final EditText searchEdittext = binding.searchEdittext;
        // On editor action id 3, empty trimmed input first clears the text and focus. The keyboard
        // is then closed and search runs with the trimmed keyword, even when it is empty.
        // Returning false leaves the editor's default handling in place.
        searchEdittext.setOnEditorActionListener((v, actionId, event) -> {
            if (3 == actionId) {
                String keyWord = v.getText().toString().trim();
                if (TextUtils.isEmpty(keyWord)) {
                    searchEdittext.setText(null);
                    searchEdittext.clearFocus();
                }
                // 关闭键盘功能
                Compat.closeSoftInputWindow(v);
                model.search(keyWord);
            }
            return false;
        });
        // 搜索文字清除按钮
        final View deleteText = binding.deleteText;
        // Clears the text, reopens the keyboard and immediately pops the back stack to the TAG
        // entry.
        deleteText.setOnClickListener(v -> {
            searchEdittext.setText(null);
            Compat.openSoftInputWindow(searchEdittext);

            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.popBackStackImmediate(TAG, 0);
        });
        // A single Fade instance is reused for every text change.
        final Fade fade = new Fade();
        // 监听搜索文字变化
        searchEdittext.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Empty trimmed text sets the label "取消" and hides the delete button. Any other
                // text sets "搜索" and shows it.
                boolean op = TextUtils.isEmpty(s.toString().trim());
                binding.rightButton.setText(op ? "取消" : "搜索");
                // The delayed transition starts before the visibility change, so the Fade animates
                // it inside the top bar.
                TransitionManager.beginDelayedTransition(nbContainer, fade);
                deleteText.setVisibility(op ? View.GONE : View.VISIBLE);
            }
        });

        editText = searchEdittext;
        // Non-empty when initData already started a search. The text is then filled in after a 100
        // ms post, and otherwise the keyboard opens after the same delay.
        String keyWord = model.getKeyWord();
        if (TextUtils.isEmpty(keyWord)) {
            searchEdittext.postDelayed(() -> Compat.openSoftInputWindow(searchEdittext), 100);
        } else {
            searchEdittext.postDelayed(() -> searchEdittext.setText(keyWord), 100);
        }
        // 搜索结果 fragment
        model.getLiveData().observe(this, result -> {
            // The observer reacts to each Key value. Null pops to the TAG entry, and a non-null
            // value shows its key and makes sure the result fragment is attached.
            final FragmentManager fragmentManager = getSupportFragmentManager();
            if (result == null) {
                fragmentManager.popBackStack(TAG, 0);
            } else {
                // This fires the text watcher, so the button label switches to "搜索".
                searchEdittext.setText(result.getKey());
                // 去掉光标
                searchEdittext.clearFocus();

                // Reuses a fragment already registered under TAG, and creates one only when none
                // exists.
                Fragment fragment = fragmentManager.findFragmentByTag(TAG);
                if (fragment == null) {
                    fragment = new SearchResultFragment();
                }
                // A fragment that is already added gets no second transaction, so repeated results
                // keep one back stack entry.
                if (!fragment.isAdded()) {
                    fragmentManager.beginTransaction()
                            .add(R.id.frame, fragment, TAG)
                            .addToBackStack(TAG)
                            .commit();
                    // Runs the commit immediately, so a result that arrives right after this finds
                    // the fragment already added.
                    fragmentManager.executePendingTransactions();
                }
            }
        });
        // 根据导航栏高度设置内容区域的上边距
        View container = findViewById(R.id.container);
        // One-shot pre-draw listener that pushes the content below the top bar. When the shadow
        // drawable reports padding, its bottom padding is subtracted. For example, a bar height of
        // 150 with bottom padding 20 gives a top margin of 130. The listener removes itself and
        // returns false to cancel that frame, so the next pass draws with the new margin.
        container.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                Rect padding = new Rect();
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
                if (nbBgDrawable.getPadding(padding)) {
                    params.topMargin = nbContainer.getHeight() - padding.bottom;
                } else {
                    params.topMargin = nbContainer.getHeight();
                }
                container.setLayoutParams(params);
                container.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });
    }
}
