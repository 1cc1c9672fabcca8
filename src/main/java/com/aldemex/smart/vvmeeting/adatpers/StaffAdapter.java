/*
 * Recycler adapter of User rows whose behavior depends on the type field. loadData fills the list
 * in one call: type 0 from recent contacts, and types 1 and 2 from an organization lookup by key.
 * loadMoreData pages through recent contacts for type 4 and through a name search otherwise. Type
 * 2 shows only the first four users, with an expand footer and a collapse link in the header, and
 * keeps the full list in allMembers. After each load, notifyUI switches the empty view, divider
 * and header title, and paged results are also posted on the event bus.
 */
package com.aldemex.smart.vvmeeting.adatpers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.leo.commontools.LoadingUtil;
import com.leo.model.BaseModel;
import com.leo.model.BaseModelJson;
import com.leo.model.PagerResult;
import com.leo.model.User;
import com.leo.model.enums.ResultCodeEnum;
import com.aldemex.smart.vvmeeting.R;
import com.aldemex.smart.vvmeeting.items.StaffItemView;
import com.aldemex.smart.vvmeeting.items.StaffItemView_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.ViewById;

@EBean
public class StaffAdapter extends BaseRecyclerViewAdapter<User, StaffItemView> {

    /**
     * Mode selector, defaulting to 0. Type 4 also turns on setHeaderAndEmpty, and type -1 only
     * changes the header title.
     */
    public int type = 0;

    @ViewById
    public View v_line;

    /**
     * Full result of the last loadData; in type 2 this is the list the expand footer restores.
     */
    public List<User> allMembers = new ArrayList<>();

    public TextView collapse;
    public View view;
    /**
     * notifyUI resets this to false after every load, so a true value set through setExpanded
     * affects only the next afterLoadData.
     */
    public boolean expanded = false;

    public LinearLayout expand;

    /**
     * Users whose ids are marked as checked in each page that afterLoadMoreData receives; when
     * this is null, no marking is done.
     */
    public List<User> participants;

    public StaffAdapter(Context context) {
        super(context);
    }

    @Override
    public StaffItemView getItemView(int position) {
        return StaffItemView_.build(activity);
    }

    @Override
    public void convertHead(StaffItemView staffItemView, User user) {

    }


    @Override
    public void afterView() {
        if (el_empty != null) {
            el_empty.setEmptyDrawable(R.drawable.ic_wujieguo);
            el_empty.hide();
        }

        setHeaderAndEmpty(type == 4);
        if (type == 2) {
            // The field view first holds the footer and is then reassigned to the header below;
            // notifyUI later looks up the title in it, so it must end up holding the header.
            view = LayoutInflater.from(activity).inflate(R.layout.footer_more, null);
            expand = view.findViewById(R.id.expand);
            expand.setOnClickListener(view -> setExpand());
            setFooterView(view);
        }

        view = LayoutInflater.from(activity).inflate(R.layout.text_item, null);
        if (type == 2) {
            ((TextView) view.findViewById(R.id.txt_title)).setText(R.string.department_staff);
        } else if (type == 1) {
            ((TextView) view.findViewById(R.id.txt_title)).setText(R.string.department_staff);
        }
        collapse = view.findViewById(R.id.collapse);
        collapse.setOnClickListener(view -> {
            // Collapsing applies only in type 2 with more than four members; the footer is shown
            // again in every case.
            if (type == 2 && allMembers.size() > 4) {
                collapse.setVisibility(View.GONE);
                setNewData(getFirstFour());
            }
            getFooterLayout().setVisibility(View.VISIBLE);
        });
        setHeaderView(view);
    }

