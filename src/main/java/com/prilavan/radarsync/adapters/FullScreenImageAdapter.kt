/*
 * Shows one image per page from a list of path strings. Glide loads each path into the item's
 * ImageView and scales it with fitCenter, so the whole image stays visible. Views are inflated
 * through view binding once per holder and then reused, and binding only swaps the image source
 * for the new position.
 */
package com.prilavan.radarsync.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.prilavan.radarsync.databinding.ItemFullScreenImageBinding

class FullScreenImageAdapter(private val imagePaths: List<String>) :
    RecyclerView.Adapter<FullScreenImageAdapter.ImageViewHolder>() {

    class ImageViewHolder(val binding: ItemFullScreenImageBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        val binding = ItemFullScreenImageBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ImageViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        val imagePath = imagePaths[position]
        Glide.with(holder.binding.imageView.context)
            .load(imagePath)
            .fitCenter()
            .into(holder.binding.imageView)
    }

    override fun getItemCount() = imagePaths.size
}
