/*
 * Shows the departments of one organisation level in a recycler view, with a fixed title header.
 * loadData takes an optional org code from its first argument, fetches that level through the REST
 * client and passes the reply to afterLoadData, which leads on to notifyUI. When type is 2,
 * afterView turns off the header-and-empty mode, and an empty list posts a bus event instead of
 * showing the empty state.
 */
package com.aldemex.smart.vvmeeting.adatpers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.leo.model.BaseModelJson;
import com.leo.model.Department;
import com.aldemex.smart.vvmeeting.R;
import com.aldemex.smart.vvmeeting.items.DepartmentItemView;
import com.aldemex.smart.vvmeeting.items.DepartmentItemView_;

import java.util.List;

import org.androidannotations.annotations.EBean;

@EBean
public class DepartmentAdapter extends BaseRecyclerViewAdapter<Department, DepartmentItemView> {

    /**
     * Mode flag read by afterView and notifyUI. Only the value 2 is handled differently.
     */
    public int type;

    public DepartmentAdapter(Context context) {
        super(context);
    }

    @Override
    public void afterView() {
        el_empty.hide();
        View headView = LayoutInflater.from(activity).inflate(R.layout.text_item, null);
        TextView title = headView.findViewById(R.id.txt_title);
        title.setText(R.string.qi_org);
        setHeaderView(headView);

        if (type == 2) {
            setHeaderAndEmpty(false);
        }
    }

    /**
     * A null list shows the error state and a non-empty list hides the state view. An empty list
     * either hides the view and posts "action_participant_removed" (type 2) or shows the empty
     * state. When el_empty is null, nothing happens.
     */
    @Override
    public void notifyUI(List<Department> value) {
        if (el_empty != null) {
            if (value == null) {
                el_empty.showError();
            } else if (value.size() == 0) {
                if (type == 2) {
                    el_empty.hide();
                    ottoBus.post("action_participant_removed");
                } else {
                    el_empty.showEmpty();
                }
            } else {
                el_empty.hide();
            }
        }
    }

    @Override
    public void loadData(Object... params) {
        super.loadData(params);
        String orgCode = null;
        // If there is no first argument or it is null, orgCode stays null. Otherwise the argument
        // is turned into text with toString.
        if (params != null && params.length > 0 && params[0] != null) {
            orgCode = params[0].toString();
        }
        BaseModelJson<List<Department>> result = myRestClient.getOrganizationalLevel(orgCode);
        afterLoadData(result);
    }

    @Override
    public DepartmentItemView getItemView(int position) {
        return DepartmentItemView_.build(activity);
    }

    @Override
    public void convertHead(DepartmentItemView itemView, Department item) {

    }
}
