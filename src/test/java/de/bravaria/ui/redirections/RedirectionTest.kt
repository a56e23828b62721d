package de.bravaria.ui.redirections

import de.bravaria.R
import de.bravaria.ui.main.LoggedInApp
import de.bravaria.ui.redirections.list.RedirectionFragment
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class RedirectionTest {
    private var app: LoggedInApp? = null

    @After
    fun stop() { app?.close() }

    @Test
    fun explore() {
        org.robolectric.shadows.ShadowLog.stream = System.out
        val app = LoggedInApp().also { app = it }
        println("CONF=" + app.userData.serverSupportsConferences)
        app.openDrawerEntry(R.id.drawer_menu_item_forwarding)
        val f = app.shown<RedirectionFragment>()
        app.waitFor { f.viewModel.alwaysList?.value?.takeIf { it.isNotEmpty() } }
        println("LISTS " + f.viewModel.alwaysList?.value + f.viewModel.busyList?.value + f.viewModel.timeOutList?.value)
    }
}
