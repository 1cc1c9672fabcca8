/*
 * Turns a person's name into a round avatar image and caches it as a PNG. getTextAvatarFile
 * derives a file name from the version and an MD5 of the name and reuses an existing file. If
 * there is none, it renders a bitmap with generateBitmap and writes it with saveToDir. The text
 * comes from generateAvatarText, which accepts only names matching the Chinese or English
 * patterns. The circle colour is one of three fixed colours, chosen by the byte sum of the name.
 */
package com.sellelor.common.widget.avatar

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import com.sellelor.common.R
import com.sellelor.common.mvvm.http.intercept.URLUtil
import com.sellelor.common.utils.file.FileManager
import com.sellelor.common.utils.helper.DisplayHelper
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Locale
import kotlin.math.abs
import kotlin.math.ceil

/**
 * @Description: 头像工厂类
 * @Revision : v1
 * @Note: 注意修改版本号必须改成变以上代码也会重新生成一遍，防止本地缓存的头像没有更新
 */
object GnetAvatarFactoty {
    const val TAG = "GnetAvatarFactoty"

    /**
     * 版本号
     */
    const val version = "v1"

    /**
     * 颜色列表
     */
    private var colors = arrayOf("#4f8bff", "#01b896", "#fe9162")

    /**
     * 文字颜色
     */
    private val defaultTextColor = R.color.gnet_white

    /**
     * 默认的头像Size:单位dp(即36dp)
     */
    private val defaultTextSize = 36

    /**
     * 默认的缩放比例
     */
    private val defaultScale = 2.0f

    /**
     * 文件目录
     */
    private val avatarDir = FileManager.getAppPicturesDir().absolutePath

    /**
     * 获取文字头像文件，本地不存在时生成并保存
     */
    fun getTextAvatarFile(context: Context, name: String, isSmall: Boolean = false): File {
        // The cache is looked up by file name only, so a stored image is reused until version or
        // the name changes.
        val avatarName = generateFileName(name, isSmall)
        val filePath = avatarDir + File.separator + avatarName
        return if (FileManager.fileExists(filePath)) {
            File(filePath)
        } else {
            val bitmap = generateBitmap(context, name, isSmall = isSmall)
            // saveToDir recycles the bitmap after writing, so it is not used again here.
            saveToDir(filePath, avatarName, bitmap)
        }
    }

    /**
     * 通过用户名生成文字头像,截取规则为：
     * 1. 如果是中文姓名，去掉数字后截取后两位作为头像文字，小头像截取第一位
     * 2. 如果是英文姓名，截取前两个单词的首字母，小头像截取第一个单词的首字母
     * 3. 其他情况返回null
     */
    fun generateAvatarText(realName: String, isSmall: Boolean = false): String? {
        val length = if (isSmall) {
            1
        } else {
            2
        }
        var avatarText: String? = realName
        avatarText = when {
            // English names take the first letter of up to length words split on spaces. For
            // example, "john smith" gives "JS", or "J" when small; a single word gives one letter
            // either way.
            isEnglishName(realName) -> {
                val sbf = StringBuffer()
                val nameList = realName.split(" ").filter { it != "" }
                if (nameList.size == 1) {
                    sbf.append(nameList[0].first())
                } else {
                    nameList.forEachIndexed { index, s ->
                        if (index < length) sbf.append(s.first())
                    }
                }
                sbf.toString()
            }
            isChineseName(realName) -> {
                if (realName.length > length) {
                    if (isSmall) {
                        // Small avatars use the first character without removing digits; the
                        // pattern guarantees it is a Chinese character.
                        realName.substring(0, 1)
                    } else {
                        // Trailing digits allowed by the Chinese pattern are removed first, so a
                        // two-character name followed by "07" still yields those two characters.
                        var trimmedText = realName.replace(Regex("\\d"), "")
                        trimmedText.substring(trimmedText.length - length, trimmedText.length)
                    }
                } else {
                    realName
                }
            }
            else -> null
        }
        // Locale.ENGLISH keeps upper-casing independent of the device locale.
        return avatarText?.uppercase(Locale.ENGLISH)
    }

    /**
     * 根据真实姓名生成文件名
     */
    fun generateFileName(realName: String, isSmall: Boolean): String {
        // Every name that yields no avatar text shares one default file name.
        return if (generateAvatarText(realName, isSmall) != null) {
            if (isSmall) {
                "avatar_" + version + "_" + URLUtil.generateMD5(realName) + "_small.png"
            } else {
                "avatar_" + version + "_" + URLUtil.generateMD5(realName) + ".png"
            }
        } else {
            "avatar_" + version + "_" + "default.png"
        }
    }

    /**
     * 是否为中文名字
     */
    fun isChineseName(text: String?): Boolean {
        // Two to five characters in the common CJK range, followed by any number of digits.
        val regex = "^([\\u4e00-\\u9fa5]{2,5})\\d{0,}$"
        return Regex(regex).matches(text.toString())
    }

