package de.bravaria.core.info

/**
 * Without an action the snackbar uses LENGTH_LONG, with one it stays 7500 ms.
 */
class SnackbarInformationData(
        text : String,

        val action : InformationData.Action? = null,

        /**
         * The AttrRes of the color, which should be the color of the snackbar.
         * Defaults to R.attr.base_600_E
         */
        var attrRes : Int? = null

) : InformationData(text)
