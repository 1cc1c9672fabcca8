/*
 * Builds one settings row from XML attributes: the constructor reads the label texts, colour and
 * show flags, then init inflates the row and applies them. The showSwitch attribute fixes the
 * row's mode once, at construction. With a switch, touches on the row feed the switch and report
 * through OnActionItemTouchListener; without one, taps report through OnActionItemClickListener.
 * Listeners are read when an event fires, so they can be set at any time after construction.
 */
package com.cydelix.tangmeeting.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cydelix.tangmeeting.R;

/*********************************************************
 * <p/>
 * <p/>
 * Description: 设置列表项
 **********************************************************/
public class ActionItem extends LinearLayout {

    /**
     * These are the values for setSwitchState, where any number other than SWITCH_ON closes the
     * switch.
     */
    public static final int SWITCH_ON = 0;
    public static final int SWITCH_OFF = 1;

    public TextView mLeftLabel, mRightLabel;
    public ImageView mArrow;
    public SwitchView mSwitchView;
    public View mTopLine;
    public View mBottomLine;
    public View newVersionDotView;
    public OnActionItemClickListener actionItemClickListener; // ListItem点击监听器
    public OnActionItemTouchListener actionItemTouchListener; // SwitchItem点击监听器
    public LinearLayout container;

    /**
     * The constructor overwrites these defaults from the attributes. TypedArray.getString returns
     * null for an absent label, so the empty-string defaults do not survive construction.
     */
    public String leftLabelText = "";
    public String rightLabelText = "";
    public int rightLabelColor;
    public boolean showArrow = false;
    public boolean showSwitch = false;
    public boolean showBottomLine = true;
    public boolean showTopLineMargin = false;

    public ActionItem(Context context) {
        this(context, null);
    }

    public ActionItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        // With the one-argument constructor attrs is null, so every read below falls back to its
        // default. The array is recycled right after because TypedArray instances are pooled and
        // must not be used once recycled.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.GnetActionItem);
        leftLabelText = array.getString(R.styleable.GnetActionItem_gnet_leftLabel);
        rightLabelText = array.getString(R.styleable.GnetActionItem_gnet_rightLabel);
        showArrow = array.getBoolean(R.styleable.GnetActionItem_gnet_showArrow, false);
        showSwitch = array.getBoolean(R.styleable.GnetActionItem_gnet_showSwitch, false);
        showBottomLine = array.getBoolean(R.styleable.GnetActionItem_gnet_showBottomLine, true);
        showTopLineMargin = array.getBoolean(R.styleable.GnetActionItem_gnet_showTopLineMargin, false);
        rightLabelColor = array.getColor(R.styleable.GnetActionItem_gnet_rightLabelColor, ContextCompat.getColor(context, R.color.gnet_fontGray));
        array.recycle();

