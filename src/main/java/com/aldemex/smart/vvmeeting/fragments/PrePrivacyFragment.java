/*
 * Shows the privacy consent screen before the app starts. afterBaseView turns two fixed character
 * ranges of privacy_html into tinted, un-underlined links that each open a web page. btn_agree
 * records consent only when the checkbox is ticked. With a positive updateTimeStamp argument it
 * stores consent and that stamp at once; otherwise getPrivacy fetches the policy on a background
 * thread, and afterGetPrivacy, back on the UI thread, stores consent, keeps the newer stamp and
 * then starts or finishes the host. The host must be a WelcomeActivity, because it is cast and
 * later used for start and finish.
 */
package com.aldemex.smart.vvmeeting.fragments;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.leo.commontools.ToastUtils;
import com.leo.model.BaseModelJson;
import com.leo.model.PrivacyBO;
import com.leo.model.enums.ResultCodeEnum;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.aldemex.smart.vvmeeting.MyApplication;
import com.aldemex.smart.vvmeeting.R;
import com.aldemex.smart.vvmeeting.activities.CommonWebViewActivity_;
import com.aldemex.smart.vvmeeting.activities.WelcomeActivity;
import com.aldemex.smart.vvmeeting.rest.MyBackgroundTask;
import com.aldemex.smart.vvmeeting.rest.MyErrorHandler;
import com.aldemex.smart.vvmeeting.rest.MyRestClient;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.rest.spring.annotations.RestService;

@EFragment(R.layout.fragment_pre_privacy)
public class PrePrivacyFragment extends BaseFragment {
    @StringRes(R.string.privacy_html)
    String privacy_html;
    @ColorRes(R.color.colorPrimary)
    int colorPrimary;
    @ViewById
    CheckBox privacy_policy;
    @ViewById
    TextView txt_privacy_html;
    @RestService
    MyRestClient myRestClient;
    @App
    MyApplication app;
    /**
     * Comes from the fragment arguments and stays 0 when none is passed, which makes btn_agree ask
     * the server instead.
     */
    @FragmentArg
    long updateTimeStamp;
    /**
     * Set by a cast in afterBaseView, so a host that is not a WelcomeActivity throws
     * ClassCastException there.
     */
    WelcomeActivity welcomeActivity;
    @Bean
    MyErrorHandler myErrorHandler;
    @Bean
    MyBackgroundTask myBackgroundTask;



    @Override
    public void afterBaseView() {
        // Attached before any request, so the getPrivacy call made later through this client
        // reports its errors through myErrorHandler.
        myRestClient.setRestErrorHandler(myErrorHandler);
        welcomeActivity = (WelcomeActivity) getActivity();
        SpannableStringBuilder ssb = new SpannableStringBuilder(privacy_html);
        // Both spans draw in colorPrimary with no underline and differ only in the title and page
        // they open.
        ClickableSpan privacyPolicyLink = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                //设置文本颜色为colorPrimary
                ds.setColor(colorPrimary);
            }

            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Opens the privacy policy page in CommonWebViewActivity with the privacy title.
                CommonWebViewActivity_.intent(PrePrivacyFragment.this)
                        .title(getString(R.string.text_privacy))
                        .method("https://meeting.example/privacy-policy.html").start();
                NBSActionInstrumentation.onClickEventExit();
            }
        };

        ClickableSpan userAgreementLink = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                //设置文本颜色为colorPrimary
                ds.setColor(colorPrimary);
            }

            @Override
            public void onClick(View widget) {
                NBSActionInstrumentation.onClickEventEnter(widget, this);
                CommonWebViewActivity_.intent(PrePrivacyFragment.this)
                        .title(getString(R.string.text_agreement))
                        .method("https://meeting-files.example/user-agreement.html").start();
                NBSActionInstrumentation.onClickEventExit();
            }
        };

        // Make the privacy policy and user agreement parts of the text clickable
        ssb.setSpan(privacyPolicyLink, 8, 18, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // End offsets are exclusive, so the links cover characters 8–17 and 19–28 of privacy_html.
        // Rewording that string means moving these numbers, and setSpan throws if the text is
        // shorter than 29 characters.
        ssb.setSpan(userAgreementLink, 19, 29, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        txt_privacy_html.setText(ssb);
        // Without LinkMovementMethod the TextView never passes taps on to the ClickableSpans.
        txt_privacy_html.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight keeps a coloured block from flashing behind a tapped link.
        txt_privacy_html.setHighlightColor(Color.TRANSPARENT);
    }

    @Click
    void btn_agree() {
        // An unticked box only shows the reminder dialog, and nothing is stored.
        if (privacy_policy.isChecked()) {
            // Runs on every accepted tap, before either branch.
            myBackgroundTask.getUserInfo();
            // A positive stamp from the host skips the network; 0 or a negative value goes to the
            // server.
            if (updateTimeStamp > 0) {
                pref.isAgreed().put(true);
                pref.updateTimeStamp().put(updateTimeStamp);
                // Third-party SDKs are set up only after consent and the stamp are stored.
                app.initThirdSdk();
                welcomeActivity.start();
            } else {
                getPrivacy();
            }
        } else {
            showDialog();
        }
    }

    @Click
    void cancel() {
        // Finishes the host without writing any consent.
        welcomeActivity.finish();
    }

    @Background
    void getPrivacy() {
        // The network call runs on the background thread, and its result, possibly null, is handed
        // back to the UI thread.
        afterGetPrivacy(myRestClient.getPrivacy());
    }

    @UiThread(delay = 100)
    void afterGetPrivacy(BaseModelJson<PrivacyBO> result) {
        // Only a non-null result whose errCode equals the SUCCESS key counts as success.
        if (result != null && result.getErrCode() == ResultCodeEnum.SUCCESS.getKey()) {
            PrivacyBO privacyBO = result.getData();
            pref.isAgreed().put(true);
            // For example, a stored stamp of 0 and a server stamp of 5 stores 5 and initializes
            // the SDKs; an equal or older server stamp skips both, but start still runs.
            if (pref.updateTimeStamp().get() < privacyBO.getUpdateTimeStamp()) {
                pref.updateTimeStamp().put(privacyBO.getUpdateTimeStamp());
                app.initThirdSdk();
            }
            welcomeActivity.start();
        } else {
            ToastUtils.showToast(R.string.net_error);
            // After a failure, a stamp stored earlier (above 0) still lets the user continue. With
            // none, getOr yields 0 and the host finishes.
            if (pref.updateTimeStamp().getOr(0L) > 0) {
                welcomeActivity.start();
            } else {
                welcomeActivity.finish();
            }
        }
    }

    /**
     * The message is four strings joined in order, and the confirm button's null listener only
     * dismisses the dialog.
     */
    private void showDialog() {
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.tip).setMessage(
                getString(R.string.please_read_agree)
                        + getString(R.string.privacy_policy)
                        + getString(R.string.privacy_policy_and)
                        + getString(R.string.user_service))
                .setPositiveButton(R.string.confirm, null)
                .show();
    }
}
