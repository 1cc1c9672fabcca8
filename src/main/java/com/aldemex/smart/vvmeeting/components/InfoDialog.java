/*
 * Upgrade prompt that is set up through its nested Builder. The Builder's constructor inflates the
 * upgrade layout onto a transparent-background dialog and finds the version, message, cancel and
 * upgrade views. The setters fill in version, message, button text, cancel rules and listeners,
 * and create wires the button clicks and returns the dialog. The upgrade and cancel buttons each
 * dismiss the dialog before calling their stored listener.
 */
package com.aldemex.smart.vvmeeting.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.aldemex.smart.vvmeeting.R;

/***
 *
 * 版本升级弹窗
 */
public class InfoDialog extends AppCompatDialog {
    /**
     * Private, so the dialog can only be obtained through Builder.create.
     */
    private InfoDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        public Button cancel;
        public Button btn_upgrade;
        public TextView txt_des;
        public TextView txt_version;

        public View mLayout;
        public InfoDialog mDialog;

        public View.OnClickListener mCancelClickListener;
        public View.OnClickListener mUpgradeClickListener;

        public Builder(Context context) {
            mDialog = new InfoDialog(context, R.style.Theme_AppCompat_Dialog);
            mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            mLayout = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.upgrade, null, false);
            mDialog.addContentView(mLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            txt_version = mLayout.findViewById(R.id.txt_version);
            txt_des = mLayout.findViewById(R.id.txt_des);
            cancel = mLayout.findViewById(R.id.cancel);
            btn_upgrade = mLayout.findViewById(R.id.btn_upgrade);
        }

        /**
         * Besides setting the text, this makes the version line visible.
         */
        public Builder setVersion(@NonNull String version) {
            txt_version.setText(version);
            txt_version.setVisibility(View.VISIBLE);
            return this;
        }

        public Builder setMessage(@NonNull String des) {
            txt_des.setText(des);
            return this;
        }

        public Builder setCancelable(boolean flag) {
            mDialog.setCancelable(flag);
            return this;
        }

        /**
         * A null text keeps the layout's label and still replaces the listener, even though the
         * parameter is marked non-null.
         */
        public Builder setCancel(@NonNull String text, View.OnClickListener listener) {
            if (text != null) {
                cancel.setText(text);
            }
            mCancelClickListener = listener;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            mDialog.setCanceledOnTouchOutside(cancel);
            return this;
        }

        public Builder setCancelShow(boolean flag) {
            // GONE removes the cancel button from the layout, so it takes no space.
            cancel.setVisibility(flag ? View.VISIBLE : View.GONE);
            return this;
        }

        /**
         * The same null-text rule as setCancel applies to the upgrade button.
         */
        public Builder setUpgrade(@NonNull String text, View.OnClickListener listener) {
            if (text != null) {
                btn_upgrade.setText(text);
            }
            mUpgradeClickListener = listener;
            return this;
        }

        public InfoDialog create() {
            // The listener field is read when the click happens, so setting it after create still
            // works. A null listener only dismisses.
            btn_upgrade.setOnClickListener(view -> {
                mDialog.dismiss();
                if (mUpgradeClickListener != null) mUpgradeClickListener.onClick(view);
            });

            cancel.setOnClickListener(view -> {
                mDialog.dismiss();
                if (mCancelClickListener != null) mCancelClickListener.onClick(view);
            });

            mDialog.setContentView(mLayout);
            return mDialog;
        }
    }
}
