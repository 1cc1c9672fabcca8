// Stand-in for the kotlin-android-extensions synthetic properties of layout gnet_activity_waiting_room (the compiler
// plugin is gone from Kotlin 2): each id of the layout as a property of the activity showing it.
package kotlinx.android.synthetic.main.gnet_activity_waiting_room

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.cydelix.tangmeeting.R

val Activity.gnet_blur_bg: android.widget.ImageView get() = findViewById(R.id.gnet_blur_bg)
val Activity.gnet_status_bar: android.view.View get() = findViewById(R.id.gnet_status_bar)
val Activity.tip_warning: android.widget.TextView get() = findViewById(R.id.tip_warning)
val Activity.leaveBtn: android.widget.TextView get() = findViewById(R.id.leaveBtn)
val Activity.sv: android.widget.ScrollView get() = findViewById(R.id.sv)
val Activity.content: android.widget.LinearLayout get() = findViewById(R.id.content)
val Activity.avatarLayout: android.widget.FrameLayout get() = findViewById(R.id.avatarLayout)
val Activity.logo: android.widget.ImageView get() = findViewById(R.id.logo)
val Activity.tvTitle: android.widget.TextView get() = findViewById(R.id.tvTitle)
val Activity.info: android.widget.TextView get() = findViewById(R.id.info)
val Activity.desc: android.widget.TextView get() = findViewById(R.id.desc)
val Activity.chatBtn: android.widget.TextView get() = findViewById(R.id.chatBtn)
val Activity.msgCount: android.widget.TextView get() = findViewById(R.id.msgCount)
val Activity.contentView: View get() = findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
