/*
 * Bottom popup with a single text field whose nonempty text is handed to the host's
 * OnMessageListener and then cleared. Sending happens either by tapping the send view or through
 * the keyboard's send action or Enter key, and both paths use the same steps. The views are looked
 * up in onCreate, so the listeners are wired only once the popup has been created. On a
 * configuration change, an empty field closes the popup, while typed text keeps it open.
 */
package com.cydelix.barrage.view;

import android.content.Context;
import android.content.res.Configuration;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellelor.common.popup.core.BottomPopupView;
import com.sellelor.common.utils.helper.DisplayHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cydelix.tangmeeting.R;

public class LiveBarrageInputDialog extends BottomPopupView {

    private EditText etKeyboardTop;
    private RelativeLayout gnet_input_top_layout;
    private TextView gnet_keyboard_send;
    /**
     * May be null; then nothing is sent and the typed text stays in the field.
     */
    private OnMessageListener onMessageListener;

    public LiveBarrageInputDialog(Context context, LiveBarrageInputDialog.OnMessageListener onMessageListener) {
        super(context);
        this.onMessageListener = onMessageListener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        this.etKeyboardTop = this.findViewById(R.id.gnet_keyboard_edit);
        this.gnet_input_top_layout = this.findViewById(R.id.gnet_input_top_layout);
        gnet_keyboard_send = this.findViewById(R.id.gnet_keyboard_send);
        gnet_keyboard_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Enter and exit calls bracket the click handling for the instrumentation library.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Only an exactly empty string is rejected, so text of only spaces is still sent.
                if(!checkInputIsEmpty(etKeyboardTop.getText().toString())){
                    if(onMessageListener != null){
                        onMessageListener.onEditFinish(etKeyboardTop.getText().toString());
                        // The field is cleared after the listener returns, so a failing listener
                        // leaves the text in place.
                        etKeyboardTop.setText("");
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // 改成全屏幕宽度
        gnet_input_top_layout.getLayoutParams().width = DisplayHelper.getScreenWidth(getContext());
        etKeyboardTop.setOnEditorActionListener((view, i, event) -> {
            // Soft-keyboard actions can arrive with a null event, so the Enter check guards it; a
            // hardware Enter fires only on key down.
            if (i == EditorInfo.IME_ACTION_SEND || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event.getAction())) {
                if (!checkInputIsEmpty(etKeyboardTop.getText().toString())) {
                    if (onMessageListener != null) {
                        onMessageListener.onEditFinish(etKeyboardTop.getText().toString());
                        etKeyboardTop.setText("");
                    }
                }
                // The action is consumed even when the field is empty, so nothing further handles
                // it.
                return true;
            }
            // Other actions, and Enter key up, are passed on unhandled.
            return false;
        });
    }

    @Override
    protected void onShow() {
        super.onShow();
        // 弹窗打开后获取焦点并处理返回键
        etKeyboardTop.requestFocus();
    }


    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //配置变化时, 输入为空则关闭弹窗
        Editable input = etKeyboardTop.getText();
        if (input == null || "".equals(input.toString())) {
            this.dismiss();
        }
    }

    private Boolean checkInputIsEmpty(String msg) {
        // A null msg is not possible here because the callers pass getText().toString().
        if("".equals(msg)){
            return true;
        }
       return false;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.gnet_layout_barrage_input; //实现自定义布局
    }

    // 与宿主交互的回调
    public interface OnMessageListener {
        void onEditFinish(String content);
    }

}
