package com.sellelor.common.mvvm.annotation

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.sellelor.common.mvvm.bean.SharedType
import com.sellelor.common.mvvm.mvvm.BaseViewModel
import com.sellelor.common.mvvm.mvvm.IMvmView

/**
 * Marks a screen's view-model field: GnetTool fills it before the screen's steps run, from the activity's
 * ViewModelStore (a fragment shares its activity's view models), and shows the model's toasts on the screen.
 */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class BindViewModel

/** Fills each @BindViewModel field of [target] (and its superclasses) with [owner]'s view model of the field's type. */
internal fun bindViewModels(target: Any, owner: ViewModelStoreOwner) {
    var type: Class<*>? = target.javaClass
    while (type != null && type != Any::class.java) {
        for (field in type.declaredFields) {
            if (!field.isAnnotationPresent(BindViewModel::class.java) || !ViewModel::class.java.isAssignableFrom(field.type)) continue
            @Suppress("UNCHECKED_CAST")
            val viewModel = ViewModelProvider(owner)[field.type as Class<ViewModel>]
            field.isAccessible = true
            field.set(target, viewModel)
            if (viewModel is BaseViewModel && target is IMvmView && target is LifecycleOwner) {
                viewModel.sharedData.observe(target) {
                    if (it.type == SharedType.MESSAGE) target.showToast(it.msg) else target.showToast(it.strRes)
                }
                viewModel.loadingData.observe(target) { if (it) target.showLoading() else target.hideLoading() }
            }
        }
        type = type.superclass
    }
}
