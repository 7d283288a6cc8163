/*
 * Shows audio found by a background scan in a paged list and imports up to five selected entries.
 * Import requests go to the view model, whose importResult pair drives the screen: code 0 shows a
 * progress dialog, and any other code dismisses it and toasts the message. Code 1 also returns
 * RESULT_OK and closes the screen. A ScanThread is restarted on every resume and cancelled on
 * destroy. ScanManager holds the current thread and the listener that hides the loading bar when
 * scanning completes.
 */
package com.almefen.sound.show.ui.scanaudio

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.LogUtils
import app.voice.sound.show.analytics.scan.ScanManager
import app.voice.sound.show.analytics.scan.ScanThread
import app.base.BaseActivity
import app.localaudio.ImportLocalAudioTask
import app.localaudio.LocalAudioAdapter
import app.localaudio.ScanLocalAudioViewModel
import app.localaudio.TransparentDialog
import com.gyf.immersionbar.ImmersionBar
import com.almefen.sound.show.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ScanLocalAudioActivity : BaseActivity() {

    private val viewModel: ScanLocalAudioViewModel by lazy {
        ViewModelProvider(this).get(ScanLocalAudioViewModel::class.java)
    }

    /**
     * Created on the first code-0 result, reused after that, and cleared in onDestroy.
     */
    private var progressDialog: TransparentDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_local_voice)

        ImmersionBar.with(this)
            .statusBarView(findViewById(R.id.view_status_scan_list))
            .statusBarDarkFont(true)
            .navigationBarDarkIcon(true)
            .navigationBarColor(R.color.white)
            .init()


        findViewById<Toolbar>(R.id.toolbar_local_voice).setNavigationOnClickListener {
            finish()
        }

        findViewById<RecyclerView>(R.id.recycler_local_voice).apply {

            layoutManager =
                LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        }
        val adapter = LocalAudioAdapter()
        findViewById<RecyclerView>(R.id.recycler_local_voice).apply { this.adapter = adapter }

        findViewById<TextView>(R.id.tv_local_voice_input).setOnClickListener {
            viewModel.apply {
                val list = adapter.selectedTraversals
                // Validation errors are posted to importResult with code -1, so they reach the
                // same observer and show as a toast without closing the screen.
                if (list.isEmpty()) {
                    importResultMutable.value = Pair(-1, "请先选择需要导入的音频")
                } else {
                    if (list.size > 5) {
                        importResultMutable.value = Pair(-1, "同时导入音频不能大于5个")
                    } else {
                        // putSelectFile runs in the view model's scope rather than the activity's.
                        viewModelScope.launch{
                            putSelectFile(list)
                        }
                    }
                }

            }
        }

        viewModel.importResult.observe(this,  Observer {
            if (it.first.toInt() == 0) {
                if (progressDialog == null) {
                    progressDialog =TransparentDialog(this)
                }
                if(progressDialog!=null && progressDialog?.isShowing==false) {
                    progressDialog?.show()
                }
            } else {
                if(progressDialog!=null && progressDialog?.isShowing==true) {
                    progressDialog?.dismiss()
                }
                Toast.makeText(this, it.second, Toast.LENGTH_SHORT).show()
                // Only code 1 closes the screen; any other nonzero code leaves it open so the user
                // can try again.
                if(it.first.toInt() == 1) {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
        })

        viewModel.pagedTraversals.observe(this, PagedListObserver(adapter))

        // This runs in onCreate, before onResume, because onResume copies this listener into each
        // new ScanThread. A listener set later would not reach a thread that is already running.
        ScanManager.listener=object :ScanManager.CompleteListener{
            override fun complete() {
                // Switches to the main dispatcher before touching the view, so the callback works
                // when complete is called off the main thread.
                lifecycleScope.launch (Dispatchers.Main){
                    findViewById<ProgressBar>(R.id.scan_loading).visibility =View.GONE
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if(progressDialog!=null && progressDialog?.isShowing==true) {
            progressDialog?.dismiss()
        }
        progressDialog=null

        LogUtils.warning("ScanManager", "ScanManager stop")
        // Setting the cancel flag and interrupting both reach the thread, whether it is checking
        // the flag or blocked. Clearing the static fields drops the listener, which references
        // this activity.
        val scanThread = ScanManager.thread
        scanThread?.cancelled=true
        scanThread?.interrupt()
        ScanManager.thread = null
        ScanManager.listener = null
    }

    override fun onResume() {
        super.onResume()
        LogUtils.warning("ScanManager", "ScanManager start --")
        LogUtils.warning("ScanManager", "ScanManager stop")

        // Any previous scan is stopped first, so only one ScanThread is kept in ScanManager and
        // each return to the screen starts a fresh scan.
        val scanThread = ScanManager.thread
        scanThread?.cancelled=true
        scanThread?.interrupt()
        ScanManager.thread = null

        val newThread = ScanThread()
        newThread.listener =ScanManager.listener
        newThread.start()
        ScanManager.thread = newThread
    }
}
