/*
 * Profile screen that shows the signed-in user's details held by the application object and lets
 * the user toggle a traffic preference stored in pref. afterBaseView registers the activity on the
 * Otto bus, attaches the error handler to the REST client, sets a white status bar, restores the
 * switch from pref.openTraffic() and fills the text views; finish unregisters from the bus.
 */
package com.aldemex.smart.vvmeeting.activities;

import android.Manifest;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.leo.statusbar.flyn.Eyes;
import com.aldemex.smart.vvmeeting.R;
import com.aldemex.smart.vvmeeting.dao.UserDAO;
import com.aldemex.smart.vvmeeting.dao.UserPO;
import com.aldemex.smart.vvmeeting.listener.OttoBus;
import com.aldemex.smart.vvmeeting.rest.MyErrorHandler;
import com.aldemex.smart.vvmeeting.rest.MyRestClient;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

@EActivity(R.layout.activity_profile)
@RuntimePermissions
public class ProfileActivity extends BaseActivity {


    @ViewById
    public TextView txt_nickname;
    @ViewById
    public TextView txt_phone;
    @ViewById
    public TextView txt_email;
    // 部门
    @ViewById
    public TextView txt_department;
    // 职位
    @ViewById
    public TextView txt_title;
    // 工号
    @ViewById
    public TextView txt_work_no;
    // 公司
    @ViewById
    public TextView txt_company;
    // 流量
    @ViewById
    public Switch switch_traffic;
    @ViewById
    public ImageView img_avatar;

    @Bean
    public MyErrorHandler myErrorHandler;
    @Bean
    public UserDAO userDao;
    @Bean
    public OttoBus ottoBus;

    @RestService
    public MyRestClient myRestClient;
    public UserPO user;

    @Override
    public void afterBaseView() {
        // Paired with the unregister in finish, so the bus lets go of the activity when it closes.
        ottoBus.register(this);
        // REST failures from this screen are routed to myErrorHandler.
        myRestClient.setRestErrorHandler(myErrorHandler);
        Eyes.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white), true);
        // The switch starts from the stored value; switch_traffic then persists each change the
        // user makes.
        switch_traffic.setChecked(pref.openTraffic().get());
        setData();
    }

    @CheckedChange
    public void switch_traffic(boolean checked) {
        // Each toggle is written straight through, so the preference holds the switch's latest
        // state.
        pref.openTraffic().put(checked);
    }

    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE})
    public void checkPermissions() {
        overridePendingTransition(R.anim.bottom_to_top, R.anim.nothing_todo);
    }

    private void setData() {
        // Precondition: app must already hold a UserPO, since every getter below is called on it.
        user = app.getUserPO();
        txt_nickname.setText(user.getCn());
        txt_phone.setText(user.getMobile());
        txt_email.setText(user.getMail());
        txt_department.setText(user.getDepartmentName());
        txt_work_no.setText(user.getEmployeeNumber());
        txt_company.setText(user.getCustomizedCompany());
        txt_title.setText(user.getTitle());
    }

    @Override
    public void finish() {
        ottoBus.unregister(this);
        super.finish();
    }
}
