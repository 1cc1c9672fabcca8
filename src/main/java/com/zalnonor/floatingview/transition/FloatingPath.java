/*
 * Holds a Path together with a PathMeasure over it.
 */
package com.zalnonor.floatingview.transition;

import android.graphics.Path;
import android.graphics.PathMeasure;

/**
 * {@link Path} and {@link PathMeasure} container.
 */
public class FloatingPath {
    public Path mPath;
    public PathMeasure mPathMeasure;

    public FloatingPath() {
        mPath = new Path();
    }

    public FloatingPath(Path path) {
        mPath = path;
    }

    public Path getPath() {
        return mPath;
    }

    public PathMeasure getPathMeasure() {
        return mPathMeasure;
    }

    /**
     * Only this factory builds the PathMeasure; either constructor leaves getPathMeasure returning
     * null. forceClosed makes the measure treat the path as closed.
     */
    public static FloatingPath create(Path path, boolean forceClosed) {
        FloatingPath floatingPath = new FloatingPath(path);
        floatingPath.mPathMeasure = new PathMeasure(path, forceClosed);
        return floatingPath;
    }
}
