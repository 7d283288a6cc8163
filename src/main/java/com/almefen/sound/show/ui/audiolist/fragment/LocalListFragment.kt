/*
 * Shows the local audio files from LocalAudioListViewModel in a swipe-to-refresh list, and lets
 * the user import more files or share one. The view model's list LiveData feeds the adapter.
 * Pull-to-refresh and some returned activity results call loadLocalAudio again. A picked Uri goes
 * to copyFile. The import button checks storage permissions first, then shows a single cached
 * chooser dialog that is released in onDestroy. Pausing the fragment stops SoundPlayer and clears
 * the adapter's playing row.
 */
package com.almefen.sound.show.ui.audiolist.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.record.RecordingMonitor
import app.share.SharePanelHelper
import app.audio.local.adapter.LocalListAdapter
import app.audio.local.dialog.ImportChoiceListener
import app.audio.local.dialog.StoragePermissions
import app.audio.local.viewmodel.LocalAudioListViewModel
import app.analytics.SoundPlayer
import com.almefen.sound.show.R
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.PermissionUtils
import permissions.dispatcher.RuntimePermissions

@RuntimePermissions
class LocalListFragment : Fragment() {
    private val viewModel: LocalAudioListViewModel by viewModels()
    /**
     * Callback the adapter invokes with an item: it points RecordingMonitor's save path at the
     * item's path, then opens the share panel anchored on the recycler; the panel is skipped if no
     * activity is attached.
     */
    private val adapter = LocalListAdapter {
        RecordingMonitor.instance.updateSavePath(it.path)
        activity?.run {
            SharePanelHelper().showShareDialog(this, requireView().findViewById(R.id.recycler_local))
        }
    }

    /**
     * Request code for the audio picker; onActivityResult matches it to pass the chosen Uri to
     * copyFile.
     */
    internal val pickAudioRequestCode = 306
    /**
     * Built on first use by showImportChooser and then reused, so repeated taps never stack
     * dialogs.
     */
    private var alertDialog: AlertDialog? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.layout_local_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.recycler_local).run {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@LocalListFragment.adapter
        }
        // Each new list replaces the adapter's items and ends a running pull-to-refresh, so the
        // spinner stops only once data has arrived.
        viewModel.list.observe(viewLifecycleOwner) {
            adapter.setItems(it)
            if (view.findViewById<SwipeRefreshLayout>(R.id.refresh_local_list).isRefreshing) {
                view.findViewById<SwipeRefreshLayout>(R.id.refresh_local_list).setRefreshing(false)
            }
        }
        view.findViewById<SwipeRefreshLayout>(R.id.refresh_local_list).apply {
            setOnRefreshListener { viewModel.loadLocalAudio() }
        }
        // Initial load; later loads come from pull-to-refresh or from a returned activity result.
        viewModel.loadLocalAudio()
        view.findViewById<TextView>(R.id.bt_import_audio).apply {
            setOnClickListener {
                //申请读写权限
                if (PermissionUtils.hasSelfPermissions(
                        requireActivity(),
                        *(StoragePermissions.PERMISSIONS)
                    )
                ) {
                    showImportChooser()
                } else {
                    // Request code 0 routes the answer to onRequestPermissionsResult, which opens
                    // the chooser only if every permission was granted; a denial does nothing.
                    requestPermissions(
                        StoragePermissions.PERMISSIONS,
                        0
                    )
                }
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            //申请读写权限
            0 -> {
                if (PermissionUtils.verifyPermissions(*grantResults)) {
                    showImportChooser()
                }
            }
        }
    }

    @NeedsPermission(
        android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
        android.Manifest.permission.READ_EXTERNAL_STORAGE
    )
    fun showImportChooser() {
        if (alertDialog == null) {
            alertDialog = AlertDialog.Builder(requireContext()).run {
                setTitle("选择音频导入方式")
                setItems(
                    R.array.choice_import_audio,
                    ImportChoiceListener(this@LocalListFragment)
                )
                create()
            }
        }
        alertDialog?.run {
            // Keeps a second tap from calling show on a dialog that is already visible.
            if (!isShowing) {
                show()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when {
            // A successful pick without a Uri is ignored.
            requestCode == pickAudioRequestCode && resultCode == Activity.RESULT_OK -> {
                data?.data?.let {
                    //选中文件
                    viewModel.copyFile(it)
                }
            }
            // A successful result with this code only reloads the list.
            requestCode == 10213 && resultCode == Activity.RESULT_OK -> {
                viewModel.loadLocalAudio()
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Dismissing here keeps the dialog window from outliving the fragment; dropping the
        // reference makes any later showImportChooser build a new one.
        alertDialog?.run {
            if (isShowing) {
                dismiss()
            }
            alertDialog = null
        }
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Playback stops when the fragment leaves the foreground; the row that was playing is
        // redrawn, and the index is then reset to -1 so no row stays marked as playing.
        SoundPlayer.stop()
        adapter.notifyItemChanged(adapter.playingPosition)
        adapter.playingPosition = -1
    }
}
