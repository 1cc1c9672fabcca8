package com.aldemex.smart.vvmeeting.js;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.ProgressBar;

/**
 * The page-load bar over the web view: it eases towards each progress the page reports and hides
 * once the page is loaded.
 */
public class SlowlyProgressBar {

    public ProgressBar progressBar;
    public ValueAnimator animator;

    public SlowlyProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public void onProgressStart() {
        if (animator != null) {
            animator.cancel();
        }
        progressBar.setProgress(0);
        progressBar.setVisibility(View.VISIBLE);
    }

    public void onProgressChange(int newProgress) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(progressBar.getProgress(), newProgress);
        animator.setDuration(300);
        animator.addUpdateListener(animation -> {
            progressBar.setProgress((int) animation.getAnimatedValue());
            if ((int) animation.getAnimatedValue() >= 100) {
                progressBar.setVisibility(View.GONE);
            }
        });
        animator.start();
    }
}
