/*
 * Fragment base that gives subclasses a teardown hook after the view is destroyed, and a view
 * lookup that returns null when there is no view.
 */
package com.almefen.sound.show.base

import android.view.View
import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment() {
    /**
     * Called from onDestroyView, after the view is gone.
     */
    open fun onViewDestroyed() {
    }

    fun findViewCached(id: Int): View? = view?.findViewById(id)

    override fun onDestroyView() {
        super.onDestroyView()
        onViewDestroyed()
    }
}
