/*
 * Shows the profile of the User passed in as an extra: name, a two-character avatar label, a
 * partly masked mobile number, mail, department and company, plus a join button that only shows a
 * fixed toast.
 */
package com.aldemex.smart.vvmeeting.activities;

import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.leo.commontools.ToastUtils;
import com.leo.model.User;
import com.leo.statusbar.flyn.Eyes;
import com.aldemex.smart.vvmeeting.R;

import moer.intervalclick.api.IntervalClick;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.springframework.util.StringUtils;

@EActivity(R.layout.activity_personal_profile)
public class PersonalProfileActivity extends BaseActivity {
    @Extra
    public User user;

    @ViewById
    public TextView img_avatar, txt_name, txt_phone, txt_email,
            txt_department, txt_company;

    @Override
    public void afterBaseView() {
        Eyes.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white), true);
        txt_name.setText(user.getCn());
        // The avatar text is the last two characters of the name, so "abcde" gives "de". A null or
        // one-character name is shown as it is.
        String string = user.getCn() != null && user.getCn().length() >= 2 ?
                user.getCn().substring(user.getCn().length() - 2) : user.getCn();
        img_avatar.setText(string);

        // Numbers of four characters or fewer, as well as empty or null ones, skip masking and are
        // shown unchanged.
        if (StringUtils.hasLength(user.getMobile()) &&
                user.getMobile().length() > 4) {
            StringBuilder stringBuilder = new StringBuilder(user.getMobile());
            // Because the length is above 4 here, l is always 4, so characters 4 to 7 become
            // "****". For example, "13812345678" gives "1381****678", and "123456" gives
            // "1234****" because replace clips the end to the length.
            int l = Math.min(user.getMobile().length(), 4);
            stringBuilder.replace(4, l + 4, getStar(l));
            txt_phone.setText(stringBuilder.toString());
        } else
            txt_phone.setText(user.getMobile());

        txt_email.setText(user.getMail());

        txt_department.setText(user.getDepartmentName());
        txt_company.setText(user.getCustomizedCompany());
    }

    /**
     * Builds num asterisks; a zero or negative count gives an empty string.
     */
    private String getStar(int num) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < num; i++) {
            stringBuilder.append("*");
        }
        return stringBuilder.toString();
    }

    @IntervalClick
    public void btn_join() {
        ToastUtils.showToast("敬请期待");
    }
}
