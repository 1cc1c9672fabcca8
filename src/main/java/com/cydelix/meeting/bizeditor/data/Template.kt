/*
 * Describes a template carrying a Data payload; every field may be null.
 */
package com.cydelix.meeting.bizeditor.data

data class Template(val id: Long?, val title: String?, val type: Int?, val data: Data?, val customerCode: String?)
