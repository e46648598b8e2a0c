/*
 * "More" tab: a profile header with avatar and name, a version line, and buttons for bought
 * courses, settings, sharing, feedback and collections. All five buttons route through onClick,
 * which picks an action by view id. Two streams update the header. The user repository's
 * change-set stream redraws only the changed name or avatar for a logged-in user. The LiveData
 * observer switches the header into guest state. Share parameters are built at the end of
 * onViewCreated from a Realm "shareApp" entry, falling back to fixed defaults.
 */
package com.telrono.caipudaquan.fragments.more;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.transition.Slide;
import androidx.transition.TransitionManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.synenor.aliyunfeedback.FeedbackCompat;
import com.synenor.glide.transformation.AvatarTransformation;
import com.synenor.widgets.NavigationCompat;
import com.telrono.caipudaquan.R;
import com.telrono.caipudaquan.activities.recipe.RecipeCollectedActivity;
import com.telrono.caipudaquan.activities.system.SettingActivity;
import com.telrono.caipudaquan.activities.user.LoginActivity;
import com.telrono.caipudaquan.activities.user.UserInfoActivity;
import com.telrono.caipudaquan.data.realm.RealmAd;
import com.telrono.caipudaquan.data.realm.RealmAds;
import com.telrono.caipudaquan.data.realm.User;
import com.telrono.caipudaquan.data.realm.UserManager;
import com.telrono.caipudaquan.data.source.UserRepository;
import com.telrono.caipudaquan.databinding.FragmentMoreBinding;
import com.telrono.caipudaquan.fragments.BaseFragment;
import com.telrono.caipudaquan.init.FeedbackSdkInitializer;
import com.telrono.caipudaquan.init.UmengInitializer;
import com.telrono.caipudaquan.module.course.bought.MyBoughtCoursesActivity;
import com.telrono.caipudaquan.provider.AppContext;
import com.telrono.caipudaquan.provider.RealmProvider;
import com.telrono.caipudaquan.provider.request.LifeTransformer;
import com.telrono.caipudaquan.ui.viewmodel.ShareViewModel;
import com.telrono.caipudaquan.utils.ShareHelper;
import com.telrono.core.toolbox.AppUtil;
import com.telrono.core.toolbox.DeviceUtil;
import com.telrono.core.toolbox.SpanFactory;

import java.util.List;

public class MoreFragment extends BaseFragment {
    /**
     * Null until initShareApp runs at the end of onViewCreated; the share button passes it to
     * ShareViewModel.
     */
    private ShareHelper.ShareParams shareAppParams;

    /**
     * Picks where share content comes from. With no "shareApp" entry, fixed title, summary, icon
     * and link are used. Otherwise only the first entry is used, and each getter reads its extra
     * at call time, not when the params are built.
     */
    private void initShareApp() {
        List<RealmAd> ads = RealmAds.find(RealmProvider.getApplicationRealm(), "shareApp");
        // Covers both a null result and an empty list from the Realm lookup.
        if (ads == null || ads.isEmpty()) {
            shareAppParams = new ShareHelper.ShareParams() {
                @Override
                public String getIconUrl() {
                    return "http://img.recipeshare.example/caipu.png";
                }

                @Override
                public String getShareSummary() {
                    return "菜谱大全，没有任何生来就是好厨师，你最好的料理助手";
                }

                @Override
                public String getShareTitle() {
                    return "我分享了一款教你做菜的APP给你";
                }

                @Override
                public String getShareUrl() {
                    return "http://share.recipeshare.example/caipu/xiazai.html";
                }
            };
        } else {
            final RealmAd shareApp = ads.get(0);
            shareAppParams = new ShareHelper.ShareParams() {
                @Override
                public String getIconUrl() {
                    return shareApp.getExtra("imageUrl");
                }

                @Override
                public String getShareSummary() {
                    return shareApp.getExtra("shareSummary");
                }

                @Override
                public String getShareTitle() {
                    return shareApp.getExtra("shareTitle");
                }

                @Override
                public String getShareUrl() {
                    return shareApp.getExtra("shareUrl");
                }
            };
        }
    }

    /**
     * Set in onCreateView; onViewCreated and every listener read views through it.
     */
    FragmentMoreBinding binding;

