/*
 * Shows the page being shared in a meeting inside a zoomable container, with page-turn buttons, a
 * follow button and a name label that carries the page number. init wires the child views,
 * registers a document-event observer and a meeting-bar listener, and hands the image view to the
 * document service; attaching calls startLoad and detaching unregisters both listeners. Two page
 * numbers are kept: localDocPage is the page this viewer shows and currentDocPage is the
 * presenter's page. While isFollowing is true, presenter page changes move the local page; a local
 * turn clears it, and syncDocWithPresenter sets it again. Turn buttons appear only while the
 * meeting bar shows, and the follow button only while it is hidden.
 */
package com.cydelix.tangmeeting.meeting.pool.document;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.cydelix.TangSdkApp;
import com.cydelix.client.bean.CbTangUser;
import com.cydelix.client.tangsdkwapper.DocPageInfo;
import com.cydelix.client.tangsdkwapper.MainBusiness;
import com.cydelix.net.utils.LogUtil;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.components.ScaleChangeListener;
import com.cydelix.tangmeeting.components.ScaleFlingView;
import com.cydelix.tangmeeting.dialog.AlertManager;
import com.cydelix.tangmeeting.meeting.RoomService;
import com.cydelix.tangmeeting.meeting.pool.BaseMediaView;
import com.cydelix.tangmeeting.meeting.pool.MeetingBarListener;
import com.cydelix.tangmeeting.meeting.pool.PoolContainer;
import com.cydelix.tangmeeting.meeting.sync.SyncService;

public class DocumentView extends BaseMediaView {

    public static final String TAG = "DocumentView";

    public DocumentImageView docView;
    public ScaleFlingView docContainer;
    public TextView docNameText;
    public View turnUpBtn;
    public View turnDownBtn;
    public View pageFollowBtn;
    public View loadingImg;
    public View loadingText;

    public IDocumentService documentService;
    public DocumentEventsObserver documentEventsObserver;
    public MeetingBarListener meetingBarListener;

    /**
     * Pages are 1-based: updatePageTurnBtns treats 1 as the first page and pageTotalCount as the
     * last.
     */
    public int localDocPage = 1;
    /**
     * The presenter's page, set by page-change events or by syncDocWithPresenter; it stays 0 until
     * one of them runs.
     */
    public int currentDocPage;
    /**
     * Starts true, so presenter page changes drive this view until the user turns a page locally.
     */
    public boolean isFollowing = true;
    // 记录当前页面的session信息
    public long currentInstanceId;
    public long pageReadyCount;
    /**
     * Used for the page-turn bounds and the "(page/total)" label; a value of 1 makes both turn
     * methods return early.
     */
    public long pageTotalCount;
    // 判断bar是否在显示
    public boolean isBarShowing = false;

    public DocumentView(Context context) {
        super(context);
    }

    public DocumentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int provideContentLayout() {
        return R.layout.gnet_layout_document_view;
    }

