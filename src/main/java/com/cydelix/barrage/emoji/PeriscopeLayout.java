/*
 * Layout that floats emoji images up from the bottom and removes each one when its animation ends.
 * Every addHeart call adds a child view, builds a random Bezier-curve animation for it and
 * attaches a listener that removes the view at the end. Emojis sent by the current user become an
 * EmojiView carrying the user's name and an avatar bitmap downloaded on a background thread at
 * construction; all other emojis are plain ImageViews anchored bottom-centre. The size cached in
 * onMeasure sets the start point and the random control points of the curves.
 */
package com.cydelix.barrage.emoji;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sellelor.common.utils.DensityUtils;
import com.sellelor.common.utils.LogUtil;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;
import com.cydelix.service.ConfigService;
import com.cydelix.service.bean.GNetUser;

import java.util.Random;

import okhttp3.Request;
import okhttp3.Response;

public class PeriscopeLayout extends RelativeLayout {
    /**
     * The emoji sprites come from emojiType; the size used for every plain emoji view is taken
     * from the emoji with key "1".
     */
    private Drawable[] drawables;
    private EmojiType emojiType;
    private Interpolator linearInterpolator = new LinearInterpolator();
    private Interpolator accelerateInterpolator = new AccelerateInterpolator();
    private Interpolator decelerateInterpolator = new DecelerateInterpolator();
    private Interpolator accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();
    /**
     * Pool of four interpolators; getAnimator picks one at random for each animation so that
     * emojis differ in pacing.
     */
    private Interpolator[] interpolators;
    private int dHeight;
    private int dWidth;
    private Random random = new Random();
    private RelativeLayout.LayoutParams lp;
    private int mWidth;// 容器宽度
    private int mHeight;// 容器高度
    /**
     * Written by the download thread and read on the UI thread by addHeart, hence volatile; it
     * stays null until the download succeeds, and any failure sets it back to null.
     */
    private volatile Bitmap avatar;//当前用户的头像

    public PeriscopeLayout(Context context) {
        super(context);
        init();
    }

