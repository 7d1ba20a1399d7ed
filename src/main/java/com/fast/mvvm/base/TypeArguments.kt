/*
 * Finds a concrete class among the generic arguments of an object's superclasses, and uses it to
 * inflate view bindings by reflection.
 */
package com.fast.mvvm.base

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/** First actual type argument up the superclass chain of [owner] that is a subclass of [base]. */
@Suppress("UNCHECKED_CAST")
internal fun <T> typeArgument(owner: Any, base: Class<*>): Class<T> {
    var type: Type? = owner.javaClass.genericSuperclass
    while (type != null) {
        if (type is ParameterizedType) {
            // Only plain classes assignable to base match; a type variable such as VB is skipped,
            // and the search climbs one level.
            type.actualTypeArguments.firstOrNull { it is Class<*> && base.isAssignableFrom(it) }
                ?.let { return it as Class<T> }
            type = type.rawType
        }
        // Example: for X : BaseActivity<XBinding>, a search for BaseViewModel skips XBinding,
        // climbs to BaseVMActivity<VB, NoViewModel> and returns NoViewModel.
        type = (type as Class<*>).genericSuperclass
    }
    error("No ${base.simpleName} type argument on ${owner.javaClass}")
}

/**
 * inflate is static on the binding class, so invoke gets a null receiver; attach is always false.
 */
@Suppress("UNCHECKED_CAST")
internal fun <VB : ViewBinding> inflateBinding(owner: Any, inflater: LayoutInflater, parent: ViewGroup?): VB =
    typeArgument<VB>(owner, ViewBinding::class.java)
        .getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType)
        .invoke(null, inflater, parent, false) as VB
