/*
 * Stand-in for the QQ open SDK's user-profile type (com.tencent.connect.UserInfo, not served). The
 * WeChat entry activities name it only as the data type of an auth answer; no member is called.
 */
package com.tencent.connect;

public class UserInfo {
}
