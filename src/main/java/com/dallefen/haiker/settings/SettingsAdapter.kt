/*
 * Shows a list of SettingItem rows in a RecyclerView, with one layout and one view holder per
 * subtype. getItemViewType maps each item's class to an integer, and onCreateViewHolder inflates
 * the matching layout for that integer. onBindViewHolder then casts the holder back by the item's
 * class, so these three mappings must stay in step. Each holder copies the item's fields into its
 * binding and installs a click listener that calls the item's callbacks. New lists go in through
 * ListAdapter, and SettingsDiffCallback decides which rows are kept, moved or rebound.
 */
package com.dallefen.haiker.settings

import databinding.BooleanItemBinding
import databinding.CustomItemBinding
import databinding.HeaderItemBinding
import databinding.SelectionItemBinding
import databinding.TextItemBinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.dallefen.haiker.R

class SettingsAdapter : ListAdapter<SettingItem, RecyclerView.ViewHolder>(SettingsDiffCallback()) {

    /**
     * View type codes; each must be distinct, because getItemViewType and onCreateViewHolder share
     * them.
     */
    companion object {
        private const val VIEW_TYPE_HEADER = 0
        private const val VIEW_TYPE_BOOLEAN = 1
        private const val VIEW_TYPE_SELECTION = 2
        private const val VIEW_TYPE_CUSTOM = 3
        private const val VIEW_TYPE_TEXT = 4
    }

