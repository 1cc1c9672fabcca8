// Stand-in for the Zoom SDK's accessibility helpers (us.zoom.androidlib, not served): a number read out
// digit by digit.
package us.zoom.androidlib.utils;

public class ZmAccessibilityUtils {

    public static String getDigitByDigitNumber(CharSequence number) {
        if (number == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < number.length(); i++) {
            char c = number.charAt(i);
            if (c != ' ') {
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
