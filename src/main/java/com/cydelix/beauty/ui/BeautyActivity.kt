/*
 * Shows a camera preview beside a tab strip and a paged set of beauty fragments, with a seek bar
 * that floats a value tip over its thumb, plus camera close, switch and mirror buttons. Setup
 * builds the tabs and pager, wires the seek bar, sizes it for the orientation and sets button
 * visibility, then adds a GL surface and starts the preview only after camera permission is
 * granted. Tab selection lives in `list` and is shared by the tab adapter, the pager and the
 * orientation handler. Plugin download progress from the beauty view model appears as a single
 * replaceable toast.
 */
package com.cydelix.beauty.ui

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.sellelor.common.alert.FakeToast
import com.sellelor.common.alert.GnetAlertToast
import com.sellelor.common.base.BaseSkinCompactActivity
import com.sellelor.common.mvvm.annotation.BindViewModel
import com.sellelor.common.mvvm.annotation.InMeeting
import com.sellelor.common.utils.DensityUtils
import com.sellelor.common.utils.ResUtils
import com.sellelor.skin.SkinManager
import com.cydelix.beauty.base.BaseViewPager2Adapter
import com.cydelix.beauty.bean.BeautyTabModel
import com.cydelix.beauty.vm.BeautyStreamViewModel
import com.cydelix.beauty.vm.BeautyViewModel
import com.cydelix.beauty.widget.IndicatorSeekBar
import com.cydelix.common.permission.PermissionManager
import com.cydelix.join.vm.DeviceViewModel
import com.cydelix.sdk.device.VideoDeviceManager
import com.cydelix.sdk.widget.TangGLSurfaceView
import com.cydelix.service.ConfigService
import com.cydelix.service.PluginService
import com.cydelix.tangmeeting.R
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

@InMeeting
class BeautyActivity : BaseSkinCompactActivity() {

    /**
     * Null until initView assigns this activity; the layout manager, tab adapter, pager adapter
     * and plugin toasts all use it as their context.
     */
    private var mContext: Context? = null

    private val videoContainer: FrameLayout by lazy { findViewById(R.id.gnet_video_container) }
    private val closeBtn: ImageView by lazy { findViewById(R.id.gnet_join_btn_close) }
    private val mirrorBtn: ImageView by lazy { findViewById(R.id.gnet_join_mirror_camera) }
    private val switchBtn: ImageView by lazy { findViewById(R.id.gnet_join_switch_camera) }
    private val mTvToast: TextView by lazy { findViewById(R.id.tv_toast) }

    private val beautyDrag: View by lazy { findViewById<View>(R.id.beauty_drag) }
    private val mLlSeekbar: LinearLayout by lazy { findViewById(R.id.ll_seekbar) }
    private val mRlTip: RelativeLayout by lazy { findViewById(R.id.rl_seekbar_tip) }
    private val mTvTip: TextView by lazy { findViewById(R.id.tv_seekbar_tip) }
    private val mSeekBar: IndicatorSeekBar by lazy { findViewById(R.id.seekBar) }
    private val mRecyclerView: RecyclerView by lazy { findViewById(R.id.recycler) }
    internal val mVp: ViewPager2 by lazy { findViewById(R.id.vp_beauty) }

    /**
     * Created lazily on first access; the seek bar hands it the final value when a drag ends, if
     * it is attached.
     */
    private val beautifyFragment: BeautyBeautifyFragment by lazy { BeautyBeautifyFragment() }
    /**
     * Tab models whose indices match the pager's fragment indices; only one entry at a time has
     * isSelected set.
     */
    val list = mutableListOf<BeautyTabModel>()

    /**
     * Hides the inline toast text when run.
     */
    private val toastRunnable = Runnable { mTvToast.visibility = View.GONE }

    @BindViewModel
    lateinit var deviceViewModel: DeviceViewModel

    @BindViewModel
    lateinit var streamViewModel: BeautyStreamViewModel

    @BindViewModel
    lateinit var beautyViewModel: BeautyViewModel

    /**
     * Holds the current plugin toast so each new download state cancels the previous one before
     * showing its own.
     */
    private var fakeToast: FakeToast? = null

