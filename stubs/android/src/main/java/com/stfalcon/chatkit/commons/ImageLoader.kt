// Stands in for chatkit's image loading hook (com.stfalcon.chatkit.commons.ImageLoader), which no
// registry serves.
package com.stfalcon.chatkit.commons

import android.widget.ImageView

/** Loads the image named by [url] (an author's avatar) into [imageView]. */
fun interface ImageLoader {
    fun loadImage(imageView: ImageView, url: String)
}
