/*
 * Builds one row from a layout binding and sets it up once from XML attributes: icon, optional
 * tint, title and divider. The right side shows exactly one of three views: the subtitle if one
 * was given, else a switch when hasSwitch is true, else a right icon. The binding is public so
 * callers can reach these views directly. setTitle and setSubTitle change only text, not which
 * view is visible.
 */
package com.almefen.sound.show.ui.main.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.withStyledAttributes
import androidx.core.view.isVisible
import com.almefen.sound.show.R
import com.almefen.sound.show.databinding.ItemMineBinding

class MineItem @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated without attaching, so the binding owns a detached root, which init then adds as
     * this layout's only child.
     */
    val binding: ItemMineBinding =
        ItemMineBinding.bind(LayoutInflater.from(context).inflate(R.layout.item_mine, this, false))

    init {
        addView(binding.root)

        context.withStyledAttributes(attrs, R.styleable.MineItem, defStyleAttr, 0) {

            // Indices into R.styleable.MineItem
            val icon = getDrawable(R.styleable.MineItem_icon)
            val iconTint = getColor(R.styleable.MineItem_iconTint, Color.WHITE)
            val title = getString(R.styleable.MineItem_title) ?: ""
            val subTitle = getString(R.styleable.MineItem_subTitle)
            val hasSwitch = getBoolean(R.styleable.MineItem_hasSwitch, false)
            val showDivider = getBoolean(R.styleable.MineItem_showDivider, true)

            icon?.let { binding.imageIcItemMine.setImageDrawable(it) }
            binding.textTitleItemMine.text = title
            // White doubles as "no tint": an iconTint of exactly white is treated the same as a
            // missing one and leaves the drawable's own colors.
            if (iconTint != Color.WHITE) {
                binding.imageIcItemMine.imageTintList = ColorStateList.valueOf(iconTint)
            }

            when {
                // A subtitle wins over hasSwitch; with subTitle set and hasSwitch true, the switch
                // stays hidden.
                subTitle != null -> {
                    binding.textSubTitleItemMine.text = subTitle
                    binding.textSubTitleItemMine.isVisible = true
                    binding.switchSwitch.isVisible = false
                    binding.rightIcon.isVisible = false
                }

                hasSwitch -> {
                    binding.switchSwitch.isVisible = true
                    binding.rightIcon.isVisible = false
                    binding.textSubTitleItemMine.isVisible = false
                }

                else -> {
                    binding.switchSwitch.isVisible = false
                    binding.rightIcon.isVisible = true
                    binding.textSubTitleItemMine.isVisible = false
                }
            }
            binding.bottomDivider.isVisible = showDivider
        }
    }

    fun setTitle(title: String) {
        binding.textTitleItemMine.text = title
    }

    fun setSubTitle(subTitle: String) {
        // Does not make the subtitle visible; it shows only if the row was given a subTitle
        // attribute.
        binding.textSubTitleItemMine.text = subTitle
    }
}
