/*
 * Base dial-pad screen for entering a phone number with a selectable country code. Keypad taps
 * append characters to tv_dailing, the delete icon trims or clears it, and a TextWatcher mirrors
 * non-empty text into tv_dailing_text. Tapping the number offers to paste clipboard digits.
 * Tapping the title opens AreaCodeActivity, and the chosen code is shown, cached in SharedUtils
 * and reported to the preference interface. Subclasses plug in through keepScreenOn, afterInitView
 * and onDailBtnClick, and use getPhoneNumber to combine the country code with a number. The screen
 * also reacts to end-meeting and finish-meeting events on the main thread.
 */
package com.cydelix.tangmeeting.meeting.call;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cydelix.TangSdkApp;
import com.cydelix.core.base.BaseToolbarActivity;
import com.cydelix.net.utils.LogUtil;
import com.cydelix.reference.skin.manager.utils.SkinResourcesUtils;
import com.cydelix.sdk.TangInterface;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.components.EndMeetingDialog;
import com.cydelix.tangmeeting.invitation.areacode.AreaCodeActivity;
import com.cydelix.tangmeeting.invitation.areacode.SortModel;
import com.cydelix.tangmeeting.rxbus.event.EndMeetingEvent;
import com.cydelix.tangmeeting.rxbus.event.FinishMeetingEvent;
import com.cydelix.tangmeeting.util.SharedUtils;
import com.cydelix.tangmeeting.util.SystemUtils;
import com.cydelix.tangmeeting.util.Util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseDailActivity extends BaseToolbarActivity implements View.OnClickListener {

    /**
     * Matched in onActivityResult to recognise the area-code picker's result.
     */
    public static final int REQUSET_AREA_CODE = 1;

    /**
     * tv_dailing holds the number as entered. tv_dailing_text displays a copy of it while it is
     * non-empty, and titleTv shows the country code or its localized label.
     */
    public TextView tv_dailing, tv_dailing_text, titleTv;
    public ImageView image_del;

    @Override
    public int getContentLayoutID() {
        return R.layout.gnet_activity_phone_call;
    }

    /**
     * Subclass hook. Returning true makes initViewsAndEvents add FLAG_KEEP_SCREEN_ON.
     */
    public boolean keepScreenOn() {
        return false;
    }

    /**
     * Subclass hook, called last in initViewsAndEvents, once the views, listeners and country code
     * are set up.
     */
    public void afterInitView() {
    }

    @Override
    public void initViewsAndEvents() {
        if (keepScreenOn()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        titleTv = (TextView) findViewById(R.id.appbar_title);
        tv_dailing = (TextView) findViewById(R.id.tv_dailing);
        tv_dailing_text = (TextView) findViewById(R.id.tv_dailing_text);
        ImageView image_dailing = (ImageView) findViewById(R.id.image_dailing);
        image_del = (ImageView) findViewById(R.id.image_del);
        TextView tv_num1 = (TextView) findViewById(R.id.tv_num1);
        TextView tv_num2 = (TextView) findViewById(R.id.tv_num2);
        TextView tv_num3 = (TextView) findViewById(R.id.tv_num3);
        TextView tv_num4 = (TextView) findViewById(R.id.tv_num4);
        TextView tv_num5 = (TextView) findViewById(R.id.tv_num5);
        TextView tv_num6 = (TextView) findViewById(R.id.tv_num6);
        TextView tv_num7 = (TextView) findViewById(R.id.tv_num7);
        TextView tv_num8 = (TextView) findViewById(R.id.tv_num8);
        TextView tv_num9 = (TextView) findViewById(R.id.tv_num9);
        TextView tv_num_p1 = (TextView) findViewById(R.id.tv_num_p1);
        TextView tv_num_dot = (TextView) findViewById(R.id.tv_num_dot);
        TextView tv_num0 = (TextView) findViewById(R.id.tv_num0);
        tv_num1.setOnClickListener(this);
        tv_num2.setOnClickListener(this);
        tv_num3.setOnClickListener(this);
        tv_num4.setOnClickListener(this);
        tv_num5.setOnClickListener(this);
        tv_num6.setOnClickListener(this);
        tv_num7.setOnClickListener(this);
        tv_num8.setOnClickListener(this);
        tv_num9.setOnClickListener(this);
        tv_num_p1.setOnClickListener(this);
        tv_num_dot.setOnClickListener(this);
        tv_num0.setOnClickListener(this);
        image_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes the last character, so "123" becomes "12". An empty number is left as it
                // is.
                String dialedNumber = tv_dailing.getText().toString();
                int length = dialedNumber.length();
                if (length > 0) {
                    tv_dailing.setText(dialedNumber.substring(0, length - 1));
                }
            }
        });

        image_del.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                tv_dailing.setText("");
                // Returning false leaves the long press unconsumed, so the delete click may still
                // run afterwards. It does nothing on the now-empty text.
                return false;
            }
        });
        image_dailing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDailBtnClick();
            }
        });
        tv_dailing.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-empty text hides tv_dailing and shows the copy plus the delete icon. Empty
                // text reverses this, and INVISIBLE keeps the icon's layout space.
                if (!TextUtils.isEmpty(tv_dailing.getText().toString())) {
                    tv_dailing.setVisibility(View.GONE);
                    tv_dailing_text.setVisibility(View.VISIBLE);
                    image_del.setVisibility(View.VISIBLE);
                    tv_dailing_text.setText(tv_dailing.getText().toString());
                } else {
                    tv_dailing.setVisibility(View.VISIBLE);
                    tv_dailing_text.setVisibility(View.GONE);
                    image_del.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }

        });
        // One paste-offer listener is shared by both number views, so either visible one can
        // trigger it.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPasteTip(v);
            }
        };
        tv_dailing_text.setOnClickListener(listener);
        tv_dailing.setOnClickListener(listener);

        titleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BaseDailActivity.this, AreaCodeActivity.class);
                startActivityForResult(intent, REQUSET_AREA_CODE);
            }
        });
        // setCompoundDrawables uses the drawable's own bounds, so they must be set first or the
        // arrow would not show.
        Drawable drawable = SkinResourcesUtils.getDrawable(R.drawable.gnet_arrow_down);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        titleTv.setCompoundDrawables(null, null, drawable, null);
        titleTv.setCompoundDrawablePadding(10);

        // The country code is set before the subclass hook runs, so getPhoneNumber already sees a
        // title there.
        initCountryCode();
        afterInitView();
    }

    /**
     * Order of precedence: a non-empty code from the external preference interface overwrites the
     * cache, then the cache is used. Only when the cache is empty does the code come from the
     * command line.
     */
    private void initCountryCode() {
        // 从外部指定国家码优先级最高
        if (TangInterface.getPreferenceInterface() != null) {
            Object countryCodePref = TangInterface.getPreferenceInterface().providePreference("gnet_country_code");
            // A null preference becomes "" and so does not overwrite the cache.
            String appCountyCode = countryCodePref != null ? countryCodePref.toString() : "";
            if (!TextUtils.isEmpty(appCountyCode)) {
                LogUtil.i("BaseDailActivity", "app country code is: " + appCountyCode);
                SharedUtils.put("gnet_country_code", appCountyCode);
            }
        }

        String cacheCode = (String) SharedUtils.get("gnet_country_code", "");
        if (TextUtils.isEmpty(cacheCode)) {//init with call send cmd
            setTitleTv(TangSdkApp.getmCmdLine().getCallCountryCode());
        } else {//use the latest cache
            setTitleTv(cacheCode);
        }
    }

    public String getCurrentPhoneText() {
        return tv_dailing != null ? tv_dailing.getText().toString() : "";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result from the area-code picker is handled. An empty code is neither
        // shown nor saved, because setTitleTv ignores it and the save is skipped.
        if (requestCode == REQUSET_AREA_CODE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                SortModel sortModel = (SortModel) data.getSerializableExtra("AREA_CODE_SORT_MODEL");
                setTitleTv(sortModel.getCode());
                if (!TextUtils.isEmpty(sortModel.getCode())) {
                    SharedUtils.put("gnet_country_code", sortModel.getCode());
                    if (TangInterface.getPreferenceInterface() != null) {
                        TangInterface.getPreferenceInterface().onPreferenChanged("gnet_country_code", sortModel.getCode());
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Keypad mapping: the digit keys add their digit, tv_num_p1 adds '#' and tv_num_dot adds
        // ','. Any other id sets the text back unchanged.
        int id = v.getId();
        String dialedNumber = tv_dailing.getText().toString();
        if (id == R.id.tv_num0) {
            dialedNumber = dialedNumber + "0";
        } else if (id == R.id.tv_num1) {
            dialedNumber = dialedNumber + "1";
        } else if (id == R.id.tv_num2) {
            dialedNumber = dialedNumber + "2";
        } else if (id == R.id.tv_num3) {
            dialedNumber = dialedNumber + "3";
        } else if (id == R.id.tv_num4) {
            dialedNumber = dialedNumber + "4";
        } else if (id == R.id.tv_num5) {
            dialedNumber = dialedNumber + "5";
        } else if (id == R.id.tv_num6) {
            dialedNumber = dialedNumber + "6";
        } else if (id == R.id.tv_num7) {
            dialedNumber = dialedNumber + "7";
        } else if (id == R.id.tv_num8) {
            dialedNumber = dialedNumber + "8";
        } else if (id == R.id.tv_num9) {
            dialedNumber = dialedNumber + "9";
        } else if (id == R.id.tv_num_p1) {
            dialedNumber = dialedNumber + "#";
        } else if (id == R.id.tv_num_dot) {
            dialedNumber = dialedNumber + ",";
        }
        // setText fires the TextWatcher, which refreshes the mirror view and the delete icon.
        tv_dailing.setText(dialedNumber);
    }

    /**
     * Subclass hook for the dial button. It does nothing here.
     */
    public void onDailBtnClick() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void endMeeting(EndMeetingEvent event) {
        if (event != null) {
            EndMeetingDialog.getInstance().showDialog(BaseDailActivity.this, event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishMeeting(FinishMeetingEvent event) {
        if (event != null) {
            finish();
        }
    }

    @Override
    public boolean isBindEventBusHere() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering from EventBus keeps these handlers from running on a destroyed activity.
        EventBus.getDefault().unregister(this);
    }


    @Override
    public int getMode() {
        return 2;
    }


    /**
     * An empty code is ignored, so the previous title stays. "+86" or "86" on a Chinese-language
     * system shows the gnet_china string, and any other code is shown as is.
     */
    private void setTitleTv(String countryCode) {
        if (TextUtils.isEmpty(countryCode)) {
            return;
        }
        if ((TextUtils.equals("+86", countryCode) || TextUtils.equals("86", countryCode)) && SystemUtils.isZh(TangSdkApp.getAppContext())) {
            titleTv.setText(getString(R.string.gnet_china));
        } else {
            titleTv.setText(countryCode);
        }
    }

    /**
     * The number comes from Util.removeLongNumberPrefix. If the title is the gnet_china label and
     * the number does not start with "00", the result is "+86" plus the number. A number starting
     * with "00" is returned unchanged. Otherwise the title text is prefixed as is, so a title
     * "+44" with "2071" gives "+442071".
     */
    public String getPhoneNumber(String phone) {
        String num = Util.removeLongNumberPrefix(phone);
        String countryCode = titleTv.getText().toString();
        if (TextUtils.equals(getString(R.string.gnet_china), countryCode) && !num.startsWith("00")) {
            return "+86" + num;
        }
        if (num.startsWith("00")) {
            return num;
        }
        return countryCode + num;
    }

    /**
     * Does nothing when the filtered clipboard is empty. The popup is focusable and touchable
     * outside, and with the background drawable set a tap outside dismisses it.
     */
    private void showPasteTip(View v) {
        final String shouldPasteContent = getPasteContent();
        if (TextUtils.isEmpty(shouldPasteContent)) {
            return;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.gnet_layout_paste_tip, null);

        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        TextView textView = (TextView) view.findViewById(R.id.gnet_paste_tip_txt);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Appends to the current number rather than replacing it, then closes the popup.
                BaseDailActivity.this.pasteNumber(shouldPasteContent);
                popupWindow.dismiss();
            }
        });
        popupWindow.setTouchable(true);//响应悬浮窗的触摸事件
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.showAsDropDown(v);
    }

    /**
     * Reads only the first clip item and removes every character except digits and '#'. For
     * example, "Tel: +1 (555) 12#3" becomes "155512#3". The result is "" when the clipboard holds
     * no text.
     */
    private String getPasteContent() {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData primaryClip = clipboardManager.getPrimaryClip();
        String content = "";
        if (primaryClip != null && primaryClip.getItemCount() > 0) {
            ClipData.Item data = clipboardManager.getPrimaryClip().getItemAt(0);
            CharSequence text = data.getText();
            if (text != null) {
                String strText = text.toString();
                Pattern pattern = Pattern.compile("[^0-9#]");
                Matcher matcher = pattern.matcher(strText);
                content = matcher.replaceAll("").trim();
                LogUtil.i("PhoneCallActivity", "--> paste text: " + content);
            }
        }
        return content;
    }

    private void pasteNumber(String content) {
        // setText fires the TextWatcher, so the mirror view updates as it does for keypad input.
        tv_dailing.setText(tv_dailing.getText().toString() + content);
    }

}
