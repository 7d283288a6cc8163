/*
 * Covers the skin list and detail screens against a local ContentServer that serves files from
 * stubs/contentserver/data. The list loads two skins, and tapping one opens DetailActivity. There
 * a like is written to the database and shown, and applying the skin downloads its package into
 * the skin directory and loads it through SkinCompatManager. A Probe view counts applySkin calls
 * to show that each skin change reaches skinnable views. A second apply with the server stopped
 * must load from the file already on disk. Two smaller tests bind a row with no images and check
 * the SkinAlignTextView inflater.
 */
package com.almefen.sound.show.ui.main.activity.skin

import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.repo.AudioRepositoryImpl
import app.repo.db.DbHelper
import app.repo.service.AdService
import app.skin.inflater.SkinAlignTextViewInflater
import app.ui.skin.adapter.SkinBeanAdapter
import com.almefen.sound.show.R
import com.almefen.sound.show.ui.main.activity.skin.bean.SkinBean
import com.almefen.sound.show.ui.main.view.SkinAlignTextView
import com.almefen.sound.show.waitFor
import contentserver.ContentServer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import skin.support.SkinCompatManager
import skin.support.utils.SkinFileUtils
import skin.support.widget.SkinCompatSupportable
import java.io.File
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class SkinActivityTest {


    /** A skinnable view that counts the skin changes it is told of. */
    class Probe(activity: DetailActivity) : View(activity), SkinCompatSupportable {
        /**
         * Incremented once per applySkin call.
         */
        var applied = 0
        override fun applySkin() { applied++ }
    }

    @Test
    fun listOpenLikeAndApplyASkinTwice() {
        val data = File("stubs/contentserver/data")
        val server = ContentServer.start(data, 0)
        try {
            // Points the service's base URL at the local server so the list and the downloads come
            // from it.
            AudioRepositoryImpl.getInstance().get(AdService::class.java).baseUrl = server.url
            val list = Robolectric.buildActivity(SkinActivity::class.java).setup().get()
            waitFor("the skin list") { list.adapter.itemCount == 2 }
            assertEquals(listOf("夜空", "樱花"), list.skinBeans.map { it.skinName })
            // The position is looked up by name rather than assumed from the server's order.
            val position = list.adapter.skinBeans.indexOfFirst { it.skinName == "夜空" }
            val rows = list.findViewById<RecyclerView>(R.id.skin_list_rcv)
            rows.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.skin_item_img).performClick()

            val detail = Robolectric.buildActivity(DetailActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
            val skin = detail.skinBean!!
            assertEquals(2, detail.adapter.itemCount)
            assertEquals("深蓝夜空主题", detail.binding.changeVoice.text.toString())

            // Like, once the screen has shown its own first read of the row: the row counts it and the screen shows it
            waitFor("the first like state") { detail.viewModel.isLike.value != null && detail.viewModel.likeCount.value != null }
            detail.binding.skinDetailIcLike.performClick()
            waitFor("the like count") { detail.binding.skinDetailLikeCount.text.toString() == "1" }
            var stored: Boolean? = null
            // The query runs on a separate thread and join waits for it, so stored is set before
            // the assertion.
            thread { stored = DbHelper.instance.skinInfoDao().findById(skin.skinID).let { it.isLike && it.likeCount == 1 } }.join()
            assertEquals(true, stored)
            assertEquals(R.drawable.ic_collect_selected, shadowOf(detail.binding.skinDetailLike.drawable).createdFromResId)

            // Apply: the package is downloaded into the skin directory and loaded from there
            val probe = Probe(detail).also { detail.binding.root.addView(it) }
            val skinFile = File(SkinFileUtils.getSkinDir(detail), "夜空")
            // Not downloaded yet, so the apply below must fetch it.
            assertFalse(skinFile.exists())
            detail.binding.skinItemChange.performClick()
            val manager = SkinCompatManager.getInstance()
            // The download and load finish asynchronously, so the test polls the current skin
            // name.
            waitFor("the skin in use") { manager.curSkinName == "夜空" }
            assertEquals(skinFile.absolutePath, manager.curSkinPath)
            // Byte-for-byte equal to the package the server holds.
            assertArrayEquals(File(data, "skin/1_夜空/night.skin").readBytes(), skinFile.readBytes())
            assertEquals(1, probe.applied)

            // Applied again, with the server gone: loaded from the file already there
            manager.loadSkin("", null, SkinCompatManager.SKIN_LOADER_STRATEGY_NONE)
            // With the server stopped, the second apply can only succeed by reading the existing
            // file.
            server.stop()
            detail.binding.skinItemChange.performClick()
            assertEquals("夜空", manager.curSkinName)
            assertEquals(skinFile.absolutePath, manager.curSkinPath)
            // Three: one from the first apply, one from the reset to the default skin above, and
            // one from this apply.
            assertEquals(3, probe.applied)
        } finally {
            // Runs even when an assertion fails, so the server is stopped on every path.
            server.stop()
        }
    }

    @Test
    fun aSkinWithAnEmptyImageListIsListedByName() {
        val adapter = SkinBeanAdapter()
        adapter.skinBeans.add(SkinBean(1, "夜空", skinImageUrls = emptyList()))
        val holder = adapter.onCreateViewHolder(FrameLayout(RuntimeEnvironment.getApplication()), 0)
        // Binding must succeed with an empty image list and still set the name.
        adapter.onBindViewHolder(holder, 0)
        assertEquals("夜空", holder.nameView.text.toString())
    }

    @Test
    fun skinAlignTextViewTagIsMadeByItsInflater() {
        val inflater = SkinAlignTextViewInflater()
        val context = RuntimeEnvironment.getApplication()
        val attrs = Robolectric.buildAttributeSet().build()
        assertTrue(inflater.createView(context, SkinAlignTextView::class.java.name, attrs) is SkinAlignTextView)
        // Any other tag name gets null from this inflater.
        assertEquals(null, inflater.createView(context, "TextView", attrs))
    }
}
