/*
 * Shows a swipeable list of red packets in a dialog, using one of two pager layouts chosen by
 * orientation, both fed by the shared RedPacketViewModel packet list. onCreateView inflates the
 * layout, and initView binds the views of both layouts before setting up only the one for the
 * current orientation; onConfigurationChanged runs that setup again for the new orientation. The
 * field position is the current page shared by both pagers: page callbacks write it, while remove,
 * the landscape save button and QR saving read it. Landscape adds a button that renders the user's
 * child order QR code URL into a JPEG and registers it with the media store, and removals reported
 * by the adapter shrink the pagers and dismiss the dialog when nothing is left.
 */
package com.sellelor.interaction.ui.dialog.redpacket

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import com.sellelor.common.baselib.extension.setOnThrottledClickListener
import com.sellelor.common.mvvm.ext.Toasts
import com.sellelor.common.utils.helper.DisplayHelper
import com.sellelor.interaction.R
import com.sellelor.interaction.util.toast
import com.sellelor.interaction.RealInteraction
import com.sellelor.interaction.data.GrabPacketRsp
import com.sellelor.interaction.data.PacketDetailRsp
import com.sellelor.interaction.data.PacketOrder
import com.sellelor.interaction.ui.RedPacketActivity
import com.sellelor.interaction.ui.view.IndicatorView
import com.sellelor.interaction.util.QRCodeUtil
import com.sellelor.interaction.util.dp2px
import com.sellelor.interaction.vm.RedPacketViewModel
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import kotlin.math.min

/**
 * Implements RedPacketListAdapter.PacketListener, so each adapter created here can call back into
 * remove and total.
 */
class RedPacketListDialogFragment : TransparentDialogFragment(), RedPacketListAdapter.PacketListener {

    companion object {
        /**
         * Holds the most recently created fragment. It is set both in newInstance and in onCreate,
         * and nothing in this class clears it.
         */
        var instance: RedPacketListDialogFragment? = null
        fun newInstance(): RedPacketListDialogFragment {
            instance = RedPacketListDialogFragment()
            return instance!!
        }
    }

    /**
     * Used by the tracing instrumentation; the lifecycle overrides below wrap their super calls in
     * matching begin and end tracing calls.
     */
    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    /**
     * Assigned from RealInteraction in onCreate, so nothing may read it before onCreate runs.
     */
    private lateinit var packetViewModel: RedPacketViewModel

    private lateinit var portraitLayout: ConstraintLayout
    private lateinit var portraitPager: ViewPager2
    private lateinit var portraitIndicator: IndicatorView

    private lateinit var landLayout: ConstraintLayout
    private lateinit var landPager: ViewPager2
    private lateinit var landIndicator: IndicatorView
    private lateinit var landSaveQrcode: AppCompatTextView
    private lateinit var landClosePacket: AppCompatImageView

    /**
     * Index of the selected page, shared by both pagers, so a page chosen in one orientation is
     * restored by setCurrentItem after rotation.
     */
    private var position = 0

