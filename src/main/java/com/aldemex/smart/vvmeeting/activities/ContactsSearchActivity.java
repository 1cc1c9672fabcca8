/*
 * Searches staff by keyword and shows the matching users in a pull-to-refresh list. A query
 * submitted from the SearchView or the search button sets the keyword and forces a refresh.
 * afterLoadMore then asks the adapter for a page of 10 users, or clears the list when the keyword
 * has no text. Tapping a user opens their profile, and the cancel control closes the screen.
 */
package com.aldemex.smart.vvmeeting.activities;

import android.widget.SearchView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.leo.commontools.KeyboardUtils;
import com.leo.model.User;
import com.leo.statusbar.flyn.Eyes;
import com.aldemex.smart.vvmeeting.R;
import com.aldemex.smart.vvmeeting.adatpers.StaffAdapter;
import com.aldemex.smart.vvmeeting.items.StaffItemView;

import java.util.ArrayList;

import moer.intervalclick.api.IntervalClick;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.springframework.util.StringUtils;

@EActivity(R.layout.activity_contacts_search)
public class ContactsSearchActivity extends BasePullToRefreshActivity<User, StaffItemView> {
  @ViewById
  public SearchView searchView;
  public String keyword;

  @Bean
  public void setAdapter(StaffAdapter myAdapter) {
    // The type is set on the adapter before it is stored, so the adapter is configured before it
    // is used.
    myAdapter.type = 1;
    this.myAdapter = myAdapter;
  }

  @Override
  public void afterBasePullToRefreshView() {
    Eyes.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white), true);
    searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
      @Override
      public boolean onQueryTextSubmit(String keyword) {
        ContactsSearchActivity.this.keyword = keyword;
        isRefresh = true;
        afterLoadMore();
        // Returning false leaves SearchView's default submit handling in place.
        return false;
      }

      @Override
      public boolean onQueryTextChange(String keyword) {
        // Typing only records the keyword; no search runs until the query is submitted or the
        // button is pressed.
        ContactsSearchActivity.this.keyword = keyword;
        return false;
      }
    });
    myAdapter.setmOnItemClickListener((holder, user, position) -> PersonalProfileActivity_.intent(this).user(user).start());
  }

  @Override
  public void afterLoadMore() {
    // hasText needs at least one non-whitespace character, so a blank or whitespace-only keyword
    // empties the list instead of querying.
    if (StringUtils.hasText(this.keyword)) {
      KeyboardUtils.hideSoftInput(this);
      // Each request asks for page pageIndex with 10 items; the isRefresh value passed here is the
      // one set to true by a new search.
      myAdapter.loadMoreData(this.pageIndex, 10, this.isRefresh, this.keyword);
    } else {
      ((StaffAdapter) myAdapter).setEmptyData(new ArrayList<>());
    }
  }

  @IntervalClick
  public void txt_cancel() {
    this.finish();
  }

  @IntervalClick
  public void btn_search() {
    // Reads the current query text directly, so the search works even when no change callback has
    // stored it yet.
    keyword = searchView.getQuery().toString();
    isRefresh = true;
    afterLoadMore();
  }

  @Override
  public RecyclerView.LayoutManager getLayoutManager() {
    return new LinearLayoutManager(this);
  }


}
