/*
 * Launches the app from its manifest launcher activity, accepts the privacy consent if the splash
 * shows it, and follows the started intent into `HomeActivity`. There it clicks each bottom tab in
 * turn. After each step `show` drains the main looper with real pauses, then dumps the visible
 * texts found by walking the view tree and draws the decor view into a PNG.
 */
package com.almefen.sound.show

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.almefen.sound.show.ui.main.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app in Robolectric as a user would (README's start command): the manifest's launcher,
 * the privacy consent, then each home tab. Prints every screen's visible texts and writes a
 * screenshot of each to target/screens (-Dscreens.dir=...).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {
    /**
     * The system property overrides the output folder; the default is relative to the working
     * directory.
     */
    private val screens = File(System.getProperty("screens.dir", "target/screens"))

    @Suppress("UNCHECKED_CAST")
    @Test
    fun startTheApp() {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // Resolving the launcher at run time makes the test follow whatever activity the manifest
        // declares. The `!!` fails the run if there is none.
        val launcher = app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name
        // Setting the class name makes the intent explicit, matching what the system delivers when
        // it starts the launcher.
        val splash = Robolectric.buildActivity(Class.forName(launcher) as Class<Activity>, intent.setClassName(app, launcher)).setup().get()
        show("1_splash", splash)

        // The consent: tick the box, then the go button
        if (splash.findViewById<View>(R.id.rel_go_first).isShown) {
            splash.findViewById<View>(R.id.iv_agree).performClick()
            splash.findViewById<View>(R.id.bt_go_app).performClick()
        }
        // If consent was not completed, no activity is started. `next` is then null and the
        // following line throws.
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, next.component!!.className)
        val home = Robolectric.buildActivity(HomeActivity::class.java, next).setup().get()
        val tabs = listOf(R.id.tab_voice, R.id.tab_skin, R.id.tab_help, R.id.tab_mine)
        for ((i, tab) in tabs.withIndex()) {
            home.findViewById<View>(tab).performClick()
            show("${i + 2}_home_tab$i", home)
        }
    }

    private fun show(name: String, activity: Activity) {
        // Lets background loads (content server, files) post their results
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(100)
        }
        val root = activity.window.decorView
        println("==== $name: ${activity.javaClass.simpleName}")
        texts(root).forEach { println("  $it") }
        // A screenshot failure is only printed, so the text dump of later screens still runs. For
        // example, a zero-sized root makes `createBitmap` throw.
        try {
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            screens.mkdirs()
            val file = File(screens, "$name.png")
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("  [screenshot ${file.absolutePath}]")
        } catch (e: Throwable) {
            println("  [no screenshot: $e]")
        }
    }

    private fun texts(view: View): List<String> = when {
        // Views that are hidden or have no on-screen area, along with their whole subtree,
        // contribute nothing.
        !view.isShown || !view.getGlobalVisibleRect(Rect()) -> emptyList()
        // Blank or null texts are dropped after trimming.
        view is TextView -> listOfNotNull(view.text?.toString()?.trim()?.takeIf { it.isNotEmpty() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
