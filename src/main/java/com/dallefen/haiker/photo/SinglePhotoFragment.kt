/*
 * Shows one photo full-size: once the view exists, Glide loads the image at the "photo_path"
 * argument into photoView, tied to this fragment's lifecycle.
 */
package com.dallefen.haiker.photo

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.dallefen.haiker.R
import com.dallefen.haiker.databinding.FragmentSinglePhotoBinding
import viewbinding.viewBinding

class SinglePhotoFragment : Fragment(R.layout.fragment_single_photo) {
    private val binding by viewBinding(FragmentSinglePhotoBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Without arguments or that key nothing is loaded.
        arguments?.getString("photo_path")?.let { path ->
            Glide.with(this)
                .load(path)
                .into(binding.photoView)
        }
    }
}
