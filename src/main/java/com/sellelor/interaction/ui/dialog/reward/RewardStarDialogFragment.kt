/*
 * Shows a full-screen reward-star dialog for one user, waits three seconds, then moves the star
 * view onto that user's prize layout while shrinking it to the prize text's height, and dismisses
 * itself when that motion ends. On creation it clears and then observes the shared view model's
 * gift-count data, filling a map from user id to two gift counts. Creating the view sends the
 * request for those counts. Every dismissal passes the collected map to
 * RealInteraction.updateStarPrize.
 */
package com.sellelor.interaction.ui.dialog.reward

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.DialogInterface
import android.graphics.Matrix
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.airbnb.lottie.LottieAnimationView
import com.sellelor.interaction.R
import com.sellelor.interaction.RealInteraction
import com.sellelor.interaction.data.GiftCountReq
import com.sellelor.interaction.ui.dialog.redpacket.TransparentDialogFragment
import com.sellelor.interaction.util.dp2px
import com.sellelor.interaction.vm.InteractionViewModel
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.max

class RewardStarDialogFragment : TransparentDialogFragment() {
    private lateinit var interactionViewModel: InteractionViewModel
    private var userId: Long = 0
    /**
     * Keyed by tempUserId, holding giftMap `1` then `2`; a later entry for the same id replaces
     * the earlier one.
     */
    private val starMap: HashMap<Long, Pair<Int, Int>> by lazy { HashMap<Long, Pair<Int, Int>>() }
    /**
     * Pivot for scaling, taken as half of a 225dp square star.
     */
    private val halfWidth by lazy {
        val starSize = requireContext().dp2px(225)
        starSize / 2f
    }

    /**
     * Offset from the star's centre to the prize text's centre in screen pixels, set in
     * startMotion before the animator starts.
     */
    private var deltaX: Float = 0f
    private var deltaY: Float = 0f

    /**
     * With originScale 2 and targetScale 0.5, at progress 0.5 the frame scale is 2 - 1.5 * 0.5 =
     * 1.25.
     */
    private var targetScale = 1f
    private var originScale = 1f
    /**
     * Scale already held by the image matrix, so each frame applies only the ratio currentScale /
     * oldScale rather than compounding.
     */
    private var oldScale = 1f
    /**
     * Reused on every frame to read matrix values without allocating.
     */
    private val tmpArray = FloatArray(9)

    private var motionScope = MainScope()

    // Moves the star onto the prize view while scaling it, then dismisses the dialog
    private val animator: ValueAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
        duration = 500
        interpolator = AccelerateInterpolator()
        addUpdateListener {
            val nowAnim = it.animatedValue as Float
            if (nowAnim in 0f..1f) {
                requireView().findViewById<LottieAnimationView>(R.id.prize_star_view).translationX = deltaX * nowAnim
                requireView().findViewById<LottieAnimationView>(R.id.prize_star_view).translationY = deltaY * nowAnim

                val currentScale = originScale - (originScale - targetScale) * nowAnim
                val matrix = Matrix(requireView().findViewById<LottieAnimationView>(R.id.prize_star_view).imageMatrix)
                matrix.postScale(currentScale / oldScale, currentScale / oldScale, halfWidth, halfWidth)
                matrix.getValues(tmpArray)
                // Reading the scale back from the matrix keeps the next frame's ratio relative to
                // what was actually applied.
                oldScale = tmpArray[Matrix.MSCALE_Y]

                requireView().findViewById<LottieAnimationView>(R.id.prize_star_view).imageMatrix = matrix
            }
        }
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {}
            override fun onAnimationEnd(animation: Animator?) {
                // This dismiss also pushes the star map through updateStarPrize.
                dismiss()
            }

