package com.cydelix.meeting.pool

import com.cydelix.data.CustomData
import com.cydelix.data.Position

/**
 * viewInstance的自定义数据
 */
data class ViewInstanceCustomData(val position: Position = Position(), val customData: CustomData = CustomData()) {

}
