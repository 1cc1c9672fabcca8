package com.velmelio.baserecyclerviewadapterhelper;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * RecyclerView adapter whose rows are {@link ItemView}s: one header layout and one footer layout
 * (each a vertical LinearLayout holding any number of views), an empty view shown while there is
 * no data, and a load-more row that asks the listener for the next page when it comes into view.
 * Positions handed to listeners and to {@link #getItem} count data rows only.
 */
public abstract class BaseQuickAdapter<T, V extends ItemView<T>> extends RecyclerView.Adapter<ViewWrapper<V>> {

    public static final int ALPHAIN = 0x00000001;
    public static final int SCALEIN = 0x00000002;

    public static final int HEADER_VIEW = 0x00000111;
    public static final int LOADING_VIEW = 0x00000222;
    public static final int FOOTER_VIEW = 0x00000333;
    public static final int EMPTY_VIEW = 0x00000555;

    private static final int LOAD_MORE_DEFAULT = 1;
    private static final int LOAD_MORE_LOADING = 2;
    private static final int LOAD_MORE_END = 4;

    public interface OnItemClickListener<T, V extends View> {
        void onItemClick(ViewWrapper<V> holder, T item, int position);
    }

    public interface OnItemLongClickListener<T, V extends View> {
        void onItemLongClick(ViewWrapper<V> holder, T item, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public Context mContext;
    private ViewGroup.LayoutParams mItemLayoutParams;
    public List<T> mData = new ArrayList<>();
    public RecyclerView mRecyclerView;
    public Object[] objects = new Object[0];

    public OnItemClickListener<T, V> mOnItemClickListener;
    public OnItemLongClickListener<T, V> mOnItemLongClickListener;

    public LinearLayout mHeaderLayout;
    public LinearLayout mFooterLayout;
    public FrameLayout mEmptyLayout;
    public boolean mIsUseEmpty = true;
    public boolean mHeadAndEmptyEnable;
    public boolean mFootAndEmptyEnable;

    public RequestLoadMoreListener mRequestLoadMoreListener;
    public boolean mLoadMoreEnable;
    public boolean mNextLoadEnable;
    public boolean mLoading;
    public boolean mLoadMoreEndGone;
    public int mLoadMoreStatus = LOAD_MORE_DEFAULT;

    public boolean mOpenAnimationEnable;
    public int mAnimationType = ALPHAIN;
    public int mLastAnimatedPosition = -1;

    public BaseQuickAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Builds the row view for a view type that {@link #getDefItemViewType} gave.
     */
    public abstract V getItemView(int viewType);

    /**
     * Binds a section head; adapters without sections leave it empty.
     */
    public abstract void convertHead(V itemView, T item);

    /**
     * The extra arguments every row's {@link ItemView#bindData} receives.
     */
    public Object[] getObjects() {
        return objects;
    }

    public void setObject(Object[] objects) {
        this.objects = objects;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.mRecyclerView = recyclerView;
    }

    public void setmOnItemClickListener(OnItemClickListener<T, V> listener) {
        this.mOnItemClickListener = listener;
    }

    public void setmOnItemLongClickListener(OnItemLongClickListener<T, V> listener) {
        this.mOnItemLongClickListener = listener;
    }

    // ---- data ----

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public void setNewData(List<T> data) {
        this.mData = data == null ? new ArrayList<>() : data;
        if (mRequestLoadMoreListener != null) {
            mNextLoadEnable = true;
            mLoadMoreEnable = true;
            mLoading = false;
            mLoadMoreStatus = LOAD_MORE_DEFAULT;
        }
        mLastAnimatedPosition = -1;
        notifyDataSetChanged();
    }

    public void replaceData(Collection<? extends T> data) {
        if (data != mData) {
            mData.clear();
            if (data != null) {
                mData.addAll(data);
            }
        }
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> newData) {
        boolean wasEmpty = mData.isEmpty();
        mData.addAll(newData);
        if (wasEmpty) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(mData.size() - newData.size() + getHeaderLayoutCount(), newData.size());
        }
    }

    public void remove(int position) {
        mData.remove(position);
        int internalPosition = position + getHeaderLayoutCount();
        notifyItemRemoved(internalPosition);
        if (mData.isEmpty()) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeChanged(internalPosition, mData.size() - position);
        }
    }

    // ---- header, footer, empty view ----

    public LinearLayout getHeaderLayout() {
        return mHeaderLayout;
    }

    public LinearLayout getFooterLayout() {
        return mFooterLayout;
    }

    public int getHeaderLayoutCount() {
        return mHeaderLayout == null || mHeaderLayout.getChildCount() == 0 ? 0 : 1;
    }

    public int getFooterLayoutCount() {
        return mFooterLayout == null || mFooterLayout.getChildCount() == 0 ? 0 : 1;
    }

    public void addHeaderView(View header) {
        addHeaderView(header, -1);
    }

    /**
     * Puts the view at the index inside the header layout; an index out of range appends it.
     */
    public void addHeaderView(View header, int index) {
        if (mHeaderLayout == null) {
            mHeaderLayout = newVerticalLayout();
        }
        int count = mHeaderLayout.getChildCount();
        if (index < 0 || index > count) {
            index = count;
        }
        mHeaderLayout.addView(header, index);
        notifyDataSetChanged();
    }

    public void setHeaderView(int layoutResId) {
        setHeaderView(LayoutInflater.from(mContext).inflate(layoutResId, mHeaderLayout, false));
    }

    /**
     * Params for item views that come without any; MATCH_PARENT x WRAP_CONTENT when none are set.
     */
    public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
        mItemLayoutParams = layoutParams;
    }

    public void setHeaderView(View header) {
        if (mHeaderLayout == null || mHeaderLayout.getChildCount() == 0) {
            addHeaderView(header, 0);
        } else {
            mHeaderLayout.removeViewAt(0);
            mHeaderLayout.addView(header, 0);
        }
    }

    public void addFooterView(View footer) {
        if (mFooterLayout == null) {
            mFooterLayout = newVerticalLayout();
        }
        mFooterLayout.addView(footer);
        notifyDataSetChanged();
    }

    public void setFooterView(View footer) {
        if (mFooterLayout == null || mFooterLayout.getChildCount() == 0) {
            addFooterView(footer);
        } else {
            mFooterLayout.removeViewAt(0);
            mFooterLayout.addView(footer, 0);
        }
    }

    public void setEmptyView(View emptyView) {
        if (mEmptyLayout == null) {
            mEmptyLayout = new FrameLayout(emptyView.getContext());
            mEmptyLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mEmptyLayout.removeAllViews();
        detach(emptyView);
        mEmptyLayout.addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mIsUseEmpty = true;
        notifyDataSetChanged();
    }

    public void isUseEmpty(boolean isUseEmpty) {
        this.mIsUseEmpty = isUseEmpty;
        notifyDataSetChanged();
    }

    /**
     * Whether the header stays above the empty view.
     */
    public void setHeaderAndEmpty(boolean isHeadAndEmpty) {
        this.mHeadAndEmptyEnable = isHeadAndEmpty;
        notifyDataSetChanged();
    }

    public int getEmptyViewCount() {
        if (mEmptyLayout == null || mEmptyLayout.getChildCount() == 0 || !mIsUseEmpty) {
            return 0;
        }
        return mData.isEmpty() ? 1 : 0;
    }

    // ---- load more ----

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        this.mRequestLoadMoreListener = listener;
        this.mRecyclerView = recyclerView;
        mNextLoadEnable = true;
        mLoadMoreEnable = true;
        mLoading = false;
    }

    public int getLoadMoreViewCount() {
        if (mRequestLoadMoreListener == null || !mLoadMoreEnable) {
            return 0;
        }
        if (!mNextLoadEnable && mLoadMoreEndGone) {
            return 0;
        }
        return mData.isEmpty() ? 0 : 1;
    }

    private int getLoadMoreViewPosition() {
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount();
    }

    public void setEnableLoadMore(boolean enable) {
        int oldCount = getLoadMoreViewCount();
        mLoadMoreEnable = enable;
        int newCount = getLoadMoreViewCount();
        if (oldCount == 1 && newCount == 0) {
            notifyItemRemoved(getLoadMoreViewPosition());
        } else if (oldCount == 0 && newCount == 1) {
            mLoadMoreStatus = LOAD_MORE_DEFAULT;
            notifyItemInserted(getLoadMoreViewPosition());
        }
    }

    public void loadMoreComplete() {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        mLoading = false;
        mNextLoadEnable = true;
        mLoadMoreStatus = LOAD_MORE_DEFAULT;
        notifyItemChanged(getLoadMoreViewPosition());
    }

    /**
     * No further page: the load-more row disappears when gone is true, else it shows the end state.
     */
    public void loadMoreEnd(boolean gone) {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        mLoading = false;
        mNextLoadEnable = false;
        mLoadMoreEndGone = gone;
        if (gone) {
            notifyItemRemoved(getLoadMoreViewPosition());
        } else {
            mLoadMoreStatus = LOAD_MORE_END;
            notifyItemChanged(getLoadMoreViewPosition());
        }
    }

    private void autoLoadMore() {
        if (getLoadMoreViewCount() == 0 || mLoadMoreStatus != LOAD_MORE_DEFAULT) {
            return;
        }
        mLoadMoreStatus = LOAD_MORE_LOADING;
        if (!mLoading) {
            mLoading = true;
            if (mRecyclerView != null) {
                mRecyclerView.post(() -> mRequestLoadMoreListener.onLoadMoreRequested());
            } else {
                mRequestLoadMoreListener.onLoadMoreRequested();
            }
        }
    }

    // ---- animation ----

    public void openLoadAnimation(int animationType) {
        this.mOpenAnimationEnable = true;
        this.mAnimationType = animationType;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull ViewWrapper<V> holder) {
        super.onViewAttachedToWindow(holder);
        int type = holder.getItemViewType();
        if (isSpecialType(type)) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
        } else if (mOpenAnimationEnable && holder.getLayoutPosition() > mLastAnimatedPosition) {
            View view = holder.itemView;
            if (mAnimationType == SCALEIN) {
                ObjectAnimator.ofFloat(view, "scaleX", 0.5f, 1f).setDuration(300).start();
                ObjectAnimator.ofFloat(view, "scaleY", 0.5f, 1f).setDuration(300).start();
            } else {
                ObjectAnimator.ofFloat(view, "alpha", 0f, 1f).setDuration(300).start();
            }
            mLastAnimatedPosition = holder.getLayoutPosition();
        }
    }

    // ---- RecyclerView.Adapter ----

    public int getDefItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        if (getEmptyViewCount() == 1) {
            int count = 1;
            if (mHeadAndEmptyEnable && getHeaderLayoutCount() != 0) {
                count++;
            }
            if (mFootAndEmptyEnable && getFooterLayoutCount() != 0) {
                count++;
            }
            return count;
        }
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (getEmptyViewCount() == 1) {
            boolean header = mHeadAndEmptyEnable && getHeaderLayoutCount() != 0;
            if (position == 0) {
                return header ? HEADER_VIEW : EMPTY_VIEW;
            } else if (position == 1) {
                return header ? EMPTY_VIEW : FOOTER_VIEW;
            }
            return FOOTER_VIEW;
        }
        int headers = getHeaderLayoutCount();
        if (position < headers) {
            return HEADER_VIEW;
        }
        int adjPosition = position - headers;
        if (adjPosition < mData.size()) {
            return getDefItemViewType(adjPosition);
        }
        adjPosition -= mData.size();
        return adjPosition < getFooterLayoutCount() ? FOOTER_VIEW : LOADING_VIEW;
    }

    protected boolean isSpecialType(int type) {
        return type == EMPTY_VIEW || type == HEADER_VIEW || type == FOOTER_VIEW || type == LOADING_VIEW;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public ViewWrapper<V> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View special;
        switch (viewType) {
            case HEADER_VIEW:
                special = mHeaderLayout;
                break;
            case FOOTER_VIEW:
                special = mFooterLayout;
                break;
            case EMPTY_VIEW:
                special = mEmptyLayout;
                break;
            case LOADING_VIEW:
                special = newLoadMoreView(parent.getContext());
                break;
            default:
                return onCreateDefViewHolder(parent, viewType);
        }
        detach(special);
        return (ViewWrapper<V>) (ViewWrapper<?>) new ViewWrapper<>(special, null);
    }

    public ViewWrapper<V> onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(getItemView(viewType));
    }

    public ViewWrapper<V> createBaseViewHolder(V view) {
        ViewGroup.LayoutParams params = view.getLayoutParams() != null ? null
                : mItemLayoutParams != null ? new RecyclerView.LayoutParams(mItemLayoutParams)
                : new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return new ViewWrapper<>(view, params);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewWrapper<V> holder, int position) {
        onBindViewHolder(holder, position, Collections.emptyList());
    }

    @Override
    public void onBindViewHolder(@NonNull ViewWrapper<V> holder, int position, @NonNull List<Object> payloads) {
        int type = holder.getItemViewType();
        if (type == LOADING_VIEW) {
            bindLoadMoreView(holder.itemView);
            autoLoadMore();
            return;
        }
        if (isSpecialType(type)) {
            return;
        }
        int dataPosition = position - getHeaderLayoutCount();
        T item = getItem(dataPosition);
        V view = holder.getView();
        view.init(dataPosition, item, this, holder, payloads, getObjects());
        view.setOnClickListener(mOnItemClickListener == null ? null : v -> {
            int p = holder.getBindingAdapterPosition() - getHeaderLayoutCount();
            if (p >= 0 && p < mData.size()) {
                mOnItemClickListener.onItemClick(holder, mData.get(p), p);
            }
        });
        view.setOnLongClickListener(mOnItemLongClickListener == null ? null : v -> {
            int p = holder.getBindingAdapterPosition() - getHeaderLayoutCount();
            if (p >= 0 && p < mData.size()) {
                mOnItemLongClickListener.onItemLongClick(holder, mData.get(p), p);
            }
            return true;
        });
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (mRecyclerView == null) {
            mRecyclerView = recyclerView;
        }
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) manager;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return isSpecialType(getItemViewType(position)) ? grid.getSpanCount() : 1;
                }
            });
        }
    }

    /**
     * Makes a header or section row span the whole width of a staggered grid.
     */
    public void setFullSpan(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
        }
    }

    // ---- helpers ----

    private LinearLayout newVerticalLayout() {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    private View newLoadMoreView(Context context) {
        FrameLayout layout = new FrameLayout(context);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        ProgressBar progress = new ProgressBar(context);
        int size = Math.round(32 * context.getResources().getDisplayMetrics().density);
        layout.addView(progress, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        return layout;
    }

    private void bindLoadMoreView(View view) {
        View progress = ((ViewGroup) view).getChildAt(0);
        progress.setVisibility(mLoadMoreStatus == LOAD_MORE_END ? View.INVISIBLE : View.VISIBLE);
    }

    private static void detach(View view) {
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }
}
