/*
 * Shows the virtual-background picker for the beauty feature: a switch that shows or hides a
 * horizontal row of solid colours, and a horizontal list of background tiles. The fragment only
 * renders and forwards input; every choice goes to BeautyViewModel, and the UI changes only when
 * that view model's LiveData emits. The background list uses one adapter with four delegates, each
 * chosen by the item's type field. Picking a custom image leaves through a gallery intent and
 * comes back through onActivityResult, which hands the returned Uri to the view model.
 */
package com.cydelix.beauty.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.MediaStore
import android.view.View
import android.widget.CheckedTextView
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sellelor.common.base.BaseMvmFragment
import com.sellelor.common.mvvm.annotation.BindViewModel
import com.sellelor.common.popup.GNetPopup
import com.sellelor.common.popup.enums.PopupAnimation
import com.sellelor.imageloader.ImageLoader
import com.cydelix.beauty.bean.BeautyBackgroundUIData
import com.cydelix.beauty.bean.BeautyColorSelect
import com.cydelix.beauty.vm.BeautyViewModel
import com.cydelix.components.QsToast
import com.cydelix.tangmeeting.R
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder

class BeautyBackgroundFragment : BaseMvmFragment() {

    companion object {

        /**
         * Request code sent with the gallery pick intent; onActivityResult accepts a result only
         * when it carries this same code.
         */
        const val REQUEST_CUSTOM_VIRTUAL_BG = 0x03E9
    }

    @BindViewModel
    lateinit var backgroundViewModel: BeautyViewModel

    /**
     * These lookups go through view!!, so they must be touched only while the fragment's view
     * exists; each use looks in the current view.
     */
    private val mCheckTextView get() = view!!.findViewById<CheckedTextView>(R.id.check)

    private val mColorRecyclerView get() = view!!.findViewById<RecyclerView>(R.id.recycler_color)
    private val mBackgroundRecyclerView get() = view!!.findViewById<RecyclerView>(R.id.recycler_background)

    /**
     * Filled from the host activity in initView; the adapters, image loads, popups and toasts all
     * use it as their context.
     */
    var mContext: Context? = null

    /**
     * Both adapters are built when their list first emits for a view; a recycler without an
     * adapter is how the observers tell first build from refresh.
     */
    private var backgroundAdapter: MultiItemTypeAdapter<BeautyBackgroundUIData>? = null

    private var colorAdapter: CommonAdapter<BeautyColorSelect>? = null

    override fun getLayoutId(): Int {
        return R.layout.gnet_layout_beauty_background
    }

    override fun initView() {
        super.initView()
        this.mContext = activity

        // 默认隐藏纯色列表
        mCheckTextView.isChecked = false
        // INVISIBLE rather than GONE, so the colour row keeps its space in the layout while
        // hidden.
        mColorRecyclerView.visibility = View.INVISIBLE
    }

