/*
 * Holds one immutable snapshot of environment settings: a site id, six top-level address strings,
 * a Service object with one url/ip/internalUrl triple per named server, and an empty Extra. Each
 * value is set once through a constructor. Each value is exposed both as a public final field and
 * through a getter that returns that same reference, so the two ways of reading always agree.
 * Nothing is validated, copied or defaulted, so a null passed in comes back out as null. Changing
 * one server's address means building a new server object, a new Service and a new DefaultEnvResp.
 */
package com.cydelix.http.biz.resp;

import androidx.annotation.Keep;

/**
 * 注释：获取默认客户号的部分环境
 */
@Keep
public class DefaultEnvResp {

    /**
     * Unlike the reference fields this int cannot be null, so there is no way to mark it as absent
     * except by an agreed value.
     */
    public final int       siteId;
    /**
     * Stored exactly as given; no scheme or trailing-slash handling happens here, so code that
     * joins paths onto it must cope with either form.
     */
    public final String    siteUrl;
    /**
     * Paired with siteId only by constructor position; the two are never cross-checked, so a code
     * and an id that do not belong together are accepted.
     */
    public final String    customerCode;
    /**
     * Fourth constructor argument; the arguments around it are also Strings, so swapping them
     * compiles without error and only shows up at runtime.
     */
    public final String    ucClusterUrl;
    /**
     * Named ip but held as a plain String with no parsing, so any text the constructor receives is
     * stored unchanged.
     */
    public final String    ip;
    /**
     * Kept apart from ucClusterUrl; neither is derived from the other here, so both must be
     * supplied.
     */
    public final String    clusterInternalUrl;
    /**
     * Last of the six String arguments, directly before service; a mix-up with the String argument
     * before it is not caught by the compiler.
     */
    public final String    meetingManagerUrl;
    /**
     * May be null if the constructor got null, in which case any getService().getXxx() chain
     * throws NullPointerException before reaching a server.
     */
    public final Service   service;
    /**
     * Either an Extra with no state or null; it carries nothing a caller can read.
     */
    public final Extra     extra;

    /**
     * Assigns each argument to the field of the same name. Argument order is the whole contract:
     * six of the arguments are Strings, so the compiler cannot catch a swap among them. Because
     * there is no no-argument constructor, code that creates this object must supply all nine
     * values.
     */
    public DefaultEnvResp(int siteId, String siteUrl, String customerCode, String ucClusterUrl, String ip, String clusterInternalUrl, String meetingManagerUrl, Service service, Extra extra) {
        this.siteId = siteId;
        this.siteUrl = siteUrl;
        this.customerCode = customerCode;
        this.ucClusterUrl = ucClusterUrl;
        this.ip = ip;
        this.clusterInternalUrl = clusterInternalUrl;
        this.meetingManagerUrl = meetingManagerUrl;
        this.service = service;
        this.extra = extra;
    }

    /**
     * Same value as the public field; both forms can appear at call sites and always agree because
     * the field is final.
     */
    public int getSiteId() {
        return siteId;
    }

