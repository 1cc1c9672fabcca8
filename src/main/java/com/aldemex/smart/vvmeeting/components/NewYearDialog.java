/*
 * Share prompt that is set up through its nested Builder. The Builder's constructor inflates its
 * layout onto a transparent-background dialog and finds the share and cancel image buttons. The
 * setters store listeners and cancel rules, and create wires the clicks and returns the dialog.
 * Unlike cancel, the share button does not dismiss the dialog.
 */
package com.aldemex.smart.vvmeeting.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatDialog;

import com.aldemex.smart.vvmeeting.R;

/***
 *
 * 新年分享弹窗
 */
public class NewYearDialog extends AppCompatDialog {
    /**
     * Private, so the dialog can only be obtained through Builder.create.
     */
    private NewYearDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        public ImageButton ib_share;
        public ImageButton ib_cancel;

        public View mLayout;
        public NewYearDialog mDialog;

        public View.OnClickListener mCancelClickListener;
        public View.OnClickListener mShareClickListener;

        public Builder(Context context) {
            mDialog = new NewYearDialog(context, R.style.Theme_AppCompat_Dialog);
            mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            mLayout = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.xinnian_tanchuang, null, false);
            mDialog.addContentView(mLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ib_cancel = mLayout.findViewById(R.id.ib_cancel);
            ib_share = mLayout.findViewById(R.id.ib_share);
        }

        public Builder setCancelable(boolean flag) {
            mDialog.setCancelable(flag);
            return this;
        }

        /**
         * Only the listener can be set; the button has no text to change.
         */
        public Builder setCancel(View.OnClickListener listener) {
            mCancelClickListener = listener;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            mDialog.setCanceledOnTouchOutside(cancel);
            return this;
        }

        public Builder setCancelShow(boolean flag) {
            // GONE hides the cancel button completely, so the dialog can only close by other
            // means, such as the cancel rules set here or the share listener.
            ib_cancel.setVisibility(flag ? View.VISIBLE : View.GONE);
            return this;
        }

        public Builder setShare(View.OnClickListener listener) {
            mShareClickListener = listener;
            return this;
        }

        public NewYearDialog create() {
            // 分享时弹窗保持显示
            ib_share.setOnClickListener(view -> {
                // With no share listener set, a tap does nothing.
                if (mShareClickListener != null) mShareClickListener.onClick(view);
            });

            ib_cancel.setOnClickListener(view -> {
                // The dialog is dismissed before the listener runs, and the listener field is read
                // when the click happens.
                mDialog.dismiss();
                if (mCancelClickListener != null) mCancelClickListener.onClick(view);
            });

            mDialog.setContentView(mLayout);
            return mDialog;
        }
    }
}
