/*
 * Contacts screen with two lists. Departments load once when the views are ready; tapping one
 * opens that department's staff. The staff list reloads whenever the fragment is shown; tapping a
 * person opens their profile. The title bar's custom view only launches the search activity, and
 * its keyword field and button are relabelled here.
 */
package com.aldemex.smart.vvmeeting.fragments;

import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.leo.lu.mytitlebar.MyTitleBar;
import com.aldemex.smart.vvmeeting.R;
import com.aldemex.smart.vvmeeting.activities.ContactsSearchActivity_;
import com.aldemex.smart.vvmeeting.activities.DepartmentStaffActivity_;
import com.aldemex.smart.vvmeeting.activities.PersonalProfileActivity_;
import com.aldemex.smart.vvmeeting.adatpers.DepartmentAdapter;
import com.aldemex.smart.vvmeeting.adatpers.StaffAdapter;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_contacts)
public class ContactsFragment extends BaseFragment {

    @Bean
    public DepartmentAdapter adapter;

    @ViewById
    public RecyclerView org_recycler;

    @ViewById
    public MyTitleBar myTitleBar;

    @ViewById
    public RecyclerView p_recycler;

    @Bean
    public StaffAdapter staffAdapter;

    /**
     * Looked up from the title bar's custom view in afterBaseView, so it is null before that.
     */
    public TextView txt_keywords;
    public Button btn_clear;

    @Override
    public void afterBaseView() {
        // A tap on the title bar's custom view opens a separate search screen instead of searching
        // in place.
        myTitleBar.setCustomViewOnClickListener(v -> ContactsSearchActivity_.intent(this).start());
        txt_keywords = myTitleBar.getmCustomView().findViewById(R.id.txt_keywords);
        btn_clear = myTitleBar.getmCustomView().findViewById(R.id.btn_clear);
        btn_clear.setText(R.string.search);
        txt_keywords.setHint(R.string.please_input_content);

        org_recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        org_recycler.setHasFixedSize(true);
        org_recycler.setAdapter(adapter);
        // The department click passes the item's o value and short name on to the staff screen.
        adapter.setRecyclerView(org_recycler);
        //设置部门信息跳转
        adapter.setmOnItemClickListener((holder, data, position) -> DepartmentStaffActivity_.intent(getActivity())
                .o(data.getO()).departmentname(data.getSmartShortname()).start());
        // Only departments load here. Staff load through onHiddenChanged(false), which
        // BaseFragment also triggers from onResume.
        adapter.loadData();
        //联系人
        p_recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        p_recycler.setHasFixedSize(true);
        p_recycler.setAdapter(staffAdapter);
        staffAdapter.setHeaderView(R.layout.text_item);
        staffAdapter.setRecyclerView(p_recycler);
        //设置联系人跳转
        staffAdapter.setmOnItemClickListener((holder, data, position) -> PersonalProfileActivity_.intent(this).user(data).start());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Staff reload every time the fragment is shown, including resumes routed through
        // setOnResume.
        if (!hidden) {
            staffAdapter.loadData();
        }
    }
}