    /**
     * Shows the full list held in allMembers and hides the expand footer.
     */
    public void setExpand() {
        setNewData(allMembers);
        collapse.setVisibility(View.VISIBLE);
        getFooterLayout().setVisibility(View.GONE);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public void notifyUI(List<User> data) {
        expanded = false;
        if (el_empty != null) {
            // null means an error. An empty list hides the empty view and the divider in types 0
            // and 2, but shows the empty message in the other types.
            if (data == null) {
                el_empty.showError();
            } else if (data.size() == 0) {
                if (type == 2 || type == 0) {
                    if (v_line != null)
                        v_line.setVisibility(View.GONE);
                    el_empty.hide();
                } else {
                    el_empty.showEmpty();
                }
            } else {
                el_empty.hide();
                if (v_line != null)
                    v_line.setVisibility(View.VISIBLE);
            }
        }

        if (type == -1 && view != null) {
            ((TextView) view.findViewById(R.id.txt_title)).setText(R.string.department_staff);
        } else if (type == 4) {
            ((TextView) view.findViewById(R.id.txt_title)).setText(R.string.nearly_contact);
        }

        setHeaderAndEmpty(type == 4);
    }

    /**
     * Replaces the rows, refreshes the empty state, and posts a blank BaseModel on the bus when
     * one is injected.
     */
    public void setEmptyData(List<User> data) {
        setNewData(data);
        notifyUI(getData());
        if (ottoBus != null) ottoBus.post(new BaseModel());
    }

    @Override
    public void loadData(Object... objects) {
        super.loadData(objects);

        // key stays null when no first argument is given. Types other than 0, 1 and 2 fetch
        // nothing here.
        String key = null;
        if (objects != null && objects.length > 0 && objects[0] != null)
            key = objects[0].toString();
        BaseModelJson<PagerResult<User>> result;
        if (type == 0) {
            result = myRestClient.recently(1, 100, null);
            // Recent contacts arrive paged, so the first 100 are rewrapped as a plain list. The
            // wrapper always carries SUCCESS; on a null or failed request its data is just left
            // unset, so afterLoadData takes its success branch.
            BaseModelJson<List<User>> data = new BaseModelJson<>();
            data.setErrCode(ResultCodeEnum.SUCCESS.getKey());
            if (result != null && result.getErrCode() == ResultCodeEnum.SUCCESS.getKey()) {
                data.setData(result.getData().getResults());
            }
            afterLoadData(data);
        } else if (type == 1 || type == 2) {
            afterLoadData(myRestClient.getUserByOrganizational(key));
        }
    }

    @Override
    public void afterLoadData(BaseModelJson<List<User>> result) {
        LoadingUtil.dismissLoading(activity);
        if (result == null) {
            notifyUI(null);
        } else if (result.getErrCode() == ResultCodeEnum.SUCCESS.getKey()) {
            // More than four results in mode 2 while collapsed shows just the first four and keeps
            // the rest in allMembers for expanding.
            if (type == 2 && result.getData().size() > 4 && !expanded) {
                allMembers = result.getData();
                collapse.setVisibility(View.GONE);
                getFooterLayout().setVisibility(View.VISIBLE);
                replaceData(getFirstFour());
            } else if (type == 2 && expanded) {
                collapse.setVisibility(View.GONE);
                getFooterLayout().setVisibility(View.GONE);
                allMembers = result.getData();
                replaceData(result.getData());
            } else {
                allMembers = result.getData();
                replaceData(result.getData());
            }

            notifyUI(getData());
        } else {
            notifyUI(null);
        }
    }

    /**
     * Requires at least four entries in allMembers; callers check size > 4 first.
     */
    private List<User> getFirstFour() {
        List<User> firstFour = new ArrayList<>();
        firstFour.add(allMembers.get(0));
        firstFour.add(allMembers.get(1));
        firstFour.add(allMembers.get(2));
        firstFour.add(allMembers.get(3));
        return firstFour;
    }

    @Override
    public void loadMoreData(int pageIndex, int pageSize, boolean isRefresh, Object... objects) {
        // objects are not passed on to the parent call. Missing search text becomes an empty key
        // here, unlike the null key in loadData.
        super.loadMoreData(pageIndex, pageSize, isRefresh);
        BaseModelJson<PagerResult<User>> result;
        if (type == 4) {
            result = myRestClient.recently(pageIndex, pageSize, null);
        } else {
            String key = "";
            if (objects != null && objects.length > 0 && objects[0] != null)
                key = objects[0].toString();
            result = myRestClient.getUserListByName(pageIndex, pageSize, key);
        }

        afterLoadMoreData(result);
    }

    @Override
    public void afterLoadMoreData(BaseModelJson<PagerResult<User>> result) {
        LoadingUtil.dismissLoading(activity);
        if (result == null) {
            // A null response is replaced by an empty object so that the bus post at the end
            // always has something to send; the current rows stay and the UI is refreshed.
            result = new BaseModelJson<>();
            notifyUI(getData());
        } else if (result.getErrCode() == ResultCodeEnum.SUCCESS.getKey()) {
            if (result.getData() != null) {
                setTotal(result.getData().getTotal());
            }

            if (participants != null && result.getData() != null) {
                // Marks users already among the participants as checked.
                for (User user : result.getData().getResults()) {
                    for (User staff : participants) {
                        if (user.getId().equals(staff.getId()))
                            user.setChecked(true);
                    }
                }
            }

            // The isRefresh field decides between replacing the rows and appending the page; a
            // refresh with no data clears the list.
            if (isRefresh) {
                setNewData(result.getData() != null ? result.getData().getResults() : new ArrayList<>());
            } else if (result.getData() != null) {
                addData(result.getData().getResults());
            }

            notifyUI(getData());
        } else {
            // On an error code the rows are kept as they were.
            notifyUI(getData());
        }
        if (ottoBus != null) ottoBus.post(result);
    }
}
