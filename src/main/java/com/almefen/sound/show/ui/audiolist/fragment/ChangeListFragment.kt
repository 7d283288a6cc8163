/*
 * Shows one pull-to-refresh list of audio items loaded through ChangeListViewModel. Each
 * audioListData emission fills VoiceListAdapter and ends any running refresh, and a load starts
 * both when the view is created and on every pull. Tapping an item records its path with
 * RecordingMonitor and opens a share panel. Pausing stops playback and clears the highlighted row.
 */
package com.almefen.sound.show.ui.audiolist.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.analytics.SoundPlayer
import app.audio.local.adapter.VoiceListAdapter
import app.audio.local.viewmodel.ChangeListViewModel
import app.share.SharePanelHelper
import app.record.RecordingMonitor
import com.almefen.sound.show.R

class ChangeListFragment : Fragment() {
    private val viewModel: ChangeListViewModel by viewModels()

    /**
     * Created once per fragment instance, so it outlives view recreation and is attached again to
     * each new RecyclerView in onViewCreated.
     */
    private val audioAdapter = VoiceListAdapter {
        RecordingMonitor.instance.updateSavePath(it.path)
        // Skipped when the fragment has no activity; the share panel is anchored on the list view.
        activity?.let {
            SharePanelHelper().showShareDialog(
                it,
                requireView().findViewById(R.id.recycler_change)
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view = inflater.inflate(R.layout.fragment_change_list, container, false)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        SoundPlayer.stop()
        // Redraws the previously selected row before the index is cleared; in the other order the
        // notify would target position -1.
        audioAdapter.notifyItemChanged(audioAdapter.selectedPosition)
        audioAdapter.selectedPosition = -1
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.recycler_change).layoutManager =
            LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.recycler_change).adapter = audioAdapter
        viewModel.audioListData.observe(viewLifecycleOwner) {
            audioAdapter.setItems(it)
            if (requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_change_list).isRefreshing) {
                requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_change_list).isRefreshing =
                    false
            }
        }
        requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_change_list)
            .setOnRefreshListener {
                viewModel.loadAudioList()
            }
        viewModel.loadAudioList()
    }
}
