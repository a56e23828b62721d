// Stand-in for the pjsua2 SIP binding (no native library here): whether calls use SRTP.
package jalmenia;

public final class pj_media_srtp_use {
  public final static int PJMEDIA_SRTP_MANDATORY = 2;

  private pj_media_srtp_use() {
  }
}
