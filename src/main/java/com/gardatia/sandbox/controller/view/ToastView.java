/*
 * Builds a toast-style view in code: a vertical layout with a rounded translucent grey background
 * and one centred white message TextView with a soft shadow, all sized in density-independent
 * units.
 */
package com.gardatia.sandbox.controller.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ToastView extends LinearLayout {
    public static final String TAG = "NotificationToast";
    /**
     * Id given to the message TextView so it can be found with findViewById(MESSAGE_ID).
     */
    public static final int MESSAGE_ID = 1;


    public ToastView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        LinearLayout.LayoutParams contentLp =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);

        setOrientation(LinearLayout.VERTICAL);
        setPadding(dip2px(context, 25), dip2px(context, 13), dip2px(context, 25), dip2px(context, 13));

        // setBackground exists only from API 16; older releases need setBackgroundDrawable.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setBackground(generateBackground(context));
        }else{
            setBackgroundDrawable(generateBackground(context));
        }

        this.setLayoutParams(contentLp);

        TextView messageTitle = new TextView(context);

        messageTitle.setId(MESSAGE_ID);
        LinearLayout.LayoutParams messageTitleLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        messageTitleLp.weight = 1.0f;
        messageTitleLp.gravity = Gravity.CENTER_HORIZONTAL;
        messageTitle.setLayoutParams(messageTitleLp);
        messageTitle.setShadowLayer(2.75f, 0.0f, 0.0f, Color.parseColor("#BB000000"));
        messageTitle.setTextColor(Color.parseColor("#ffffffff"));
        messageTitle.setTextSize(14.0f);
        addView(messageTitle);

    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. At density 1.5, 25 dip gives
     * 37.5 + 0.5 = 38 px and 13 dip gives 19.5 + 0.5 = 20 px.
     */
    public static int dip2px(Context context, float dipValue){
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    public static Drawable generateBackground(Context context){
        // The gradient colours are null, so only the solid colour set below paints; the corner
        // radius matches the 25 dip horizontal padding.
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, null);
        drawable.setColor(Color.parseColor("#ee646465"));
        drawable.setCornerRadius(dip2px(context, 25));
        return drawable;
    }
}
