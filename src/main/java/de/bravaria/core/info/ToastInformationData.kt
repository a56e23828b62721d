/*
 * Message that InfoMessageManager shows as a long toast with only its text.
 */
package de.bravaria.core.info

class ToastInformationData(text : String) : InformationData(text)
