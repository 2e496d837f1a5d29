package com.dallefen.haiker.vm

/** Import ended without figures to show (backup files). */
object ImportFinished : MapSelectionState()

/** Figures saved: the screen may show an interstitial, then close. */
object ShowBilling : MapSelectionState()
