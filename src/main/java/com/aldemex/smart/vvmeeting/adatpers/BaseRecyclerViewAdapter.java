/*
 * Abstract list adapter that keeps a RecyclerView's loading, empty and error overlay in step with
 * its data and remembers the last load so it can be retried. Subclasses override loadData or
 * loadMoreData, call the super method to record the arguments, fetch, and hand the result to
 * afterLoadData for a full list or afterLoadMoreData for one page. Both handlers dismiss the
 * loading dialog, update the items and call notifyUI to choose the overlay. The sort-letter
 * methods return neutral defaults that indexed subclasses override.
 */
package com.aldemex.smart.vvmeeting.adatpers;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import com.velmelio.baserecyclerviewadapterhelper.BaseQuickAdapter;
import com.velmelio.baserecyclerviewadapterhelper.ItemView;
import com.velmelio.emptylayout.EmptyLayout;
import com.leo.commontools.LoadingUtil;
import com.leo.model.BaseModelJson;
import com.leo.model.PagerResult;
import com.leo.model.enums.ResultCodeEnum;
import com.aldemex.smart.vvmeeting.MyApplication;
import com.aldemex.smart.vvmeeting.R;
import com.aldemex.smart.vvmeeting.listener.OttoBus;
import com.aldemex.smart.vvmeeting.prefs.MyPref_;
import com.aldemex.smart.vvmeeting.rest.MyErrorHandler;
import com.aldemex.smart.vvmeeting.rest.MyRestClient;

import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.androidannotations.rest.spring.annotations.RestService;