    /**
     * 是否为英文姓名
     */
    fun isEnglishName(text: String?): Boolean {
        // Two to twenty ASCII letters, dots or whitespace, followed by any number of digits.
        val regex = "^([a-zA-Z.\\s]{2,20})\\d{0,}$"
        return Regex(regex).matches(text.toString())
    }

    /**
     * 根据用户名生成bitmap
     */
    fun generateBitmap(
        context: Context, realName: String, sizeInDp: Int = defaultTextSize,
        scale: Float = defaultScale, isSmall: Boolean = false
    ): Bitmap {
        var avatarText = generateAvatarText(realName, isSmall)
        return if (avatarText != null) {
            // The bitmap side is size times scale. With the defaults, 36dp at 3x density is 108
            // px, giving a 216 px square. Two-letter text is drawn at 108/2×1.4 = 75.6 px, and one
            // letter at the full 108 px.
            val size = DisplayHelper.dp2px(context, sizeInDp)
            val bitmapSize = size * scale
            val textSize = if (avatarText.length >= 2) {
                (size * 1F / avatarText.length) * 1.4F
            } else {
                size.toFloat()
            }

            //设置背景颜色
            val circlePaint = Paint().apply {
                color = generateAvatarColor(realName)
                style = Paint.Style.FILL_AND_STROKE
                isAntiAlias = true
            }

            //设置文字样式
            val textPaint = TextPaint().apply {
                this.textSize = textSize
                this.color = context.resources.getColor(defaultTextColor)
                this.typeface = Typeface.DEFAULT_BOLD
                this.isAntiAlias = true
            }

            //获取字体宽大小
            val fontMetrics = textPaint.fontMetrics
            val fontWidth = ceil(textPaint.measureText(avatarText).toDouble())
            val fontHeight = abs(abs(fontMetrics.bottom) - abs(fontMetrics.top))
            // 获取bitmap
            val newOpts = BitmapFactory.Options()
            newOpts.inJustDecodeBounds = true
            val bitmap = Bitmap.createBitmap(
                bitmapSize.toInt(), bitmapSize.toInt(), Bitmap.Config.ARGB_8888
            )
            // 创建画布绘制背景和文字
            val canvas = Canvas(bitmap)
            // The circle fills the square bitmap. The text's x centres the measured width, and its
            // baseline sits at half the side plus half the computed font height.
            canvas.drawCircle(bitmapSize / 2, bitmapSize / 2, bitmapSize / 2, circlePaint)
            canvas.drawText(
                avatarText,
                (bitmapSize - fontWidth).toFloat() / 2F,
                (bitmapSize + fontHeight) / 2F,
                textPaint
            )
            // Detaches the bitmap from the canvas before it is returned.
            canvas.setBitmap(null)
            bitmap
        } else {
            // Names with no avatar text fall back to the bundled default avatar drawable.
            NBSBitmapFactoryInstrumentation.decodeResource(
                context.resources,
                R.drawable.gnet_ic_avatar_default
            )
        }
    }

    /**
     * 文件保存到文件夹
     */
    fun saveToDir(filePath: String, fileName: String, bm: Bitmap): File {
        val avatarFile: File = File(filePath)
        // When called from getTextAvatarFile, filePath and avatarDir/fileName name the same file.
        avatarFile.createNewFile()
        var fos: FileOutputStream? = null
        val file = File(avatarDir, fileName)

        try {
            fos = FileOutputStream(file)
            // PNG is lossless, so the quality value 80 has no effect.
            bm.compress(Bitmap.CompressFormat.PNG, 80, fos)
            fos.flush()
        } catch (e: IOException) {
            e.printStackTrace()
            file.delete()
        } finally {
            try {
                fos?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            // The bitmap is always recycled, even after a write failure, so callers must not use
            // bm afterwards. An IOException is printed and the partial file deleted, and the File
            // is still returned.
            if (!bm.isRecycled) {
                bm.recycle() // 回收图片所占的内存
                System.gc() // 提醒系统及时回收
            }
        }
        return file
    }

    /**
     * Generate a value to use as the background colour for the fallback
     * avatar, calculated based on the supplied name.
     */
    fun generateAvatarColor(username: String?): Int {
        return Color.parseColor(generateAvatarColorString(username))
    }

    /**
     * 根据用户名生成颜色值
     */
    fun generateAvatarColorString(username: String?): String {
        // Null or empty names always get the first colour. "ab" sums to 97+98=195, and 195 % 3 =
        // 0, which also selects the first colour.
        val counter = if (username.isNullOrEmpty()) 0 else sumStrAscii(username) % 3
        return colors[counter]
    }

    /**
     * 计算字符串的Ascii值的和
     */
    fun sumStrAscii(name: String): Int {
        var sum = 0
        // toByteArray encodes UTF-8, and toUByte counts each byte as 0–255, so the sum stays
        // non-negative and % 3 is a valid index.
        for (char in name.toByteArray()) sum += char.toUByte().toInt()
        return sum
    }
}
