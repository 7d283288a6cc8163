/*
 * Shows one help article, choosing its layout from the "item_type" extra and its title from
 * "item_title". Types 0 to 6 each have their own layout, and any other value gets the default
 * layout. Every layout must hold help_title, custom_toolbar and view_status_main, because they are
 * looked up without checks. Only the share-video layout starts a ShareHelpVideoView, and onDestroy
 * stops it.
 */
package com.almefen.sound.show.ui.main.activity

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.gyf.immersionbar.ImmersionBar
import com.almefen.sound.show.R
import app.base.BaseActivity

class HelpDetailActivity : BaseActivity() {
    var videoView: ShareHelpVideoView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val type = intent.getIntExtra("item_type", 0)
        // This is null when the extra is absent, which leaves the title empty.
        val title = intent.getStringExtra("item_title")
        val layoutId = when(type) {
            0 -> {
                R.layout.activity_help_detail_share
            }
            1 -> {
                R.layout.activity_help_detail_rename
            }
            2 -> {
                R.layout.activity_help_detail_noisy
            }
            3 -> {
                R.layout.activity_help_detail_share_video
            }
            4 -> {
                R.layout.activity_help_detail_point
            }
            5 -> {
                R.layout.activity_help_detail_volume
            }
            6 -> {
                R.layout.activity_help_detail_robocall
            }
            else -> {
                R.layout.activity_help_detail_default
            }
        }
        setContentView(layoutId)
        findViewById<TextView>(R.id.help_title).text = title
        ImmersionBar.with(this)
            .statusBarView(findViewById(R.id.view_status_main))
            .statusBarDarkFont(true)
            .navigationBarDarkIcon(true)
            .navigationBarColor(R.color.white)
            .init()
        findViewById<Toolbar>(R.id.custom_toolbar).setNavigationOnClickListener { finish() }
        // Because this matches on the layout rather than the type, only type 3 plays video.
        if (layoutId == R.layout.activity_help_detail_share_video) {
            videoView = findViewById(R.id.share_help_video)
            videoView?.playLocalVideo()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The safe call matters because videoView stays null for every other layout, so nothing
        // runs there.
        videoView?.videoView?.stopPlayback()
    }
}
