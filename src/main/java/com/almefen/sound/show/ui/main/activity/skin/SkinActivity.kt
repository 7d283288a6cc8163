/*
 * Shows the skin list in a two-column grid. onCreate sets up the bars and the list, gets
 * SkinListViewModel, and attaches two observers that both receive this activity. It then asks the
 * view model to load. skinBeans and adapter are public fields those observers can reach through
 * the activity.
 */
package com.almefen.sound.show.ui.main.activity.skin

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import app.skin.FinishClickListener
import app.skin.SkinAdapterUpdater
import app.skin.SkinListObserver
import app.skin.SkinListViewModel
import app.skin.SpacingItemDecoration
import app.ui.skin.adapter.SkinBeanAdapter
import com.almefen.sound.show.R
import com.almefen.sound.show.ui.main.activity.skin.bean.SkinBean
import com.gyf.immersionbar.ImmersionBar

/**
 * The served skins in two columns; a skin's image opens DetailActivity.
 */
class SkinActivity : BaseActivity() {
    val skinBeans: MutableList<SkinBean> = ArrayList()
    val adapter = SkinBeanAdapter()
    lateinit var viewModel: SkinListViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_skin)
        // statusBarView sizes the placeholder view to the status bar height, so content starts
        // below it.
        ImmersionBar.with(this)
            .statusBarView(R.id.view_status_skin)
            .navigationBarColor(R.color.white)
            .init()
        findViewById<Toolbar>(R.id.skin_list_toolbar).setNavigationOnClickListener(FinishClickListener(this))
        val list = findViewById<RecyclerView>(R.id.skin_list_rcv)
        list.layoutManager = GridLayoutManager(this, 2)
        list.addItemDecoration(SpacingItemDecoration())
        list.adapter = adapter
        // ViewModelProvider returns the same view model after a configuration change, yet onCreate
        // calls loadSkinList again each time.
        viewModel = ViewModelProvider(this).get(SkinListViewModel::class.java)
        viewModel.skinList.observe(this, SkinListObserver(this))
        viewModel.skinList.observe(this, SkinAdapterUpdater(this))
        viewModel.loadSkinList()
    }
}
