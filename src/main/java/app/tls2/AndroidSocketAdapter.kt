/*
 * Drives ALPN on platform TLS sockets through android.net.ssl.SSLSockets, applying only on a
 * Dalvik VM at API level 29 or newer; it reads the negotiated protocol and writes the list to
 * offer.
 */
package app.tls2

import android.net.ssl.SSLSockets
import android.os.Build
import app.compat.SslSocketCompat
import app.intent.IntentHelper
import java.io.IOException
import javax.net.ssl.SSLSocket

internal class AndroidSocketAdapter : SocketAdapter {

  override fun isSupported(socket: SSLSocket): Boolean = SSLSockets.isSupportedSocket(socket)

  override fun isAvailable(): Boolean {
    return  IntentHelper.isDalvikVm() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
  }

  override fun getSelectedProtocol(socket: SSLSocket): String? {
    val protocol = socket.applicationProtocol
    return when {
      // An empty negotiated protocol means none was chosen, so it is reported as null, the same as
      // a missing one.
      protocol == null || protocol == "" -> null
      else -> protocol
    }
  }

  @Throws(IOException::class)
  override fun configureProtocols(socket: SSLSocket, hostname: String?, protocols: List<String?>) {
    try {
      SslSocketCompat.prepareSocket(socket)
      // sslParameters hands out a copy, so the edited copy has to be set back on the socket to
      // take effect.
      val sslParams = socket.sslParameters
      sslParams.applicationProtocols = (IntentHelper.toProtocolNames(protocols).toTypedArray<String?>())
      socket.sslParameters = sslParams
    } catch (iae: IllegalArgumentException) {
      throw IOException("Android internal error", iae)
    }
  }
}
