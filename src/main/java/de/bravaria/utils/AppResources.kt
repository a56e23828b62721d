/*
 * Exposes the resource helpers as top-level properties, so code can write colors[id] or
 * fonts.get(id) without holding its own instances. Each property reads through its own lazyFast
 * delegate, which wraps the helper's construction.
 */
package de.bravaria.utils

import de.bravaria.shared.utils.SystemServicesManager
import de.bravaria.shared.utils.extensions.lazyFast

/**
 * The !! throws if SystemServicesManager.systemServicesManager is still null when strings is first
 * read, so that manager must be set up before then.
 */
private val stringsDelegate = lazyFast { SystemServicesManager.systemServicesManager!!.sharedResources.strings }
private val drawablesDelegate = lazyFast { AppDrawables() }
private val colorsDelegate = lazyFast { AppColors() }
private val colorAttrsDelegate = lazyFast { AppColorAttrs() }
private val dimensionsDelegate = lazyFast { AppDimensions() }
private val intArraysDelegate = lazyFast { AppIntArray() }
private val integersDelegate = lazyFast { AppInteger() }
/**
 * The cache in AppFonts belongs to the single instance made here.
 */
private val fontsDelegate = lazyFast { AppFonts() }

val strings by stringsDelegate
val drawables by drawablesDelegate
val colors by colorsDelegate
val colorAttrs by colorAttrsDelegate
val dimensions by dimensionsDelegate
val intArrays by intArraysDelegate
val integers by integersDelegate
val fonts by fontsDelegate
