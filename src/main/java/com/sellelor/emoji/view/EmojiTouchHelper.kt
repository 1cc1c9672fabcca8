/*
 * Turns touches on a RecyclerView of emoji items into tap, long-press and cancel callbacks, with
 * drag-to-preview after a long press. attach installs an item touch listener that feeds every
 * event to a gesture detector; a tap reports onItemClick, and a long press marks the item under
 * the finger as selected and reports onItemLongClick. While an item is selected, moving the finger
 * reports a long click for each new item it crosses, and lifting or cancelling clears the
 * selection and reports onCancel.
 */
package com.sellelor.emoji.view

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.core.view.GestureDetectorCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * With no callback, touches are still tracked but nothing is reported.
 */
class EmojiTouchHelper(private val callback: CallBack? = null) {
    private var mRecyclerView: RecyclerView? = null
    private var mGestureDetector: GestureDetectorCompat? = null
    private var mEmojiItemTouchGestureListener: EmojiItemTouchGestureListener? = null
    /**
     * Item held by the current long press; while it is non-null, finger moves can change the
     * selection.
     */
    private var mSelected: View? = null

    companion object {
        private const val TAG = "EmojiTouchHelper"
    }

    interface CallBack {
        fun onCancel()
        fun onItemClick(itemView: View, adapterPosition: Int)
        fun onItemLongClick(itemView: View, adapterPosition: Int)
    }

    /**
     * No gestures are recognised until this runs; the detector is created here from the
     * RecyclerView's context.
     */
    fun attach(recyclerView: RecyclerView){
        mRecyclerView = recyclerView
        setupCallBacks()
    }

    private fun setupCallBacks() {
        mRecyclerView?.addOnItemTouchListener(mOnItemTouchListener)
        startGestureDetection()
    }

    private fun startGestureDetection() {
        mRecyclerView?.let {
            mEmojiItemTouchGestureListener = EmojiItemTouchGestureListener()
            mGestureDetector =
                GestureDetectorCompat(it.context, mEmojiItemTouchGestureListener!!)
        }
    }

    /**
     * Null clears the selection and always reports onCancel; a view reports a long click only when
     * it differs from the current selection, so moving within one item reports it once.
     */
    private fun setSelect(itemView: View?) {
        if (itemView == null) {
            mSelected = null
            callback?.onCancel()
        } else {
            if (mSelected != itemView) {
                mSelected = itemView
                dispatchItemLongClick(itemView)
            }
        }
    }

    private val mOnItemTouchListener: RecyclerView.OnItemTouchListener =
        object : RecyclerView.OnItemTouchListener {
            // onDown returns true, so the detector claims the gesture at ACTION_DOWN and
            // RecyclerView then routes the rest of the gesture to onTouchEvent below.
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                return mGestureDetector?.onTouchEvent(e) ?: false
            }

            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
                mGestureDetector?.onTouchEvent(e)
                // Applies only after a long press has selected an item; moves over gaps between
                // items keep the previous selection.
                if (e.action == MotionEvent.ACTION_MOVE && mSelected != null) {
                    val childView = findChildView(e)
                    childView?.let {
                        setSelect(childView)
                    }
                } else if (e.action == MotionEvent.ACTION_UP || e.action == MotionEvent.ACTION_CANCEL) {
                    // RecyclerView forwards this to its item touch listeners, so
                    // onRequestDisallowInterceptTouchEvent below clears the selection and reports
                    // onCancel on every release or cancel.
                    mRecyclerView?.requestDisallowInterceptTouchEvent(false)
                }
            }

            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
                if(!disallowIntercept){
                    setSelect(null)
                }
            }
        }

    private fun findChildView(event: MotionEvent): View? {
        val x = event.x
        val y = event.y
        return mRecyclerView?.findChildViewUnder(x, y)
    }

    /**
     * Null or detached views give NO_POSITION, and the dispatch methods then report nothing.
     */
    private fun getChildViewPosition(childView: View?): Int {
        if (childView != null) {
            return mRecyclerView?.getChildAdapterPosition(childView) ?: RecyclerView.NO_POSITION
        }
        return RecyclerView.NO_POSITION
    }


    private fun dispatchItemClick(itemView: View?) {
        itemView?.let {
            val childViewPosition = getChildViewPosition(it)
            if (childViewPosition != RecyclerView.NO_POSITION) {
                callback?.onItemClick(it, childViewPosition)
            }
        }
    }

    private fun dispatchItemLongClick(itemView: View) {
        val childViewPosition = getChildViewPosition(itemView)
        if (childViewPosition != RecyclerView.NO_POSITION) {
            callback?.onItemLongClick(itemView, childViewPosition)
        }
    }

    inner class EmojiItemTouchGestureListener : GestureDetector.OnGestureListener {
        override fun onDown(e: MotionEvent): Boolean {
            return true
        }

        override fun onShowPress(e: MotionEvent) {}

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            val childView = findChildView(e)
            dispatchItemClick(childView)
            return true
        }

        override fun onScroll(
            e1: MotionEvent?,
            e2: MotionEvent?,
            distanceX: Float,
            distanceY: Float
        ): Boolean {
            return false
        }

        /**
         * Hidden items are ignored; disallowing intercept keeps parents such as a pager from
         * taking over the finger while the user drags across emojis.
         */
        override fun onLongPress(e: MotionEvent) {
            val childView = findChildView(e)
            childView?.let {
                if(childView.isShown){
                    setSelect(childView)
                    mRecyclerView?.requestDisallowInterceptTouchEvent(true)
                }
            }
        }

        override fun onFling(
            e1: MotionEvent?,
            e2: MotionEvent?,
            velocityX: Float,
            velocityY: Float
        ): Boolean {
            return false
        }
    }
}
