/*
 * Returns the caller's prebuilt Fragment at each index rather than making new ones, so page count
 * and order follow pages exactly.
 */
package app.phonetic.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * One page per first-level category, in the order of the list.
 */
class VoicePagerAdapter(fragment: Fragment, private val pages: List<Fragment>) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int = pages.size

    override fun createFragment(position: Int): Fragment = pages[position]
}
