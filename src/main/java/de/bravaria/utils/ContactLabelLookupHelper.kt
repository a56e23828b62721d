/*
 * Turns contact tags, blocks and attributes into display labels. Each public getter takes a dotted
 * key from its model object and swaps the dots for underscores with formatKey. It then looks the
 * result up in one of three fixed maps from key text to string resource id. A hit is turned into
 * text through Main.get().getString. A miss falls back to the object's own alias or name, and if
 * that is null too, to an empty string, so callers always receive a non-null String. The maps are
 * only read, so the object holds no state that changes between calls.
 */
package de.bravaria.utils

import de.bravaria.Main
import de.bravaria.R
import de.bravaria.shared.api.contacts.model.Attribute
import de.bravaria.shared.api.contacts.model.Block
import de.bravaria.shared.api.contacts.model.Tag

/**
 * A Kotlin object, so the three maps below are built once, when the object is first accessed, and
 * then shared by every caller.
 */
object ContactLabelLookupHelper {
    /**
     * Folder tag keys. Each key is spelled exactly like the resource name it maps to, so adding a
     * label needs both a string resource and a matching entry here. A tag whose key is missing
     * from this map simply shows its raw alias.
     */
    private val tagKeys: HashMap<String, Int> = hashMapOf(
            Pair("de_vertico_bravaria_addressbook_folder_all", R.string.de_vertico_bravaria_addressbook_folder_all),
            Pair(
                "de_vertico_bravaria_addressbook_folder_private",
                R.string.de_vertico_bravaria_addressbook_folder_private
            ),
            Pair("de_vertico_bravaria_addressbook_folder_users", R.string.de_vertico_bravaria_addressbook_folder_users)
    )

    /**
     * Block label keys, matched by getBlockName against the formatted Block.resourceKey. As in
     * tagKeys, each key spells its own resource name, and a block whose key is absent shows
     * Block.name instead.
     */
    private val blockKeys: HashMap<String, Int> = hashMapOf(
            Pair(
                "de_vertico_bravaria_addressbook_block_label_address",
                R.string.de_vertico_bravaria_addressbook_block_label_address
            ),
            Pair(
                "de_vertico_bravaria_addressbook_block_label_blank",
                R.string.de_vertico_bravaria_addressbook_block_label_blank
            ),
            Pair(
                "de_vertico_bravaria_addressbook_block_label_comment",
                R.string.de_vertico_bravaria_addressbook_block_label_comment
            ),
            Pair(
                "de_vertico_bravaria_addressbook_block_label_contact",
                R.string.de_vertico_bravaria_addressbook_block_label_contact
            ),
            Pair(
                "de_vertico_bravaria_addressbook_block_label_email",
                R.string.de_vertico_bravaria_addressbook_block_label_email
            ),
            Pair(
                "de_vertico_bravaria_addressbook_block_label_list",
                R.string.de_vertico_bravaria_addressbook_block_label_list
            ),
            Pair(
                "de_vertico_bravaria_addressbook_block_label_office",
                R.string.de_vertico_bravaria_addressbook_block_label_office
            ),
            Pair(
                "de_vertico_bravaria_addressbook_block_label_post_address",
                R.string.de_vertico_bravaria_addressbook_block_label_post_address
            ),
            Pair(
                "de_vertico_bravaria_addressbook_block_label_private",
                R.string.de_vertico_bravaria_addressbook_block_label_private
            ),
            Pair(
                "de_vertico_bravaria_addressbook_block_label_telephone",
                R.string.de_vertico_bravaria_addressbook_block_label_telephone
            )
    )

