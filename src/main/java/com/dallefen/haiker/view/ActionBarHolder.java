/*
 * Pairs an activity with its support action bar, which is read once in the constructor. The field
 * can therefore be null, and it misses any later change to the bar.
 */
package com.dallefen.haiker.view;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public final class ActionBarHolder {
    public final AppCompatActivity activity;
    public final ActionBar actionBar;

    public ActionBarHolder(AppCompatActivity activity2) {
        this.activity = activity2;
        this.actionBar = activity2.getSupportActionBar();
    }
}
