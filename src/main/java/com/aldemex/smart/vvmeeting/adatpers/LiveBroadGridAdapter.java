/*
 * Lists live broadcasts in a grid and pages them from the REST client. afterView sets the
 * empty-state view and measures the screen and the side margins. loadMoreData asks for one page
 * and hands the result to afterLoadMoreData. getObjects passes the ownership flag and the
 * measurements on as extra data for the base adapter.
 */
package com.aldemex.smart.vvmeeting.adatpers;

import android.content.Context;

import com.ashokvarma.bottomnavigation.utils.Utils;
import com.leo.model.LiveBroadBasic;
import com.aldemex.smart.vvmeeting.R;
import com.aldemex.smart.vvmeeting.items.LiveBroadGridItemView;
import com.aldemex.smart.vvmeeting.items.LiveBroadGridItemView_;

import org.androidannotations.annotations.EBean;

@EBean
public class LiveBroadGridAdapter extends BaseRecyclerViewAdapter<LiveBroadBasic, LiveBroadGridItemView> {
    
    /**
     * Chooses the list type in getLiveList: true sends 0, false sends 1.
     */
    public boolean mine;
    public int marginLeft;
    public int marginRight;
    public int screenWidth;

    public void setMine(boolean mine) {
        this.mine = mine;
    }

    public LiveBroadGridAdapter(Context context) {
        super(context);
    }

    @Override
    public void afterView() {
        if (el_empty != null) {
            el_empty.setEmptyDrawable(R.drawable.ic_zanwuhuiyi);
            el_empty.setEmptyMessage(activity.getString(R.string.no_living));
        }
        // Uses the shorter screen side, so the value is the same in both orientations: for a
        // 1080x2340 display it is 1080.
        screenWidth=Math.min(mContext.getResources().getDisplayMetrics().widthPixels,mContext.getResources().getDisplayMetrics().heightPixels);
        // Margins are converted from 20 dp and 5 dp to pixels, about 60 and 15 at a density of
        // 3.0. Both calls need activity, which is set only for an Activity context.
        marginLeft= Utils.dp2px(activity,20);
        marginRight= Utils.dp2px(activity,5);
    }

    @Override
    public void loadMoreData(int currentPage, int pageSize, boolean isLoadMore, Object... objects) {
        super.loadMoreData(currentPage, pageSize, isLoadMore, objects);
        // objects[0] must parse as an int and objects[1] must be non-null, or this throws.
        afterLoadMoreData(myRestClient.getLiveList(Integer.parseInt(objects[0].toString()),objects[1].toString(),pageSize, currentPage,mine?0:1));
    }

    @Override
    public Object[] getObjects() {
        // Order is fixed: mine, left margin, right margin, screen width; whatever reads the array
        // depends on those positions.
        return new Object[]{mine, marginLeft, marginRight,screenWidth};
    }

    @Override
    public LiveBroadGridItemView getItemView(int viewType) {
        return LiveBroadGridItemView_.build(mContext);
    }

    @Override
    public void convertHead(LiveBroadGridItemView headView, LiveBroadBasic data) {

    }
}
