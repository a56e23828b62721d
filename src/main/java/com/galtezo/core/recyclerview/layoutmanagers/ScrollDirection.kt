/*
 * Names the two ends a scroll can move toward: start or end.
 */
package com.galtezo.core.recyclerview.layoutmanagers

enum class ScrollDirection {
    START, END
}
