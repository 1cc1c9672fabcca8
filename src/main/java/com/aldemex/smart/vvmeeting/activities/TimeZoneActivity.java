/*
 * Shows a list of time zones grouped under letter headings and returns the chosen one to the
 * caller. After the base list setup, afterBaseRecyclerView loads the adapter data and wires the
 * side letter bar to jump to the first row of each letter. It also adds the section-title
 * decoration and sets a row click handler that ends this screen.
 */
package com.aldemex.smart.vvmeeting.activities;

import android.content.Intent;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.leo.model.AZItemEntity;
import com.leo.statusbar.flyn.Eyes;
import com.aldemex.smart.vvmeeting.R;
import com.aldemex.smart.vvmeeting.adatpers.TimeZoneAdapter;
import com.aldemex.smart.vvmeeting.items.TimeZoneItemView;
import com.aldemex.smart.vvmeeting.wedgit.AZSideBarView;
import com.aldemex.smart.vvmeeting.wedgit.AZTitleDecoration;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_timezone)
public class TimeZoneActivity extends BaseRecyclerViewActivity<AZItemEntity<String>, TimeZoneItemView> {

    @ViewById
    public AZSideBarView mBarList;

    /**
     * The setter stores the adapter in the inherited myAdapter field, so the base list code and
     * this screen work on one adapter instance.
     */
    @Bean
    public void setAdapter(TimeZoneAdapter myAdapter) {
        this.myAdapter = myAdapter;
    }

    @Override
    public void afterBaseRecyclerView() {
        Eyes.setStatusBarColor(this, ContextCompat.getColor(this, R.color.background_bg), true);
        myAdapter.loadData();
        mBarList.setOnLetterChangeListener(letter -> {
            // A position of -1 means no row starts with this letter, so the list does not move.
            int position = myAdapter.getSortLettersFirstPosition(letter);
            if (position != -1) {
                // With a linear manager, offset 0 puts the letter's first row at the top edge
                // rather than just scrolling it into view.
                if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
                } else {
                    recyclerView.getLayoutManager().scrollToPosition(position);
                }
            }
        });
        recyclerView.addItemDecoration(new AZTitleDecoration(new AZTitleDecoration.TitleAttributes(this)));
        setHorizontalDividerItemDecoration(0, 0);
        // Picking a row returns its value under the "timeZoneId" extra with RESULT_OK and closes
        // this screen.
        myAdapter.setmOnItemClickListener((holder, entity, position) -> {
            Intent intent = new Intent();
            intent.putExtra("timeZoneId", entity.getValue());
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(this);
    }

}
