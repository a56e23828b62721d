/*
 * Holds the child views of one list row, found once when the holder is built so that binding code
 * can reuse them without searching the row layout again.
 */
package de.bravaria.ifmc

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView

import de.bravaria.R

class IfmcSettingsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val phoneNumber: TextView = itemView.findViewById(R.id.phone_number)
    val switch: SwitchCompat = itemView.findViewById(R.id.sc_ifmc)
    val delete: ImageView = itemView.findViewById(R.id.delete)
    val container: LinearLayout = itemView.findViewById(R.id.container)
}
