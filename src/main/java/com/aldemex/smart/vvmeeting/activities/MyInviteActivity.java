/*
 * Shares an invitation and closes at once. After its views are set up, it builds a meeting link
 * from meetingHelp's meeting number, adding the password in encrypted form when one is passed. It
 * fills the share_content string with that link and hands everything to
 * myBackgroundTask.createWxShare. It then finishes, so the screen does not stay open.
 */
package com.aldemex.smart.vvmeeting.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.leo.utils.SrcDesUtil;
import com.aldemex.smart.vvmeeting.R;
import com.aldemex.smart.vvmeeting.rest.MyBackgroundTask;
import com.aldemex.smart.vvmeeting.utils.MeetingHelp;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.pay_result)
public class MyInviteActivity extends Activity {

    @Bean
    public MeetingHelp meetingHelp;
    @Bean
    public MyBackgroundTask myBackgroundTask;

    @AfterViews
    public void afterBaseView(){
        Intent intent = getIntent();
        intent.getLongExtra("meetingId",0);
        // A null or empty password gives the link without a password parameter; Uri.encode escapes
        // the encrypted text so it cannot break the query string.
        String password = intent.getStringExtra("meetingRawPassword");

        // A password goes into the link encrypted, as the joinmeeting link and a scanned
        // invitation read it back.
        String url = password == null || password.isEmpty()
                ? String.format("https://meeting.example/meeting.html?num=%1s", meetingHelp.getMeetingNo())
                : String.format("https://meeting.example/meeting.html?num=%1s&password=%2s", meetingHelp.getMeetingNo(), Uri.encode(SrcDesUtil.encryptData(password)));
        String title = getString(R.string.app_name);
        // share_content takes its arguments in this order: name, meeting number, topic, link.
        String content = getString(R.string.share_content, meetingHelp.getName(), meetingHelp.getMeetingNo(), meetingHelp.getTopic(), url);
        myBackgroundTask.createWxShare(1,url,title,content,null,true,"");
        // The activity finishes right after handing off the share, within the same view callback.
        finish();
    }

}
