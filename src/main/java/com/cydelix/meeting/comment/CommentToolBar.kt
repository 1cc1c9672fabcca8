/*
 * Implements a comment toolbar: a horizontal layout that inflates buttons for pen, shape, laser,
 * eraser, colour and comment, and forwards each tap to one ToolClickListener. The two-argument
 * constructor does the inflation and click wiring, and later calls look the same child views up by
 * id. updateCommentToolBar redraws the bar for one CommentToolBean: it sets the colour swatch and
 * shows the active tool's icon in blue and the others in black. For the tools that are not active,
 * the icons come from penType and patternType, so callers should set those before calling it.
 */
package com.cydelix.meeting.comment

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.sellelor.common.utils.ResUtils
import com.sellelor.common.widget.layout.ShadowLayout
import com.sellelor.common.widget.view.CircleColorButton
import com.cydelix.meeting.comment.bean.CommentToolBean
import com.cydelix.meeting.comment.bean.CommentToolType
import com.cydelix.meeting.comment.bean.CommetColorType
import com.cydelix.tangmeeting.R

/**
 * Each getter and update method calls findViewById again instead of caching views, so each one
 * relies on the layout having been inflated.
 */
class CommentToolBar : LinearLayout {
    /**
     * When this is null, taps are dropped because every click handler calls it with ?. and no
     * fallback.
     */
    var toolClickListener: ToolClickListener? = null

    /**
     * This key into the pen icon maps is used only when the active tool is not a pen. Nothing in
     * this class assigns it, so callers must keep it in step with the last pen they chose.
     */
    var penType = "fountain-pen" //默认使用钢笔
    /**
     * This key into the shape icon maps is used for every update. If no map entry matches, the
     * shape icon keeps whatever image it had before.
     */
    var patternType = ""

    var laserType = ""

    var colorType = "ff261b" //默认颜色

    constructor(context: Context?) : super(context) {

    }

    /**
     * The inflation, the initial red swatch and all click wiring live here, so a bar built with
     * the one-argument constructor has no children for the getters to find.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        val layoutInflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        layoutInflater.inflate(R.layout.gnet_layout_comment_tool_bar, this)//初始化控件
        val colorButton = findViewById<CircleColorButton>(R.id.color_img)
        colorButton.setColor(ResUtils.getColor(context, R.color.gnet_paint_red))
        findViewById<RelativeLayout>(R.id.paint_layout).setOnClickListener {
            //铅笔点击
            toolClickListener?.onPaintButtonClick()
        }
        findViewById<RelativeLayout>(R.id.pattern_layout).setOnClickListener {
            //图形点击
            toolClickListener?.onPatternButtonClick()
        }
        findViewById<RelativeLayout>(R.id.laser_layout).setOnClickListener {
            //激光笔
            toolClickListener?.onLaserButtonClick()
        }
        findViewById<RelativeLayout>(R.id.eraser_layout).setOnClickListener {
            //橡皮擦
            toolClickListener?.onEraserButtonClick()
        }
        findViewById<RelativeLayout>(R.id.color_layout).setOnClickListener {
            //颜色
            toolClickListener?.onColorButtonClick()
        }

        // The comment button is a ShadowLayout rather than a RelativeLayout, unlike the tool
        // buttons.
        findViewById<ShadowLayout>(R.id.comment_btn).setOnClickListener {
            toolClickListener?.onCommentButtonClick()
        }
    }

    /**
     * This replaces any earlier listener and does the same as assigning toolClickListener.
     */
    fun setOnToolClickListener(toolClickListener: ToolClickListener) {
        this.toolClickListener = toolClickListener
    }

    // 画笔
    fun getPaintView(): View {
        return findViewById<RelativeLayout>(R.id.paint_layout)
    }

    // 图形
    fun getPatternView(): View {
        return findViewById<RelativeLayout>(R.id.pattern_layout)
    }

    // 激光笔
    fun getLaserView(): View {
        return findViewById<RelativeLayout>(R.id.laser_layout)
    }

    // 橡皮擦
    fun getEraserView(): View {
        return findViewById<RelativeLayout>(R.id.eraser_layout)
    }

    // 颜色
    fun getColorLayout(): View {
        return findViewById<RelativeLayout>(R.id.color_layout)
    }

