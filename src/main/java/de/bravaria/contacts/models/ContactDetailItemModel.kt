/*
 * Appends a named divider plus the block's non-blank items; an all-blank block adds nothing.
 */
package de.bravaria.contacts.models

fun ArrayList<BaseDetailItemModel>.addBlock(name: String, block: List<TextDetailItemModel>) {

    val content = block.filter { !it.content.isBlank() }

    if (content.isNotEmpty()) {

        add(DividerDetailItemModel(name))
        addAll(content)
    }
}