    public PeriscopeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PeriscopeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public PeriscopeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    //获取表情的bitmap
    private void init() {
        // Runs from every constructor, so the emoji set, the layout params and the avatar download
        // are ready before the first addHeart.
        emojiType = new EmojiType();
        emojiType.init(getContext());
        Drawable d = emojiType.getEmojiByKey("1");// 获取图片的宽高
        // Emoji views are drawn at 27/35 of the intrinsic size; a 70 px drawable gives a 54 px
        // view.
        dHeight = d.getIntrinsicHeight()*27/35;
        dWidth = d.getIntrinsicWidth()*27/35;
        // One shared LayoutParams anchors every plain emoji at the bottom centre, which sets where
        // it stands during its entrance animation.
        lp = new RelativeLayout.LayoutParams(dWidth, dHeight);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);// 底部居中
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        interpolators = new Interpolator[]{linearInterpolator, accelerateInterpolator, decelerateInterpolator,
                accelerateDecelerateInterpolator};
        initAvatarBitmap();
    }

    private void initAvatarBitmap() {
        Runnable avatarTask = new Runnable() {
            @Override
            public void run() {
                // Runs off the UI thread because execute() performs the HTTP request
                // synchronously.
                GNetUser self = ConfigService.INSTANCE.getSelf();
                if (self == null) {
                    LogUtil.i("emoji", "current user is unknown");
                    return;
                }
                String avatarUrl = self.getImagePath();
                if (avatarUrl == null || avatarUrl.length() == 0) {
                    LogUtil.i("emoji", "avatar url is invalid");
                    return;
                }
                Response response = null;
                try {
                    Request request = new Request.Builder().get().url(avatarUrl).build();
                    response = NBSOkHttp3Instrumentation.init().newCall(request).execute();
                    if (!response.isSuccessful()) {
                        avatar = null;
                        LogUtil.i("emoji", "failed to download avatar");
                        return;
                    }
                    // Decodes the response body straight into a bitmap; only success reaches this
                    // line, so avatar is non-null only after a successful download.
                    Bitmap src = NBSBitmapFactoryInstrumentation.decodeStream(response.body().byteStream());
                    avatar = src;
                } catch (Exception e) {
                    avatar = null;
                    LogUtil.i("emoji", "exception occurred, failed to download avatar");
                } finally {
                    if (response != null) {
                        response.close();
                    }
                }
            }
        };
        Thread avatarThread = new Thread(avatarTask);
        avatarThread.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 获得容器的宽高
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
    }
    /**
     * Synchronized so that concurrent callers add and animate their views one at a time.
     */
    public synchronized void addHeart(String key, boolean isSelf) {
        if (isSelf) {
            // A user's own emoji is skipped when there is no bitmap for its key or the current
            // user is unknown.
            Bitmap bitmap = emojiType.getEmojiBitmapByKey(key);
            if (bitmap == null) {
                return;
            }
            GNetUser self = ConfigService.INSTANCE.getSelf();
            if (self == null) {
                return;
            }
            String name = self.getUserName();
            // Takes whatever avatar is present at this moment, which is null if the download has
            // not finished or has failed.
            EmojiView iv = new EmojiView(getContext(), bitmap, name, this.avatar);
            addView(iv);// 控件默认放在左上角,所有需要设置他的位置
            Animator set = getSelfAnimator(iv);
            // The end listener removes the view from the layout, so children do not pile up after
            // their animation ends.
            set.addListener(new AnimEndListener(iv));
            set.start();
        } else {
            Drawable drawable = emojiType.getEmojiByKey(key);
            ImageView iv = new ImageView(getContext());
            iv.setImageDrawable(drawable);
            iv.setLayoutParams(lp);
            addView(iv);// 控件默认放在左上角,所有需要设置他的位置

            Animator set = getAnimator(iv);
            set.addListener(new AnimEndListener(iv));// 为属性动画添加动画监听者
            set.start();
        }
    }

    //生成自己上飘的动画
    private Animator getSelfAnimator(View target) {
        AnimatorSet animatorSet = new AnimatorSet();

        // Both bounds subtract 54 dp and are clamped, w to at least 1 because Random.nextInt needs
        // a positive bound, and h to at least 2 so that h / 2 stays positive below.
        final int w = Math.max(1, getWidth() - DensityUtils.dp2px(getContext(), 54.0f));
        final int h = Math.max(2, getHeight() - DensityUtils.dp2px(getContext(), 54.0f));
        PointF firstEvaluator = new PointF(random.nextInt(w), h);
        // The pause point sits between mid-height and h; with a height of 600 px and 54 dp = 162
        // px, h is 438 and y falls in 300..438.
        PointF middleEvaluator = new PointF(random.nextInt(w), Math.min(h, getHeight() / 2 + random.nextInt(h / 2)));
        // Control point for the rise: the larger of the two x values, at the pause point's height.
        PointF min = new PointF();
        if (middleEvaluator.x > firstEvaluator.x) {
            min.x = middleEvaluator.x;
        } else {
            min.x = firstEvaluator.x;
        }
        min.y = middleEvaluator.y;
        // The rise moves the view from a random x on row h to the pause point in 500 ms, changing
        // position only, with no alpha or scale.
        ValueAnimator riseAnimator = ValueAnimator.ofObject(new SecondOrderBezierEvaluator(min), firstEvaluator, middleEvaluator);
        riseAnimator.addUpdateListener(new BezierListenr(target, false, false));
        riseAnimator.setTarget(target);
        riseAnimator.setDuration(500L);

        // An int animation from 1 to 1 with no listener changes nothing; it only holds the view in
        // place for 2500 ms between rise and fall.
        ValueAnimator holdAnimator = ValueAnimator.ofInt(1, 1);
        holdAnimator.setDuration(2500L);


        PointF endEvaluator = new PointF(random.nextInt(w), 0);
        // The fall's control points sit at one and two thirds of the pause height, each at a
        // random x.
        float min1 = middleEvaluator.y / 3;
        PointF tmpPointF1 = new PointF(random.nextInt(w), min1);
        PointF tmpPointF2 = new PointF(random.nextInt(w), min1 * 2);
        // The arguments go in as (tmpPointF2, tmpPointF1), so the point at two thirds of the
        // height is the first control point; the fall ends at y = 0 and fades to transparent over
        // 2000 ms.
        ValueAnimator fallAnimator = ValueAnimator.ofObject(new ThirdOrderBezierEvaluator(tmpPointF2, tmpPointF1),
                middleEvaluator, endEvaluator);
        fallAnimator.setDuration(2000L);
        fallAnimator.addUpdateListener(new BezierListenr(target, true, false));

        riseAnimator.setTarget(target);
        animatorSet.playSequentially(riseAnimator, holdAnimator, fallAnimator);
        animatorSet.setTarget(target);
        return animatorSet;
    }

    // 组合动画集合
    private Animator getAnimator(View target) {
        // Each plain emoji first grows and fades in where its layout params place it, then flies
        // along a cubic curve.
        AnimatorSet enterAnimatorSet = getEnterAnimtor(target);// 创建一个出场动画集合
        ValueAnimator bezierValueAnimator = getBezierValueAnimator(target);// 创建贝塞尔曲线动画
        AnimatorSet finalAnimatorSet = new AnimatorSet();
        finalAnimatorSet.playSequentially(enterAnimatorSet);// 首先执行venterAnimatorSet动画

        finalAnimatorSet.playSequentially(enterAnimatorSet, bezierValueAnimator);// 接着执行贝塞尔曲线动画
        // A random interpolator is set on the combined set, so the pacing differs from one emoji
        // to the next.
        finalAnimatorSet.setInterpolator(interpolators[random.nextInt(4)]);
        finalAnimatorSet.setTarget(target);
        return finalAnimatorSet;
    }

    // 创建出场动画集合
    private AnimatorSet getEnterAnimtor(final View target) {
        // Alpha and both scales go from 0.2 to 1 together over 500 ms, so the emoji grows into
        // view.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(target, View.ALPHA, 0.2f, 1f);// 把透明度从无到有
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(target, View.SCALE_X, 0.2f, 1f);// 从小到大的放大效果
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(target, View.SCALE_Y, 0.2f, 1f);
        AnimatorSet enterAnimatorSet = new AnimatorSet();
        enterAnimatorSet.setDuration(500);// 设置动画集合的执行时长
        enterAnimatorSet.setInterpolator(new LinearInterpolator());// 无差值效果(匀速)
        enterAnimatorSet.playTogether(alpha, scaleX, scaleY);// 三个动画效果同时执行
        enterAnimatorSet.setTarget(target);
        return enterAnimatorSet;
    }

    // 贝赛尔曲线动画
    private ValueAnimator getBezierValueAnimator(View target) {
        // 三阶贝塞尔曲线的计算器(根据属性和比例计算出结果的)
        ThirdOrderBezierEvaluator bezierEvaluator = new ThirdOrderBezierEvaluator(getPointF(2), getPointF(1));

        /*
         * valueAnimator的作用 ： 1.在一段时间内不停的执行(分帧动画)
         * 2.能够不停的执行估值器(TypeEvaluator)evaluate,计算出结果 3.因为需要执行n次计算，所以需要开始值和结果值
         */
        ValueAnimator valueAnimator = ValueAnimator.ofObject(
                // 属性一，属性类型
                bezierEvaluator,
                // 属性二,开始值
                new PointF((mWidth - dWidth) / 2, mHeight - dHeight),
                // 属性三,结果值
                new PointF(random.nextInt(getWidth() + 1), 0f));
        // 监听每一次计算结果，对view进行设置
        valueAnimator.addUpdateListener(new BezierListenr(target, true, true));

        valueAnimator.setTarget(target);
        valueAnimator.setDuration(3000);// 动画的执行时间
        return valueAnimator;
    }

    // 随机生成-个属性，类型为PointF,以此来模拟bezier曲线的中间两个点
    private PointF getPointF(int scale) {
        PointF pointF = new PointF();
        // The clamp keeps the bound at least 1 for containers 100 px or smaller, where nextInt
        // would otherwise throw; x falls in 0..mWidth-101.
        pointF.x = random.nextInt(Math.max(mWidth - 100, 1));// 减去100是为了控制x轴活动范围
        // y is divided by scale; with mHeight 600 and scale 2 it falls in 0..249, so a larger
        // scale pulls the point towards the top.
        pointF.y = random.nextInt(Math.max(mHeight - 100, 1)) / scale;
        return pointF;
    }

    // 设置属性值
    private class BezierListenr implements ValueAnimator.AnimatorUpdateListener {

        /**
         * Moves the view to each point the evaluator produces, and fades and shrinks it as the
         * flags ask.
         */
        private View target;
        private boolean isSetAlpha = true;
        private boolean isSetScale = false;

        public BezierListenr(View target, boolean isSetAlpha, boolean isSetScale) {

            this.target = target;
            this.isSetAlpha = isSetAlpha;
            this.isSetScale = isSetScale;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            PointF pointF = (PointF) animation.getAnimatedValue();// 获取动画计算出来的结果
            target.setX(pointF.x);// 把x属性设置给view
            target.setY(pointF.y);// 把y属性值设置给view
            if (isSetAlpha) {
                // The animated fraction has the interpolator already applied, so the fade follows
                // the same easing as the motion; at fraction 0.25 alpha is 0.75.
                float hidef = 1 - animation.getAnimatedFraction();
                target.setAlpha(hidef);// 设置动画的透明化
            }

            if (isSetScale) {
                float scale = 1 - animation.getAnimatedFraction();
                target.setScaleX(scale);
                target.setScaleY(scale);
            }
        }
    }

    /**
     * Removes the finished view; onAnimationEnd also runs when an animation is cancelled, so
     * cancelled views are removed as well.
     */
    private class AnimEndListener extends AnimatorListenerAdapter {
        private View target;

        public AnimEndListener(View target) {
            this.target = target;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            removeView(target);// 动画结束后,把控件删掉
        }
    }
}
