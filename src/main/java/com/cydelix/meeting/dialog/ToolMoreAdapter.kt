/*
 * Binds ToolModel entries to recycled grid items showing icon, label, tip badge, message count and
 * beta tag. Callers load entries with setModelList, set the column count with setColumnsNum and
 * the beta handler with setBetaClick, and getView reads all three later. Items shrink when the
 * parent is narrower than fixed dp widths chosen by orientation and column count.
 */
package com.cydelix.meeting.dialog

import android.content.Context
import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.sellelor.common.utils.helper.DisplayHelper
import com.cydelix.tangmeeting.R

class ToolMoreAdapter(private val mContext: Context) : BaseAdapter() {

    /**
     * Only 6 changes sizing, and only in landscape; other values, including the default 0, use the
     * narrower widths.
     */
    private var columnsNum = 0
    private val modelList = mutableListOf<ToolModel>()
    /**
     * Gets the row's model when its beta tag is tapped; null ignores taps.
     */
    var click: ((toolModel: ToolModel) -> Unit)?=null
    private var mInflater: LayoutInflater =
        mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    /**
     * Copies the entries, so later edits to the passed list are ignored.
     */
    fun setModelList(list: List<ToolModel>) {
        modelList.clear()
        modelList.addAll(list)
        notifyDataSetChanged()
    }

    fun setColumnsNum(columnsNum: Int) {
        this.columnsNum = columnsNum
    }

    override fun getCount(): Int {
        return modelList.size
    }

    override fun getItem(position: Int): Any {
        return modelList[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View
        val holder: HostMoreAdapter.GridHolder
        // The holder cached in the view tag is reused on recycling, so each field below is reset
        // on every bind or an earlier row's state would remain.
        if (null == convertView) {
            view = mInflater.inflate(R.layout.gnet_layout_item_tool_more, parent, false)
            holder = HostMoreAdapter.GridHolder()
            holder.image = view.findViewById(R.id.item_tool_img)
            holder.txt = view.findViewById(R.id.item_tool_text)
            holder.tip = view.findViewById(R.id.item_tool_tip)
            holder.msg = view.findViewById(R.id.item_tool_msg_count)
            holder.beta = view.findViewById<View>(R.id.item_tool_beta) as CardView
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as HostMoreAdapter.GridHolder
        }
        val toolModel = modelList[position]
        holder.image?.setImageResource(toolModel.img)
        holder.txt?.text = toolModel.txt

        if (toolModel.showTip) {
            holder.tip?.visibility = View.VISIBLE

            // Both branches set size and anchor, so a recycled item switching type is fully
            // redone; the dot pins to item_tool_layout's top-end, the icon to the parent's (id 0),
            // and the set applies only to a ConstraintLayout root.
            val set = ConstraintSet()
            // At density 2.0 this is 32px, so the dot is 16px square.
            val tipSize = DisplayHelper.dp2px(view.context, 16)

            // tool types 14 and 16 show a small dot instead of the tip icon
            if (toolModel.type == 14 || toolModel.type == 16) {
                set.constrainWidth(R.id.item_tool_tip, tipSize / 2)
                set.constrainHeight(R.id.item_tool_tip, tipSize / 2)
                set.connect(R.id.item_tool_tip, ConstraintSet.TOP, R.id.item_tool_layout, ConstraintSet.TOP)
                set.connect(R.id.item_tool_tip, ConstraintSet.END, R.id.item_tool_layout, ConstraintSet.END)

                if (view is ConstraintLayout) {
                    set.applyTo(view)
                }
                holder.tip?.setImageResource(R.drawable.gnet_dot_new_message_no_border)
            } else {
                set.constrainWidth(R.id.item_tool_tip, tipSize)
                set.constrainHeight(R.id.item_tool_tip, tipSize)
                set.connect(R.id.item_tool_tip, ConstraintSet.TOP, 0, ConstraintSet.TOP)
                set.connect(R.id.item_tool_tip, ConstraintSet.END, 0, ConstraintSet.END)

                if (view is ConstraintLayout) {
                    set.applyTo(view)
                }
                holder.tip?.setImageResource(R.drawable.gnet_ic_tip)
            }
        } else {
            holder.tip?.visibility = View.GONE
        }


        holder.beta?.visibility = if (toolModel.showBeta) View.VISIBLE else View.GONE
        // Replaced on every bind, so a recycled item reports its current row.
        holder.beta?.setOnClickListener {
            click?.invoke(toolModel)
        }

        // A nonzero count replaces the tip badge, with 150 shown as 99+.
        if (toolModel.msgCount != 0L) {
            holder.tip?.visibility = View.GONE
            holder.msg?.visibility = View.VISIBLE
            holder.msg?.text = if (toolModel.msgCount > 99) "99+" else "${toolModel.msgCount}"
        } else {
            holder.msg?.visibility = View.GONE
        }

        // Scaling needs the parent's measured width, so it is skipped without a parent.
        if (parent != null) {
            val container = view.findViewById<ConstraintLayout>(R.id.item_tool_layout)
            container?.scaleX = getItemScale(parent)
            container?.scaleY = getItemScale(parent)
            container?.pivotX = DisplayHelper.dp2px(parent.context, 105).toFloat()
        }
        return view
    }

    private fun isLandScape(context: Context): Boolean {
        val configuration = context.resources.configuration
        val mOrientation = configuration.orientation
        return mOrientation == Configuration.ORIENTATION_LANDSCAPE
    }

    private fun isWidthEnough(parent: ViewGroup): Boolean {
        return parent.measuredWidth >= getItemWholeWidth(parent.context)
    }

    /**
     * Width the items need: landscape 680dp with six columns else 575dp, portrait 335dp.
     */
    private fun getItemWholeWidth(context: Context): Int {
        return if (isLandScape(context)) {
            if (columnsNum == 6) DisplayHelper.dp2px(context, 680) else DisplayHelper.dp2px(
                context,
                575
            )
        } else {
            DisplayHelper.dp2px(context, 335)
        }
    }

    /**
     * Spacing within that width, kept unscaled: 50dp, 40dp or 30dp for the same cases.
     */
    private fun getSpaceWholeWidth(context: Context): Int {
        return if (isLandScape(context)) {
            if (columnsNum == 6) DisplayHelper.dp2px(context, 50) else DisplayHelper.dp2px(
                context,
                40
            )
        } else {
            DisplayHelper.dp2px(context, 30)
        }
    }

    /**
     * In portrait at density 1, a 275px parent gives (275-30)/(335-30) = 245/305 ≈ 0.80; 335px or
     * wider keeps 1.0.
     */
    private fun getItemScale(parent: ViewGroup): Float {
        return if (isWidthEnough(parent)) {
            1.0f
        } else {
            (parent.measuredWidth.toFloat() - getSpaceWholeWidth(parent.context)) / (getItemWholeWidth(
                parent.context
            ).toFloat() - getSpaceWholeWidth(parent.context))
        }
    }

    /**
     * Returns the internal list itself, not a copy.
     */
    fun getDataList(): List<ToolModel> {
        return modelList
    }

    fun setBetaClick(click: (toolModel: ToolModel) -> Unit) {
        this.click = click
    }
}
