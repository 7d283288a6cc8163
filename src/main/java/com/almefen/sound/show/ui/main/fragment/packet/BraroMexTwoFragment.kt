/*
 * Shows the second-level sound packs of one first-level category as a three-column grid, as one
 * page of the pager. Its category index comes from the "voice_one_position" argument. It reads
 * that index's entry from the activity-scoped VoiceViewModel, which every page shares. Because of
 * that sharing, each page receives every unlock result and acts only on those whose first value
 * equals its own index. Tapping a pack reports analytics and opens BraroMexListActivity with the
 * stored category name. The inflated root view is kept and reused across view recreations.
 */
package com.almefen.sound.show.ui.main.fragment.packet

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tendcloud.tenddata.TCAgent
import com.umeng.analytics.MobclickAgent
import com.almefen.sound.show.App
import com.almefen.sound.show.R
import com.almefen.sound.show.base.BaseFragment
import com.almefen.sound.show.ui.voicepacketlist.BraroMexListActivity

import app.phonetic.adapter.PhoneticTwoAdapter
import app.phonetic.adapter.VoiceViewModel
import ad.config.AdConfigStore
import app.analytics.LogUtils

class BraroMexTwoFragment : BaseFragment() {

    companion object {
        /**
         * The state pair is read as (category index, result code). Codes 1, 2 and 4 each show
         * their own toast, and any other code shows the generic failure toast.
         */
        private fun handleUnlockResult(fragment: BraroMexTwoFragment, state: Pair<Int, Int>) {
            val targetPosition = fragment.voiceOnePosition
            val stateTarget = state.first
            // A null index, meaning no arguments, makes this page ignore every result.
            if (targetPosition != null && stateTarget == targetPosition) {
                val stateResult = state.second
                when (stateResult) {
                    1 -> {
                        Toast.makeText(fragment.requireContext(), "未登录", Toast.LENGTH_SHORT).show()
                    }
                    2 -> {
                        Toast.makeText(fragment.requireContext(), "金币不足，请完成更多任务去赚取金币", Toast.LENGTH_SHORT).show()
                    }
                    4 -> {
                        Toast.makeText(fragment.requireContext(), "解锁成功", Toast.LENGTH_SHORT).show()
                        // The grid is redrawn so the newly unlocked pack shows its new state.
                        fragment.voiceTwoAdapter.notifyDataSetChanged()
                        
                        // 埋点：声音包-二级页解锁成功
                        if (!TextUtils.isEmpty(fragment.unlockEventExtra)) {
                            LogUtils.verbose("AnalyticsConfig", "eventId=braromex_unlocksuccess_click,extra=${fragment.unlockEventExtra}")
                            TCAgent.onEvent(App.instance, "braromex_unlocksuccess_click", fragment.unlockEventExtra)
                            MobclickAgent.onEvent(App.instance, "braromex_unlocksuccess_click", fragment.unlockEventExtra)
                            // 清空已使用的埋点数据
                            fragment.unlockEventExtra = ""
                        }
                    }
                    else -> {
                        Toast.makeText(fragment.requireContext(), "解锁失败，请检查网络或重试", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

    private val viewModel by lazy {
        ViewModelProvider(requireActivity()).get(VoiceViewModel::class.java)
    }

    /**
     * Null when the fragment has no arguments; the default 0 applies only when arguments exist but
     * lack the key.
     */
    private val voiceOnePosition by lazy {
        arguments?.getInt("voice_one_position", 0)
    }

    /**
     * Kept across onCreateView calls so the inflated layout is reused, while onViewCreated still
     * re-attaches the adapter and observers each time.
     */
    private var rootView: View? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        LogUtils.debug("pair", "pair --- onCreateView -- $voiceOnePosition")
        // 复用已创建的根视图，先从旧的父布局中移除
        rootView = rootView ?: inflater.inflate(R.layout.fragment_voice_two, container, false)
        // A view can have only one parent, so the reused root is first detached from the container
        // it was last added to.
        val parent = rootView?.parent as ViewGroup?
        parent?.removeView(rootView)
        return rootView
    }

    // 当前一级分类名称，跳转列表页时传入
    private var voiceOneName: String = ""
    
    // 用于存储待上报的解锁成功埋点数据
    private var unlockEventExtra: String = ""
    
    /**
     * Packs with voiceTwoIsVip 0 always open the list page. Any other value is blocked with a
     * toast while ads are enabled, and otherwise opens the same way.
     */
    private val voiceTwoAdapter = PhoneticTwoAdapter { bean ->
        if (bean.voiceTwoIsVip == 0) {
            // 埋点：声音包-二级页面(列表)
            val eventExtra = bean.voiceTwoName
            LogUtils.verbose("AnalyticsConfig", "eventId=braromex_tag2_click,extra=$eventExtra")
            TCAgent.onEvent(App.instance, "braromex_tag2_click", eventExtra)
            MobclickAgent.onEvent(App.instance, "braromex_tag2_click", eventExtra)
            
            activity?.let {
                BraroMexListActivity.start(
                    it, bean.voiceTwoUrl, voiceOneName,
                    bean.voiceTwoName, bean.voiceTwoId,
                    bean.voiceTwoImage, bean.playNumber
                )
            }
        } else {
            // 开启广告时提示稍后再试，否则正常跳转
            if (AdConfigStore.config.mOpenAd()) {
                Toast.makeText(App.instance, "小主，我在使劲准备中，请稍后点我...", Toast.LENGTH_SHORT).show()
                // Leaves only the click lambda, so no analytics are reported and no navigation
                // happens.
                return@PhoneticTwoAdapter
            }
            // 埋点：声音包-二级页面(列表)
            val eventExtra = bean.voiceTwoName
            LogUtils.verbose("AnalyticsConfig", "eventId=braromex_tag2_click,extra=$eventExtra")
            TCAgent.onEvent(App.instance, "braromex_tag2_click", eventExtra)
            MobclickAgent.onEvent(App.instance, "braromex_tag2_click", eventExtra)
            
            activity?.let {
                BraroMexListActivity.start(
                    it, bean.voiceTwoUrl, voiceOneName,
                    bean.voiceTwoName, bean.voiceTwoId,
                    bean.voiceTwoImage, bean.playNumber
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<RecyclerView>(R.id.recycle_voice_two).apply {
            // Three columns, so packs fill rows of three.
            layoutManager = GridLayoutManager(context, 3)
        }
        requireView().findViewById<RecyclerView>(R.id.recycle_voice_two).adapter = voiceTwoAdapter

        viewModel.voiceTwoListData.observe(viewLifecycleOwner, Observer {
            LogUtils.debug("pair", "pair --- onViewCreated -- $voiceOnePosition")
            // Every page gets the full category list and picks out its own entry; the index must
            // be within the list, or indexing below throws.
            voiceOnePosition?.let { voiceOnePosition ->
                if (it != null && it.isNotEmpty()) {
                    // The list is cleared first, so a category with no packs shows an empty grid
                    // rather than the previous contents.
                    voiceTwoAdapter.beans.clear()
                    if (it[voiceOnePosition].voiceTwoList.isNullOrEmpty()) {
                        // 当前一级分类下没有数据，清空列表
                        voiceTwoAdapter.notifyDataSetChanged()
                    } else {
                        voiceTwoAdapter.beans.addAll(it[voiceOnePosition].voiceTwoList)
                        voiceTwoAdapter.notifyDataSetChanged()
                        
                        // 保存一级分类名称，跳转列表页时使用
                        voiceOneName = it[voiceOnePosition].voiceOneName
                    }
                }
            }
        })

        // 解锁
        viewModel.unlockStateData.observe(viewLifecycleOwner, Observer {
            LogUtils.debug("pair", "pair=${it.first}${it.second}")
            
            // The result is passed on after logging; filtering by category happens inside
            // handleUnlockResult.
            handleUnlockResult(this@BraroMexTwoFragment, it)
        })

    }
}
