// Stand-in for the kotlin-android-extensions synthetic properties of layout item_vote (the compiler plugin is
// gone from Kotlin 2): each id of the layout as a property of its inflated view.
package kotlinx.android.synthetic.main.item_vote.view

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.sellelor.interaction.R

val View.option_text: TextView get() = findViewById(R.id.option_text)
val View.option_enable_img: AppCompatImageView get() = findViewById(R.id.option_enable_img)
