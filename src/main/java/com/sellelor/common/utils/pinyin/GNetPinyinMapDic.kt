/*
 * Supplies the pinyin library with a custom dictionary that gives each listed character one
 * alternative reading, stored as a one-element array keyed by the one-character string. The init
 * block fills the map once at construction. mapping() hands that same map to the library, which
 * consults it once this dictionary is registered in its config.
 */
package com.sellelor.common.utils.pinyin

import com.github.promeg.pinyinhelper.PinyinMapDict

/**
 * @Description    汉字对应的非主流拼音映射表
 */
class GNetPinyinMapDic : PinyinMapDict() {
    //拼音映射表
    private val pinyinMap = mutableMapOf<String, Array<String>>()

    /**
     * All rules are added here, before the library can call mapping(). A character added twice
     * keeps only its last reading.
     */
    init {
        addRule('乐', "yue")
        addRule('乘', "sheng")
        addRule('乜', "nie")
        addRule('仇', "qiu")
        addRule('会', "hui")
        addRule('便', "pian")
        addRule('区', "ou")
        addRule('单', "shan")
        addRule('参', "shen")
        addRule('句', "gou")
        addRule('召', "shao")
        addRule('员', "yun")
        addRule('宓', "fu")
        addRule('弗', "fei")
        addRule('折', "she")
        addRule('曾', "zeng")
        addRule('朴', "piao")
        addRule('查', "zha")
        addRule('洗', "xian")
        addRule('盖', "ge")
        addRule('祭', "zhai")
        addRule('种', "chong")
        addRule('秘', "bi")
        addRule('繁', "po")
        addRule('缪', "miao")
        addRule('能', "nai")
        addRule('蕃', "pi")
        addRule('覃', "qin")
        addRule('解', "xie")
        addRule('谌', "shan")
        addRule('适', "kuo")
        addRule('都', "du")
        addRule('难', "ning")
        addRule('黑', "he")
    }

    /**
     * 添加映射规则
     * @param firstName 姓氏
     * @param pinyin 非主流拼音
     */
    private fun addRule(firstName: Char, pinyin: String) {
        pinyinMap[firstName.toString()] = arrayOf(pinyin)
    }

    override fun mapping(): Map<String, Array<String>> {
        return pinyinMap
    }
}
