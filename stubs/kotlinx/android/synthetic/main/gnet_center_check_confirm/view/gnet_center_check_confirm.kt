// Stand-in for the kotlin-android-extensions synthetic properties of layout gnet_center_check_confirm (the compiler
// plugin is gone from Kotlin 2): each id of the layout as a property of its inflated view.
package kotlinx.android.synthetic.main.gnet_center_check_confirm.view

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.sellelor.common.R

val View.tv_chk: CheckBox get() = findViewById(R.id.tv_chk)
val View.tv_check_content: TextView get() = findViewById(R.id.tv_check_content)
val View.tv_confirm: TextView get() = findViewById(R.id.tv_confirm)
