/*
 * Lists phone contacts in a RecyclerView with a letter sidebar and sends the chosen contact an SMS
 * that carries a meeting share link. afterBaseRecyclerView sets the status bar, builds the link
 * when none was passed in, wires the sidebar to scroll the list, and installs the section-title
 * and divider decorations. It then calls getContactInfo. Loading is gated on the contacts
 * permissions; permissionDenied finishes the activity.
 */
package com.aldemex.smart.vvmeeting.activities;

import android.net.Uri;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.leo.commontools.SmsUtil;
import com.leo.model.AZItemEntity;
import com.leo.model.PhoneInfo;
import com.leo.statusbar.flyn.Eyes;
import com.leo.zoomhelper.ZoomHelper;
import com.leo.utils.SrcDesUtil;
import com.aldemex.smart.vvmeeting.R;
import com.aldemex.smart.vvmeeting.adatpers.ContactAdapter;
import com.aldemex.smart.vvmeeting.items.ContactItemView;
import com.aldemex.smart.vvmeeting.rest.MyErrorHandler;
import com.aldemex.smart.vvmeeting.wedgit.AZSideBarView;
import com.aldemex.smart.vvmeeting.wedgit.AZTitleDecoration;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
@EActivity(R.layout.activity_contact)
public class ContactActivity extends BaseRecyclerViewActivity<AZItemEntity<PhoneInfo>, ContactItemView> {
    @ViewById
    public AZSideBarView mBarList;
    @Bean
    public MyErrorHandler myErrorHandler;

    /**
     * When this extra is set, the link is used as given and the meeting-based link is not built.
     */
    @Extra
    public String shareURL;

    @Bean
    public void setAdapter(ContactAdapter myAdapter) {
        this.myAdapter = myAdapter;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(this);
    }

    public ZoomHelper zoomHelper;

    @Override
    public void afterBaseRecyclerView() {
        Eyes.setStatusBarColor(this, ContextCompat.getColor(this, R.color.background_bg), true);
        // With no shareURL extra, the link is built from the current meeting number; a password
        // goes into it encrypted, as the joinmeeting link and a scanned invitation read it back.
        if (shareURL == null) {
            zoomHelper = ZoomHelper.instance();
            String password = getIntent().getStringExtra("meetingRawPassword");
            String meetingNo = zoomHelper.getMeetingNo();
            // Uri.encode percent-escapes the encrypted password so that its characters do not
            // break the query string.
            shareURL = password == null || password.isEmpty()
                    ? String.format("https://meeting.example/vvMeeting.html?num=%1s", meetingNo)
                    : String.format("https://meeting.example/vvMeeting.html?num=%1s&password=%2s", meetingNo, Uri.encode(SrcDesUtil.encryptData(password)));
        }
        mBarList.setOnLetterChangeListener(letter -> {
            // A result of -1 is treated as no contact under that letter, and the list does not
            // move.
            int position = myAdapter.getSortLettersFirstPosition(letter);
            if (position != -1) {
                if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // An offset of 0 places the first contact of the letter at the top of the
                    // list; the generic scrollToPosition in the other branch only brings it into
                    // view.
                    llm.scrollToPositionWithOffset(position, 0);
                } else {
                    recyclerView.getLayoutManager().scrollToPosition(position);
                }
            }
        });
        recyclerView.addItemDecoration(new AZTitleDecoration(new AZTitleDecoration.TitleAttributes(this)));
        setHorizontalDividerItemDecoration(0, 0);
        // Tapping a row passes the contact's number and the share link to SmsUtil.startSms.
        myAdapter.setmOnItemClickListener((holder, entity, position) -> SmsUtil.startSms(ContactActivity.this, entity.getValue().getNumber(), shareURL));
        getContactInfo();
    }

    /**
     * Both contacts permissions must be held before the adapter loads data; ContactActivity_
     * routes this call through the permission check.
     */
    @NeedsPermission({"android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS"})
    public void getContactInfo() {
        myAdapter.loadData();
    }

    @OnPermissionDenied({"android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS"})
    public void permissionDenied() {
        finish();
    }
}
