/*
 * Pairs a team with whether it can be chosen and whether it is chosen.
 */
package com.cydelix.meeting.team.ui

import com.cydelix.meeting.bean.TeamInfoBean

data class TeamSelectBean(val isEnable: Boolean, var isSelect: Boolean, val teamInfo: TeamInfoBean)
