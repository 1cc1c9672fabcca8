/*
 * Shows one department's sub-departments and staff, with a horizontal breadcrumb path above them.
 * jieGou holds that path, and its last entry is the department currently shown. Clicking a
 * sub-department appends an entry, and clicking an earlier breadcrumb cuts the path back to it.
 * After either change, setData refreshes the flags, the path is pushed to levelAdapter, and search
 * reloads both lists. The activity registers with the Otto bus in afterBaseView and unregisters in
 * finish.
 */
package com.aldemex.smart.vvmeeting.activities;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.leo.model.DepartmentLevel;
import com.leo.statusbar.flyn.Eyes;
import com.squareup.otto.Subscribe;
import com.aldemex.smart.vvmeeting.R;
import com.aldemex.smart.vvmeeting.adatpers.DepartmentAdapter;
import com.aldemex.smart.vvmeeting.adatpers.LevelAdapter;
import com.aldemex.smart.vvmeeting.adatpers.StaffAdapter;
import com.aldemex.smart.vvmeeting.listener.OttoBus;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_department_staff)
public class DepartmentStaffActivity extends BaseActivity {
    @Bean
    public DepartmentAdapter adapter;
    @ViewById
    public RecyclerView ll;
    @ViewById
    public RecyclerView org_recycler;
    @ViewById
    public RecyclerView p_recycler;
    @Bean
    public StaffAdapter staffAdapter;
    @Bean
    public OttoBus ottoBus;
    @Bean
    public LevelAdapter levelAdapter;
    @Extra
    public String o;
    @Extra
    public String departmentname;

    /**
     * afterBaseView adds the root entry, and truncation keeps at least one entry, so search can
     * always read the last element.
     */
    public List<DepartmentLevel> jieGou = new ArrayList<>();

    @Override
    public void afterBaseView() {
        ottoBus.register(this);

        Eyes.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white), true);

        org_recycler.setLayoutManager(new LinearLayoutManager(this));
        org_recycler.setHasFixedSize(true);
        adapter.type = 2;
        org_recycler.setAdapter(adapter);
        adapter.setRecyclerView(org_recycler);

        // The root entry comes from the extras o and departmentname. It starts disabled and
        // selected.
        DepartmentLevel level = new DepartmentLevel();
        level.setO(o);
        level.setEnable(false);
        level.setSelected(true);
        level.setDepartmentname(departmentname);
        jieGou.add(level);

        // The new entry takes the clicked department's O and its short name, and becomes the
        // current level.
        adapter.setmOnItemClickListener((holder, model, position) -> {
            DepartmentLevel level1 = new DepartmentLevel();
            level1.setO(model.getO());
            level1.setDepartmentname(model.getSmartShortname());
            jieGou.add(level1);
            setData();
            levelAdapter.setNewData(jieGou);
            search();
        });

        ll.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        levelAdapter.setRecyclerView(ll);
        ll.setAdapter(levelAdapter);
        levelAdapter.setmOnItemClickListener((holder, model, position) -> {
            // A click on the current (last) crumb does nothing. For the path [A, B, C], a click at
            // position 0 leaves [A] and reloads A.
            if (position != jieGou.size() - 1) {
                jieGou = jieGou.subList(0, position + 1);
                setData();
                levelAdapter.setNewData(jieGou);
                search();
            }
        });
        levelAdapter.setNewData(jieGou);

        p_recycler.setLayoutManager(new LinearLayoutManager(this));
        p_recycler.setHasFixedSize(true);
        p_recycler.setAdapter(staffAdapter);
        staffAdapter.setRecyclerView(p_recycler);
        staffAdapter.type = 2;
        staffAdapter.setmOnItemClickListener((holder, user, position) ->
                PersonalProfileActivity_.intent(this)
                        .user(user)
                        .start()
        );
        search();
    }

    /**
     * Enables and deselects every entry, then marks the last one selected, enabled only when it is
     * not the root. [A] gives A disabled and selected; [A, B] gives A enabled and B enabled and
     * selected.
     */
    private void setData() {
        for (int i = 0; i < jieGou.size(); i++) {
            DepartmentLevel l = jieGou.get(i);
            l.setEnable(true);
            l.setSelected(false);
            if (jieGou.size() - 1 == i) {
                l.setEnable(i > 0);
                l.setSelected(true);
            }
        }
    }

    @Subscribe
    public void departmentEmpty(String update) {
        // Only this exact string reacts; it expands the staff list, and any other string posted on
        // the bus is ignored.
        if ("action_participant_removed".equals(update)) {
            staffAdapter.setExpanded(true);
            staffAdapter.setExpand();
        }
    }

    private void search() {
        // Both the sub-department list and the staff list load by the O of the last path entry.
        adapter.loadData(jieGou.get(jieGou.size() - 1).getO());

        staffAdapter.loadData(jieGou.get(jieGou.size() - 1).getO());
    }

    @Override
    public void finish() {
        // Unregisters before finishing, which balances the register call in afterBaseView.
        ottoBus.unregister(this);
        super.finish();
    }
}
