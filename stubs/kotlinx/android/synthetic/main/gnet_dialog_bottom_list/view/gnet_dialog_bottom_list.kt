// Stand-in for the kotlin-android-extensions synthetic properties of layout gnet_dialog_bottom_list (the compiler
// plugin is gone from Kotlin 2): each id of the layout as a property of its inflated view.
package kotlinx.android.synthetic.main.gnet_dialog_bottom_list.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.sellelor.common.R

val View.gnet_bottom_list_layout: View get() = findViewById(R.id.gnet_bottom_list_layout)
val View.id_menu_rv: RecyclerView get() = findViewById(R.id.id_menu_rv)
val View.cancel_btn: View get() = findViewById(R.id.cancel_btn)
