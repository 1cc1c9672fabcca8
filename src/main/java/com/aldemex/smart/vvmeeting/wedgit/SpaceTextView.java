/*
 * Shows text with dashes inserted between character groups, while getText hands back the text
 * without them. The formatting happens inside setText, so every caller that sets text gets it, and
 * the text length picks the pattern.
 */
package com.aldemex.smart.vvmeeting.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpaceTextView extends AppCompatTextView {

    public SpaceTextView(Context context) {
        super(context);
    }

    public SpaceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpaceTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * Text longer than five characters is grouped the same way as in SpaceEditText:
     * three-character groups first, then groups of four. For example, 6 characters give 123-456
     * and 11 give 123-4567-8901. Exactly five characters give 12-345. Shorter text and null pass
     * through unchanged, and any dashes already in the input are not stripped first.
     */
    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        if(text!=null&&text.length()>5){
            StringBuffer stringBuffer = new StringBuffer();
            char[]chars=text.toString().toCharArray();
            // line_3 = length/3 - length%3 counts the three-character groups; for 10 characters it
            // is 3 - 1 = 2, producing 123-456-7890.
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
            if(stringBuffer.lastIndexOf("-")==stringBuffer.length()-1){
                stringBuffer.deleteCharAt(stringBuffer.length()-1);
            }
            super.setText(stringBuffer.toString().trim(), type);
        }else if(text!=null&&text.length()==5){
            StringBuilder stringBuffer = new StringBuilder();
            stringBuffer.append(text.subSequence(0,2));
            stringBuffer.append("-");
            stringBuffer.append(text.subSequence(2,5));
            super.setText(stringBuffer.toString(), type);
        } else {
            super.setText(text, type);
        }
    }


    @Override
    public CharSequence getText() {
        // Strips every dash from the displayed text, so callers read the bare characters rather
        // than the formatted form. The result is a plain String, not the view's own text object.
        String text = replaceLine(super.getText().toString());
        return text;
    }

    private String replaceBlank(String str) {
        String dest = "";
        if (str != null) {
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
