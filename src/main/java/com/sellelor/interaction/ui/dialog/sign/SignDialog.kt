/*
 * Shows a sign-in prompt that cannot be cancelled by back presses or outside touches. Its title,
 * action label, countdown length and already-elapsed time arrive as fragment arguments written by
 * Builder. onCreate reads those arguments and takes the shared SignViewModel from RealInteraction.
 * onCreateView then fills the layout, makes the action button send a SignUserReq, starts the
 * countdown and subscribes to the view model's sign result. The dialog closes on the close button,
 * when the countdown finishes, or when any non-null result arrives, and shows a toast only when
 * that result is true.
 */
package com.sellelor.interaction.ui.dialog.sign

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.sellelor.common.baselib.extension.gone
import com.sellelor.common.utils.LogUtil
import com.sellelor.common.utils.setNoDoubleClickListener
import com.sellelor.interaction.R
import com.sellelor.interaction.RealInteraction
import com.sellelor.interaction.data.SignUserReq
import com.sellelor.interaction.ui.dialog.IconToast
import com.sellelor.interaction.ui.dialog.redpacket.TransparentDialogFragment
import com.sellelor.interaction.ui.view.CountDownTimerView
import com.sellelor.interaction.vm.SignViewModel
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit

class SignDialog : TransparentDialogFragment() {