    override fun initListener() {
        super.initListener()
        // A CheckedTextView does not flip its own state when clicked, so this only asks the view
        // model to switch; the check mark changes later, in the colorEnableLiveData observer.
        mCheckTextView.setOnClickListener {
            if (mCheckTextView.isChecked) {
                backgroundViewModel.closeColor()
            } else {
                backgroundViewModel.openColor()
            }
        }

        // Single place where the switch state and the colour row visibility are set after
        // start-up, so the two always match the view model's value.
        backgroundViewModel.colorEnableLiveData.observe(viewLifecycleOwner, Observer {
            if (it) {
                mCheckTextView.isChecked = true
                mColorRecyclerView.visibility = View.VISIBLE
            } else {
                mCheckTextView.isChecked = false
                mColorRecyclerView.visibility = View.INVISIBLE
            }
        })
        // Shown only when the emitted value is true; both callbacks are empty, so either button
        // just closes the dialog.
        backgroundViewModel.colorTipLiveData.observe(viewLifecycleOwner, Observer {
            if (it) {
                GNetPopup.Builder(requireContext())
                        .hasStatusBar(false)
                        .dismissOnTouchOutside(false)
                        .dismissOnBackPressed(false)
                        .popupAnimation(PopupAnimation.NoAnimation)
                        .asConfirm(null,
                                getString(R.string.gnet_beauty_color_notice),
                                null,
                                getString(R.string.gnet_beauty_color_confirm),
                                {

                                },
                                {

                                },
                                true)
                        ?.show()
            }
        })
        // The first emission for a view builds the adapter around that list instance; later
        // emissions are not handed to the adapter, which is only told to redraw the list it was
        // built with.
        backgroundViewModel.colorListLiveData.observe(viewLifecycleOwner, Observer { colorList ->
            when {
                mColorRecyclerView.adapter == null -> {
                    val lm = LinearLayoutManager(mContext)
                    lm.orientation = LinearLayoutManager.HORIZONTAL
                    mColorRecyclerView.layoutManager = lm
                    this.colorAdapter = object : CommonAdapter<BeautyColorSelect>(mContext, R.layout.gnet_layout_beauty_background_color_item, colorList) {
                        override fun convert(holder: ViewHolder, item: BeautyColorSelect, position: Int) {
                            // Each cell paints its own colour and swaps its frame drawable by
                            // isSelected; a tap only reports the item, and the highlight moves
                            // when the list emits again.
                            holder.setBackgroundColor(R.id.tv_color, item.showColor)
                                    .setBackgroundRes(R.id.container, if (item.isSelected) R.drawable.gnet_virtual_color_select_s else R.drawable.gnet_virtual_color_select_n)
                                    .setOnClickListener(R.id.container) {
                                        backgroundViewModel.selectColor(item)
                                    }

                            // Items of type 0 also show the tool overlay: with showColor 0 they
                            // get the plain tool icon and no stroke, with any other colour value
                            // the alternate icon plus the stroke ring.
                            if (item.type == 0) {
                                holder.setVisible(R.id.tv_tool, true)

                                if (item.showColor == 0) {
                                    holder.setBackgroundRes(R.id.tv_tool, R.drawable.gnet_ic_beauty_color_tool_n)
                                    holder.setVisible(R.id.tv_color_stroke, false)
                                } else {
                                    holder.setBackgroundRes(R.id.tv_tool, R.drawable.gnet_ic_beauty_color_tool_s)
                                    holder.setVisible(R.id.tv_color_stroke, true)
                                }
                            } else {
                                holder.setVisible(R.id.tv_tool, false)
                                holder.setVisible(R.id.tv_color_stroke, false)
                            }
                        }
                    }
                    mColorRecyclerView.adapter = colorAdapter
                }
                else -> colorAdapter?.notifyDataSetChanged()
            }
        })

        // Same build-once-then-refresh pattern as the colour list, so new background data must
        // arrive in the same list instance to appear.
        backgroundViewModel.backgroundListLiveData.observe(viewLifecycleOwner, Observer { backgroundList ->
            when {
                mBackgroundRecyclerView.adapter == null -> {
                    val lm = LinearLayoutManager(mContext)
                    lm.orientation = LinearLayoutManager.HORIZONTAL
                    mBackgroundRecyclerView.layoutManager = lm
                    // Every item must match exactly one delegate below: type 0 none tile, 1 title,
                    // 2 or 4 image tile, 3 custom-add button.
                    this.backgroundAdapter = MultiItemTypeAdapter(mContext, backgroundList)
                    backgroundAdapter?.addItemViewDelegate(BackgroundNoneDelegate())
                    backgroundAdapter?.addItemViewDelegate(BackgroundTitleDelegate())
                    backgroundAdapter?.addItemViewDelegate(BackgroundBGDelegate())
                    backgroundAdapter?.addItemViewDelegate(BackgroundCustomDelegate())
                    mBackgroundRecyclerView.adapter = backgroundAdapter
                }
                else -> backgroundAdapter?.notifyDataSetChanged()
            }
        })
    }

