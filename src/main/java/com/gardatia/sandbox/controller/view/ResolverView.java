/*
 * Builds a resolver sheet in code on top of ResolverDrawerLayout. It holds a white header row with
 * a title and a hidden profile button (an icon and a one-line label), then a list of entries, then
 * an empty-state message that starts hidden. Each child gets a small integer ID, and the getters
 * find them again with findViewById, so the IDs set in buildLayout and the numbers in the getters
 * must match. Only the single-argument constructor builds this tree; the other two just pass
 * through to the superclass.
 */
package com.gardatia.sandbox.controller.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gardatia.sandbox.controller.utility.DensityUtil;

public class ResolverView extends ResolverDrawerLayout {

    /**
     * this(context, null) runs the superclass constructor first, so buildLayout adds children to a
     * fully made layout. A ResolverView made by the attribute-set constructors has no children,
     * and every getter returns null.
     */
    public ResolverView(final Context context){
        this(context,null);
        buildLayout();
    }

    public ResolverView(final Context context, final AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ResolverView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }


    private void buildLayout() {

        final ResolverDrawerLayout.LayoutParams contentPanelLayoutParams = new ResolverDrawerLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // The view takes ID 1 itself; findViewById checks the view it is called on before its
        // children, so getContentPanel returns this view.
        this.setId(1);
        this.setLayoutParams(contentPanelLayoutParams);

        ResolverDrawerLayout.LayoutParams topLayoutParams = new ResolverDrawerLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        final LinearLayout resolver = new LinearLayout(getContext());

        resolver.setLayoutParams(topLayoutParams);
        resolver.isShown();
        resolver.setBackgroundColor(Color.WHITE);
        resolver.setId(2);

        final int elevationSize =  (int) DensityUtil.dpToPx(getResources(), 8);

        // setElevation exists only from API 21, so older devices get no shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            resolver.setElevation(elevationSize);
        }

        // Width 0 with weight 1 gives the title all the header width that the profile button
        // leaves over in this horizontal row.
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.weight = 1.0f;

        final TextView titleView = new TextView(getContext());
        titleView.setGravity(Gravity.START);

        final int minHeight = (int) DensityUtil.dpToPx(getResources(), 56);
        titleView.setMinHeight(minHeight);

        final int paddingtopbottom =  (int) DensityUtil.dpToPx(getResources(), 8);
        titleView.setPadding(0, paddingtopbottom, 0, paddingtopbottom);
        titleView.setId(3);
        resolver.addView(titleView, layout);

        final int bothHeightSize =  (int) DensityUtil.dpToPx(getResources(), 48);

        layout = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, bothHeightSize);


        final int bothmarginbot =  (int) DensityUtil.dpToPx(getResources(), 4);
        layout.setMargins(0, bothmarginbot, 0, 0);

        final LinearLayout profileView = new LinearLayout(getContext());
        profileView.setLayoutParams(layout);
        profileView.setFocusable(true);

        final int bothpaddingtopbottom =  (int) DensityUtil.dpToPx(getResources(), 4);
        final int bothpaddingleftright =  (int) DensityUtil.dpToPx(getResources(), 8);

        profileView.setPadding(0, bothpaddingtopbottom, 0, bothpaddingtopbottom);
        // setPaddingRelative sets all four sides, so from API 17 up the result is 8dp start and
        // end with 0 top and bottom. Below API 17 the button keeps 4dp top and bottom padding and
        // no side padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            profileView.setPaddingRelative(bothpaddingleftright, 0, bothpaddingleftright, 0);
        }

        // The profile button starts GONE, taking no space in the header until code sets it
        // visible.
        profileView.setVisibility(GONE);
        profileView.setId(4);

        final ImageView icon = new ImageView(getContext());
        final int controliconSize = (int) DensityUtil.dpToPx(getResources(), 24);
        final int conrotiocontrolheight = (int) DensityUtil.dpToPx(getResources(), 24);

        layout = new LinearLayout.LayoutParams(controliconSize, conrotiocontrolheight);
        layout.gravity = Gravity.CENTER_VERTICAL | Gravity.START;


        final int controlmarleiftopbot = (int) DensityUtil.dpToPx(getResources(), 12);

        layout.setMargins(0, controlmarleiftopbot, 0, controlmarleiftopbot);
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        icon.setId(5);
        profileView.addView(icon, layout);

        layout = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.gravity = Gravity.CENTER_VERTICAL | Gravity.START;

        final TextView textView = new TextView(getContext());
        textView.setMinLines(1);
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        textView.setId(6);
        profileView.addView(textView, layout);
        resolver.addView(profileView);

        this.addView(resolver);


        topLayoutParams = new ResolverDrawerLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        final ListView resolverList = new ListView(getContext());
        resolverList.setBackgroundColor(Color.WHITE);
        resolverList.setClipToPadding(false);
        // A null divider removes the lines between list items.
        resolverList.setDivider(null);

        final int listviewelplis =  (int) DensityUtil.dpToPx(getResources(), 8);

        // Elevation and nested scrolling both need API 21, so they share one version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            resolverList.setElevation(listviewelplis);
            resolverList.setNestedScrollingEnabled(true);
        }

        resolverList.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        resolverList.setId(7);
        this.addView(resolverList, topLayoutParams);

        topLayoutParams = new ResolverDrawerLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        final TextView defaultTV = new TextView(getContext());
        defaultTV.setGravity(Gravity.CENTER);

        final int padding =  (int) DensityUtil.dpToPx(getResources(), 32);
        defaultTV.setPadding(padding, padding, padding, padding);
        defaultTV.setText("No apps can perform this action.");
        defaultTV.setId(8);
        // The empty message fills the layout but starts GONE; it shows only once code sets it
        // visible.
        defaultTV.setVisibility(View.GONE);
        this.addView(defaultTV, topLayoutParams);
    }


    public ResolverDrawerLayout getContentPanel() {
        return (ResolverDrawerLayout) findViewById(1);
    }

    /**
     * Returns the white header row with ID 2, which holds the title and the profile button.
     */
    public LinearLayout getLoadingText() {
        return (LinearLayout) findViewById(2);
    }




    public TextView getEmpty() {
        return (TextView) findViewById(8);
    }

    public ListView getResolverList() {
        return (ListView) findViewById(7);
    }


    public TextView getTitle() {
        return (TextView) findViewById(3);
    }


    public LinearLayout getProfileButton() {
        return (LinearLayout) findViewById(4);
    }

    public ImageView getIcon() {
        return (ImageView) findViewById(5);
    }

    /**
     * Returns the profile button's one-line label, ID 6, not the text of a list row.
     */
    public TextView getText1() {
        return (TextView) findViewById(6);
    }



}
