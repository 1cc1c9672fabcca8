/*
 * Shows a bottom popup that lists user menu entries in sections, and builds each section as its
 * own vertical block. The constructor fixes the section lists. onCreate sizes the card to the
 * screen, then passes every entry to the current UserMenuAdapter to build its view and appends the
 * results to the menu container. Tapping an entry reports it, with its section and in-section
 * index, through MenuChoseCallback and then dismisses the popup. Tapping cancel or the surrounding
 * container, or a configuration change while shown, only dismisses.
 */
package com.cydelix.user.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.sellelor.common.popup.core.BottomPopupView
import com.sellelor.common.utils.helper.DisplayHelper
import com.sellelor.skin.SkinManager
import com.cydelix.tangmeeting.R

@SuppressLint("ViewConstructor")
class UserMenuDialog @JvmOverloads constructor(
    context: Context,
    private val menuSectionArray: List<List<UserMenu>>,
    val targetUserId: Long = 0
) : BottomPopupView(context) {
    /**
     * It is read at click time, so it can be assigned any time before the user taps an entry;
     * while it is null, a tap only dismisses.
     */
    @set:JvmName("menuChoseCallbackValue")
    var menuChoseCallback: MenuChoseCallback? = null

    fun setMenuChoseCallback(callBack: MenuChoseCallback?) {
        menuChoseCallback = callBack
    }
    /**
     * It starts as the built-in adapter; if it is null when onCreate runs, no entries are built.
     */
    var menuAdapter: UserMenuAdapter? = DefaultUserMenuAdapter()
    override fun getImplLayoutId(): Int {
        return R.layout.gnet_dialog_user_operation
    }

    override fun onCreate() {
        super.onCreate()
        val resources = context.resources
        // The card width is a screen dimension minus 16 dp on each side: landscape takes the
        // height and portrait the width. For example, 1080 px at density 3 gives 1080 - 96 = 984
        // px.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            findViewById<View>(R.id.gnet_user_menu_container).let {
                it.layoutParams.width = DisplayHelper.getScreenHeight(context) - DisplayHelper.dpToPx(16 * 2)
            }
        } else {
            findViewById<View>(R.id.gnet_user_menu_container).let {
                it.layoutParams.width = DisplayHelper.getScreenWidth(context) - DisplayHelper.dpToPx(16 * 2)
            }
        }

        // Entries are built here, so an adapter passed to setAdapter before the popup shows is the
        // one used.
        menuAdapter?.run { refreshUI(this) }

        findViewById<View>(R.id.user_cancel_btn).setOnClickListener {
            dismiss()
        }
        findViewById<View>(R.id.gnet_user_menu_container).setOnClickListener {
            dismiss()
        }
    }

    /**
     * Stores the adapter, and rebuilds entries right away only while the popup is showing;
     * otherwise onCreate uses it later.
     */
    fun setAdapter(userMenuAdapter: UserMenuAdapter) {
        menuAdapter = userMenuAdapter
        if (isShow) {
            findViewById<LinearLayout>(R.id.user_menu_container).removeAllViews()
            refreshUI(userMenuAdapter)
        }
    }

    private fun refreshUI(menuAdapter: UserMenuAdapter) {
        menuSectionArray.forEachIndexed { sectionIndex, section ->
            val sectionLayout = LayoutInflater.from(context).inflate(R.layout.gnet_dialog_user_section,findViewById(R.id.user_menu_container),false) as LinearLayout
            sectionLayout.dividerDrawable = SkinManager.getDrawable(context,R.drawable.gnet_recycler_list_divider)
            val sectionSize = section.size
            section.forEachIndexed { position, menu ->
                val itemView = menuAdapter.convertMenu(sectionLayout, menu, sectionIndex, position)
                // Chooses the background by position so that section corners line up: a lone entry
                // gets the single selector, while a three-entry section gets top, middle and
                // bottom for positions 0, 1 and 2.
                if (sectionSize == 1) {
                    itemView.setBackgroundResource(R.drawable.gnet_bottom_list_selector)
                } else {
                    if (position == 0) {
                        itemView.setBackgroundResource(R.drawable.gnet_bottom_list_selector_top)
                    } else if (position == sectionSize - 1) {
                        itemView.setBackgroundResource(R.drawable.gnet_bottom_list_selector_bottom)
                    } else {
                        itemView.setBackgroundResource(R.drawable.gnet_bottom_list_selector_middle)
                    }
                }
                // Each listener captures its own section index and position, so the callback
                // receives the indexes the entry had when it was built.
                itemView.setOnClickListener {
                    menuChoseCallback?.onMenuChose(menu,sectionIndex,position)
                    dismiss()
                }
                sectionLayout.addView(itemView)
            }
            findViewById<LinearLayout>(R.id.user_menu_container).addView(sectionLayout)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        if (isShow) {
            dismiss()
        }
    }

    interface MenuChoseCallback {
        fun onMenuChose(menu: UserMenu, parentPosition: Int, childPosition: Int)
    }

    class DefaultUserMenuAdapter : UserMenuAdapter {
        /**
         * Inflates one row without attaching it, because refreshUI adds it to the section itself.
         * The icon is hidden when menu.icon is null, and the title keeps the layout's colour
         * unless textColor is set.
         */
        override fun convertMenu(parent: ViewGroup, menu: UserMenu, parentIndex: Int, childIndex: Int): View {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.gnet_dialog_user_menu_item, parent, false)
            val ivIcon = view.findViewById<ImageView>(R.id.item_icon)
            val tvTitle = view.findViewById<TextView>(R.id.item_title)

            menu.icon?.let { ivIcon.setImageResource(it) }
            ivIcon.visibility = if (menu.icon == null) View.GONE else View.VISIBLE
            tvTitle.text = menu.title

            menu.textColor?.let { tvTitle.setTextColor(parent.context.resources.getColor(it)) }

            return view
        }
    }
}