            override fun onAnimationCancel(animation: Animator?) {}
            override fun onAnimationStart(animation: Animator?) {}
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        interactionViewModel = ViewModelProvider(requireActivity()).get(InteractionViewModel::class.java)
        if (arguments != null) {
            // Falls back to 0 when the argument is absent.
            userId = requireArguments().getLong(USER_ID, 0)
        }
        instance = this
        subscribeUI()
        setStyle(STYLE_NORMAL, R.style.Dialog_FullScreen)
    }

    private fun subscribeUI() {
        // Clearing first drops counts left from an earlier request; null or empty results leave
        // the map unchanged.
        interactionViewModel.giftCountLiveData.value = null
        interactionViewModel.giftCountLiveData.observe(this, { data ->
            if (!data.isNullOrEmpty()) {
                for (item in data) {
                    starMap[item.user.tempUserId.toLong()] =
                            Pair(item.giftMap.`1`, item.giftMap.`2`)
                }
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The gift-count request goes out each time the view is created; results arrive through
        // the observer in subscribeUI.
        getGiftCount()
        return inflater.inflate(R.layout.gnet_dialog_reward_star, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        motionScope = MainScope()
        motionScope.launch {
            delay(3000)
            startMotion()
        }
    }

    override fun onDestroyView() {
        motionScope.cancel()
        super.onDestroyView()
    }

    private fun startMotion() {
        // Without a prize layout the dialog closes at once, and the star map is still pushed.
        val prize = RealInteraction.getPrizeLayout(userId) ?: let {
            dismiss()
            return
        }
        val (rewardImg, rewardText) = prize

        requireView().findViewById<LottieAnimationView>(R.id.prize_star_view).cancelAnimation()
        // MATRIX scale type is needed for the imageMatrix changes in the animator to take effect.
        requireView().findViewById<LottieAnimationView>(R.id.prize_star_view).scaleType = ImageView.ScaleType.MATRIX
        requireView().findViewById<TextView>(R.id.prize_star_text).visibility = View.GONE

        rewardImg.visibility = View.VISIBLE
        rewardText.visibility = View.VISIBLE
        motionScope.launch {
            // The short wait gives the newly shown reward views time to lay out before their
            // screen rectangles are read.
            delay(20)

            val rewardImgRect = Rect()
            val prizeViewRect = Rect()
            // The target rectangle is taken from rewardText.
            rewardText.getGlobalVisibleRect(rewardImgRect)
            requireView().findViewById<LottieAnimationView>(R.id.prize_star_view).getGlobalVisibleRect(prizeViewRect)

            // A text centre at (100, 50) and a star centre at (540, 960) give deltaX -440 and
            // deltaY -910.
            deltaX = ((rewardImgRect.left + rewardImgRect.right) / 2f) - ((prizeViewRect.left + prizeViewRect.right) / 2f)
            deltaY = ((rewardImgRect.top + rewardImgRect.bottom) / 2f) - ((prizeViewRect.top + prizeViewRect.bottom) / 2f)

            val originHeight = requireView().findViewById<LottieAnimationView>(R.id.prize_star_view).height
            val targetHeight = rewardText.height
            val matrix = requireView().findViewById<LottieAnimationView>(R.id.prize_star_view).imageMatrix
            val matrixValues = FloatArray(9)
            matrix.getValues(matrixValues)
            // Uses the larger of the two axis scales as the starting scale.
            oldScale = max(matrixValues[Matrix.MSCALE_X], matrixValues[Matrix.MSCALE_Y])
            originScale = oldScale
            // The height ratio times the current scale: a star 600 high at scale 1.5 and text 60
            // high give 0.1 * 1.5 = 0.15.
            targetScale = targetHeight.toFloat() / originHeight
            targetScale *= oldScale
            animator.start()
        }
    }

    private fun getGiftCount() {
        // Asks for counts for every user in the conference; both ids come from getConfInfo, which
        // must not be null here.
        val giftCountReq = GiftCountReq(
            RealInteraction.allUserId,
            RealInteraction.confInfo!!.tempConfId.toLong(),
            RealInteraction.confInfo!!.conferenceId.toLong()
        )
        interactionViewModel.getGiftCount(giftCountReq)
    }

    override fun dismiss() {
        super.dismissAllowingStateLoss()
        updateStarPrize()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        updateStarPrize()
    }

    private fun updateStarPrize() {
        RealInteraction.updateStarPrize(starMap)
    }

    companion object {
        const val USER_ID = "USER_ID"
        var instance: RewardStarDialogFragment? = null
        /**
         * Stores the new fragment in instance and passes userId through its arguments.
         */
        fun newInstance(userId: Long): RewardStarDialogFragment {
            instance = RewardStarDialogFragment()
            val args = Bundle().apply {
                putLong(USER_ID, userId)
            }
            instance!!.arguments = args
            return instance!!
        }
    }
}
