// Stand-in for the kotlin-android-extensions synthetic properties of layout gnet_dialog_more2 (the compiler
// plugin is gone from Kotlin 2): each id of the layout as a property of the view it is inflated in.
package kotlinx.android.synthetic.main.gnet_dialog_more2.view

import android.view.View
import com.cydelix.tangmeeting.R

val View.toolbar_root_layout: androidx.constraintlayout.widget.ConstraintLayout get() = findViewById(R.id.toolbar_root_layout)
val View.tool_layout: android.widget.LinearLayout get() = findViewById(R.id.tool_layout)
val View.gnet_toolbar_more_layout: android.widget.FrameLayout get() = findViewById(R.id.gnet_toolbar_more_layout)
val View.toolbar_more_gv: android.widget.GridView get() = findViewById(R.id.toolbar_more_gv)
val View.tool_split_line: android.view.View get() = findViewById(R.id.tool_split_line)
val View.host_layout: android.widget.LinearLayout get() = findViewById(R.id.host_layout)
val View.host_setting_title: android.widget.TextView get() = findViewById(R.id.host_setting_title)
val View.host_grid: android.widget.GridView get() = findViewById(R.id.host_grid)
val View.meeting_layout: android.widget.LinearLayout get() = findViewById(R.id.meeting_layout)
val View.meeting_info_group: android.widget.LinearLayout get() = findViewById(R.id.meeting_info_group)
val View.meeting_info_text: android.widget.TextView get() = findViewById(R.id.meeting_info_text)
val View.meeting_setting_group: android.widget.LinearLayout get() = findViewById(R.id.meeting_setting_group)
val View.feedback_text: android.widget.TextView get() = findViewById(R.id.feedback_text)
