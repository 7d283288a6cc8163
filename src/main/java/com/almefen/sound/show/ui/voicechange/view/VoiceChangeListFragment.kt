/*
 * Shows one grid of voice-change items, either voice or background sounds, picked by a list type
 * from the arguments. On view creation it builds the adapter, starts a JSON config load on an IO
 * thread whose result a consumer hands to the activity-scoped view model, and observes that
 * model's item list so ListObserver refills the adapter. Clicks select an item and send an
 * analytics event unless the item is VIP-flagged and ads are on. Selection results come back
 * through selectEvent as toasts.
 */
package com.almefen.sound.show.ui.voicechange.view

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.voice.change.BackgroundItemsConsumer
import app.voice.change.VoiceChangeAdapter
import app.voice.change.VoiceChangeViewModel
import app.voice.change.VoiceItemsConsumer
import app.voice.packet.cache.JsonLoader
import ad.config.AdConfigStore
import ad.config.AdIdRotation
import com.tendcloud.tenddata.TCAgent
import com.umeng.analytics.MobclickAgent
import com.almefen.sound.show.App
import com.almefen.sound.show.R
import com.almefen.sound.show.ui.voicechange.model.SoundEffectsUnlockConfigBean
import com.almefen.sound.show.ui.voicechange.model.VoiceChangeItem
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class VoiceChangeListFragment : Fragment() {

    private lateinit var viewModel: VoiceChangeViewModel

    /**
     * Read once on first use; missing arguments or key give 1, which loads the voice list, and any
     * other value loads the background list below.
     */
    private val listType: Int by lazy { arguments?.getInt(KEY_LIST_TYPE, 1) ?: 1 }

    /**
     * Public so ListObserver can refill it; stays null until onViewCreated, so emissions before
     * then are dropped.
     */
    var voiceAdapter: VoiceChangeAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the activity, so every list fragment in it shares one view model; throws if
        // the fragment isn't attached yet.
        viewModel = ViewModelProvider(activity ?: throw Exception("Invalid Activity"))
            .get(VoiceChangeViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_voice_change_list, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Four items per row.
        requireView().findViewById<RecyclerView>(R.id.recycler_voice_change)
            .layoutManager = GridLayoutManager(requireContext(), 4)
        // A soundEffectsIsVip of 0 marks a free item, which is always selected; for any other
        // value the ad switch decides whether the click goes to onVoiceItemClicked, which does not
        // select, or is handled like a free item.
        voiceAdapter = VoiceChangeAdapter { item ->
            if (item.soundEffectsIsVip==0) {
                viewModel.selectItem(listType, item.id)
                // The event id depends on listType being exactly 2; the label is the item's name
                // string in the current locale, sent to both analytics SDKs.
                if (listType == 2) {
                    val string = getString(item.nameRes)
                    Log.d("AnalyticsConfig", "eventId=change_background_click,extra=$string")
                    val app = App.instance
                    TCAgent.onEvent(app, "change_background_click", string)
                    MobclickAgent.onEvent(app, "change_background_click", string)
                } else {
                    val string = getString(item.nameRes)
                    Log.d("AnalyticsConfig", "eventId=change_voice_click,extra=$string")
                    val app = App.instance
                    TCAgent.onEvent(app, "change_voice_click", string)
                    MobclickAgent.onEvent(app, "change_voice_click", string)
                }
            } else {
                if (AdConfigStore.config.mOpenAd()) {
                    onVoiceItemClicked(item)
                }  else {
                    viewModel.selectItem(listType, item.id)
                    if (listType == 2) {
                        val string = getString(item.nameRes)
                        Log.d("AnalyticsConfig", "eventId=change_background_click,extra=$string")
                        val app = App.instance
                        TCAgent.onEvent(app, "change_background_click", string)
                        MobclickAgent.onEvent(app, "change_background_click", string)
                    } else {
                        val string = getString(item.nameRes)
                        Log.d("AnalyticsConfig", "eventId=change_voice_click,extra=$string")
                        val app = App.instance
                        TCAgent.onEvent(app, "change_voice_click", string)
                        MobclickAgent.onEvent(app, "change_voice_click", string)
                    }
                }
            }
        }
        requireView().findViewById<RecyclerView>(R.id.recycler_voice_change)
            .adapter = voiceAdapter
        // Each call adds a new subscription to the view model's disposables rather than to the
        // view's lifecycle; the load runs on the IO scheduler and the consumer runs on the main
        // thread.
        if (listType == 1) {
            viewModel.disposables.add(
                JsonLoader<SoundEffectsUnlockConfigBean>()
                    .load(
                        "people_sound_effects.json",
                        SoundEffectsUnlockConfigBean::class.java
                    )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(VoiceItemsConsumer(viewModel))
            )
            // Tied to viewLifecycleOwner so the observer is removed when the view is destroyed and
            // added again on the next onViewCreated.
            viewModel.voiceItems.observe(
                viewLifecycleOwner,
                ListObserver(0, this)
            )
        } else {
            viewModel.disposables.add(
                JsonLoader<SoundEffectsUnlockConfigBean>()
                    .load(
                        "bg_sound_effects.json",
                        SoundEffectsUnlockConfigBean::class.java
                    )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(BackgroundItemsConsumer(viewModel))
            )
            // Same refill path as the voice list, reading the background items instead.
            viewModel.backgroundItems.observe(
                viewLifecycleOwner,
                ListObserver(1, this)
            )
        }
        // Pairs carry a list type and a result code; the shared view model serves both list
        // fragments, so events for the other type are skipped.
        viewModel.selectEvent.observe(viewLifecycleOwner, Observer { event ->
            if (event.first != listType) {
                return@Observer
            }
            // event.second holds the unlock result code
            when (event.second) {
                1 -> {
                    Toast.makeText(requireContext(), "未登录", Toast.LENGTH_SHORT).show()
                }
                2 -> {
                    Toast.makeText(requireContext(), "金币不足，请完成更多任务去赚取金币", Toast.LENGTH_SHORT).show()
                }
                4 -> {
                    Toast.makeText(requireContext(), "解锁成功", Toast.LENGTH_SHORT).show()
                    // Rebinds every visible item after a successful unlock.
                    voiceAdapter?.notifyDataSetChanged()
                }
                else -> {
                    Toast.makeText(requireContext(), "解锁失败，请检查网络或重试", Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    private fun onVoiceItemClicked(item: VoiceChangeItem) {
        // Only touches the ad rotation singleton; nothing else is done for the item here
        AdIdRotation
    }

    companion object {
        /**
         * Arguments key that listType reads.
         */
        private const val KEY_LIST_TYPE = "change_list_type"
    }
}
