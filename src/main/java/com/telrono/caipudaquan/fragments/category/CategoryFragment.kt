/*
 * Builds a category screen from two child fragments: a menu in the cateMenu container and a
 * content pane in the cateContent container. The CategoryMenuViewModel is created here in this
 * fragment's scope. The menu child below reaches the same instance through requireParentFragment.
 * Once the view exists, the request view model is given the content view and the model's liveData,
 * and then both children are installed.
 */
package com.telrono.caipudaquan.fragments.category

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.telrono.caipudaquan.data.RequestViewModel
import com.telrono.caipudaquan.databinding.FragmentCategoryBinding
import com.telrono.caipudaquan.fragments.BaseFragment
import com.telrono.caipudaquan.ui.viewmodel.CategoryMenuViewModel
import com.telrono.caipudaquan.utils.FragmentUtils

class CategoryFragment : BaseFragment() {

    companion object {
        @JvmStatic
        fun newInstance(typeId: Int): Fragment {
            return CategoryFragment().apply {
                // The type id is stored under the key "type"; nothing in this class reads it back.
                arguments = bundleOf("type" to typeId)
            }
        }
    }

    override fun onCreated(savedInstanceState: Bundle?) {

    }

    /**
     * Assigned in onCreateView, which runs before onViewCreated, so onViewCreated can rely on it
     * being set.
     */
    private lateinit var binding: FragmentCategoryBinding

    private val model: CategoryMenuViewModel by viewModels()
    private val requestPresenter: RequestViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentCategoryBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requestPresenter.setContentView(binding.content)
        requestPresenter.attachLiveData(this, model.liveData)
        // Each tag ends with model.typeId, so typeId 3 gives CategoryMenuFragment3 and
        // CategoryContentFragment3, and different types get different tags.
        FragmentUtils.replace(
            childFragmentManager,
            binding.cateMenu.id,
            object : FragmentUtils.Creator("CategoryMenuFragment${model.typeId}") {
                override fun create(): Fragment {
                    return CategoryMenuFragment()
                }
            }
        )
        FragmentUtils.replace(
            childFragmentManager,
            binding.cateContent.id,
            object : FragmentUtils.Creator("CategoryContentFragment${model.typeId}") {
                override fun create(): Fragment {
                    return CategoryContentFragment()
                }
            }
        )
    }

}
