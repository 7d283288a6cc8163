package com.almefen.sound.show.ui.main.fragment.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ArrayRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.mine.listeners.SingleSelectAdapter
import com.almefen.sound.show.databinding.LayoutSingleSelectDialogBinding

/**
 * title, itemsRes and listener are plain fields set by the secondary constructor. An instance
 * rebuilt through the no-arg constructor keeps the defaults: an empty title, itemsRes 0 and no
 * listener.
 */
class SingleSelectDialog() : DialogFragment() {
    private lateinit var binding: LayoutSingleSelectDialogBinding
    private lateinit var adapter: SingleSelectAdapter
    private var title: String = ""
    var selectedIndex: Int = -1
    @ArrayRes
    private var itemsRes: Int = 0
    var listener: SelectionListener? = null

    constructor(
        title: String,
        @ArrayRes itemsRes: Int,
        selectedIndex: Int,
        listener: SelectionListener
    ) : this() {
        this.title = title
        this.itemsRes = itemsRes
        this.listener = listener
        this.selectedIndex = selectedIndex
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
