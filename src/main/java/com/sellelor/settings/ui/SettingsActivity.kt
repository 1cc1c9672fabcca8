package com.sellelor.settings.ui

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.Switch
import androidx.appcompat.app.AppCompatActivity
import com.aldemex.smart.vvmeeting.R
import com.sellelor.settings.SettingsApi
import com.sellelor.settings.api.ISettingsLocal

/** The meeting settings screen: the video mirror switch over the local settings, handed on to the host's proxy. */
class SettingsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        val mirror = Switch(this).apply {
            setText(R.string.gnet_settings_mirror)
            isChecked = SettingsApi.get(ISettingsLocal.Attribute.monitorMode) == "1"
            setOnCheckedChangeListener { _, on -> SettingsApi.proxy?.setVideoMirrorMode(if (on) 1 else 0) }
        }
        root.addView(mirror)
        setContentView(root)
    }
}
