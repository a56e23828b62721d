// Stand-in for the pjsua2 SIP binding (no native library here): the sound devices; there is no sound here, so one simulated device feeds and drains bridge port 0.
package jalmenia;

public class AudDevManager {
  /** Device id meaning "the default device". */
  static final int DEFAULT_DEVICE = -1;
  /** Bridge port of the sound device, for capture and playback alike. */
  static final int SOUND_PORT = 0;

  private final Endpoint endpoint;
  private final AudioDevInfo device = new AudioDevInfo("Simulated sound device");
  private int captureDev = DEFAULT_DEVICE;
  private int playbackDev = DEFAULT_DEVICE;

  AudDevManager(Endpoint endpoint) {
    this.endpoint = endpoint;
  }

  /** What the microphone gives; startTransmit from it into a call sends the user's voice. */
  public AudioMedia getCaptureDevMedia() throws Exception {
    return new AudioMedia(SOUND_PORT);
  }

  /** The speaker; startTransmit from a call into it plays the other party. */
  public AudioMedia getPlaybackDevMedia() throws Exception {
    return new AudioMedia(SOUND_PORT);
  }

  /** Closes the sound device; setting a device opens it again. Calls keep their bridge ports. */
  public void setNoDev() {
    synchronized (Endpoint.LOCK) {
      endpoint.log(4, "Sound device closed");
    }
  }

  public void refreshDevs() throws Exception {
    synchronized (Endpoint.LOCK) {
      Endpoint.initialised("refreshDevs");
      endpoint.log(4, "Sound devices refreshed: 1 found");
    }
  }

  public AudioDevInfoVector2 enumDev2() throws Exception {
    synchronized (Endpoint.LOCK) {
      Endpoint.initialised("enumDev2");
      AudioDevInfoVector2 devices = new AudioDevInfoVector2();
      devices.add(device);
      return devices;
    }
  }

  public void setCaptureDev(int captureDev) throws Exception {
    synchronized (Endpoint.LOCK) {
      this.captureDev = checkDevice("setCaptureDev", captureDev);
      endpoint.log(4, "Capture device: " + describe(this.captureDev));
    }
  }

  public void setPlaybackDev(int playbackDev) throws Exception {
    synchronized (Endpoint.LOCK) {
      this.playbackDev = checkDevice("setPlaybackDev", playbackDev);
      endpoint.log(4, "Playback device: " + describe(this.playbackDev));
    }
  }

  private int checkDevice(String operation, int id) throws Exception {
    Endpoint.initialised(operation);
    // Only -1 and the one listed device 0 pass, for playback as well; pjsua2 names the default
    // playback device -2, which this check refuses.
    if (id != DEFAULT_DEVICE && id != 0) {
      throw new Exception(operation + ": no sound device " + id);
    }
    return id;
  }

  private String describe(int id) {
    return (id == DEFAULT_DEVICE ? "default (" + device.getName() + ")" : device.getName());
  }
}