    public String getSiteUrl() {
        return siteUrl;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public String getUcClusterUrl() {
        return ucClusterUrl;
    }

    public String getIp() {
        return ip;
    }

    public String getClusterInternalUrl() {
        return clusterInternalUrl;
    }

    public String getMeetingManagerUrl() {
        return meetingManagerUrl;
    }

    /**
     * Returns the shared Service itself, not a copy. Every field below it is final and holds
     * immutable Strings, so handing it out cannot let callers change this object.
     */
    public Service getService() {
        return service;
    }

    /**
     * Returns the field unchanged, which may be null.
     */
    public Extra getExtra() {
        return extra;
    }

    /**
     * Holds 29 fields, one per named server, each a distinct nested type with the same url, ip and
     * internalUrl shape. Because the types differ, passing them to the constructor in the wrong
     * order is a compile error, a check the top-level String arguments do not get.
     */
    public static class Service {

        public final Accountserver accountserver;
        public final Agileserver agileserver;
        public final Authserver authserver;
        public final Botserver botserver;
        public final Configserver configserver;
        public final Confstatisserver confstatisserver;
        public final Contactserver contactserver;
        public final Controlserver controlserver;
        public final Deliverserver deliverserver;
        public final Downloadserver downloadserver;
        public final Filelibrary filelibrary;
        public final Fs fs;
        public final Groupserver groupserver;
        public final Heartbeat heartbeat;
        public final Logserver logserver;
        public final Meetservice meetservice;
        public final Mktingserver mktingserver;
        public final Msgv2 msgv2;
        public final Officewebsite officewebsite;
        public final Pc3uniform pc3uniform;
        public final Pcplugin pcplugin;
        public final Presenceserver presenceserver;
        public final Roomadminserver roomadminserver;
        public final Tasknoteserver tasknoteserver;
        public final Teamserver teamserver;
        public final Ucasserver ucasserver;
        public final Uniformserver uniformserver;
        public final Usserver usserver;
        public final Wikiserver wikiserver;

        /**
         * @param heartbeat 心跳
         * @param pcplugin  插件
         */
        public Service(Accountserver accountserver, Agileserver agileserver, Authserver authserver, Botserver botserver, Configserver configserver, Confstatisserver confstatisserver, Contactserver contactserver, Controlserver controlserver, Deliverserver deliverserver, Downloadserver downloadserver, Filelibrary filelibrary, Fs fs, Groupserver groupserver, Heartbeat heartbeat, Logserver logserver, Meetservice meetservice, Mktingserver mktingserver, Msgv2 msgv2, Officewebsite officewebsite, Pc3uniform pc3uniform, Pcplugin pcplugin, Presenceserver presenceserver, Roomadminserver roomadminserver, Tasknoteserver tasknoteserver, Teamserver teamserver, Ucasserver ucasserver, Uniformserver uniformserver, Usserver usserver, Wikiserver wikiserver) {
            // Assignments follow the parameter order one to one. Adding a server means a new
            // nested type, field, parameter, assignment and getter, and every caller of this
            // 29-argument constructor must change with it.
            this.accountserver = accountserver;
            this.agileserver = agileserver;
            this.authserver = authserver;
            this.botserver = botserver;
            this.configserver = configserver;
            this.confstatisserver = confstatisserver;
            this.contactserver = contactserver;
            this.controlserver = controlserver;
            this.deliverserver = deliverserver;
            this.downloadserver = downloadserver;
            this.filelibrary = filelibrary;
            this.fs = fs;
            this.groupserver = groupserver;
            this.heartbeat = heartbeat;
            this.logserver = logserver;
            this.meetservice = meetservice;
            this.mktingserver = mktingserver;
            this.msgv2 = msgv2;
            this.officewebsite = officewebsite;
            this.pc3uniform = pc3uniform;
            this.pcplugin = pcplugin;
            this.presenceserver = presenceserver;
            this.roomadminserver = roomadminserver;
            this.tasknoteserver = tasknoteserver;
            this.teamserver = teamserver;
            this.ucasserver = ucasserver;
            this.uniformserver = uniformserver;
            this.usserver = usserver;
            this.wikiserver = wikiserver;
        }

        /**
         * Returns the nested object directly; a full lookup reads
         * getService().getAccountserver().getUrl(), and a null at any link in that chain throws.
         */
        public Accountserver getAccountserver() {
            return accountserver;
        }

        public Agileserver getAgileserver() {
            return agileserver;
        }

        public Authserver getAuthserver() {
            return authserver;
        }

        public Botserver getBotserver() {
            return botserver;
        }

        public Configserver getConfigserver() {
            return configserver;
        }

        public Confstatisserver getConfstatisserver() {
            return confstatisserver;
        }

        public Contactserver getContactserver() {
            return contactserver;
        }

        public Controlserver getControlserver() {
            return controlserver;
        }

        public Deliverserver getDeliverserver() {
            return deliverserver;
        }

        public Downloadserver getDownloadserver() {
            return downloadserver;
        }

        public Filelibrary getFilelibrary() {
            return filelibrary;
        }

        public Fs getFs() {
            return fs;
        }

        public Groupserver getGroupserver() {
            return groupserver;
        }

        public Heartbeat getHeartbeat() {//心跳
            return heartbeat;
        }

        public Logserver getLogserver() {
            return logserver;
        }

        public Meetservice getMeetservice() {
            return meetservice;
        }

        public Mktingserver getMktingserver() {
            return mktingserver;
        }

        public Msgv2 getMsgv2() {
            return msgv2;
        }

        public Officewebsite getOfficewebsite() {
            return officewebsite;
        }

        public Pc3uniform getPc3uniform() {
            return pc3uniform;
        }

        public Pcplugin getPcplugin() {//插件
            return pcplugin;
        }

        public Presenceserver getPresenceserver() {
            return presenceserver;
        }

        public Roomadminserver getRoomadminserver() {
            return roomadminserver;
        }

        public Tasknoteserver getTasknoteserver() {
            return tasknoteserver;
        }

        public Teamserver getTeamserver() {
            return teamserver;
        }

        public Ucasserver getUcasserver() {
            return ucasserver;
        }

        public Uniformserver getUniformserver() {
            return uniformserver;
        }

        public Usserver getUsserver() {
            return usserver;
        }

        public Wikiserver getWikiserver() {
            return wikiserver;
        }

        /**
         * One url/ip/internalUrl triple; its fields are final and Strings are immutable, so an
         * instance never changes after construction.
         */
        public static class Wikiserver {
            public final String url;
            public final String ip;
            public final String internalUrl;

            /**
             * Argument order is url, ip, internalUrl, all Strings, so swapping them compiles and
             * only shows up as a wrong address at runtime.
             */
            public Wikiserver(String url, String ip, String internalUrl) {
                this.url = url;
                this.ip = ip;
                this.internalUrl = internalUrl;
            }

            public String getUrl() {
                return url;
            }

            public String getIp() {
                return ip;
            }

            public String getInternalUrl() {
                return internalUrl;
            }
        }

        /**
         * Same three-field shape as Wikiserver but a separate type with no shared parent, so code
         * that reads url from several servers must call each type's getter separately.
         */
        public static class Usserver {
            public final String url;
            public final String ip;
            public final String internalUrl;

            public Usserver(String url, String ip, String internalUrl) {
                this.url = url;
                this.ip = ip;
                this.internalUrl = internalUrl;
            }

            public String getUrl() {
                return url;
            }

            public String getIp() {
                return ip;
            }

            public String getInternalUrl() {
                return internalUrl;
            }
        }

        /**
         * Does not override equals or hashCode, so two instances holding the same three strings
         * are unequal under equals and cannot be used to detect a repeated address.
         */
        public static class Uniformserver {
            public final String url;
            public final String ip;
            public final String internalUrl;

            public Uniformserver(String url, String ip, String internalUrl) {
                this.url = url;
                this.ip = ip;
                this.internalUrl = internalUrl;
            }

            public String getUrl() {
                return url;
            }

            public String getIp() {
                return ip;
            }

            public String getInternalUrl() {
                return internalUrl;
            }
        }

        /**
         * Any of the three fields may be null; nothing here falls back from url to ip or
         * internalUrl, so that choice is left to the caller.
         */
        public static class Ucasserver {
            public final String url;
            public final String ip;
            public final String internalUrl;

            public Ucasserver(String url, String ip, String internalUrl) {
                this.url = url;
                this.ip = ip;
                this.internalUrl = internalUrl;
            }

            public String getUrl() {
                return url;
            }

            public String getIp() {
                return ip;
            }

            public String getInternalUrl() {
                return internalUrl;
            }
        }

        /**
         * Does not override toString, so logging an instance prints the class name and a hash code
         * rather than the addresses.
         */
        public static class Teamserver {
            public final String url;
            public final String ip;
            public final String internalUrl;

            public Teamserver(String url, String ip, String internalUrl) {
                this.url = url;
                this.ip = ip;
                this.internalUrl = internalUrl;
            }

            public String getUrl() {
                return url;
            }

            public String getIp() {
                return ip;
            }

            public String getInternalUrl() {
                return internalUrl;
            }
        }

        /**
         * Nothing can be written after the constructor returns, so one instance can be read from
         * several threads without locking.
         */
        public static class Tasknoteserver {
            public final String url;
            public final String ip;
            public final String internalUrl;

            public Tasknoteserver(String url, String ip, String internalUrl) {
                this.url = url;
                this.ip = ip;
                this.internalUrl = internalUrl;
            }

            public String getUrl() {
                return url;
            }

            public String getIp() {
                return ip;
            }

            public String getInternalUrl() {
                return internalUrl;
            }
        }

        /**
         * Reached only through the roomadminserver field or getRoomadminserver(); nothing here
         * looks a server up by name, so callers name the server in code.
         */
        public static class Roomadminserver {
            public final String url;
            public final String ip;
            public final String internalUrl;

            public Roomadminserver(String url, String ip, String internalUrl) {
                this.url = url;
                this.ip = ip;
                this.internalUrl = internalUrl;
            }

            public String getUrl() {
                return url;
            }

            public String getIp() {
                return ip;
            }

            public String getInternalUrl() {
                return internalUrl;
            }
        }

        /**
         * Stores url, ip and internalUrl as given; no string is turned into null, so a test for a
         * missing value must decide which forms count as missing.
         */
        public static class Presenceserver {
            public final String url;
            public final String ip;
            public final String internalUrl;

            public Presenceserver(String url, String ip, String internalUrl) {
                this.url = url;
                this.ip = ip;
                this.internalUrl = internalUrl;
            }

            public String getUrl() {
                return url;
            }

            public String getIp() {
                return ip;
            }

            public String getInternalUrl() {
                return internalUrl;
            }
        }

        /**
         * Same triple as its siblings; the constructor neither trims nor validates any of the
         * three values.
         */
        public static class Pcplugin {
            public final String url;
            public final String ip;
            public final String internalUrl;

            public Pcplugin(String url, String ip, String internalUrl) {
                this.url = url;
                this.ip = ip;
                this.internalUrl = internalUrl;
            }

            public String getUrl() {
                return url;
            }

            public String getIp() {
                return ip;
            }

            public String getInternalUrl() {
                return internalUrl;
            }
        }

        /**
         * A separate type from Uniformserver despite the similar name; the two share no code or
         * fields, so setting one never affects the other.
         */
        public static class Pc3uniform {
            public final String url;
            public final String ip;
            public final String internalUrl;

            public Pc3uniform(String url, String ip, String internalUrl) {
                this.url = url;
                this.ip = ip;
                this.internalUrl = internalUrl;
            }

            public String getUrl() {
                return url;
            }

            public String getIp() {
                return ip;
            }

            public String getInternalUrl() {
                return internalUrl;
            }
        }

        /**
         * Its ip is held separately from the top-level DefaultEnvResp.ip; nothing ties them
         * together, so the two can differ.
         */
        public static class Officewebsite {
            public final String url;
            public final String ip;
            public final String internalUrl;

            public Officewebsite(String url, String ip, String internalUrl) {
                this.url = url;
                this.ip = ip;
                this.internalUrl = internalUrl;
            }

            public String getUrl() {
                return url;
            }

            public String getIp() {
                return ip;
            }

            public String getInternalUrl() {
                return internalUrl;
            }
        }

        /**
         * Type name used as it stands; its shape and behaviour match the other server triples.
         */
        public static class Msgv2 {
            public final String url;
            public final String ip;
            public final String internalUrl;

            public Msgv2(String url, String ip, String internalUrl) {
                this.url = url;
                this.ip = ip;
                this.internalUrl = internalUrl;
            }

            public String getUrl() {
                return url;
            }

            public String getIp() {
                return ip;
            }

            public String getInternalUrl() {
                return internalUrl;
            }
        }

        /**
         * Its public final fields and its getters return the same references, so field access and
         * getter calls are interchangeable.
         */
        public static class Mktingserver {
            public final String url;
            public final String ip;
            public final String internalUrl;

            public Mktingserver(String url, String ip, String internalUrl) {
                this.url = url;
                this.ip = ip;
                this.internalUrl = internalUrl;
            }

            public String getUrl() {
                return url;
            }

            public String getIp() {
                return ip;
            }

            public String getInternalUrl() {
                return internalUrl;
            }
        }

        /**
         * Held apart from meetingManagerUrl on the outer class; no code here links the two values.
         */
        public static class Meetservice {
            public final String url;
            public final String ip;
            public final String internalUrl;

            public Meetservice(String url, String ip, String internalUrl) {
                this.url = url;
                this.ip = ip;
                this.internalUrl = internalUrl;
            }

            public String getUrl() {
                return url;
            }

            public String getIp() {
                return ip;
            }

            public String getInternalUrl() {
                return internalUrl;
            }
        }

        /**
         * A static nested class, so an instance holds no reference to a Service and can be built
         * on its own before the Service that will contain it.
         */
        public static class Logserver {
            public final String url;
            public final String ip;
            public final String internalUrl;

            public Logserver(String url, String ip, String internalUrl) {
                this.url = url;
                this.ip = ip;
                this.internalUrl = internalUrl;
            }

            public String getUrl() {
                return url;
            }

            public String getIp() {
                return ip;
            }

            public String getInternalUrl() {
                return internalUrl;
            }
        }

        /**
         * 心跳
         */
        public static class Heartbeat {
            /**
             * Read through getHeartbeat() on Service; a null heartbeat field must be checked for
             * before calling getUrl() on it.
             */
            public final String url;
            public final String ip;
            public final String internalUrl;

            public Heartbeat(String url, String ip, String internalUrl) {
                this.url = url;
                this.ip = ip;
                this.internalUrl = internalUrl;
            }

            public String getUrl() {
                return url;
            }

            public String getIp() {
                return ip;
            }

            public String getInternalUrl() {
                return internalUrl;
            }
        }

        /**
         * The only constructor requires all three values; there is no shorter form that sets url
         * alone.
         */
        public static class Groupserver {
            public final String url;
            public final String ip;
            public final String internalUrl;

            public Groupserver(String url, String ip, String internalUrl) {
                this.url = url;
                this.ip = ip;
                this.internalUrl = internalUrl;
            }

            public String getUrl() {
                return url;
            }

            public String getIp() {
                return ip;
            }

            public String getInternalUrl() {
                return internalUrl;
            }
        }

        /**
         * Same url, ip, internalUrl shape and the same rules as the other nested types in Service.
         */
        public static class Fs {
            public final String url;
            public final String ip;
            public final String internalUrl;

            public Fs(String url, String ip, String internalUrl) {
                this.url = url;
                this.ip = ip;
                this.internalUrl = internalUrl;
            }

            public String getUrl() {
                return url;
            }

            public String getIp() {
                return ip;
            }

            public String getInternalUrl() {
                return internalUrl;
            }
        }

        /**
         * An independent field in Service with its own triple; no value is shared with Fs or
         * Downloadserver.
         */
        public static class Filelibrary {
            public final String url;
            public final String ip;
            public final String internalUrl;

            public Filelibrary(String url, String ip, String internalUrl) {
                this.url = url;
                this.ip = ip;
                this.internalUrl = internalUrl;
            }

            public String getUrl() {
                return url;
            }

            public String getIp() {
                return ip;
            }

            public String getInternalUrl() {
                return internalUrl;
            }
        }

        /**
         * Values are neither copied nor normalized on construction, so comparing url strings
         * compares exactly what was passed in.
         */
        public static class Downloadserver {
            public final String url;
            public final String ip;
            public final String internalUrl;

            public Downloadserver(String url, String ip, String internalUrl) {
                this.url = url;
                this.ip = ip;
                this.internalUrl = internalUrl;
            }

            public String getUrl() {
                return url;
            }

            public String getIp() {
                return ip;
            }

            public String getInternalUrl() {
                return internalUrl;
            }
        }

        /**
         * Each getter has no side effects and returns the same value on every call, so repeated
         * calls need no caching.
         */
        public static class Deliverserver {
            public final String url;
            public final String ip;
            public final String internalUrl;

            public Deliverserver(String url, String ip, String internalUrl) {
                this.url = url;
                this.ip = ip;
                this.internalUrl = internalUrl;
            }

            public String getUrl() {
                return url;
            }

            public String getIp() {
                return ip;
            }

            public String getInternalUrl() {
                return internalUrl;
            }
        }

        /**
         * Immutable; pointing this server somewhere else means building a new instance and a new
         * Service around it.
         */
        public static class Controlserver {
            public final String url;
            public final String ip;
            public final String internalUrl;

            public Controlserver(String url, String ip, String internalUrl) {
                this.url = url;
                this.ip = ip;
                this.internalUrl = internalUrl;
            }

            public String getUrl() {
                return url;
            }

            public String getIp() {
                return ip;
            }

            public String getInternalUrl() {
                return internalUrl;
            }
        }

        /**
         * Its internalUrl is a separate value from url; nothing here chooses between them.
         */
        public static class Contactserver {
            public final String url;
            public final String ip;
            public final String internalUrl;

            public Contactserver(String url, String ip, String internalUrl) {
                this.url = url;
                this.ip = ip;
                this.internalUrl = internalUrl;
            }

            public String getUrl() {
                return url;
            }

            public String getIp() {
                return ip;
            }

            public String getInternalUrl() {
                return internalUrl;
            }
        }

        /**
         * Type name used as it stands; a plain holder with a constructor and three getters and no
         * other methods.
         */
        public static class Confstatisserver {
            public final String url;
            public final String ip;
            public final String internalUrl;

            public Confstatisserver(String url, String ip, String internalUrl) {
                this.url = url;
                this.ip = ip;
                this.internalUrl = internalUrl;
            }

            public String getUrl() {
                return url;
            }

            public String getIp() {
                return ip;
            }

            public String getInternalUrl() {
                return internalUrl;
            }
        }

        /**
         * A distinct type from Confstatisserver despite the shared prefix; passing one where the
         * other is expected does not compile.
         */
        public static class Configserver {
            public final String url;
            public final String ip;
            public final String internalUrl;

            public Configserver(String url, String ip, String internalUrl) {
                this.url = url;
                this.ip = ip;
                this.internalUrl = internalUrl;
            }

            public String getUrl() {
                return url;
            }

            public String getIp() {
                return ip;
            }

            public String getInternalUrl() {
                return internalUrl;
            }
        }

        /**
         * Fields are public and final, so they can be read directly but never reassigned, even by
         * code in the same package.
         */
        public static class Botserver {
            public final String url;
            public final String ip;
            public final String internalUrl;

            public Botserver(String url, String ip, String internalUrl) {
                this.url = url;
                this.ip = ip;
                this.internalUrl = internalUrl;
            }

            public String getUrl() {
                return url;
            }

            public String getIp() {
                return ip;
            }

            public String getInternalUrl() {
                return internalUrl;
            }
        }

        /**
         * Built only through its three-argument constructor; reflection aside, there is no way to
         * set the fields afterwards.
         */
        public static class Authserver {
            public final String url;
            public final String ip;
            public final String internalUrl;

            public Authserver(String url, String ip, String internalUrl) {
                this.url = url;
                this.ip = ip;
                this.internalUrl = internalUrl;
            }

            public String getUrl() {
                return url;
            }

            public String getIp() {
                return ip;
            }

            public String getInternalUrl() {
                return internalUrl;
            }
        }

        /**
         * Fits the same positional slot pattern in the Service constructor; its distinct type is
         * what keeps that slot from taking another server.
         */
        public static class Agileserver {
            public final String url;
            public final String ip;
            public final String internalUrl;

            public Agileserver(String url, String ip, String internalUrl) {
                this.url = url;
                this.ip = ip;
                this.internalUrl = internalUrl;
            }

            public String getUrl() {
                return url;
            }

            public String getIp() {
                return ip;
            }

            public String getInternalUrl() {
                return internalUrl;
            }
        }

        /**
         * First parameter of the Service constructor and first field; the field order, getter
         * order and assignment order all follow the same sequence.
         */
        public static class Accountserver {
            public final String url;
            public final String ip;
            public final String internalUrl;

            public Accountserver(String url, String ip, String internalUrl) {
                this.url = url;
                this.ip = ip;
                this.internalUrl = internalUrl;
            }

            public String getUrl() {
                return url;
            }

            public String getIp() {
                return ip;
            }

            public String getInternalUrl() {
                return internalUrl;
            }
        }
    }

    /**
     * Has no fields, so any two instances carry the same information; the only difference a caller
     * can observe is whether the extra field is null.
     */
    public static class Extra {
        public Extra() {
        }
    }
}
