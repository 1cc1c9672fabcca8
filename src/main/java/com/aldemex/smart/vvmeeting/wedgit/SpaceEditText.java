/*
 * Formats typed characters into dash-separated groups while the user edits, and gives back the
 * text without dashes. Each text change strips dashes and whitespace, regroups what is left, and
 * writes it back with the cursor at the end. getPhoneText removes the dashes again for callers.
 */
package com.aldemex.smart.vvmeeting.wedgit;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpaceEditText extends AppCompatEditText implements TextWatcher {


    public SpaceEditText(Context context) {
        super(context);
    }

    public SpaceEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpaceEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Runs on every text change of this view, including the one caused by its own setText below.
     * The equality check before setText stops that second pass from setting the text again.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);
        if (s != null && s.length() != 0) {
            try {
                StringBuffer stringBuffer = new StringBuffer();
                // Old dashes are removed first, so the grouping is always computed over the bare
                // characters. If three or fewer characters remain, the text is left exactly as
                // typed.
                String originalText = replaceBlank(replaceLine(s.toString()));

                if(originalText.length()>3){
                    char[]chars=originalText.toCharArray();
                    // Counts the leading three-character groups; everything after them goes in
                    // groups of four. For 11 characters, 11/3 - 11%3 = 1, giving 123-4567-8901.
                    // For 8 characters it is 0, giving 1234-5678; for 9 it is 3, giving
                    // 123-456-789. For 5 characters the value is -1, so no dash is inserted at
                    // all.
                    int line_3=chars.length/3-(chars.length%3);
                    int lineNum=1;
                    for(char c:chars){
                        stringBuffer.append(c);
                        if(line_3>0){
                            if(lineNum%3==0){
                                stringBuffer.append("-");
                                line_3--;
                                lineNum=1;
                                continue;
                            }
                        }
                        if(line_3!=0){
                            lineNum++;
                            continue;
                        }
                        if(lineNum%4==0){
                            stringBuffer.append("-");
                            lineNum=1;
                            continue;
                        }
                        lineNum++;
                    }
                    // The loop puts a dash after every full group, including the last one, so a
                    // trailing dash is removed here.
                    if(stringBuffer.lastIndexOf("-")==stringBuffer.length()-1){
                        stringBuffer.deleteCharAt(stringBuffer.length()-1);
                    }
                    if (TextUtils.isEmpty(stringBuffer.toString().trim())) {
                        return;
                    }
                    if(stringBuffer.toString().equals(s.toString())){
                        return;
                    }
                    // Writing back fires onTextChanged again; that pass finds the text already
                    // formatted and returns. The cursor is then placed after the last character.
                    setText(stringBuffer.toString());
                    setSelection(stringBuffer.length());
                }
            } catch (Exception ignored) {
            }

        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Returns the current text with every dash removed; whitespace is kept.
     */
    public String getPhoneText() {
        String text = replaceLine(getText().toString());
        return text;
    }

    private String replaceBlank(String str) {
        String dest = "";
        if (str != null) {
            // The pattern can match an empty string, so replaceAll removes every whitespace run,
            // after trim has dropped the leading and trailing ones. Null input yields an empty
            // string.
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str.trim());
            dest = m.replaceAll("");
        }
        return dest;
    }
    private String replaceLine(String str){
        String dest="";
        if(str!=null){
            dest=str.replace("-","");
        }
        return dest;
    }
}
