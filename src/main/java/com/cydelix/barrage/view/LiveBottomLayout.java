/*
 * Provides the bottom bar of a live view: a tap-to-open chat input, a row of emoji buttons, a
 * current-interaction icon and a barrage-settings icon. Every user action is forwarded to a single
 * OnLiveBottomListener. The layout is inflated into the view itself, and the input box width is
 * set as a fraction of the screen width by orientation, then recomputed on configuration changes.
 * Tapping the input builds a new LiveBarrageInputDialog inside a GNetPopup; finishing an edit
 * sends the text and dismisses the dialog. Emoji children share this class's onClick, which reads
 * the emoji value from each view's tag.
 */
package com.cydelix.barrage.view;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sellelor.common.popup.GNetPopup;
import com.sellelor.common.popup.enums.PopupAnimation;
import com.sellelor.common.utils.LogUtil;
import com.sellelor.common.utils.helper.DisplayHelper;
import com.sellelor.imageloader.ImageLoader;
import com.sellelor.imageloader.LoaderConfig;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cydelix.tangmeeting.R;

public class LiveBottomLayout
        extends FrameLayout implements View.OnClickListener {

    private static final String TAG = "LiveBottomLayout";

    /**
     * Callbacks run from click handlers on the main thread; any of them is skipped while no
     * listener is set.
     */
    public interface OnLiveBottomListener {

        void onHeartSend(String heart);

        void onMessageSend(String message);

        void onCurrentInteractionClicked();

        void onBarrageConfigClicked();

    }

    private final Handler handler = new Handler(Looper.getMainLooper());

    private LinearLayout messageInput;
    private ImageView currentInteractionImgView;

    /**
     * Overwritten on every tap on the input; the edit-finish callback dismisses whatever dialog
     * this field holds at that moment.
     */
    private LiveBarrageInputDialog inputDialog;

    /**
     * The one listener for all four actions, not only hearts.
     */
    private OnLiveBottomListener heartListener;

    public LiveBottomLayout(Context context) {
        super(context);
        init();
    }

    public LiveBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // attachToRoot is true, so the returned view is this layout and later lookups on either
        // find the same children.
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.gnet_layout_live_bottom, this, true);

        messageInput = view.findViewById(R.id.gnet_layout_message_input);
        currentInteractionImgView = view.findViewById(R.id.gnet_current_interaction);

        // 按横竖屏设置聊天输入框宽度
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            // Landscape uses 21/50 (42%) of the screen width and portrait 16/25 (64%); with
            // integer math a 1080 px screen gives 1080*21/50 = 453 and 1080*16/25 = 691.
            messageInput.getLayoutParams().width = DisplayHelper.getScreenWidth(getContext()) * 21 / 50;
        } else {
            messageInput.getLayoutParams().width = DisplayHelper.getScreenWidth(getContext()) * 16 / 25;
        }
        messageInput.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // 弹幕聊天输入框
                inputDialog = new LiveBarrageInputDialog(getContext(), new LiveBarrageInputDialog.OnMessageListener() {
                    @Override
                    public void onEditFinish(String message) {
                        if (heartListener != null) {
                            heartListener.onMessageSend(message);
                        }
                        // Dismisses after forwarding, even when no listener is set.
                        inputDialog.dismiss();
                    }
                });
                // The popup is destroyed on dismiss, so every tap builds a fresh dialog and popup.
                new GNetPopup.Builder(getContext())
                        .enableDrag(false)
                        .popupAnimation(PopupAnimation.NoAnimation) // 不用动画
                        .isDestroyOnDismiss(true) // 弹窗消失时，销毁掉
                        .autoFocusEditText(true) // 自动focus光标，弹出软键盘
                        .autoOpenSoftInput(true) // 自动根据焦点，弹起软键盘
                        .moveUpToKeyboard(true) // 键盘弹出时上移
                        .hasStatusBar(true)
                        .hasShadowBg(false)
                        .hasBlurBg(false)
                        .dismissOnBackPressed(true)  // 物理键back，消失
                        .dismissOnKeyboard(true)     // 键盘消失，关闭弹窗
                        .asCustom(inputDialog)
                        .show();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        currentInteractionImgView.setOnClickListener(v -> {
            if (heartListener != null) {
                heartListener.onCurrentInteractionClicked();
            }
        });

        // Every direct child of the emoji container reports to this class's onClick, and each
        // child's tag carries its emoji value.
        LinearLayout emojiContainer = findViewById(R.id.gnet_emoji_container);
        int childCount = emojiContainer.getChildCount();
        View emojiView;
        for (int i = 0; i < childCount; i++) {
            emojiView = emojiContainer.getChildAt(i);
            if (emojiView != null) {
                emojiView.setOnClickListener(this);
            }
        }

        findViewById(R.id.gnet_barrage_config_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (heartListener != null) {
                    heartListener.onBarrageConfigClicked();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public void setOnLiveBottomListener(OnLiveBottomListener listener) {
        this.heartListener = listener;
    }

    public void setCurrentInteraction(int iconResId, String iconUrl) {
        // The icon is hidden only when there is neither a positive resource id nor a URL; an empty
        // URL string still shows the icon and loads.
        if (iconResId <= 0 && iconUrl == null) {
            currentInteractionImgView.setVisibility(GONE);
        } else {
            currentInteractionImgView.setVisibility(View.VISIBLE);
            LoaderConfig.ConfigBuilder configBuilder = ImageLoader.with(getContext()).centerCrop();
            // A positive resource id takes precedence over the URL when both are given.
            if (iconResId > 0) {
                configBuilder.load(iconResId).into(currentInteractionImgView);
            } else {
                configBuilder.load(iconUrl).into(currentInteractionImgView);
            }
        }
        LogUtil.i(TAG, "currentInteractionImgView icon visible: " + (currentInteractionImgView.getVisibility() == View.VISIBLE));
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getTag() != null) {
            String tagValue = v.getTag().toString();
            if (!TextUtils.isEmpty(tagValue)) {
                // Each tag must contain an underscore; the part after the first one is sent, e.g.
                // "emoji_heart" sends "heart" and "a_b_c" sends "b".
                String[] tags = tagValue.split("_");
                sendHeart(tags[1]);
            }
            LogUtil.i("emoji", "tag: " + v.getTag());
        } else {
            LogUtil.e("emoji", "null view");
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void sendHeart(String heart) {
        if (heartListener != null) {
            heartListener.onHeartSend(heart);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Uses the same fractions as init, but reads the orientation from newConfig instead of the
        // current resources.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
            messageInput.getLayoutParams().width = DisplayHelper.getScreenWidth(getContext()) * 21 / 50;
        } else {
            messageInput.getLayoutParams().width = DisplayHelper.getScreenWidth(getContext()) * 16 / 25;
        }
    }
}
