package braromex

import androidx.viewpager2.widget.ViewPager2
import com.almefen.sound.show.R
import com.almefen.sound.show.ui.main.fragment.packet.BraroMexFragment

/**
 * Moves the voice pager to the given page. requireView throws if the fragment has no view.
 */
class BraroMexPageSwitcher(private val fragment: BraroMexFragment) : Function1<Int, Unit> {
    override fun invoke(page: Int) {
        val viewPager = fragment.requireView().findViewById<ViewPager2>(R.id.pager_voice_change)
        viewPager.setCurrentItem(page)
    }

}
