package com.cydelix.client.bean;

import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import com.cydelix.TangSdkApp;
import com.cydelix.tangmeeting.R;

/**
 * The type Water mark param.
 */
public class WaterMarkParam {
    /**
     * Text drawn by the watermark; the no-argument constructor sets it to an empty string, while
     * the full constructor stores whatever it is given, including null.
     */
    public String mark;
    /**
     * Pixels, not sp: the default converts 14 sp through the app's display metrics, so the value
     * depends on screen density.
     */
    public float textSize;
    /**
     * Colour as read from resources, widened to long; a negative packed ARGB int stays negative
     * here.
     */
    public long textColor;
    public float angle;
    public float colSpace;
    public float rowSpace;

    /**
     * Instantiates a new Water mark param.
     */
    public WaterMarkParam() {
        this.mark = "";
        // Needs TangSdkApp to hold an application context before any default instance is built, or
        // this line fails.
        this.textSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 14, TangSdkApp.getAppContext().
                        getResources().getDisplayMetrics());
        this.textColor = ContextCompat.getColor(TangSdkApp.getAppContext(), R.color.gnet_water_mark_text_color);

        // Default tilt of -30, with default column and row spacing of 96 and 48 in the same unit
        // as the caller uses.
        this.angle = -30;
        this.colSpace = 96;
        this.rowSpace = 48;
    }

    /**
     * Instantiates a new Water mark param.
     *
     * @param mark the mark
     */
    public WaterMarkParam(String mark) {
        // Runs the defaults first, so only the text differs from a default instance.
        this();
        this.mark = mark;
    }

    /**
     * Instantiates a new Water mark param.
     *
     * @param mark      the mark
     * @param textSize  the text size
     * @param textColor the text color
     * @param angle     the angle
     * @param colSpace  the col space
     * @param rowSpace  the row space
     */
    public WaterMarkParam(String mark, float textSize, long textColor, float angle, float colSpace, float rowSpace) {
        // Takes every value as given, reads no resources and does not touch the app context.
        this.mark = mark;
        this.textSize = textSize;
        this.textColor = textColor;
        this.angle = angle;
        this.colSpace = colSpace;
        this.rowSpace = rowSpace;
    }

    /**
     * Gets mark.
     *
     * @return the mark
     */
    public String getMark() {
        return mark;
    }

    /**
     * Sets mark.
     *
     * @param mark the mark
     */
    public void setMark(String mark) {
        this.mark = mark;
    }

    /**
     * Gets text size.
     *
     * @return the text size
     */
    public float getTextSize() {
        return textSize;
    }

    /**
     * Sets text size.
     *
     * @param textSize the text size
     */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    /**
     * Gets text color.
     *
     * @return the text color
     */
    public long getTextColor() {
        return textColor;
    }

    /**
     * Sets text color.
     *
     * @param textColor the text color
     */
    public void setTextColor(long textColor) {
        this.textColor = textColor;
    }

    /**
     * Gets angle.
     *
     * @return the angle
     */
    public float getAngle() {
        return angle;
    }

    /**
     * Sets angle.
     *
     * @param angle the angle
     */
    public void setAngle(float angle) {
        this.angle = angle;
    }

    /**
     * Gets col space.
     *
     * @return the col space
     */
    public float getColSpace() {
        return colSpace;
    }

    /**
     * Sets col space.
     *
     * @param colSpace the col space
     */
    public void setColSpace(float colSpace) {
        this.colSpace = colSpace;
    }

    /**
     * Gets row space.
     *
     * @return the row space
     */
    public float getRowSpace() {
        return rowSpace;
    }

    /**
     * Sets row space.
     *
     * @param rowSpace the row space
     */
    public void setRowSpace(float rowSpace) {
        this.rowSpace = rowSpace;
    }

    @Override
    public String toString() {
        return "WaterMarkParam{" +
                "mark='" + mark + '\'' +
                ", textSize=" + textSize +
                ", textColor=" + textColor +
                ", angle=" + angle +
                ", colSpace=" + colSpace +
                ", rowSpace=" + rowSpace +
                '}';
    }
}
