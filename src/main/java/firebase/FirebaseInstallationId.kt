/*
 * Holds an installation id and its auth token, and either of them may be null.
 */
package firebase

internal data class FirebaseInstallationId(
    val fid: String?,
    val authToken: String?
)
