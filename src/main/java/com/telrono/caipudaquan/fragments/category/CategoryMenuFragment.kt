/*
 * Shows the category list in a RecyclerView and keeps its selection in step with the view model
 * shared with the parent fragment. Each liveData update refills the adapter. A non-empty list has
 * its first category marked as selected and reported to the model, and a null update empties the
 * adapter.
 */
package com.telrono.caipudaquan.fragments.category

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.telrono.caipudaquan.R
import com.telrono.caipudaquan.adapters.CategoryMenuAdapter
import com.telrono.caipudaquan.data.Category
import com.telrono.caipudaquan.fragments.BaseFragment
import com.telrono.caipudaquan.ui.viewmodel.CategoryMenuViewModel

class CategoryMenuFragment : BaseFragment() {

    /**
     * Scoped to the parent so this is the instance CategoryFragment holds; requireParentFragment
     * throws if this fragment is not nested in another fragment.
     */
    private val categoryViewModel: CategoryMenuViewModel by viewModels(ownerProducer = {
        requireParentFragment()
    })

    override fun onCreated(savedInstanceState: Bundle?) {

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_category_menu, container, false)
    }

    /**
     * The root of fragment_category_menu must be a RecyclerView, because the view is cast to one
     * directly.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (view as RecyclerView).apply {
            setHasFixedSize(true)
        }.also {
            val adapter =
                CategoryMenuAdapter(categoryViewModel)
            it.adapter = adapter
            categoryViewModel.liveData.observe(viewLifecycleOwner) { resource ->
                if (resource != null) {
                    val data = resource.data as List<Category>?
                    adapter.setData(data)
                    // For a list of three categories, data[0] gets isSelected = true and is passed
                    // to selected(). This happens again on every non-empty update.
                    if (data != null && data.isNotEmpty()) {
                        data[0].apply {
                            isSelected = true
                            categoryViewModel.selected(this)
                        }
                    }
                } else {
                    adapter.clear()
                }
                // This runs after both branches, so the list is redrawn after a refill or a clear.
                adapter.notifyDataSetChanged()
            }
        }
    }
}
