/*
 * Holds one optional Server entry per named service, each Server giving an ip, a url and an
 * internal_url. Service takes every entry as nullable, so an absent service is stored as null
 * rather than failing construction. Both classes replace the generated toString with a fixed field
 * order. Equality, hashCode and copy still come from the data class and cover every field,
 * including the two left out of the string form.
 */
package com.sellelor.sdk.login.data

/**
 * Every parameter is nullable with no default, so callers must pass all thirty-one values and
 * null-check each before use.
 */
data class Service(val accountserver:Server?,
                   val agileserver:Server?,
                   val authserver:Server?,
                   val botserver:Server?,
                   val conferenceserver:Server?,
                   val configserver:Server?,
                   val confstatisserver:Server?,
                   val contactserver:Server?,
                   val deliverserver:Server?,
                   val filelibrary:Server?,
                   val fs:Server?,
                   val groupserver:Server?,
                   val heartbeat:Server?,
                   val joinmeeting:Server?,
                   val logserver:Server?,
                   val meetservice:Server?,
                   val mktingserver:Server?,
                   val msgv2:Server?,
                   val officewebsite:Server?,
                   val pc3uniform:Server?,
                   val pcplugin:Server?,
                   val presenceserver:Server?,
                   val roomadminserver:Server?,
                   val tasknoteserver:Server?,
                   val teamserver:Server?,
                   val ucasserver:Server?,
                   val uniformserver:Server?,
                   val usserver:Server?,
                   val wikiserver:Server?,
                   val pbxapiserver:Server?,
                   val pbxwebserver:Server?
){
    // pbxapiserver and pbxwebserver are not part of the string form
    override fun toString(): String {
        // Each present entry prints through Server.toString, and an absent one prints as null, for
        // example accountserver=null.
        return "Service(accountserver=$accountserver, agileserver=$agileserver, authserver=$authserver" +
                ", botserver=$botserver, conferenceserver=$conferenceserver, configserver=$configserver" +
                ", confstatisserver=$confstatisserver, contactserver=$contactserver" +
                ", deliverserver=$deliverserver, filelibrary=$filelibrary, fs=$fs, groupserver=$groupserver" +
                ", heartbeat=$heartbeat, joinmeeting=$joinmeeting, logserver=$logserver" +
                ", meetservice=$meetservice, mktingserver=$mktingserver, msgv2=$msgv2" +
                ", officewebsite=$officewebsite, pc3uniform=$pc3uniform, pcplugin=$pcplugin" +
                ", presenceserver=$presenceserver, roomadminserver=$roomadminserver, tasknoteserver=$tasknoteserver" +
                ", teamserver=$teamserver, ucasserver=$ucasserver, uniformserver=$uniformserver" +
                ", usserver=$usserver, wikiserver=$wikiserver)"
    }

    /**
     * Unlike the nullable entries that hold it, a Server requires all three strings to be
     * non-null.
     */
    data class Server(val ip:String,val url:String,val internal_url:String){
        override fun toString(): String {
            // Single quotes wrap each value, so where one value ends and the next begins stays
            // visible.
            return "Server(ip='$ip', url='$url', internal_url='$internal_url')"
        }
    }
}
