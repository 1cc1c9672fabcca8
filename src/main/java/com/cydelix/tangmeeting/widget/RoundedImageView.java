/*
 * ImageView that clips its drawing to a rectangle whose two top corners are rounded and whose
 * bottom corners stay square. The radii come from a dimension resource, and the clip is rebuilt on
 * each draw from the current size.
 */
package com.cydelix.tangmeeting.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cydelix.tangmeeting.R;

public class RoundedImageView extends ImageView {

    /**
     * Eight radii as x/y pairs for the top-left, top-right, bottom-right and bottom-left corners.
     * Only the top two corners are rounded. The initializer runs after the superclass constructor,
     * so getResources is available here.
     */
    public float[] rids =
            {getResources().getDimension(R.dimen.gnet_dialog_border_radius), getResources().getDimension(R.dimen.gnet_dialog_border_radius), getResources().getDimension(R.dimen.gnet_dialog_border_radius), getResources().getDimension(R.dimen.gnet_dialog_border_radius), 0.0f, 0.0f, 0.0f, 0.0f};

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Path path = new Path();
        int w = this.getWidth();
        int h = this.getHeight();

        path.addRoundRect(new RectF(0, 0, w, h), rids, Path.Direction.CW);
        // The clip is set before super.onDraw, so the image is drawn only inside the rounded
        // shape.
        canvas.clipPath(path);
        super.onDraw(canvas);

    }
}
