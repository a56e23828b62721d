/*
 * Units a Dimension can be in; a RES value is a resource id.
 */
package com.galtezo.core.recyclerview.interfaces

enum class DimUnit { RES, DP, SP, PX }
