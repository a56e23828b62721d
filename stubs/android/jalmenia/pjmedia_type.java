// Stand-in for the pjsua2 SIP binding (no native library here): kinds of media stream.
package jalmenia;

public final class pjmedia_type {
  public final static int PJMEDIA_TYPE_AUDIO = 1;
  public final static int PJMEDIA_TYPE_VIDEO = 2;

  private pjmedia_type() {
  }
}
