package com.leo.commontools;

import android.content.Context;
import android.util.TypedValue;
import android.widget.EditText;

public class CommonTools {

    /**
     * True when any of the fields is empty or only blanks.
     */
    public static boolean checkEditTextIsEmpty(EditText... editTexts) {
        for (EditText editText : editTexts) {
            if (editText.getText().toString().trim().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * A random 32-character hex id (a UUID without dashes), e.g. for an upload's file name.
     */
    public static String getGuidRandom() {
        return java.util.UUID.randomUUID().toString().replace("-", "");
    }

    public static int pxFromDp(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
