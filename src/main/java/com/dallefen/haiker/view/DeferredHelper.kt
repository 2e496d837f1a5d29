package com.dallefen.haiker.view

/** Held lazily by MainActivity, never read. */
class DeferredHelper(val activity: MainActivity)
