/*
 * Applies a tab-state event to a MapSelectionBottomSheet. It swaps the shared map list between the
 * online and offline adapters and updates the explanation text, the browse button, and the empty
 * view to match. Both adapters are Lazy, so each is built the first time its tab is shown.
 */
package com.dallefen.haiker.view;

import android.view.View;

import com.dallefen.haiker.R;
import com.dallefen.haiker.adapter.MapTypeAdapter;
import com.dallefen.haiker.adapter.OfflineMapAdapter;

import com.dallefen.haiker.databinding.BottomSheetOverlaysBinding;
import kotlin.Lazy;
import state.StateChangeListener;
import state.StateEvent;

public final class StateChangeHandler implements StateChangeListener {
    public final MapSelectionBottomSheet sheet;

    public StateChangeHandler(MapSelectionBottomSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public final void applyState(StateEvent state) {
        MapSelectionBottomSheet sheet = this.sheet;
        Lazy offlineLazy = sheet.offlineTabLazy;
        // Only positions 0 (online) and 1 (offline) are handled; any other position leaves the
        // binding unchanged.
        int originalState = state.position;
        // Handle tab switching UI changes
        if (originalState == 0) {
            BottomSheetOverlaysBinding binding = sheet.getBinding();

            // Show online tab
            binding.mapList.setAdapter((MapTypeAdapter) sheet.onlineTabLazy.getValue());
            // The online tab always shows the list and hides the empty view, whatever the number
            // of items.
            binding.mapList.setVisibility(View.VISIBLE);
            binding.emptyView.setVisibility(View.GONE);
            binding.explanationText.setText(R.string.ons_plan_maps_explain);

            binding.browseButton.setText(R.string.maps_browse_online);
            binding.browseButton.setIconResource(R.drawable.ic_map);
            // SheetClickListener's second kind: the online tab's confirm, the custom map sheet.
            binding.browseButton.setOnClickListener(new SheetClickListener(sheet, 1));
        } else if (originalState == 1) {
            BottomSheetOverlaysBinding bindingOff = sheet.getBinding();

            // Switch to offline RecyclerView
            bindingOff.mapList.setAdapter((OfflineMapAdapter) offlineLazy.getValue());
            bindingOff.explanationText.setText(R.string.ons_offline_maps_explain);

            bindingOff.browseButton.setText(R.string.maps_browse_offline);
            bindingOff.browseButton.setIconResource(R.drawable.ic_map_online);
            // The map screen starts the download screen (MapFragmentCallback 26).
            bindingOff.browseButton.setOnClickListener(v -> {
                MapFragment mapFragment = (MapFragment) sheet.requireParentFragment();
                sheet.dismiss();
                new MapFragmentCallback(26, mapFragment).invoke(DownloadOfflineMapSelected.INSTANCE);
            });

            // Show/hide empty state
            int itemCount = ((OfflineMapAdapter) offlineLazy.getValue()).getMaps().size();
            boolean isEmpty = itemCount == 0;
            sheet.getBinding().emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
            sheet.getBinding().mapList.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        }
    }
}
