/*
 * Shows a full-screen translucent dialog built around the count passed to the constructor. The
 * title and description are formatted with that count, the left button closes the dialog, and the
 * right button reports to a registered GroupChangeListener. A count of exactly 200 switches the
 * dialog to a single-button form with a different description.
 */
package com.cydelix.tangmeeting.meeting.list;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.cydelix.tangmeeting.R;

public class ConventionDialog extends AlertDialog{

    public TextView leftTv, rightTv, titleTv, contentTv;
    public Context context;
    public int count;
    //接口定义
    public interface GroupChangeListener {
        void onGroupChange();
    }

    //定义接口成员变量
    public GroupChangeListener listener;

    //增加接口的set方法
    public void setOnGroupChangeListener(GroupChangeListener listener) {
        this.listener = listener;
    }

    public ConventionDialog(Context context, int count) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.context = context;
        this.count = count;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gnet_dialog_mode_convention);
        titleTv = (TextView) findViewById(R.id.id_dialog_mode_convention_count_tv);
        contentTv = (TextView) findViewById(R.id.id_dialog_mode_convention_desc_tv);
        leftTv = (TextView) findViewById(R.id.id_dialog_mode_convention_left_tv);
        rightTv = (TextView) findViewById(R.id.id_dialog_mode_convention_right_tv);

        leftTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        rightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onGroupChange();
                }
            }
        });

        titleTv.setText(context.getString(R.string.gnet_meeting_more_15,count));
        // With count 200 the right button is hidden and the left one is relabelled as a confirm
        // button, so closing is the only action left. Any other value, such as 15, keeps both
        // buttons and formats count into the description.
        if (count != 200){
            contentTv.setText(context.getString(R.string.gnet_meeting_15_convention_alert_title,count));
        }else {
            contentTv.setText(context.getString(R.string.gnet_meeting_200_convention_alert_title));
            rightTv.setVisibility(View.GONE);
            leftTv.setText(context.getString(R.string.gnet_alert_dialog_sure));
        }
    }

}
