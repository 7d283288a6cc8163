/*
 * Draws a gradient-filled circle centred in the view with a purple arc along its edge, starting at
 * 12 o'clock and sweeping sweepAngle degrees clockwise. Sizes and the gradient are recomputed in
 * onSizeChanged, and onDraw works in coordinates translated to the view centre. Nothing here calls
 * invalidate, so whoever changes sweepAngle must redraw the view.
 */
package com.almefen.sound.show.ui.voicechange.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import app.util.AppUtils
import kotlin.math.min

class VoicePlayProgressView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var viewHeight: Int = 0
    private var viewWidth: Int = 0
    private var radius: Float = 0F

    private val circlePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val arcPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#9056D8")
        style = Paint.Style.STROKE
        strokeWidth = AppUtils.dpToPx(4F).toFloat()
    }
    private val arcBounds = RectF()

    internal var sweepAngle: Float = 0f
    private val startAngle = -90F
    internal var progressAnimator: ValueAnimator? = null

    /**
     * Same 4 dp as the arc stroke; used only to inset the radius.
     */
    private var strokeWidth: Float = AppUtils.dpToPx(4F).toFloat()

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewWidth = w
        viewHeight = h
        // Inset by one and a half strokes so the arc fits: a 100 px view with a 12 px stroke gives
        // 50 - 18 = 32 px.
        radius = min(w, h) * 0.5F - strokeWidth * 1.5F
        val colorStart = Color.parseColor("#FB00B0")
        val colorEnd = Color.parseColor("#F56B80")
        val gradient = LinearGradient(
            0F,
            0F,
            w.toFloat(),
            h.toFloat(),
            colorStart,
            colorEnd,
            Shader.TileMode.CLAMP
        )
        circlePaint.shader = gradient
        // Centred on the origin because onDraw translates the canvas to the view centre first.
        arcBounds.set(-radius, -radius, radius, radius)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.save()
        canvas.translate(viewWidth * 0.5F, viewHeight * 0.5F)
        canvas.drawCircle(0F, 0F, radius, circlePaint)
        canvas.drawArc(arcBounds, startAngle, sweepAngle, false, arcPaint)
        canvas.restore()
    }

}
