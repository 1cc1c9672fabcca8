// Stand-in for the kotlin-android-extensions synthetic properties of layout gnet_dialog_interaction_vote (the
// compiler plugin is gone from Kotlin 2): each id of the layout as a property of its inflated view.
package kotlinx.android.synthetic.main.gnet_dialog_interaction_vote.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.sellelor.interaction.R
import com.sellelor.interaction.ui.view.IndicatorView

val View.pager: ViewPager2 get() = findViewById(R.id.pager)
val View.question_indicator: IndicatorView get() = findViewById(R.id.question_indicator)
val View.question_type_img: ImageView get() = findViewById(R.id.question_type_img)
val View.question_type_text: TextView get() = findViewById(R.id.question_type_text)
val View.your_rank: TextView get() = findViewById(R.id.your_rank)
val View.portrait_submit: TextView get() = findViewById(R.id.portrait_submit)
val View.land_submit: TextView get() = findViewById(R.id.land_submit)
val View.rank_header_layout: View get() = findViewById(R.id.rank_header_layout)
val View.normal_header_layout: View get() = findViewById(R.id.normal_header_layout)
