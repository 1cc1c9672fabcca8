package com.sellelor.contact

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.text.Editable
import android.text.TextWatcher
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.EditText
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sellelor.contact.api.IContactProxy
import com.sellelor.contact.bean.db.ContactInfo
import com.sellelor.contact.bean.db.PhoneRecord
import com.sellelor.contact.logger.CTLogger
import com.sellelor.contact.ui.ContactsActivity
import com.sellelor.contact.view.search.ISearchProxy

/**
 * The contacts module: the people the user has met in searches and picks (kept for this sign-in), the current
 * selection of invitees (up to maxLimit), the search widget a screen binds, and the pick screen.
 */
object ContactManager {
    private const val TAG = "ContactManager"
    var logger: CTLogger? = null
    var onlineEnvir: Boolean = true
    var maxLimit: Int = 200
    var accountServer: String = ""
        private set
    var headers: Map<String, String> = emptyMap()
        private set
    var contactProxy: IContactProxy? = null
        private set
    var enableEnterpriseContacts = false
        private set
    var contactsType: List<Int> = listOf(0, 1, 2, 3)
        private set
    private val known = ArrayList<ContactInfo>()
    /** The module's services, made once each (the host's phone module asks for them by class). */
    val serviceMap = HashMap<Class<*>, Any>()
    private val phoneRecords = HashMap<String, PhoneRecord>()
    private var appContext: Context? = null
    private val selected = ArrayList<ContactInfo>()
    private var search: SearchBinding? = null
    internal var pickComplete: ((List<ContactInfo>) -> Unit)? = null

    fun init(context: Context, accountServer: String, headers: Map<String, String>) {
        this.accountServer = accountServer
        appContext = context.applicationContext
        this.headers = headers
        logger?.i(TAG, "init $accountServer")
    }

    @JvmName("updateOnlineEnvir")
    fun setOnlineEnvir(online: Boolean) {
        onlineEnvir = online
    }

    @JvmName("updateEnableEnterpriseContacts")
    fun setEnableEnterpriseContacts(enable: Boolean) {
        enableEnterpriseContacts = enable
    }

    @JvmName("updateContactsType")
    fun setContactsType(types: List<Int>) {
        contactsType = ArrayList(types)
    }

    fun bindContactProxy(proxy: IContactProxy) {
        contactProxy = proxy
    }

    internal fun prefs(): SharedPreferences? = appContext?.getSharedPreferences("gnet_contacts", Context.MODE_PRIVATE)

    fun queryPhoneRecord(number: String): PhoneRecord? = phoneRecords[number]

    fun savePhoneRecord(record: PhoneRecord) {
        phoneRecords[record.number] = record
    }

    internal fun findByNumber(number: String): ContactInfo? = known.firstOrNull { it.mobile.trimStart('+') == number }

    /** The contacts screen from the phone's menu: the pick screen with nothing to hand back. */
    fun openContactsMenu(activity: FragmentActivity) {
        openContacts(activity, LongArray(0), emptyArray()) {}
    }

    fun logout() {
        phoneRecords.clear()
        known.clear()
        selected.clear()
        headers = emptyMap()
    }

    private fun remember(contact: ContactInfo): ContactInfo {
        val old = known.firstOrNull { it.sameAs(contact) }
        if (old == null) known.add(contact)
        return old ?: contact
    }

    fun getContactById(userId: Long, complete: (ContactInfo?) -> Unit) {
        complete(known.firstOrNull { it.user_id == userId })
    }

    fun getContactByMobile(countryCode: String, mobile: String, complete: (ContactInfo?) -> Unit) {
        val number = countryCode.trimStart('+') + mobile
        complete(known.firstOrNull { it.mobile == mobile || it.mobile.trimStart('+') == number })
    }

    /** The people picked before, latest first. */
    fun getRecommendData(complete: (List<ContactInfo>) -> Unit) {
        complete(known.reversed())
    }

    fun getSelectedData(): List<ContactInfo> = ArrayList(selected)

    /** Adds the contact to the selection (within maxLimit) or takes it out, and tells the bound search widget. */
    fun updateSearchViewData(contact: ContactInfo, add: Boolean) {
        val person = remember(contact)
        val index = selected.indexOfFirst { it.sameAs(person) }
        if (add && index < 0 && selected.size < maxLimit) {
            selected.add(person)
            search?.onAdded?.invoke(getSelectedData(), person)
        } else if (!add && index >= 0) {
            selected.removeAt(index)
            search?.onRemoved?.invoke(getSelectedData(), person)
        }
        search?.resultView?.adapter?.notifyDataSetChanged()
    }

    /** Opens the pick screen over the known people, those given selected and the given numbers not to be picked. */
    fun openContacts(context: Context, selectedIds: LongArray, disableMobiles: Array<String>, complete: (List<ContactInfo>) -> Unit) {
        pickComplete = complete
        val intent = Intent(context, ContactsActivity::class.java)
            .putExtra(ContactsActivity.EXTRA_SELECTED, selectedIds)
            .putExtra(ContactsActivity.EXTRA_DISABLED, disableMobiles)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    internal fun knownContacts(): List<ContactInfo> = ArrayList(known)

    /** A search box in the container; what the host's search finds is listed in resultView, a tap picks or unpicks. */
    fun bindSearchWidget(
        activity: Activity,
        container: FrameLayout,
        resultView: RecyclerView,
        onAdded: (List<ContactInfo>, ContactInfo) -> Unit,
        onRemoved: (List<ContactInfo>, ContactInfo) -> Unit,
        searchProxy: ISearchProxy
    ) {
        unBindSearchView()
        val binding = SearchBinding(container, resultView, onAdded, onRemoved, searchProxy)
        search = binding
        val input = EditText(activity)
        container.addView(input)
        binding.input = input
        resultView.layoutManager = LinearLayoutManager(activity)
        resultView.adapter = binding.adapter
        input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                binding.results = searchProxy.search(s?.toString()).map { remember(it) }
                binding.adapter.notifyDataSetChanged()
            }
        })
    }

    fun unBindSearchView() {
        search?.let { it.container.removeView(it.input) }
        search?.resultView?.adapter = null
        search = null
    }

    private class SearchBinding(
        val container: FrameLayout,
        val resultView: RecyclerView,
        val onAdded: (List<ContactInfo>, ContactInfo) -> Unit,
        val onRemoved: (List<ContactInfo>, ContactInfo) -> Unit,
        val proxy: ISearchProxy
    ) {
        var input: EditText? = null
        var results: List<ContactInfo> = emptyList()
        val adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(CheckedTextView(parent.context)) {}

            override fun getItemCount() = results.size

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val contact = results[position]
                val view = holder.itemView as CheckedTextView
                view.text = contact.display_name.ifEmpty { contact.mobile }
                view.isChecked = ContactManager.selected.any { it.sameAs(contact) }
                view.isEnabled = !proxy.isDisableMobile(contact.mobile)
                view.setOnClickListener { updateSearchViewData(contact, !view.isChecked) }
            }
        }
    }
}
