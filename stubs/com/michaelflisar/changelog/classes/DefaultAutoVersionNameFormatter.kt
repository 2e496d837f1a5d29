// Stand-in for MFlisar changelog's DefaultAutoVersionNameFormatter (the library is not on Maven Central): version code to name.
package com.michaelflisar.changelog.classes

/** For a release without versionName: MajorMinor gives 120 -> "1.20", MajorMinorPatch 10203 -> "1.2.3"; prefix goes in front. */
class DefaultAutoVersionNameFormatter(val type: Type = Type.MajorMinor, val prefix: String = "") {
    enum class Type { MajorMinor, MajorMinorPatch }

    fun format(versionCode: Int): String = prefix + when (type) {
        Type.MajorMinor -> "${versionCode / 100}.${"%02d".format(versionCode % 100)}"
        Type.MajorMinorPatch -> "${versionCode / 10000}.${versionCode / 100 % 100}.${versionCode % 100}"
    }
}
