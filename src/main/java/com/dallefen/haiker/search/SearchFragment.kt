/*
 * Runs a map search screen: it selects the map from the arguments, locks or opens the search field
 * by pro status or a rewarded unlock, and sends typed or submitted queries to SearchViewModel with
 * a Places client and one autocomplete session token. Text changes go through SearchTextWatcher,
 * which shares a job reference, while the view model's LiveData drive the result list, the empty
 * label and the progress bar. Calls to search do nothing before onViewCreated sets the token or
 * after onDestroyView clears it.
 */
package com.dallefen.haiker.search

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.dallefen.haiker.R
import com.dallefen.haiker.search.SearchAdapter as ListAdapterHolder
import com.dallefen.haiker.util.ProFeatureGate
import com.dallefen.haiker.util.RewardedFeature
import com.dallefen.haiker.util.UnlockManager
import com.dallefen.haiker.vm.MainViewModel
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.net.PlacesClient
import databinding.FragmentSearchBinding
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import viewbinding.viewBinding

class SearchFragment : Fragment(R.layout.fragment_search) {

    internal val binding by viewBinding(FragmentSearchBinding::bind)

    internal val viewModel: SearchViewModel by viewModel()
    internal val sharedViewModel: MainViewModel by sharedViewModel()

    internal val billingManager: ProFeatureGate by inject()
    private val rewardManager: UnlockManager by inject()

    /**
     * Read fresh on each access, so an unlock earned later counts from the next read on; true for
     * a pro user or a rewarded unlock of SEARCH.
     */
    internal val isSearchEnabled: Boolean
        get() = billingManager.cryptoPreferences.isPro() || rewardManager.isFeatureUnlocked(RewardedFeature.SEARCH)

    /**
     * Both are assigned in onViewCreated, and reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var searchAdapter: ListAdapterHolder
    lateinit var placesClient: PlacesClient
    private var sessionToken: AutocompleteSessionToken? = null

    @JvmName("search")
    internal fun search(query: String) {
        // With no token the query is dropped without any request.
        val token = sessionToken ?: return
        // The launch uses the fragment's lifecycleScope, so a running search is cancelled when the
        // fragment is destroyed.
        lifecycleScope.launch {
            viewModel.search(
                query,
                placesClient,
                token
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Select the map passed in the arguments
        arguments?.let { args ->
            val mapId = args.getInt("map_id", -1)
            // A missing map_id gives -1, which is passed on unchanged.
            viewModel.setCurrentMap(mapId)
        }

        // Edge-to-edge: push top padding for status bar
        val backgroundView = binding.root
        ViewCompat.setOnApplyWindowInsetsListener(backgroundView) { insetView, windowInsets ->
            val statusInsets = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars())
            // Only the top is padded, and the other sides are set to zero, replacing any padding
            // from the layout.
            insetView.setPadding(0, statusInsets.top, 0, 0)
            // The insets are returned unconsumed so child views still receive them.
            windowInsets
        }

        if (!Places.isInitialized()) {
            Places.initialize(requireContext(), "YOUR_PLACES_API_KEY")
        }

        // A new client and a new session token are made each time the view is created.
        placesClient = Places.createClient(requireContext())
        sessionToken = AutocompleteSessionToken.newInstance()

        val binding1 = binding

        if (!isSearchEnabled) {
            // Gate: don't open keyboard, show unlock prompt on search tap
            binding1.itemMap.apply {
                isFocusable = false
                isFocusableInTouchMode = false
                isClickable = true
                alpha = 0.5f
                setOnClickListener {
                    // A tap on the dimmed field opens SearchUnlockDialog in place of the keyboard.
                    SearchUnlockDialog(this@SearchFragment).show()
                }
            }
        } else {
            binding1.itemMap.requestFocus()

            val imm = requireContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // SHOW_IMPLICIT asks for the keyboard without forcing it, so the system may decline.
            imm.showSoftInput(binding1.itemMap, InputMethodManager.SHOW_IMPLICIT)
        }

        binding1.textErase.setOnClickListener {
            // setText also notifies the text watcher, so clearing goes through the same path as
            // typing.
            binding.itemMap.setText("")
        }

        binding1.textBack.setOnClickListener {
            binding1.itemMap.setText("")
            // The text is cleared before popping, but the selected map is kept, unlike
            // buttonCancel.
            parentFragmentManager.popBackStack()
        }

        binding1.textClear.setOnClickListener {
            viewModel.clearSearchHistory()
        }

        // Pending debounced search, cancelled whenever the text changes again
        val searchJob = Ref.ObjectRef<Job?>()

        binding1.itemMap.addTextChangedListener(SearchTextWatcher(binding1, searchJob, this))

        binding1.itemMap.setOnEditorActionListener { _, actionId, _ ->

            if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                // The IME search action queries at once, without waiting for the text watcher.
                search(binding1.itemMap.text.toString())
                // Returning true consumes the action.
                true

            } else {
                // Other actions return false so their default handling still runs.
                false
            }

        }

        // A recent search goes to SearchResultObserver kind 0 (both recent kinds, behind the
        // search gate), a live result to kind 1.
        searchAdapter = ListAdapterHolder(SearchResultObserver(this, 0), SearchResultObserver(this, 1))

        binding.listSearch.adapter = searchAdapter

        binding.buttonCancel.setOnClickListener {
            // The selected map is set to null before leaving.
            sharedViewModel.selectMap(null)
            parentFragmentManager.popBackStack()
        }

        // Recent searches and live results both go to SearchResultObserver kind 2, not the
        // adapter's kinds 0 and 1.
        viewModel.recentSearches.observe(viewLifecycleOwner) { results ->
            SearchResultObserver(this, 2)(results)
        }

        viewModel.searchResults.observe(viewLifecycleOwner) { results ->
            SearchResultObserver(this, 2)(results)
        }

        viewModel.noResults.observe(viewLifecycleOwner) { noResults ->
            binding.textEmpty.apply {
                // GONE also removes the label from the layout.
                visibility = if (noResults) View.VISIBLE else View.GONE
            }
        }

        viewModel.progress.observe(viewLifecycleOwner) { loading ->
            binding.progressBar.apply {
                if (loading) show() else hide()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Nulling the token here makes any later search call return without a request.
        sessionToken = null
    }

    companion object
}
