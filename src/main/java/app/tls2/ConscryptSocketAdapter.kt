/*
 * Reads and sets ALPN protocols on Conscrypt sockets through Conscrypt's static API, available
 * when ConscryptPlatform.isSupported holds; other sockets are left alone, giving null or no
 * change.
 */
package app.tls2

import app.intent.IntentHelper
import app.tls.ConscryptPlatform
import javax.net.ssl.SSLSocket
import org.conscrypt.Conscrypt

internal class ConscryptSocketAdapter : SocketAdapter {

  override fun isSupported(socket: SSLSocket): Boolean = Conscrypt.isConscrypt(socket)

  override fun isAvailable(): Boolean {
    return ConscryptPlatform.isSupported
  }

  override fun getSelectedProtocol(socket: SSLSocket): String? {
    return when {
      isSupported(socket) -> Conscrypt.getApplicationProtocol(socket)
      else -> null
    }
  }

  override fun configureProtocols(socket: SSLSocket, hostname: String?, protocols: List<String?>) {
    if (isSupported(socket)) {
      // Session tickets, which allow session resumption, are turned on in the same guarded step as
      // the protocol list.
      Conscrypt.setUseSessionTickets(socket, true)
      val protocolNames = IntentHelper.toProtocolNames(protocols)
      Conscrypt.setApplicationProtocols(socket, protocolNames.toTypedArray<String?>())
    }
  }

  companion object {
    @JvmField
    val instance = ConscryptSocketAdapterFactory()
  }
}
