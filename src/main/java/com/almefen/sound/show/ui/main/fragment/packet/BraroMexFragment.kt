/*
 * Shows the first-level sound-pack categories as a horizontal tab strip above a ViewPager2 and
 * keeps the two in step. Tabs come from the activity-scoped VoiceViewModel: its voiceOneListData
 * is observed by a BraroMexObserver built from this fragment. Tab clicks go through a
 * BraroMexPageSwitcher handed to VoiceOneAdapter. Pager swipes come back through
 * PageChangeListener, which scrolls and highlights the matching tab and reports an analytics
 * event. The listener is registered in onActivityCreated and removed in onDestroyView, and the
 * audio-list icon opens AudioListActivity.
 */
package com.almefen.sound.show.ui.main.fragment.packet

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.tendcloud.tenddata.TCAgent
import com.umeng.analytics.MobclickAgent
import com.almefen.sound.show.App
import com.almefen.sound.show.R
import com.almefen.sound.show.base.BaseFragment
import com.almefen.sound.show.ui.audiolist.AudioListActivity

import braromex.BraroMexObserver
import braromex.BraroMexPageSwitcher
import app.phonetic.adapter.VoiceOneAdapter
import app.phonetic.adapter.VoiceViewModel
import app.analytics.LogUtils

class BraroMexFragment : BaseFragment() {

    /**
     * Stays null until onActivityCreated builds it, so the page callback reaches it only through a
     * safe call and skips page events that arrive earlier.
     */
    internal var voiceOneAdapter: VoiceOneAdapter? = null

    /**
     * Scoped to the activity, so this fragment and BraroMexTwoFragment share one VoiceViewModel
     * instance.
     */
    private val viewModel by lazy {
        ViewModelProvider(requireActivity()).get(VoiceViewModel::class.java)
    }

    // 页面切换监听器
    private val pageChangeListener = PageChangeListener()
    
    /**
     * Syncs the tab strip to the pager, so a swipe to page 2 scrolls the strip to tab 2 and marks
     * it selected.
     */
    private inner class PageChangeListener : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            (requireView().findViewById<RecyclerView>(R.id.recycle_voice_one).scrollToPosition(position))
            // 更新一级列表的选中态
            voiceOneAdapter?.apply {
                selectedPosition = position
                // The whole list is redrawn so the previously selected tab also loses its
                // highlight, not just the new one.
                notifyDataSetChanged()
                // 埋点：声音包-页签1-选择
                if (items.size > position) {
                    // The size check above keeps an out-of-range page, such as position 5 against
                    // 3 tabs, from indexing the list. The event is then sent only for a non-null
                    // item with a non-empty name.
                    items[position]?.voiceOneName?.takeIf { it.isNotEmpty() }?.let { eventExtra ->
                        LogUtils.verbose("AnalyticsConfig", "eventId=braromex_tag1_click,extra=$eventExtra")
                        // The same event id and extra go to both analytics SDKs.
                        TCAgent.onEvent(App.instance, "braromex_tag1_click", eventExtra)
                        MobclickAgent.onEvent(App.instance, "braromex_tag1_click", eventExtra)
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        LogUtils.warning("pair", "BraroMexFragment onCreateView")
        return inflater.inflate(R.layout.fragment_voice_packet, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        LogUtils.warning("pair","BraroMexFragment onActivityCreated")

        // 创建页面切换器
        val pageSwitcher = BraroMexPageSwitcher(this)

        // 创建新的adapter，传入页面切换器
        voiceOneAdapter = VoiceOneAdapter(pageSwitcher)
        requireView().findViewById<RecyclerView>(R.id.recycle_voice_one).apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        }
        requireView().findViewById<RecyclerView>(R.id.recycle_voice_one).adapter = voiceOneAdapter

        // With state saving off, the pager does not restore its own page after recreation.
        requireView().findViewById<ViewPager2>(R.id.pager_voice_change).apply {
            // 不保存 ViewPager 的状态
            isSaveEnabled = false
        }

        // Tied to the view lifecycle, so the observer stops with the view and a recreated view
        // adds a fresh one instead of stacking observers.
        viewModel.voiceOneListData.observe(viewLifecycleOwner, BraroMexObserver(this))

        // This is the same listener instance that onDestroyView removes, so each view registers it
        // once and releases it once.
        requireView().findViewById<ViewPager2>(R.id.pager_voice_change).registerOnPageChangeCallback(pageChangeListener)
        
        // 音频列表
        requireView().findViewById<ImageView>(R.id.image_audio_list).setOnClickListener { 
            // 埋点：我的声音点击
            val eventExtra = "eventId=braromex_myvoice_click"
            LogUtils.verbose("AnalyticsConfig", eventExtra)
            TCAgent.onEvent(App.instance, "braromex_myvoice_click")
            MobclickAgent.onEvent(App.instance, "braromex_myvoice_click")
            
            // The click event is logged and reported before the activity is started.
            startActivity(Intent(requireContext(), AudioListActivity::class.java))
        }
    }

    /**
     * The callback is unregistered here; otherwise the pager would keep the listener after the
     * view goes away.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // 移除页面切换监听器
        requireView().findViewById<ViewPager2>(R.id.pager_voice_change).unregisterOnPageChangeCallback(pageChangeListener)
    }
}
