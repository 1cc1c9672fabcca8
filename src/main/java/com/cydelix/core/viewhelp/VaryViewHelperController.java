/*
 * Swaps a host view's content for status screens (network error, error, empty, loading) and back,
 * handing every inflate, show and restore step to an IVaryViewHelper. Each show method either
 * inflates a layout through the helper or takes a ready view, optionally wires a reload click
 * listener, then passes the result to the helper's showLayout. restore() asks the helper's
 * restoreView to bring back what was there before.
 */
package com.cydelix.core.viewhelp;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydelix.tangmeeting.R;

public class VaryViewHelperController {
    public IVaryViewHelper helper;

    /**
     * Wraps a plain View in the default VaryViewHelper, so callers need not build a helper
     * themselves.
     */
    public VaryViewHelperController(View view) {
        this(new VaryViewHelper(view));
    }

    public VaryViewHelperController(IVaryViewHelper helper) {
        this.helper = helper;
    }
    /**
     * The reload button gets a listener only when one is passed; with null, no listener is set
     * here and the button stays visible.
     */
    public void showNetworkError(View.OnClickListener onClickListener) {
        View layout = helper.inflate(R.layout.gnet_layout_view_helper);
        TextView messageInfo = (TextView) layout.findViewById(R.id.message_info);
        if (onClickListener != null) {
            layout.findViewById(R.id.reload_btn).setOnClickListener(
                    onClickListener);
        }
        helper.showLayout(layout);
    }

    /**
     * Uses the same shared status layout as showNetworkError, so the two screens differ only in
     * what callers pass as the listener.
     */
    public void showError(View.OnClickListener onClickListener) {
        View layout = helper.inflate(R.layout.gnet_layout_view_helper);
        TextView messageInfo = (TextView) layout.findViewById(R.id.message_info);
        ImageView messageIcon = (ImageView) layout.findViewById(R.id.message_icon);
        if (onClickListener != null) {
            layout.findViewById(R.id.reload_btn).setOnClickListener(
                    onClickListener);
        }
        helper.showLayout(layout);
    }

    public void showEmpty() {
        View layout = helper.inflate(R.layout.gnet_layout_view_helper);
        TextView messageInfo = (TextView) layout.findViewById(R.id.message_info);
        ImageView messageIcon = (ImageView) layout.findViewById(R.id.message_icon);
        // GONE removes the reload button from the layout entirely, so the empty state shows no
        // retry action and leaves no gap.
        layout.findViewById(R.id.reload_btn).setVisibility(View.GONE);
        helper.showLayout(layout);
    }


    /**
     * id is a layout resource for the helper to inflate; no reload wiring is done, so any buttons
     * in it must be set up by the caller.
     */
    public void showEmpty(int id) {
        View layout = helper.inflate(id);
        helper.showLayout(layout);
    }

    /**
     * The caller builds and owns this view; it is shown as given.
     */
    public void showEmpty(View view) {
        helper.showLayout(view);
    }


    public void showLoading(int id) {
        View layout = helper.inflate(id);
        helper.showLayout(layout);
    }

    public void showLoading(View view) {
        helper.showLayout(view);
    }

    public void restore() {
        helper.restoreView();
    }

}
