/*
 * Declares an empty view model that adds nothing to BaseViewModel.
 */
package de.bravaria.ui.web_view

import de.bravaria.core.mvvm.BaseViewModel

class WebViewViewModel : BaseViewModel()
