/*
 * Draws a filled round bullet in a chosen colour before the first line of a span. The same bullet
 * width is reserved as indentation on every line of the span.
 */
package com.cydelix.tangmeeting.components;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.BulletSpan;

public class QsBulletSpan extends BulletSpan {
    /**
     * Created lazily on the first hardware-accelerated draw and then reused, centred on the origin
     * so it can be moved into place by translating the canvas.
     */
    public Path sBulletPath = null;
    /**
     * Bullet radius in pixels; the leading margin is derived from it.
     */
    public int BULLET_RADIUS = 8;
    public int mColor = 0;

    public QsBulletSpan(int color) {
        super();
        mColor = color;
    }

    /**
     * 圆点直径加上与文字之间的间距
     */
    @Override
    public int getLeadingMargin(boolean first) {
        // With the radius of 8 this reserves 2 * 8 + 10 = 26 pixels: a 16-pixel bullet plus 10
        // pixels of gap before the text.
        return 2 * BULLET_RADIUS + 10;
    }

    @Override
    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir,
                                  int top, int baseline, int bottom, CharSequence text,
                                  int start, int end, boolean first, Layout layout) {
        // Paragraph spans call this for every line, so the bullet is drawn only on the line where
        // this span begins.
        if (((Spanned) text).getSpanStart(this) == start) {
            Paint.Style style = p.getStyle();
            int oldColor = p.getColor();
            p.setColor(mColor);
            p.setStyle(Paint.Style.FILL);
            // On hardware-accelerated canvases the cached path is drawn after translating;
            // otherwise drawCircle is used at the same centre. dir is the paragraph direction, so
            // the centre sits one radius inward from x on either side.
            if (c.isHardwareAccelerated()) {
                if (sBulletPath == null) {
                    sBulletPath = new Path();
                    // 以 BULLET_RADIUS 为半径，圆心在原点，顺时针
                    sBulletPath.addCircle(0.0f, 0.0f, 1.0f * BULLET_RADIUS, Path.Direction.CW);
                }
                c.save();
                // 移动到圆点中心：水平按方向偏移，垂直居于 top 与 bottom 之间
                c.translate(x + dir * BULLET_RADIUS, (top + bottom) / 2.0f);
                c.drawPath(sBulletPath, p);
                c.restore();
            } else {
                c.drawCircle(x + dir * BULLET_RADIUS, (top + bottom) / 2.0f, BULLET_RADIUS, p);
            }
            // Restores the paint's colour and style so the text drawn afterwards with the same
            // paint is unaffected.
            p.setColor(oldColor);
            p.setStyle(style);
        }
    }
}
