/*
 * Lets the user pick a transparency with a seek bar and previews it live on a view. The preview
 * keeps a fixed background colour and changes only its alpha. The dialog starts at initialAlpha.
 * Seek-bar moves update alpha and repaint through updateBackgroundColor. The confirm button hands
 * the final alpha to the optional listener and closes the dialog. The cancel button closes it
 * without reporting anything. The RGB parts are worked out once in init and reused for every
 * repaint.
 */
package com.almefen.sound.show.ui.main.fragment.mine

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.almefen.sound.show.databinding.DialogFloatWindowTransparentBinding
import kotlin.math.roundToInt

class FloatWindowTransparentDialog @JvmOverloads constructor(
    val initialAlpha: Float = 1.0f,
    val listener: OnTransparencyChangeListener? = null
) : DialogFragment() {
    private lateinit var  binding: DialogFloatWindowTransparentBinding
    //当前透明度
    var alpha: Float = 0f
    //当前背景色
    var color: Int = 0

    //背景原始颜色,设置透明度时候复用
    private var red: Int // 颜色分量
    private var green: Int // 颜色分量
    private var blue: Int // 颜色分量

    /**
     * Splits the packed colour int into channels. For a colour laid out as 0xAARRGGBB, shifting
     * right by 16 and masking with 0xFF leaves RR. Shifting by 8 leaves GG, and masking alone
     * leaves BB.
     */
    init {
        val backgroundColor = android.graphics.Color.parseColor("#42313B") // 背景颜色
        red = (backgroundColor shr 16) and 0xFF // 提取红色分量
        green = (backgroundColor shr 8) and 0xFF // 提取绿色分量
        blue = backgroundColor and 0xFF // 提取蓝色分量
        // The listener cannot go into a saved state, so the instance is kept across configuration
        // changes such as a rotation, with initialAlpha and listener.
        retainInstance = true
    }

    /**
     * Removes any earlier instance, then shows the dialog. Exceptions are printed and the dialog
     * is not shown.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            manager.beginTransaction().apply {
                remove(this@FloatWindowTransparentDialog)
                commitAllowingStateLoss()
            }
            super.show(manager, tag)
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogFloatWindowTransparentBinding.inflate(inflater)
        // Alpha 0..1 maps to progress 0..100, e.g. 0.35 gives 35.
        binding.floatWindowTransparentSeekBar.progress = (initialAlpha * 100).roundToInt()
        // alpha must be set before updateBackgroundColor, which reads it. The progress is set
        // before the seek-bar listener is attached, so this initial value does not trigger
        // onProgressChanged.
        alpha = initialAlpha
        updateBackgroundColor()
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.floatWindowTransparentSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Maps progress back to alpha: a progress of 35 gives 0.35.
                alpha = (progress * 1f) / 100
                updateBackgroundColor()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {

            }

        })

        binding.apply {
            // Only the confirm button reports the alpha. Closing through the other button leaves
            // the listener uncalled.
            dialogRightTv.setOnClickListener { _->
                listener?.onAlphaChanged(alpha)
                dismiss()
            }
            dialogLeftTv.setOnClickListener {
                dismiss()
            }
        }

    }

    interface OnTransparencyChangeListener {
        fun onAlphaChanged(alpha : Float)
    }

     /**
      * Requires binding, so it can only run once onCreateView has inflated it. With an alpha of
      * 0.35, 255 × 0.35 = 89.25, which toInt truncates to 89.
      */
     fun updateBackgroundColor() {
        // 更新背景色透明度

        color = Color.argb((255 * alpha).toInt(), red, green, blue)

        // 设置背景颜色
        binding.floatWindowTransparentView.setBackgroundColor(color)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
