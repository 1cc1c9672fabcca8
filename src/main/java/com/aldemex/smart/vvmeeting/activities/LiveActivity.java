/*
 * Screen that lists live sessions in tabs, with a keyword search and, on the user's own list,
 * batch deletion of ended sessions. afterBaseView builds two or three LiveListFragment pages
 * depending on mine, attaches them to the ViewPager and TabLayout, and keeps currentItem in step
 * with the visible page. A search sends the keyword to the fragment behind the current tab, and
 * that mapping depends on mine because the tab order differs. The title bar's right text shows or
 * hides the delete bar, which is offered only on the third tab when mine is set.
 */
package com.aldemex.smart.vvmeeting.activities;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.hss01248.dialog.DialogAssigner;
import com.hss01248.dialog.interfaces.MyItemDialogListener;
import com.leo.commontools.KeyboardUtils;
import com.leo.commontools.ToastUtils;
import com.leo.lu.mytitlebar.MyTitleBar;
import com.leo.statusbar.flyn.Eyes;
import com.aldemex.smart.vvmeeting.R;
import com.aldemex.smart.vvmeeting.adatpers.FragmentPagerAdapter;
import com.aldemex.smart.vvmeeting.fragments.LiveListFragment;
import com.aldemex.smart.vvmeeting.fragments.LiveListFragment_;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import moer.intervalclick.api.IntervalClick;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.EditorAction;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.springframework.util.StringUtils;

@EActivity(R.layout.activity_live)
public class LiveActivity extends BaseActivity {

    @ViewById
    public MyTitleBar myTitleBar;
    @ViewById
    public TabLayout tabLayout;
    @ViewById
    public ViewPager viewPager;
    @ViewById
    public RelativeLayout rl_title, rl_delete;
    @ViewById
    public EditText txt_keywords;
    @ViewById
    public TextView txt_title;

    @Extra
    public int currentItem;
    @Extra
    public boolean mine;
    public String keyword = "";

    public FragmentPagerAdapter fragmentPagerAdapter;

    @Bean
    public void setFragmentPagerAdapter(FragmentPagerAdapter _fragmentPagerAdapter) {
        // The adapter is given the support fragment manager before it is stored, so it is ready
        // before insertAll runs.
        _fragmentPagerAdapter.setFragmentManager(getSupportFragmentManager());
        this.fragmentPagerAdapter = _fragmentPagerAdapter;
    }

    /**
     * lived stays null when mine is false; only the third tab in mine mode reaches it.
     */
    public LiveListFragment unStart, living, lived;
    public List<Fragment> fragments = new ArrayList<>();


    @Override
    public void afterBaseView() {
        Eyes.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white), true);

        myTitleBar.hideRightTextView();

        txt_keywords.setHint(R.string.please_fill_live_name);

        List<String> titles = new ArrayList<>();
        if (mine) {
            myTitleBar.setTitle(R.string.my_pre_live);
            titles.add(getString(R.string.un_live));
            titles.add(getString(R.string.in_living_me));
            titles.add(getString(R.string.lived));
            // The fragments list and titles are built in the same order, so tab i shows
            // titles.get(i) over fragments.get(i).
            fragments.add(unStart = LiveListFragment_.builder().witchFragment("0").mine(mine).build());
            fragments.add(living = LiveListFragment_.builder().witchFragment("1").mine(mine).build());
            fragments.add(lived = LiveListFragment_.builder().witchFragment("2").mine(mine).build());
        } else {
            titles.add(getString(R.string.in_living));
            titles.add(getString(R.string.pre_live));
            fragments.add(living = LiveListFragment_.builder().witchFragment("1").mine(mine).build());
            fragments.add(unStart = LiveListFragment_.builder().witchFragment("0").mine(mine).build());
        }
        fragmentPagerAdapter.insertAll(fragments, titles);
        viewPager.setAdapter(fragmentPagerAdapter);
        // With at most three pages, a limit of 2 keeps every page alive, so setKeyword always
        // reaches a live fragment.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(currentItem);
        // The first page is set without firing the page listener, so the Select action for the
        // third tab is shown here.
        if (mine && currentItem == 2) {
            myTitleBar.showRightTextView();
            myTitleBar.getmRightTextView().setText(R.string.select);
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Clearing the box before btn_search makes the newly shown tab search with an
                // empty keyword, which resets its list.
                txt_keywords.setText("");
                currentItem = position;
                rl_delete.setVisibility(View.GONE);
                btn_search();
                if (mine && position == 2) {
                    myTitleBar.showRightTextView();
                    myTitleBar.getmRightTextView().setText(R.string.select);
                } else
                    myTitleBar.hideRightTextView();
            }
        });

        myTitleBar.setRightTextOnClickListener(view -> {
            // Toggles the delete bar; hiding it also calls lived.cancel and sets the label back to
            // Select.
            if (rl_delete.getVisibility() == View.VISIBLE) {
                rl_delete.setVisibility(View.GONE);
                myTitleBar.getmRightTextView().setText(R.string.select);
                lived.cancel();
            } else {
                rl_delete.setVisibility(View.VISIBLE);
                myTitleBar.getmRightTextView().setText(R.string.cancel);
            }
        });
    }

    @IntervalClick
    public void rl_delete() {
        if (mine && currentItem == 2) {
            List<String> menus = new ArrayList<>();
            menus.add(getString(R.string.delete_selected_his));
            DialogAssigner.getInstance().assignBottomItemDialog(this, menus, getString(R.string.cancel),
                    new MyItemDialogListener() {
                        @Override
                        public void onItemClick(CharSequence text, int which) {
                            Map<String, List<Long>> longMap = LiveActivity.this.lived.getDeleteIds();
                            // Only the historyIds list is checked: if it is empty, a prompt is
                            // shown; otherwise the whole map is passed to lived.delete.
                            if (longMap.get("historyIds").isEmpty()) {
                                ToastUtils.showToast(R.string.please_select_ids, null);
                            } else {
                                lived.delete(longMap);
                            }
                        }
                    }).setCancelable(true, true).show();
        }
    }

    @IntervalClick
    public void btn_search() {
        // Stored on the activity so that setSearchResult can later decide from the last searched
        // term.
        keyword = txt_keywords.getText().toString();
        KeyboardUtils.hideSoftInput(this, txt_keywords);
        if (mine) {
            if (currentItem == 0) {
                unStart.setKeyword(keyword);
            } else if (currentItem == 1) {
                living.setKeyword(keyword);
            } else {
                lived.setKeyword(keyword);
            }
        } else {
            if (currentItem == 0) {
                living.setKeyword(keyword);
            } else {
                unStart.setKeyword(keyword);
            }
        }
    }

    @EditorAction
    public void txt_keywords(int actionId) {
        // Only the keyboard's search action triggers a search; other editor actions are ignored.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            btn_search();
        }
    }

    /**
     * Tells the list fragments whether selection mode is on, judged only by whether the delete bar
     * is visible.
     */
    public boolean showDelete() {
        return rl_delete.getVisibility() == View.VISIBLE;
    }

    public void setSearchResult(int count) {
        // hasText treats null, empty and whitespace-only text as no keyword, so a keyword of "  "
        // hides the header. A keyword such as "demo" with count 3 shows the search_result text
        // formatted with 3.
        if (StringUtils.hasText(keyword)) {
            rl_title.setVisibility(View.VISIBLE);
            txt_title.setText(getString(R.string.search_result, count));
        } else {
            rl_title.setVisibility(View.GONE);
        }
    }

}
