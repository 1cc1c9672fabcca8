/*
 * Shows a non-cancelable prize start dialog tied to a prize id passed through the arguments.
 * newInstance builds the dialog, puts the id in a Bundle and records it in the companion instance.
 * onCreate points that instance at the live fragment and copies the id into prizeId for
 * getPrizeId. After inflation, onViewCreated passes the tip text through
 * RealInteraction.replaceHostRoleNameIfNeeded.
 */
package com.sellelor.interaction.ui.dialog.prize

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.sellelor.common.utils.LogUtil
import com.sellelor.interaction.R
import com.sellelor.interaction.RealInteraction
import com.sellelor.interaction.ui.dialog.redpacket.TransparentDialogFragment

class PrizeStartDialog : TransparentDialogFragment() {
    private var prizeId = ""
    /**
     * Returns "" until onCreate has run, or when no id was supplied.
     */
    fun getPrizeId(): String {
        return prizeId;
    }

    companion object {
        const val PRIZE_ID = "PRIZE_ID"
        var instance: PrizeStartDialog? = null

        fun newInstance(prizeId: String): PrizeStartDialog {
            instance = PrizeStartDialog();
            var bundle = Bundle()
            bundle.putString(PRIZE_ID, prizeId)
            instance!!.arguments = bundle;
            return instance!!
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        instance = this;

        arguments?.let {
            prizeId = it.getString(PRIZE_ID, "")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // No listener in this class closes the dialog, so it stays until code outside calls
        // dismiss.
        isCancelable = false;
        super.onCreateView(inflater, container, savedInstanceState)
        LogUtil.i("Interaction", "prize start dialog has shown")
        val view = inflater.inflate(R.layout.gnet_layout_prize_start, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The text read here is the tip from the inflated layout, so the replacement applies to
        // that text as shipped.
        val tvTip = requireView().findViewById<TextView>(R.id.tv_prize_start_tip)
        tvTip.text = RealInteraction.replaceHostRoleNameIfNeeded(tvTip.text.toString())
    }

    override fun dismiss() {
        super.dismiss()
        LogUtil.i("Interaction", "prize start dialog has dismiss")
    }
}
