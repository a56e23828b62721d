// Stand-in for the pjsua2 SIP binding (no native library here): argument of Call.onCallMediaState; the media state itself is read from Call.getInfo().
package jalmenia;

public class OnCallMediaStateParam {
  OnCallMediaStateParam() {
  }
}
