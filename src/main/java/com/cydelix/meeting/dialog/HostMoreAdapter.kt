/*
 * Feeds a list of ToolModel items into an AdapterView, inflating one tool item layout per row and
 * reusing rows through a GridHolder stored in the view tag. setModelList swaps in the list and
 * triggers a refresh, and getData hands back that same list instance.
 */
package com.cydelix.meeting.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.cydelix.tangmeeting.R

class HostMoreAdapter(private val mContext: Context) : BaseAdapter() {

    /**
     * Created in setModelList, so that call must come before any row is built; the initial empty
     * list keeps getCount at 0 until then.
     */
    private lateinit var mInflater: LayoutInflater
    private var modelList: MutableList<ToolModel> = ArrayList()

    fun setModelList(mutableList: MutableList<ToolModel>) {
        mInflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        modelList = mutableList
        notifyDataSetChanged()
    }

    class GridHolder {
        var image: ImageView? = null
        var txt: TextView? = null
        var tip: ImageView? = null
        var msg: TextView? = null
        var beta: CardView? = null

    }

    override fun getCount(): Int {
        return modelList.size
    }

    override fun getItem(position: Int): ToolModel? {
        return modelList[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Views are looked up only when a row is first inflated; recycled rows reuse the cached
     * references.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View
        var viewHolder: GridHolder
        if (convertView == null) {
            viewHolder = GridHolder()
            view = mInflater.inflate(R.layout.gnet_layout_tool_item_view, parent, false)
            viewHolder.image = view.findViewById<View>(R.id.tool_item_img) as ImageView
            viewHolder.txt = view.findViewById<View>(R.id.tool_item_txt) as TextView
            viewHolder.tip = view.findViewById<View>(R.id.tool_item_tip) as ImageView
            viewHolder.msg = view.findViewById<View>(R.id.item_tool_msg_count) as TextView
            view.tag = viewHolder
        } else {
            view = convertView
            viewHolder = view.tag as GridHolder
        }
        val model = modelList[position]
        model.let {
            viewHolder.image?.setImageResource(model.img)
            viewHolder.txt?.text = model.txt
            // Type 15 rows show a count badge: it is hidden at 0, shows the number itself up to
            // 99, and shows 99+ above that, so 150 displays 99+.
            if (model.type == 15) {
                viewHolder.msg?.visibility = if (model.msgCount > 0) View.VISIBLE else View.GONE
                if (model.msgCount > 99) {
                    viewHolder.msg?.text = "99+"
                } else {
                    viewHolder.msg?.text = model.msgCount.toString() + ""
                }
                viewHolder.tip?.visibility = View.GONE
            }
            // Runs for every type, so the tip's final visibility always follows showTip.
            viewHolder.tip?.visibility = if (model.showTip) View.VISIBLE else View.GONE
        }
        return view
    }

    fun getData(): MutableList<ToolModel> {
        return modelList
    }
}
