package de.bravaria.shared.db.dao

/**
 * Search condition of the journal, call and fax queries: the term is matched, ignoring case,
 * against both numbers, the key's name, the description and the start time.
 */
const val filterQuery =
    "(called_number LIKE :searchTerm COLLATE NOCASE OR caller_number LIKE :searchTerm COLLATE NOCASE OR fk_name LIKE :searchTerm COLLATE NOCASE OR call_desc LIKE :searchTerm COLLATE NOCASE OR start_time LIKE :searchTerm COLLATE NOCASE)"
