// Stand-in for the pjsua2 SIP binding (no native library here): a sound device as listed by AudDevManager.enumDev2().
package jalmenia;

public class AudioDevInfo {
  private final String name;

  AudioDevInfo(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }
}
