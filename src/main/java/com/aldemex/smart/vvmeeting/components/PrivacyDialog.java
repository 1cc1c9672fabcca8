/*
 * Dialog that shows either a web page or a text tip, plus an upgrade button and a cancel button.
 * Instances come only through Builder. Its constructor inflates the layout and looks up the views,
 * the setters change text, visibility and listeners, and create wires the button clicks and
 * returns the single dialog the Builder owns. Listeners are read when a button is clicked, not
 * when create runs.
 */
package com.aldemex.smart.vvmeeting.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.aldemex.smart.vvmeeting.R;
import com.aldemex.smart.vvmeeting.js.JsWebView;

public class PrivacyDialog extends AppCompatDialog {

    private PrivacyDialog(Context context, int themeResId) {
        super(context, themeResId);
    }


    public static class Builder {


        private PrivacyDialog mDialog;
        private View mLayout;
        private JsWebView wv_page;
        private Button cancel;
        private Button btn_upgrade;

        private View.OnClickListener mUpgradeClickListener;
        private View.OnClickListener mCancelClickListener;
        private TextView txt_tip;

        public Builder(Context context) {
            mDialog = new PrivacyDialog(context, R.style.Theme_AppCompat_Dialog);
            // A transparent window background leaves only the inflated layout's own background
            // visible.
            mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            mLayout = ((LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.privacy_dialog, null, false);
            mDialog.addContentView(mLayout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            wv_page = mLayout.findViewById(R.id.wv_page);
            cancel = mLayout.findViewById(R.id.cancel);
            txt_tip = mLayout.findViewById(R.id.txt_tip);
            btn_upgrade = mLayout.findViewById(R.id.btn_upgrade);
            wv_page.setDrawingCacheEnabled(true);

        }

        /**
         * Switches to page mode by hiding the tip and loading the url; showTip does the reverse,
         * so whichever of the two is called last decides what is visible.
         */
        public Builder setUrl(String url) {
            txt_tip.setVisibility(View.GONE);
            wv_page.setVisibility(View.VISIBLE);
            wv_page.loadUrl(url);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mDialog.setCancelable(cancelable);
            return this;
        }

        public Builder showTip() {
            txt_tip.setVisibility(View.VISIBLE);
            wv_page.setVisibility(View.GONE);
            return this;
        }

        /**
         * A null title keeps the text from the layout; a null listener still lets the button
         * dismiss the dialog.
         */
        public Builder setCancel(String title, View.OnClickListener cancelClickListener) {
            if (title != null)
                cancel.setText(title);
            mCancelClickListener = cancelClickListener;
            return this;
        }


        /**
         * The parameter hides the cancel button field, so here cancel means only the outside-touch
         * flag.
         */
        public Builder setCanceledOnTouchOutside(boolean cancel) {
            mDialog.setCanceledOnTouchOutside(cancel);
            return this;

        }

        public Builder setCancelShow(boolean show) {
            cancel.setVisibility(show ? View.VISIBLE : View.GONE);
            return this;

        }

        /**
         * Same rule as setCancel: a null title keeps the layout text.
         */
        public Builder setUpgrade(String title, View.OnClickListener upgradeClickListener) {
            if (title != null)
                btn_upgrade.setText(title);
            mUpgradeClickListener = upgradeClickListener;
            return this;
        }


        public PrivacyDialog create() {
            // The dialog is dismissed before the listener runs. Because the listener field is read
            // on each click, setting it after create still takes effect.
            btn_upgrade.setOnClickListener(v -> {
                mDialog.dismiss();
                if (mUpgradeClickListener != null)
                    mUpgradeClickListener.onClick(v);
            });


            cancel.setOnClickListener(v -> {
                mDialog.dismiss();
                if (mCancelClickListener != null)
                    mCancelClickListener.onClick(v);
            });

            mDialog.setContentView(mLayout);

            return mDialog;
        }

    }
}
