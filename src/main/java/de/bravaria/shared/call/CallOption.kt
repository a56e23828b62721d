/*
 * Lists the actions offered during a call, each pairing an icon with a label as Android resource
 * IDs for the UI to resolve.
 */
package de.bravaria.shared.call

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import de.bravaria.shared.R

/**
 * Lint checks each argument against its resource annotation, and the constant order below fixes
 * ordinal and values() order.
 */
enum class CallOption(@DrawableRes
                      val drawableId: Int, @StringRes
                      val nameRes: Int) {
    MUTE(
        R.drawable.selector_mute_microphone,
        R.string.call_option_mute_microphone
    ),
    NUMPAD(
        R.drawable.ic_call_option_numpad,
        R.string.call_option_keys
    ),
    SPEAKER(
        R.drawable.selector_speaker,
        R.string.call_option_speaker
    ),
    CONFERENCE(
        R.drawable.ic_call_option_conference,
        R.string.call_option_conference
    ),
    FORWARD(
        R.drawable.ic_call_option_transfer,
        R.string.call_option_transfer
    ),
    INQUIRY(
        R.drawable.ic_call_option_consultation,
        R.string.call_option_inquiry
    );
}
