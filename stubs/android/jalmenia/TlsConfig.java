// Stand-in for the pjsua2 SIP binding (no native library here): TLS settings of a transport; no TLS handshake happens here, so it holds none.
package jalmenia;

public class TlsConfig {
  public TlsConfig() {
  }
}
