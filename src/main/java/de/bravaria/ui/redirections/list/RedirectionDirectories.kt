/*
 * Pairs a pager page position and tab title with the list adapter shown on that page.
 */
package de.bravaria.ui.redirections.list

class RedirectionDirectories(val position: Int,
                             val title: String,
                             val adapter: RedirectionListAdapter?)
