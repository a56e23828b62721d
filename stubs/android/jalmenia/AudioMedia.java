// Stand-in for the pjsua2 SIP binding (no native library here): an audio port of the endpoint's conference bridge; startTransmit and stopTransmit connect and part ports there.
package jalmenia;

public class AudioMedia extends Media {
  AudioMedia(int portId) {
    super(portId);
  }

  /** The same media seen as audio; null when it is none. */
  public static AudioMedia typecastFromMedia(Media media) {
    // pjsua2 does no type check here and returns the media as audio whatever it is; this stub
    // gives null for anything that is not an AudioMedia.
    return media instanceof AudioMedia ? (AudioMedia) media : null;
  }

  /** Lets this port's audio flow into sink. */
  public void startTransmit(AudioMedia sink) throws Exception {
    synchronized (Endpoint.LOCK) {
      if (sink == null) {
        throw new Exception("startTransmit: no sink");
      }
      Endpoint.current("startTransmit").connect(getPortId(), sink.getPortId());
    }
  }

  public void stopTransmit(AudioMedia sink) throws Exception {
    synchronized (Endpoint.LOCK) {
      if (sink == null) {
        throw new Exception("stopTransmit: no sink");
      }
      Endpoint.current("stopTransmit").disconnect(getPortId(), sink.getPortId());
    }
  }

  /** Scales what this port receives; 1 leaves it as it is, 0 mutes it. */
  public void adjustRxLevel(float level) throws Exception {
    synchronized (Endpoint.LOCK) {
      if (level < 0) {
        throw new Exception("adjustRxLevel: negative level " + level);
      }
      Endpoint.current("adjustRxLevel").setRxLevel(getPortId(), level);
    }
  }

  /** Whether this port's audio flows into sink now: the record of startTransmit and stopTransmit. */
  public boolean isTransmittingTo(AudioMedia sink) {
    synchronized (Endpoint.LOCK) {
      Endpoint ep = Endpoint.instanceOrNull();
      return ep != null && sink != null && ep.isConnected(getPortId(), sink.getPortId());
    }
  }
}
