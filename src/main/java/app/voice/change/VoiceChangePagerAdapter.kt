/*
 * Supplies two pages for a ViewPager2, each a VoiceChangeListFragment told its list type through
 * the "change_list_type" argument: 1 for the first page, 2 for the second. The fragments are built
 * once when the adapter is created, and createFragment returns them by position.
 */
package app.voice.change

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.almefen.sound.show.ui.voicechange.view.VoiceChangeListFragment

class VoiceChangePagerAdapter(fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity){

    val fragments: Array<VoiceChangeListFragment>

    init {
        val soundEffectsFragment=VoiceChangeListFragment()
        val args1=Bundle()
        args1.putInt("change_list_type",1)
        soundEffectsFragment.arguments=args1

        val changeMoveFragment=VoiceChangeListFragment()
        val args2=Bundle()
        args2.putInt("change_list_type",2)
        changeMoveFragment.arguments=args2

        fragments= arrayOf(
            soundEffectsFragment,
            changeMoveFragment,
        )


    }
    /**
     * Position is 0 or 1, bounded by getItemCount.
     */
    override fun createFragment(position: Int): Fragment = fragments[position]

    override fun getItemCount(): Int = fragments.size


}
