/*
 * Rebuilds the voice screen whenever the observed data changes. The value is cast to a list of
 * PhoneticOneBean. A null or empty list returns early and leaves the pager and the list adapter as
 * they were. Otherwise it creates one BraroMexTwoFragment per entry and installs them in a new
 * pager adapter. It then replaces the items of voiceOneAdapter with the new list. The fragment
 * must have a view, because requireView throws otherwise.
 */
package braromex

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2
import app.phonetic.adapter.VoicePagerAdapter
import com.almefen.sound.show.R
import com.almefen.sound.show.repo.db.table.phonetic.PhoneticOneBean
import com.almefen.sound.show.ui.main.fragment.packet.BraroMexFragment
import com.almefen.sound.show.ui.main.fragment.packet.BraroMexTwoFragment

class BraroMexObserver<T>(private val fragment: BraroMexFragment) : Observer<T> {
    override fun onChanged(value: T) {
        // A value that is not a List throws ClassCastException here, but element types are not
        // checked.
        val voiceOnes = value as List<PhoneticOneBean>?
        if (voiceOnes.isNullOrEmpty()) {
            return
        }
        // One child page per first-level entry, identified by its position
        val list: MutableList<Fragment> = ArrayList()
        for (i in voiceOnes.indices) {
            val braroMexTwoFragment = BraroMexTwoFragment()
            val args = Bundle()
            // Three entries give three pages with positions 0, 1 and 2. Each page receives only
            // its index, not the entry.
            args.putInt("voice_one_position", i)
            braroMexTwoFragment.arguments = args
            list.add(braroMexTwoFragment)
        }

        val viewPager = fragment.requireView().findViewById<ViewPager2>(R.id.pager_voice_change)
        // A fresh adapter on every change discards the previous pages.
        viewPager.adapter = VoicePagerAdapter(fragment, list)

        // If voiceOneAdapter is null, both the clear and the addAll are skipped and the old list
        // stays.
        fragment.voiceOneAdapter?.items?.apply {
            clear()
        }

        fragment.voiceOneAdapter?.items?.apply {
            addAll(voiceOnes)
        }
        fragment.voiceOneAdapter?.let {
            // A full notify is needed because the whole item list was replaced.
            it.notifyDataSetChanged()
        }
    }
}
