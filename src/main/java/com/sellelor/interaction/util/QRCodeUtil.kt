package com.sellelor.interaction.util

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter

/** Draws a red packet's QR code link as a black-on-white bitmap. */
object QRCodeUtil {
    fun createQRCodeBitmap(content: String?, width: Int, height: Int): Bitmap? {
        if (content.isNullOrEmpty() || width <= 0 || height <= 0) return null
        val matrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, mapOf(EncodeHintType.MARGIN to 1))
        val pixels = IntArray(width * height) { if (matrix[it % width, it / width]) Color.BLACK else Color.WHITE }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
    }
}
