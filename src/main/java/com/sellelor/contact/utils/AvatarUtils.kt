package com.sellelor.contact.utils

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.sellelor.contact.bean.db.PhoneRecord
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

object AvatarUtils {
    /** Shows the placeholder, then the avatar of the number's record: the one on the device, else the server's. */
    fun loadAvatar2(
        imageView: ImageView,
        number: String,
        placeHolder: Int,
        preferSmallSize: Boolean,
        local: suspend () -> PhoneRecord?,
        remote: suspend () -> PhoneRecord?
    ) {
        imageView.setImageResource(placeHolder)
        imageView.tag = number
        MainScope().launch {
            val avatar = (local() ?: remote())?.avatar
            if (!avatar.isNullOrEmpty() && imageView.tag == number) {
                Glide.with(imageView).load(avatar).placeholder(placeHolder).into(imageView)
            }
        }
    }
}
