/*
 * Bundles the nullable external, global, user-property and site-setting config sections.
 */
package com.sellelor.sdk.login.data

data class Config(
    var external: External?,
    var global: Global?,
    var userproperty: UserProperty?,
    var site_settings: SiteSetting?)
