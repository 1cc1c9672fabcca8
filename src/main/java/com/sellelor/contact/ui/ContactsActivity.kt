package com.sellelor.contact.ui

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import com.aldemex.smart.vvmeeting.R
import com.sellelor.contact.ContactManager

/** The pick screen: the known people to tick (numbers the caller disabled can't be), Done hands the ticked ones back. */
class ContactsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val selectedIds = intent.getLongArrayExtra(EXTRA_SELECTED) ?: LongArray(0)
        val disabled = intent.getStringArrayExtra(EXTRA_DISABLED)?.toSet() ?: emptySet()
        val people = ContactManager.knownContacts().filter { it.mobile !in disabled }
        val list = ListView(this).apply {
            choiceMode = ListView.CHOICE_MODE_MULTIPLE
            adapter = ArrayAdapter(this@ContactsActivity, android.R.layout.simple_list_item_multiple_choice,
                people.map { it.display_name.ifEmpty { it.mobile } })
        }
        people.forEachIndexed { i, c -> if (c.user_id in selectedIds) list.setItemChecked(i, true) }
        val done = Button(this).apply {
            setText(R.string.gnet_contacts_done)
            setOnClickListener {
                val picked = people.filterIndexed { i, _ -> list.isItemChecked(i) }
                ContactManager.pickComplete?.invoke(picked)
                ContactManager.pickComplete = null
                finish()
            }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(done)
            addView(list)
        })
    }

    companion object {
        const val EXTRA_SELECTED = "selected_ids"
        const val EXTRA_DISABLED = "disabled_mobiles"
    }
}
