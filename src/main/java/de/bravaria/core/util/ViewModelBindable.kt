/*
 * Contract a screen fills in so shared code can inflate its layout, build its view model and bind
 * the two. The binding type is covariant, so a screen typed with a concrete binding fits where a
 * base binding type is expected.
 */
package de.bravaria.core.util

import android.os.Bundle
import android.view.View

import androidx.databinding.ViewDataBinding

import de.bravaria.core.mvvm.BaseViewModel

/**
 * A screen that inflates [layoutId], creates its view model with [viewModelFactory] and binds it to
 * the layout's variable [bindVar].
 */
interface ViewModelBindable<out T : ViewDataBinding, M : BaseViewModel> {

    /**
     * Must be a variable declared in layoutId, or the view model never reaches the binding.
     */
    val bindVar: Int

    val layoutId: Int

    val viewModelFactory: () -> M

    /**
     * Called once the data-binding layout is inflated and its view model is set.
     */
    fun onInitView(binding: @UnsafeVariance T, savedInstanceState: Bundle?) {}

    /**
     * Called instead of the binding variant when the layout has no data binding.
     */
    fun onInitView(view: View, savedInstanceState: Bundle?) {}
}
