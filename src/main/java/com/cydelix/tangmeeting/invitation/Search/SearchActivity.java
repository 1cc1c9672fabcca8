/*
 * Hosts the contact search screen: it reuses or adds the search fragment in the content frame,
 * then builds a presenter that registers itself with that fragment. An optional isInvite intent
 * extra goes to both the presenter, which then drops contacts without a phone, and the fragment's
 * arguments, which switch the adapter's invitation mode.
 */
package com.cydelix.tangmeeting.invitation.Search;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.cydelix.core.base.BaseToolbarActivity;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.util.ActivityUtils;

/**
 * 搜索界面
 */
public class SearchActivity extends BaseToolbarActivity {

    @Override
    public int getContentLayoutID() {
        return R.layout.gnet_activity_invitation_search;
    }

    @Override
    public void initViewsAndEvents() {
        Fragment searchFragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // A new fragment is added only when no SearchFragment already sits in the content frame.
        if (searchFragment == null || !(searchFragment instanceof SearchFragment)) {
            searchFragment = SearchFragment.newInstance();           //创建搜索UI
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), searchFragment, R.id.content_frame);
        }
        SearchPresenter presenter = new SearchPresenter((SearchFragment) searchFragment, SearchActivity.this);
        if (getIntent().hasExtra("isInvite")) {
            boolean isInvite = getIntent().getBooleanExtra("isInvite", false);
            presenter.setInvite(isInvite);
            Bundle b = new Bundle();
            b.putBoolean("isInvite", isInvite);
            // 通过arguments向fragment传递数据
            searchFragment.setArguments(b);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        hideInputMethodPanel();
    }
}
