// Stand-in for MFlisar changelog's ImportanceChangelogSorter (the library is not on Maven Central): rows of a release by kind.
package com.michaelflisar.changelog.classes

/** new before info before bugfix before other tags; rows are (tag, text). */
class ImportanceChangelogSorter : Comparator<Pair<String, String>> {
    private fun rank(tag: String) = listOf("new", "info", "bugfix").indexOf(tag).let { if (it < 0) 3 else it }

    override fun compare(a: Pair<String, String>, b: Pair<String, String>) = rank(a.first) - rank(b.first)
}
