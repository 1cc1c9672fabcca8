/*
 * Screen showing two pages of meeting lists in a ViewPager tied to tabs, a text with the user's
 * pmi value, and a date picker that filters the second list. afterBaseView fills the pmi text and
 * builds both MeetingListFragment pages with witchFragment "1" and "2". It then attaches them
 * through the pager adapter, shows the date header only away from page 0, and finally builds the
 * picker. Picking a date sends its yyyy-MM-dd text, and clearing sends an empty string, to the
 * second page through setKeyword. The pmi text is re-read whenever the fragment is unhidden.
 */
package com.aldemex.smart.vvmeeting.fragments;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.android.material.tabs.TabLayout;
import com.leo.commontools.TimeUtils;
import com.aldemex.smart.vvmeeting.MyApplication;
import com.aldemex.smart.vvmeeting.R;
import com.aldemex.smart.vvmeeting.activities.PmiActivity_;
import com.aldemex.smart.vvmeeting.adatpers.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import moer.intervalclick.api.IntervalClick;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_meeting)
public class MeetingFragment extends BaseFragment {

    @ViewById
    public TabLayout tabLayout;
    @ViewById
    public ViewPager viewPager;
    @ViewById
    public TextView pmi;
    @ViewById
    public LinearLayout ll_header;
    @ViewById
    public TextView txt_select_date;
    /**
     * Assigned only through setFragmentPagerAdapter, which first gives it this fragment's child
     * fragment manager so the pages are nested inside this fragment.
     */
    public FragmentPagerAdapter fragmentPagerAdapter;
    /**
     * Pages in tab order, kept parallel to the titles list: index 0 is the unstarted list and
     * index 1 is the history list.
     */
    public List<Fragment> fragments = new ArrayList<>();
    public TimePickerView meetingStartTime;
    @App
    public MyApplication app;
    /**
     * Reference to the second page, kept so the date picker can push its keyword to it. The first
     * page never receives a date filter.
     */
    public MeetingListFragment meetingListFragment;

    @Bean
    public void setFragmentPagerAdapter(FragmentPagerAdapter fragmentPagerAdapter) {
        // The child manager is set before the adapter is stored, so it is already in place by the
        // time afterBaseView hands the adapter to the ViewPager.
        fragmentPagerAdapter.setFragmentManager(getChildFragmentManager());
        this.fragmentPagerAdapter = fragmentPagerAdapter;
    }

    @Override
    public void afterBaseView() {
        setPmi();
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.unstart_meeting));
        titles.add(getString(R.string.history_meeting));
        fragments.add(MeetingListFragment_.builder().witchFragment("1").build());
        meetingListFragment = MeetingListFragment_.builder().witchFragment("2").build();
        fragments.add(meetingListFragment);
        fragmentPagerAdapter.insertAll(fragments, titles);
        viewPager.setAdapter(fragmentPagerAdapter);
        // A limit of 2 keeps both pages attached while switching tabs, so neither page is torn
        // down.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(0);
        // This listener is added after setCurrentItem(0), so it does not fire for the initial
        // page; the header keeps its layout visibility until the first page change. Afterwards
        // only position 0 hides it.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    ll_header.setVisibility(View.GONE);
                } else {
                    ll_header.setVisibility(View.VISIBLE);
                }
            }
        });
        // Built last because its callbacks use txt_select_date and meetingListFragment, and both
        // are set above.
        initTimePicker();
    }

    @IntervalClick
    public void txt_select_date(View v) {
        // meetingStartTime is null until initTimePicker has run from afterBaseView.
        meetingStartTime.show(v);
    }

    private void initTimePicker() {
        // The selectable range runs from the same moment one month earlier up to now.
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.add(Calendar.MONTH, -1);
        Calendar endDate = Calendar.getInstance();
        meetingStartTime = new TimePickerBuilder(getContext(), (date, v) -> {
            // The label text itself becomes the keyword, so the displayed date and the list filter
            // always match.
            txt_select_date.setText(TimeUtils.getTime(date, "yyyy-MM-dd"));
            meetingListFragment.setKeyword(txt_select_date.getText().toString());
        }).setLayoutRes(R.layout.pickerview_time, v -> {
            final TextView tvTitle = v.findViewById(R.id.tvTitle);
            final RelativeLayout rv_topbar = v.findViewById(R.id.rv_topbar);
            Button btnSubmit = v.findViewById(R.id.btnSubmit);
            final Button btnCancel = v.findViewById(R.id.btnCancel);
            btnSubmit.setOnClickListener(v1 -> {
                // returnData fires the select callback above before the dialog closes.
                meetingStartTime.returnData();
                meetingStartTime.dismiss();
            });

            // The cancel button acts as clear: it restores the placeholder label and sends an
            // empty keyword, which removes the filter.
            btnCancel.setOnClickListener((v1) -> {
                txt_select_date.setText(getString(R.string.select_date));
                meetingStartTime.dismiss();
                meetingListFragment.setKeyword("");
            });
            btnSubmit.setText(getString(R.string.confirm));
            btnCancel.setText(getString(R.string.clear));
            btnSubmit.setTextColor(0xFF057DFF);
            btnCancel.setTextColor(0xFFFF9350);
            rv_topbar.setBackgroundColor(0xfff5f5f5);
            btnSubmit.setTextSize(15);
            btnCancel.setTextSize(15);
            tvTitle.setTextSize(18);
        }).setType(new boolean[]{true, true, true, false, false, false}).isDialog(true)
                .setRangDate(selectedDate, endDate)
                .build();

        // A dialog exists only because isDialog(true) was set. Its container is then stretched to
        // full width and anchored at the bottom.
        Dialog mDialog = meetingStartTime.getDialog();
        if (mDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            meetingStartTime.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom, 底部显示
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Re-reads the pmi value each time the fragment is shown again, so a change made while it
        // was hidden appears.
        if (!hidden) {
            setPmi();
        }
    }

    private void setPmi() {
        // A stored engine value of 2 selects getQsPmi; any other value selects getPmi.
        if (pref.engine().get() == 2) {
            pmi.setText(app.getUserPO().getQsPmi());
        } else {
            pmi.setText(app.getUserPO().getPmi());
        }
    }

    @IntervalClick
    public void btn_edit() {
        PmiActivity_.intent(this).start();
    }
}
