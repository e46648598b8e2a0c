/*
 * Lists sub-categories in a RecyclerView and reloads them whenever a selection arrives from a view
 * model owned by the parent fragment. The selection view model is shared through the parent, while
 * the content view model belongs to this fragment and is observed into the list's adapter.
 */
package com.telrono.caipudaquan.fragments.category

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.telrono.caipudaquan.R
import com.telrono.caipudaquan.data.Category
import com.telrono.caipudaquan.fragments.BaseFragment
import com.telrono.caipudaquan.ui.binder.CategoryItemBinder
import com.telrono.caipudaquan.ui.viewmodel.CategoryContentViewModel
import com.telrono.caipudaquan.ui.viewmodel.CategoryMenuViewModel
import me.drakeet.multitype.h_2

/**
 * Shows the sub-categories of the menu entry chosen in the parent's CategoryMenuViewModel; a
 * sub-category opens the search for it.
 */
class CategoryContentFragment : BaseFragment() {

    /**
     * Scoped to the parent, so every child that requests it the same way gets one instance;
     * requireParentFragment throws IllegalStateException if this fragment is not nested in another
     * fragment.
     */
    private val categoryViewModel: CategoryMenuViewModel by viewModels(ownerProducer = {
        requireParentFragment()
    })
    private val contentViewModel: CategoryContentViewModel by viewModels()

    override fun onCreated(savedInstanceState: Bundle?) {

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_category_content, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = h_2()
        // Items of class Category are drawn by CategoryItemBinder.
        adapter.register(Category::class.java, CategoryItemBinder())
        view.findViewById<RecyclerView>(R.id.recycler).adapter = adapter
        contentViewModel.observe(viewLifecycleOwner, adapter)
        // Each selection loads that entry's sub-categories.
        categoryViewModel.selected.observe(viewLifecycleOwner) { category ->
            if (category != null) {
                // Null selections are skipped, which leaves the current list in place.
                contentViewModel.liveData.set(category)
            }
        }
    }
}
