/*
 * Draws a filled dot of radius 8 px in a fixed color in the leading margin of the line where the
 * span starts, and reserves a fixed indent on every line. It changes the paint's color and style
 * to draw, then puts both back so the text after it is painted as before.
 */
package com.sellelor.common.widget.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.BulletSpan;

/**
 * @description 自定义圆点
 */
public class QsBulletSpan extends BulletSpan {
    private Path sBulletPath = null;
    private int BULLET_RADIUS = 8;
    private int mColor = 0;

    public QsBulletSpan(int color) {
        super();
        mColor = color;
    }

    @Override
    public int getLeadingMargin(boolean first) {
        // Dot diameter plus a 10 px gap: 2 * 8 + 10 = 26 px, the same for first and following
        // lines.
        return 2 * BULLET_RADIUS + 10;
    }

    @Override
    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top,
                                  int baseline, int bottom, CharSequence text, int start, int end,
                                  boolean first, Layout l) {
        // Only the line holding the span start gets a dot, so wrapped lines are indented without
        // one; text must be a Spanned.
        if (((Spanned) text).getSpanStart(this) == start) {
            Paint.Style style = p.getStyle();
            int oldColor = p.getColor();
            p.setColor(mColor);
            p.setStyle(Paint.Style.FILL);

            // On accelerated canvases a unit-origin path is cached and translated; save/restore
            // undoes the translation. With x=0, dir=1, top=0, bottom=40 the center is (8, 20);
            // dir=-1 puts it at -8.
            if (c.isHardwareAccelerated()) {
                if (sBulletPath == null) {
                    sBulletPath = new Path();
                    sBulletPath.addCircle(0.0f, 0.0f, 1.0f * BULLET_RADIUS,
                            Path.Direction.CW);
                }

                c.save();
                c.translate(x + dir * BULLET_RADIUS, (top + bottom) / 2.0f);
                c.drawPath(sBulletPath, p);
                c.restore();
            } else {
                c.drawCircle(x + dir * BULLET_RADIUS,
                        (top + bottom) / 2.0f, BULLET_RADIUS, p);
            }
            p.setColor(oldColor);
            p.setStyle(style);
        }
    }
}
