/*
 * Shows the audio choice (network voice or phone) as a MaskFragment over a mask view, with a title
 * and click forwarding to an AudioChooseActionListener. Because setters may run before the view
 * exists, title text, warning state, button visibility and enabled state are kept in fields.
 * onCreateView applies them to the freshly inflated views. setTitleText and
 * setTitleTextColorWarning also update the widget directly once it exists. The show/hide and
 * set*Enabled flag setters only store values that take effect at the next onCreateView, whereas
 * set*BtnEnabled/Disabled change the views immediately and so need the view and the activity.
 */
package com.cydelix.tangmeeting.meeting.audio;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.cydelix.TangSdkApp;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.components.CircleIcon;
import com.cydelix.tangmeeting.components.MaskFragment;

/**
 * <p>
 * 会议中点选择音频时 弹出的对话框
 */

public class AudioChooseFragment extends MaskFragment {

    public View mAudioVoipBtn;
    public View mAudioPstnBtn;
    public AudioChooseActionListener actionListener;

    public TextView mTitle;
    public View voipWarnIcon;
    public int colorWarning, colorNormal;
    public String titleText;
    public boolean isWarning;
    /**
     * false by default, so the layout's own title is kept unless setNeedUpdateTitle(true) is
     * called before the view is created.
     */
    public boolean needUpdateTitle = false;
    public boolean showVoipBtn = true;
    public boolean showPstnBtn = true;
    public boolean pstnEnabled = true;
    public boolean voipEnabled = true;
    public int titleTextColor;

    public static AudioChooseFragment newInstance() {
        return new AudioChooseFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gnet_fragment_audio_choose, container, false);
        View mask_view = view.findViewById(R.id.mask_view);
        View content_view = view.findViewById(R.id.content_view);
        mAudioVoipBtn = view.findViewById(R.id.audio_choose_voip_btn);
        mAudioPstnBtn = view.findViewById(R.id.audio_choose_pstn_btn);
        mTitle = (TextView) view.findViewById(R.id.audio_choose_title);
        voipWarnIcon = view.findViewById(R.id.audio_choose_voip_disabled);

        mAudioVoipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onVoipClicked();
                }
            }
        });

        mAudioPstnBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onPstnClicked();
                }
            }
        });

        setMaskView(mask_view);
        setContentView(content_view);
        setContentAnimateMode(1);

        // The colours are resolved only here, so they are 0 before the view exists.
        // setTitleTextColorWarning avoids using them then, because mTitle is still null.
        colorWarning = ContextCompat.getColor(getActivity(), R.color.gnet_color_warning);
        colorNormal = ContextCompat.getColor(getActivity(), R.color.gnet_fontGray);

        // Example: if setTitleText is called with a string before creation but
        // setNeedUpdateTitle(true) is not, the layout's default title is still shown.
        if (needUpdateTitle) {
            mTitle.setText(titleText);
            mTitle.setTextColor(isWarning ? colorWarning : colorNormal);
        }

        // Only the hiding direction is applied here; when showPstnBtn is true, the layout's
        // default visibility is left as it is.
        if (!showPstnBtn) {
            mAudioPstnBtn.setVisibility(View.GONE);
        }

        if (!showVoipBtn) {
            mAudioVoipBtn.setVisibility(View.GONE);
        }

        // One of the two is always applied, so the layout's default look of each button is
        // overwritten on every view creation.
        if (pstnEnabled) {
            setPstnBtnEnabled();
        } else {
            setPstnBtnDisabled();
        }

        if (voipEnabled) {
            setVoipBtnEnabled();
        } else {
            setVoipBtnDisabled();
        }

        return view;
    }

    public void setActionListener(AudioChooseActionListener listener) {
        this.actionListener = listener;
    }

    @Override
    public void onMaskViewClicked() {
        if (actionListener != null) {
            actionListener.onMaskViewClicked();
        }
    }

    public interface AudioChooseActionListener {
        void onMaskViewClicked();

        void onVoipClicked();

        void onPstnClicked();
    }

    /**
     * 设置 标题 的名称
     * <p>
     * 由于fragment不能保证 在调用setTitleText之前就onCreateView，必须在onCreateView之前
     * 调用setTitleText，所以这里，判断是否已经mTitle，没有的话，暂存titleText
     *
     * @param titleText
     */
    public void setTitleText(String titleText) {
        // The stored field is always updated; once the view exists the text also goes straight to
        // the widget.
        this.titleText = titleText;
        // Before the view exists, the stored text reaches the widget only if
        // setNeedUpdateTitle(true) was also called.
        if (mTitle != null) {
            mTitle.setText(titleText);
        }
    }

    /**
     * 设置 标题 的颜色
     * <p>
     * 由于fragment不能保证 在调用setTitleText之前就onCreateView，必须在onCreateView之前
     * 调用setTitleText，所以这里，判断是否已经mTitle，没有的话，暂存isWarning
     *
     * @param isWarning
     */
    public void setTitleTextColorWarning(boolean isWarning) {
        this.isWarning = isWarning;
        // When the view does not exist yet, only the flag is stored; onCreateView picks the colour
        // later, again only if needUpdateTitle is set.
        if (mTitle != null) {
            mTitle.setTextColor(isWarning ? colorWarning : colorNormal);
        }
    }

    /**
     * 设置 是否需要更新标题 的状态
     *
     * @param isNeedUpdate
     */
    public void setNeedUpdateTitle(boolean isNeedUpdate) {
        this.needUpdateTitle = isNeedUpdate;
    }

    /**
     * 设置音频选择按钮不可用
     */
    public void setPstnBtnDisabled() {
        // This depends on the layout: child 0 of the phone RelativeLayout must be a CircleIcon and
        // child 1 its title. getActivity is used for resources, so the fragment must be attached.
        CircleIcon circleIcon = (CircleIcon) ((RelativeLayout) mAudioPstnBtn).getChildAt(0);
        circleIcon.setBorderColor(ContextCompat.getColor(getActivity(), R.color.gnet_base_text_color_grey));
        circleIcon.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.gnet_select_audio_phone_disable));
        TextView title = (TextView) ((RelativeLayout) mAudioPstnBtn).getChildAt(1);
        title.setTextColor(ContextCompat.getColor(getActivity(), R.color.gnet_base_text_color_grey));
    }

    public void setPstnBtnEnabled() {
        CircleIcon circleIcon = (CircleIcon) ((RelativeLayout) mAudioPstnBtn).getChildAt(0);
        circleIcon.setBorderColor(ContextCompat.getColor(getActivity(), R.color.gnet_audio_type_pstn));
        circleIcon.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.gnet_select_audio_phone));
        TextView title = (TextView) ((RelativeLayout) mAudioPstnBtn).getChildAt(1);
        title.setTextColor(ContextCompat.getColor(getActivity(), R.color.gnet_text_title));
    }

    public void setVoipBtnDisabled() {
        // voipWarnIcon is the disabled marker; it is shown here and hidden again by
        // setVoipBtnEnabled.
        voipWarnIcon.setVisibility(View.VISIBLE);
        // The VoIP title sits at child index 2 of its RelativeLayout.
        TextView title = (TextView) ((RelativeLayout) mAudioVoipBtn).getChildAt(2);
        title.setText(TangSdkApp.getAppContext().getString(R.string.gnet_audio_voip_disabled));
        title.setTextColor(ContextCompat.getColor(getActivity(), R.color.gnet_base_text_color_grey));
    }

    public void setVoipBtnEnabled() {
        voipWarnIcon.setVisibility(View.GONE);
        TextView title = (TextView) ((RelativeLayout) mAudioVoipBtn).getChildAt(2);
        title.setText(TangSdkApp.getAppContext().getString(R.string.gnet_meeting_audio_net_voice));
        title.setTextColor(ContextCompat.getColor(getActivity(), R.color.gnet_text_title));
    }

    /**
     * This only stores the flag for the next onCreateView; to change a button that is already
     * visible, call setPstnBtnEnabled or setPstnBtnDisabled.
     */
    public void setPstnEnabled(boolean enabled) {
        this.pstnEnabled = enabled;
    }

    /**
     * This is stored only and is read in onCreateView to choose between setVoipBtnEnabled and
     * setVoipBtnDisabled.
     */
    public void setVoipEnabled(boolean enabled) {
        this.voipEnabled = enabled;
    }

    /**
     * This is a flag only: an already created view keeps its button until onCreateView runs again.
     */
    public void hideVoipBtn() {
        showVoipBtn = false;
    }

    public void showVoipBtn() {
        showVoipBtn = true;
    }

    /**
     * This is a flag only, applied as GONE at the next onCreateView; showPstnBtn merely clears it
     * and never makes an existing view visible again.
     */
    public void hidePstnBtn() {
        showPstnBtn = false;
    }

    public void showPstnBtn() {
        showPstnBtn = true;
    }
}
