/*
 * Chat input bar that inflates its footer layout, lets the user type or pick smileys, and hands
 * the finished text to an OnMessageSendListener. The two-argument constructor inflates the layout
 * and finds the child views. initListener then wires the clicks, the text watcher and the touch
 * handler. setActivity, setSmileyPanel and setBottomLayout must also be called before any touch or
 * click, because the handlers use mActivity, smileyPanel and bottomLayout without null checks.
 * Most handlers move between keyboard mode and smiley-panel mode by switching the keyboard-switch
 * buttons, the smiley button and the bottom layout, and showSmiley decides whether the smiley
 * button may come back.
 */
package com.cydelix.tangmeeting.chat;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.cydelix.reference.skin.manager.loader.SkinManager;
import com.cydelix.tangmeeting.R;

public class ChatActionBar extends LinearLayout implements View.OnClickListener {
		public static final String TAG = "ChatActionBar";

		public Context context;

		/** 文字输入区域 **/
		public View chatTextArea;
		/** 内容输入框 **/
		public EditText chatMsgTV;
		/** 表情包 **/
		public Button smileyBtn;
		/** 发送文本按钮 **/
		public Button sendMsgBtn;
		/** 切换键盘输入 **/
		public Button textSwitchBtn;
		
		public Button textSwitchLeftBtn;
		
		public Button textSwitchLeftLeftBtn;
		
		public SmileyPanel smileyPanel;
		
		/**
		 * When false, no handler makes the smiley button visible again; set it through
		 * showSmileyBtn so that the button and the flag agree.
		 */
		public boolean showSmiley = true;
		
		public boolean showVoice = true;
		
		public boolean showSwitchInput = true;
		
		/**
		 * Fetched lazily on the first showInputMethodPanel call, which is also the only place the
		 * window's soft-input mode is set.
		 */
		public InputMethodManager imm;
		
		public Activity mActivity;

		/** 表情布局 **/
		public View bottomLayout;

		public OnMessageSendListener msgSender;

