/*
 * Lets the user view the personal meeting ID and switch its join password on or off and edit it.
 * Once the views are ready it fills the ID and switch from the cached user, then fetches the
 * profile in the background and refreshes the password field when that returns. The title bar's
 * right text saves the settings: it checks that a password is filled when the switch is on, sends
 * the password and disable flag in the background, and on success updates and persists the cached
 * user and closes.
 */
package com.aldemex.smart.vvmeeting.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.leo.commontools.CommonTools;
import com.leo.commontools.LoadingUtil;
import com.leo.commontools.ToastUtils;
import com.leo.lu.mytitlebar.MyTitleBar;
import com.leo.model.BaseModel;
import com.leo.model.BaseModelJson;
import com.leo.model.User;
import com.leo.model.enums.ResultCodeEnum;
import com.leo.statusbar.flyn.Eyes;
import com.aldemex.smart.vvmeeting.R;
import com.aldemex.smart.vvmeeting.dao.UserDAO;
import com.aldemex.smart.vvmeeting.rest.MyErrorHandler;
import com.aldemex.smart.vvmeeting.rest.MyRestClient;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;

@EActivity(R.layout.activity_pmi)
public class PmiActivity extends BaseActivity {
    @ViewById
    public MyTitleBar myTitleBar;

    @ViewById
    public TextView txt_pmi;

    @ViewById
    public Switch switch_password;

    @ViewById
    public RelativeLayout rl_password;

    @ViewById
    public EditText pmi_password;

    @RestService
    public MyRestClient myRestClient;

    @Bean
    public MyErrorHandler myErrorHandler;

    @Bean
    public UserDAO userDAO;

    @Override
    public void afterBaseView() {
        Eyes.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white), true);
        myRestClient.setRestErrorHandler(myErrorHandler);

        // Saving is refused only when the password is required (switch on) and the field is empty;
        // with the switch off, an empty field is accepted.
        myTitleBar.setRightTextOnClickListener(view -> {
            if (switch_password.isChecked() &&
                    CommonTools.checkEditTextIsEmpty(pmi_password)) {
                ToastUtils.showToast(R.string.please_fill_in_join_password, null);
            }else
                updatePMIPassword();
        });

        // The ID comes from getQsPmi when the engine preference is 2 and from getPmi otherwise.
        if (pref.engine().get() == 2)
            txt_pmi.setText(app.getUserPO().getQsPmi());
        else
            txt_pmi.setText(app.getUserPO().getPmi());
        switch_password.setChecked(!app.getUserPO().getDisablePmiPassword());
        // A direct call is needed because setChecked fires no change callback when the state is
        // unchanged, and the password row's visibility would then not match the switch.
        switch_password(switch_password.isChecked());

        LoadingUtil.showLoading(this);
        getUserInfo();
    }

    @CheckedChange
    public void switch_password(Boolean isChecked){
        rl_password.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }

    @Background
    public void getUserInfo(){
        BaseModelJson<User> baseModelJson = myRestClient.getUserInfo();
        // A null response or a non-success code leaves the stored user as it was.
        if (baseModelJson != null){
            if (baseModelJson.getErrCode() == ResultCodeEnum.SUCCESS.getKey()){
                userDAO.insertOrUpdate(baseModelJson.getData());
            }
        }
        // Runs on every path, so the loading indicator shown before getUserInfo is always
        // dismissed.
        afterGetUserInfo();
    }

    @UiThread
    public void afterGetUserInfo(){
        LoadingUtil.dismissLoading(this);

        pmi_password.setText(app.getUserPO().getPmiPassword());
        switch_password.setChecked(!app.getUserPO().getDisablePmiPassword());
    }

    @Background
    public void updatePMIPassword(){
        Map<String, Object> params = new HashMap<>();
        // The password is trimmed, and the flag sent is the inverse of the switch: checked means
        // disablePmiPassword is false.
        params.put("pmiPassword", pmi_password.getText().toString().trim());
        params.put("disablePmiPassword", !switch_password.isChecked());

        BaseModel baseModel = myRestClient.updatePMIPassword(params);
        afterUpdatePMIPassword(baseModel);
    }

    @UiThread
    public void afterUpdatePMIPassword(BaseModel baseModel){
        LoadingUtil.dismissLoading(this);

        // A null response means the request failed and only a network error toast is shown. A
        // non-success code shows the server's message and keeps the screen open.
        if (baseModel == null)
            ToastUtils.showToast(R.string.net_error);
        else if (baseModel.getErrCode() == ResultCodeEnum.SUCCESS.getKey()){
            app.getUserPO().setDisablePmiPassword(!switch_password.isChecked());
            // With the switch off, the cached password is cleared to an empty string rather than
            // keeping the typed text.
            app.getUserPO().setPmiPassword(switch_password.isChecked() ?
                    pmi_password.getText().toString().trim() : "");
            userDAO.updateUser(app.getUserPO());
            finish();
        }else
            ToastUtils.showToast(baseModel.getErrMsg());
    }


}
