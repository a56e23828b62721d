/*
 * Base activity that installs the view with id toolbarId as the support action bar and applies
 * each ToolbarConfig passed to handleToolbarConfig. A config sets the title text, the options menu
 * resource, visibility, the navigation icon and its click action, the title gravity and the
 * elevation. The menu resource is cached in menuRes, and a change invalidates the options menu so
 * that onCreateOptionsMenu inflates it again. Navigation icon changes go through
 * getSupportActionBar, which throws until onCreate has set the toolbar.
 */
package de.bravaria.core.mvvm

import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar
import androidx.databinding.ViewDataBinding
import de.bravaria.R
import de.bravaria.ui.toolbar.ToolbarAction
import de.bravaria.ui.toolbar.ToolbarConfig
import de.bravaria.ui.toolbar.ToolbarListener
import de.bravaria.ui.toolbar.ToolbarState
import de.bravaria.utils.CallStateObserverDelegate

abstract class BaseToolbarActivity<Binding : ViewDataBinding, VM : BaseActivityViewModel> :
  BaseDataBindingActivity<Binding, VM>(), ToolbarListener {

  /**
   * 0 means no menu, and onCreateOptionsMenu then clears the menu.
   */
  private var menuRes = 0

  open val toolbarId: Int
    get() = R.id.toolbar

  /**
   * -1 matches no view, so toolbarTitle stays null and title and gravity updates are skipped
   * unless a subclass overrides this.
   */
  open val toolbarTitleId: Int
    get() = -1

  protected val toolbar: Toolbar by lazy {
    findViewById<Toolbar>(toolbarId)
  }

  protected val toolbarTitle: TextView? by lazy {
    findViewById<TextView>(toolbarTitleId)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setSupportActionBar(toolbar)

    CallStateObserverDelegate(this)
  }

  override fun handleToolbarConfig(toolbarConfig: ToolbarConfig) {
    toolbarTitle?.text = toolbarConfig.title

    // Comparing first means the menu is rebuilt only when the resource actually changes.
    if (toolbarConfig.menuRes != menuRes) {
      menuRes = toolbarConfig.menuRes
      invalidateOptionsMenu()
    }

    // States other than VISIBLE and HIDDEN leave the current visibility unchanged.
    when (toolbarConfig.toolbarState) {
      ToolbarState.VISIBLE -> toolbar.visibility = View.VISIBLE
      ToolbarState.HIDDEN -> toolbar.visibility = View.GONE
      else -> { } // IGNORE
    }

    // Other action values keep whatever navigation icon is showing.
    when (toolbarConfig.toolbarAction) {
      ToolbarAction.BACK -> displayNavigationIconBack()
      ToolbarAction.CLOSE -> displayNavigationIconClose()
      ToolbarAction.MENU -> displayNavigationIconMenu()
      ToolbarAction.NONE -> hideNavigationIcon()
      else -> { } // IGNORE
    }

    toolbarTitle?.gravity = toolbarConfig.titleAlignment

    if (toolbarConfig.elevation) {
      toolbar.elevation = resources.getDimension(R.dimen.topbar_elevation)
    } else {
      toolbar.elevation = 0f
    }
  }

  override fun getSupportActionBar(): ActionBar {
    return super.getSupportActionBar()
      ?: throw AssertionError("ToolbarActivity should have set a toolbar using setSupportActionBar()")
  }

  override fun onCreateOptionsMenu(menu: Menu): Boolean {
    if (menuRes != 0) {
      menuInflater.inflate(menuRes, menu)
    } else {
      menu.clear()
    }

    return true
  }

  private fun hideNavigationIcon() {
    supportActionBar.setDisplayHomeAsUpEnabled(false)
  }

  private fun displayNavigationIconBack() {
    displayNavigationIcon(R.drawable.ic_arrow_back_white) {
      onBackPressed()
    }
  }

  private fun displayNavigationIconClose() {
    displayNavigationIcon(R.drawable.ic_close_white) {
      onBackPressed()
    }
  }

  private fun displayNavigationIconMenu() {
    displayNavigationIcon(R.drawable.ic_menu_white) {
      toggleDrawer(true)
    }
  }

  private fun displayNavigationIcon(
    @DrawableRes iconRes: Int,
    onClickListener: View.OnClickListener
  ) {
    supportActionBar.setDisplayHomeAsUpEnabled(true)
    toolbar.setNavigationIcon(iconRes)
    toolbar.setNavigationOnClickListener(onClickListener)
  }
}
