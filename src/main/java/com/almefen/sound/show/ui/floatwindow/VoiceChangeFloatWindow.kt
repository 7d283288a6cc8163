/*
 * Draggable overlay view: it shows either a small icon or a larger panel, sized and tinted from
 * stored settings, and moves with the finger through the window manager. getDefaultParams must run
 * before any drag, because it creates mParams, which ACTION_MOVE changes. It also reads the saved
 * "x_y" position. ACTION_DOWN records the touch offset, ACTION_MOVE adds up travel and moves the
 * window, and ACTION_UP decides between tap and drag and writes the screen position back to that
 * same setting.
 */
package com.almefen.sound.show.ui.floatwindow

import android.content.Context
import android.graphics.PixelFormat
import android.graphics.Point
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout

import com.almefen.sound.show.R

import com.almefen.sound.show.databinding.FloatWindowMinBinding
import app.prefs.settings.AppSettings
import app.repo.AudioRepositoryImpl
import app.floatwindow.countdown.VoiceChangePanel

import app.util.AppUtils

class VoiceChangeFloatWindow constructor(context: Context) : FrameLayout(context) {
    var isShowing: Boolean = false

    /**
     * Finger position inside the view at press time; subtracting it from raw coordinates keeps the
     * view's corner from jumping to the finger.
     */
    private var touchOffsetX: Float = 0.toFloat()
    private var touchOffsetY: Float = 0.toFloat()
    /**
     * Previous raw screen coordinates, used to measure each step of movement.
     */
    private var lastRawX: Float = 0.toFloat()
    private var lastRawY: Float = 0.toFloat()

    private var binding: FloatWindowMinBinding
    /**
     * Summed absolute travel since the last release in pixels, index 0 for x and 1 for y; reset on
     * ACTION_UP.
     */
    private var moveDistance: ArrayList<Float>

    /**
     * Assigned only in getDefaultParams; a move event before that call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mParams: WindowManager.LayoutParams
    lateinit var windowManager: WindowManager
    lateinit var preRepo: AppSettings

    init {
        windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

        val root =
            LayoutInflater.from(context).inflate(R.layout.float_window_min, null) as FrameLayout
        binding = FloatWindowMinBinding.bind(root)
        addView(binding.root)

        val panel: VoiceChangePanel = VoiceChangePanel(context, this, binding.floatWindowMax.outer)

        // The icon-size setting is clamped to 0..2 before indexing, e.g. -1 gives 60dp, 1 gives
        // 50dp and 5 gives 40dp.
        val dps: Array<Float> = arrayOf(60f, 50f, 40f)
        preRepo = AudioRepositoryImpl.getInstance().get(AppSettings::class.java)
        var widthFromPre: Float = dps[Math.min(Math.max(0, preRepo.floatWindowIconSize), 2)]
        binding.floatWindowMin.layoutParams = binding.floatWindowMin.layoutParams.apply {
            width = AppUtils.dpToPx(widthFromPre)
            height = AppUtils.dpToPx(widthFromPre)
        }

        var float: Float = AudioRepositoryImpl.getInstance().get(AppSettings::class.java).floatWindowTransparent
        // Picks the icon by transparency setting, e.g. 0.2 gives trans_10, 0.45 gives trans_20,
        // and 0.6 or above gives trans_30.
        var resId: Int = if (float < 0.3f) {
            R.drawable.icon_float_trans_10
        } else if (float >= 0.3f && float < 0.6f) {
            R.drawable.icon_float_trans_20
        } else {
            R.drawable.icon_float_trans_30
        }
        binding.floatWindowMin.setImageResource(resId)

        this.isShowing = true
        moveDistance = arrayListOf(0f, 0f)
    }

    /**
     * Exactly one of the icon and float_window_max is visible; isShowing becomes true while
     * minimized, which ACTION_UP checks before expanding.
     */
    fun setMinimized(minimized: Boolean) {
        binding.floatWindowMin.visibility = if (minimized) View.VISIBLE else View.GONE
        binding.root.findViewById<View>(R.id.float_window_max).visibility =
            if (minimized) View.GONE else View.VISIBLE
        isShowing = minimized
    }

    fun setIsShowing(isShowing : Boolean){

    }

    fun getDefaultParams(): WindowManager.LayoutParams {
        val screenSize = Point()
        windowManager.defaultDisplay.getSize(screenSize)
        val xYFromPre: String = preRepo.floatWindowPosition
        val xYList: List<String> = xYFromPre.split("_")
        // Anything other than two integer parts falls back to the origin, e.g. "120_340" gives
        // (120, 340) but "abc" or "1_x" gives (0, 0).
        val xY: Pair<Int, Int> = if (xYList.size != 2) {
            Pair(0, 0)
        } else {
            try {
                Pair(xYList[0].toInt(), xYList[1].toInt())
            } catch (e: Exception) {
                Pair(0, 0)
            }
        }
        mParams = WindowManager.LayoutParams().apply {
            packageName = context.packageName
            width = WindowManager.LayoutParams.WRAP_CONTENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
            x = xY.first
            y = xY.second
            // Not focusable, so key input goes to other windows; not touch modal, so touches
            // outside the view reach windows behind it.
            flags =
                (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR)
            type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY else WindowManager.LayoutParams.TYPE_SYSTEM_ERROR
            format = PixelFormat.RGBA_8888
            // Top-start gravity makes x and y offsets from the top-left corner, the same frame as
            // the saved screen coordinates.
            gravity = Gravity.TOP or Gravity.START
        }
        return mParams
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {

        when (event.action) {

            MotionEvent.ACTION_DOWN -> {
                touchOffsetX = event.x
                touchOffsetY = event.y
                lastRawX = event.rawX
                lastRawY = event.rawY
            }

            MotionEvent.ACTION_UP -> {

                // A release with little movement counts as a tap and expands the window
                if(moveDistance[0] <= 100 && moveDistance[1] <= 100) {
                    // Each axis is checked on its own, e.g. 80px across and 30px down still counts
                    // as a tap.
                    if(isShowing) {
                        setMinimized(false)
                    }
                }
                moveDistance[0] = 0f
                moveDistance[1] = 0f

                //location[0]: x, location[1]: y
                val location = IntArray(2)
                // A negative coordinate on either axis stores "0_0"; getDefaultParams reads this
                // value on the next show.
                this.getLocationOnScreen(location)
                val left: Int = location[0]
                val top: Int = location[1]
                val xyInPre: String = if (left >= 0 && top >= 0) "${left}_${top}" else "0_0"
                preRepo.floatWindowPosition = xyInPre

            }

            MotionEvent.ACTION_MOVE -> {
                // Absolute deltas are summed, so a finger jittering back and forth also builds up
                // distance and can turn a tap into a drag.
                moveDistance[0] += Math.abs(lastRawX - event.rawX)
                moveDistance[1] += Math.abs(lastRawY - event.rawY)

                lastRawX = event.rawX
                lastRawY = event.rawY
                val newX = lastRawX
                val newY = lastRawY
                mParams.apply {
                    // E.g. raw x 500 with a press offset of 20 places the window at x 480.
                    x = (newX - touchOffsetX).toInt()
                    y = (newY - touchOffsetY).toInt()
                }
                windowManager.updateViewLayout(this, mParams)
            }

        }
        // Consuming every event makes sure the later MOVE and UP events are delivered to this
        // view.
        return true
    }
}
