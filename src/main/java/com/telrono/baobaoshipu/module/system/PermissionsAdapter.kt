/*
 * List adapter that renders each `PermissionGroup` as a styled title plus description, with a
 * switch showing whether the group is fully granted. Toggling a switch passes the row's group to
 * `onPermissionClick`. The holder's `onBinding` flag stops the callback from firing while
 * `onBindViewHolder` sets the switch itself.
 */
package com.telrono.baobaoshipu.module.system

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.ViewGroup
import androidx.core.text.bold
import androidx.core.text.inSpans
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.qq.e.R
import com.telrono.caipudaquan.databinding.ItemPermissionBinding
import com.telrono.caipudaquan.utils.SimpleBindingViewHolder
import com.telrono.caipudaquan.utils.context
import com.telrono.caipudaquan.utils.inflater

class PermissionsAdapter(
    val onPermissionClick: (PermissionGroup) -> Unit
) :
    ListAdapter<PermissionGroup, PermissionsAdapter.ViewHolder>(object :
        DiffUtil.ItemCallback<PermissionGroup>() {
        /**
         * Rows are identified by name alone, so two groups sharing a name count as one item.
         */
        override fun areItemsTheSame(
            oldItem: PermissionGroup,
            newItem: PermissionGroup
        ): Boolean {
            return oldItem.name == newItem.name
        }

        /**
         * Contents always compare equal, so `submitList` never redraws a row for a change in grant
         * state. That is why the activity calls the notify methods explicitly.
         */
        override fun areContentsTheSame(oldItem: PermissionGroup, newItem: PermissionGroup): Boolean {
            return true
        }
    }) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(ItemPermissionBinding.inflate(parent.inflater(),parent,false))
            .apply {
                // The listener is attached once per holder and reads the holder's current item, so
                // a recycled holder reports whichever group is bound to it now.
                binding.switchPermission.setOnCheckedChangeListener { buttonView, isChecked ->
                    if (onBinding)
                        return@setOnCheckedChangeListener
                    val item = this.item ?: return@setOnCheckedChangeListener
                    onPermissionClick(item)
                }
            }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // This must be set before `isChecked` is assigned. Otherwise setting the switch during
        // scrolling would trigger a permission request or open the settings page.
        holder.onBinding = true
        val item = getItem(position)
        holder.item = item
        holder.binding.run {
            title.text = SpannableStringBuilder()
                .apply {
                    bold {
                        append("允许${holder.context.getString(R.string.app_name)}${item.name}")
                    }
                    // The description goes on a new line at 80% size in light gray, below the bold
                    // title.
                    inSpans(RelativeSizeSpan(0.8f), ForegroundColorSpan(Color.LTGRAY)) {
                        append("\r\n")
                        append(item.desc)
                    }
                }
                .let(SpannedString::valueOf)
            // The switch never keeps a user toggle. Every bind resets it to the actual grant
            // state.
            switchPermission.isChecked = item.checkSelfPermission(holder.context)
        }
        holder.onBinding = false
    }

    class ViewHolder(binding: ItemPermissionBinding) :
        SimpleBindingViewHolder<ItemPermissionBinding>(binding) {
        var item: PermissionGroup? = null
        var onBinding = false
    }
}