    override fun initData() {
        super.initData()
        // Both lists are requested here; the observers above render them when the view model posts
        // them.
        backgroundViewModel.fetchColor()
        backgroundViewModel.fetchBackground()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results that are cancelled, carry another request code, or have no data Uri are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CUSTOM_VIRTUAL_BG) {
            data?.data?.let {
                backgroundViewModel.insertVirtualBG(it)
            }
        }
    }

    inner class BackgroundNoneDelegate : ItemViewDelegate<BeautyBackgroundUIData> {

        override fun getItemViewLayoutId(): Int {
            return R.layout.gnet_layout_beauty_item_none
        }

        override fun isForViewType(item: BeautyBackgroundUIData, position: Int): Boolean {
            return item.type == BeautyBackgroundUIData.TYPE_NONE
        }

        override fun convert(holder: ViewHolder, bean: BeautyBackgroundUIData, position: Int) {
            // The none tile only reflects selection and reports taps; the view model decides what
            // is selected.
            holder.setBackgroundRes(R.id.container, if (bean.isSelected) R.drawable.gnet_virtual_bg_select_s else R.drawable.gnet_virtual_bg_select_n)
            holder.setOnClickListener(R.id.container) {
                backgroundViewModel.selectVirtualBG(bean)
            }
        }
    }

    inner class BackgroundTitleDelegate : ItemViewDelegate<BeautyBackgroundUIData>{
        override fun getItemViewLayoutId(): Int {
            return R.layout.gnet_layout_beauty_item_title
        }

        override fun isForViewType(item: BeautyBackgroundUIData, position: Int): Boolean {
            return item.type == BeautyBackgroundUIData.TYPE_TITLE
        }

        override fun convert(holder: ViewHolder, bean: BeautyBackgroundUIData, position: Int) {
            // A null title is shown as an empty label.
            holder.setText(R.id.tv_title, bean.title ?: "")
        }

    }

    inner class BackgroundBGDelegate : ItemViewDelegate<BeautyBackgroundUIData>{
        override fun getItemViewLayoutId(): Int {
            return R.layout.gnet_layout_beauty_item_bg
        }

        override fun isForViewType(item: BeautyBackgroundUIData, position: Int): Boolean {
            // Types 2 and 4 share one layout; type 4 differs only in the labels shown further
            // down.
            return item.type == BeautyBackgroundUIData.TYPE_BG || item.type == BeautyBackgroundUIData.TYPE_BLUR
        }

        override fun convert(holder: ViewHolder, bean: BeautyBackgroundUIData, position: Int) {
            holder.setText(R.id.tv_title, bean.title ?: "")
            holder.setBackgroundRes(R.id.container, if (bean.isSelected) R.drawable.gnet_virtual_bg_select_s else R.drawable.gnet_virtual_bg_select_n)
            val image = holder.getView<ImageView>(R.id.image)

            // A non-null file wins over imgPath, so a tile with both loads the file; the
            // placeholder shows until the image arrives.
            if (bean.file != null) {
                ImageLoader.with(mContext)
                        .load(bean.file?.absolutePath)
                        .placeHolder(R.drawable.gnet_beauty_select_none_bg)
                        .centerCrop()
                        .into(image)
            } else {
                ImageLoader.with(mContext)
                        .load(bean.imgPath)
                        .placeHolder(R.drawable.gnet_beauty_select_none_bg)
                        .centerCrop()
                        .into(image)
            }

            // For type 4 the blur label replaces the title; for type 2 the title shows and the
            // blur label stays hidden.
            holder.setVisible(R.id.tv_blur, bean.type == BeautyBackgroundUIData.TYPE_BLUR)
            holder.setVisible(R.id.tv_title, bean.type != BeautyBackgroundUIData.TYPE_BLUR)

            // The delete button appears only on custom tiles that are in edit mode, which a long
            // press turns on.
            if (bean.isCustom && bean.isEdit) {
                holder.setVisible(R.id.tv_delete, true)
            } else {
                holder.setVisible(R.id.tv_delete, false)
            }

            // All three listeners are set on every bind, so a recycled holder always points at the
            // current bean.
            holder.setOnClickListener(R.id.container) {
                backgroundViewModel.selectVirtualBG(bean)
            }.setOnClickListener(R.id.tv_delete) {
                GNetPopup.Builder(requireContext())
                        .hasStatusBar(false)
                        .dismissOnTouchOutside(false)
                        .dismissOnBackPressed(false)
                        .popupAnimation(PopupAnimation.NoAnimation)
                        .asConfirm(null,
                                getString(R.string.gnet_beauty_background_delete_content),
                                getString(R.string.gnet_beauty_background_delete_cancel),
                                getString(R.string.gnet_beauty_background_delete_confirm),
                                {
                                    // Edit mode is cleared before the delete call, then a
                                    // confirmation toast is shown.
                                    backgroundViewModel.editVirtualBG(bean, false)
                                    backgroundViewModel.deleteVirtualBG(bean)
                                    QsToast.show(mContext, getString(R.string.gnet_beauty_background_delete_toast_confirm))
                                },
                                {
                                    // Cancel only leaves edit mode and keeps the background.
                                    backgroundViewModel.editVirtualBG(bean, false)
                                    QsToast.show(mContext, getString(R.string.gnet_beauty_background_delete_toast_cancel))
                                },
                                false)
                        ?.show()
            }.setOnLongClickListener(R.id.container) {
                // Returning true consumes the long press, so the tile's click listener does not
                // also fire and select the background.
                backgroundViewModel.editVirtualBG(bean, true)
                return@setOnLongClickListener true
            }
        }

    }

    inner class BackgroundCustomDelegate : ItemViewDelegate<BeautyBackgroundUIData> {
        override fun getItemViewLayoutId(): Int {
            return R.layout.gnet_layout_beauty_item_custom
        }

        override fun isForViewType(item: BeautyBackgroundUIData, position: Int): Boolean {
            // Type 3 is the add-custom tile; it has no selection state, only the pick action.
            return item.type == BeautyBackgroundUIData.TYPE_CUSTOM_ADD
        }

        override fun convert(holder: ViewHolder, bean: BeautyBackgroundUIData, position: Int) {
            holder.setOnClickListener(R.id.tv_custom) {
                // When checkPluginAvailable returns false the tap does nothing here; otherwise the
                // system picker opens on external images and its result returns to
                // onActivityResult under REQUEST_CUSTOM_VIRTUAL_BG.
                if (backgroundViewModel.checkPluginAvailable()) {
                    val intent = Intent()
                    intent.action = Intent.ACTION_PICK
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
                    startActivityForResult(intent, REQUEST_CUSTOM_VIRTUAL_BG)
                }
            }
        }
    }
}
