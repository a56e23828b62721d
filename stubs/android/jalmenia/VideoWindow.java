// Stand-in for the pjsua2 SIP binding (no native library here): a video window; calls here carry no video, so it only names its id.
package jalmenia;

public class VideoWindow {
  private final int windowId;

  public VideoWindow(int windowId) {
    this.windowId = windowId;
  }
}
