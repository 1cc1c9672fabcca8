/*
 * Builds and shows the app's pop-up dialogs from a fluent Builder. The setters only record title,
 * message, button labels, listeners and layout options in Builder fields; nothing touches a view
 * until create() inflates the dialog layout and applies them all in one pass. Each button is wired
 * twice, once in each of the layout's two button rows, and the label lengths decide which row is
 * visible. The dialog subclass itself only adds logging of window size changes.
 */
package com.cydelix.tangmeeting.components;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cydelix.TangSdkApp;
import com.cydelix.net.utils.LogUtil;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.util.CommonUtil;

public class QsAlertDialog extends Dialog {

    public QsAlertDialog(Context context) {
        super(context);
    }

    /**
     * Used by create() with R.style.GnetQsDialog so every built dialog gets the same window theme.
     */
    public QsAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
        super.onWindowAttributesChanged(params);
        // Logs the requested width and height each time the window attributes change, which helps
        // trace how the theme and layout size the dialog.
        LogUtil.i("QsAlertDialog", "onWindowAttributesChanged: width=" + params.width + " , height=" + params.height);
    }

    /**
     * Helper class for creating a custom dialog
     */
    public static class Builder {
        /**
         * The context is used for inflating, resolving string resources and resolving colours, so
         * it must stay usable until create() has run.
         */
        public Context context;
        public String title;
        public String message;
        public String positiveButtonText;
        public String negativeButtonText;
        /**
         * Holds a colour resource id, not a colour value; the default -1 fails the positive check
         * in create(), so the layout's own colour is kept.
         */
        public int negativeBtnTextColor = -1;
        public View contentView;

        public DialogInterface.OnClickListener positiveButtonClickListener;
        public DialogInterface.OnClickListener negativeButtonClickListener;
        /**
         * When true, the content keeps the layout's alignment; only false changes it, and only for
         * plain or spannable messages.
         */
        public boolean contentAlignCenter = true;
        public SpannableStringBuilder spannableMessage;
        /**
         * Set only by setSpannableMessag; create() then shows spannableMessage instead of message,
         * but still only inside the branch that requires message to be non-null.
         */
        public boolean usingSpannableString = false;

        /**
         * These view references are filled in by create() and replaced on every call, so they
         * point at the most recently built dialog only.
         */
        public TextView mTitle;
        public TextView mContent;

        public TextView mPostiveBtn;
        public TextView mNegativeBtn;

        /**
         * The V-suffixed buttons belong to the second button row, which create() shows in place of
         * the first when a label is long.
         */
        public TextView mPostiveBtnV;
        public TextView mNegativeBtnV;

        public Builder(Context context) {
            this.context = context;
        }


        /**
         * Set the Dialog message from String
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Set the Dialog message from resource
         */
        public Builder setMessage(int message) {
            this.message = (String) context.getText(message);
            return this;
        }

        /**
         * Calling this alone is not enough: create() shows the spannable text only when a String
         * message has also been set, otherwise the content falls through to contentView.
         */
        public Builder setSpannableMessag(SpannableStringBuilder builder) {
            usingSpannableString = true;
            spannableMessage = builder;
            return this;
        }

        /**
         * Set the Dialog title from resource
         */
        public Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        /**
         * Set the Dialog title from String
         */

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Set a custom content view for the Dialog.
         * If a message is set, the contentView is not
         * added to the Dialog...
         */
        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        /**
         * Set the positive button resource and it's listener
         */
        public Builder setPositiveButton(int positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveButtonText = (String) context
                    .getText(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * Set the positive button text and it's listener
         */
        public Builder setPositiveButton(String positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * Set the negative button resource and it's listener
         */
        public Builder setNegativeButton(int negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeButtonText = (String) context
                    .getText(negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * Set the negative button text and it's listener
         */
        public Builder setNegativeButton(String negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * Passing false makes create() align the message to the text start on API 17 and above;
         * older versions keep the layout's alignment.
         */
        public Builder contentAlignCenter(boolean alignCenter) {
            contentAlignCenter = alignCenter;
            return this;
        }


        /**
         * Expects a colour resource id, which create() resolves through ContextCompat.getColor; it
         * is applied only when a negative button text exists.
         */
        public Builder setNegativeBtnTextColor(int color) {
            negativeBtnTextColor = color;
            return this;
        }

        /**
         * Create the custom dialog
         */
        public QsAlertDialog create() {
            // Every call builds a brand-new dialog and view tree from the current Builder fields,
            // so the Builder can be reused after changing settings.
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final QsAlertDialog dialog = new QsAlertDialog(context, R.style.GnetQsDialog);
            View layout = inflater.inflate(R.layout.gnet_layout_qs_alert_dialog, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            mTitle = (TextView) layout.findViewById(R.id.tv_title);
            mContent = (TextView) layout.findViewById(R.id.tv_content);

            mPostiveBtn = layout.findViewById(R.id.positiveButton);
            mNegativeBtn = layout.findViewById(R.id.negativeButton);

            mPostiveBtnV = layout.findViewById(R.id.positiveButton2);
            mNegativeBtnV = layout.findViewById(R.id.negativeButton2);

            // set the title
            mTitle.setText(title);

            // With no title the title view is removed and the content text is switched to the
            // plain black font colour.
            if (TextUtils.isEmpty(title)) {
                mTitle.setVisibility(View.GONE);
                mContent.setTextColor(ContextCompat.getColor(context, R.color.gnet_fontBlack));
            }

            // set the confirm button
            if (positiveButtonText != null) {
                mPostiveBtn.setText(positiveButtonText);
                mPostiveBtnV.setText(positiveButtonText);

                if (positiveButtonClickListener != null) {
                    mPostiveBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener receives the dialog and BUTTON_POSITIVE; nothing here
                            // dismisses the dialog, so the listener must do that if needed.
                            positiveButtonClickListener.onClick(dialog,
                                    DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                    mPostiveBtnV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            positiveButtonClickListener.onClick(dialog,
                                    DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }
            } else {
                // if no confirm button just set the visibility to GONE
                mPostiveBtn.setVisibility(View.GONE);
                mPostiveBtnV.setVisibility(View.GONE);
            }
            // set the cancel button
            if (negativeButtonText != null) {
                mNegativeBtn.setText(negativeButtonText);
                mNegativeBtnV.setText(negativeButtonText);

                if (negativeButtonClickListener != null) {
                    mNegativeBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Mirrors the positive button: BUTTON_NEGATIVE is reported and
                            // dismissal is left to the listener.
                            negativeButtonClickListener.onClick(dialog,
                                    DialogInterface.BUTTON_NEGATIVE);

                        }
                    });
                    mNegativeBtnV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            negativeButtonClickListener.onClick(dialog,
                                    DialogInterface.BUTTON_NEGATIVE);

                        }
                    });
                }

                // Resource ids are positive, so any id passes; the default -1 skips recolouring in
                // both rows.
                if (negativeBtnTextColor > 0) {
                    mNegativeBtn.setTextColor(ContextCompat.getColor(context, negativeBtnTextColor));
                    mNegativeBtnV.setTextColor(ContextCompat.getColor(context, negativeBtnTextColor));
                }
            } else {
                // if no cancel button just set the visibility to GONE
                mNegativeBtn.setVisibility(View.GONE);
                mNegativeBtnV.setVisibility(View.GONE);
            }

            // Sizing rules apply only when both labels are non-empty. Either label at 6 or more
            // characters shrinks the first-row text to the gnet_comm_level_02 dimension, converted
            // from pixels to sp. At 12 or more, the first row is hidden and the second row shown.
            // For example, "OK" and "Cancel" (6 characters) only shrink the text, while a
            // 12-character label switches rows.
            if (!TextUtils.isEmpty(positiveButtonText) && !TextUtils.isEmpty(negativeButtonText)) {
                if (positiveButtonText.length() >= 6 || negativeButtonText.length() >= 6) {
                    mPostiveBtn.setTextSize(CommonUtil.px2sp(context, TangSdkApp.getAppContext().getResources().getDimension(R.dimen.gnet_comm_level_02)));
                    mNegativeBtn.setTextSize(CommonUtil.px2sp(context, TangSdkApp.getAppContext().getResources().getDimension(R.dimen.gnet_comm_level_02)));
                }
                if (positiveButtonText.length() >= 12 || negativeButtonText.length() >= 12) {
                    (layout.findViewById(R.id.btn_container)).setVisibility(View.GONE);
                    (layout.findViewById(R.id.btn_container2)).setVisibility(View.VISIBLE);
                }
            }

            // set the content message
            if (message != null) {
                // The message takes precedence over contentView; a custom view is added only when
                // no message was set.
                if (usingSpannableString) {
                    mContent.setText(spannableMessage);
                } else {
                    mContent.setText(message);
                }

                if (!contentAlignCenter) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        mContent.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                    }
                }
            } else if (contentView != null) {
                // if no message set
                // add the contentView to the dialog body
                ((LinearLayout) layout.findViewById(R.id.content)).removeAllViews();

                ((LinearLayout) layout.findViewById(R.id.content))
                        .addView(contentView, new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));
            }
            // The dialog is returned without being shown; the caller decides when to call show().
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
