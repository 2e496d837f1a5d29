/*
 * Base activity that adds fragments through back-stacked transactions and shows messages as
 * snackbars over the content view. Each message is first logged through Logger2. BaseFragment
 * forwards its snackbar calls here when its host is one of these activities.
 */
package base

import android.view.View
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import app.log.Logger2
import com.dallefen.haiker.photo.PhotoViewerFragment
import com.dallefen.haiker.view.MainActivity
import dialog.ProgressDialogFragment
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.snackbar.Snackbar

abstract class BaseActivity : AppCompatActivity() {

    /**
     * Built from BaseActivity itself, so every subclass logs under the same tag.
     */
    val tag: String = BaseActivity::class.java.simpleName
    /**
     * Reading this before a value is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var progressDialog: ProgressDialogFragment

    companion object {

       /**
        * Adds the viewer to the activity's content root, so it is drawn on top of whatever is
        * already there.
        */
       @JvmStatic
       fun showPhotoViewer(activity: MainActivity, photoViewerFragment: PhotoViewerFragment) {
           activity.replaceFragment(photoViewerFragment, android.R.id.content)
       }
    }

    /**
     * Uses add, not replace, so fragments already in the container stay beneath it, and popping
     * the back stack removes only the added one.
     */
    fun replaceFragment(fragment: Fragment, containerId: Int) {
        // Fragment transaction that is put on the back stack
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(containerId, fragment, null)
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        // Checked before the transaction is put on the back stack and committed.
        if (!transaction.isAddToBackStackAllowed) {
            throw IllegalStateException("This FragmentTransaction is not allowed to be added to the back stack.")
        }
        transaction.addToBackStack(null)
        transaction.commit()
    }

    /**
     * Logs the plain string, but the snackbar gets getText, so any styling in the resource is
     * kept.
     */
    fun showSnackbarRes(@StringRes messageRes: Int) {
        Logger2.debug(
                tag,
                getString(messageRes)
        )
        val view = findViewById<View>(android.R.id.content)
        Snackbar.make(
                view,
                view.resources.getText(messageRes),
                0
        ).show()
    }

    fun showSnackbar(message: String) {
        Logger2.debug(tag, message)
        Snackbar.make(
                findViewById(android.R.id.content),
                message,
                0
        ).show()
    }
}
