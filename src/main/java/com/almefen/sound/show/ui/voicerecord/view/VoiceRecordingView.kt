/*
 * Draws a grid of coloured dots on a SurfaceView from a background thread, redrawing about every
 * 100 ms. surfaceChanged sizes the grid from the surface and fills wavePointList column by column:
 * one red row across the middle, and -100 in every other cell. surfaceCreated sets running and
 * starts the thread. run locks the canvas, paints each cell that is not -100, and posts it.
 * surfaceDestroyed clears running and joins the thread, while the subscriber from subscribe only
 * logs and toggles subscribed.
 */
package com.almefen.sound.show.ui.voicerecord.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.SurfaceView
import app.analytics.LogUtils
import app.util.AppUtils
import io.reactivex.subscribers.DisposableSubscriber
import java.util.LinkedList

/**
 * 音频采集示波器
 */
class VoiceRecordingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : SurfaceView(context, attrs, defStyleAttr), SurfaceHolder.Callback, Runnable {

    private val logTag = "VoiceRecordingView"

    /**
     * Written on the UI thread in surfaceDestroyed and read by the draw loop; it is volatile so
     * the loop sees the change and stops.
     */
    @Volatile
    private var running: Boolean = false

    /**
     * Kept in a field so the finally block in run can still post a canvas that was locked when an
     * exception broke out of drawWaves.
     */
    private var lockedCanvas: Canvas? = null

    private var drawThread: Thread? = null

    private val surfaceHolder: SurfaceHolder
    private val paint: Paint

    /**
     * This is 3 dp in pixels. Each grid cell is four radii square, so a dot two radii across
     * leaves a gap of two radii.
     */
    private val pointRadius: Float

    private var columnCount = 0
    private var rowCount = 0

    // 波形点集合，-100 表示不绘制的空点
    private val wavePointList: LinkedList<MutableList<Int>>

    init {
        surfaceHolder = holder.apply {
            addCallback(this@VoiceRecordingView)
        }

        pointRadius = AppUtils.dpToPx(3f).toFloat()
        wavePointList = LinkedList()

        paint = Paint(Paint.ANTI_ALIAS_FLAG)
    }

    /**
     * 绘制波形
     */
    private fun drawWaves(canvas: Canvas) {
        for (i in wavePointList.indices) {
            val columnWavePointList = wavePointList[i]

            for (j in columnWavePointList.indices) {
                val pointColor = columnWavePointList[j]
                // Cell centres: with a 9 px radius, column 0 is at x = 18, column 1 at 54 and
                // column 2 at 90.
                val x = pointRadius * 2 + (pointRadius * 4 * i)
                val y = pointRadius * 2 + (pointRadius * 4 * j)
                
                if (pointColor != -100) {
                    paint.color = pointColor
                    canvas.drawCircle(x, y, pointRadius, paint)
                }
            }
        }
    }

    /**
     * 数据订阅观察者
     */
    val subscribe: DisposableSubscriber<ByteArray>
        get() = object : DisposableSubscriber<ByteArray>() {
            // Only the byte count is logged; the data itself is not written into wavePointList.
            override fun onNext(t: ByteArray) {
                LogUtils.warning(logTag, "subscribe -- onNext : ${t.size}")

                subscribed = true
            }

            override fun onComplete() {
                LogUtils.warning(logTag, "subscribe -- onComplete")

                subscribed = false
            }

            override fun onError(t: Throwable) {
                LogUtils.error(logTag, "subscribe -- onError" , t)

                subscribed = false
            }
        }

    @Volatile
    private var subscribed = false

    override fun run() {
        try {
            while (running) {
                synchronized(surfaceHolder) {
                    // 每100ms刷新一次
                    Thread.sleep(100)

                    // lockCanvas returns null when the surface is not available, and then this
                    // pass draws nothing.
                    lockedCanvas = surfaceHolder.lockCanvas()

                    lockedCanvas?.also {
                        drawWaves(it)

                        surfaceHolder.unlockCanvasAndPost(it)
                    }

                    // Cleared after posting so the finally block does not post the same canvas
                    // twice.
                    lockedCanvas = null
                }
            }
        } catch (e: Exception) {
            LogUtils.error(logTag, "draw thread error !!", e)
        } finally {
            lockedCanvas?.also {
                surfaceHolder.unlockCanvasAndPost(it)
            }
        }
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        LogUtils.warning(logTag, "surface changed -- width:$width,height:$height")
        
        // 清除上次波形点集合
        wavePointList.clear()
        
        // 按照点半径，计算当前图表坐标轴行数和列数
        columnCount = (width / (pointRadius * 4)).toInt()
        // Example: a 1080 x 720 px surface with a 9 px radius gives 1080 / 36 = 30 columns and 720
        // / 36 = 20 rows.
        rowCount = (height / (pointRadius * 4)).toInt()
        
        LogUtils.warning(logTag, "columns -- $columnCount, rows -- $rowCount")
        
        // 初始化各列的初始值
        for (i in 1..columnCount) {
            // 初始化一列的波形点集合
            val columnWaveList = LinkedList<Int>()
            // 确定当前行
            for (j in 1..rowCount) {
                // j counts from 1, so with 20 rows the red dot goes at j = 10, list index 9. With
                // a single row, rowCount / 2 is 0 and no red dot is added.
                if (j == rowCount / 2) {
                    // 添加红色点（中线）
                    columnWaveList.add(Color.RED)
                } else {
                    // 添加不绘制的空点
                    columnWaveList.add(-100)
                }
            }
            // 添加到波形点集合中
            wavePointList.add(columnWaveList)
        }
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        LogUtils.warning(logTag, "surface created")
            
        // 启动子线程，并开启自定义界面绘制
        running = true
        // Each surface creation starts a fresh thread, which surfaceDestroyed joins before the
        // surface goes away.
        drawThread = Thread(this).also {
            it.start()
        }
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        LogUtils.warning(logTag, "surface destroyed")
            
        // 停止子线程和自定义界面绘制
        running = false
        // Waits for the current pass, so no old thread is still drawing when the next one starts.
        drawThread?.join()
    }
}
