/*
 * The verification part of a conference's copied data (ConfDataResp.verifyData); the join by link reads none of its fields.
 */
package com.cydelix.sdk.linkjoin.bean

class Verifydata
