/*
 * Confirmation dialog that is set up through its nested Builder. The Builder's constructor
 * inflates delete_comfirm onto a transparent-background dialog and finds the message, cancel and
 * confirm views. The setters fill in text, visibility, cancel rules and listeners, and create
 * wires the button clicks and returns the dialog. Either button dismisses the dialog first and
 * then calls its stored listener.
 */
package com.aldemex.smart.vvmeeting.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.aldemex.smart.vvmeeting.R;

/***
 *
 * 确认弹窗
 */
public class DeleteConfirmDialog extends AppCompatDialog {
    /**
     * Private, so the dialog can only be obtained through Builder.create.
     */
    private DeleteConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        public TextView cancel;
        public TextView confirm;
        public TextView txt_des;

        public View mLayout;
        public DeleteConfirmDialog mDialog;

        public View.OnClickListener mCancelClickListener;
        public View.OnClickListener mConfirmClickListener;

        /**
         * The dialog and its layout are built immediately, so each setter acts directly on live
         * views and on the dialog.
         */
        public Builder(Context context) {
            mDialog = new DeleteConfirmDialog(context, R.style.Theme_AppCompat_Dialog);
            mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            mLayout = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.delete_comfirm, null, false);
            mDialog.addContentView(mLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            txt_des = mLayout.findViewById(R.id.txt_des);
            cancel = mLayout.findViewById(R.id.cancel);
            confirm = mLayout.findViewById(R.id.confirm);
        }

        public Builder setMessage(@NonNull String des) {
            txt_des.setText(des);
            return this;
        }

        public Builder setCancelable(boolean flag) {
            mDialog.setCancelable(flag);
            return this;
        }

        public Builder setCancel(@NonNull String text, View.OnClickListener listener) {
            // A null text keeps the layout's own label, even though the parameter is marked
            // non-null; only the listener is replaced.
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
            // GONE rather than INVISIBLE, so a hidden cancel button also gives up its space.
            cancel.setVisibility(flag ? View.VISIBLE : View.GONE);
            return this;
        }

        public Builder setConfirm(@NonNull String text, View.OnClickListener listener) {
            if (text != null) {
                confirm.setText(text);
            }
            mConfirmClickListener = listener;
            return this;
        }

        public DeleteConfirmDialog create() {
            // The lambdas read the listener fields when a click happens, so setConfirm or
            // setCancel still take effect after create. A null listener only dismisses.
            confirm.setOnClickListener(view -> {
                mDialog.dismiss();
                if (mConfirmClickListener != null) mConfirmClickListener.onClick(view);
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