    /**
     * An item that matches none of these classes throws IllegalStateException instead of getting a
     * layout.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is HeaderSetting -> VIEW_TYPE_HEADER
            is BooleanSetting -> VIEW_TYPE_BOOLEAN
            is SelectionSetting<*> -> VIEW_TYPE_SELECTION
            is TextSetting -> VIEW_TYPE_TEXT
            is CustomSetting -> VIEW_TYPE_CUSTOM
            else -> throw IllegalStateException("Unknown view type")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            VIEW_TYPE_HEADER -> {
                // The root of header_item is cast to TextView, so that layout's root must be a
                // TextView or this throws ClassCastException.
                val view = inflater.inflate(R.layout.header_item, parent, false) as TextView
                HeaderViewHolder(HeaderItemBinding.bind(view))
            }
            VIEW_TYPE_BOOLEAN -> {
                // attachToRoot is false because RecyclerView attaches the view itself; parent is
                // still passed so the view gets its layout params from it.
                val view = inflater.inflate(R.layout.boolean_item, parent, false)
                BooleanViewHolder(BooleanItemBinding.bind(view))
            }

            VIEW_TYPE_SELECTION -> {
                val view = inflater.inflate(R.layout.selection_item, parent, false)
                SelectionViewHolder(SelectionItemBinding.bind(view))
            }
            VIEW_TYPE_TEXT -> {
                val view = inflater.inflate(R.layout.text_item, parent, false)
                TextViewHolder(TextItemBinding.bind(view))
            }
            VIEW_TYPE_CUSTOM -> {
                val view = inflater.inflate(R.layout.custom_item, parent, false)
                CustomViewHolder(CustomItemBinding.bind(view))
            }
            else -> throw IllegalStateException("Unknown view type")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The holder casts rely on getItemViewType having produced the matching holder for this
        // position; an item of any other type is left unbound.
        when (val item = getItem(position)) {
            is HeaderSetting -> (holder as HeaderViewHolder).bind(item)
            is BooleanSetting -> (holder as BooleanViewHolder).bind(item)
            is SelectionSetting<*> -> (holder as SelectionViewHolder).bind(item as SelectionSetting<Any>)
            is TextSetting -> (holder as TextViewHolder).bind(item)
            is CustomSetting -> (holder as CustomViewHolder).bind(item)
        }
    }

    // ViewHolder definitions
    class HeaderViewHolder(private val binding: HeaderItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: HeaderSetting) {
            binding.title.text = item.title
        }
    }

    class BooleanViewHolder(private val binding: BooleanItemBinding) : RecyclerView.ViewHolder(binding.root)
    {
        companion object {
            /**
             * Flips the checkbox, then passes its new state to onChange; for example, an unchecked
             * box becomes checked and onChange(true) fires.
             */
            private fun onItemClick(holder: BooleanViewHolder, setting: BooleanSetting, view: View)
            {
                val checkbox = holder.binding.checkBox
                checkbox.isChecked = !checkbox.isChecked
                setting.onChange?.invoke(holder.binding.checkBox.isChecked)
            }
            fun handleClick(holder: BooleanViewHolder, setting: BooleanSetting, view: View?) = onItemClick(holder, setting, view!!)
        }

        fun bind(item: BooleanSetting) {
            binding.title.text = item.title

            // GONE makes a missing subtitle take no space; VISIBLE must be set again because
            // holders are recycled across rows.
            if (item.subtitle != null) {
                binding.subtitle.visibility = View.VISIBLE
                binding.subtitle.text = item.subtitle
            } else {
                binding.subtitle.visibility = View.GONE
            }

            // The checkbox is set from defaultValue on every bind, because a recycled holder still
            // shows the previous row's state.
            binding.checkBox.isChecked = item.defaultValue
            // The listener is replaced on each bind so that a recycled holder acts on its current
            // item; a tap anywhere on the row toggles the box.
            itemView.setOnClickListener { view -> onItemClick(this, item, view) }
        }
    }

    class SelectionViewHolder(private val binding: SelectionItemBinding) : RecyclerView.ViewHolder(binding.root) {
        companion object {
            /**
             * onClick takes priority: when onClick is set and defaultValue is non-null, only
             * onClick runs. If defaultValue is null, the inner let yields null and the elvis
             * branch is entered, but onChange also skips the null value, so nothing fires.
             */
            @JvmStatic fun onSettingClick(setting: SelectionSetting<*>, view: View?) = onItemClick(setting, view!!)
            private fun <T> onItemClick(setting: SelectionSetting<T>, view: View) {
                setting.onClick?.let { onClick ->
                    setting.defaultValue?.let { onClick(it) }
                } ?: run {
                    setting.onChange?.let { onChange ->
                        setting.defaultValue?.let { onChange(it) }
                    }
                }
            }
        }

        fun <T> bind(item: SelectionSetting<T>) {
            binding.title.text = item.title
            val defaultValue = item.defaultValue
            // A null defaultValue shows empty text, so the recycled holder doesn't keep the
            // previous row's value.
            if (defaultValue != null) {
                binding.value.text = item.getDisplayText(defaultValue)
            } else {
                binding.value.text = ""
            }
            itemView.setOnClickListener { view -> onItemClick(item, view) }
        }
    }

    class TextViewHolder(private val binding: TextItemBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: TextSetting) {
            binding.title.text = item.title
            // No click listener is installed, so text rows don't react to taps.
            binding.value.text = item.getDisplayText(item.defaultValue)
        }
    }

    class CustomViewHolder(private val binding: CustomItemBinding) : RecyclerView.ViewHolder(binding.root)
    {
        companion object {
            @JvmStatic fun onSettingClick(setting: CustomSetting, view: View?) = onItemClick(setting, view!!)
            private fun onItemClick(setting: CustomSetting, view: View)
            {
                // onClick is non-nullable in CustomSetting, so every tap runs it.
                setting.onClick.invoke()
            }
        }

        fun bind(item: CustomSetting)
        {
            binding.title.text = item.title
            if (item.subtitle != null) {
                binding.subtitle.visibility = View.VISIBLE
                binding.subtitle.text = item.subtitle
            } else {
                binding.subtitle.visibility = View.GONE
            }
            // The icon follows the same show-or-GONE rule as the subtitle, so a recycled holder
            // doesn't keep another row's bitmap.
            if (item.icon != null)
            {
                binding.icon.visibility = View.VISIBLE
                binding.icon.setImageBitmap(item.icon)
            }
            else
            {
                binding.icon.visibility = View.GONE
            }
            itemView.setOnClickListener { view -> onItemClick(item, view) }
        }
    }

    class SettingsDiffCallback : DiffUtil.ItemCallback<SettingItem>() {
        /**
         * Rows with equal keys count as the same row, so keys should be unique. Headers use their
         * title as key, so two headers with the same title count as one row.
         */
        override fun areItemsTheSame(oldItem: SettingItem, newItem: SettingItem): Boolean {
            return oldItem.key == newItem.key
        }

        /**
         * Selection and boolean rows compare only defaultValue, so a change to title, options or
         * callbacks alone doesn't rebind them. All other pairs, including mixed types, fall back
         * to equals; for HeaderSetting and CustomSetting as shown, that is identity, so a new
         * instance always rebinds.
         */
        override fun areContentsTheSame(oldItem: SettingItem, newItem: SettingItem): Boolean {
            return when {
                oldItem is SelectionSetting<*> && newItem is SelectionSetting<*> -> {
                    oldItem.defaultValue == newItem.defaultValue
                }
                oldItem is BooleanSetting && newItem is BooleanSetting -> {
                    oldItem.defaultValue == newItem.defaultValue
                }
                else -> oldItem == newItem
            }
        }
    }
}
