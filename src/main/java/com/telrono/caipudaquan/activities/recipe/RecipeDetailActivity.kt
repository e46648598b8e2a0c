/*
 * Shows one recipe's detail screen. initData reads the recipe id, and setupViews builds a
 * RecipeDetailLiveData from it. That live data feeds the header image, the collect state and a
 * vlayout list of sections: intro, ad, ingredients, steps, ad, hint and a two-column suggestion
 * grid. Each successful load starts a SearchLiveData search on the recipe name, and its results
 * fill the suggestion grid. As the app bar collapses, the toolbar background fades in and the icon
 * tints fade from white to dark. onNewIntent reuses the same live data to reload another id, and
 * onClick acts only once a non-empty result is present.
 */
package com.telrono.caipudaquan.activities.recipe

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.widget.ImageViewCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.vlayout.Cantor
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.WrapperAdapter
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.synenor.glide.transformation.FullScreenBitmapTransformation
import com.telrono.caipudaquan.Constants
import com.telrono.caipudaquan.R
import com.telrono.caipudaquan.activities.BaseActivity
import com.telrono.caipudaquan.adapters.AdAdapter
import com.telrono.caipudaquan.adapters.HintAdapter
import com.telrono.caipudaquan.adapters.recipe.detail.IngredientsAdapter
import com.telrono.caipudaquan.adapters.recipe.detail.IngredientsDecoration
import com.telrono.caipudaquan.adapters.recipe.detail.IntroAdapter
import com.telrono.caipudaquan.adapters.recipe.detail.StepAdapter
import com.telrono.caipudaquan.adapters.recipe.detail.SuggestAdapter
import com.telrono.caipudaquan.data.AppSettingRepository
import com.telrono.caipudaquan.data.Key
import com.telrono.caipudaquan.data.Recipe
import com.telrono.caipudaquan.data.RecipeDetail
import com.telrono.caipudaquan.data.RequestViewModel
import com.telrono.caipudaquan.data.livedata.api.RecipeDetailLiveData
import com.telrono.caipudaquan.data.livedata.api.SearchLiveData
import com.telrono.caipudaquan.ui.ADBannerAnimator
import com.telrono.caipudaquan.ui.viewmodel.ShareViewModel
import com.telrono.caipudaquan.ui.widgets.ForegroundImageView
import com.telrono.caipudaquan.utils.CollectHelper
import com.telrono.caipudaquan.utils.ColorUtilExtends
import com.telrono.caipudaquan.utils.ResizeListener
import com.telrono.caipudaquan.utils.Scroll2TopUtil
import com.telrono.caipudaquan.utils.ShadowBgHelper
import com.telrono.core.toolbox.ActivityCompat
import com.telrono.core.toolbox.NetUtil
import com.telrono.core.toolbox.RouterUtil
import com.telrono.retrofit.bean.Resource

import ad.BannerAdManager
import ads.callback.AdListener2

import kotlin.math.abs

/**
 * 食谱详情Activity
 */
class RecipeDetailActivity : BaseActivity(), View.OnClickListener {

    companion object {
        /**
         * Empty state spec matches any state, so placed after STATE_SELECTED in a ColorStateList
         * it serves as the fallback; ColorStateList takes the first matching spec, so this order
         * matters.
         */
        private val STATE_NONE = intArrayOf()
        private val STATE_SELECTED = intArrayOf(android.R.attr.state_selected)

        /**
         * 打开食谱详情
         *
         * @param context 上下文引用
         * @param id      食谱id标识
         * @param title   食谱名称
         * @return 打开状态
         */
        @JvmStatic
        fun open(context: Context?, id: String?, title: String?) = Intent(context, RecipeDetailActivity::class.java).let {
            // The extras are read back under the same "id" and "title" keys by initData and
            // onNewIntent through RouterUtil; the expression returns whatever
            // ActivityCompat.startActivity returns.
            it.putExtra("id", id)
            it.putExtra("title", title)
            ActivityCompat.startActivity(context, it, Constants.Code.REQUEST_CODE_RECIPE_DETAIL)
        }
    }

    /**
     * Set from the route in initData, replaced in onNewIntent and written to saved state so a
     * recreated activity can read it back.
     */
    private var id: String? = null // 食谱Id
    /**
     * Created in setupViews; onNewIntent checks it for null before reloading, while onClick
     * dereferences it directly.
     */
    private var data: RecipeDetailLiveData? = null
    var banner = BannerAdManager()

    override fun initData(savedInstanceState: Bundle?, data: Uri?): Boolean {
        // Looks up "id" through RouterUtil over the saved bundle and the launch URI; returns false
        // when no non-empty id is found.
        id = RouterUtil.`in`(savedInstanceState, data).key("id").findStr(null)
        return !TextUtils.isEmpty(id)
    }

