/*
 * Shows an SCardViewDelegate as a shadowed rounded card by storing an SRoundRectDrawableWithShadow
 * as its background and forwarding every colour, radius and elevation call to that drawable.
 * initialize builds the drawable and then sets the delegate's padding and minimum size from it.
 * Setters that change geometry call updatePadding again so the padding stays in step. initStatic
 * installs a helper that paints each corner as a quarter circle or a square, chosen by
 * cornerVisibility.
 */
package com.sellelor.common.baselib.widget.scard

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF

/**
 * 阴影卡片布局基础实现
 */
open class SCardViewBaseImpl : SCardViewImpl {

    /**
     * Reused by the drawing helper for every corner arc, so no RectF is allocated per draw; it is
     * a quarter-circle box centred on the translated canvas origin.
     */
    private val mCornerRect = RectF()

    override fun initStatic() {
        SRoundRectDrawableWithShadow.setSRoundRectHelper(object : SRoundRectDrawableWithShadow.RoundRectHelper {
            override fun drawRoundRect(canvas: Canvas, bounds: RectF, cornerRadius: Float,
                                       cornerVisibility: Int, paint: Paint) {
                // bh and bv are the horizontal and vertical distances between corner centres. Each
                // centre sits offset = radius + 0.5 in from the edge, so the gap is size -
                // 2*radius - 1; for 100x60 bounds with radius 10 that gives bh = 79 and bv = 39.
                val innerBounds = cornerRadius * 2
                val bh = bounds.width() - innerBounds - 1
                val bv = bounds.height() - innerBounds - 1
                // With less than one pixel of radius there is nothing to round, so only the
                // central band is filled.
                if (cornerRadius < 1) {
                    canvas.drawRect(bounds.left, bounds.top + cornerRadius, bounds.right, bounds.bottom - cornerRadius, paint)
                    return
                }
                val offset = cornerRadius + .5f
                val edgeShadowTop = -offset
                mCornerRect.set(edgeShadowTop, edgeShadowTop, offset, offset)

                // Each corner is drawn either square or rounded, depending on cornerVisibility
                val saved = canvas.save()
                // The canvas starts at the top-left corner centre and walks clockwise. Each
                // translate by bh or bv along the rotated x axis reaches the next corner centre,
                // and each 90 degree turn makes the same 180-270 degree arc or square cover that
                // corner. In the 100x60 example the second centre lands at left + 10.5 + 79 =
                // right - 10.5.
                canvas.translate(bounds.left + offset, bounds.top + offset)
                // Corners painted square per value: 1 top-left and bottom-left, 2 top-right and
                // bottom-right, 3 both top corners, 4 both bottom corners, 5 top-left and
                // bottom-right, 6 top-right and bottom-left. Any other value rounds all four.
                if (cornerVisibility == 1 || cornerVisibility == 3 || cornerVisibility == 5) {
                    canvas.drawRect(edgeShadowTop, edgeShadowTop, 0f, 0f, paint)
                } else {
                    canvas.drawArc(mCornerRect, 180f, 90f, true, paint)
                }
                canvas.translate(bh, 0f)
                canvas.rotate(90f)
                if (cornerVisibility == 2 || cornerVisibility == 3 || cornerVisibility == 6) {
                    canvas.drawRect(edgeShadowTop, edgeShadowTop, 0f, 0f, paint)
                } else {
                    canvas.drawArc(mCornerRect, 180f, 90f, true, paint)
                }
                canvas.translate(bv, 0f)
                canvas.rotate(90f)
                if (cornerVisibility == 2 || cornerVisibility == 4 || cornerVisibility == 5) {
                    canvas.drawRect(edgeShadowTop, edgeShadowTop, 0f, 0f, paint)
                } else {
                    canvas.drawArc(mCornerRect, 180f, 90f, true, paint)
                }
                canvas.translate(bh, 0f)
                canvas.rotate(90f)
                if (cornerVisibility == 1 || cornerVisibility == 4 || cornerVisibility == 6) {
                    canvas.drawRect(edgeShadowTop, edgeShadowTop, 0f, 0f, paint)
                } else {
                    canvas.drawArc(mCornerRect, 180f, 90f, true, paint)
                }
                // Restoring first puts the edge strips back in unrotated bounds coordinates.
                canvas.restoreToCount(saved)

                // The top and bottom strips reach one pixel past offset on each side, so they
                // overlap the corner pieces without a seam. The last rect fills the full-width
                // middle band.
                canvas.drawRect(bounds.left + offset - 1f, bounds.top, bounds.right - offset + 1f, bounds.top + offset, paint)
                canvas.drawRect(bounds.left + offset - 1f, bounds.bottom - offset, bounds.right - offset + 1f, bounds.bottom, paint)
                canvas.drawRect(bounds.left, bounds.top + cornerRadius, bounds.right, bounds.bottom - cornerRadius, paint)
            }
        })
    }

