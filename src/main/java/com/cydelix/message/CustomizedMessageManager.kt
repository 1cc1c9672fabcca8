package com.cydelix.message

import com.google.gson.Gson
import com.sellelor.common.utils.LogUtil
import com.cydelix.tangmeeting.meeting.message.ExtendMeetingMessage
import java.lang.reflect.Method
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Hands each received custom command ("name,json", or a bare name) to the listeners' method of
 * that name: a String parameter gets the JSON text, another type the JSON read into it, and a
 * method without parameters is just called. An extend-meeting command also reaches
 * onExtendMeeting(ExtendMeetingMessage).
 */
class CustomizedMessageManager {
    private val listeners = CopyOnWriteArrayList<CustomizedMessageListener>()
    private val gson = Gson()

    fun addCustomizedMessageListener(listener: CustomizedMessageListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun removeCustomizedMessageListener(listener: CustomizedMessageListener) {
        listeners.remove(listener)
    }

    fun onCustomizedMessageReceived(fromId: Long, message: String) {
        if (message.isEmpty()) return
        val comma = message.indexOf(',')
        val name = if (comma > 0) message.substring(0, comma) else message
        val data = if (comma > 0) message.substring(comma + 1) else ""
        listeners.forEach { listener ->
            val method = findMethod(listener.javaClass, name) ?: return@forEach LogUtil.i(TAG, "no handler for $name from $fromId")
            try {
                when {
                    method.parameterTypes.isEmpty() -> method.invoke(listener)
                    method.parameterTypes[0] == String::class.java -> method.invoke(listener, data)
                    else -> method.invoke(listener, gson.fromJson(data, method.parameterTypes[0]))
                }
                if (name == "onExtendMeeting") listener.onExtendMeeting(gson.fromJson(data, ExtendMeetingMessage::class.java))
            } catch (e: Exception) {
                LogUtil.e(TAG, "$name failed: ${e.cause ?: e}")
            }
        }
    }

    private fun findMethod(cls: Class<*>, name: String): Method? =
        cls.methods.firstOrNull { it.name == name && it.parameterTypes.size == 1 && it.parameterTypes[0] == String::class.java }
            ?: cls.methods.firstOrNull { it.name == name && it.parameterTypes.size <= 1 }

    fun release() {
        listeners.clear()
    }

    companion object {
        private const val TAG = "CustomizedMessageManager"
    }
}
