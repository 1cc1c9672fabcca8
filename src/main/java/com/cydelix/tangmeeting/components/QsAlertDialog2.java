package com.cydelix.tangmeeting.components;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydelix.tangmeeting.R;

/**
 * Alert with a title, a message, up to two buttons and a close button at the top; the close
 * button dismisses the dialog and tells the cancel callback.
 */
public class QsAlertDialog2 extends Dialog {

    public interface OnCancelCallback {
        void onCancelClicked();
    }

    public QsAlertDialog2(Context context) {
        super(context, R.style.GnetQsDialog);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        private OnCancelCallback cancelCallback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setCancelCallback(OnCancelCallback callback) {
            this.cancelCallback = callback;
            return this;
        }

        public QsAlertDialog2 create() {
            final QsAlertDialog2 dialog = new QsAlertDialog2(context);
            View layout = LayoutInflater.from(context).inflate(R.layout.gnet_layout_qs_alert_dialog2, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView titleView = layout.findViewById(R.id.gnet_alert2_title);
            TextView contentView = layout.findViewById(R.id.gnet_alert2_content);
            titleView.setText(title);
            titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            contentView.setText(message);
            bindButton(dialog, (TextView) layout.findViewById(R.id.gnet_alert2_positive), positiveText,
                    positiveListener, DialogInterface.BUTTON_POSITIVE);
            bindButton(dialog, (TextView) layout.findViewById(R.id.gnet_alert2_negative), negativeText,
                    negativeListener, DialogInterface.BUTTON_NEGATIVE);
            layout.findViewById(R.id.gnet_alert2_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (cancelCallback != null) {
                        cancelCallback.onCancelClicked();
                    }
                }
            });
            return dialog;
        }

        private void bindButton(final Dialog dialog, TextView button, String text,
                                final DialogInterface.OnClickListener listener, final int which) {
            if (TextUtils.isEmpty(text)) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
