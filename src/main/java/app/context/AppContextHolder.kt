package app.context

import android.content.Context
import org.koin.core.context.GlobalContext

/** The application Context, as given to Koin's androidContext when the app starts. */
object AppContextHolder {
    @JvmStatic
    fun getContext(): Context = GlobalContext.get().get()
}
