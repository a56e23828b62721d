// Stand-in for the pjsua2 SIP binding (no native library here): a camera preview; calls here carry no video, so it only names its device.
package jalmenia;

public class VideoPreview {
  private final int deviceId;

  public VideoPreview(int deviceId) {
    this.deviceId = deviceId;
  }
}
