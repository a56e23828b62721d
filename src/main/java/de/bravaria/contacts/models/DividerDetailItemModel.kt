/*
 * Detail row showing a section heading; the text defaults to empty.
 */
package de.bravaria.contacts.models

class DividerDetailItemModel(val text: String = "") : BaseDetailItemModel() {

    override val viewType: DetailViewTypes = DetailViewTypes.DIVIDER
}
