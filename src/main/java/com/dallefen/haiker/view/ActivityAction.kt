/*
 * Performs one of two jobs for MapFiguresImportActivity, chosen by kind when invoked: kind 0
 * leaves the import screen, and any other kind inflates the import layout and returns an
 * ImportBinding built from its child views. The return type is Any, so callers of the binding
 * branch must cast the result, while kind 0 returns Unit.
 */
package com.dallefen.haiker.view

import android.app.Activity
import android.content.Intent
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.dallefen.haiker.databinding.ActivityMapFiguresImportBinding as ImportBinding

class ActivityAction(val activity: MapFiguresImportActivity, val kind: Int) : () -> Any {

    override fun invoke(): Any {
        return when (kind) {
            0 -> {
                // When the file_path extra is null or empty, MainActivity is started with
                // after_import set to true in a new task that replaces the existing one; otherwise
                // only RESULT_OK is set for the caller. finish runs in both cases.
                if (activity.intent.getStringExtra("file_path").isNullOrEmpty()) {
                    val mainIntent = Intent(activity, MainActivity::class.java)
                    mainIntent.putExtra("after_import", true)
                    mainIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    activity.startActivity(mainIntent)
                } else {
                    activity.setResult(Activity.RESULT_OK)
                }
                activity.finish()
            }
            else -> {
                // Inflate the import layout and bind its required child views
                val view = activity.layoutInflater.inflate(2131493004, null, false)
                // id is updated before each lookup, so it always holds the view being searched
                // for; when a lookup returns null the nested checks stop there and the exception
                // below names exactly that view.
                var id = 2131296350
                val checkBox = ViewBindings.findChildViewById<CheckBox>(view, 2131296350)
                if (checkBox != null) {
                    id = 2131296412
                    val button = ViewBindings.findChildViewById<MaterialButton>(view, 2131296412)
                    if (button != null) {
                        id = 2131296578
                        val textView = ViewBindings.findChildViewById<TextView>(view, 2131296578)
                        if (textView != null) {
                            id = 2131296584
                            val layout = ViewBindings.findChildViewById<LinearLayout>(view, 2131296584)
                            if (layout != null) {
                                // The root cast happens only after the first four children have
                                // been found.
                                val root = view as ConstraintLayout
                                id = 2131296755
                                val secondButton = ViewBindings.findChildViewById<MaterialButton>(view, 2131296755)
                                if (secondButton != null) {
                                    id = 2131296835
                                    val imageButton = ViewBindings.findChildViewById<ImageButton>(view, 2131296835)
                                    if (imageButton != null) {
                                        id = 2131297004
                                        val secondLayout = ViewBindings.findChildViewById<LinearLayout>(view, 2131297004)
                                        if (secondLayout != null) {
                                            id = 2131297062
                                            // The scroll view here and the card view below must
                                            // exist, but neither is passed to ImportBinding.
                                            if (ViewBindings.findChildViewById<NestedScrollView>(view, 2131297062) != null) {
                                                id = 2131297069
                                                val editText = ViewBindings.findChildViewById<EditText>(view, 2131297069)
                                                if (editText != null) {
                                                    id = 2131297075
                                                    if (ViewBindings.findChildViewById<MaterialCardView>(view, 2131297075) != null) {
                                                        id = 2131297229
                                                        val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, 2131297229)
                                                        if (recyclerView != null) {
                                                            // Only when all eleven lookups succeed is the
                                                            // binding returned, with the root first and the
                                                            // passed children in lookup order.
                                                            return ImportBinding(root, checkBox, button, textView, layout,
                                                                secondButton, imageButton, secondLayout, editText, recyclerView)
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Reaching here means one lookup returned null; its id is turned into a resource
                // name for the message, and the thrown NullPointerException means the caller gets
                // no binding at all.
                val resourceName = view.resources.getResourceName(id)
                throw NullPointerException("Missing required view with ID: $resourceName")
            }
        }
    }
}