    override fun getLayoutId(): Int {
        return R.layout.gnet_activity_beauty
    }

    override fun initView() {
        super.initView()
        // Must run before initViewPager, which reads mContext for its adapters and casts it to
        // FragmentActivity.
        mContext = this
        initViewPager()
        initSeekBar()
        // Sizes the seek bar row for the starting orientation, since onConfigurationChanged only
        // handles later changes.
        changeOrientation()
        checkCameraSwitch()
        checkCameraMirror()

        beautyDrag.visibility = View.GONE

        // The GL surface is only created when permission is granted; if it is refused, the video
        // container stays empty.
        PermissionManager.checkCameraPermission(this) {
            if (it) {
                showPreview()
            }
        }

        showStatusBar()
    }

    override fun initListener() {
        super.initListener()
        closeBtn.setOnClickListener {
            finish()
        }
        mirrorBtn.setOnClickListener { deviceViewModel.mirrorCamera() }
        // While a video share is active the stream view model switches the camera; otherwise the
        // device view model does.
        switchBtn.setOnClickListener {
            if (streamViewModel.isVideoShare()) {
                streamViewModel.switchCamera()
            } else {
                deviceViewModel.switchCamera()
            }
            // Re-reads ConfigService.cameraId so the mirror button follows the camera now in use.
            checkCameraMirror()
        }
    }

    override fun dataObserver() {
        super.dataObserver()
        beautyViewModel.pluginLostLiveData.observe(this, Observer { isLost ->
            if (isLost) {
                beautyViewModel.showPluginDownloadDialog(this@BeautyActivity)
            }
        })

        beautyViewModel.pluginDownloadLiveData.observe(this, Observer { pluginState ->
            val w = DensityUtils.dp2px(this@BeautyActivity, 100f)
            // A null state shows nothing and leaves any current toast in place.
            pluginState?.let {
                when (pluginState) {
                    PluginService.PluginStateEnum.START, PluginService.PluginStateEnum.LOADING -> {
                        fakeToast?.cancel()
                        fakeToast = GnetAlertToast.showLoading(mContext, getString(R.string.gnet_plugin_downloading), offsetY = w)
                    }
                    PluginService.PluginStateEnum.SUCCESS -> {
                        fakeToast?.cancel()
                        fakeToast = GnetAlertToast.showSuccess(mContext, getString(R.string.gnet_plugin_download_success), offsetY = w)
                    }
                    PluginService.PluginStateEnum.FAIL -> {
                        fakeToast?.cancel()
                        fakeToast = GnetAlertToast.showError(mContext, getString(R.string.gnet_plugin_download_failed), offsetY = w)
                    }
                }
            }
        })
    }

    private fun checkCameraSwitch() {
        // With zero or one camera the switch button is hidden; with two or more it is shown.
        if (VideoDeviceManager.getInstance().Count() <= 1) {
            switchBtn.visibility = View.GONE
        } else {
            switchBtn.visibility = View.VISIBLE
        }
    }

    private fun checkCameraMirror() {
        // Mirroring is offered only while the front camera is active.
        if (ConfigService.isFrontCamera(ConfigService.cameraId)) {
            mirrorBtn.visibility = View.VISIBLE
        } else {
            mirrorBtn.visibility = View.GONE
        }
    }

