// Stand-in for the pjsua2 SIP binding (no native library here): the list of sound devices.
package jalmenia;

import java.util.ArrayList;

public class AudioDevInfoVector2 extends ArrayList<AudioDevInfo> {
  AudioDevInfoVector2() {
  }
}
