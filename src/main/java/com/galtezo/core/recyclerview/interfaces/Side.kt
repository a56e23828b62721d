/*
 * Enumerates the six sides a decoration can be placed on.
 */
package com.galtezo.core.recyclerview.interfaces

enum class Side { LEFT, RIGHT, TOP, BOTTOM, START, END }