    override fun initialize(
            cardView: SCardViewDelegate,
            context: Context,
            backgroundColor: ColorStateList,
            radius: Float,
            elevation: Float,
            maxElevation: Float,
            direction: Int,
            cornerVisibility: Int,
            startColor: Int,
            endColor: Int
    ) {
        val background = createBackground(cardView, context, backgroundColor, radius, elevation, maxElevation, direction, cornerVisibility, startColor, endColor)
        // The flag is set before the drawable is attached. updatePadding must come after the
        // assignment because getShadowBackground reads cardView.cardBackground.
        background.addPaddingForCorners = cardView.preventCornerOverlap
        cardView.cardBackground = background
        updatePadding(cardView)
    }

    private fun createBackground(cardViewDelegate: SCardViewDelegate, context: Context,
                                 backgroundColor: ColorStateList, radius: Float, elevation: Float, maxElevation: Float, direction: Int,
                                 cornerVisibility: Int, startColor: Int, endColor: Int): SRoundRectDrawableWithShadow {
        return SRoundRectDrawableWithShadow(cardViewDelegate, context.resources, backgroundColor, radius, elevation, maxElevation, direction, cornerVisibility, startColor, endColor)
    }

    override fun updatePadding(cardView: SCardViewDelegate) {
        val shadowPadding = Rect()
        getShadowBackground(cardView).getMaxShadowAndCornerPadding(shadowPadding)
        // Minimum sizes are rounded up, so 20.3 becomes 21 and the card is not measured below what
        // the drawable needs.
        cardView.setMinWidthHeightInternal(Math.ceil(getMinWidth(cardView).toDouble()).toInt(), Math.ceil(getMinHeight(cardView).toDouble()).toInt())
        cardView.setShadowPadding(shadowPadding.left, shadowPadding.top, shadowPadding.right, shadowPadding.bottom)
    }

    override fun onCompatPaddingChanged(cardView: SCardViewDelegate) { /* Padding calculated on updatePadding is always compat padding, so nothing to be done onCompatPaddingChanged. */
    }

    override fun onPreventCornerOverlapChanged(cardView: SCardViewDelegate) {
        getShadowBackground(cardView).addPaddingForCorners = cardView.preventCornerOverlap
        updatePadding(cardView)
    }

    override fun setBackgroundColor(cardView: SCardViewDelegate, color: ColorStateList?) {
        getShadowBackground(cardView).color = color
    }

    override fun setShadowColor(cardView: SCardViewDelegate, startColor: Int, endColor: Int) {
        getShadowBackground(cardView).setShadowColor(startColor, endColor)
    }

    override fun setColors(cardView: SCardViewDelegate, backgroundColor: Int, shadowStartColor: Int, shadowEndColor: Int) {
        getShadowBackground(cardView).setColors(backgroundColor, shadowStartColor, shadowEndColor)
    }

    override fun getBackgroundColor(cardView: SCardViewDelegate): ColorStateList {
        return getShadowBackground(cardView).color!!
    }

    override fun setRadius(cardView: SCardViewDelegate, radius: Float) {
        getShadowBackground(cardView).cornerRadius = radius
        updatePadding(cardView)
    }

    override fun getRadius(cardView: SCardViewDelegate): Float {
        return getShadowBackground(cardView).cornerRadius
    }

    override fun setElevation(cardView: SCardViewDelegate, elevation: Float) {
        // Unlike setRadius and setMaxElevation, this does not call updatePadding.
        getShadowBackground(cardView).shadowSize = elevation
    }

    override fun getElevation(cardView: SCardViewDelegate): Float {
        return getShadowBackground(cardView).shadowSize
    }

    override fun setMaxElevation(cardView: SCardViewDelegate, maxElevation: Float) {
        getShadowBackground(cardView).maxShadowSize = maxElevation
        updatePadding(cardView)
    }

    override fun getMaxElevation(cardView: SCardViewDelegate): Float {
        return getShadowBackground(cardView).maxShadowSize
    }

    override fun getMinWidth(cardView: SCardViewDelegate): Float {
        return getShadowBackground(cardView).minWidth
    }

    override fun getMinHeight(cardView: SCardViewDelegate): Float {
        return getShadowBackground(cardView).minHeight
    }

    override fun getShadowBackground(cardView: SCardViewDelegate): SRoundRectDrawableWithShadow {
        // Every accessor relies on initialize having stored an SRoundRectDrawableWithShadow as the
        // card background; any other background makes this cast throw.
        return cardView.cardBackground as SRoundRectDrawableWithShadow
    }
}
