/*
 * Shows one or two initial-style avatars inside a FrameLayout. A fixed layout is inflated once and
 * its views are cached in fields. setTwoIv then chooses between a single-avatar view and a
 * two-avatar group based on how many names it gets. Each avatar shows the last two characters of a
 * name, styled through ThemeUtil from that name.
 */
package com.cydelix.tangmeeting.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cydelix.reference.util.StringUtils;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.invitation.Util.ThemeUtil;

public class OverLapHeadView extends FrameLayout {

    public Context mContext;
    public TextView firstIv;
    public TextView oneIv;
    public TextView secondIv;
    public FrameLayout towFl;

    public OverLapHeadView(Context context) {
        super(context);
        init(context,null);
    }

    public OverLapHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public OverLapHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    //初始化界面
    private void init(Context mContext, AttributeSet attrs) {
        this.mContext = mContext;
        // Inflated with a null root and then added, so the layout root gets this FrameLayout's
        // default child params instead of any set in its XML.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.gnet_layout_over_lap_head_view, null);
        firstIv = (TextView) itemView.findViewById(R.id.id_over_lap_first_civ);
        secondIv = (TextView) itemView.findViewById(R.id.id_over_lap_second_civ);
        oneIv = (TextView) itemView.findViewById(R.id.id_over_lap_one_civ);
        towFl = (FrameLayout) itemView.findViewById(R.id.id_over_lap_tow_fl);
        addView(itemView);
    }


    /**
     * Only the first two names are used. One name shows the single avatar and hides the pair; two
     * or more hide the single avatar and fill both paired views.
     */
    public void setTwoIv(String[] names) {
        // A null or empty array leaves the current views unchanged.
        if (names==null || names.length==0){
            return;
        } else if (names.length==1){
            oneIv.setVisibility(View.VISIBLE);
            towFl.setVisibility(View.GONE);

            String username = names[0];
            // Keeps the last two characters, so "abcde" shows "de". names[0] is dereferenced by
            // length(), so it must not be null.
            String shortName = StringUtils.substring(username, username.length() - 2, username.length());
            oneIv.setText(shortName);
            // The avatar image is chosen by ThemeUtil from the full username, not from the
            // shortened text.
            ThemeUtil.setHeadImage(ThemeUtil.getRandomAvator(username),oneIv);

        }else {
            oneIv.setVisibility(View.GONE);
            towFl.setVisibility(View.VISIBLE);
            String username = names[0];
            String shortName = StringUtils.substring(username, username.length() - 2, username.length());
            firstIv.setText(shortName);
            ThemeUtil.setHeadImage(ThemeUtil.getRandomAvator(username), firstIv);


            String username1 = names[1];
            String shortName1 = StringUtils.substring(username1, username1.length() - 2, username1.length());
            secondIv.setText(shortName1);
            ThemeUtil.setHeadImage(ThemeUtil.getRandomAvator(username1), secondIv);
        }

    }
}
