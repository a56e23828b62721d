package de.bravaria.service.repository.phoneconverter

/**
 * @param phone             Empfaengternummer
 * @param callOnlyWithGsm   Darf nur als telefonischer Anruf getaetigt werden
 * @param error   True, falls sonstwie ein Fehler aufgetreten ist.
 * @param isCanCallWithGsm  Kann als telefonischer Anruf getaetigt werden
 * @param isCanCallWithSip  Kann als SIP-Call getaetigt werden
 */
class ConvertedPhone internal constructor(
    val phone: String,
    val callOnlyWithGsm: Boolean?,
    val error: Boolean,
    val isCanCallWithGsm: Boolean?,
    val isCanCallWithSip: Boolean?
)
