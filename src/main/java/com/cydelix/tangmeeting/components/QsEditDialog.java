/*
 * Provides an input dialog with a title, hint, text field and up to two buttons. Fluent setters
 * store the texts and listener, and onCreate reads them once to build the views, so they must be
 * set before the dialog is first shown. A text watcher keeps the positive button disabled until
 * the trimmed input is non-empty and passes VerifyUtil.isVaildUserName.
 */
package com.cydelix.tangmeeting.components;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.util.VerifyUtil;

import java.util.regex.Pattern;

public class QsEditDialog extends Dialog {

    public String title;
    public String positiveButtonText;
    public String negativeButtonText;

    public TextView mPostiveBtn;
    public TextView mNegativeBtn;

    /**
     * Receives both button clicks with the dialog and the current raw text; the dialog does not
     * dismiss itself, so the listener decides that.
     */
    public OnClickListener onClickListener;

    public EditText mEditText;

    public String mTitleText;
    public String mHintText;

    public boolean filterEmail = false;

    /**
     * Returns null until onCreate has run, because the field is assigned only there.
     */
    public EditText getEditText() {
        return mEditText;
    }

    /**
     * Subclasses override this to use another layout, which must still contain tv_title,
     * et_content, positiveButton and negativeButton.
     */
    public int getLayoutId() {
        return R.layout.gnet_layout_qs_edit_dialog;
    }

    public QsEditDialog(@NonNull Context context) {
        super(context, R.style.GnetQsDialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View dialogView = inflater.inflate(getLayoutId(), null);
        addContentView(dialogView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView tv_title = dialogView.findViewById(R.id.tv_title);
        mEditText = dialogView.findViewById(R.id.et_content);

        mPostiveBtn = dialogView.findViewById(R.id.positiveButton);
        mNegativeBtn = dialogView.findViewById(R.id.negativeButton);

        // An empty title hides the title view completely instead of leaving blank space.
        if (TextUtils.isEmpty(mTitleText)) {
            tv_title.setVisibility(View.GONE);
        } else {
            tv_title.setText(mTitleText);
        }

        if (!TextUtils.isEmpty(mHintText)) {
            mEditText.setHint(mHintText);
        }

        if (!TextUtils.isEmpty(positiveButtonText)) {
            mPostiveBtn.setText(positiveButtonText);
            mPostiveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The text is passed as typed, including surrounding spaces; only the enable
                    // check trims it.
                    if (null != onClickListener) {
                        onClickListener.onPositiveClick(QsEditDialog.this, mEditText.getText().toString());
                    }
                }
            });

            // The positive button starts disabled, so it becomes clickable only after text that
            // passes the watcher's check has been entered.
            setPositiveBtnEnabled(false);
        } else {
            mPostiveBtn.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(negativeButtonText)) {
            mNegativeBtn.setText(negativeButtonText);
            mNegativeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != onClickListener) {
                        onClickListener.onNegativeClick(QsEditDialog.this, mEditText.getText().toString());
                    }
                }
            });
        } else {
            mNegativeBtn.setVisibility(View.GONE);
        }

        mEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String textFiled = s.toString().trim();

                // Trimming first means input made only of spaces keeps the button disabled. For
                // example, "  " trims to "" and fails the empty check before the name check runs.
                boolean enable = !TextUtils.isEmpty(textFiled) && VerifyUtil.isVaildUserName(textFiled);
                setPositiveBtnEnabled(enable);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Disabling also greys the label with the disable colour, so the look matches the click state.
     * The null check makes this a no-op before onCreate has found the button.
     */
    private void setPositiveBtnEnabled(boolean enable) {
        if (null != mPostiveBtn) {
            if (enable) {
                mPostiveBtn.setTextColor(ContextCompat.getColor(getContext(), R.color.gnet_alert_dialog_btn_color));
            } else {
                mPostiveBtn.setTextColor(ContextCompat.getColor(getContext(), R.color.gnet_text_disable));
            }
            mPostiveBtn.setEnabled(enable);
        }
    }

    /**
     * Returns the title stored by setTitle in mTitleText.
     */
    public String getTitle() {
        // Returns the stored field, not the title view's text, so it works before the dialog is
        // created.
        return mTitleText;
    }

    /**
     * Setting the title after the dialog has been created has no visible effect, because onCreate
     * applies it only once.
     */
    public QsEditDialog setTitle(String title) {
        this.mTitleText = title;
        return this;
    }

    public QsEditDialog setEditTextHint(String hint) {
        mHintText = hint;
        return this;
    }

    public QsEditDialog setPositiveButton(String positiveButtonText) {
        this.positiveButtonText = positiveButtonText;
        return this;
    }

    public QsEditDialog setNegativeButton(String negativeButtonText) {
        this.negativeButtonText = negativeButtonText;
        return this;
    }

    public QsEditDialog setOnClickListener(OnClickListener listener) {
        this.onClickListener = listener;
        return this;
    }

    public Pattern pattern;

    public QsEditDialog setPattern(Pattern pattern) {
        this.pattern = pattern;
        return this;
    }

    public QsEditDialog setFilterEmail(boolean filterEmail) {
        this.filterEmail = filterEmail;
        return this;
    }


    public interface OnClickListener {
        void onPositiveClick(QsEditDialog dialog, String editName);

        void onNegativeClick(QsEditDialog dialog, String editName);
    }


}
