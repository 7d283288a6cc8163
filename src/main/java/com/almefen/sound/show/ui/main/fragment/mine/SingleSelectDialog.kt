package com.almefen.sound.show.ui.main.fragment.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ArrayRes
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.mine.listeners.SingleSelectAdapter
import com.almefen.sound.show.databinding.LayoutSingleSelectDialogBinding

/**
 * The secondary constructor puts title and itemsRes into the arguments, which an instance rebuilt
 * through the no-arg constructor gets back, and sets listener and selectedIndex as plain fields.
 * A rebuild after the process was ended therefore has no listener and nothing selected.
 */
class SingleSelectDialog() : DialogFragment() {
    private lateinit var binding: LayoutSingleSelectDialogBinding
    private lateinit var adapter: SingleSelectAdapter
    private val title: String get() = arguments?.getString("title") ?: ""
    var selectedIndex: Int = -1
    @get:ArrayRes
    private val itemsRes: Int get() = arguments?.getInt("itemsRes") ?: 0
    var listener: SelectionListener? = null

    constructor(
        title: String,
        @ArrayRes itemsRes: Int,
        selectedIndex: Int,
        listener: SelectionListener
    ) : this() {
        arguments = bundleOf("title" to title, "itemsRes" to itemsRes)
        this.listener = listener
        this.selectedIndex = selectedIndex
        // The listener cannot go into a saved state, so the instance is kept across configuration
        // changes such as a rotation, with its fields.
        retainInstance = true
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Any exception from the transactions or super.show() is printed, and the dialog is then
        // not shown.
        try {
            // Remove a previously added instance before showing again.
            val ft = manager.beginTransaction()
            ft.remove(this)
            ft.commit()
            super.show(manager, tag)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = LayoutSingleSelectDialogBinding.inflate(inflater)
        return binding.root;
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Taps in the list only update selectedIndex. The outer listener hears of the choice only
        // when the right button is pressed.
        adapter = SingleSelectAdapter(object : SelectionListener {
            override fun onItemSelected(dlg: DialogFragment?, index: Int) {
                selectedIndex = index
            }
        })

        binding.dialogTitle.setText(title)
        binding.dialogRcv.layoutManager = LinearLayoutManager(context)
        binding.dialogRcv.adapter = adapter
        adapter.selectedIndex = selectedIndex

        val items = view.context
            .resources.getStringArray(itemsRes).asList()
        // Items are replaced rather than appended, so a recreated view does not list them twice.
        adapter.items.clear()
        adapter.items.addAll(items)
        adapter.notifyDataSetChanged()

        // The right button confirms with the current selectedIndex. The left one dismisses without
        // notifying.
        binding.dialogRightTv.setOnClickListener(OptionClickListener(0, this))
        binding.dialogLeftTv.setOnClickListener(OptionClickListener(1, this))
    }


    interface SelectionListener {
        fun onItemSelected(d: DialogFragment?, which: Int)
    }
}