    private var portraitPageCallback: ViewPager2.OnPageChangeCallback? = null
    private var landPageCallback: ViewPager2.OnPageChangeCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracingInFragment(javaClass.name)
        super.onCreate(savedInstanceState)
        instance = this@RedPacketListDialogFragment
        packetViewModel = RealInteraction.packetViewModel
        NBSFragmentSession.fragmentOnCreateEnd(javaClass.name)
    }

    private fun isPortrait(configuration: Configuration): Boolean {
        return configuration.orientation == Configuration.ORIENTATION_PORTRAIT
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(javaClass.name,
            "com.sellelor.interaction.ui.dialog.redpacket.RedPacketListDialogFragment", container)
        super.onCreateView(inflater, container, savedInstanceState)
        val root = inflater.inflate(R.layout.gnet_fragment_red_packet_list, container, false)
        val configuration = requireContext().resources.configuration
        initView(root, configuration)
        NBSFragmentSession.fragmentOnCreateViewEnd(javaClass.name,
            "com.sellelor.interaction.ui.dialog.redpacket.RedPacketListDialogFragment")
        return root
    }

    /**
     * With a null root the view lookups are skipped and the lateinit views bound on the first call
     * are reused, so this only works after a first call with the inflated root.
     */
    private fun initView(root: View?, configuration: Configuration) {
        root?.run {
            portraitLayout = findViewById(R.id.portrait_pager_layout)
            portraitPager = findViewById(R.id.portrait_pager)
            portraitIndicator = findViewById(R.id.portrait_indicator)

            landLayout = findViewById(R.id.land_pager_layout)
            landPager = findViewById(R.id.land_pager)
            landIndicator = findViewById(R.id.land_indicator)
            landSaveQrcode = findViewById(R.id.land_save_qrcode)
            landClosePacket = findViewById(R.id.land_close_red_packet)

            portraitPager.setPageTransformer(CompositePageTransformer().apply {
                addTransformer(ScaleInTransformer())
                // MarginPageTransformer puts a 27dp gap between neighbouring pages and is combined
                // with the scaling transformer in a single composite.
                addTransformer(MarginPageTransformer(requireContext().dp2px(27)))
            })
            landPager.setPageTransformer(CompositePageTransformer().apply {
                addTransformer(ScaleInTransformer())
                addTransformer(MarginPageTransformer(requireContext().dp2px(27)))
            })
        }

        // Only the layout for the current orientation is set up; the other one is hidden by the
        // chosen init method.
        if (isPortrait(configuration)) {
            initPortraitView()
        } else {
            initLandView()
        }
    }

    private fun initPortraitView() {
        portraitLayout.visibility = View.VISIBLE
        landLayout.visibility = View.GONE

        val adapter = RedPacketListAdapter(this)
        adapter.setPacketListener(this)
        portraitPager.adapter = adapter

        // Keeps one neighbouring page on each side laid out, so the pages peeking in through the
        // padding are actually drawn.
        portraitPager.offscreenPageLimit = 1
        // Pad the inner RecyclerView so neighbouring pages stay partly visible
        val recyclerView = portraitPager.getChildAt(0) as RecyclerView
        // Centres a 280dp page. If dp2px(280) gives 840 on a screen 1080 pixels wide, each side
        // gets (1080 - 840) / 2 = 120 pixels of padding.
        val padding: Int = (getScreenWidth() - requireContext().dp2px(280)) / 2
        recyclerView.setPadding(padding, 0, padding, 0)
        recyclerView.clipToPadding = false

        portraitPager.adapter?.notifyDataSetChanged()
        portraitPager.setCurrentItem(position)
        // Seeds the adapter from the current value. The observer below ignores null or empty
        // lists, so an emptied list never clears the pager through it.
        packetViewModel.packetListLiveData.value?.run {
            (portraitPager.adapter as RedPacketListAdapter).updateList(this)
            portraitIndicator.setTotal(size)
            portraitPager.setCurrentItem(position, false)
        }
        packetViewModel.packetListLiveData.observe(this) {
            if (it.isNullOrEmpty()) return@observe
            (portraitPager.adapter as RedPacketListAdapter).updateList(it)
            portraitIndicator.setTotal(it.size)
        }
        portraitPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this)
                super.onPageSelected(position)
                // Qualified to write the fragment field rather than the callback parameter of the
                // same name.
                this@RedPacketListDialogFragment.position = position
                portraitIndicator.setTarget(position)
                NBSActionInstrumentation.onPageSelectedExit()
            }
        }.also { portraitPageCallback = it })
    }

    private fun initLandView() {
        portraitLayout.visibility = View.GONE
        landLayout.visibility = View.VISIBLE
        // Runs before the pager setup so the landscape container already has its capped height.
        setLandLayoutHeight()
        val adapter = RedPacketListAdapter(this)
        adapter.setPacketListener(this)
        landPager.adapter = adapter

        landPager.offscreenPageLimit = 1
        // Pad the inner RecyclerView so neighbouring pages stay partly visible
        val recyclerView = landPager.getChildAt(0) as RecyclerView
        val padding: Int = (getScreenWidth() - requireContext().dp2px(280)) / 2
        recyclerView.setPadding(padding, 0, padding, 0)
        recyclerView.clipToPadding = false

        landPager.adapter?.notifyDataSetChanged()
        landPager.setCurrentItem(position)
        // Unlike the portrait setup, this seeding is skipped for an empty list, so the indicator
        // total is left unchanged.
        packetViewModel.packetListLiveData.value?.run {
            if (isNotEmpty()) {
                (landPager.adapter as RedPacketListAdapter).updateList(this)
                landIndicator.setTotal(size)
                landPager.setCurrentItem(position, false)
            }
        }
        packetViewModel.packetListLiveData.observe(this) {
            if (it.isNullOrEmpty()) return@observe
            (landPager.adapter as RedPacketListAdapter).updateList(it)
            landIndicator.setTotal(it.size)
        }
        // LiveData hands its latest value to a new observer. Clearing it first means a grab result
        // left from earlier arrives as null, which the observer ignores.
        packetViewModel.grabPacketLiveData.value = null
        packetViewModel.grabPacketLiveData.observe(this) {
            if (it != null) {
                // A grab result only shows the save button while the landscape layout is visible;
                // otherwise the button is hidden.
                if (landLayout.visibility == View.VISIBLE) {
                    setLandSaveButton()
                } else {
                    landSaveQrcode.visibility = View.GONE
                }
            }
        }
        landPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this)
                super.onPageSelected(position)
                this@RedPacketListDialogFragment.position = position
                landIndicator.setTarget(position)
                // The save button depends on the packet of the selected page, so it is
                // re-evaluated on every page change.
                setLandSaveButton()
                NBSActionInstrumentation.onPageSelectedExit()
            }
        }.also { landPageCallback = it })
        landSaveQrcode.setOnThrottledClickListener { saveQrCode() }
        // Removes the current page through the same remove path the adapter uses.
        landClosePacket.setOnThrottledClickListener { remove(position) }
    }

    private fun setLandLayoutHeight() {
        // Caps the height at 375dp. If 375dp is 1125 pixels and the shorter screen side is 1080,
        // the height is 1080; with a shorter side of 1440 it is 1125.
        val min = min(DisplayHelper.getScreenHeight(requireContext()),
            DisplayHelper.getScreenWidth(requireContext()))
        if (min >= DisplayHelper.dp2px(requireContext(), 375)) {
            landLayout.layoutParams.height = DisplayHelper.dp2px(requireContext(), 375)
        } else {
            landLayout.layoutParams.height = min
        }
    }

    private fun setLandSaveButton() {
        val validGrab = getValidGrab(position)
        val invalidChildOrder = getValidReceive(position)
        // Shown only when the current packet has a grab response and no detail response. Both
        // lookups return null for an out-of-range position, so the button is then hidden.
        if (validGrab != null && invalidChildOrder == null) {
            landSaveQrcode.visibility = View.VISIBLE
        } else {
            landSaveQrcode.visibility = View.GONE
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        portraitPageCallback?.let { portraitPager.unregisterOnPageChangeCallback(it) }
        landPageCallback?.let { landPager.unregisterOnPageChangeCallback(it) }
        packetViewModel.packetListLiveData.removeObservers(this)
        packetViewModel.grabPacketLiveData.removeObservers(this)
        // Passes a null root so initView reuses the views it already bound and only runs the setup
        // for the new orientation.
        initView(null, newConfig)
    }

    override fun onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(javaClass.name, isVisible)
        super.onPause()
    }

    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(javaClass.name,
            "com.sellelor.interaction.ui.dialog.redpacket.RedPacketListDialogFragment")
        super.onResume()
        NBSFragmentSession.fragmentSessionResumeEnd(javaClass.name,
            "com.sellelor.interaction.ui.dialog.redpacket.RedPacketListDialogFragment")
    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(javaClass.name,
            "com.sellelor.interaction.ui.dialog.redpacket.RedPacketListDialogFragment")
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(javaClass.name,
            "com.sellelor.interaction.ui.dialog.redpacket.RedPacketListDialogFragment")
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, javaClass.name)
        super.setUserVisibleHint(isVisibleToUser)
    }

    /**
     * Width in pixels of the current display metrics, which follow the orientation; used for the
     * page padding.
     */
    private fun getScreenWidth(): Int {
        val metric = requireContext().resources.displayMetrics
        return metric.widthPixels
    }

    private fun getValidGrab(position: Int): GrabPacketRsp? {
        val packet = packetViewModel.packetListLiveData.value?.run {
            // Treats the position as out of range when the list is shorter than position + 1. For
            // example, with 2 packets, position 2 yields null.
            if (isNullOrEmpty() || size < position + 1) {
                null
            } else {
                get(position)
            }
        }
        return if (packet == null) {
            null
        } else {
            // Grab responses are keyed by the packet's orderNo; the result is null when the map
            // has not been loaded or has no entry for that order.
            val grabMap = packetViewModel.packetGrabMapLiveData.value
            grabMap?.get(packet.orderNo)
        }
    }

    private fun getValidReceive(position: Int): PacketDetailRsp? {
        val packet = packetViewModel.packetListLiveData.value?.run {
            if (isNullOrEmpty() || size < position + 1) {
                null
            } else {
                get(position)
            }
        }
        return if (packet == null) {
            null
        } else {
            // Same lookup as getValidGrab, but in the map of detail responses.
            val receiveMap = packetViewModel.packetDetailMapLiveData.value
            receiveMap?.get(packet.orderNo)
        }
    }

    private fun saveQrCode() {
        val packet = getValidGrab(position)
        var orders = packet?.childOrders
        if (!orders.isNullOrEmpty()) {
            val validChildOrder = getValidChildOrder(orders)
            validChildOrder?.run {
                val qrCodeUrl = validChildOrder.qrCodeUrl
                // A null qrCodeUrl becomes an empty string, which the overload rejects. getQrFile
                // still runs first and creates the images directory if it is missing.
                saveQrCode(qrCodeUrl ?: "", getQrFile())
            }
        }
    }

    private fun getQrFile(): File {
        var file: File? = null
        // A name taken from the current time in milliseconds gives each save a new file.
        val fileName = "${System.currentTimeMillis()}.jpg"
        val dir = File(RedPacketActivity.getRedPacketFile(), "images")
        // mkdirs is true only when it creates the directory, and isDirectory covers one that
        // already exists. If both are false, file stays null and the !! below throws
        // NullPointerException.
        if (dir.mkdirs() || dir.isDirectory) {
            file = File(dir, fileName)
        }
        return file!!
    }

    private fun saveQrCode(url: String, target: File) {
        // Only URLs starting with "http" are encoded, which also admits https.
        if (url.isNotEmpty() && url.startsWith("http")) {
            try {
                val size = requireContext().dp2px(88)
                // Renders an 88dp square bitmap; if it comes back null, nothing is compressed and
                // the file is left empty.
                val bitmap = QRCodeUtil.createQRCodeBitmap(url, size, requireContext().dp2px(88))
                FileOutputStream(target).use { os ->
                    bitmap?.compress(Bitmap.CompressFormat.JPEG, 100, os)
                    os.flush()
                }
                notifyAlbum(target)
                Toasts.toast(this, R.string.qrcode_saved)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    @Throws(FileNotFoundException::class)
    private fun notifyAlbum(file: File) {
        // Also inserts a copy into the MediaStore images collection, using the file name as the
        // title.
        MediaStore.Images.Media.insertImage(requireContext().contentResolver, file.absolutePath, file.name, null)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On KitKat and later the file itself is scanned, and the URI from the scan is
            // rebroadcast as a scan request.
            val appContext = requireContext().applicationContext
            MediaScannerConnection.scanFile(appContext, arrayOf(file.absolutePath),
                null
            ) { _, uri ->
                val mediaScanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                mediaScanIntent.data = uri
                appContext.sendBroadcast(mediaScanIntent)
            }
        } else {
            val relationDir = file.parent
            // This local file shadows the parameter and refers to the parent directory, whose URI
            // goes into the MEDIA_MOUNTED broadcast.
            val file = File(relationDir)
            requireContext().sendBroadcast(Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(file.absoluteFile)))
        }
    }

    /**
     * itemCount is read after removeFragment, so it is the new count. With 3 pages, removing 2
     * leaves 2, so page 1 is selected; removing 1 selects the page that slid into index 1;
     * removing 0 selects 0.
     */
    override fun remove(position: Int) {
        portraitPager.adapter?.run {
            (this as RedPacketListAdapter).removeFragment(position)
            // When the last page is removed, no page is selected; the list check below then
            // dismisses the dialog.
            if (itemCount == 0) {
                return@run
            }
            if (position == itemCount) {
                portraitPager.setCurrentItem(itemCount - 1, false)
            } else if (position == 0) {
                portraitPager.setCurrentItem(0, false)
            } else {
                portraitPager.setCurrentItem(position, false)
            }
        }
        landPager.adapter?.run {
            (this as RedPacketListAdapter).removeFragment(position)
            if (itemCount == 0) {
                return@run
            }
            if (position == itemCount) {
                landPager.setCurrentItem(itemCount - 1, false)
            } else if (position == 0) {
                landPager.setCurrentItem(0, false)
            } else {
                landPager.setCurrentItem(position, false)
            }
        }
        // A null or empty list dismisses the dialog without removing anything from it.
        packetViewModel.packetListLiveData.value?.run {
            if (isNullOrEmpty()) {
                dismiss()
                return
            }
            // Mutates the held list in place, so it stays aligned with the adapter without a new
            // value being posted to observers.
            packetViewModel.packetListLiveData.value?.removeAt(position)
        } ?: dismiss()
    }

    /**
     * Adapter callback with the new page count. Both indicators are updated, whichever layout is
     * visible, and a count of zero closes the dialog.
     */
    override fun total(total: Int) {
        portraitIndicator.setTotal(total)
        landIndicator.setTotal(total)
        if (total == 0) {
            dismiss()
        }
    }

    /**
     * Keeps only the child orders whose receiverTempId matches the current user's tempUserId and
     * returns the first match, or null when none match. If userInfo is null, the comparison is
     * against null.
     */
    private fun getValidChildOrder(list: List<PacketOrder>): PacketOrder? {
        val orders = ArrayList<PacketOrder>()
        list.forEach {
            if (it.receiverTempId == RealInteraction.userInfo?.tempUserId) {
                orders.add(it)
            }
        }
        if (orders.isEmpty()) {
            return null
        } else {
            if (orders.size == 1) {
                return orders[0]
            }
        }
        return orders.firstOrNull()
    }
}
