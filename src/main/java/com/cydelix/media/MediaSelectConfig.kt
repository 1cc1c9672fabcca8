/*
 * Holds the picker options that MediaHelper.selectPhoto reads; by default up to nine items,
 * uncompressed.
 */
package com.cydelix.media

/**
 *
 * @Description:    图片选择配置
 */
class MediaSelectConfig {

    /**
     * 是否开启压缩
     */
    var enableCompress: Boolean = false

    /**
     * 最大可选资源数
     */
    var maxSelectNum: Int = 9

    /**
     * 最小压缩尺寸（当图片超过该配置时进行压缩）
     */
    var minCompressSize: Int = 5 * 1024 //5k

    /**
     * Code passed to forResult when the picker opens.
     */
    var requestCode: Int = 188
}
