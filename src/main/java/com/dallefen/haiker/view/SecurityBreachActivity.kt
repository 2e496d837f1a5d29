/*
 * An activity that reports a security breach code taken from its intent, then leaves the app. Its
 * layout comes from BindingFactory code 1 through an unsynchronized lazy, which is touched only
 * from onCreate. The window is marked secure and shown over the lock screen. The on-screen button,
 * onBackPressed and the back key all lead to exitToHome, which starts the home screen and ends the
 * process.
 */
package com.dallefen.haiker.view

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
import android.view.WindowManager.LayoutParams.FLAG_SECURE
import android.view.WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
import android.view.WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
import androidx.appcompat.app.AppCompatActivity
import com.dallefen.haiker.R
import com.dallefen.haiker.util.CryptoPreferences
import databinding.SecurityBreachBinding
import org.koin.android.ext.android.inject
import kotlin.LazyThreadSafetyMode
import kotlin.system.exitProcess

class SecurityBreachActivity : AppCompatActivity() {

    private val bindingLazy = lazy(LazyThreadSafetyMode.NONE) { BindingFactory(this, 1)() as SecurityBreachBinding }
   
    val cryptoPreferences: CryptoPreferences by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The first access inflates the binding, and the later access below reuses the same
        // instance.
        setContentView(bindingLazy.value.root)

        // Block screenshots and screen recording
        window.setFlags(FLAG_SECURE, FLAG_SECURE)

        // Ensure we show even if device is locked
        window.addFlags(
            FLAG_DISMISS_KEYGUARD or
                    FLAG_SHOW_WHEN_LOCKED or
                    FLAG_TURN_SCREEN_ON
        )

        // A missing extra appears as "Unknown" in the formatted message.
        val breachCode = intent.getStringExtra("breach_code") ?: "Unknown"
        bindingLazy.value.run {
            this.message.text = getString(R.string.security_breach_message_formatted, breachCode)
            button.setOnClickListener {
                finish()
                exitToHome()
            }
        }
    }

    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        exitToHome()
    }
    
    fun exitToHome() {
        val startMain = Intent(Intent.ACTION_MAIN)
        startMain.addCategory(Intent.CATEGORY_HOME)
        // CLEAR_TASK takes effect only together with NEW_TASK, so the home intent starts in a
        // fresh task.
        startMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) // Ensure new task
        startActivity(startMain)
        // The process ends with status 1 right after startActivity, so nothing after a call to
        // exitToHome runs.
        exitProcess(1)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitToHome()
        }
        // Other keys get the default handling. For the back key this line is never reached,
        // because exitToHome has already ended the process.
        return super.onKeyDown(keyCode, event)
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
