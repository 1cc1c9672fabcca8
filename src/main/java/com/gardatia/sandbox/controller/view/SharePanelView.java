/*
 * Builds a modal share panel in code: a translucent dark backdrop fills the screen, and inside it
 * sits a white card. The card holds a title bar at the top, a Cancel button pinned to the bottom
 * and a list stretched between them. The title, Cancel button and list take their context from
 * AppEnv when AppEnv.isModeSelfControl() is true and from the view otherwise, while the backdrop
 * and card always use the view's context. The getters find the list, title and Cancel button again
 * by their integer IDs.
 */
package com.gardatia.sandbox.controller.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardatia.sandbox.controller.utility.AppEnv;
import com.gardatia.sandbox.controller.utility.DensityUtil;
import com.gardatia.sandboxsdk.R;

public class SharePanelView extends RelativeLayout {
    public static final String TAG = SharePanelView.class.getSimpleName();
	public SharePanelView(final Context context) {
		super(context);
		buildPanel();
	}

	private void buildPanel() {
	  // The chosen context is the one used to create the title, Cancel button and list, so their
	  // string resources and styles come from it.
	  Context context = null;
	  if(AppEnv.isModeSelfControl()) {
	      context =AppEnv.getContext();
	  }else {
	      context = getContext();
	  }
		final RelativeLayout.LayoutParams contentPanelLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		setId(1);
		setLayoutParams(contentPanelLayoutParams);

		final int left = (int) DensityUtil.dpToPx(getResources(), 25);
		final int top = (int) DensityUtil.dpToPx(getResources(), 100);

		// An alpha of 0x66 over black is about 40% opaque, dimming whatever lies behind the panel.
		setBackgroundColor(0x66000000);

		final RelativeLayout.LayoutParams  LinearLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// The card sits 25dp in from the left and right edges and 100dp from the top and bottom of
		// the backdrop.
		LinearLayoutParams.setMargins(left, top, left, top);

		final RelativeLayout resolver = new RelativeLayout(getContext());
		resolver.setLayoutParams(LinearLayoutParams);
		resolver.setBackgroundColor(Color.WHITE);
		resolver.setId(2);

		final int elevationSize = (int) DensityUtil.dpToPx(getResources(), 8);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			resolver.setElevation(elevationSize);
		}

        RelativeLayout.LayoutParams  layout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);

		final TextView titleView = new TextView(context);
		titleView.setText(R.string.sharelistview_top_hint_text);
		titleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);

        final int minHeitht = (int) DensityUtil.dpToPx(getResources(), 40);

        titleView.setMinHeight(minHeitht);

		final int paddingtopbottom = (int) DensityUtil.dpToPx(getResources(), 8);
		// The title keeps 8dp padding on the left, top and bottom, but none on the right.
		titleView.setPadding(paddingtopbottom, paddingtopbottom, 0, paddingtopbottom);
		titleView.setId(3);
		titleView.setTextColor(Color.BLACK);
        titleView.setBackgroundColor(0xffe8e8e8);
		resolver.addView(titleView, layout);

        layout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // Cancel is pinned to the card's bottom edge with 8dp margins on every side.
        layout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layout.setMargins(paddingtopbottom, paddingtopbottom, paddingtopbottom, paddingtopbottom);

		final TextView  cancelButton = new TextView(context);
        cancelButton.setText(R.string.sharelistview_cancel_btn_text);
        cancelButton.setTextColor(Color.BLACK);
        cancelButton.setGravity(Gravity.CENTER);
        cancelButton.setMinHeight(minHeitht);
		cancelButton.setId(9);

            StateListDrawable backgroundDrawable = new StateListDrawable();

            final GradientDrawable normalDrawable = new GradientDrawable();
            normalDrawable.setShape(GradientDrawable.RECTANGLE);
            normalDrawable.setCornerRadius(0.1f);
            normalDrawable.setStroke((int) DensityUtil.dpToPx(getResources(), 1),0xffd9d9d9);
            normalDrawable.setColor(Color.WHITE);

            final GradientDrawable pressedDrawable = new GradientDrawable();
            pressedDrawable.setShape(GradientDrawable.RECTANGLE);
            pressedDrawable.setCornerRadius(0.1f);
            pressedDrawable.setStroke((int) DensityUtil.dpToPx(getResources(), 1),0xffd9d9d9);
            pressedDrawable.setColor(0xfff6f6f6);

            // StateListDrawable uses the first entry whose states match, so the pressed drawable
            // comes first and the not-pressed one catches every other case.
            backgroundDrawable.addState(new int[]{android.R.attr.state_pressed},pressedDrawable);

            backgroundDrawable.addState(new int[]{-android.R.attr.state_pressed},normalDrawable);

            // A TextView is not clickable by default, and only clickable views enter the pressed
            // state, so without this the pressed background would never show.
            cancelButton.setClickable(true);

            // setBackground exists from API 16; older versions use setBackgroundDrawable with the
            // same drawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                cancelButton.setBackground(backgroundDrawable);
            } else {
                cancelButton.setBackgroundDrawable(backgroundDrawable);
            }
        resolver.addView(cancelButton, layout);

		layout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		// These rules read the IDs 3 and 9 set above, so the list stretches from under the title
		// to above Cancel; those IDs must be set before this point.
		layout.addRule(RelativeLayout.BELOW, titleView.getId());
		layout.addRule(RelativeLayout.ABOVE, cancelButton.getId());

		final ListView list = new ListView(context);
		StateListDrawable ls = new StateListDrawable();
        // The list selector follows the same pressed-first order, showing light grey while an item
        // is pressed and white otherwise.
        ls.addState(new int[]{android.R.attr.state_pressed},new ColorDrawable(0xffe3e3e3));
        ls.addState(new int[]{-android.R.attr.state_pressed},new ColorDrawable(Color.WHITE));
        list.setSelector(ls);

		list.setBackgroundColor(Color.WHITE);
		list.setClipToPadding(false);
        list.setDivider(new ColorDrawable(0xffF6F6F6));
        list.setDividerHeight((int) DensityUtil.dpToPx(getResources(), 1));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			list.setNestedScrollingEnabled(true);
		}
		list.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		list.setId(7);
		resolver.addView(list, layout);

		addView(resolver);
	}

	/**
	 * Returns the list by its ID 7 from inside the card.
	 */
	@SuppressWarnings("unused")
    public ListView getListView() {
		return (ListView) findViewById(7);
	}

	@SuppressWarnings("unused")
    public TextView getTitle() {
		return (TextView) findViewById(3);
	}

	@SuppressWarnings("unused")
    public TextView getCancel() {
		return (TextView) findViewById(9);
	}
}
