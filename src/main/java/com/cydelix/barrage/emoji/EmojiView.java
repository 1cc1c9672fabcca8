/*
 * One's own emoji as it floats up: the emoji with the sender's avatar (or name) beside it.
 */
package com.cydelix.barrage.emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class EmojiView extends LinearLayout {
    private final ImageView emoji;

    public EmojiView(Context context, Bitmap emojiBitmap, String name, Bitmap avatar) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        if (avatar != null) {
            ImageView avatarView = new ImageView(context);
            avatarView.setImageBitmap(avatar);
            addView(avatarView, new LayoutParams(48, 48));
        } else if (name != null && !name.isEmpty()) {
            TextView nameView = new TextView(context);
            nameView.setText(name.substring(0, 1));
            addView(nameView);
        }
        emoji = new ImageView(context);
        emoji.setImageBitmap(emojiBitmap);
        addView(emoji);
    }

    public void setImageDrawable(Drawable drawable) {
        emoji.setImageDrawable(drawable);
    }
}
