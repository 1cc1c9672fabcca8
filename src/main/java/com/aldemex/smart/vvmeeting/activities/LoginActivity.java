package com.aldemex.smart.vvmeeting.activities;

import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.leo.commontools.ToastUtils;
import com.leo.model.BaseModelJson;
import com.leo.model.User;
import com.leo.model.enums.ResultCodeEnum;
import com.leo.statusbar.flyn.Eyes;
import com.aldemex.smart.vvmeeting.R;
import com.aldemex.smart.vvmeeting.dao.UserDAO;
import com.aldemex.smart.vvmeeting.rest.MyBackgroundTask;
import com.aldemex.smart.vvmeeting.rest.MyErrorHandler;
import com.aldemex.smart.vvmeeting.rest.MyRestClient;

import java.util.HashMap;
import java.util.Map;

import moer.intervalclick.api.IntervalClick;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;
import org.springframework.util.StringUtils;

/**
 * Signs in with account and password. On success the token, the user and the engine are stored,
 * the settings and storage settings are loaded, and the screen closes with result 1001.
 */
@EActivity(R.layout.activity_login)
public class LoginActivity extends BaseActivity {

    @ViewById
    public EditText edt_account, edt_password;

    @RestService
    public MyRestClient myRestClient;
    @Bean
    public MyErrorHandler myErrorHandler;
    @Bean
    public UserDAO userDAO;
    @Bean
    public MyBackgroundTask myBackgroundTask;

    @Override
    public void afterBaseView() {
        myRestClient.setRestErrorHandler(myErrorHandler);
        Eyes.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white), true);
    }

    @IntervalClick
    public void btn_login() {
        String account = edt_account.getText().toString().trim();
        String password = edt_password.getText().toString();
        if (!StringUtils.hasText(account) || !StringUtils.hasText(password)) {
            ToastUtils.showToast(R.string.please_fill_the_content, null);
            return;
        }
        login(account, password);
    }

    @Background
    public void login(String account, String password) {
        Map<String, String> info = new HashMap<>();
        info.put("account", account);
        info.put("password", password);
        BaseModelJson<User> result = myRestClient.login(info);
        if (result != null && result.getErrCode() == ResultCodeEnum.SUCCESS.getKey() && result.getData() != null) {
            // The token goes in first: the interceptor sends it with every later request.
            pref.userToken().put(result.getData().getToken());
            userDAO.insertOrUpdate(result.getData());
            BaseModelJson<Integer> engine = myRestClient.getEngine();
            if (engine != null && engine.getErrCode() == ResultCodeEnum.SUCCESS.getKey() && engine.getData() != null) {
                pref.engine().put(engine.getData());
            }
        }
        afterLogin(result);
    }

    @UiThread
    public void afterLogin(BaseModelJson<User> result) {
        if (result == null) {
            ToastUtils.showToast(R.string.net_error);
        } else if (result.getErrCode() != ResultCodeEnum.SUCCESS.getKey() || result.getData() == null) {
            ToastUtils.showToast(result.getErrMsg());
        } else {
            myBackgroundTask.getUserSetting();
            myBackgroundTask.getOssBasic();
            setResult(1001);
            finish();
        }
    }
}
