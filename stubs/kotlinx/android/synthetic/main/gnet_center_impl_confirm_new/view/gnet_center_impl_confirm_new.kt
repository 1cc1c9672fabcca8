// Stand-in for the kotlin-android-extensions synthetic properties of layout gnet_center_impl_confirm_new (the compiler
// plugin is gone from Kotlin 2): each id of the layout as a property of its inflated view.
package kotlinx.android.synthetic.main.gnet_center_impl_confirm_new.view

import android.view.View
import android.widget.TextView
import com.sellelor.common.R

val View.tv_cancel: TextView get() = findViewById(R.id.tv_cancel)
val View.tv_confirm: TextView get() = findViewById(R.id.tv_confirm)
val View.tv_close: View get() = findViewById(R.id.tv_close)
val View.gent_tv_line: View get() = findViewById(R.id.gent_tv_line)
