/*
 * Builds a join link for the current meeting from the launch intent's password extra and hands it
 * to the contact screen, then closes itself. afterBaseView runs once the views are bound and calls
 * getContactInfo directly, so this screen never stays open.
 */
package com.aldemex.smart.vvmeeting.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.leo.utils.SrcDesUtil;
import com.aldemex.smart.vvmeeting.R;
import com.aldemex.smart.vvmeeting.utils.MeetingHelp;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

@EActivity(R.layout.pay_result)
@RuntimePermissions
public class InviteContactActivity extends Activity {

    @Bean
    public MeetingHelp meetingHelp;


    @AfterViews
    public void afterBaseView() {

        Intent intent = getIntent();

        long meetingId = intent.getLongExtra("meetingId", 0L);
        String meetRawPassWord = intent.getStringExtra("meetingRawPassword");
        String urlMeeting = "";
        // The password is added to the link, encrypted, only when it is neither null nor empty.
        if (!("".equals(meetRawPassWord) || meetRawPassWord == null))
            urlMeeting = String.format("https://meeting.example/join.html?num=%1s&password=%2s", meetingHelp.getMeetingNo(), Uri.encode(SrcDesUtil.encryptData(meetRawPassWord)));
        else
            urlMeeting = String.format("https://meeting.example/join.html?num=%1s", meetingHelp.getMeetingNo());
        getContactInfo(urlMeeting);

    }

    @NeedsPermission({Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS})
    public void getContactInfo(String urlMeeting) {
        ContactActivity_.intent(this).shareURL(urlMeeting).start();
        // Finishing right after the start keeps this activity off the back stack.
        finish();
    }

}
