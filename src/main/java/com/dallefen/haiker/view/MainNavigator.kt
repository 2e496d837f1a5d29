package com.dallefen.haiker.view

/** The activity that hosts the app's screens. */
interface MainNavigator
