// Stand-in for the pjsua2 SIP binding (no native library here): one credential an account answers a registrar's challenge with.
package jalmenia;

public class AuthCredInfo {
  private final String scheme;
  private final String realm;
  private final String username;
  private final int dataType;
  private final String data;

  /**
   * @param realm    "*" answers any realm
   * @param dataType 0: data is the plain password; 1: data is the digest of user, realm and
   *                 password
   */
  public AuthCredInfo(String scheme, String realm, String username, int dataType, String data) {
    this.scheme = scheme;
    this.realm = realm;
    this.username = username;
    this.dataType = dataType;
    this.data = data;
  }

  public String getScheme() {
    return scheme;
  }

  public String getRealm() {
    return realm;
  }

  public String getUsername() {
    return username;
  }

  public int getDataType() {
    return dataType;
  }

  public String getData() {
    return data;
  }
}
