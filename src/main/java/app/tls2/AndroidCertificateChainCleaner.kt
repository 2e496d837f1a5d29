/*
 * Checks a server certificate chain for a host against the platform trust store through
 * X509TrustManagerExtensions and returns the chain the platform produced, turning any rejection
 * into SSLPeerUnverifiedException.
 */
package app.tls2

import android.net.http.X509TrustManagerExtensions
import com.bumptech.glide.d_2
import java.security.cert.Certificate
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.X509TrustManager

internal class AndroidCertificateChainCleaner constructor(
  @JvmField val trustManager: X509TrustManager,
  @JvmField val trustManagerExtensions: X509TrustManagerExtensions
) : d_2() {

  override fun e(hostname: String, chain: List<Certificate>): List<Certificate?> {
    try {
      val array = (chain as List<X509Certificate>).toTypedArray()
      // The key-exchange type is fixed to "RSA", and the returned list comes from the extensions,
      // not from the input chain.
      return trustManagerExtensions.checkServerTrusted(array, "RSA", hostname)
    } catch (e: CertificateException) {
      val exception = SSLPeerUnverifiedException(e.message)
      exception.initCause(e)
      throw exception
    }
  }

  override fun equals(other: Any?): Boolean {
    // Equality and hashCode both rest only on the identity of trustManager, so two cleaners
    // wrapping the same instance compare equal and hash alike.
    return other is AndroidCertificateChainCleaner
        && other.trustManager === trustManager
  }

  override fun hashCode(): Int {
    return System.identityHashCode(trustManager)
  }
}