    /**
     * The colour and the icons are updated independently. If backgroundColor is not a key in
     * colorMap, the swatch stays unchanged, but the icons are still redrawn.
     */
    fun updateCommentToolBar(toolBean: CommentToolBean) {
        val color = CommetColorType.colorMap[toolBean.backgroundColor]
        if (color != null) {
            val colorButton = findViewById<CircleColorButton>(R.id.color_img)
            colorButton.setColor(color)
        }
        // Tool types that match no branch change no icon. If a map lookup finds no entry, only
        // that one icon is left as it was.
        when (toolBean.elementLogicalType) {
            "fountain-pen", "mark-pen" -> {
                // 钢笔或荧光笔
                //橡皮擦
                findViewById<ImageView>(R.id.eraser_img).setImageResource(R.drawable.gnet_ic_commet_rubber_black)
                //激光笔
                findViewById<ImageView>(R.id.laser_img).setImageResource(R.drawable.gnet_ic_commet_laser_black)
                //图形
                CommentToolType.patternBlackMap[patternType]?.let {
                    findViewById<ImageView>(R.id.pattern_img).setImageResource(it)
                }
                //钢笔
                CommentToolType.penBlueMap[toolBean.elementLogicalType]?.let {
                    // In the pen branch, the blue pen icon is looked up by the element's own type,
                    // not by penType. For example, "mark-pen" takes its icon from
                    // penBlueMap["mark-pen"], whatever penType holds.
                    findViewById<ImageView>(R.id.paint_img).setImageResource(it)
                }
            }
            "line", "single-arrow", "double-arrow",
            "triangle-hollow", "triangle-solid", "triangle-opacity",
            "circle-hollow", "circle-solid", "circle-opacity",
            "rectangle-hollow", "rectangle-solid", "rectangle-opacity", "" -> {
                //橡皮擦
                findViewById<ImageView>(R.id.eraser_img).setImageResource(R.drawable.gnet_ic_commet_rubber_black)
                //激光笔
                findViewById<ImageView>(R.id.laser_img).setImageResource(R.drawable.gnet_ic_commet_laser_black)
                //图形
                CommentToolType.patternBlueMap[patternType]?.let {
                    // In the shape branch, the shape icon turns blue but is still keyed by
                    // patternType, not by the element's type. So a stale patternType shows the
                    // wrong shape highlighted.
                    findViewById<ImageView>(R.id.pattern_img).setImageResource(it)
                }
                //钢笔
                CommentToolType.penBlackMap[penType]?.let {
                    findViewById<ImageView>(R.id.paint_img).setImageResource(it)
                }
            }
            "eraser" -> {
                //橡皮擦
                findViewById<ImageView>(R.id.eraser_img).setImageResource(R.drawable.gnet_ic_commet_rubber_blue)
                //激光笔
                findViewById<ImageView>(R.id.laser_img).setImageResource(R.drawable.gnet_ic_commet_laser_black)
                //图形
                CommentToolType.patternBlackMap[patternType]?.let {
                    // In the eraser branch, for example, the bean type "eraser" gives a blue
                    // rubber, a black laser, the shape from patternBlackMap[patternType] and the
                    // pen from penBlackMap[penType].
                    findViewById<ImageView>(R.id.pattern_img).setImageResource(it)
                }
                //钢笔
                CommentToolType.penBlackMap[penType]?.let {
                    findViewById<ImageView>(R.id.paint_img).setImageResource(it)
                }
            }
            "laser-pen", "laser-arrow" -> {
                //橡皮擦
                findViewById<ImageView>(R.id.eraser_img).setImageResource(R.drawable.gnet_ic_commet_rubber_black)
                //激光笔
                findViewById<ImageView>(R.id.laser_img).setImageResource(R.drawable.gnet_ic_comment_laser_blue)
                //图形
                CommentToolType.patternBlackMap[patternType]?.let {
                    findViewById<ImageView>(R.id.pattern_img).setImageResource(it)
                }
                //钢笔
                CommentToolType.penBlackMap[penType]?.let {
                    // Both laser types share one blue laser icon, so the bar cannot tell laser-pen
                    // from laser-arrow.
                    findViewById<ImageView>(R.id.paint_img).setImageResource(it)
                }
            }
        }
    }

    /**
     * There is one callback per button, each with no arguments. Implementers must track for
     * themselves which tool is active.
     */
    interface ToolClickListener {
        fun onPaintButtonClick()
        fun onPatternButtonClick()
        fun onLaserButtonClick()
        fun onEraserButtonClick()
        fun onColorButtonClick()
        fun onCommentButtonClick()
    }
}