    @Override
    public void init(Context context) {
        super.init(context);

        // Must be set before the observer is registered and startViewDoc is called further down,
        // as both go through this field.
        setDocumentService(RoomService.getService().getDocumentService());

        docView = (DocumentImageView) this.findViewById(R.id.gnet_doc_share_img);
        docNameText = (TextView) this.findViewById(R.id.gnet_doc_share_name);
        turnUpBtn = this.findViewById(R.id.gnet_doc_share_page_up);
        turnDownBtn = this.findViewById(R.id.gnet_doc_share_page_down);
        pageFollowBtn = this.findViewById(R.id.gnet_doc_share_sync_page);
        loadingImg = this.findViewById(R.id.gnet_doc_share_loading);
        loadingText = this.findViewById(R.id.gnet_doc_share_loading_text);

        docContainer = (ScaleFlingView) this.findViewById(R.id.gnet_doc_share_img_container);
        docContainer.setSlide(docView);

        this.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Only real, changed sizes are passed on: a 0-height layout pass is ignored, and a
                // relayout at the same size does not resize the image again.
                int viewWidth = right - left;
                int viewHeight = bottom - top;
                if (viewWidth > 0 && viewHeight > 0) {
                    // 如果view大小有变化，就更新
                    if (oldRight - oldLeft != viewWidth || oldBottom - oldTop != viewHeight) {
                        docView.updateSize(viewWidth, viewHeight);
                    }
                }
            }
        });

        // A new drawable size resets the zoom. The first finished draw reveals the container and
        // ends the loading state that startLoad may have shown.
        docView.setOnDrawListener(new DocumentImageView.OnDrawListener() {
            @Override
            public void onDrawableSizeChanged() {
                resetScale();
            }

            @Override
            public void onDrawed() {
                docContainer.setVisibility(VISIBLE);
                hideLoading();
            }
        });

        docContainer.setOnClickListener(new ScaleFlingView.OnClickListener() {
            @Override
            public void onSingleClick() {
                notifySingleTapEvent();
            }

            @Override
            public void onDoubleClick() {

            }
        });

        turnUpBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                turnPrePage(false);
            }
        });
        turnDownBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                turnNextPage(false);
            }
        });
        pageFollowBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.i(TAG, "page follow btn clicked, localPage:" + localDocPage + ", currentPage:" + currentDocPage);
                syncDocWithPresenter();
            }
        });

        // The observer is assigned to a field in the same expression, so onDetachedFromWindow can
        // unregister this exact instance.
        documentService.observerDocEvents(documentEventsObserver = new DocumentEventsObserver() {
            @Override
            public void onDocViewStart() {
                startView();
            }

            @Override
            public void onDocNameChanged(String docName) {
                updateDocName();
            }

            @Override
            public void onPageInfoChanged(DocPageInfo docPageInfo) {
                // The counts are stored before the buttons and label are refreshed, because both
                // of those read pageTotalCount.
                pageReadyCount = docPageInfo.getPageReadyCount();
                pageTotalCount = docPageInfo.getTotalPageCount();
                updatePageTurnBtns();
                updateDocName();
            }

            @Override
            public void onPageChanged(long instanceId, int currentPage) {
                setCurrentDocPage(instanceId, currentPage);
            }

            @Override
            public void onSyncChanged(boolean isSyncing) {
                // The view re-syncs with the presenter whether isSyncing is true or false.
                syncDocWithPresenter();
            }

            @Override
            public void onDocFocusChanged(long uuid) {
                DocumentView.this.onDocFocusChanged(uuid);
            }
        });
        documentService.startViewDoc(docView);

        // Kept in a field, as the observer is, so onDetachedFromWindow removes the same listener.
        RoomService.getService().getPoolService().addMeetingBarVisibleListener(meetingBarListener = new MeetingBarListener() {
            @Override
            public void onBarVisibleChanged(boolean isBarShowing) {
                DocumentView.this.isBarShowing = isBarShowing;
                if (isBarShowing) {
                    pageFollowBtn.setVisibility(INVISIBLE);
                    updatePageTurnBtns();
                } else {
                    if (!isFollowing) {
                        pageFollowBtn.setVisibility(VISIBLE);
                    }
                    showTurnUpBtn(false);
                    showTurnDownBtn(false);
                }
            }
        });
        // Reads the bar's present state; until this line the field holds false.
        isBarShowing = RoomService.getService().getPoolService().isBarVisible();
    }

    @Override
    public void startLoad() {
        DocShareInfo docShareInfo = documentService.getDocShareInfo();
        if (MainBusiness.getInstance().getSharingDocSessionId() == docShareInfo.instanceId && docShareInfo.pageReadyCount > 0) {
            localDocPage = docShareInfo.currentPage;
            pageTotalCount = docShareInfo.pageTotalCount;
            pageReadyCount = docShareInfo.pageReadyCount;
            MainBusiness.getInstance().startViewDoc();
            updateDocName();
            updatePageTurnBtns();
        } else {
            docContainer.setVisibility(INVISIBLE);
            showLoading();
        }
    }

    @Override
    public void startView() {
        super.startView();
        docContainer.setVisibility(VISIBLE);
    }

    @Override
    public void stopView() {

    }

    /**
     * Puts this viewer back on the presenter's page and turns doc sync on again. It first reads
     * the presenter's position from customized data 3 in the form "instance|page". For example,
     * "42|5" gives currentDocPage 5. If there is no data or fewer than two parts, the last known
     * currentDocPage is used, and a non-numeric page throws NumberFormatException.
     */
    private void syncDocWithPresenter() {
        // 取presenter的文档当前session和page
        String customizedData = MainBusiness.getInstance().getCustomizedData(3L);
        if (!TextUtils.isEmpty(customizedData)) {
            String[] datas = customizedData.split("\\|");
            if (datas != null && datas.length >= 2) {
                LogUtil.i(TAG, "instanceId: "+datas[0]+", currentPage:" + datas[1]);
                currentDocPage = Integer.parseInt(datas[1]);
            }
        }

        // Following resumes only if the turn succeeds; otherwise localDocPage and the follow
        // button stay as they are.
        if (MainBusiness.getInstance().turnToPage(currentDocPage)) {
            LogUtil.i(TAG, "--> page followed");
            localDocPage = currentDocPage;
            isFollowing = true;
            pageFollowBtn.setVisibility(INVISIBLE);
            updateDocName();
            updatePageTurnBtns();
        }
        // Doc sync is switched on even when the turn above failed.
        MainBusiness.getInstance().setDocSync(true);

        resetScale();
        updateDocViewSize();
    }

    /**
     * Turns back one page for a user who has the turn-page role, unless sync is on or the document
     * has a single page. localDocPage changes only after turnToPage accepts the move, and a
     * successful turn stops following and turns doc sync off. On a fling, any refused move shows
     * the first-page toast.
     */
    private void turnPrePage(boolean fromFling) {
        CbTangUser cbTangUser = MainBusiness.getInstance().getconfMyUser();
        if (cbTangUser != null && cbTangUser.hasTurnPageRole()) {
            if (SyncService.get().isSyncOn()) {
                LogUtil.i(TAG, "turn page return for sync on");
                return;
            }
            if (pageTotalCount == 1) {
                return;
            }
            if (MainBusiness.getInstance().turnToPage(localDocPage - 1)) {
                if (fromFling) {
                    LogUtil.i(TAG, "fling to prev page, localPage:" + localDocPage + ", currentPage:" + currentDocPage);
                } else {
                    LogUtil.i(TAG, "turn prev page btn clicked, localPage:" + localDocPage + ", currentPage:" + currentDocPage);
                }
                isFollowing = false;
                MainBusiness.getInstance().setDocSync(false);
                --localDocPage;
                // Runs posted, so the follow check sees the zoom after resetScale and the size
                // update below have run.
                updateBtns();
                updateDocName();
                resetScale();
                updateDocViewSize();
            } else { // 如果切到首页不能切页的，要提示
                if (fromFling) {
                    AlertManager.getInstance().showToastShort(TangSdkApp.getAppContext().getString(R.string.gnet_doc_share_first_page_now));
                }
            }
        } else {
            LogUtil.i(TAG, "has no turn page role");
        }
    }

    /**
     * Same checks and flow as turnPrePage, one page forward. On a refused fling the last-page
     * toast appears only when the viewer is on the final page: with 8 pages and localDocPage 8,
     * turnToPage(9) is refused and the toast shows.
     */
    private void turnNextPage(boolean fromFling) {
        CbTangUser cbTangUser = MainBusiness.getInstance().getconfMyUser();
        if (cbTangUser != null && cbTangUser.hasTurnPageRole()) {
            if (SyncService.get().isSyncOn()) {
                LogUtil.i(TAG, "turn page return for sync on");
                return;
            }
            if (pageTotalCount == 1) {
                return;
            }
            if (MainBusiness.getInstance().turnToPage(localDocPage + 1)) {
                if (fromFling) {
                    LogUtil.i(TAG, "fling to next page, localPage:" + localDocPage + ", currentPage:" + currentDocPage);
                } else {
                    LogUtil.i(TAG, "turn next page btn clicked, localPage:" + localDocPage + ", currentPage:" + currentDocPage);
                }
                isFollowing = false;
                MainBusiness.getInstance().setDocSync(false);
                ++localDocPage;
                updateBtns();
                updateDocName();
                resetScale();
                updateDocViewSize();
            } else {
                if (fromFling && localDocPage == pageTotalCount) {
                    AlertManager.getInstance().showToastShort(TangSdkApp.getAppContext().getString(R.string.gnet_doc_share_last_page_now));
                }
            }
        } else {
            LogUtil.i(TAG, "has no turn page role");
        }
    }

    /**
     * Always records the presenter's page. When following, this view also turns to that page, but
     * resizes the image only if the event is for the same document instance as before. When not
     * following, a change of instance forces a re-sync. currentInstanceId is updated last so each
     * comparison uses the previous instance.
     */
    public void setCurrentDocPage(long instanceId, int currentPage) {
        currentDocPage = currentPage;
        if (isFollowing) {
            localDocPage = currentPage;
            MainBusiness.getInstance().turnToPage(currentPage);
            if (instanceId == currentInstanceId) {
                updateDocViewSize();
            }
            updateDocName();
            updatePageTurnBtns();
            resetScale();
        } else {
            if (instanceId != currentInstanceId) {
                // 当前在看不同步的情况下，切换了文档，则转为同步
                syncDocWithPresenter();
            }
        }
        currentInstanceId = instanceId;
    }

    /**
     * Shows the follow button, and turns doc sync off, when this view's page differs from the
     * presenter's or the view is zoomed in past 1. This method never hides the button while the
     * bar is hidden.
     */
    private void updateFollowBtn() {
        if (isBarShowing) {
            pageFollowBtn.setVisibility(INVISIBLE);
        } else {
            if (localDocPage != currentDocPage || docContainer.getScale() > 1) {
                MainBusiness.getInstance().setDocSync(false);
                pageFollowBtn.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * With the bar hidden both turn buttons are hidden. Otherwise, with 5 pages, page 1 shows only
     * the down button and page 5 shows only the up button. A localDocPage of 0 or less leaves both
     * buttons as they are.
     */
    private void updatePageTurnBtns() {
        if (!isBarShowing) {
            showTurnUpBtn(false);
            showTurnDownBtn(false);
            return;
        }
        if (localDocPage > 0) {
            // 如果当前页是首页，隐藏上翻按钮，否则显示
            if (localDocPage > 1) {
                showTurnUpBtn(true);
            } else {
                showTurnUpBtn(false);
            }
            // 如果当前页是末页，隐藏下翻按钮，否则显示
            if (localDocPage < pageTotalCount) {
                showTurnDownBtn(true);
            } else {
                showTurnDownBtn(false);
            }
        }
    }


    /**
     * Posted to the container's queue so the checks run after the caller finishes its current
     * steps.
     */
    private void updateBtns() {
        docContainer.post(new Runnable() {
            @Override
            public void run() {
                updateFollowBtn();
                updatePageTurnBtns();
            }
        });
    }

    /**
     * Turns doc sync on. A viewer that is not following is re-synced to the presenter's page, and
     * one that is following only has its zoom and image size reset.
     */
    public void onDocFocusChanged(long uuid) {
        MainBusiness.getInstance().setDocSync(true);
        if (!isFollowing) {
            syncDocWithPresenter();
        } else {
            resetScale();
            updateDocViewSize();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs on every attach, so a re-attached view reloads from the service's cached share
        // info.
        startLoad();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The listeners are cleared and the observer and bar listener removed so that events after
        // detach no longer reach this view.
        scaleListener = null;
        flingListener = null;
        documentService.unObserverDocEvents(documentEventsObserver);
        RoomService.getService().getPoolService().removeMeetingBarVisibleListener(meetingBarListener);
    }

    /**
     * Names longer than 10 characters are cut to their first 10 plus "...", and "(page/total)" is
     * appended for documents with more than one page. For example, "QuarterlyReport" on page 3 of
     * 12 becomes "QuarterlyR...(3/12)". An empty name hides the label.
     */
    private void updateDocName() {
        String docName = MainBusiness.getInstance().getSharingDocName();
        if (!TextUtils.isEmpty(docName)) {
            docNameText.setVisibility(VISIBLE);
            StringBuffer sb = new StringBuffer();
            if (docName.length() > 10) {
                sb.append(docName.substring(0, 10));
                sb.append("...");
            } else {
                sb.append(docName);
            }
            // 文档页数大于一页才显示页码
            if (pageTotalCount > 1) {
                sb.append("(");
                sb.append(localDocPage);
                sb.append("/");
                sb.append(pageTotalCount);
                sb.append(")");
            }
            docNameText.setText(sb.toString());
        } else {
            docNameText.setVisibility(INVISIBLE);
        }
    }

    /**
     * Uses this view's current size, which is 0x0 before the first layout.
     */
    private void resetScale() {
        docContainer.resetScale(getWidth(), getHeight());
    }

    private void updateDocViewSize() {
        docView.updateSize(getWidth(), getHeight());
    }

    private void showTurnUpBtn(boolean show) {
        turnUpBtn.setVisibility(show ? VISIBLE : INVISIBLE);
    }

    private void showTurnDownBtn(boolean show) {
        turnDownBtn.setVisibility(show ? VISIBLE : INVISIBLE);
    }

    private void hideLoading() {
        loadingText.setVisibility(INVISIBLE);
        loadingImg.setVisibility(INVISIBLE);
    }

    private void showLoading() {
        loadingImg.setVisibility(VISIBLE);
        loadingText.setVisibility(VISIBLE);
    }

    public void setDocumentService(IDocumentService mIDocumentService) {
        this.documentService = mIDocumentService;
    }

    public ScaleChangeListener scaleListener;
    public PoolContainer.FlingListener flingListener;

    /**
     * Needs init to have run, since docContainer is only assigned there.
     */
    public void registerScaleListener(ScaleChangeListener scaleChangeListener) {
        this.scaleListener = scaleChangeListener;
        docContainer.setScaleListener(scaleListener);
    }

    /**
     * Created lazily and reused until detach clears it. A left fling turns to the next page and a
     * right fling to the previous one, and both pass fromFling so the boundary toasts can appear.
     */
    public PoolContainer.FlingListener provideFlingListener() {
        if (flingListener == null) {
            flingListener = new PoolContainer.FlingListener() {
                @Override
                public void onFlingLeft() {
                    turnNextPage(true);
                }

                @Override
                public void onFlingRight() {
                    turnPrePage(true);
                }
            };
        }
        return flingListener;
    }
}
