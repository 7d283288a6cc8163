/*
 * Shows the help screen and wires each help row to a click handler. Every row gets its own
 * HelpClickListener built from a fixed integer and this fragment, so the integer tells the
 * listener which row was tapped. The binding is created in onCreateView and used in onViewCreated,
 * which runs after it.
 */
package com.almefen.sound.show.ui.main.fragment.help

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.almefen.sound.show.base.BaseFragment
import com.almefen.sound.show.databinding.FragmentHelpBinding
import unnamed.HelpClickListener

class HelpFragment : BaseFragment() {

    private lateinit var binding: FragmentHelpBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without the container, so the root is not attached here. It must be assigned
        // before onViewCreated reads the lateinit binding.
        binding = FragmentHelpBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            // Each row has a distinct integer from 0 to 7. The fragment is passed as the
            // listener's host.
            helpItemGame.setOnClickListener(HelpClickListener(4, this@HelpFragment))
            helpItemNoSound.setOnClickListener(HelpClickListener(7, this@HelpFragment))
            helpItemPopUser.setOnClickListener(HelpClickListener(2, this@HelpFragment))
            helpItemSet.setOnClickListener(HelpClickListener(5, this@HelpFragment))
            helpItemSound.setOnClickListener(HelpClickListener(0, this@HelpFragment))
            helpItemSoundPopOpen.setOnClickListener(HelpClickListener(3, this@HelpFragment))
            helpItemSoundQq.setOnClickListener(HelpClickListener(1, this@HelpFragment))
            helpItemSoundQqGame.setOnClickListener(HelpClickListener(6, this@HelpFragment))
        }
    }

    override fun onViewDestroyed() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
