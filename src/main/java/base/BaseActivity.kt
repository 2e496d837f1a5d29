package base

import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import app.log.Logger2
import com.dallefen.haiker.photo.PhotoViewerFragment
import com.dallefen.haiker.view.MainActivity
import dialog.ProgressDialogFragment
import com.google.android.material.snackbar.Snackbar

abstract class BaseActivity : AppCompatActivity() {

    /**
     * Uses BaseActivity rather than the runtime class, so every subclass logs under the same tag.
     */
    val tag: String = BaseActivity::class.java.simpleName
    lateinit var progressDialog: ProgressDialogFragment

    companion object {

       @JvmStatic
       fun showPhotoViewer(activity: MainActivity, photoViewerFragment: PhotoViewerFragment) {
           // With android.R.id.content as the container, the viewer replaces the activity's whole
           // content area.
           activity.replaceFragment(photoViewerFragment, android.R.id.content)
       }
    }

    fun replaceFragment(fragment: Fragment, containerId: Int) {
        // The fragment is added over the current screen and put on the back stack, so back
        // removes it again.
        supportFragmentManager.beginTransaction()
            .add(containerId, fragment)
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            .addToBackStack(null)
            .commit()
    }

    fun showSnackbarRes(@StringRes messageRes: Int) {
        Logger2.debug(
                tag,
                getString(messageRes)
        )
        // android.R.id.content is supplied by the window itself, so it exists for any activity.
        val view = findViewById<View>(android.R.id.content)
        Snackbar.make(
                view,
                view.resources.getText(messageRes),
                Snackbar.LENGTH_LONG
        ).show()
    }

    fun showSnackbar(message: String) {
        Logger2.debug(tag, message)
        Snackbar.make(
                findViewById(android.R.id.content),
                message,
                Snackbar.LENGTH_LONG
        ).show()
    }
}
