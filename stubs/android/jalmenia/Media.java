// Stand-in for the pjsua2 SIP binding (no native library here): a media port of the conference bridge.
package jalmenia;

public class Media {
  private final int portId;

  Media(int portId) {
    this.portId = portId;
  }

  int getPortId() {
    return portId;
  }
}