    private var titleMain = ""
    private var actionText = ""
    /**
     * Countdown length and elapsed time are handed to CountDownTimerView in onCreateView; both
     * default to 0 when the argument is absent.
     */
    private var timeDuation = 0
    private var passedTime = 0L
    private lateinit var signViewModel :SignViewModel
    private lateinit var countDownTimer:CountDownTimerView

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracingInFragment(this.javaClass.name)
        super.onCreate(savedInstanceState)
        // This is set here as well as in Builder.build, so a dialog the system recreates from its
        // saved arguments also becomes the shared instance.
        instance = this
        signViewModel = RealInteraction.signViewModel
        // Missing arguments fall back to empty text, and empty text later leaves the layout's own
        // title in place or hides the action button.
        titleMain = arguments?.getString(TITLE_MAIN)?:""
        actionText = arguments?.getString(ACTION_TEXT)?:""
        timeDuation = arguments?.getInt(TIME_DUATION)?:0
        passedTime = arguments?.getLong(TIME_PASSED)?:0
        NBSFragmentSession.fragmentOnCreateEnd(this.javaClass.name)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(this.javaClass.name, "com.sellelor.interaction.ui.dialog.sign.SignDialog",container)
        // With this off, only the close button, the timer or a sign result can end the dialog.
        isCancelable = false
        LogUtil.i("Interaction", "sign start dialog has shown")
        super.onCreateView(inflater, container, savedInstanceState)
        val rootView = inflater.inflate(R.layout.gnet_layout_sign_dialog, container, false)
        if(!TextUtils.isEmpty(titleMain)) {
            rootView.findViewById<TextView>(R.id.gnet_result_title_main).apply {
                text = titleMain
            }
        }
        if(!TextUtils.isEmpty(actionText)) {
            rootView.findViewById<AppCompatTextView>(R.id.gnet_result_action_txt).apply {
                text = actionText

                setNoDoubleClickListener {
                    // The request carries the view model's current sign id, and the reply comes
                    // back through signResultLiveData, which initObserver handles.
                    signViewModel.signUser(SignUserReq(signViewModel.currentSignId,RealInteraction.userInfo!!))
                }
            }
        }else{
            // With no action text the button is hidden, and no sign request can be sent from this
            // dialog.
            rootView.findViewById<View>(R.id.gnet_result_action_txt).gone()
        }
        rootView.findViewById<View>(R.id.gnet_result_close).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                NBSActionInstrumentation.onClickEventEnter(view, this)
                dismiss()
                NBSActionInstrumentation.onClickEventExit()
            }
        })
        countDownTimer = rootView.findViewById<CountDownTimerView>(R.id.countDownTimer).apply {
            setTimeFinishListener {
                // The state-loss variant is used because the timer can finish after the host has
                // saved its state, when a plain dismiss would throw.
                dismissAllowingStateLoss()
            }
        }
        countDownTimer.setTimeDuation(timeDuation).start(passedTime)
        initObserver()
        NBSFragmentSession.fragmentOnCreateViewEnd(this.javaClass.name,"com.sellelor.interaction.ui.dialog.sign.SignDialog")
        return rootView
    }

    private fun initObserver() {
        // The value is cleared before observing because LiveData hands its latest value to a new
        // observer at once. Without this, a result left over from an earlier sign would close the
        // new dialog as soon as it opened.
        signViewModel.signResultLiveData.value = null
        signViewModel.signResultLiveData.observe(viewLifecycleOwner,{
            // null is the reset marker and is ignored; true shows the success toast and then
            // dismisses, and false dismisses with no toast.
            if(it != null){
                if(it){
                    IconToast.show(requireContext(),getString(R.string.sign_success))
                }
                dismiss()
            }
        })
    }

    /**
     * Only the close button and a sign result pass through here; the timer's
     * dismissAllowingStateLoss skips this log.
     */
    override fun dismiss() {
        LogUtil.i("Interaction", "sign start dialog has dismiss")
        super.dismiss()
    }

    /**
     * The tracing session calls bracket each lifecycle callback and leave the dialog's behaviour
     * to the superclass.
     */
    override fun onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(this.javaClass.name, this.isVisible)
        super.onPause()
    }

    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this.javaClass.name,"com.sellelor.interaction.ui.dialog.sign.SignDialog")
        super.onResume()
        NBSFragmentSession.fragmentSessionResumeEnd(this.javaClass.name,"com.sellelor.interaction.ui.dialog.sign.SignDialog")
    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.javaClass.name,"com.sellelor.interaction.ui.dialog.sign.SignDialog")
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(this.javaClass.name,"com.sellelor.interaction.ui.dialog.sign.SignDialog")
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, this.javaClass.name)
        super.setUserVisibleHint(isVisibleToUser)
    }

    /**
     * The collected settings go into the arguments bundle, which survives recreation; the dialog's
     * own fields are refilled from it in onCreate.
     */
    class Builder {
        private var titleMain = ""
        private var actionText = ""
        private var timeDuation = 0
        private var passedTime = 0L

        fun setTitleMain(txt: String): Builder {
            this.titleMain = txt
            return this
        }

        fun setActionText(txt: String): Builder {
            this.actionText = txt
            return this
        }

        fun setTimeDuation(timeDuation: Int): Builder {
            this.timeDuation = timeDuation
            return this
        }

        fun setPassedTime(passedTime: Long): Builder {
            this.passedTime = passedTime
            return this
        }

        fun build() =
            SignDialog().apply {
                arguments = Bundle().apply {
                    putString(TITLE_MAIN, this@Builder.titleMain)
                    putString(ACTION_TEXT, this@Builder.actionText)
                    putInt(TIME_DUATION, this@Builder.timeDuation)
                    putLong(TIME_PASSED, this@Builder.passedTime)
                }
                // Building also registers the new dialog as the shared instance before it is
                // shown.
                instance = this
            }
    }

    /**
     * The interface declares close and action callbacks, with onClosed defaulting to a no-op; this
     * dialog does not call either of them.
     */
    interface OnDialogClickListener{
        fun onClosed(){}
        fun onActionBtnClicked()
    }

    companion object{
        /**
         * These are the bundle keys written by Builder.build and read back in onCreate.
         */
        const val TITLE_MAIN = "TITLE_MAIN"
        const val ACTION_TEXT = "ACTION_TEXT"
        const val TIME_DUATION = "TIME_DUATION"
        const val TIME_PASSED = "TIME_PASSED"
        /**
         * This holds the latest dialog created or built. It is not cleared on dismiss, so it can
         * refer to a dialog that is no longer showing.
         */
        var instance:SignDialog? = null
    }
    @JvmField
    var _nbs_trace: NBSTraceUnit? = null
}