        // init must come after the attribute reads, because it applies these fields to the
        // inflated views.
        init(context);
    }

    private void init(Context context) {
        // The layout is attached to this row, so the findViewById calls below search its children.
        LayoutInflater.from(context).inflate(R.layout.gnet_layout_action_item, this);

        mLeftLabel = (TextView) findViewById(R.id.action_item_left_label);
        mRightLabel = (TextView) findViewById(R.id.action_item_right_label);
        newVersionDotView = findViewById(R.id.id_new_version_dot_view);
        // The new-version dot starts hidden, and only setVersionVisibility shows it again.
        newVersionDotView.setVisibility(GONE);
        mArrow = (ImageView) findViewById(R.id.action_item_arrow);
        mSwitchView = (SwitchView) findViewById(R.id.action_item_switch);
        mTopLine = findViewById(R.id.action_item_top_line);
        mBottomLine = findViewById(R.id.action_item_bottom_line);
        container = (LinearLayout) findViewById(R.id.action_item_ctn);

        mLeftLabel.setText(leftLabelText);
        mRightLabel.setText(rightLabelText);
        mRightLabel.setTextColor(rightLabelColor);
        mArrow.setVisibility(showArrow ? VISIBLE : GONE);
        mSwitchView.setVisibility(showSwitch ? VISIBLE : GONE);
        mBottomLine.setVisibility(showBottomLine ? VISIBLE : GONE);

        // Without the arrow, the right label would end at the row's edge. It gets a right margin
        // of gnet_app_margin instead, and its other three margins are set to 0.
        if (!showArrow) {
            LayoutParams rightParams = (LayoutParams) mRightLabel.getLayoutParams();
            rightParams.setMargins(0, 0, (int) context.getResources().getDimension(R.dimen.gnet_app_margin), 0);

            mRightLabel.setLayoutParams(rightParams);
        }

        // Indents the top divider on the left by the same app margin and sets its other margins to
        // 0.
        if (showTopLineMargin) {
            int margin = (int) context.getResources().getDimension(R.dimen.gnet_app_margin);
            LayoutParams topLineParams = (LayoutParams) mTopLine.getLayoutParams();
            topLineParams.setMargins(margin, 0, 0, 0);
        }

        if (showSwitch) {
            // In switch mode the row consumes every touch, since returning true keeps the
            // gesture's later events coming. Only ACTION_UP is handed to the switch, and its
            // result is returned. No click listener is set in this mode, so onItemClicked never
            // fires.
            container.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        return mSwitchView.onTouchEvent(event);
                    }
                    return true;
                }
            });

            // toggleSwitch is called before the touch listener is told of the change. If no
            // listener has been set, the notice is simply skipped.
            mSwitchView.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
                @Override
                public void toggleToOn(View view) {
                    mSwitchView.toggleSwitch(true);
                    if (actionItemTouchListener != null)
                        actionItemTouchListener.onSwitchOn();
                }

                @Override
                public void toggleToOff(View view) {
                    mSwitchView.toggleSwitch(false);
                    if (actionItemTouchListener != null)
                        actionItemTouchListener.onSwitchOff();
                }
            });
        } else {
            // A tap on the container reports this whole ActionItem, not the inner container that
            // received it.
            container.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionItemClickListener != null)
                        actionItemClickListener.onItemClicked(ActionItem.this);
                }
            });
        }
    }

    /**
     * 设置右侧标签的内容
     *
     * @param text
     */
    public void setRightLabelText(String text) {
        // Keeps the field in step with the view. getRightLabelText reads the view, not the field,
        // so both give the same text after this call.
        this.rightLabelText = text;
        mRightLabel.setText(text);
    }

    public String getRightLabelText(){
        return mRightLabel.getText().toString();
    }

    /**
     * 设置右侧标签的内容颜色值
     */
    public void setRightLabelColor(int color) {
        // Only the view changes; the rightLabelColor field keeps the value read from XML.
        mRightLabel.setTextColor(color);
    }

    /**
     * 设置左侧标签的内容
     *
     * @param text
     */
    public void setLeftLabelText(String text) {
        this.leftLabelText = text;
        mLeftLabel.setText(this.leftLabelText);
    }

    /**
     * 设置Item点击监听器
     *
     * @param listener 监听器
     */
    public void setActionItemClickListener(OnActionItemClickListener listener) {
        this.actionItemClickListener = listener;
    }

    /**
     * 设置Item触摸事件监听器(Switch不会触发Click事件，需另行设置Touch事件处理Switch)
     *
     * @param listener
     */
    public void setActionItemTouchListener(OnActionItemTouchListener listener) {
        this.actionItemTouchListener = listener;
    }

    public void setSwitchState(int state) {
        // SWITCH_ON opens the switch, and every other number closes it: setSwitchState(5) acts the
        // same as SWITCH_OFF (1).
        if (state == SWITCH_ON) {
            mSwitchView.setOpened(true);
        } else {
            mSwitchView.setOpened(false);
        }

    }

    public void setVersionVisibility(int visibility){
        newVersionDotView.setVisibility(visibility);
    }

    // ListItem点击监听器，Switch点击不会触发该事件
    public interface OnActionItemClickListener {
        public void onItemClicked(View clickedView);
    }

    // Item触摸事件监听器，Switch单独触摸会触发该事件
    public interface OnActionItemTouchListener {
        public void onSwitchOn();

        public void onSwitchOff();
    }
}
