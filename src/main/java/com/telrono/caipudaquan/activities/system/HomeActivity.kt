/*
 * Runs the home screen: a pager of tab pages that cannot be swiped, with a bottom tab bar of icon
 * buttons that switches between them. initData reads an optional 1-based "page" value from the
 * saved state or the launch URI into directPage. setupViews then jumps the pager to that page when
 * the value is non-negative. onNewIntent reruns initData so that a later intent can switch pages
 * the same way. Pressing back twice within three seconds closes the screen.
 */
package com.telrono.caipudaquan.activities.system

import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import androidx.viewpager.widget.ViewPager
import com.synenor.widgets.DrawableCompatExtends
import com.synenor.widgets.PointerViewPager
import com.synenor.widgets.smarttablayout.SmartTabLayout
import com.synenor.widgets.smarttablayout.SmartViewPagerAdapter
import com.telrono.caipudaquan.R
import com.telrono.caipudaquan.activities.BaseActivity
import com.telrono.caipudaquan.adapters.pager.HomePagerAdapter
import com.telrono.caipudaquan.init.LazySdkInitializer
import com.telrono.caipudaquan.module.system.ProtocolDialog
import com.telrono.caipudaquan.utils.ShadowBgHelper
import com.telrono.core.toolbox.DensityUtil
import com.telrono.core.toolbox.RouterUtil

class HomeActivity : BaseActivity() {

    /**
     * Time of the first back press in milliseconds; 0 means no exit is pending.
     */
    private var firstPress: Long = 0

    /**
     * Zero-based page index to open. For example, page=2 gives 1, and a missing key gives -1 - 1 =
     * -2, which means no jump.
     */
    private var directPage = 0

    var pager: PointerViewPager? = null

    override fun initData(savedInstanceState: Bundle?, uri: Uri?): Boolean {
        val pageKey = "page"
        //页码从1开始，减1后为页面索引；小于0不做处理
        directPage = RouterUtil.`in`(savedInstanceState, uri).key(pageKey)
            .findInt(-1) - 1
        return super.initData(savedInstanceState, uri)
    }

    override fun lazyLoad() {
        super.lazyLoad()
        LazySdkInitializer.init(true)
    }

    override fun onBackPressed() {
        // A second press under 3000 ms after the first closes the screen. A slower press only
        // restarts the timer and shows the hint again.
        if (firstPress != 0L && System.currentTimeMillis() - firstPress < 3000) {
            finish()
            firstPress = 0
        } else {
            firstPress = System.currentTimeMillis()
            hintAble.showHint("再按一次退出~")
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        //直接跳转到具体页面
        initData(intent.extras, intent.data)
        // initData overwrites directPage on every call, so an intent without a page gives -2 and
        // leaves the current page unchanged.
        if (directPage >= 0) {
            pager?.setCurrentItem(directPage, false)
        }
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        window.setBackgroundDrawableResource(android.R.color.white)
        setContentView(R.layout.activity_home)
        val viewPager = findViewById<PointerViewPager>(R.id.pager)
        // Swiping is off, so pages change only through the tabs or directPage.
        viewPager.setScrollAble(false)
        val fm = supportFragmentManager
        viewPager.setAdapter(HomePagerAdapter(this, fm))
        // The offscreen limit equals the page count, so every page is kept once it has been
        // created.
        viewPager.setOffscreenPageLimit(viewPager.adapter!!.count)
        pager = viewPager

        val indicator = findViewById<SmartTabLayout>(R.id.indicator)
        indicator.setAdapter(SimpleSmartPagerAdapter(viewPager, layoutInflater))
        // 自动跳转到具体页面
        if (directPage >= 0) {
            viewPager.setCurrentItem(directPage, false)
        }

        indicator.setLayerType(ViewCompat.LAYER_TYPE_SOFTWARE, null)//关闭硬件加速
        ViewCompat.setBackground(indicator, ShadowBgHelper.createTop(this))

        // 显示协议框
        ProtocolDialog.showIfNeed(supportFragmentManager, false)
    }

    /**
     * Builds each tab as a Button inflated from tab_menu, showing the page title with an icon
     * above it.
     */
    private class SimpleSmartPagerAdapter(pager: ViewPager, private val inflater: LayoutInflater) :
        SmartViewPagerAdapter(pager) {

        init {
            // Turns off the adapter's animation.
            super.setAnimate(false)
        }

        /**
         * 4 dp in pixels, used as the gap between a tab's icon and its text.
         */
        private val padding: Int = DensityUtil.dpToPx(pager.context, 4f)

        override fun createView(tabLayout: SmartTabLayout, tabStrip: LinearLayout, position: Int): View? {
            val view = inflater.inflate(R.layout.tab_menu, tabStrip, false) as Button
            view.isFocusable = false
            // The tab's view id equals its position: 0, 1, 2 and so on.
            view.id = position
            view.textSize = 10f
            view.text = getTitle(position)
            view.compoundDrawablePadding = padding
            view.setCompoundDrawablesWithIntrinsicBounds(null, getItemRes(tabStrip, position), null, null)
            return view
        }

        /**
         * Positions 0 and 1 get their own normal and click icon pair. Every other position falls
         * back to the "more" pair.
         */
        fun getItemRes(container: ViewGroup, position: Int): Drawable {
            val context = container.context
            return when (position) {
                0 -> {
                    DrawableCompatExtends.create(context, R.drawable.tab_index_normal, R.drawable.tab_index_click)
                }
                1 -> {
                    DrawableCompatExtends.create(
                        context,
                        R.drawable.tab_classification_normal,
                        R.drawable.tab_classification_click
                    )
                }
                else -> {
                    DrawableCompatExtends.create(context, R.drawable.tab_more_normal, R.drawable.tab_more_click)
                }
            }
        }
    }
}
