// Stand-in for the pjsua2 SIP binding (no native library here): argument of Endpoint.handleIpChange.
package jalmenia;

/**
 * Empty here, while pjsua2's version carries restartListener options.
 */
public class IpChangeParam {
  public IpChangeParam() {
  }
}
