/*
 * Lets the user pick a dialing area code from a string array resource, where each entry holds a
 * name, a code and a pinyin separated by commas. The parsed list is shown in a RecyclerView,
 * narrowed by the search box on every keystroke, and scrolled by the SideBar to the first entry of
 * a touched letter. Tapping an entry with a non-empty code sets an OK result carrying the code
 * under "area_code" and finishes. Callers start it through companion chooseAreaCode, which also
 * sets the static useSkin flag read by isSkinSupportable. They pass their own onActivityResult
 * arguments to the companion onActivityResult to receive the code. The lifecycle overrides wrap
 * each super call with tracing hooks.
 */
package com.cydelix.call

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sellelor.common.base.BaseSkinCompactActivity
import com.sellelor.common.mvvm.annotation.InMeeting
import com.sellelor.common.utils.ResUtils
import com.sellelor.common.widget.view.ClearEditText
import com.cydelix.tangmeeting.components.SideBar
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.cydelix.call.adapter.AreaSortAdapter
import com.cydelix.call.bean.AreaSortModel
import com.cydelix.tangmeeting.R
import java.util.Locale

/**
 *     区域码选择页面
 */
@InMeeting
class AreaChoiceActivity : BaseSkinCompactActivity() {
    @JvmField
    var _nbs_trace: NBSTraceUnit? = null
    /**
     * Parsed once on first access, which is normally initData; every filter then works from this
     * full list.
     */
    private val areaList: ArrayList<AreaSortModel> by lazy { filledData(resources.getStringArray(R.array.gnet_global_code)) }
    /**
     * Assigned in initView; later uses go through ?. or, in the SideBar listener, !!.
     */
    private var areaAdapter: AreaSortAdapter? = null

    override fun getLayoutId(): Int = R.layout.gnet_activity_area_code

    override fun enableImmersionBar(): Boolean = true

    override fun initView() {
        super.initView()

        areaAdapter = AreaSortAdapter()
        findViewById<RecyclerView>(R.id.id_area_code_rv).layoutManager = LinearLayoutManager(this)
        DividerItemDecoration(this, DividerItemDecoration.VERTICAL). let {
            it.setDrawable(ResUtils.getDrawable(this, R.drawable.gnet_recycler_list_divider));
            findViewById<RecyclerView>(R.id.id_area_code_rv).addItemDecoration(it)
        }
        findViewById<RecyclerView>(R.id.id_area_code_rv).adapter = areaAdapter

        // 横屏隐藏状态栏
        hideStatusWhenLandscape()
    }

    override fun initData() {
        areaAdapter?.updateAreaList(areaList)
        super.initData()
    }

    /*********************** # 数据事件 ***********************/

    private fun filledData(areaArry: Array<String>): ArrayList<AreaSortModel> {
        val areaModelList = arrayListOf<AreaSortModel>()
        for (i in areaArry.indices) {
            // Each entry needs at least three comma fields and a non-empty third one, or the
            // indexing and substring below throw.
            val stringArray = areaArry[i].split(",")
            AreaSortModel().apply {
                name = stringArray[0]
                code = stringArray[1]
                pinyin = stringArray[2]
                // Section letter is the upper-cased first pinyin character, e.g. pinyin "abc"
                // gives "A"; the SideBar lookup matches on it.
                sortLetters = stringArray[2]
                    .substring(0, 1)
                    .uppercase(Locale.getDefault())
            }.let {
                areaModelList.add(it)
            }
        }
        return areaModelList
    }

    /**
     * 根据输入框中的值来过滤数据并更新 adapter 数据源
     * @param filterCharSeq CharSequence
     */
    private fun filterData(filterCharSeq: CharSequence) {
        val filterList = arrayListOf<AreaSortModel>()
        // An empty query restores the full list instead of filtering.
        if (TextUtils.isEmpty(filterCharSeq)) {
            areaAdapter?.updateAreaList(areaList)
        } else {
            // The name is matched case-insensitively, the pinyin against the lower-cased query and
            // the code against the raw input.
            val lowerCase = filterCharSeq.toString().lowercase()
            // when stops at the first matching branch, so an entry matching several fields is
            // added only once.
            areaList.forEach { contact ->
                when {
                    contact.name?.lowercase()?.contains(lowerCase)!! -> {
                        filterList.add(contact)
                    }
                    contact.pinyin?.contains(lowerCase)!! -> {
                        filterList.add(contact)
                    }
                    contact.code?.contains(filterCharSeq)!! -> {
                        filterList.add(contact)
                    }
                }
            }
            areaAdapter?.updateAreaList(filterList)
        }
    }


