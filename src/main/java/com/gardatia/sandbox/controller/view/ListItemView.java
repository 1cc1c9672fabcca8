/*
 * Builds a list row in code: a horizontal LinearLayout with a 24dp icon on the left and, beside
 * it, a vertical column holding two single-line text views. The constructor builds the whole tree.
 * The three getters find the icon and both text lines again by the small integer IDs given to them
 * while building, so those IDs and the getters must stay in step.
 */
package com.gardatia.sandbox.controller.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardatia.sandbox.controller.utility.DensityUtil;

public class ListItemView extends LinearLayout {

    public ListItemView(final Context context) {
        super(context);
        buildLayout();
    }

    private void buildLayout() {
        // The row's own params are AbsListView.LayoutParams, the type an AbsListView parent uses
        // for its rows: full width, with the height taken from the content.
        final AbsListView.LayoutParams controllistitemLayoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(controllistitemLayoutParams);

        // Each dp size goes through DensityUtil.dpToPx, and the int cast drops any fraction of a
        // pixel.
        final int minCotrolheight = (int) DensityUtil.dpToPx(getResources(), 40);
        final int contolpaddingtopbottom = (int) DensityUtil.dpToPx(getResources(), 4);

        this.setMinimumHeight(minCotrolheight);
        this.setPadding(0, contolpaddingtopbottom, 0, contolpaddingtopbottom);

        this.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout.LayoutParams layout;

        final ImageView icon = new ImageView(getContext());
        final int controliconSize = (int) DensityUtil.dpToPx(getResources(), 24);
        final int conrotiocontrolheight = (int) DensityUtil.dpToPx(getResources(), 24);

        layout = new LinearLayout.LayoutParams(controliconSize, conrotiocontrolheight);
        layout.gravity = Gravity.START|Gravity.CENTER_VERTICAL;


        final int contolemargtopbottom = (int) DensityUtil.dpToPx(getResources(), 12);
        final int contolemarglefrig = (int) DensityUtil.dpToPx(getResources(), 20);


        // The icon is 24dp tall with 12dp margins above and below, so it needs 48dp. Adding the
        // row's 4dp top and bottom padding gives 56dp, so the 40dp minimum height does not limit
        // the row at these sizes.
        layout.setMargins(contolemarglefrig, contolemargtopbottom, contolemarglefrig, contolemargtopbottom);
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        icon.setId(1);
        this.addView(icon, layout);

        final LinearLayout text = new LinearLayout(getContext());
        // MATCH_PARENT here lets the text column take the width left over after the icon and its
        // 20dp side margins.
        layout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        text.setOrientation(LinearLayout.VERTICAL);
        text.setId(4);

        final TextView firstText = new TextView(getContext());
        firstText.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        firstText.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        firstText.setTextColor(Color.rgb(0, 0, 0));
        firstText.setMinLines(1);
        // Setting both the minimum and maximum to one line keeps each text a fixed single line;
        // longer text is handled by the marquee ellipsize setting instead of wrapping.
        firstText.setMaxLines(1);
        firstText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        firstText.setId(2);
        text.addView(firstText);
        final TextView secondText = new TextView(getContext());
        // The second line uses the platform small text appearance style.
        secondText.setTextAppearance(getContext(), android.R.style.TextAppearance_Small);
        secondText.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        secondText.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        secondText.setMinLines(1);
        secondText.setMaxLines(1);
        secondText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        secondText.setId(3);
        text.addView(secondText);

          this.addView(text, layout);
    }


    /**
     * Looks up ID 1 inside this row; it finds the icon because buildLayout runs in the only
     * constructor.
     */
    public ImageView getImageView() {
        return (ImageView) findViewById(1);
    }

    public TextView getText1() {
        return (TextView) findViewById(2);
    }

    public TextView getText2() {
        return (TextView) findViewById(3);
    }


}
