/*
 * Shows a list of strings, one per row, in a text view, and reports the tapped row's string to the
 * listener passed to the constructor. The list starts empty, so rows appear only once data is set
 * or added.
 */
package com.renvania.room.ui.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvania.room.R

class InputDialogAdapter(
    val onItemClickListener: com.renvania.room.ui.adapter.InputDialogAdapter.OnItemClickListener
) : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_input_dialog, arrayListOf()) {
    override fun convert(helper: BaseViewHolder, item: Any) {
        // Every item must be a String, because any other type fails this cast.
        bindItem(helper, item as String)
    }

    protected fun bindItem(helper: BaseViewHolder, item: String) {
        helper.itemView.findViewById<TextView>(R.id.tv_word).text = item
        helper.itemView.setOnClickListener { view ->
            onItemClickListener.onItemClick(item)
        }
    }

    interface OnItemClickListener {
        fun onItemClick(item: String)
    }
}
