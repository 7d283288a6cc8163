package app.audio.local.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.almefen.sound.show.ui.audiolist.fragment.ChangeListFragment
import com.almefen.sound.show.ui.audiolist.fragment.FavoriteListFragment
import com.almefen.sound.show.ui.audiolist.fragment.LocalListFragment

/**
 * Pages in order are ChangeListFragment, FavoriteListFragment and LocalListFragment, so positions
 * 0, 1 and 2 map to them. Each createFragment call builds a new instance, as FragmentStateAdapter
 * asks.
 */
class ListPagerAdapter(
    fragmentActivity: FragmentActivity
) : FragmentStateAdapter(fragmentActivity) {
    private val fragments = arrayOf<() -> Fragment>(
        ::ChangeListFragment,
        ::FavoriteListFragment,
        ::LocalListFragment
    )

    override fun getItemCount(): Int {
        return fragments.size
    }

    /**
     * Any position outside 0..2 throws ArrayIndexOutOfBoundsException.
     */
    override fun createFragment(position: Int): Fragment {
        return fragments[position]()
    }

}