    private fun initViewPager() {
        // Clearing first keeps a repeated call from adding duplicate tabs.
        list.clear()
        val fragments = mutableListOf<Fragment>()
        list.add(BeautyTabModel().apply {
            isSelected = true
            title = getString(R.string.gnet_beauty_background)
            // The fragment is added inside the same apply, so tab index and page index stay
            // aligned.
            fragments.add(BeautyBackgroundFragment())
        })
        mRecyclerView.layoutManager = LinearLayoutManager(mContext).apply { orientation = LinearLayoutManager.HORIZONTAL }
        mRecyclerView.adapter = object : CommonAdapter<BeautyTabModel>(mContext, R.layout.gnet_layout_beauty_item, list) {
            override fun convert(h: ViewHolder, t: BeautyTabModel, position: Int) {
                h.setText(R.id.tv_title, t.title).setVisible(R.id.tv_line, t.isSelected).setOnClickListener(R.id.container) {
                    // Selects only the tapped tab, rebinds every row so colours and underlines
                    // refresh, and jumps the pager to the page with no animation.
                    list.forEachIndexed { index, tab -> tab.isSelected = index == position }
                    notifyDataSetChanged()
                    mVp.setCurrentItem(position, false)
                }
                // The selected tab uses the indicator colour; other tabs use the dark or light
                // variant that matches the current skin.
                if (t.isSelected) {
                    h.setTextColorRes(R.id.tv_title, R.color.gnet_beauty_indicator_s)
                } else {
                    if (SkinManager.isDark()) {
                        h.setTextColorRes(R.id.tv_title, R.color.gnet_beauty_indicator_n_dark)
                    } else {
                        h.setTextColorRes(R.id.tv_title, R.color.gnet_beauty_indicator_n_light)
                    }
                }
                val paint = h.getView<TextView>(R.id.tv_title).paint
                paint.isFakeBoldText = t.isSelected
            }
        }
        // Swiping is disabled, so the pager moves only through tab clicks, which keeps it in step
        // with the isSelected flags.
        mVp.isUserInputEnabled = false
        mVp.offscreenPageLimit = 1
        // The cast succeeds only because mContext is this activity.
        mVp.adapter = BaseViewPager2Adapter(mContext as FragmentActivity, fragments)
    }

    private fun initSeekBar() {
        mSeekBar.setMIndicatorSeekBarChangeListener(object : IndicatorSeekBar.OnIndicatorSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, indicatorContent: String, indicatorOffset: Float) {
                val params = mRlTip.layoutParams as LinearLayout.LayoutParams
                // Centres the tip over the thumb; for example, an offset of 300 px and a tip 80 px
                // wide give a left margin of 260 px.
                params.leftMargin = indicatorOffset.toInt() - mRlTip.width / 2
                mRlTip.layoutParams = params
                mTvTip.text = indicatorContent
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                mRlTip.visibility = View.VISIBLE
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?, value: Float) {
                mRlTip.visibility = View.GONE
                // The value reaches the fragment once, when the drag ends, not on every progress
                // change, and only while it is attached (no tab holds it yet).
                if (beautifyFragment.isAdded) beautifyFragment.onSeekbarUpdate(value)
            }
        })
    }

    /**
     * Kept so it can be passed to startPreView; set to null in onDestroy.
     */
    private var glSurfaceView: TangGLSurfaceView? = null
    private fun showPreview() {
        glSurfaceView = TangGLSurfaceView(this).also { gsv ->
            gsv.setBackgroundColor(ResUtils.getColor(this@BeautyActivity, R.color.gnet_skin_bgColor))
            videoContainer.addView(gsv, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        }
        // Passes an empty callback, so the result of starting the preview is ignored.
        deviceViewModel.startPreView(glSurfaceView!!) { }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // After 50 ms the pager goes to the page before the selected tab and then back to it;
            // for example, selected index 2 gives 1 then 2, and index 0 gives 0 twice because
            // maxOf clamps −1 to 0.
            mVp.postDelayed({
                var lastCurrentItem = 0
                list.forEachIndexed { index, beautyTabModel ->
                    if (beautyTabModel.isSelected) {
                        lastCurrentItem = index
                    }
                }
                mVp.setCurrentItem(maxOf(lastCurrentItem - 1, 0), false)
                mVp.setCurrentItem(lastCurrentItem, false)
            }, 50)
        }
        // Runs for every configuration change and reads resources.configuration, which matches
        // newConfig once super has returned.
        changeOrientation()
    }

    private fun changeOrientation() {
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape caps the row at 375 dp and portrait uses the full screen width; any other
            // orientation leaves the width unchanged.
            mLlSeekbar.layoutParams.width = DensityUtils.dp2px(mContext, 375f)
        } else if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mLlSeekbar.layoutParams.width = resources.displayMetrics.widthPixels
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the reference to the surface that showPreview created.
        glSurfaceView = null
    }

    override fun enableImmersionBar(): Boolean {
        return true
    }

    companion object {
        /**
         * Launches the activity from the given context with no extras.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, BeautyActivity::class.java))
        }
    }
}
