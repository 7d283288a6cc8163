/*
 * Shows favorited audio in a pull-to-refresh list driven by AudioPacketViewModel live data. The
 * list feed fills FavoriteListAdapter and ends the spinner. The downloadIndex, playProgress and
 * playState feeds redraw single rows with a "save", progress or "play" payload. These observers
 * and onPause share the adapter's selectedPosition and isIdle, and onPause also stops playback.
 */
package com.almefen.sound.show.ui.audiolist.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.analytics.SoundPlayer
import app.audio.local.adapter.FavoriteListAdapter
import app.audio.local.viewmodel.AudioPacketViewModel
import app.record.RecordingMonitor
import com.almefen.sound.show.R
import com.almefen.sound.show.base.BaseFragment
import kotlinx.coroutines.launch
import unnamed.FavoriteOwner
import unnamed.FavoriteSaveAction

class FavoriteListFragment : BaseFragment() {
    private val viewModel: AudioPacketViewModel by viewModels()

    private val favoriteAdapter = FavoriteListAdapter()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view = inflater.inflate(R.layout.fragment_favorite_list, container, false)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        SoundPlayer.stop()
        // Set before the redraw so the selected row is rebound as idle, and only then is the
        // selection cleared; otherwise the notify would target position -1.
        favoriteAdapter.isIdle = true
        favoriteAdapter.notifyItemChanged(favoriteAdapter.selectedPosition)
        favoriteAdapter.selectedPosition = -1
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.recycler_favorite).layoutManager =
            LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.recycler_favorite).adapter = favoriteAdapter
        viewModel.audioList.observe(viewLifecycleOwner) {
            favoriteAdapter.setItems(it)
            if (requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_favorite_list).isRefreshing) {
                requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_favorite_list).isRefreshing =
                    false
            }
        }
        requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_favorite_list).setOnRefreshListener {
            // Runs in the view model's scope, so the refresh outlives the fragment's view.
            viewModel.viewModelScope.launch {
                viewModel.refreshAudioList()
            }
        }
        viewModel.viewModelScope.launch {
            viewModel.refreshAudioList()
        }
        favoriteAdapter.setOnFavoriteListener {
            // Each of the three click handlers gets its own action, built with a distinct code and
            // an owner that wraps this fragment.
            onCollectClick = FavoriteSaveAction(0, FavoriteOwner(this@FavoriteListFragment))
            onItemClick = FavoriteSaveAction(1, FavoriteOwner(this@FavoriteListFragment))
            onShareClick = FavoriteSaveAction(2, FavoriteOwner(this@FavoriteListFragment))
        }
        viewModel.shareFilePath.observe(viewLifecycleOwner) {
            // Null or empty paths are skipped, so the save path is only ever set to a non-empty
            // value.
            if (!it.isNullOrEmpty()) {
                RecordingMonitor.instance.updateSavePath(it)
            }
        }
        viewModel.downloadIndex.observe(viewLifecycleOwner) {
            favoriteAdapter.notifyItemChanged(it, "save")
        }
        viewModel.playProgress.observe(viewLifecycleOwner) {
            // The progress value itself is the payload, and only the selected row receives it.
            favoriteAdapter.notifyItemChanged(favoriteAdapter.selectedPosition, it)
        }
        viewModel.playState.observe(viewLifecycleOwner) {
            // Only state 1 keeps the adapter active. Any other value, such as 0, marks it idle,
            // redraws the selected row with the "play" payload and then clears the selection.
            favoriteAdapter.isIdle = !(it == 1)
            favoriteAdapter.notifyItemChanged(favoriteAdapter.selectedPosition, "play")
            if (favoriteAdapter.isIdle) {
                favoriteAdapter.selectedPosition = -1
            }
        }
    }

    companion object {
        @JvmStatic
        fun viewModelOf(fragment: FavoriteListFragment) = fragment.viewModel
    }
}
