package com.cydelix.tangmeeting.meeting.perm;

/**
 * 会控权限控制
 *
 */
public class PermControlService {
}
