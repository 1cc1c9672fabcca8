/*
 * A dismissible tooltip view that inflates its own layout into itself and takes its message and
 * close-button text from XML attributes. Tapping the close view hides it. show and hide switch its
 * visibility, and updateArrowPos moves the arrow by setting its left margin.
 */
package com.cydelix.tangmeeting.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cydelix.tangmeeting.R;

public class QsTooltip extends LinearLayout implements View.OnClickListener {

  public QsTooltip(Context context) {
    this(context, null);
  }

  public QsTooltip(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public QsTooltip(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context, attrs);
  }

  private void init(Context context, @Nullable AttributeSet attrs) {
    // Passing this as the root attaches the inflated children to this view, so the findViewById
    // calls below search them.
    LayoutInflater.from(context).inflate(R.layout.gnet_layout_qs_tooltip, this);
    TextView textView = findViewById(R.id.gnet_qs_tooltip_text);
    TextView closeView = findViewById(R.id.gnet_qs_tooltip_close);

    TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.QsTooltip);
    String text = array.getString(R.styleable.QsTooltip_gnet_tooltip_text);
    String closeText = array.getString(R.styleable.QsTooltip_gnet_tooltip_close_text);

    // With no message attribute the tooltip starts out GONE; a later show() can still reveal it.
    if (TextUtils.isEmpty(text)) {
      setVisibility(GONE);
    } else {
      textView.setText(text);
    }

    // An empty close-text attribute keeps whatever text the layout gives the close view.
    if (!TextUtils.isEmpty(closeText)) {
      closeView.setText(closeText);
    }

    // The TypedArray is recycled once both strings are read and is not used after this point.
    array.recycle();

    closeView.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    setVisibility(GONE);
  }

  public void updateArrowPos(int pos) {
    View arrow = findViewById(R.id.gnet_qs_tooltip_arrow);
    // The cast needs the arrow's parent to be a LinearLayout. pos is a left margin in pixels, so
    // pos 40 places the arrow 40 px from its parent's left edge.
    LayoutParams layoutParams = (LayoutParams) arrow.getLayoutParams();
    layoutParams.setMargins(pos, 0, 0, 0);
    arrow.setLayoutParams(layoutParams);
  }

  public void show() {
    setVisibility(VISIBLE);
  }

  public void hide() {
    setVisibility(GONE);
  }
}
