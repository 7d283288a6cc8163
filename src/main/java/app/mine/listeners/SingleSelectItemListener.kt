/*
 * Marks the clicked row selected and redraws all rows so only it shows checked. It then reports
 * the row to the adapter's listener with a null dialog.
 */
package app.mine.listeners

class SingleSelectItemListener(private val adapter: SingleSelectAdapter) : SingleSelectAdapter.OnItemSelectedListener {
    override fun onItemSelected(pos : Int) {
        adapter.selectedIndex = pos
        adapter.notifyDataSetChanged()
        adapter.listener.onItemSelected(null, adapter.selectedIndex)
    }
}
