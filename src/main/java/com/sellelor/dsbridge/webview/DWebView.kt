/*
 * A WebView with a two-way bridge to its page: the page calls the public @JavascriptInterface methods
 * of objects added with addJavascriptObject (namespace.method, one argument, and a CompletionHandler
 * when the method takes one), and the app calls the page's handlers with callHandler, whose return
 * values come back to an OnReturnValue.
 */
package com.sellelor.dsbridge.webview

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.sellelor.dsbridge.CompletionHandler
import com.sellelor.dsbridge.OnReturnValue
import org.json.JSONArray
import org.json.JSONObject

open class DWebView : WebView {
    private val objects = HashMap<String, Any>()
    private val returns = HashMap<Int, OnReturnValue<*>>()
    private var callId = 0
    private val main = Handler(Looper.getMainLooper())

    constructor(context: Context) : super(context) { init() }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) { init() }

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    private fun init() {
        settings.javaScriptEnabled = true
        addJavascriptInterface(Bridge(), "_dsbridge")
    }

    fun addJavascriptObject(obj: Any, namespace: String?) {
        objects[namespace ?: ""] = obj
    }

    fun removeJavascriptObject(namespace: String?) {
        objects.remove(namespace ?: "")
    }

    fun callHandler(method: String, args: Array<out Any?>) = callHandler<Any>(method, args, null)

    fun <T> callHandler(method: String, handler: OnReturnValue<T>?) = callHandler(method, arrayOf<Any>(), handler)

    fun <T> callHandler(method: String, args: Array<out Any?>, handler: OnReturnValue<T>?) {
        val id = ++callId
        handler?.let { returns[id] = it }
        val call = JSONObject().put("method", method).put("callbackId", id).put("data", JSONArray(args.toList()).toString())
        main.post { evaluateJavascript("window._handleMessageFromNative && window._handleMessageFromNative($call)", null) }
    }

    /** What the page reaches as window._dsbridge. */
    inner class Bridge {
        @JavascriptInterface
        fun call(name: String, argsJson: String?): String {
            val dot = name.lastIndexOf('.')
            val target = objects[if (dot < 0) "" else name.substring(0, dot)] ?: return error("no object for $name")
            val methodName = name.substring(dot + 1)
            val args = argsJson?.let { JSONObject(it) }
            val data = args?.opt("data")
            val callback = args?.optString("_dscbstub").orEmpty()
            val method = target.javaClass.methods.firstOrNull {
                it.name == methodName && it.isAnnotationPresent(JavascriptInterface::class.java)
            } ?: return error("no method $name")
            return try {
                if (method.parameterTypes.size == 2) {
                    method.invoke(target, data, Completion<Any?>(callback))
                    JSONObject().put("code", 0).toString()
                } else {
                    JSONObject().put("code", 0).put("data", method.invoke(target, data)).toString()
                }
            } catch (e: Exception) {
                error("$name failed: ${e.cause ?: e}")
            }
        }

        @JavascriptInterface
        fun returnValue(json: String) {
            val ret = JSONObject(json)
            @Suppress("UNCHECKED_CAST")
            val handler = returns[ret.optInt("id")] as OnReturnValue<Any?>? ?: return
            if (ret.optBoolean("complete", true)) returns.remove(ret.optInt("id"))
            main.post { handler.onValue(ret.opt("data")) }
        }

        private fun error(message: String) = JSONObject().put("code", -1).put("data", message).toString()
    }

    private inner class Completion<T>(private val callback: String) : CompletionHandler<T> {
        override fun complete(retValue: T) = send(retValue, true)
        override fun complete() = send(null, true)
        override fun setProgressData(value: T) = send(value, false)

        private fun send(value: Any?, complete: Boolean) {
            if (callback.isEmpty()) return
            val ret = JSONObject().put("code", 0).put("data", value)
            val js = "try{window.$callback(${JSONObject.quote(ret.toString())});" +
                (if (complete) "delete window.$callback;" else "") + "}catch(e){}"
            main.post { evaluateJavascript(js, null) }
        }
    }
}
