/*
 * A view showing a user that also shows the prizes that user won (slot 1 and 2).
 */
package com.cydelix.meeting.pool;

import android.view.View;

import kotlin.Pair;

public interface IPrizeView {
    void updatePrize(int prizeType, int prizeCount);

    Pair<View, View> getPrizeLayout(long userId);
}
