/*
 * Lets layouts bind an image URL and optional placeholder resource to an ImageView; the request is
 * queued on Coil's shared loader and draws into the view once loaded.
 */
package com.fast.mvvm.binding

import android.widget.ImageView

import androidx.databinding.BindingAdapter

import coil.Coil
import coil.request.ImageRequest

import kotlin.jvm.JvmStatic

/**
 * DataBinding 加载网络图片
 */

object ImageAdapter {

    @JvmStatic
    @BindingAdapter(value =["url", "placeholder"] ,requireAll = false)
    public fun setImageUrl(imageView: ImageView, url:String, placeholder: Int) {
        val loader = Coil.imageLoader(imageView.context)
        val request = ImageRequest.Builder(imageView.context)
            .data(url)
            .target(imageView)
            .apply {
                placeholder(placeholder)
            }
            .build()
        loader.enqueue(request)
    }

}
