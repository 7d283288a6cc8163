/*
 * Supplies the pages of a ViewPager2 from a four-slot array, building a position's fragment on its
 * first request and storing it so later requests return that same instance. Positions 0 to 3 give
 * BraroMexFragment, VoiceRecordFragment, HelpFragment and MineFragment in that order.
 */
package app.main

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.almefen.sound.show.ui.main.fragment.help.HelpFragment
import com.almefen.sound.show.ui.main.fragment.mine.MineFragment
import com.almefen.sound.show.ui.main.fragment.packet.BraroMexFragment
import com.almefen.sound.show.ui.voicerecord.VoiceRecordFragment

class MainPagerAdapter(fragmentActivity: FragmentActivity) :
    FragmentStateAdapter(fragmentActivity) {

    // 使用数组缓存Fragment
    private val fragments = arrayOfNulls<Fragment>(4)
    /**
     * The page count is the array length, fixed at 4, whether or not any slot has been filled yet.
     */
    override fun getItemCount(): Int {
        return fragments.size
    }

    override fun createFragment(position: Int): Fragment {
        // Each of the four positions, one per bottom tab, gets a fragment once and then reuses it
        // from the array.
        val fragment = fragments[position] ?: when (position) {
            0 -> BraroMexFragment()
            1 -> VoiceRecordFragment()
            2 -> HelpFragment()
            3 -> MineFragment()
            else -> BraroMexFragment()
        }
        fragments[position] = fragment
        return fragment
    }


}
