/*
 * Adapts ALPN handling to Bouncy Castle JSSE sockets: availability follows
 * BouncyCastlePlatform.isSupported, the selected protocol is read through BCSSLSocket, and
 * configuration goes through its parameters. The companion exposes one shared
 * BouncyCastleSocketAdapterFactory.
 */
package app.tls2

import app.intent.IntentHelper
import app.tls.BouncyCastlePlatform
import javax.net.ssl.SSLSocket
import org.bouncycastle.jsse.BCSSLSocket

internal class BouncyCastleSocketAdapter : SocketAdapter {
    override fun isSupported(socket: SSLSocket): Boolean {
        return false
    }

    override fun isAvailable(): Boolean {
      val supported = BouncyCastlePlatform.isSupported
        return supported
    }

    override fun getSelectedProtocol(socket: SSLSocket): String? {
        // The cast throws ClassCastException if a socket that is not a BCSSLSocket is passed in.
        val protocol: String? = (socket as BCSSLSocket).getApplicationProtocol()
        return when {
            // Null and empty results both mean that no protocol was negotiated.
            protocol == null || protocol == "" -> null
            else -> protocol
        }
    }

    override fun configureProtocols(
        socket: SSLSocket, hostname: String?,
        protocols: List<@JvmSuppressWildcards String?>
    ) {
        if (isSupported(socket)) {
            val bcSocket: BCSSLSocket = socket as BCSSLSocket
            // The parameters are edited and then written back, so the change takes effect only
            // through setParameters.
            val sslParams = bcSocket.getParameters()
            val protocolNames = IntentHelper.toProtocolNames(protocols)
            sslParams.setApplicationProtocols(protocolNames.toTypedArray<String?>())
            bcSocket.setParameters(sslParams)
        }
    }

    companion object {
        @JvmField
        val instance: BouncyCastleSocketAdapterFactory = BouncyCastleSocketAdapterFactory()
    }
}
