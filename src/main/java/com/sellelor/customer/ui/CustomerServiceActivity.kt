package com.sellelor.customer.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import com.sellelor.customer.CsManager
import com.sellelor.customer.bean.CsParam

/** The online customer service: its web page (CsManager.serviceUrl) with the asker's details as query parameters. */
class CustomerServiceActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val web = WebView(this)
        setContentView(web)
        val param = intent.getSerializableExtra(EXTRA_PARAM) as? CsParam ?: CsParam()
        val url = Uri.parse(CsManager.serviceUrl).buildUpon()
            .appendQueryParameter("uid", param.uid.orEmpty())
            .appendQueryParameter("userName", param.userName.orEmpty())
            .appendQueryParameter("customerCode", param.customerCode.orEmpty())
            .appendQueryParameter("confId", param.confId.orEmpty())
            .appendQueryParameter("source", param.source.toString())
            .build().toString()
        web.loadUrl(url)
    }

    companion object {
        const val EXTRA_PARAM = "cs_param"

        fun openOnlineServiceUI(activity: Activity, param: CsParam) {
            activity.startActivity(Intent(activity, CustomerServiceActivity::class.java).putExtra(EXTRA_PARAM, param))
        }
    }
}
