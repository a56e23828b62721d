// Stand-in for the pjsua2 SIP binding (no native library here): argument of Account.onInstantMessage (SIP MESSAGE); nothing here sends one.
package jalmenia;

public class OnInstantMessageParam {
  /**
   * Nothing sets these, so every getter returns null, while pjsua2 fills them from the MESSAGE.
   */
  private String fromUri;
  private String toUri;
  private String contactUri;
  private String contentType;
  private String msgBody;

  public String getFromUri() {
    return fromUri;
  }

  public String getToUri() {
    return toUri;
  }

  public String getContactUri() {
    return contactUri;
  }

  public String getContentType() {
    return contentType;
  }

  public String getMsgBody() {
    return msgBody;
  }
}
