/*
 * Specialises the input dialog for renaming. It uses its own layout, pre-fills the field with the
 * current name and stops input from growing past a set length. The limit and initial text must be
 * set before the dialog is first created.
 */
package com.cydelix.tangmeeting.components;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;

import androidx.annotation.NonNull;

import com.cydelix.tangmeeting.R;

public class QsRenameDialog extends QsEditDialog {

    /**
     * Maximum number of characters kept when text is added; the trim runs only when the text
     * grows.
     */
    public int mNameLength;
    public String mEditTextContent;


    public QsRenameDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Filling the field after super.onCreate also fires the parent's watcher, so a valid
        // initial name enables the positive button at once.
        getEditText().setText(mEditTextContent);
        getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            private boolean mGrew;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Records whether this edit added characters, so deletions are never trimmed even
                // when the text is over the limit.
                mGrew = count > before;
            }
            @Override
            public void afterTextChanged(Editable s) {
                // When an insertion makes the text longer than the limit, the character just
                // before the cursor, up to the end of the selection, is deleted. For example, with
                // a limit of 10, typing an 11th character at the end removes it again. The cursor
                // state is kept when the text is set back.
                if (mGrew && s.length() > mNameLength) {
                    s.delete(getEditText().getSelectionStart() - 1, getEditText().getSelectionEnd());
                    getEditText().setTextKeepState(s);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.gnet_layout_qs_rename_dialog;
    }

    public QsRenameDialog setNameLength(int nameLength) {
        this.mNameLength = nameLength;
        return this;
    }

    public QsRenameDialog setEditTextContent(String editTextContent) {
        mEditTextContent = editTextContent;
        return this;
    }

}
