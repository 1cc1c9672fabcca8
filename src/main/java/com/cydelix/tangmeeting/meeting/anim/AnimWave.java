/*
 * Draws a filled disc centred in the view, with its radius half the shorter side minus a 3-pixel
 * gap. The disc is drawn twice: once in the wave colour, then overlaid with a radial gradient that
 * stays white near the centre and blends toward the wave colour. The XML constructor reads the
 * colour from the styled attribute and falls back to the app's primary colour. init builds the
 * gradient arrays and paints from waveColor, so waveColor must be set before init runs; the
 * context-only constructor leaves it at 0, which is fully transparent.
 */
package com.cydelix.tangmeeting.meeting.anim;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.util.CommonUtil;

public class AnimWave extends View {

    public Context mContext;
    public int[] colors;
    public float[] stops;
    public int waveColor;
    public Paint borderPaint;
    public Paint gradientPaint;

    public AnimWave(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public AnimWave(Context context, AttributeSet attrs) {

        super(context, attrs);
        mContext = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GnetAnimWave);
        waveColor = typedArray.getColor(R.styleable.GnetAnimWave_gnet_waveColor, ContextCompat.getColor(context, R.color.gnet_appColorPrimary));
        typedArray.recycle();
        init();
    }

    private void init() {
        // radial gradient colors
        colors = new int[]{0xffffffff, 0xffffffff, waveColor};
        // Solid white from the centre out to 40% of the gradient radius, then a linear blend to
        // waveColor at 100%.
        stops = new float[]{0.0f, .4f, 1.0f};

        // border paint
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(waveColor);
        // With FILL_AND_STROKE, half of this 1dp stroke lies outside the disc edge, so a thin
        // solid rim shows around the gradient disc, which is drawn with FILL only.
        borderPaint.setStrokeWidth(CommonUtil.getPixelFromDp(mContext, 1.0f));
        borderPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        // gradient paint
        gradientPaint = new Paint();
        gradientPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float selfWidth = getWidth();
        float selfHeight = getHeight();
        // Example: in a 200x100 view, radius = 50 and the centre is (100, 50), so both discs are
        // drawn with radius 47.
        float radius = Math.min(selfWidth, selfHeight) / 2f;
        float center_x = selfWidth / 2f;
        float center_y = selfHeight / 2f;
        float gap = 3f;

        canvas.drawCircle(center_x, center_y, radius - gap, borderPaint);

        // The gradient radius is the full view width, not the disc radius. Worked through for a
        // 100x100 view: white stays solid to 40 px, and at the disc edge (47 px) the colour is
        // only about 12% of the way to waveColor.
        RadialGradient gradient = new RadialGradient(center_x, center_y, selfWidth, colors, stops, Shader.TileMode.CLAMP);
        gradientPaint.setShader(gradient);

        canvas.drawCircle(center_x, center_y, radius - gap, gradientPaint);
    }
}
