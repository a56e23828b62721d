/*
 * Activity view model for the chat status screen; it adds nothing to BaseActivityViewModel.
 */
package de.bravaria.ui.chat

import de.bravaria.core.mvvm.BaseActivityViewModel

class ChatConfigViewModel : BaseActivityViewModel()