    /**
     * Line label keys for attributes, matched against Attribute.i18nDisplayName after formatting.
     * A null display name, or one with no entry here, falls through to Attribute.name.
     */
    private val attributeKeys: HashMap<String, Int> = hashMapOf(
            Pair(
                "de_vertico_bravaria_addressbook_line_label_academic_title",
                R.string.de_vertico_bravaria_addressbook_line_label_academic_title
            ),
            Pair(
                "de_vertico_bravaria_addressbook_line_label_birthday",
                R.string.de_vertico_bravaria_addressbook_line_label_birthday
            ),
            Pair(
                "de_vertico_bravaria_addressbook_line_label_blank",
                R.string.de_vertico_bravaria_addressbook_line_label_blank
            ),
            Pair("de_vertico_bravaria_addressbook_line_label_city", R.string.de_vertico_bravaria_addressbook_line_label_city),
            Pair(
                "de_vertico_bravaria_addressbook_line_label_comment",
                R.string.de_vertico_bravaria_addressbook_line_label_comment
            ),
            Pair(
                "de_vertico_bravaria_addressbook_line_label_company",
                R.string.de_vertico_bravaria_addressbook_line_label_company
            ),
            Pair(
                "de_vertico_bravaria_addressbook_line_label_country",
                R.string.de_vertico_bravaria_addressbook_line_label_country
            ),
            Pair(
                "de_vertico_bravaria_addressbook_line_label_description",
                R.string.de_vertico_bravaria_addressbook_line_label_description
            ),
            Pair("de_vertico_bravaria_addressbook_line_label_email", R.string.de_vertico_bravaria_addressbook_line_label_email),
            Pair(
                "de_vertico_bravaria_addressbook_line_label_faxtelephonenumber",
                R.string.de_vertico_bravaria_addressbook_line_label_faxtelephonenumber
            ),
            Pair(
                "de_vertico_bravaria_addressbook_line_label_firstname",
                R.string.de_vertico_bravaria_addressbook_line_label_firstname
            ),
            Pair(
                "de_vertico_bravaria_addressbook_line_label_job_title",
                R.string.de_vertico_bravaria_addressbook_line_label_job_title
            ),
            Pair(
                "de_vertico_bravaria_addressbook_line_label_lastname",
                R.string.de_vertico_bravaria_addressbook_line_label_lastname
            ),
            Pair(
                "de_vertico_bravaria_addressbook_line_label_messager",
                R.string.de_vertico_bravaria_addressbook_line_label_messager
            ),
            Pair(
                "de_vertico_bravaria_addressbook_line_label_mobiletelephonenumber",
                R.string.de_vertico_bravaria_addressbook_line_label_mobiletelephonenumber
            ),
            Pair(
                "de_vertico_bravaria_addressbook_line_label_privatetelephonenumber",
                R.string.de_vertico_bravaria_addressbook_line_label_privatetelephonenumber
            ),
            Pair(
                "de_vertico_bravaria_addressbook_line_label_reception",
                R.string.de_vertico_bravaria_addressbook_line_label_reception
            ),
            Pair("de_vertico_bravaria_addressbook_line_label_state", R.string.de_vertico_bravaria_addressbook_line_label_state),
            Pair("de_vertico_bravaria_addressbook_line_label_street", R.string.de_vertico_bravaria_addressbook_line_label_street),
            Pair(
                "de_vertico_bravaria_addressbook_line_label_telephonenumber",
                R.string.de_vertico_bravaria_addressbook_line_label_telephonenumber
            ),
            Pair("de_vertico_bravaria_addressbook_line_label_title", R.string.de_vertico_bravaria_addressbook_line_label_title),
            Pair("de_vertico_bravaria_addressbook_line_label_www", R.string.de_vertico_bravaria_addressbook_line_label_www),
            Pair("de_vertico_bravaria_addressbook_line_label_zipcode", R.string.de_vertico_bravaria_addressbook_line_label_zipcode)
    )

    /**
     * For example, de.vertico.bravaria.addressbook.folder.all becomes
     * de_vertico_bravaria_addressbook_folder_all. A null key stays null and matches no entry.
     */
    private fun formatKey(key: String?) = key?.replace(".", "_")

    /**
     * The alias serves as both the lookup key and the fallback text. For example, alias
     * de.vertico.bravaria.addressbook.folder.users becomes
     * de_vertico_bravaria_addressbook_folder_users, finds its resource and returns the localised
     * text. An alias such as Family has no entry and is returned unchanged, and a null alias
     * returns an empty string.
     */
    fun getTagName(tag: Tag): String {
        // The let block runs only on a map hit; if getString yields null inside it, the alias is
        // used instead.
        return tagKeys[formatKey(tag.alias)]
                ?.let { id ->
                    Main.get().getString(id) ?: tag.alias
                }
                ?: tag.alias
                ?: ""
    }

    /**
     * Looks up by resourceKey but falls back to name, so the two fields play different roles. For
     * example, resourceKey de.vertico.bravaria.addressbook.block.label.email yields the localised
     * email label whatever name holds. A null or unknown resourceKey yields name, or an empty
     * string when name is null.
     */
    fun getBlockName(block: Block): String {
        return blockKeys[formatKey(block.resourceKey)]
                ?.let { id ->
                    Main.get().getString(id) ?: block.name
                }
                ?: block.name
                ?: ""
    }

    /**
     * Same fallback chain, keyed on i18nDisplayName and falling back to name. For example,
     * de.vertico.bravaria.addressbook.line.label.zipcode maps to the zipcode resource. A display
     * name with no entry shows name, or an empty string when name is null.
     */
    fun getAttributeName(attribute: Attribute): String {
        return attributeKeys[formatKey(attribute.i18nDisplayName)]
                ?.let { id ->
                    Main.get().getString(id) ?: attribute.name
                }
                ?: attribute.name
                ?: ""
    }
}