    override fun onClick(v: View) {
        // Back is handled before the data check so the screen can be closed while the recipe is
        // still loading.
        if (v.id == R.id.back_button) {
            finish()
            return
        }
        val data = data!!.value
        // A missing or empty resource shows a wait hint instead of letting collect or share act on
        // no recipe.
        if (data == null || data.isEmpty()) {
            hintAble.showHint("别急，还没加载完～")
            return
        }
        val recipeDetail = data.data
        // Collect is handled before the ShareViewModel is fetched, so collecting never creates the
        // share view model.
        if (v.id == R.id.collect_button) { // 收藏
            CollectHelper.collected(this, v, recipeDetail, CollectHelper.urlOfRecipeDetail(recipeDetail.id))
            return
        }
        val shareViewModel = viewModelProvider.get(ShareViewModel::class.java)
        when (v.id) {
            // The generic share button calls share directly, while the two targeted buttons call
            // init(this) first and pass a numeric channel to share.
            R.id.right_button -> shareViewModel.share(this, recipeDetail) // 分享
            R.id.share_wechat_friend -> shareViewModel.init(this)
                    .share(3, recipeDetail)
            R.id.share_wechat_moment -> shareViewModel.init(this)
                    .share(4, recipeDetail)
            else -> {}
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val route = RouterUtil.`in`(intent.extras, intent.data)
        val id = route.key("id").findStr(null)
        val title = route.key("title").findStr(null)
        // An intent without an id keeps the current recipe unchanged.
        if (TextUtils.isEmpty(id)) return
        this.id = id
        // Only when setupViews has already built the live data does the new id reload it and set
        // the title; otherwise only the field changes and setupViews uses it later.
        data?.let {
            it.setId(id)
            it.reload(true)
            setTitle(title)
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Lets initData recover the same recipe id when the activity is recreated.
        outState.putString("id", id)
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_recipe_detail)
        val margin = resources.getDimensionPixelSize(R.dimen.size_padding_large_m)
        val screenWidth = resources.displayMetrics.widthPixels
        // Width left for content after margins on both sides, e.g. 1080 px screen with a 32 px
        // margin gives 1016 px; the step images later get another two margins less, 952 px.
        val contentWidth = screenWidth - margin * 2
        // 基础内容背景
        val nb = findViewById<View>(R.id.nb_container)
        // This drawable is kept because the offset listener below changes its alpha, so the
        // toolbar background starts transparent and becomes opaque as the bar collapses.
        val drawable = ShadowBgHelper.generateBackgroundWithShadow(nb, R.dimen.accent_shadow_radius,
                android.R.color.white, 0, R.color.nav_shadow,
                R.dimen.accent_shadow_elevation,
                Gravity.BOTTOM,
                80)
        ViewCompat.setBackground(nb, drawable)
        // 工具栏组件
        val back = findViewById<AppCompatImageButton>(R.id.back_button)
        back.setOnClickListener(this)
        val shareWechatFriend = findViewById<AppCompatImageButton>(R.id.share_wechat_friend)
        shareWechatFriend.setOnClickListener(this)
        val shareWechatMoments = findViewById<AppCompatImageButton>(R.id.share_wechat_moment)
        shareWechatMoments.setOnClickListener(this)
        val rightButton = findViewById<AppCompatImageButton>(R.id.right_button)
        rightButton.setOnClickListener(this)
        val collectButton = findViewById<AppCompatImageButton>(R.id.collect_button)
        collectButton.setOnClickListener(this)

        val collectDefaultColor = Color.WHITE
        // Tint of the collect icon in the selected state at full collapse; the unselected tint
        // ends at black.
        val collectCheckedColor = -0x14fe8
        // Selected state first, any state second; collectMaskColor holds the matching colors and
        // is refilled on every offset change.
        val collectMaskState = arrayOf(STATE_SELECTED, STATE_NONE)
        val collectMaskColor = intArrayOf(0, 0)

        // 监听appBar的offset变化
        val appbar = findViewById<AppBarLayout>(R.id.appbar)
        // Offset is 0 when expanded and minus totalScrollRange when collapsed. For offset -100 of
        // a 200 range, percentage is 0.5, background alpha is (127.5 + 0.5) = 128 and the icons
        // get grey rgb(128,128,128); at 0 the icons are white and the background is clear, at full
        // collapse they are black over an opaque background.
        appbar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout: AppBarLayout, offset: Int ->
            val percentage = abs(offset) * 1.0f / appBarLayout.totalScrollRange // 渐变百分比
            drawable.alpha = (255f * percentage + .5f).toInt()
            drawable.invalidateSelf()
            val rgb = (255f * (1 - percentage) + .5f).toInt()
            val tt = ColorStateList.valueOf(Color.rgb(rgb, rgb, rgb))
            ImageViewCompat.setImageTintList(back, tt)
            ImageViewCompat.setImageTintList(shareWechatFriend, tt)
            ImageViewCompat.setImageTintList(shareWechatMoments, tt)
            ImageViewCompat.setImageTintList(rightButton, tt)
            // Both collect tints blend from white by the same percentage, so selected and
            // unselected icons fade in step with the others.
            collectMaskColor[0] = ColorUtilExtends.to(collectDefaultColor, collectCheckedColor, percentage)
            collectMaskColor[1] = ColorUtilExtends.to(collectDefaultColor, Color.BLACK, percentage)
            ImageViewCompat.setImageTintList(collectButton, ColorStateList(collectMaskState, collectMaskColor))
        })
        // 动态将nb父布局的最小高度设为nb的高度
        nb.getViewTreeObserver().addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            // Runs once: it copies nb's measured height to its parent's minimum height, removes
            // itself and returns false, which cancels this draw pass so the next frame uses the
            // new minimum height.
            override fun onPreDraw(): Boolean {
                (nb.parent as View).minimumHeight = nb.height
                nb.getViewTreeObserver().removeOnPreDrawListener(this)
                return false
            }
        })

        // 主列表
        val recycler = findViewById<RecyclerView>(R.id.recycler)
        recycler.setHasFixedSize(true)
        val layoutManager = VirtualLayoutManager(this)
        recycler.setLayoutManager(layoutManager)

        val id = this.id
        // Built from the id read in initData, so initData has to run before setupViews.
        val data = RecipeDetailLiveData(id)
        this.data = data
        val glide = Glide.with(this)

        // 头部图
        val headerImage = findViewById<ForegroundImageView>(R.id.backdrop)
        // Ignores null details; headerImage is null-checked, so a layout without the backdrop
        // still gets the collect state.
        data.header.observe(this, object : Observer<RecipeDetail?> {
            override fun onChanged(detail: RecipeDetail?) {
                if (detail == null) return
                // The observer stays attached, so a reload from onNewIntent refreshes the header
                // image and collect state.
                if (headerImage != null) {
                    glide.load(detail.image).crossFade()
                            .placeholder(R.color.tin)
                            .listener(ResizeListener(screenWidth))
                            .bitmapTransform(FullScreenBitmapTransformation(headerImage.context))
                            .into(headerImage)
                    headerImage.setForegroundResource(R.drawable.mask_recipe_image)
                }
                // Selecting the button switches its tint to the STATE_SELECTED entry of the list
                // set in the offset listener.
                collectButton.isSelected = detail.isCollected
            }
        })

        // --------------------------- Adapters -------------------------------
        val inflater = layoutInflater
        val delegateAdapter = DelegateAdapter(layoutManager)
        val adapters = ArrayList<DelegateAdapter.Adapter<*>>()
        val base = LinearLayoutHelper()
        base.marginLeft = margin
        base.marginRight = margin
        // The intro section observes the same header live data as the backdrop image.
        adapters.add(WrapperAdapter(IntroAdapter(inflater, contentWidth, data.header), base))

        // 顶部广告
        val adBase = LinearLayoutHelper()
        adBase.marginTop = margin
        adBase.marginLeft = margin
        adBase.marginRight = margin
        adapters.add(WrapperAdapter(AdAdapter(this, data, "detailUpIngredient", "detail", "banner"), adBase))
        // Index of the ingredients adapter (2, after intro and ad); it and stepsPosition (3)
        // depend on the order adapters are added, so inserting or moving a section before them
        // changes both.
        val ingredientsPosition = adapters.size

        // 配料
        val ingredientsBase = LinearLayoutHelper(2) // 分割线高度为2
        // The ingredients helper gets the same side margins as the other sections; its divider
        // spacing is the value passed to the constructor.
        ingredientsBase.marginLeft = margin
        ingredientsBase.marginRight = margin
        val ingredientsAdapter: IngredientsAdapter = IngredientsAdapter(inflater, data.ingredients)
        adapters.add(WrapperAdapter(ingredientsAdapter, ingredientsBase))
        val stepsPosition = adapters.size

        // 步骤
        val stepsBase = LinearLayoutHelper()
        stepsBase.marginLeft = margin
        stepsBase.marginRight = margin
        // Step images are laid out for the content width less two more margins.
        adapters.add(WrapperAdapter(StepAdapter(inflater, glide, data.steps, contentWidth - margin * 2), stepsBase))

        // 推荐上方广告
        val adSuggest = LinearLayoutHelper()
        adSuggest.marginLeft = margin
        adSuggest.marginRight = margin
        adapters.add(WrapperAdapter(AdAdapter(this, data, "detailUpSuggest", "detail", "banner"), adSuggest))

        // 相关推荐提示
        val hintKeyLiveData = SearchLiveData()
        adapters.add(WrapperAdapter(HintAdapter(this, ContextCompat.getDrawable(this, R.drawable.ic_guess),
                hintKeyLiveData), LinearLayoutHelper(0).also {
            // The hint row is the only section with margins on all four sides.
            it.marginLeft = margin
            it.marginRight = margin
            it.marginTop = margin
            it.marginBottom = margin
        }))

        // 基于当前食谱的名称查询相关食谱
        val searchRecipeLiveData = MutableLiveData<List<Recipe>>()
        // 查找相关食谱的列表
        val searchRecipes = GridLayoutHelper(2)
        // Two-column grid whose horizontal gap equals the side margin.
        searchRecipes.marginLeft = margin
        searchRecipes.marginRight = margin
        searchRecipes.hGap = margin // 水平间距
        adapters.add(WrapperAdapter(SuggestAdapter(layoutInflater, glide, searchRecipeLiveData), searchRecipes))

        // 绑定适配器
        delegateAdapter.addAdapters(adapters)
        recycler.setAdapter(delegateAdapter)
        // Raises the recycled-view pool to 15 for the view-type key made by pairing 1 with
        // stepsPosition through Cantor, and keeps 30 off-screen views cached.
        recycler.getRecycledViewPool().setMaxRecycledViews(Cantor.getCantor(1, stepsPosition.toLong()).toInt(), 15)
        recycler.setItemViewCacheSize(30)

        // LiveData与UI绑定
        val viewModel = ViewModelProvider(this).get(RequestViewModel::class.java)
        viewModel.setContentView(findViewById<View>(R.id.container))
        // Gives RequestViewModel the container view and the recipe live data to bind against this
        // activity's lifecycle.
        viewModel.attachLiveData(this, data)
        // The decoration gets the delegate adapter and ingredientsPosition so it can find the
        // ingredients section among the others.
        recycler.addItemDecoration(IngredientsDecoration(this, delegateAdapter, ingredientsPosition))


        // 推荐数据群加载，直接搜索当前食谱的名称作为关键字
        val hintObserver = Observer { hintsResource: Resource<List<Recipe>>? ->
            if (hintsResource == null || !hintsResource.isSuccessful) return@Observer
            // Null or failed hint results are skipped, so the grid keeps its previous suggestions.
            searchRecipeLiveData.value = hintsResource.data
        }
        data.observe(this, object : Observer<Resource<RecipeDetail?>?> {
            override fun onChanged(detailResource: Resource<RecipeDetail?>?) {
                // Failed loads start no search; a successful load with null data also skips it.
                if (detailResource == null || !detailResource.isSuccessful) return
                val detail = detailResource.data
                if (detail != null) {
                    hintKeyLiveData.search(Key.Factory.obtain(null, detail.name))
                    hintKeyLiveData.observe(this@RecipeDetailActivity, hintObserver)
                }
                // The observer stays attached so each successful load runs a new hint search. The
                // same hint observer instance is reused, so it is registered only once.
            }
        })

        //--------------------------------- 广告区域
        if (NetUtil.networkEnable(this) && AppSettingRepository.get().isAdEnable) {
            // Posting waits until the frame is laid out so its width is known; the ad height is
            // width / 3.4, e.g. 1020 px wide gives 300 px.
            findViewById<ViewGroup>(R.id.ad_frame).post {
                banner.load(this, "YOUR_BANNER_AD_ID",
                        findViewById<ViewGroup>(R.id.ad_frame).width,
                        (findViewById<ViewGroup>(R.id.ad_frame).width / 3.4).toInt(), object : AdListener2 {
                    override fun onLoad() {
                        Log.e("ly_ad", "onLoad")
                        // The banner is shown only after its load callback, into the same ad
                        // frame.
                        banner.show(findViewById(R.id.ad_frame))
                    }

                    override fun onShow() {
                        Log.e("ly_ad", "onShow")
                    }

                    override fun onClick() {
                        Log.e("ly_ad", "onClick")
                    }

                    override fun onError(code: String, e: String) {
                        Log.e("ly_ad", "onError$code$e")
                    }

                    override fun onClose() {
                        Log.e("ly_ad", "onClose")
                    }
                })
            }
        }


        //--------------------------------------------------------------------------返回顶部
        val container = findViewById<View>(R.id.container)
        // Wires a scroll-to-top control for the list inside the container.
        Scroll2TopUtil(container, recycler)


        val adFrame = findViewById<FrameLayout>(R.id.ad_frame)
        // Without an ad frame the animator is null and the scroll hooks below do nothing.
        val animator: ADBannerAnimator? = if (adFrame != null) ADBannerAnimator(adFrame) else null
        recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Each vertical scroll delta goes to the animator, which animates again once
                // scrolling stops and the list is idle.
                animator?.onScrolled(dy)
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    animator?.animate()
                }
            }
        })
    }
}
