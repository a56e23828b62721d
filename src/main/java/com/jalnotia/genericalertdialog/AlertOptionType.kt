package com.jalnotia.genericalertdialog

/**
 *  [RadioAlertRecyclerAdapter] is used when setting [RADIO],
 *  [CheckBoxRecyclerAdapter] for [CHECKBOX] and
 *  [ActionRecyclerAdapter] for [ACTION]
 *
 *  @see addOptions
 */
enum class AlertOptionType {
    /**
     * ACTION gets no positive button; RADIO and CHECKBOX default it to save.
     */
    RADIO, CHECKBOX, ACTION
}
