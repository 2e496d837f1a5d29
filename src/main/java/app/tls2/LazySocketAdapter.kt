/*
 * Wraps a ConsentManager factory and puts off building the real SocketAdapter until a socket it
 * matches appears; every protocol call then forwards to that single delegate.
 */
package app.tls2

import java.io.IOException
import javax.net.ssl.SSLSocket

/** Calls delegate factory methods lazily, only once. */
internal class LazySocketAdapter(@JvmField val socketAdapterFactory: ConsentManager) :
  SocketAdapter {

  /**
   * Set once by getSocketAdapter and then reused for every later socket.
   */
  @JvmField
  var delegate: SocketAdapter? = null

  override fun isSupported(socket: SSLSocket): Boolean = socketAdapterFactory.matchesSocket(socket)

  override fun isAvailable(): Boolean = true

  override fun getSelectedProtocol(socket: SSLSocket): String? =
    getSocketAdapter(socket)?.getSelectedProtocol(socket)

  @Throws(IOException::class)
  override fun configureProtocols(socket: SSLSocket, hostname: String?, protocols: List<String?>) {
    getSocketAdapter(socket)?.configureProtocols(socket, hostname, protocols)
  }

  @Synchronized fun getSocketAdapter(socket: SSLSocket): SocketAdapter? {
    // A socket the factory rejects leaves delegate null, so callers skip the work, and a later
    // matching socket still triggers creation; @Synchronized keeps creation to one.
    if (delegate == null && socketAdapterFactory.matchesSocket(socket)) {
      delegate = socketAdapterFactory.create(socket)
    }
    return delegate
  }
}
