/*
 * An input row with an icon, a clear button and a required marker that shows one of three looks
 * (normal, focus, invalid) and asks a pluggable validator whether the text is acceptable. XML
 * attributes supply an icon for each look, the hint, the required flag and an optional numeric
 * keyboard. Every text change and every loss of focus runs checkState. It picks the state,
 * restyles the icon, the border and the marker, and then reports the state through afterValidate.
 * Gaining focus applies the focus look directly, without validating.
 */
package com.cydelix.tangmeeting.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cydelix.tangmeeting.R;

public class QsValidateEditText extends RelativeLayout implements View.OnFocusChangeListener {

  // 正常状态
  public static final int STATE_NORMAL = 0;
  // 聚焦状态
  public static final int STATE_FOCUS = 1;
  // 无效状态
  public static final int STATE_INVALID = 2;

  public Context mContext;
  public ImageView mIconView;
  public ImageView mDelView;
  public EditText mEditText;
  public TextView requiredTextView;
  public Drawable icon;
  public Drawable focusIcon;
  public Drawable invalidIcon;

  /**
   * Starts as a validator that accepts everything and has an empty callback, so checkState always
   * has one to call until setValidater replaces it.
   */
  public QsValidater validater;

  public String invalidMessage;

  public boolean required;

  /**
   * Holds one of the STATE_ constants. Inside this class only the three private set...State
   * methods change it.
   */
  public int state = STATE_NORMAL;

  public View rootView;


  public QsValidateEditText(Context context) {
    this(context, null);
  }

  public QsValidateEditText(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    mContext = context;
    // Because this is passed as the root, the layout is attached to this view and rootView is this
    // view itself.
    rootView = LayoutInflater.from(context).inflate(R.layout.gnet_layout_qs_validate_edit_text, this);
    mIconView = rootView.findViewById(R.id.gnet_qs_validate_edit_text_icon);
    mDelView = rootView.findViewById(R.id.gnet_qs_validate_edit_text_del_icon);
    mEditText = rootView.findViewById(R.id.gnet_qs_validate_edit_text);
    requiredTextView = rootView.findViewById(R.id.gnet_qs_validate_required_text);
    TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.QsValidateEditText);

    icon = typedArray.getDrawable(R.styleable.QsValidateEditText_gnet_validate_icon);
    focusIcon = typedArray.getDrawable(R.styleable.QsValidateEditText_gnet_validate_icon_fouces);
    invalidIcon = typedArray.getDrawable(R.styleable.QsValidateEditText_gnet_validate_icon_invalid);
    invalidMessage = typedArray.getString(R.styleable.QsValidateEditText_gnet_validate_invalid_message);

    String inputType = typedArray.getString(R.styleable.QsValidateEditText_gnet_validate_input_type);
    // Only the exact value "number" switches to a numeric keyboard. Any other value, or none,
    // keeps the layout's input type.
    if (TextUtils.equals("number", inputType)) {
      mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    required = typedArray.getBoolean(R.styleable.QsValidateEditText_gnet_validate_required, false);
    // INVISIBLE rather than GONE keeps the marker's space, so required and optional rows line up
    // the same.
    if (required) {
      requiredTextView.setVisibility(VISIBLE);
    } else {
      requiredTextView.setVisibility(INVISIBLE);
    }

    String hint = typedArray.getString(R.styleable.QsValidateEditText_gnet_validate_hint);
    if (!TextUtils.isEmpty(hint)) {
      mEditText.setHint(hint);
    }

    typedArray.recycle();

    mIconView.setImageDrawable(icon);
    mEditText.setOnFocusChangeListener(this);
    validater = new QsValidater() {
      @Override
      public boolean validate(EditText editText, String content) {
        return true;
      }

      @Override
      public void afterValidate(int state) {

      }
    };

    mEditText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The clear icon shows only while there is text. checkState then runs on every keystroke,
        // not only when focus is lost.
        if (s.length() > 0) {
          mDelView.setVisibility(VISIBLE);
        } else {
          mDelView.setVisibility(INVISIBLE);
        }

        checkState();
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });
    mDelView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // Clearing the text fires the watcher above, which hides this icon and runs checkState.
        // For a required field the state is then forced to invalid, whatever validate returns, and
        // afterValidate is called a second time with STATE_INVALID.
        mEditText.setText("");
        if (required) {
          validater.validate(mEditText, mEditText.getText().toString());
          setInvalidState();
          validater.afterValidate(state);
        }
      }
    });
  }

  /**
   * The new validator is first used on the next text change, focus loss or clear. The current text
   * is not checked again here.
   */
  public void setValidater(QsValidater validater) {
    this.validater = validater;
  }

  public int getState() {
    return state;
  }

  public String getText() {
    if (mEditText != null) {
      return mEditText.getText().toString();
    }
    return "";
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    // Focus shows the focus look without validating, so an invalid field looks normal while
    // focused until the next keystroke checks it again.
    if (hasFocus) {
      setFocusState();
    } else {
      checkState();
    }
  }

  public void checkState() {
    // An empty optional field goes to normal without calling validate. Example: required=false
    // with "" gives STATE_NORMAL, while required=true with "" goes to validate, which chooses
    // between focus and invalid.
    if (!required && TextUtils.isEmpty(mEditText.getText().toString())) {
      setNormalState();
    } else {
      boolean valid = validater.validate(mEditText, mEditText.getText().toString());
      if (valid) {
        // There is no separate valid look, so valid text keeps the focus look even after focus is
        // lost.
        setFocusState();
      } else {
        setInvalidState();
      }
    }
    // afterValidate runs on every path, the normal case included, and receives the state just set.
    validater.afterValidate(state);
  }

  private void setNormalState() {
    this.state = STATE_NORMAL;
    mIconView.setImageDrawable(icon);
    mEditText.setBackgroundResource(R.drawable.gnet_gray_corner_border);
    requiredTextView.setTextColor(getResources().getColor(R.color.gnet_base_text_color_grey));
  }

  private void setFocusState() {
    this.state = STATE_FOCUS;
    mIconView.setImageDrawable(focusIcon);
    mEditText.setBackgroundResource(R.drawable.gnet_main_color_corner_border);
    requiredTextView.setTextColor(getResources().getColor(R.color.gnet_base_text_color_grey));
  }

  /**
   * Only the invalid state turns the required marker red; the other two set it back to grey.
   */
  private void setInvalidState() {
    this.state = STATE_INVALID;
    mIconView.setImageDrawable(invalidIcon);
    mEditText.setBackgroundResource(R.drawable.gnet_red_corner_border);
    requiredTextView.setTextColor(getResources().getColor(R.color.gnet_colorRed));
  }

  public boolean isRequired() {
    return required;
  }

  public boolean isEmpty() {
    return TextUtils.isEmpty(mEditText.getText().toString());
  }

  /**
   * Callback pair used by checkState. validate receives both the EditText and its text and returns
   * whether the text is acceptable. afterValidate then receives the chosen STATE_ constant.
   */
  public interface QsValidater {

    boolean validate(EditText editText, String content);

    void afterValidate(int state);
  }
}
