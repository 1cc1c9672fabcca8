/*
 * Bottom sheet that lets the user choose a red packet type and reports the choice through the
 * shared RedPacketViewModel, which it takes from RealInteraction in onCreate. Each choice posts 1
 * or 2 to packetTypeLiveData and closes the sheet, while cancel only closes it. The sheet is built
 * as a BaseBottomSheetDialog using the fragment's theme.
 */
package com.sellelor.interaction.ui.dialog.redpacket

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.sellelor.common.baselib.extension.setOnThrottledClickListener
import com.sellelor.interaction.R
import com.sellelor.interaction.RealInteraction
import com.sellelor.interaction.vm.RedPacketViewModel
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class SelectPacketTypeDialogFragment : BottomSheetDialogFragment() {
    internal lateinit var mViewModel: RedPacketViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewModel = RealInteraction.packetViewModel
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog{
        return BaseBottomSheetDialog(requireContext(), theme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.gnet_dialog_select_packet_type, container, false)
    }

    override fun onStart() {
        super.onStart()
        initView()
    }

    /**
     * Listeners are bound from onStart, after the view exists, so they are set again on every
     * start and replace the earlier ones.
     */
    private fun initView() {
        dialog?.window?.apply {
            // Clears the sheet container's default background so that only the inflated layout's
            // own background shows.
            findViewById<View>(R.id.design_bottom_sheet)?.setBackgroundColor(Color.TRANSPARENT)
        }
        requireView().findViewById<TextView>(R.id.cancel_button).setOnThrottledClickListener {
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.normal_packet).setOnThrottledClickListener {
            // postValue hands the value to observers on the main thread later, so dismiss may run
            // before they receive it.
            mViewModel.packetTypeLiveData.postValue(1)
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.lucky_packet).setOnThrottledClickListener {
            mViewModel.packetTypeLiveData.postValue(2)
            dismiss()
        }
    }

}
