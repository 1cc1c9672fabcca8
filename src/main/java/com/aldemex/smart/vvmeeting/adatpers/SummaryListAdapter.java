/*
 * Pages a list of schedule-day summaries from the REST client, using the date of the last loaded
 * item as the cursor. loadMoreData reads type and key from params, clears the cursor on refresh
 * and fetches one page. afterLoadMoreData advances the cursor, recomputes the total, replaces or
 * appends the rows, refreshes the UI and posts the result on the event bus.
 */
package com.aldemex.smart.vvmeeting.adatpers;

import android.content.Context;

import com.leo.commontools.LoadingUtil;
import com.leo.model.BaseModelJson;
import com.leo.model.PagerResult;
import com.leo.model.ScheduleDayItem;
import com.leo.model.enums.ResultCodeEnum;
import com.aldemex.smart.vvmeeting.R;
import com.aldemex.smart.vvmeeting.items.ScheduleDayItemView;
import com.aldemex.smart.vvmeeting.items.ScheduleDayItemView_;

import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.res.ColorRes;

@EBean
public class SummaryListAdapter extends BaseRecyclerViewAdapter<ScheduleDayItem, ScheduleDayItemView> {
    @ColorRes
    public int app_third_font_color;

    /**
     * Set by each loadMoreData call and read by afterLoadMoreData, which adds one extra to the
     * total when it is "3".
     */
    public String type;
    /**
     * Cursor for the next page: the date of the last item of the latest non-empty page, or null to
     * fetch from the start.
     */
    public String date;


    public SummaryListAdapter(Context context) {
        super(context);
    }

    @Override
    public void afterView() {
        if (el_empty != null) {
            el_empty.setmEmptyMessageViewColor(app_third_font_color);
            el_empty.setEmptyDrawable(R.drawable.ic_no_summary_order);
            el_empty.setEmptyMessage(activity.getString(R.string.no_sammary));
        }
    }

    @Override
    public void convertHead(ScheduleDayItemView scheduleDayItemView, ScheduleDayItem item) {

    }

    @Override
    public ScheduleDayItemView getItemView(int viewType) {
        return ScheduleDayItemView_.build(activity);
    }

    @Override
    public void loadMoreData(int pageIndex, int pageSize, boolean isRefresh, Object... params) {
        super.loadMoreData(pageIndex, pageSize, isRefresh, params);
        type = (String) params[0];
        // params must hold at least two Strings, type then key; pageIndex is not sent, so the page
        // is chosen by date alone.
        String key = (String) params[1];
        // A refresh restarts from no date, whatever the period.
        if (isRefresh)
            date = null;

        BaseModelJson<PagerResult<ScheduleDayItem>> result = myRestClient.getSummaryList(type, key, pageSize, date);
        afterLoadMoreData(result);
    }

    @UiThread
    @Override
    public void afterLoadMoreData(BaseModelJson<PagerResult<ScheduleDayItem>> result) {
        LoadingUtil.dismissLoading(activity);
        // A null response is replaced by an empty result so that the event bus still receives an
        // object; the rows shown stay as they are.
        if (result == null)
        {
            result = new BaseModelJson();
            notifyUI(getData());
        } else if (result.getErrCode() == ResultCodeEnum.SUCCESS.getKey()) {
            if (result.getData() != null) {
                List<ScheduleDayItem> resultList = result.getData().getResults();
                // An empty page means nothing more to load, so the total is set to the number of
                // rows already held.
                if (resultList.size() == 0) {
                    setTotal(getData().size());
                } else {
                    date = resultList.get(resultList.size() - 1).getDate();
                    if (isRefresh) {
                        // isRefresh here is the inherited member. On refresh a full page means
                        // more may follow, so the total is set one above the page size: with
                        // pageSize 20 and 20 rows it becomes 21, and with 7 rows it is 7.
                        boolean hasMore = (getPageSize() == result.getData().getResults().size());
                        setTotal(hasMore ? getPageSize() + 1 : result.getData().getResults().size());
                    } else {
                        // When appending, the total grows by the page length, plus one more for
                        // type "3": a total of 21 with 20 new rows gives 41, or 42 for type "3".
                        setTotal(!"3".equals(type) ? getTotal() + resultList.size() :  getTotal() + resultList.size() + 1);
                    }
                }
                if (isRefresh)
                    setNewData(result.getData().getResults());
                else
                    addData(result.getData().getResults());
            }
            notifyUI(getData());
        } else {
            notifyUI(getData());
        }
        // Every path reaches this post, including error codes and the empty result built for a
        // null response.
        if (ottoBus != null) ottoBus.post(result);
    }

}
