/*
 * Hosts a swipeable emoji keyboard: a ViewPager2 shows every EmojiPage from an EmojiLoader, a
 * TabLayout offers one tab per emoji package, and a LinearLayout shows one dot per page of the
 * current package. The inner adapter owns the page list, and its data observer rebuilds the tabs
 * and dots whenever that list changes. Picking a tab jumps the pager to the package's first page,
 * and swiping the pager re-selects the matching tab and redraws the dots, so the two listeners
 * drive each other. Call initLoader before expecting content; until then the loader is null and
 * every lookup falls back to defaults.
 */
package com.sellelor.emoji.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.sellelor.emoji.EmojiLoader
import com.sellelor.emoji.EmojiTouchManager
import com.sellelor.emoji.R
import com.sellelor.emoji.model.EmojiPage
import com.google.android.material.tabs.TabLayout

/**
 *emoji面板，可以通过
 * smoothScroll=true/false控制切换page是否支持动画效果
 */
class EmojiPanel @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Null until initLoader runs; until then the methods that read it fall back to page 0, view
     * type 0, no tabs and no dots.
     */
    private var emojiLoader: EmojiLoader? = null
    /**
     * One manager is handed to every bound page, so listeners added through addEmojiTouchListener
     * reach pages bound before and after the call.
     */
    private val emojiTouchManager: EmojiTouchManager = EmojiTouchManager()
    private var smoothScroll: Boolean = true

    // 必须在init之前声明，init中会注册该观察者
    private val dataObserver by lazy {
        // Any adapter change, whatever its range, is treated as a full change, so tabs and dots
        // are rebuilt from the loader rather than patched.
        object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                populateTabs()
                val position = findViewById<ViewPager2>(R.id.emoji_viewpager).currentItem
                populateIndicators(position)
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                this.onChanged()
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
                this.onChanged()
            }

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                this.onChanged()
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                this.onChanged()
            }

            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                this.onChanged()
            }
        }
    }
    private var panelAdapter: EmojiPanelAdapter? = null

    init {
        inflate(context, R.layout.gnet_emoji_panel, this)
        val emojiViewPager = findViewById<ViewPager2>(R.id.emoji_viewpager)
        panelAdapter = EmojiPanelAdapter()
        emojiViewPager.adapter = panelAdapter
        // Registered before any data arrives, so the notifyDataSetChanged from initLoader's
        // setData is what first fills the tabs and dots.
        panelAdapter?.registerAdapterDataObserver(dataObserver)
        // Both swipes and setCurrentItem calls arrive here, keeping the tab selection and dots in
        // step with the visible page.
        emojiViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                populateIndicators(position)
            }
        })
        findViewById<TabLayout>(R.id.emoji_package_tablayout).addOnTabSelectedListener(
                object : TabLayout.OnTabSelectedListener {
                    override fun onTabSelected(tab: TabLayout.Tab?) {
                        showPackage(tab?.tag.toString())
                    }

                    override fun onTabUnselected(tab: TabLayout.Tab?) {

                    }

                    override fun onTabReselected(tab: TabLayout.Tab?) {

                    }
                })
    }

    /**
     * 初始化emoji表情面板的loader.
     */
    fun initLoader(loader: EmojiLoader) {
        this.emojiLoader = loader
        // Runs while the adapter is still empty, so the offscreen page limit is not set here; the
        // observer fired by setData below runs populateTabs again once the pages exist.
        populateTabs()
        panelAdapter?.setData(loader.getEmojiPages())
    }

    /**
     * 切换page时是否使用动画效果
     */
    fun setSmoothScroll(smoothScroll: Boolean) {
        this.smoothScroll = smoothScroll
    }

    /**
     * 添加emoji点击事件
     */
    fun addEmojiTouchListener(emojiTouchListener: EmojiPageView.OnEmojiTouchListener) {
        this.emojiTouchManager.addTouchListener(emojiTouchListener)
    }

    /**
     * 切换到某个面板组，由表情面板的包名确定
     */
    fun showPackage(id: String) {
        // Returns early when the current page already belongs to the package; this stops the tab
        // selection made in populateIndicators from jumping a swiped page back to the package's
        // first page.
        if (emojiLoader?.getEmojiPage((findViewById<ViewPager2>(R.id.emoji_viewpager)).currentItem)?.id == id) {
            return
        }
        val index = emojiLoader?.getEmojiPackageFirstPageIndex(id) ?: 0
        showPage(index)
    }

    /**
     * 切换到某一页
     */
    fun showPage(page: Int) {
        findViewById<ViewPager2>(R.id.emoji_viewpager).setCurrentItem(page, smoothScroll)
    }

    /**
     * show emoji panel
     */
    fun show() {
        this.visibility = View.VISIBLE
    }

    /**
     * hide emoji panel
     */
    fun hide() {
        this.visibility = View.GONE
    }

    /**
     * 填充表情包标签页
     */
    private fun populateTabs() {
        emojiLoader?.let {
            // Tabs are rebuilt from scratch, so repeated calls from the observer never duplicate
            // them.
            findViewById<TabLayout>(R.id.emoji_package_tablayout).removeAllTabs()
            val packageLoaders = it.getPackageLoaders()
            // With a single package no tabs are added, and the tab bar is hidden below.
            if (packageLoaders.size > 1) {
                packageLoaders.forEach { loader ->
                    val tab = findViewById<TabLayout>(R.id.emoji_package_tablayout).newTab()
                    val indicator = loader.packageIndicator(tab.view)
                    // A package whose loader returns no indicator view gets no tab.
                    if (indicator != null) {
                        tab.customView = indicator
                        // showPackage reads this tag back as the package id when the tab is
                        // picked.
                        tab.tag = loader.packageId
                        // Added unselected, so building the tabs does not fire onTabSelected and
                        // move the pager.
                        findViewById<TabLayout>(R.id.emoji_package_tablayout).addTab(tab, false)
                    }
                }
            }
            if (findViewById<TabLayout>(R.id.emoji_package_tablayout).tabCount > 0) {
                val tabIndex = tabIndexOf(
                        it.getEmojiPage(findViewById<ViewPager2>(R.id.emoji_viewpager).currentItem)?.id ?: ""
                )
                if (tabIndex >= 0) {
                    findViewById<TabLayout>(R.id.emoji_package_tablayout).setScrollPosition(
                            tabIndex, 0f, true
                    )
                }
            }
            findViewById<TabLayout>(R.id.emoji_package_tablayout).visibility = if (findViewById<TabLayout>(R.id.emoji_package_tablayout).tabCount > 0) View.VISIBLE else View.GONE
            //需要预加载所有的表情包
            //等所有的表情已经初始化完成之后，再进行预加载
            val count = panelAdapter?.itemCount ?: 0
            // Keeps every page alive once pages exist, so switching packages does not re-create
            // them; 12 pages give an offscreen limit of 12.
            if (packageLoaders.size > 1 && count > 0) {
                findViewById<ViewPager2>(R.id.emoji_viewpager)
                        .offscreenPageLimit = count
            }
        }
        return
    }

    private fun tabIndexOf(packageId: String): Int {
        val tabLayout = findViewById<TabLayout>(R.id.emoji_package_tablayout)
        for (i in 0 until tabLayout.tabCount) {
            if (tabLayout.getTabAt(i)?.tag == packageId) return i
        }
        return -1
    }

    /**
     * 更新面板指示器
     */
    private fun populateIndicators(position: Int) {
        // Falls back to an empty id when there is no loader or no page at this position.
        val packageId = emojiLoader?.getEmojiPage(position)?.id ?: ""
        val packageIndex = tabIndexOf(packageId)
        findViewById<TabLayout>(R.id.emoji_package_tablayout)?.apply {
            // Changes the selection only when needed and in range; the resulting onTabSelected
            // calls showPackage, which returns at once because the pager is already on that
            // package.
            if (selectedTabPosition != packageIndex && packageIndex >= 0 && packageIndex < tabCount) {
                selectTab(getTabAt(packageIndex))
            }
        }
        // Posted, so the dot row is rebuilt on a later message-loop pass; it is cleared first, so
        // each run leaves exactly one set of dots.
        findViewById<LinearLayout>(R.id.emoji_page_indicator).post {
            findViewById<LinearLayout>(R.id.emoji_page_indicator).removeAllViews()
            val count = emojiLoader?.getPackagePageSize(packageId) ?: 0
            val packageLoader = emojiLoader?.getPackageLoader(packageId)
            // Position within the package: with the package starting at pager index 4 and position
            // 6, currIndex is 2 and the third dot is selected.
            val currIndex = position - (emojiLoader?.getEmojiPackageFirstPageIndex(packageId)
                    ?: 0)
            if (packageLoader != null) {
                for (index in 0..(count - 1)) {
                    val indicatorView =
                        packageLoader.pageIndicator(findViewById<LinearLayout>(R.id.emoji_page_indicator))
                    indicatorView?.apply {
                        isSelected = index == currIndex
                        this@EmojiPanel.findViewById<LinearLayout>(R.id.emoji_page_indicator).addView(this)
                    }
                }
            }
        }
    }

    /**
     * Inner so binding can reach the panel's loader and the shared touch manager.
     */
    inner class EmojiPanelAdapter : RecyclerView.Adapter<EmojiPanelAdapter.EmojiPanelVH>() {
        private val emojiPages = mutableListOf<EmojiPage>()

        fun setData(pages: List<EmojiPage>) {
            emojiPages.clear()
            emojiPages.addAll(pages)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EmojiPanelVH {
            val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.gnet_emoji_page, parent, false)
            return EmojiPanelVH(itemView)
        }

        override fun onBindViewHolder(holder: EmojiPanelVH, position: Int) {
            val item = getItem(position)
            holder.emojiPage.setPageInfo(item)
            holder.emojiPage.setEmojiTouchListener(emojiTouchManager)
            emojiLoader?.getPackageLoader(item.id)?.let {
                holder.emojiPage.setEmojiPackgeLoader(it)
            }
        }

        override fun getItemViewType(position: Int): Int {
            val item = getItem(position)
            // The type comes from the page's package, so packages with different types get
            // separate holder pools; 0 when no loader is set.
            return emojiLoader?.getEmojiViewType(item.id) ?: 0
        }

        override fun getItemCount(): Int {
            return emojiPages.size
        }

        private fun getItem(position: Int): EmojiPage {
            return emojiPages[position]
        }

        inner class EmojiPanelVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val emojiPage: EmojiPageView = itemView.findViewById(R.id.emoji_page_view)

        }

    }
}
