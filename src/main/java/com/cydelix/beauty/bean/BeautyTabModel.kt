/*
 * A tab of the beauty screen's tab strip: its title and whether it is the current one.
 */
package com.cydelix.beauty.bean

class BeautyTabModel {
    var title: String? = null
    var isSelected: Boolean = false
}
