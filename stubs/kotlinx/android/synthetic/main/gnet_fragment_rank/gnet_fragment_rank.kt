// Stand-in for the kotlin-android-extensions synthetic properties of layout gnet_fragment_rank (the compiler
// plugin is gone from Kotlin 2): each id of the layout as a property of the fragment showing it.
package kotlinx.android.synthetic.main.gnet_fragment_rank

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.sellelor.interaction.R

val Fragment.rank_recycler: RecyclerView get() = requireView().findViewById(R.id.rank_recycler)
