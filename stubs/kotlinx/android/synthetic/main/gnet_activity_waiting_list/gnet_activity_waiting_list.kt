// Stand-in for the kotlin-android-extensions synthetic properties of layout gnet_activity_waiting_list (the compiler
// plugin is gone from Kotlin 2): each id of the layout as a property of the activity showing it.
package kotlinx.android.synthetic.main.gnet_activity_waiting_list

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.cydelix.tangmeeting.R

val Activity.gnet_status_bar: android.view.View get() = findViewById(R.id.gnet_status_bar)
val Activity.toolbar: android.view.View get() = findViewById(R.id.toolbar)
val Activity.tv_close: android.widget.TextView get() = findViewById(R.id.tv_close)
val Activity.tv_title: android.widget.TextView get() = findViewById(R.id.tv_title)
val Activity.btnMsg: android.widget.TextView get() = findViewById(R.id.btnMsg)
val Activity.totalUnRead: android.widget.TextView get() = findViewById(R.id.totalUnRead)
val Activity.recyclerView: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.recyclerView)
val Activity.btnGroupAllow: android.widget.LinearLayout get() = findViewById(R.id.btnGroupAllow)
val Activity.outAll: android.widget.TextView get() = findViewById(R.id.outAll)
val Activity.joinAll: android.widget.TextView get() = findViewById(R.id.joinAll)
val Activity.contentView: View get() = findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
