/*
 * Configures ALPN on TLS sockets through the standard SSLParameters API and reads back the
 * negotiated protocol, filling Platform2's hooks. The companion flag is computed once, when the
 * class is loaded. It comes from the Java specification version when that parses as an integer,
 * and otherwise from a reflection probe for SSLSocket.getApplicationProtocol.
 */
package app.tls

import okhttp3.Protocol
import javax.net.ssl.SSLSocket

class AlpnPlatform : Platform2() {
    companion object {
        @JvmField
        val isAlpnSupported : Boolean = run {
            // Java 9+ exposes ALPN directly through SSLParameters
            val apiLevel = System.getProperty("java.specification.version")?.toIntOrNull()
            // On Java 8 the property reads "1.8", so toIntOrNull gives null and the reflection
            // probe decides instead.
            if (apiLevel != null) {
                apiLevel >= 9
            } else {
                // Fallback when the version is unknown - check if the method exists
                try {
                    SSLSocket::class.java.getMethod("getApplicationProtocol")
                    true
                } catch (_: NoSuchMethodException) {
                    false
                }
            }
        }
    }

    override fun configureProtocols(socket: SSLSocket, hostname: String?, protocols: List<Protocol>) {
        val params = socket.sslParameters

        // HTTP_1_0 is dropped, and the rest map through Protocol.toString, so [HTTP_2, HTTP_1_1]
        // becomes ["h2", "http/1.1"].
        val protocolStrings = protocols
            .filter { it != Protocol.HTTP_1_0 }
            .map { it.toString() }
            .toTypedArray()

        params.applicationProtocols = protocolStrings
        // sslParameters hands back a copy, so the edited parameters must be set again for the
        // socket to use them.
        socket.sslParameters = params
    }

    override fun getSelectedProtocol(socket: SSLSocket): String? {
        return try {
            // Both null and empty mean no protocol was agreed, and both are reported as null.
            socket.applicationProtocol.takeUnless { it.isNullOrEmpty() }
        } catch (_: UnsupportedOperationException) {
            // ALPN not supported by this socket
            null
        }
    }
}
