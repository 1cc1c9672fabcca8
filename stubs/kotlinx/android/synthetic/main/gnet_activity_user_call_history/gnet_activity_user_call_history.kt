// Stand-in for the kotlin-android-extensions synthetic properties of layout gnet_activity_user_call_history (the
// compiler plugin is gone from Kotlin 2): each id of the layout as a property of the activity showing it.
package kotlinx.android.synthetic.main.gnet_activity_user_call_history

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cydelix.tangmeeting.R

val Activity.gnet_user_call_history_list_rv: RecyclerView get() = findViewById(R.id.gnet_user_call_history_list_rv)
val Activity.gnet_user_call_contacts: View get() = findViewById(R.id.gnet_user_call_contacts)
val Activity.gnet_call_history_close: View get() = findViewById(R.id.gnet_call_history_close)
val Activity.gnet_user_call_history_dail: View get() = findViewById(R.id.gnet_user_call_history_dail)
val Activity.gnet_user_call_history_call_action: TextView get() = findViewById(R.id.gnet_user_call_history_call_action)
val Activity.text: TextView get() = findViewById(R.id.text)
val Activity.emptyLayout: View get() = findViewById(R.id.emptyLayout)
val Activity.guessLayout: View get() = findViewById(R.id.guessLayout)
val Activity.searchContainer: FrameLayout get() = findViewById(R.id.searchContainer)
val Activity.resultView: RecyclerView get() = findViewById(R.id.resultView)
