package com.aldemex.smart.vvmeeting.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.BooleanPrefEditorField;
import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.IntPrefEditorField;
import org.androidannotations.api.sharedpreferences.IntPrefField;
import org.androidannotations.api.sharedpreferences.LongPrefEditorField;
import org.androidannotations.api.sharedpreferences.LongPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefField;

/**
 * Typed access to the "MyPref" preferences file; each method reads or writes the key of its name.
 */
public final class MyPref_
        extends SharedPreferencesHelper {

    public MyPref_(Context context) {
        super(context.getSharedPreferences("MyPref", 0));
    }

    public MyPref_.MyPrefEditor_ edit() {
        return new MyPref_.MyPrefEditor_(getSharedPreferences());
    }

    public StringPrefField userToken() {
        return stringField("userToken", "");
    }

    public IntPrefField engine() {
        return intField("engine", 1);
    }

    public BooleanPrefField openTraffic() {
        return booleanField("openTraffic", false);
    }

    public BooleanPrefField happyNoticeShown() {
        return booleanField("happyNoticeShown", false);
    }

    public BooleanPrefField isAgreed() {
        return booleanField("isAgreed", false);
    }

    public LongPrefField updateTimeStamp() {
        return longField("updateTimeStamp", 0L);
    }

    public StringPrefField bucket() {
        return stringField("bucket", "");
    }

    public StringPrefField endPoint() {
        return stringField("endPoint", "");
    }

    public StringPrefField urlPrefix() {
        return stringField("urlPrefix", "");
    }

    public StringPrefField filePath() {
        return stringField("filePath", "");
    }

    public static final class MyPrefEditor_
            extends EditorHelper<MyPref_.MyPrefEditor_> {

        MyPrefEditor_(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        public StringPrefEditorField<MyPref_.MyPrefEditor_> userToken() {
            return stringField("userToken");
        }

        public IntPrefEditorField<MyPref_.MyPrefEditor_> engine() {
            return intField("engine");
        }

        public BooleanPrefEditorField<MyPref_.MyPrefEditor_> openTraffic() {
            return booleanField("openTraffic");
        }

        public BooleanPrefEditorField<MyPref_.MyPrefEditor_> happyNoticeShown() {
            return booleanField("happyNoticeShown");
        }

        public BooleanPrefEditorField<MyPref_.MyPrefEditor_> isAgreed() {
            return booleanField("isAgreed");
        }

        public LongPrefEditorField<MyPref_.MyPrefEditor_> updateTimeStamp() {
            return longField("updateTimeStamp");
        }

        public StringPrefEditorField<MyPref_.MyPrefEditor_> bucket() {
            return stringField("bucket");
        }

        public StringPrefEditorField<MyPref_.MyPrefEditor_> endPoint() {
            return stringField("endPoint");
        }

        public StringPrefEditorField<MyPref_.MyPrefEditor_> urlPrefix() {
            return stringField("urlPrefix");
        }

        public StringPrefEditorField<MyPref_.MyPrefEditor_> filePath() {
            return stringField("filePath");
        }
    }

}
