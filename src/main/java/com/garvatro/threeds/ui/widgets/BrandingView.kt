/*
 * Shows up to two branding images and hides the whole view when there is neither. bindBranding
 * sets visibility first, then passes each image slot to loadImage. loadImage has Glide fetch the
 * image URL without disk caching and fade it in, or clears the slot when there is no URL.
 */
package com.garvatro.threeds.ui.widgets

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.GenericTransitionOptions
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.garvatro.threeds.R
import sdk.internal.threeds.databinding.BrandingViewBinding
import sdk.internal.threeds.model.branding.Branding
import sdk.internal.threeds.model.branding.BrandingImage

class BrandingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    @JvmField
    val binding = BrandingViewBinding.inflate(LayoutInflater.from(context), this, true)

    fun bindBranding(branding: Branding?) {
        // A null branding counts as having no images, so the view becomes GONE.
        visibility = if (branding?.primaryImage == null && branding?.secondaryImage == null) GONE else VISIBLE
        loadImage(binding.primaryImageView, branding?.primaryImage)
        loadImage(binding.secondaryImageView, branding?.secondaryImage)
    }

    fun loadImage(imageView: ImageView, image: BrandingImage?) {
        val uri = image?.url()?.let { Uri.parse(it) }
        if (uri != null) {
            Glide.with(this)
                .load(uri)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .transition(GenericTransitionOptions.with(R.anim.cko_entry_animation_fade_in))
                .into(imageView)
        } else {
            // Resource id 0 clears any earlier drawable, so a rebound slot shows no stale image.
            imageView.setImageResource(0)
        }
    }
}
