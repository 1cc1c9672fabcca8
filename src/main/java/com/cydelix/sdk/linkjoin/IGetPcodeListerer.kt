/*
 * A host app's listener for the pcode a join link resolves to; registered through ApiManager.
 */
package com.cydelix.sdk.linkjoin

interface IGetPcodeListerer
