/*
 * Formats a message timestamp as a date plus an HH:mm time. The date part is a full date for other
 * years, empty for today, a yesterday label for the day before, or a month-day date otherwise.
 */
package com.cydelix.meeting.team.adapter

import android.content.Context
import com.blankj.utilcode.util.TimeUtils
import com.cydelix.tangmeeting.R
import java.util.Calendar

object TeamMessagesTimeFormatter {
  fun getDisplayTime(context: Context, timeMillis: Long): String {
    val date = formatDate(context, timeMillis)
    val time = formatTime(timeMillis)
    // The separator is dropped when the date is empty, so today's messages show only the time.
    val space = if (date.isNotEmpty()) " " else ""
    return "$date$space$time"
  }

  private fun formatDate(context: Context, timeMillis: Long): String {
    val now = System.currentTimeMillis()
    // The year check runs first, so a message from the previous calendar year shows a full date
    // even when it was sent yesterday.
    return if (!now.isSameYear(timeMillis)) {
      TimeUtils.millis2String(
        timeMillis,
        TimeUtils.getSafeDateFormat(context.getString(R.string.gnet_team_msg_date_y_m_d))
      )
    } else if (TimeUtils.isToday(timeMillis)) ""
    else if (TimeUtils.isToday(timeMillis + 86400 * 1000)) context.getString(R.string.gnet_team_msg_yesterday)
    else {
      TimeUtils.millis2String(
        timeMillis,
        TimeUtils.getSafeDateFormat(context.getString(R.string.gnet_team_msg_date_m_d))
      )
    }
  }

  private fun formatTime(timeMillis: Long): String {
    return TimeUtils.millis2String(timeMillis, TimeUtils.getSafeDateFormat("HH:mm"))
  }

  private fun Long.isSameYear(otherTimeMillis: Long): Boolean {
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = this
    val year = calendar.get(Calendar.YEAR)
    calendar.timeInMillis = otherTimeMillis
    val year2 = calendar.get(Calendar.YEAR)
    return year == year2
  }
}
