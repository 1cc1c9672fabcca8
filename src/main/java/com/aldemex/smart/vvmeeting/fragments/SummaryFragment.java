/*
 * Shows three list pages in a tabbed ViewPager and keeps one search keyword in step across all of
 * them. The keyword comes from a SearchActivity_ result, from the clear button, or from the title
 * bar's right text, which re-sends what txt_keywords currently shows. Each time it is pushed to
 * week, month and all through setKeyword, and each page decides whether to reload now or later.
 * The pager adapter is injected during creation and bound to the child fragment manager before
 * afterBaseView builds the pages.
 */
package com.aldemex.smart.vvmeeting.fragments;

import android.app.Activity;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.leo.commontools.KeyboardUtils;
import com.leo.commontools.LoadingUtil;
import com.leo.lu.mytitlebar.MyTitleBar;
import com.aldemex.smart.vvmeeting.R;
import com.aldemex.smart.vvmeeting.activities.SearchActivity_;
import com.aldemex.smart.vvmeeting.adatpers.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import moer.intervalclick.api.IntervalClick;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_summary)
public class SummaryFragment extends BaseFragment {


    public FragmentPagerAdapter fragmentPagerAdapter;

    @ViewById
    public TabLayout tabLayout;
    @ViewById
    public ViewPager viewPager;


    @ViewById
    public TextView txt_keywords;

    @ViewById
    public MyTitleBar myTitleBar;

    public SummaryListFragment week, month ,all;

    public List<Fragment> fragments = new ArrayList<>();

    /**
     * Called by the generated subclass's init_ during onCreate, so fragmentPagerAdapter is set
     * before afterBaseView runs; the child fragment manager is used because the pages are
     * fragments nested inside this one.
     */
    @Bean
    public void setFragmentPagerAdapter(FragmentPagerAdapter fragmentPagerAdapter) {
        fragmentPagerAdapter.setFragmentManager(getChildFragmentManager());
        this.fragmentPagerAdapter = fragmentPagerAdapter;
    }

    @Override
    public void afterBaseView() {

        // The lambda reads week, month and all when clicked, not when created, so assigning them a
        // few lines below is enough.
        myTitleBar.setRightTextOnClickListener(v -> {
            LoadingUtil.showLoading(getActivity());
            week.setKeyword(txt_keywords.getText().toString());
            month.setKeyword(txt_keywords.getText().toString());
            all.setKeyword(txt_keywords.getText().toString());
        });

        // The witchFragment value is later passed as a query argument in each page's loadMoreData
        // call; the order of these adds must match the order of the tab titles below, since
        // insertAll pairs them by position.
        fragments.add(week = SummaryListFragment_.builder().witchFragment("1").build()); //本周
        fragments.add(month = SummaryListFragment_.builder().witchFragment("2").build()); //本月
        fragments.add(all = SummaryListFragment_.builder().witchFragment("3").build()); //全部

        List<String> strings = new ArrayList<>();
        strings.add(getString(R.string.week));
        strings.add(getString(R.string.month));
        strings.add(getString(R.string.all));
        fragmentPagerAdapter.insertAll(fragments,strings);
        viewPager.setAdapter(fragmentPagerAdapter);
        // A limit of 3 with three pages keeps every page alive, so a keyword pushed to a hidden
        // page is kept and applied when that page is shown.
        viewPager.setOffscreenPageLimit(3);

        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                KeyboardUtils.hideSoftInput(getActivity());
            }
        });
    }

    /**
     * Shared with the generated onActivityResult switch, which routes this request code to
     * onSearchResult.
     */
    static final int KEYWORDS_REQ = 2000;
    private static final String KEYWORDS_EXTRA = "keywords";

    @IntervalClick
    public void rl_search() {
        SearchActivity_.intent(this).startForResult(KEYWORDS_REQ);
    }

    @IntervalClick
    public void btn_clear() {
        txt_keywords.setText("");
        week.setKeyword("");
        month.setKeyword("");
        all.setKeyword("");
    }

    /**
     * A cancelled search leaves the current keyword unchanged; when the result carries no extras
     * the generated code passes null, which is then set on the text view and all three pages.
     */
    @OnActivityResult(KEYWORDS_REQ)
    public void onSearchResult(int resultCode, @OnActivityResult.Extra(value = KEYWORDS_EXTRA) String keywords) {
        if (resultCode == Activity.RESULT_OK) {
            txt_keywords.setText(keywords);
            week.setKeyword(keywords);
            month.setKeyword(keywords);
            all.setKeyword(keywords);
        }
    }
}
