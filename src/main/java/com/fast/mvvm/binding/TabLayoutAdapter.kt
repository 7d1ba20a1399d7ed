/*
 * Data binding adapters for TabLayout: one adds a tab for each string in items, the other
 * registers a tab selection listener.
 */
package com.fast.mvvm.binding

import androidx.databinding.BindingAdapter

import com.google.android.material.tabs.TabLayout

import kotlin.jvm.JvmStatic

/**
 * TabLayout DataBinding适配器
 */
object TabLayoutAdapter {

    @JvmStatic
    @BindingAdapter(value =["items"] ,requireAll = false)
    fun setTabText(tabLayout: TabLayout,  items: List<String>){
        // Tabs are appended after existing ones and none are removed first, so each rebind adds
        // the whole list again.
        items.forEach { item ->
            tabLayout.addTab(tabLayout.newTab().setText(item))
        }
    }

    @JvmStatic
    @BindingAdapter(value =["tabItemClick"] ,requireAll = false)
    fun tabItemClick(tabLayout: TabLayout,  listener : TabLayout.OnTabSelectedListener){
        tabLayout.addOnTabSelectedListener(listener)
    }


}