		/**
		 * Checks the keyboard-switch button again after every edit, hiding it once the text is
		 * non-blank.
		 */
		public TextWatcher msgWatcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				updateVoipSwitchView();
			}
		};

		public ChatActionBar(Context context) {
			this(context, null);
		}

		/**
		 * Inflates gnet_chat_footer into this bar and finds its child views; the one-argument
		 * constructor delegates here, and inflation from XML uses this signature.
		 */
		public ChatActionBar(Context context, AttributeSet attrs) {
			super(context, attrs);
			this.context = context;
			LayoutInflater.from(context).inflate(R.layout.gnet_chat_footer, this, true);
			init();
		}

		public ChatActionBar(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
			this.context = context;
		}

		private void init() {
			textSwitchBtn = (Button) findViewById(R.id.chat_keyboard_btn);
			textSwitchLeftBtn = (Button) findViewById(R.id.chat_keyboard_btn_left);
			textSwitchLeftLeftBtn = (Button) findViewById(R.id.chat_keyboard_btn_left_left);
			sendMsgBtn = (Button) findViewById(R.id.common_send_btn);
			smileyBtn = (Button) findViewById(R.id.chat_smiley_btn);
			chatTextArea = findViewById(R.id.chat_text_area);
			chatMsgTV = (EditText) findViewById(R.id.chat_text_tv);
		}

		/**
		 * Until this runs, the buttons have no click handling and msgSender is null, so nothing
		 * can be sent.
		 */
		public void initListener(OnMessageSendListener listener) {
			msgSender = listener;
			sendMsgBtn.setOnClickListener(this);
			textSwitchBtn.setOnClickListener(this);
			textSwitchLeftBtn.setOnClickListener(this);
			textSwitchLeftLeftBtn.setOnClickListener(this);
			smileyBtn.setOnClickListener(this);
			chatMsgTV.addTextChangedListener(msgWatcher);
			// Touching the text box closes the smiley area and returns the bar to keyboard mode;
			// returning false lets the EditText still handle the touch itself, for example placing
			// the cursor.
			chatMsgTV.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					hideBottomLayout();
					resetBtn();
					v.requestFocusFromTouch();
					updateVoipSwitchView();
					
					textSwitchBtn.setVisibility(View.GONE);
					textSwitchLeftBtn.setVisibility(View.GONE);
					
					if(showSmiley)
						smileyBtn.setVisibility(View.VISIBLE);
					return false;
				}
			});
		}

		public SmileyPanel getSmileyPanel() {
			return smileyPanel;
		}
		public void setActivity(Activity mActivity){
			this.mActivity = mActivity;
		}

		/**
		 * Also passes the message EditText to the panel, which needs chatMsgTV to have been found
		 * by the constructor already.
		 */
		public void setSmileyPanel(SmileyPanel smileyPanel) {
			this.smileyPanel = smileyPanel;
			this.smileyPanel.setChatMsgTV(chatMsgTV);
		}


		public View getBottomLayout() {
			return bottomLayout;
		}

		public void setBottomLayout(View bottomLayout) {
			this.bottomLayout = bottomLayout;
		}
		
		@Override
		public void onClick(View v) {
			int id = v.getId();
			// Example: 1,200 typed characters are cut to the first 1,000, then trimmed at both
			// ends, then run through StringEscapeUtil.escapeHtml before sending. Input that is
			// empty or only whitespace sends nothing.
			if(id == R.id.common_send_btn) {
				String message = chatMsgTV.getText().toString();
				if (!TextUtils.isEmpty(message.trim())) {
					if (message.length() > 1000) {
						message = message.substring(0, 1000);
					}
					message = message.trim();
					message = StringEscapeUtil.escapeHtml(message);
					if (msgSender != null) {
						msgSender.onMessageSend(message);
					}
				}

			} else if(id == R.id.chat_text_tv) {
					hideBottomLayout();
					if(showSmiley)
						smileyBtn.setVisibility(View.VISIBLE);
					textSwitchBtn.setVisibility(View.GONE);
					textSwitchLeftBtn.setVisibility(View.GONE);
			} else if(id == R.id.chat_keyboard_btn) {
				showChatTextArea();
				showInputMethodPanel();
				updateVoipSwitchView();
			} else if(id == R.id.chat_keyboard_btn_left) {
				showChatTextArea();
				showInputMethodPanel();
				if(showSmiley)
					smileyBtn.setVisibility(View.VISIBLE);
			} else if(id == R.id.chat_keyboard_btn_left_left) {
				showChatTextArea();
				showInputMethodPanel();
			} else if(id == R.id.chat_smiley_btn) {
				showSmileyPanel();
			}
		}
		
		/**
		 * 隐藏输入法
		 */
		public void hideInputMethodPanel() {
			// Needs mActivity from setActivity. The keyboard is hidden through the window token of
			// whichever view has focus, and nothing happens when no view has focus.
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null && mActivity.getCurrentFocus() != null)
				imm.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(),0);
		}
		
		/**
		 * 显示输入法
		 */
		private void showInputMethodPanel() {
			// First call only: caches the manager, asks the window to show the keyboard and resize
			// around it, and makes the box focusable by touch.
			if(imm==null){
				imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
				mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
				chatMsgTV.setFocusableInTouchMode(true);
			}
			
			// Focus moves to the box first, so that showSoftInput targets the focused view.
			chatMsgTV.requestFocus();  
			imm.showSoftInput(chatMsgTV, 0x1);
		}
		
		/**
		 * The panel is hidden before the background refresh, because updateSmileyBtnBg picks its
		 * art from the panel's visibility.
		 */
		private void hideBottomLayout() {
			bottomLayout.setVisibility(View.GONE);
			smileyPanel.hidden();
			updateSmileyBtnBg();
		}
		/**
		 * 表情包切换
		 */
		public void showSmileyBtn(boolean showSmiley) {
			smileyBtn.setVisibility(showSmiley?View.VISIBLE:View.GONE);
			this.showSmiley = showSmiley;
		}
		
		/**
		 * 语音切换
		 */
		public void showVoiceBtn(boolean showVoice) {
			this.showVoice = showVoice;
		}
		
		/**
		 * 输入模式切换
		 */
		public void showSwitchInputBtn(boolean showSwitchInput) {
			textSwitchBtn.setVisibility(showSwitchInput?View.VISIBLE:View.GONE);
			this.showSwitchInput = showSwitchInput;
		}
		public void showSwitchLeftBtn(boolean visible) {
			textSwitchLeftBtn.setVisibility(visible?View.VISIBLE:View.GONE);
			textSwitchLeftLeftBtn.setVisibility(visible?View.VISIBLE:View.GONE);
		}

		/**
		 * 显示文本输入区域
		 */
		public void showChatTextArea() {
			chatTextArea.setVisibility(View.VISIBLE);
			textSwitchBtn.setVisibility(View.GONE);
			textSwitchLeftBtn.setVisibility(View.GONE);
			textSwitchLeftLeftBtn.setVisibility(View.GONE);
			if(showSmiley)
				smileyBtn.setVisibility(View.VISIBLE);
			smileyPanel.hidden();
			bottomLayout.setVisibility(View.GONE);
		}

		/**
		 * 恢复键盘显示状态
		 */
		public void resetBtn() {
			textSwitchBtn.setVisibility(View.GONE);
			textSwitchLeftBtn.setVisibility(View.GONE);
			textSwitchLeftLeftBtn.setVisibility(View.GONE);
			if(showSmiley)
				smileyBtn.setVisibility(View.VISIBLE);
			updateVoipSwitchView();
		}

		/**
		 * The keyboard is hidden first, before the panel opens; the left keyboard button then
		 * replaces the smiley button as the way back to typing.
		 */
		private void showSmileyPanel() {
			hideInputMethodPanel();

			bottomLayout.setVisibility(View.VISIBLE);
			smileyPanel.show();
			
			chatTextArea.setVisibility(View.VISIBLE);
			updateVoipSwitchView();
			textSwitchBtn.setVisibility(View.GONE);
			textSwitchLeftBtn.setVisibility(View.VISIBLE);
			textSwitchLeftLeftBtn.setVisibility(View.GONE);
			smileyBtn.setVisibility(View.GONE);

			updateSmileyBtnBg();
		}

		/**
		 * Uses the pressed art while the smiley panel is visible and the normal art otherwise.
		 * From API 16 the drawable comes from the skin manager; older versions use the plain
		 * resource, since setBackground needs API 16.
		 */
		private void updateSmileyBtnBg() {
			if (smileyPanel.getVisibility() == View.VISIBLE) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					smileyBtn.setBackground(SkinManager.getInstance().getDrawable(R.drawable.gnet_chatting_setmode_smiley_btn_pressed));
				} else {
					smileyBtn.setBackgroundResource(R.drawable.gnet_chatting_setmode_smiley_btn_pressed);
				}
			} else {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					smileyBtn.setBackground(SkinManager.getInstance().getDrawable(R.drawable.gnet_chatting_setmode_smiley_btn_normal));
				} else {
					smileyBtn.setBackgroundResource(R.drawable.gnet_chatting_setmode_smiley_btn_normal);
				}
			}
		}

		/**
		 * Only hides the right keyboard button, and only when the text is non-blank; it never
		 * shows the button again, so clearing the text leaves it hidden.
		 */
		private void updateVoipSwitchView() {
			String contentString = chatMsgTV.getEditableText().toString();
			if (!TextUtils.isEmpty(contentString.trim())) {
				textSwitchBtn.setVisibility(View.GONE);
			}
		}

		public EditText getChatMsgTV() {
			return chatMsgTV;
		}
	}
