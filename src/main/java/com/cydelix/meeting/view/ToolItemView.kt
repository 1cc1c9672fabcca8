/*
 * Displays one tool entry as an icon, a label and a tip marker, all filled in from the ToolModel
 * passed to updateModel.
 */
package com.cydelix.meeting.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.cydelix.meeting.dialog.ToolModel
import com.cydelix.tangmeeting.R

class ToolItemView : ConstraintLayout {
    /**
     * Holds the last model given to updateModel; it stays null until the first call.
     */
    private var currentModel : ToolModel? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.gnet_layout_tool_item_view, this)

        currentModel?.apply {
            findViewById<ImageView>(R.id.tool_item_img).setImageResource(this.img)
            findViewById<TextView>(R.id.tool_item_txt).text = this.txt
            findViewById<ImageView>(R.id.tool_item_tip).visibility = if (this.showTip) View.VISIBLE else View.INVISIBLE
        }
    }

    /**
     * Each call replaces the stored model and rewrites all three child views, so calling it again
     * refreshes the same item in place.
     */
    fun updateModel(model : ToolModel) {
        currentModel = model
        model?.apply {
            findViewById<ImageView>(R.id.tool_item_img).setImageResource(currentModel!!.img)
            findViewById<TextView>(R.id.tool_item_txt).text = currentModel!!.txt
            // A hidden tip uses INVISIBLE rather than GONE, so it keeps its space and the label
            // does not shift.
            findViewById<ImageView>(R.id.tool_item_tip).visibility = if (currentModel!!.showTip) View.VISIBLE else View.INVISIBLE
        }

    }
}