@EBean
public abstract class BaseRecyclerViewAdapter<T, V extends ItemView<T>>
        extends BaseQuickAdapter<T, V> {

    @App
    public MyApplication app;

    @Bean
    public MyErrorHandler myErrorHandler;

    @RestService
    public MyRestClient myRestClient;

    @Pref
    public MyPref_ pref;

    @Bean
    public OttoBus ottoBus;

    @RootContext
    public Activity activity;

    public BaseRecyclerViewAdapter(Context context) {
        super(context);
    }

    @AfterInject
    public void afterBaseInject() {
        // Sends this adapter's REST failures to the shared error handler; it runs after injection,
        // when both fields are set.
        myRestClient.setRestErrorHandler(myErrorHandler);
    }

    public EmptyLayout el_empty;

    @AfterViews
    public void afterBaseAfterView() {
        // Built only once views exist; until then el_empty is null, and notifyUI and
        // executePreAction skip it.
        el_empty = new EmptyLayout(activity);
        el_empty.setEmptyButtonClickListener(view -> emptyButtonClick());
        // The error button retries the last request; the empty button goes through
        // emptyButtonClick, which retries by default and can be overridden.
        el_empty.setErrorButtonClickListener(view -> executePreAction());
        el_empty.setEmptyDrawable(R.drawable.img_empty);
        el_empty.setErrorDrawable(R.drawable.img_error);
        el_empty.setShowEmptyButton(false);
        // When removals leave zero items, the empty state appears without waiting for a reload.
        super.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                if (getItemCount() == 0) {
                    notifyUI(getData());
                }
            }
        });
        // Starts in the loading state because the first load has not returned yet.
        el_empty.showLoading();
        setEmptyView(el_empty);
        setHeaderAndEmpty(true);
        afterView();
    }

    /**
     * Hook for subclasses, called last in afterBaseAfterView.
     */
    public void afterView() {

    }

    public void emptyButtonClick() {
        executePreAction();
    }

    /**
     * 执行预先方法
     */
    private void executePreAction() {
        if (el_empty != null) {
            el_empty.showLoading();
        }
        // Repeats whichever load ran last with its saved arguments: loadMoreData when isLoadMore
        // is set, otherwise loadData.
        if (isLoadMore) {
            this.loadMoreData(pageIndex, pageSize, isRefresh, objects);
        } else {
            this.loadData(objects);
        }
    }


    /**
     * Arguments of the last loadData or loadMoreData call, reused by executePreAction for a retry.
     */
    public Object[] objects;

    /**
     * 加载数据
     *
     * @param params
     */
    @Background
    @CallSuper
    public void loadData(Object ... params) {
        // Only records the call; an overriding subclass does the actual fetch after calling this.
        objects = params;
        isLoadMore = false;
    }

    /**
     * True when the last request was a page load, which tells executePreAction which loader to
     * repeat.
     */
    public boolean isLoadMore;

    @UiThread
    public void afterLoadData(BaseModelJson<List<T>> result) {
        LoadingUtil.dismissLoading(activity);
        // A null result and a non-success code both show the error state and keep the current
        // items; only success replaces the list.
        if (result == null) {
            notifyUI(null);
        } else if (result.getErrCode() == ResultCodeEnum.SUCCESS.getKey()) {
            replaceData(result.getData());
            notifyUI(getData());
        } else {
            notifyUI(null);
        }
    }

    /**
     * Notifies removal at position, then re-evaluates the overlay from the backing list mData.
     */
    public void itemRemoved(int position) {
        super.notifyItemRemoved(position);
        notifyUI(mData);
    }

    /**
     * Notifies removal of the single item at position and re-evaluates the overlay, the same steps
     * as itemRemoved.
     */
    public void notifyItemRangeRemoved(int position) {
        super.notifyItemRemoved(position);
        notifyUI(mData);
    }

    /**
     * Example: null shows the error view, an empty list the empty view, and a list of three items
     * hides the overlay.
     */
    public void notifyUI(List<T> data) {
        if (el_empty != null) {
            if (data == null) {
                el_empty.showError();
            } else if (data.size() == 0) {
                el_empty.showEmpty();
            } else {
                el_empty.hide();
            }
        }
    }

    /**
     * Paging state of the last loadMoreData call; total is the count reported by the last
     * successful page.
     */
    public int pageIndex;
    public int pageSize;
    public boolean isRefresh;
    public int total;

    /**
     * 上拉 加载更多数据
     *
     * @param pageIndex
     * @param pageSize
     * @param objs
     */
    @Background
    @CallSuper
    public void loadMoreData(int pageIndex, int pageSize, boolean isRefresh, Object ... objs) {
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.isRefresh = isRefresh;
        objects = objs;
        isLoadMore = true;
    }

    @UiThread
    public void afterLoadMoreData(BaseModelJson<PagerResult<T>> result) {
        LoadingUtil.dismissLoading(activity);
        // With no result, an empty model is built so the bus post below still has an object, and
        // the overlay reflects the items already shown instead of an error.
        if (result == null) {
            result = new BaseModelJson<>();
            notifyUI(getData());
        } else if (result.getErrCode() == ResultCodeEnum.SUCCESS.getKey()) {
            if (result.getData() != null) {
                this.setTotal(result.getData().getTotal());
            }
            // A refresh replaces the list, even with null results; otherwise a page is appended
            // only when data is present. Example: page 1 with isRefresh true replaces, page 2 with
            // false appends.
            if (isRefresh) {
                this.setNewData(result.getData() != null ? result.getData().getResults() : null);
            } else if (result.getData() != null) {
                this.addData(result.getData().getResults());
            }
            notifyUI(getData());
        } else {
            // A failed page keeps the current items, and the overlay reflects them.
            notifyUI(getData());
        }

        // Every outcome, failure included, is posted on the bus so subscribers can follow paging.
        if (ottoBus != null) {
            ottoBus.post(result);
        }
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    /**
     * Neutral defaults for adapters without a letter index; grouped subclasses override all three.
     */
    public int getNextSortLetterPosition(int position) {
        return 0;
    }

    public String getSortLetters(int position) {
        return "";
    }

    public int getSortLettersFirstPosition(String sortLetters) {
        return 0;
    }
}
