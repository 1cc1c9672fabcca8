package com.cydelix.tangmeeting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.InputStream;

/**
 * Plays a GIF from a raw resource (the loading animations), looping while it is shown.
 */
public class GifView extends View {

    private Movie movie;
    private long movieStart;

    public GifView(Context context) {
        super(context);
        init();
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Movie draws through the software layer only.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setMovieResource(int rawId) {
        InputStream is = getResources().openRawResource(rawId);
        movie = Movie.decodeStream(is);
        movieStart = 0;
        requestLayout();
        invalidate();
    }

    public Movie getMovie() {
        return movie;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        setMeasuredDimension(resolveSize(movie.width(), widthMeasureSpec), resolveSize(movie.height(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (movie == null || movie.width() == 0 || movie.height() == 0) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (movieStart == 0) {
            movieStart = now;
        }
        int duration = movie.duration() > 0 ? movie.duration() : 1000;
        movie.setTime((int) ((now - movieStart) % duration));
        float scale = Math.min((float) getWidth() / movie.width(), (float) getHeight() / movie.height());
        canvas.save();
        canvas.scale(scale, scale);
        movie.draw(canvas, (getWidth() / scale - movie.width()) / 2f, (getHeight() / scale - movie.height()) / 2f);
        canvas.restore();
        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
