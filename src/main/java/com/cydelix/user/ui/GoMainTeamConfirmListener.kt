/*
 * Going back to the main meeting from a breakout team is leaving the team: the user list's prompt
 * confirms through the same listener.
 */
package com.cydelix.user.ui

typealias GoMainTeamConfirmListener = LeaveTeamConfirmListener
