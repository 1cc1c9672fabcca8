/*
 * Builds and caches the record layout parameter lists for each pair of layout type and view count.
 * getLayoutParam looks up a LayoutInfo key in the shared concurrent map. On a miss it builds the
 * list from fixed tables and stores it; on a hit it copies the cached entries into a new list.
 * Every value in the tables lies between 0 and 1.
 */
package com.cydelix.meeting.record

import java.util.concurrent.ConcurrentHashMap

object RecordLayoutInfo {
    const val LAYOUT_FULLSCREEN = 0
    const val LAYOUT_AVERAGE = 1
    const val LAYOUT_DATA_MODE = 2
    const val LAYOUT_LEFT_RIGHT = 3

    /**
     * Lookups depend on LayoutInfo's equals and hashCode. If two threads miss on the same key at
     * the same time, both build the list and the later put replaces the earlier one with an equal
     * list.
     */
    val layoutParamMap = ConcurrentHashMap<LayoutInfo, List<LayoutParam>>()

    /**
     *   获取录制的布局参数
     *   @param layoutType 录制布局类型
     *   @param viewCount 会议人数
     */
    fun getLayoutParam(layoutType: Int, viewCount: Int): List<LayoutParam> {
        val tmpLayoutInfo = LayoutInfo(layoutType, viewCount)
        val list = layoutParamMap[tmpLayoutInfo]
        val result = mutableListOf<LayoutParam>()
        // Combinations the tables don't cover are still cached: an unknown layout type, or an
        // AVERAGE or DATA_MODE count outside its cases, stores and returns an empty list.
        if (list == null) {
            when (layoutType) {
                LAYOUT_FULLSCREEN -> result.add(LayoutParam(0.0f, 0.0f, 1.0f, 1.0f))

                // AVERAGE rounds some counts up: 3 uses the four-entry table of 4 and 5 uses the
                // six-entry table of 6, so the list can be longer than viewCount. In the 2 case
                // the first values 0.0 and 0.5 are each paired with 0.5 as the third value, which
                // splits the 0 to 1 range in two.
                LAYOUT_AVERAGE -> when (viewCount) {
                    1 -> result.add(LayoutParam(0.0f, 0.0f, 1.0f, 1.0f))

                    2 -> {
                        result.add(LayoutParam(0.0f, 0.0f, 0.5f, 1.0f))
                        result.add(LayoutParam(0.5f, 0.0f, 0.5f, 1.0f))
                    }
                    3,4 -> {
                        result.add(LayoutParam(0.0f, 0.0f, 0.5f, 0.5f))
                        result.add(LayoutParam(0.5f, 0.0f, 0.5f, 0.5f))
                        result.add(LayoutParam(0.0f, 0.5f, 0.5f, 0.5f))
                        result.add(LayoutParam(0.5f, 0.5f, 0.5f, 0.5f))
                    }
                    // The first value steps through 0, 1/3 and 2/3, each with 1/3f as the third
                    // value, while the second value is 0.0 for the first three entries and 0.5 for
                    // the last three.
                    5,6 -> {
                        result.add(LayoutParam(0 / 3f, 0.0f, 1 / 3f, 0.5f))
                        result.add(LayoutParam(1 / 3f, 0.0f, 1 / 3f, 0.5f))
                        result.add(LayoutParam(2 / 3f, 0.0f, 1 / 3f, 0.5f))

                        result.add(LayoutParam(0 / 3f, 0.5f, 1 / 3f, 0.5f))
                        result.add(LayoutParam(1 / 3f, 0.5f, 1 / 3f, 0.5f))
                        result.add(LayoutParam(2 / 3f, 0.5f, 1 / 3f, 0.5f))
                    }
                }

                // DATA_MODE always uses 0.25f and 0.257f as the last two values and yields exactly
                // viewCount entries for counts 1 through 6.
                LAYOUT_DATA_MODE -> {
                    when (viewCount) {
                        1 -> result.add(LayoutParam(0.375f, 0.262f, 0.25f, 0.257f))
                        //两个占比25%
                        2 -> {
                            result.add(LayoutParam(0.25f, 0.262f, 0.25f, 0.257f))
                            result.add(LayoutParam(0.5f, 0.262f, 0.25f, 0.257f))
                        }
                        // The first values 0.115, 0.372 and 0.629 step by 0.257; the 4, 5 and 6
                        // cases reuse them for their first three entries, with 0.200 in place of
                        // 0.262.
                        3 -> {
                            result.add(LayoutParam(0.115f, 0.262f, 0.25f, 0.257f))
                            result.add(LayoutParam(0.372f, 0.262f, 0.25f, 0.257f))
                            result.add(LayoutParam(0.629f, 0.262f, 0.25f, 0.257f))
                        }
                        4 -> {
                            result.add(LayoutParam(0.115f, 0.200f, 0.25f, 0.257f))
                            result.add(LayoutParam(0.372f, 0.200f, 0.25f, 0.257f))
                            result.add(LayoutParam(0.629f, 0.200f, 0.25f, 0.257f))
                            result.add(LayoutParam(0.375f, 0.540f, 0.25f, 0.257f))
                        }
                        //三横两竖
                        5 -> {
                            result.add(LayoutParam(0.115f, 0.200f, 0.25f, 0.257f))
                            result.add(LayoutParam(0.372f, 0.200f, 0.25f, 0.257f))
                            result.add(LayoutParam(0.629f, 0.200f, 0.25f, 0.257f))
                            result.add(LayoutParam(0.25f, 0.540f, 0.25f, 0.257f))
                            result.add(LayoutParam(0.5f, 0.540f, 0.25f, 0.257f))
                        }
                        6 -> {
                            result.add(LayoutParam(0.115f, 0.200f, 0.25f, 0.257f))
                            result.add(LayoutParam(0.372f, 0.200f, 0.25f, 0.257f))
                            result.add(LayoutParam(0.629f, 0.200f, 0.25f, 0.257f))
                            result.add(LayoutParam(0.115f, 0.540f, 0.25f, 0.257f))
                            result.add(LayoutParam(0.372f, 0.540f, 0.25f, 0.257f))
                            result.add(LayoutParam(0.629f, 0.540f, 0.25f, 0.257f))
                        }
                    }
                }
                // The 0.25f, 0.0f, 0.75f, 1.0f entry is added for every count, so the list has
                // viewCount entries for counts 2 to 5 and a single entry for 1 or any count above
                // 5.
                LAYOUT_LEFT_RIGHT -> {
                    result.add(LayoutParam(0.25f, 0.0f, 0.75f, 1.0f))
                    when (viewCount) {
                        2-> result.add(LayoutParam(0.0f, 0.375f, 0.25f, 0.25f))

                        3-> {
                            result.add(LayoutParam(0.0f, 0.25f, 0.25f, 0.25f))
                            result.add(LayoutParam(0.0f, 0.5f, 0.25f, 0.25f))
                        }
                        // The three 0.25f entries start at 0.125, 0.375 and 0.625, covering 0.125
                        // to 0.875 and leaving 0.125 free at each end.
                        4-> {
                            result.add(LayoutParam(0.0f, 0.125f, 0.25f, 0.25f))
                            result.add(LayoutParam(0.0f, 0.375f, 0.25f, 0.25f))
                            result.add(LayoutParam(0.0f, 0.625f, 0.25f, 0.25f))
                        }
                        5-> {
                            result.add(LayoutParam(0.0f, 0.0f, 0.25f, 0.25f))
                            result.add(LayoutParam(0.0f, 0.25f, 0.25f, 0.25f))
                            result.add(LayoutParam(0.0f, 0.5f, 0.25f, 0.25f))
                            result.add(LayoutParam(0.0f, 0.75f, 0.25f, 0.25f))
                        }
                    }
                }

            }
            layoutParamMap[tmpLayoutInfo] = result.toList()
        } else {
            // A hit returns a new list filled from the cached one.
            result.addAll(list)
        }
        return  result
    }


}
