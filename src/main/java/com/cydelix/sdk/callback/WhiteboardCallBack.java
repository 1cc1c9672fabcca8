package com.cydelix.sdk.callback;

import com.tang.meetingsdk.IAddGraphicsData;
import com.tang.meetingsdk.IComment;
import com.tang.meetingsdk.IRemoveGraphicsData;

/** Whiteboard events that WhiteboardManager fans out. */
public interface WhiteboardCallBack {
    default void OnWhiteboardStreamAdded(long streamId) {}
    default void OnWhiteboardStreamRemoved(long streamId) {}
    default void OnWhiteboardInstanceAdded(long streamId, long pageCount, long pageWidth, long pageHeight, IComment comment) {}
    default void OnWhiteboardInstanceRemoved(long streamId) {}
    default void OnCanUndoChanged(long streamId, boolean canUndo) {}
    default void OnCanRedoChanged(long streamId, boolean canRedo) {}
    default void OnAddFigure(long streamId, IAddGraphicsData data) {}
    default void OnClear(long streamId, long pageIndex) {}
    default void OnDelFigure(long streamId, IRemoveGraphicsData data) {}
    default void OnDeleteLaserPointer(long streamId, long userId) {}
    default void OnUpdateLaserPointer(long streamId, long userId, int x, int y) {}
    default void OnPageAdd(long status, long operatorId, long streamId, int pageIndex, int pageWidth, int pageHeight) {}
    default void OnPageRemove(long status, long operatorId, long streamId, int pageIndex) {}
    default void OnTurnToPage(long status, long operatorId, long streamId, int pageIndex) {}
    default void OnResize(long streamId, int pageId, int width, int height) {}
}
