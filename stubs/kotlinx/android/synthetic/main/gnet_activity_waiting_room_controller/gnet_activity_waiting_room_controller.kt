// Stand-in for the kotlin-android-extensions synthetic properties of layout gnet_activity_waiting_room_controller
// (the compiler plugin is gone from Kotlin 2): each id of the layout as a property of the activity showing it.
package kotlinx.android.synthetic.main.gnet_activity_waiting_room_controller

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cydelix.tangmeeting.R

val Activity.recyclerView: RecyclerView get() = findViewById(R.id.recyclerView)
val Activity.gnet_chat_bar_back: View get() = findViewById(R.id.gnet_chat_bar_back)
val Activity.tv_confirm: View get() = findViewById(R.id.tv_confirm)
val Activity.gnet_status_bar: View get() = findViewById(R.id.gnet_status_bar)
val Activity.contentView: View get() = findViewById(R.id.contentView)