    /*********************** 点击事件 ***********************/

    override fun initListener() {
        super.initListener()

        areaAdapter?.setAreaCallBack(object : AreaCodeCallBack {
            override fun areaCode(areaModelArea: AreaSortModel?) {

                // Only an entry with a non-empty code ends the screen; the key "area_code" equals
                // RS_AREA_CODE that the companion reads.
                if (areaModelArea?.code?.isNotEmpty()!!) {
                    setResult(RESULT_OK, Intent().putExtra("area_code", "${areaModelArea.code}"))
                    finish()
                }
            }
        })

        findViewById<TextView>(R.id.gnet_area_choice_cancel)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                NBSActionInstrumentation.onClickEventEnter(view, this)
                finish()
                NBSActionInstrumentation.onClickEventExit()
            }
        })

        /**
         * 根据首字母定位列表
         */
        findViewById<SideBar>(R.id.id_area_code_sb).setOnTouchingLetterChangedListener(object : SideBar.OnTouchingLetterChangedListener {
            override fun onTouchingLetterChanged(s: String) { //该字母首次出现的位置
                // Uses only the first character of the touched letter; -1 means no entry has that
                // section letter.
                val position = areaAdapter!!.getPositionForSection(s[0])
                if (position != -1) {
                    with((findViewById<RecyclerView>(R.id.id_area_code_rv).layoutManager as LinearLayoutManager?)!!) {
                        // Offset 0 puts the first entry of the section at the top of the list.
                        scrollToPositionWithOffset(position, 0)
                    }
                }
            }
        })

        // 输入信息搜索数据
        findViewById<ClearEditText>(R.id.id_search_edit).addTextChangedListener(object : TextWatcher {
            // Filtering runs on every text change, always starting again from the full areaList.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // 根据输入框输入值的改变来过滤搜索
                filterData(s)
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable) {}
        })
    }

    interface AreaCodeCallBack {
        fun areaCode(type: AreaSortModel?)
    }

    /**
     * Reads the companion flag, so the value passed to the most recent chooseAreaCode call
     * applies.
     */
    override fun isSkinSupportable(): Boolean = useSkin // 外部默认使用

    public override fun onCreate(bundle: Bundle?) {
        // Tracing starts before super.onCreate, so the setup done during creation is inside the
        // trace.
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(bundle)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, javaClass.name)
        return super.onKeyDown(keyCode, event)
    }

    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    public override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.name)
        super.onStop()
    }

    companion object {
        /**
         * Request code that the companion onActivityResult compares against to recognize its own
         * result.
         */
        const val REQ_AREA_CODE = 32
        const val RS_AREA_CODE = "area_code"

        /**
         * Static and kept across launches; it changes only when chooseAreaCode is called again.
         */
        var useSkin = true

        /**
         * Stores the skin flag before starting, so the new activity reads the value passed for
         * this launch.
         */
        fun chooseAreaCode(context: Activity, useSkin: Boolean = true) {
            this.useSkin = useSkin
            val intent = Intent(context, AreaChoiceActivity::class.java)
            context.startActivityForResult(intent, REQ_AREA_CODE)
        }

        /**
         * @param success 回调选中的区域码
         */
        fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?, success: ((String) -> Unit)?) {
            // Other request codes are ignored. Only the returned code decides the outcome: with no
            // data or an empty code, orEmpty gives "" and success is not called.
            if (requestCode == REQ_AREA_CODE) {
                //必须确定是自己发送过去的请求
                val areaCode = data?.getStringExtra(RS_AREA_CODE).orEmpty()
                if (!TextUtils.isEmpty(areaCode) && success != null) {
                    success(areaCode)
                }
            }
        }
    }
}
