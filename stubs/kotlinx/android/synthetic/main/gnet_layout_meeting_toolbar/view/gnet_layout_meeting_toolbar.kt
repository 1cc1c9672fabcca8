// Stand-in for the kotlin-android-extensions synthetic properties of layout gnet_layout_meeting_toolbar (the compiler
// plugin is gone from Kotlin 2): each id of the layout as a property of the view it is inflated in.
package kotlinx.android.synthetic.main.gnet_layout_meeting_toolbar.view

import android.view.View
import com.cydelix.tangmeeting.R

val View.voice_layout: android.widget.FrameLayout get() = findViewById(R.id.voice_layout)
val View.voice_img: android.widget.ImageView get() = findViewById(R.id.voice_img)
val View.voice_img_speaking: com.airbnb.lottie.LottieAnimationView get() = findViewById(R.id.voice_img_speaking)
val View.voice_tip_img: android.widget.ImageView get() = findViewById(R.id.voice_tip_img)
val View.voice_txt: android.widget.TextView get() = findViewById(R.id.voice_txt)
val View.video_layout: android.widget.FrameLayout get() = findViewById(R.id.video_layout)
val View.video_img: android.widget.ImageView get() = findViewById(R.id.video_img)
val View.video_tip_img: android.widget.ImageView get() = findViewById(R.id.video_tip_img)
val View.video_txt: android.widget.TextView get() = findViewById(R.id.video_txt)
val View.share_layout: android.widget.FrameLayout get() = findViewById(R.id.share_layout)
val View.share_img: android.widget.ImageView get() = findViewById(R.id.share_img)
val View.share_txt: android.widget.TextView get() = findViewById(R.id.share_txt)
val View.user_layout: android.widget.FrameLayout get() = findViewById(R.id.user_layout)
val View.user_tip_img: android.widget.ImageView get() = findViewById(R.id.user_tip_img)
val View.live_layout: android.widget.FrameLayout get() = findViewById(R.id.live_layout)
val View.live_img: android.widget.ImageView get() = findViewById(R.id.live_img)
val View.live_dot: android.view.View get() = findViewById(R.id.live_dot)
val View.start_live_text: android.widget.TextView get() = findViewById(R.id.start_live_text)
val View.count_time_text: com.cydelix.meeting.view.CountTimeTextView get() = findViewById(R.id.count_time_text)
val View.more_layout: android.widget.FrameLayout get() = findViewById(R.id.more_layout)
val View.more_tip_img: android.widget.ImageView get() = findViewById(R.id.more_tip_img)
