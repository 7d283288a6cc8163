package braromex

import androidx.viewpager2.widget.ViewPager2
import com.almefen.sound.show.R
import com.almefen.sound.show.ui.main.fragment.packet.BraroMexFragment

/**
 * Moves the voice pager to page p1. requireView throws if the fragment has no view.
 */
class BraroMexPageSwitcher(private val fragment: BraroMexFragment) : Function1<Int, Unit> {
    override fun invoke(p1: Int) {
        val viewPager = fragment.requireView().findViewById<ViewPager2>(R.id.pager_voice_change)
        viewPager.setCurrentItem(p1)
    }

}
