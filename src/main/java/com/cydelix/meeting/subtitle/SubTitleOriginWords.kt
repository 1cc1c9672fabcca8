/*
 * The recognised text inside a subtitle message (JSON read with Gson): cn holds st, the sentence
 * (type "0" when final), whose rt results hold ws word slots, each with cw candidate words w.
 */
package com.cydelix.meeting.subtitle

data class Cn(val st: St?)

data class St(val rt: List<Rt>, val type: String)

data class Rt(val ws: List<Ws>)

data class Ws(val cw: List<Cw>)

data class Cw(val w: String)
