/*
 * Shows a vertical list of selectable items taken from a parcelable argument, and passes item
 * clicks to the listener given in the constructor. onAttach reads the argument before onCreateView
 * runs. onCreateView inflates the layout, binds it and builds the adapter in that order. If the
 * data or the listener is missing, the list is left without an adapter.
 */
package com.telrolia.issueupload.view.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.telrolia.issueupload.R
import com.telrolia.issueupload.databinding.FragmentItemSelectBinding
import com.telrolia.issueupload.item.adapter.ItemSelectAdapter
import com.telrolia.issueupload.item.data.wrapper.DialogItemSelectDataWrapper

class ItemSelectFragment(
    private val itemClickListener: ItemSelectAdapter.ItemSelectItemClickListener? = null
) : Fragment() {
    private lateinit var rootView: View
    private lateinit var binding: FragmentItemSelectBinding
    private var dialogItemSelectData: DialogItemSelectDataWrapper? = null
    private var adapter: ItemSelectAdapter? = null

    private fun initAdapter() {
        // When the argument or its data is missing, or the fragment was re-created by the system
        // without the dialog's listener, no adapter is set and the list stays blank.
        dialogItemSelectData?.data?.let {
            // let is inline, so this return leaves initAdapter itself and skips both the adapter
            // and the layout manager setup.
            adapter = ItemSelectAdapter(it, itemClickListener ?: return)
            binding.rvItemRoot.layoutManager = LinearLayoutManager(context).apply {
                orientation = LinearLayoutManager.VERTICAL
            }
            binding.rvItemRoot.adapter = adapter
        }
    }

    private fun initView() {
        // Binds to the view that was just inflated instead of inflating again, so rootView must be
        // set first.
        binding = FragmentItemSelectBinding.bind(rootView)
        initAdapter()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Read here because onAttach runs before onCreateView, so initAdapter already has the
        // data. The key must match the one the caller put in the arguments.
        dialogItemSelectData = arguments?.getParcelable("dialogItemSelectData")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        rootView = inflater.inflate(
            R.layout.fragment_item_select,
            container,
            false
        )
        initView()
        return rootView
    }

}
