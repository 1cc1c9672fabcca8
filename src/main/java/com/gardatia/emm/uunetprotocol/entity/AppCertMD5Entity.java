/*
 * Pairs a row id with an MD5 string in two volatile fields.
 */
package com.gardatia.emm.uunetprotocol.entity;

public class AppCertMD5Entity {
    public volatile Long    id;
    public volatile String  md5;

    public AppCertMD5Entity(){}

    public AppCertMD5Entity(Long id, String md5) {
        this.id = id;
        this.md5 = md5;
    }
}
