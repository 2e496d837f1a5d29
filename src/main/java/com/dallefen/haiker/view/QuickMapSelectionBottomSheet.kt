/*
 * A bottom sheet that lists the maps passed in its arguments. The adapter is created lazily
 * through LazyFactoryFunction code 2 and cast to MapListAdapter. onViewCreated attaches it to the
 * recycler view, then reads the "maps" serializable argument and submits it.
 */
package com.dallefen.haiker.view

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import viewbinding.viewBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment as BaseBottomSheet
import com.dallefen.haiker.R
import com.dallefen.haiker.adapter.MapListAdapter
import com.dallefen.haiker.databinding.BottomSheetQuickMapSelectionBinding
import com.dallefen.haiker.model.MyMap

class QuickMapSelectionBottomSheet : BaseBottomSheet(R.layout.bottom_sheet_quick_map_selection) {

    private val binding by viewBinding(BottomSheetQuickMapSelectionBinding::bind)

    private val mapsAdapter by lazy { LazyFactoryFunction(this, 2)() as MapListAdapter }


    var callback: QuickMapCallback? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(binding.recyclerView) {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = mapsAdapter
        }

        // requireArguments throws if the sheet was shown without arguments. A missing or non-list
        // "maps" entry results in an empty list.
        val args = requireArguments()
        // API 33 added the typed getSerializable overload, while older releases use the deprecated
        // untyped call with a safe cast.
        val selectedMaps = if (Build.VERSION.SDK_INT >= 33) {
            args.getSerializable("maps", ArrayList::class.java)
        } else {
            @Suppress("DEPRECATION")
            args.getSerializable("maps") as? ArrayList<*>
        }
        // Element types are not checked here, so a list holding non-MyMap objects fails only when
        // the adapter reads an item.
        @Suppress("UNCHECKED_CAST")
        mapsAdapter.submitList((selectedMaps as List<MyMap>?) ?: emptyList())
    }

    companion object
}
