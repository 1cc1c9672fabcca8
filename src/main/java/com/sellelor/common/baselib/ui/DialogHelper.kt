/*
 * Shows and hides the one loading dialog of a fragment manager (a spinner in a DialogFragment kept
 * under a fixed tag), so a request's start and end can be paired from any screen.
 */
package com.sellelor.common.baselib.ui

import android.app.Dialog
import android.os.Bundle
import android.widget.ProgressBar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

object DialogHelper {
    private const val LOADING_TAG = "gnet_loading"

    class LoadingDialog : DialogFragment() {
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
            Dialog(requireContext()).apply { setContentView(ProgressBar(context)) }
    }

    fun showLoading(fragmentManager: FragmentManager, cancelable: Boolean = false) {
        if (fragmentManager.isStateSaved || fragmentManager.findFragmentByTag(LOADING_TAG) != null) return
        LoadingDialog().apply { isCancelable = cancelable }.show(fragmentManager, LOADING_TAG)
    }

    fun hideLoading(fragmentManager: FragmentManager) {
        (fragmentManager.findFragmentByTag(LOADING_TAG) as? DialogFragment)?.dismissAllowingStateLoss()
    }
}
