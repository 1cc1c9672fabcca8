/*
 * Draws a translucent layer of scrolling chat messages on a SurfaceView that sits above other
 * surfaces such as video. The constructor reads styled attributes into a Controller.Builder that
 * the view keeps. Each surfaceCreated destroys any earlier Controller and builds and starts a new
 * one bound to this holder. surfaceChanged passes new sizes to it and surfaceDestroyed destroys
 * it. Messages from the list and single-message methods are each inflated into a row view and
 * handed to the current Controller. Pause, resume and detach are forwarded to that Controller.
 */
package com.cydelix.barrage.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.sellelor.common.utils.DensityUtils;
import com.sellelor.common.utils.LogUtil;
import com.cydelix.barrage.callback.DM;
import com.cydelix.barrage.model.LiveBarrageModel;
import com.cydelix.barrage.util.LiveBarrageDirection;
import com.cydelix.barrage.util.LiveBarrageUtil;
import com.cydelix.barrage.view.control.Controller;
import com.cydelix.barrage.view.control.SurfaceProxy;
import com.cydelix.tangmeeting.R;

import java.util.List;

public class LiveBarrageSurfaceView
        extends SurfaceView
        implements SurfaceHolder.Callback, DM, ILiveVideoFloorMessageView {

    private SurfaceHolder mSurfaceHolder;
    /**
     * Kept for the view's lifetime and reused on every surfaceCreated, so each new Controller gets
     * the same attribute settings plus a fresh SurfaceProxy.
     */
    private Controller.Builder builder;
    /**
     * Null until the first surfaceCreated, and replaced each time the surface is recreated.
     */
    private Controller mController;

    /**
     * Last size passed to the Controller; surfaceDestroyed zeroes it so that the next
     * surfaceChanged always forwards the size, even if it is the same as before.
     */
    private int mWidth;
    private int mHeight;

    public LiveBarrageSurfaceView(Context context) {
        this(context, null);
    }

    public LiveBarrageSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveBarrageSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHolder();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DMSurfaceView, defStyleAttr, 0);
        // When the attribute is absent the direction defaults to RIGHT_LEFT.
        LiveBarrageDirection direction = LiveBarrageDirection.getType(typedArray.getInt(R.styleable.DMSurfaceView_dm_direction, LiveBarrageDirection.RIGHT_LEFT.value));
        // Defaults when attributes are unset: span 2dp and both spaces 10dp, converted to pixels
        // by DensityUtils.dp2px; sleep and spanTime 0.
        int span = typedArray.getDimensionPixelOffset(R.styleable.DMSurfaceView_dm_span, DensityUtils.dp2px(context, 2.0F));
        int sleep = typedArray.getInteger(R.styleable.DMSurfaceView_dm_sleep, 0);
        int spanTime = typedArray.getInteger(R.styleable.DMSurfaceView_dm_span_time, 0);
        int vSpace = typedArray.getDimensionPixelOffset(R.styleable.DMSurfaceView_dm_v_space, DensityUtils.dp2px(context, 10.0F));
        int hSpace = typedArray.getDimensionPixelOffset(R.styleable.DMSurfaceView_dm_h_space, DensityUtils.dp2px(context, 10.0F));
        builder = new Controller.Builder().setLiveBarrageDirection(direction).setSpan(span).setSleep(sleep).setSpanTime(spanTime)
                .sethSpace(hSpace).setvSpace(vSpace);
        // Recycled only after every attribute has been read, because a recycled TypedArray must
        // not be read again.
        typedArray.recycle();
    }

    private void initHolder() {
        mSurfaceHolder = getHolder();
        mSurfaceHolder.addCallback(this);
        setTranslucent();
    }

    private void setTranslucent() {
        // Together with the translucent pixel format, transparent areas of the surface let the
        // content beneath show through.
        setZOrderOnTop(true);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
    }

    @Override
    protected void onAttachedToWindow() {
        /**注解:
         * 设置surfaceView的层级，使弹幕surface显示在其他surface（如视频）之上。
         * 这个标志位需要在attach到window之前设置。
         */
        setZOrderMediaOverlay(true);
        super.onAttachedToWindow();
    }

    /* 运行surface的SurfaceView正被创建。*/
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        LogUtil.d("LiveBarrageSurfaceView", "surfaceCreated");
        // 先释放旧的Controller，再创建新的并启动
        if (null != mController) {
            // The old Controller is stopped before a new one is bound to the same holder, so two
            // controllers never drive one surface.
            mController.destroy();
        }
        // setSurfaceProxy changes the shared builder, so every build uses the latest holder proxy.
        mController = builder
                .setSurfaceProxy(new SurfaceProxy(mSurfaceHolder))
                .build();
        mController.start();
    }

    /**
     * 注解:
     * @param holder 关联到Surface对象的SurfaceHolder
     * @param format surface格式
     * @param width
     * @param height 当前surface的宽高
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        LogUtil.d("LiveBarrageSurfaceView", "surfaceChanged");
        // Unchanged sizes are skipped; this depends on surfaceDestroyed zeroing the fields.
        if (mWidth == width && mHeight == height) {// 宽高没有变化，返回
            return;
        }
        mWidth = width;
        mHeight = height;
        // surfaceChanged always follows surfaceCreated, so mController has already been built
        // here.
        mController.setSize(width, height);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        LogUtil.d("LiveBarrageSurfaceView", "onWindowFocusChanged");
    }

    public void resume() {
        if (null != mController) {
            mController.resume();
        }
    }

    public void pause() {
        if (null != mController) {
            mController.pause();
        }
    }

    /**
     * surface在此时已经被摧毁
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        LogUtil.d("LiveBarrageSurfaceView", "surfaceDestroyed");
        if (null != mController) {
            mController.destroy();
            // reset the size to zero
            mWidth = 0;
            mHeight = 0;
        }
    }

    /*该view不再附着在window上。*/
    @Override
    protected void onDetachedFromWindow() {
        LogUtil.d("LiveBarrageSurfaceView", "onDetachedFromWindow");
        super.onDetachedFromWindow();
        // Detaching only pauses; destroying the Controller is left to surfaceDestroyed.
        if (null != mController) {
            mController.pause();
        }
    }

    @Override
    public Controller getController() {
        return mController;
    }

    @Override
    public void initMessages(List<LiveBarrageModel> messageList) {
        // Unlike addMessages this loop is not synchronized, but each item still goes through the
        // synchronized addBarrageItem.
        for (LiveBarrageModel barrageModel : messageList) {
            addBarrageItem(barrageModel);
        }
    }

    @Override
    public void initMessage(LiveBarrageModel message) {
        addBarrageItem(message);
    }

    @Override
    public synchronized void addMessages(List<LiveBarrageModel> messageList) {
        for (LiveBarrageModel barrageModel : messageList) {
            addBarrageItem(barrageModel);
        }
    }

    @Override
    public synchronized void addMessage(LiveBarrageModel message) {
        addBarrageItem(message);
    }

    private synchronized void addBarrageItem(LiveBarrageModel barrageModel) {
        // Messages that arrive before the first surface exists are dropped, not queued.
        if (getController() == null) {
            return;
        }
        // Inflated with a null root, so layout parameters on the XML root are not applied to the
        // row.
        View chatView = LayoutInflater.from(getContext()).inflate(R.layout.gnet_live_barrage_item, null);
        ViewHolder holder = new ViewHolder(chatView);
        holder.userName.setText(barrageModel.userName + ":");
        holder.content.setText(barrageModel.content);
        holder.content.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // The color comes from the user name alone, so one name always gets the same color.
        int color = LiveBarrageUtil.INSTANCE.getNameAvatarColor(barrageModel.userName);
        holder.userName.setTextColor(color);
        holder.userName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        getController().add(chatView);
    }

    private static class ViewHolder {

        TextView userName;
        TextView content;

        ViewHolder(View view) {
            userName = view.findViewById(R.id.gnet_barrage_chat_name);
            content = view.findViewById(R.id.gnet_barrage_chat_content);
        }

    }
}
