/*
 * Draws a fixed figure of ten unfilled stroked arcs. onSizeChanged sizes everything from a unit
 * equal to the shorter side divided by 22, centred horizontally and at three fifths of the height,
 * and onDraw only replays the arcs with the shared paint. Stroke width is unit times
 * lineWidthFactor, so setLineWidth and a resize both update it.
 */
package com.gardatia.sandbox.controller.view.applock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class LockIconView extends View {
	// Constants =====================================================
	private static final int DEFAULT_LINE_COLOR = 0xFF298CDE;
	// Fields ========================================================
	public Paint paint;

	/**
	 * Each RectF is the oval for one drawArc call; all stay empty until the first onSizeChanged,
	 * so nothing visible is drawn before layout.
	 */
	public RectF arcBounds1;
	public RectF arcBounds2;
	public RectF arcBounds3;
	public RectF arcBounds4;
	public RectF arcBounds5;
	public RectF arcBounds6;
	public RectF arcBounds7;
	public RectF arcBounds8;
	public RectF arcBounds9;
	public RectF arcBounds10;

	/**
	 * Computed with integer division before conversion: a 220 x 300 view gives side 220 and unit
	 * 10.
	 */
	public float unit;
	public int side;
	public int minSide;
	public int centerX;
	public int centerY;
	public float lineWidthFactor;
	public int lineColor = DEFAULT_LINE_COLOR;

	// Constructors ==================================================
	public LockIconView(Context context) {
		this(context, null);
	}

	public LockIconView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LockIconView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint(context, attrs);
	}

	private void initPaint(Context context, AttributeSet attrs) {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeJoin(Paint.Join.ROUND);

		paint.setColor(lineColor);

		// The stroke width is not set here because unit is still 0; onSizeChanged applies this
		// factor.
		lineWidthFactor = 0.8F;

		arcBounds1 = new RectF();
		arcBounds2 = new RectF();
		arcBounds3 = new RectF();
		arcBounds4 = new RectF();
		arcBounds5 = new RectF();
		arcBounds6 = new RectF();
		arcBounds7 = new RectF();
		arcBounds8 = new RectF();
		arcBounds9 = new RectF();
		arcBounds10 = new RectF();
	}

	// Interface =====================================================
	public void setLineColor(int lineColor) {
		// Zero means keep the current colour; the lineColor field itself is not changed by this
		// method.
		if (lineColor == 0) {
			return;
		}
		paint.setColor(lineColor);
		invalidate();
	}

	// 范围限制在1-15
	public void setLineWidth(float width) {
		// Example: 20 clamps to 15, giving factor 1.5; 5 gives 0.5. Before layout unit is 0, so
		// the width stays 0 until onSizeChanged reapplies the factor.
		if (width < 1) {
			width = 1;
		} else if (width > 15) {
			width = 15;
		}
		lineWidthFactor = width / 10;
		paint.setStrokeWidth(unit * lineWidthFactor);
		invalidate();
	}

	@Override
	public void onDraw(Canvas canvas) {
		// Angles are in degrees, clockwise from the 3 o'clock direction; useCenter false leaves
		// each arc open.
		canvas.drawArc(arcBounds1, -180, 180, false, paint);
		canvas.drawArc(arcBounds2, 90, 90, false, paint);
		canvas.drawArc(arcBounds3, 105, 75, false, paint);
		canvas.drawArc(arcBounds4, 0, 180, false, paint);
		canvas.drawArc(arcBounds5, 180, 180, false, paint);
		canvas.drawArc(arcBounds6, 180, 180, false, paint);
		canvas.drawArc(arcBounds7, 135, 45, false, paint);
		canvas.drawArc(arcBounds8, 160, 20, false, paint);
		canvas.drawArc(arcBounds9, 220, 100, false, paint);
		canvas.drawArc(arcBounds10, 250, 40, false, paint);
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		side = w < h ? w : h;

		minSide = side;
		centerX = w / 2;
		// Integer arithmetic: h 300 gives centerY 180; with w 220 and unit 10, arcBounds10 spans y
		// from 80 to 280.
		centerY = (h / 5) * 3;

		unit = minSide / 22;
		// Falls back to factor 0.8 if lineWidthFactor was ever 0.
		paint.setStrokeWidth(lineWidthFactor == 0 ? unit * 0.8F
				: unit * lineWidthFactor);
		// 设置各绘制区域
		arcBounds1.set(centerX - 2 * unit, centerY - 2 * unit, centerX + 2
				* unit, centerY + 2 * unit);
		arcBounds2.set(centerX, centerY - 4 * unit, centerX + 8 * unit,
				centerY + 4 * unit);
		arcBounds3.set(centerX - 2 * unit, centerY - 6 * unit, centerX + 10
				* unit, centerY + 6 * unit);
		arcBounds4.set(centerX + 2 * unit, centerY - 2 * unit, centerX + 6
				* unit, centerY + 2 * unit);
		arcBounds5.set(centerX - 6 * unit, centerY - 6 * unit, centerX + 6
				* unit, centerY + 6 * unit);
		arcBounds6.set(centerX - 4 * unit, centerY - 4 * unit, centerX + 4
				* unit, centerY + 4 * unit);
		arcBounds7.set(centerX - 4 * unit, centerY - 8 * unit, centerX + 12
				* unit, centerY + 8 * unit);
		arcBounds8.set(centerX - 6 * unit, centerY - 10 * unit, centerX + 14
				* unit, centerY + 10 * unit);
		arcBounds9.set(centerX - 8 * unit, centerY - 8 * unit, centerX + 8
				* unit, centerY + 8 * unit);
		arcBounds10
				.set(centerX - 10
						* unit, centerY - 10 * unit, centerX
						+ 10 * unit, centerY + 10 * unit);
	}
}
