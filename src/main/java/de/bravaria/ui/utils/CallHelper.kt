/*
 * Launches CallActivity from any Context and maps call-type preference keys to localized labels.
 * The companion functions pick string arrays by premium licence and GSM support. Key arrays and
 * label arrays are paired by index, so each keys array must stay aligned with its matching labels
 * array.
 */
package de.bravaria.ui.utils

import android.content.Context
import android.content.Intent

import com.jalnotia.logging.LoggerFactory
import com.jalnotia.logging.LoggerImplementationKt

import de.bravaria.R
import de.bravaria.call.CallActivity
import de.bravaria.shared.service.repository.UserDataRepository
import de.bravaria.shared.utils.log.DefaultLogCategory
import de.bravaria.utils.strings

class CallHelper(val context: Context) {

    val log: LoggerImplementationKt by lazy { LoggerFactory.getDefaultLogger().getLoggerKt(this.javaClass, DefaultLogCategory.CALL) }

    fun startCallActivity(click2DialName: String? = null) {
        val intent = Intent(context, CallActivity::class.java).apply {
            // NEW_TASK lets this start from a non-Activity context; CLEAR_TOP reuses an existing
            // CallActivity and drops activities above it.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
        // The extra is added only for a non-null name, so without one the activity finds no
        // CLICK2DIAL_CALLED_NAME.
        click2DialName?.let {
            intent.putExtra("CLICK2DIAL_CALLED_NAME", it)
        }

        context.startActivity(intent)
    }

    companion object {
        /**
         * Zips key i with label i, always from the full arrays. For example, keys [a, b] and
         * labels [A, B] with defaultCall b give B. An unknown defaultCall gives null.
         */
        fun getLocalizedDefaultCallType(userDataRepository: UserDataRepository): String? {
            return strings.getArray(R.array.entry_values_call_list_preference)
                    .zip(strings.getArray(R.array.call_list_preference))
                    .toMap()[userDataRepository.defaultCall]
        }

        /**
         * Premium with GSM gives the full list, premium without GSM the no_gsm list, and no
         * licence the no_cert list.
         */
        fun getLocalizedCallTypesAvailable(userDataRepository: UserDataRepository): Array<String> {
            if (userDataRepository.hasUccPremiumLicence) {
                if (userDataRepository.gsmSupported) {
                    return strings.getArray(R.array.call_list_preference)
                } else {
                    return strings.getArray(R.array.call_list_preference_no_gsm)
                }
            } else {
                return strings.getArray(R.array.call_list_preference_no_cert)
            }
        }

        /**
         * Uses the same branching as getLocalizedCallTypesAvailable, so the keys line up with
         * those labels by index.
         */
        fun getAvailableCallTypeKeys(userDataRepository: UserDataRepository): Array<String> {
            if (userDataRepository.hasUccPremiumLicence) {
                if (userDataRepository.gsmSupported) {
                    return strings.getArray(R.array.entry_values_call_list_preference)
                } else {
                    return strings.getArray(R.array.entry_values_call_list_preference_no_gsm)
                }
            } else {
                return strings.getArray(R.array.entry_values_call_list_preference_no_cert)
            }
        }
    }


}
