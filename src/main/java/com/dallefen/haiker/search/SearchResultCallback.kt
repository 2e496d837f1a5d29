package com.dallefen.haiker.search

/** Receives a search task's result. */
fun interface SearchResultCallback : (Any?) -> Unit
