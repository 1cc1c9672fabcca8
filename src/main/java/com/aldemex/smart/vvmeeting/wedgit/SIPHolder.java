/*
 * Dialog content that collects a number, a host IP and an optional password, and builds a SIP or
 * H.323 dial string from them. The button texts and visibility are read only in
 * assingDatasAndEvents, so their setters take effect only if called before it. The setEdt_ setters
 * do nothing while the fields are still unbound. Either action button dismisses the dialog, then
 * passes the address with type code "1" (SIP) or "2" (H.323) to the bean's listener.
 */
package com.aldemex.smart.vvmeeting.wedgit;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.hss01248.dialog.Tool;
import com.hss01248.dialog.adapter.SuperLvHolder;
import com.hss01248.dialog.config.ConfigBean;
import com.leo.utils.StringUtils;
import com.aldemex.smart.vvmeeting.R;

public class SIPHolder extends SuperLvHolder<ConfigBean> {
    public EditText edt_sip_h323;
    public EditText edt_sip_h323_ip;
    public EditText edt_sip_h323_password;
    public TextView txt_sip;
    public TextView txt_h323;
    public TextView txt_cancel;
    /**
     * Stored so the click lambdas act on the bean from the latest assingDatasAndEvents call.
     */
    public ConfigBean bean;
    public String firstText;
    public String secondText;
    /**
     * Both default to false, so each button is hidden unless its flag is set true.
     */
    public boolean showFirst;
    public boolean showSecond;

    public SIPHolder(Context context) {
        super(context);
    }

    @Override
    public void findViews() {
        edt_sip_h323 = rootView.findViewById(R.id.edt_sip_h323);
        edt_sip_h323_ip = rootView.findViewById(R.id.edt_sip_h323_ip);
        edt_sip_h323_password = rootView.findViewById(R.id.edt_sip_h323_password);
        txt_sip = rootView.findViewById(R.id.txt_sip);
        txt_h323 = rootView.findViewById(R.id.txt_h323);
        txt_cancel = rootView.findViewById(R.id.txt_cancel);
    }

    public void setFirstButtonText(String text) {
        this.firstText = text;
    }

    public void setSecondButtonText(String text) {
        this.secondText = text;
    }

    public void setShowFirst(boolean showFirst) {
        this.showFirst = showFirst;
    }

    public void setShowSecond(boolean showSecond) {
        this.showSecond = showSecond;
    }

    public void setEdt_sip_h323(String edt_sip_h323) {
        // Null before findViews has run; the text is then dropped.
        if (this.edt_sip_h323 != null) {
            this.edt_sip_h323.setText(edt_sip_h323);
        }
    }

    public void setEdt_sip_h323_ip(String edt_sip_h323_ip) {
        if (this.edt_sip_h323_ip != null) {
            this.edt_sip_h323_ip.setText(edt_sip_h323_ip);
        }
    }

    public void setEdt_sip_h323_password(String edt_sip_h323_password) {
        if (this.edt_sip_h323_password != null) {
            this.edt_sip_h323_password.setText(edt_sip_h323_password);
        }
    }

    @Override
    public void assingDatasAndEvents(Context context, @Nullable ConfigBean bean) {
        this.bean = bean;
        setInputStyle(context, bean);
        txt_cancel.setOnClickListener(v -> Tool.dismiss(this.bean));
        // A null text keeps the label from the layout.
        if (firstText != null) {
            txt_sip.setText(firstText);
        }
        if (secondText != null) {
            txt_h323.setText(secondText);
        }
        txt_sip.setVisibility(showFirst ? View.VISIBLE : View.GONE);
        txt_h323.setVisibility(showSecond ? View.VISIBLE : View.GONE);
        txt_sip.setOnClickListener(v -> {
            // Dismisses first, then hands the address to onGetInput before calling onFirst.
            Tool.dismiss(this.bean, true);
            this.bean.listener.onGetInput(getSipAddress(), "1");
            this.bean.listener.onFirst();
        });
        txt_h323.setOnClickListener(v -> {
            Tool.dismiss(this.bean, true);
            this.bean.listener.onGetInput(getH323Address(), "2");
            this.bean.listener.onSecond();
        });
    }

    public String getSipAddress() {
        // The password is trimmed only for this blank check. Example: number "1001", IP "host" and
        // a blank password give "1001@host"; password "pw" gives "1001:pw@host".
        if (StringUtils.isEmpty(edt_sip_h323_password.getText().toString().trim())) {
            return edt_sip_h323.getText().toString() + "@" + edt_sip_h323_ip.getText().toString();
        }
        return edt_sip_h323.getText().toString() + ":" + edt_sip_h323_password.getText().toString() + "@" + edt_sip_h323_ip.getText().toString();
    }

    public String getH323Address() {
        if (StringUtils.isEmpty(edt_sip_h323_password.getText().toString().trim())) {
            return edt_sip_h323.getText().toString() + "@" + edt_sip_h323_ip.getText().toString();
        }
        // H.323 joins the password with "." instead of ":", e.g. "1001.pw@host".
        return edt_sip_h323.getText().toString() + "." + edt_sip_h323_password.getText().toString() + "@" + edt_sip_h323_ip.getText().toString();
    }

    private void setInputStyle(Context context, ConfigBean bean) {
        // Marks the bean as needing the soft keyboard for this dialog.
        bean.setNeedSoftKeyboard(true);
        edt_sip_h323_password.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                hideKeyBoard();
            }
            // Returns true for every action, so the field consumes each editor action, not only
            // DONE.
            return true;
        });
    }

    @Override
    public void showKeyBoard() {
        // The keyboard is shown and hidden through the first field, edt_sip_h323.
        Tool.showKeyBoard(edt_sip_h323);
    }

    @Override
    public void hideKeyBoard() {
        Tool.hideKeyBoard(edt_sip_h323);
    }

    @Override
    public int setLayoutRes() {
        return R.layout.sip_h323;
    }
}
