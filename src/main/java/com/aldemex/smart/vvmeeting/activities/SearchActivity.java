/*
 * Search screen that returns the submitted query to the caller under the "keywords" extra with
 * RESULT_OK and then closes; cancel closes it without setting a result.
 */
package com.aldemex.smart.vvmeeting.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.SearchView;

import androidx.core.content.ContextCompat;

import com.leo.statusbar.flyn.Eyes;
import com.aldemex.smart.vvmeeting.R;

import moer.intervalclick.api.IntervalClick;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_search)
public class SearchActivity extends BaseActivity {

    @ViewById
    public SearchView searchView;

    @Override
    public void afterBaseView() {
        Eyes.setStatusBarColor(this, ContextCompat.getColor(this,R.color.white),true);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Intent intent=new Intent();
                intent.putExtra("keywords",query);
                setResult(RESULT_OK,intent);
                finish();
                // Returning false leaves the SearchView's default submit handling in place after
                // the result is set.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                TextUtils.isEmpty(query);
                return false;
            }
        });
    }

    /**
     * No setResult call here, so the caller gets the default canceled result.
     */
    @IntervalClick
    public void txt_cancel() {
        finish();
    }
}
