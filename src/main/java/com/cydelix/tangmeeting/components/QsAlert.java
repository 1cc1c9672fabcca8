package com.cydelix.tangmeeting.components;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydelix.tangmeeting.R;

/**
 * Short notice at the top of the meeting screen: an optional icon and a message, without buttons;
 * AlertManager shows and dismisses it after a delay.
 */
public class QsAlert extends Dialog {

    public QsAlert(Context context) {
        super(context, R.style.GnetQsDialog);
    }

    public static class Builder {
        private final Context context;
        private String message;
        private int iconResId = -1;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * A value of 0 or less shows no icon.
         */
        public Builder setIcon(int iconResId) {
            this.iconResId = iconResId;
            return this;
        }

        public QsAlert create() {
            QsAlert alert = new QsAlert(context);
            View layout = LayoutInflater.from(context).inflate(R.layout.gnet_layout_qs_alert, null);
            alert.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView content = layout.findViewById(R.id.gnet_qs_alert_message);
            ImageView icon = layout.findViewById(R.id.gnet_qs_alert_icon);
            content.setText(message);
            if (iconResId > 0) {
                icon.setImageResource(iconResId);
                icon.setVisibility(View.VISIBLE);
            } else {
                icon.setVisibility(View.GONE);
            }
            Window window = alert.getWindow();
            if (window != null) {
                window.setGravity(Gravity.TOP);
            }
            return alert;
        }
    }
}
