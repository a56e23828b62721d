// Stand-in for the pjsua2 SIP binding (no native library here): the list of an account's credentials.
package jalmenia;

import java.util.ArrayList;
import java.util.Collection;

public class AuthCredInfoVector extends ArrayList<AuthCredInfo> {
  public AuthCredInfoVector() {
  }

  public AuthCredInfoVector(Collection<AuthCredInfo> other) {
    super(other);
  }
}
