/*
 * Sets how many conference summaries make up one page.
 */
package de.bravaria.api

const val PAGE_SIZE = 20
