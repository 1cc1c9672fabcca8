/*
 * Shows a list of users in a mode chosen by the tp extra. Modes 3 and 4 are read-only lists titled
 * participants or no participants, where tapping a user opens their profile. Any other mode shows
 * the selected count and returns the list. The screen registers on the Otto bus so a removal event
 * refreshes the count. Both exit paths unregister it. In the default mode, finish returns the list
 * with code 3001, while btn_confirm returns it with 3002.
 */
package com.aldemex.smart.vvmeeting.activities;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.leo.lu.mytitlebar.MyTitleBar;
import com.leo.model.User;
import com.leo.statusbar.flyn.Eyes;
import com.squareup.otto.Subscribe;
import com.aldemex.smart.vvmeeting.R;
import com.aldemex.smart.vvmeeting.adatpers.ParticipantSelectAdapter;
import com.aldemex.smart.vvmeeting.items.StaffItemView;
import com.aldemex.smart.vvmeeting.listener.OttoBus;

import java.util.List;

import moer.intervalclick.api.IntervalClick;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.parceler.Parcels;

@EActivity(R.layout.activity_participant_select)
public class ParticipantSelectActivity extends BaseRecyclerViewActivity<User, StaffItemView> {

    @Bean
    public void setAdapter(ParticipantSelectAdapter adapter) {
        myAdapter = adapter;
    }

    @ViewById
    public MyTitleBar myTitleBar;
    @ViewById
    public RelativeLayout rl;
    @ViewById
    public TextView txt_num, txt_tip;
    @Extra
    public List<User> participants;
    @Bean
    public OttoBus ottoBus;
    @Extra
    public int tp;

    @Override
    public void afterBaseRecyclerView() {
        Eyes.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white), true);
        // Registration is undone in finish and btn_confirm, the two ways this screen closes, and
        // in onDestroy when the activity is destroyed without either of them.
        ottoBus.register(this);

        // tp is passed to the adapter so rows can vary by mode.
        myAdapter.setObject(new Object[]{tp});
        if (tp == 3) {
            rl.setVisibility(View.GONE);
            txt_tip.setVisibility(View.VISIBLE);
            myTitleBar.setTitle(getString(R.string.participants));
            myAdapter.setmOnItemClickListener((holder, t, position) -> {
                PersonalProfileActivity_.intent(ParticipantSelectActivity.this).user(t).start();
            });
        } else if (tp == 4) {
            txt_tip.setVisibility(View.GONE);
            rl.setVisibility(View.GONE);
            myTitleBar.setTitle(getString(R.string.no_participants));
            myAdapter.setmOnItemClickListener((holder, t, position) -> {
                PersonalProfileActivity_.intent(ParticipantSelectActivity.this).user(t).start();
            });
        } else {
            txt_tip.setVisibility(View.GONE);
            rl.setVisibility(View.VISIBLE);
            // The title is formatted with the current count, e.g. 5 selected users fill the
            // string's placeholder with 5.
            myTitleBar.setTitle(getString(R.string.selected_count, participants.size()));
            txt_num.setText(String.valueOf(participants.size()));
        }

        // The adapter gets the same list object this screen returns on exit.
        myAdapter.setNewData(participants);
    }

    @Override
    public void finish() {
        // Unregisters before either branch, so no event is handled after closing starts.
        ottoBus.unregister(this);
        //参会人，不参会人
        if (tp == 3 || tp == 4) {
            super.finish();
            overridePendingTransition(R.anim.nothing_todo, R.anim.top_to_bottom);
        }
        //其他类型返回已选人员
        else {
            Intent intent = new Intent();
            intent.putExtra("participants", Parcels.wrap(participants));
            // Any other mode returns the current list with 3001, so closing through finish still
            // reports the edited selection.
            setResult(3001, intent);
            super.finish();
            overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onDestroy() {
        try {
            ottoBus.unregister(this);
        } catch (IllegalArgumentException ignored) {
            // Already unregistered by finish or btn_confirm.
        }
        super.onDestroy();
    }

    @Subscribe
    public void participantRemoved(String item) {
        // Only this exact string refreshes. The size is read again from the shared list, which
        // already reflects the removal.
        if ("action_participant_removed".equals(item)) {
            myTitleBar.setTitle(getString(R.string.selected_count, participants.size()));
            txt_num.setText(String.valueOf(participants.size()));
        }
    }

    @IntervalClick
    public void btn_confirm() {
        ottoBus.unregister(this);
        Intent intent = new Intent();
        intent.putExtra("participants", Parcels.wrap(participants));
        setResult(3002, intent);
        // Calls super.finish directly, skipping this class's finish override so the 3002 result is
        // not overwritten with 3001.
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(this);
    }
}