    /**
     * Courses and collections return early when UserManager.loginCheck fails. Share and feedback
     * finish their own work and return. Unknown ids are ignored. Only the remaining branches fall
     * through to startActivity with the intent they built.
     */
    public void onClick(View v) {
        Context context = v.getContext();
        Intent intent;
        int vid = v.getId();
        if (vid == R.id.my_courses_button) {
            if (!UserManager.loginCheck(context)) {
                return;
            }
            UmengInitializer.onEvent(context, "page_my_courses", "more");
            intent = new Intent(context, MyBoughtCoursesActivity.class);
        } else if (vid == R.id.setting_button) {
            intent = new Intent(context, SettingActivity.class);
        } else if (vid == R.id.share_button) {
            UmengInitializer.onEvent(context, "share", "app");
            // ShareViewModel is scoped to this fragment and receives the params prepared by
            // initShareApp.
            new ViewModelProvider(this).get(ShareViewModel.class).share(this, shareAppParams);
            return;
        } else if (vid == R.id.feedback_button) {
            // The feedback screen is given the device number and the UMENG_CHANNEL manifest meta
            // value before it is opened; the first three arguments are left empty or null.
            FeedbackCompat.initInfoBeforeInstallFragment("", "", null,
                    DeviceUtil.getNumber(context),
                    AppUtil.getMeta(context, "UMENG_CHANNEL"));
            FeedbackSdkInitializer.openFeedbackActivity();
            return;
        } else if (vid == R.id.collect_button) {
            if (!UserManager.loginCheck(context)) {
                return;
            }
            UmengInitializer.onEvent(context, "page_collect", "more");
            intent = new Intent(context, RecipeCollectedActivity.class);
        } else {
            return;
        }
        startActivity(intent);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = FragmentMoreBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    protected void onCreated(Bundle savedInstanceState) {

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        NavigationCompat.fitView(binding.nbContainer);
        binding.versionText.setText(new StringBuilder().append("V").append("4.7.1"));

        binding.feedbackButton.setOnClickListener(this::onClick);
        binding.collectButton.setOnClickListener(this::onClick);
        binding.shareButton.setOnClickListener(this::onClick);
        binding.myCoursesButton.setOnClickListener(this::onClick);
        binding.settingButton.setOnClickListener(this::onClick);
        // The avatar transformation, Glide request manager and Slide transition are created once
        // and shared by both header observers below.
        AvatarTransformation avatarTransformation = new AvatarTransformation(view.getContext());
        RequestManager requestManager = Glide.with(this);
        Slide slideTransition = new Slide();
        UserRepository userRepository = AppContext.getInstance().getUserRepository();
        // The change-set subscription is bound to this fragment through LifeTransformer; errors
        // are only printed.
        userRepository.changeSetObservable()
                .compose(LifeTransformer.bind(this))
                .subscribe(changeSet -> {
                            // Guest changes are skipped here, because the LiveData observer below
                            // draws the guest header.
                            if (userRepository.isGuide()) {
                                return;
                            }
                            // The transition starts before any view change, so the header's name,
                            // avatar and subtitle updates slide in together.
                            TransitionManager.beginDelayedTransition(binding.nbContainer, slideTransition);
                            User user = userRepository.getValue();
                            // Only fields reported as changed are redrawn: the name at font size
                            // 22 and the avatar through Glide with a default placeholder.
                            if (changeSet.isFieldChanged("name")) {
                                SpanFactory nameSpan = new SpanFactory();
                                nameSpan.append(user.getName());
                                nameSpan.setFontSize(22, true);
                                binding.titleNav.setText(nameSpan.create());
                            }
                            if (changeSet.isFieldChanged("avatar")) {
                                requestManager.load(user.getAvatar())
                                        .placeholder(R.drawable.ic_user_default)
                                        .crossFade()
                                        .transform(avatarTransformation)
                                        .into(binding.avatarImage);
                            }
                            // The subtitle is shown for any logged-in change set; the guest branch
                            // below hides it again.
                            binding.subTitleText.setVisibility(View.VISIBLE);
                        }
                        , Throwable::printStackTrace);

        // For a guest, shows the version line, a default avatar, no subtitle and a size-30 prompt
        // title. For a logged-in user, it only hides the version line and leaves name and avatar
        // to the change-set stream.
        AppContext.getInstance().getUserRepository().observe(getViewLifecycleOwner(), userResource -> {
            if (UserManager.isGuide(userResource)) {
                binding.versionText.setVisibility(View.VISIBLE);
                TransitionManager.beginDelayedTransition(binding.nbContainer, slideTransition);
                binding.avatarImage.setImageResource(R.drawable.ic_user_default);
                binding.subTitleText.setVisibility(View.GONE);
                SpanFactory login = new SpanFactory();
                login.append("开启美食之旅");
                login.setFontSize(30, true);
                binding.titleNav.setText(login.create());
            } else {
                binding.versionText.setVisibility(View.GONE);
            }
        });

        // Tapping the header opens login for a guest and the user-info screen otherwise, checked
        // at tap time.
        binding.nbContainer.setOnClickListener(v -> {
            Intent intent;
            if (userRepository.isGuide()) {
                intent = new Intent(v.getContext(), LoginActivity.class);
            } else {
                intent = new Intent(v.getContext(), UserInfoActivity.class);
            }
            startActivity(intent);
        });
        // Runs last, so shareAppParams stays null if the share button is tapped before this point.
        initShareApp();
    }

    /**
     * Logs a page-view analytics event each time this tab becomes visible.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            UmengInitializer.onEvent(AppUtil.getContext(), "page", "更多");
        }
    }
}
