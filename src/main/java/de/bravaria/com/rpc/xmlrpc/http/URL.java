/*
 * Models an HTTP-style endpoint as protocol, host, port and path, plus an ordered list of
 * name/value parameters, and serves as the RPC transport token for the XML-RPC HTTP layer. User,
 * auth and callback data live among the parameters under the KEY_ constants, and the typed setters
 * for user and auth remove old pairs first so that one pair stays. A callback endpoint can be
 * stored as four parameters with setCallbackUrl, or rebuilt from a servlet-style parameter map by
 * createCallbackUrlFromRequestParameters, which puts the callback values into the fields instead.
 * Equality looks only at the endpoint fields and the user and auth values.
 */
package de.bravaria.com.rpc.xmlrpc.http;

import de.bravaria.com.rpc.common.RpcTransportToken;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;

public class URL implements RpcTransportToken, Cloneable, Serializable {

  private static final long      serialVersionUID            = 1L;

  /**
   * Parameter names shared with the servlet: user and auth travel as request parameters, and the
   * four callback keys describe an endpoint split into type, host, port and path.
   */
  public static final String     KEY_USER                    = "de.vertico.bravaria.user";
  public static final String     KEY_AUTH                    = "de.vertico.bravaria.auth";
  public static final String     KEY_CALLBACK_TYPE           = "de.vertico.bravaria.callback.type";
  public static final String     KEY_CALLBACK_HOST           = "de.vertico.bravaria.callback.host";
  public static final String     KEY_CALLBACK_PORT           = "de.vertico.bravaria.callback.port";
  public static final String     KEY_CALLBACK_PATH           = "de.vertico.bravaria.callback.path";

  /**
   * Kept in insertion order and may hold several pairs with the same name; lookups and equality
   * read only named entries.
   */
  private ArrayList<NameValuePair> _args                       = new ArrayList<NameValuePair>();
  /**
   * Defaults apply when a constructor gets null or no value: http, empty host, port 80, path "/".
   */
  private int                    _port                       = 80;
  private String                 _host                       = "";
  private String                 _path                       = "/";
  private Protocol               _type                       = Protocol.http;

  public enum Protocol {
    http, https, ehttps
  }

  // Constructors
  public URL(Protocol aType, String aHost, Integer aPort, String aPath) {
    if (aType != null) {
      this._type = aType;
    }
    if (aHost != null) {
      this._host = aHost;
    }
    if (aPort != null) {
      this._port = aPort;
    }
    if (aPath != null) {
      this._path = aPath;
    }
  }

  public URL(String urlString) {
    java.net.URL url = null;
    try {
      // A malformed string becomes IllegalArgumentException, and the protocol must match a
      // Protocol constant exactly, since enum valueOf is case sensitive and throws for any other
      // name.
      url = new java.net.URL(urlString);
    } catch (MalformedURLException e) {
      throw new IllegalArgumentException(urlString + " is not a valid URL");
    }

    String type = url.getProtocol();
    Validate.notEmpty(type, "protocol=empty");

    this._type = Protocol.valueOf(type);
    Validate.notNull( this._type, "protocol=invalid");
    
    this._host = url.getHost();
    Validate.notEmpty( this._host, "host=empty");
    
    this._path = url.getPath();


    this._port = url.getPort();

    if (this._port == -1 )
      this._port = url.getDefaultPort();
  }

  /**
   * Expects values shaped like a servlet parameter map: only String[] values are read, and other
   * value types and unknown keys are ignored. Every array element is visited, so for type, host,
   * port and path the last element wins, while each user or auth element is added as a separate
   * parameter.
   */
  private URL(Map<?, ?> args) {
    // A null map leaves every field at its default.
    if (args == null)
      return;

    for (Map.Entry<?, ?> arg : args.entrySet()) {
      if (arg.getValue() instanceof String[]) {
        for (String val : (String[]) arg.getValue()) {
          if (arg.getKey().equals(KEY_CALLBACK_TYPE)) {
            try {
              // An unknown protocol name falls back to http instead of failing; likewise a
              // non-numeric port below falls back to 80, e.g. "abc" gives 80.
              _type = Protocol.valueOf(val);
            } catch (Exception e) {
              _type = Protocol.http;
            }
          } else if (arg.getKey().equals(KEY_CALLBACK_HOST)) {
            _host = val;
          } else if (arg.getKey().equals(KEY_CALLBACK_PORT)) {
            try {
              _port = Integer.valueOf(val);
            } catch (Exception e) {
              _port = 80;
            }
          } else if (arg.getKey().equals(KEY_CALLBACK_PATH)) {
            _path = val;
          } else if (arg.getKey().equals(KEY_USER)) {
            addParam(arg.getKey().toString(), val);
          } else if (arg.getKey().equals(KEY_AUTH)) {
            addParam(arg.getKey().toString(), val);
          }
        }

      }
    }
  }

  /**
   * Mixes the same values that equals compares, reading auth and user through
   * getFirstParamWithName, so other parameters never change the hash.
   */
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((_type == null) ? 0 : _type.hashCode());
    result = prime * result + ((_path == null) ? 0 : _path.hashCode());
    result = prime * result + ((_host == null) ? 0 : _host.hashCode());
    result = prime * result + _port;
    result = prime * result + ((getFirstParamWithName(KEY_AUTH) == null) ? 0 : getFirstParamWithName(KEY_AUTH).hashCode());
    result = prime * result + ((getFirstParamWithName(KEY_USER) == null) ? 0 : getFirstParamWithName(KEY_USER).hashCode());
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    URL other = (URL) obj;
    if (_type == null) {
      if (other._type != null)
        return false;
    } else if (!_type.equals(other._type))
      return false;
    if (_path == null) {
      if (other._path != null)
        return false;
    } else if (!_path.equals(other._path))
      return false;
    if (_host == null) {
      if (other._host != null)
        return false;
    } else if (!_host.equals(other._host))
      return false;
    if (_port != other._port)
      return false;
    // StringUtils.equals treats two nulls as equal, so two URLs without auth still match;
    // parameters other than auth and user are not compared.
    if (!StringUtils.equals(this.getFirstParamWithName(KEY_AUTH), other.getFirstParamWithName(KEY_AUTH)))
      return false;
    if (!StringUtils.equals(this.getFirstParamWithName(KEY_USER), other.getFirstParamWithName(KEY_USER)))
      return false;
    return true;
  }

  /**
   * The callback values land in the fields of the new URL, not as callback parameters, so
   * hasCallbackUrl is false on the result until those are added.
   */
  public static URL createCallbackUrlFromRequestParameters(Map<?, ?> params) {
    return new URL(params);
  }

  /**
   * The loop overwrites val on each match, so with pairs a=1 and a=2 the result is "2"; it is null
   * when no pair matches. Validate.notEmpty rejects null with NullPointerException and "" with
   * IllegalArgumentException.
   */
  public String getFirstParamWithName(String name) throws IllegalArgumentException {
    Validate.notEmpty(name, "paramName=empty");

    String val = null;
    for (NameValuePair p : _args)
      if (name.equals(p.getName()))
        val = p.getValue();

    return val;
  }

  public void removeAllParamsWithName(String name) throws IllegalArgumentException {
    Validate.notEmpty(name, "paramName=empty");

    // The iterator's own remove lets matching pairs be deleted during the walk without
    // ConcurrentModificationException.
    Iterator<NameValuePair> iterator = _args.iterator();
    while (iterator.hasNext())
      if (name.equals(iterator.next().getName()))
        iterator.remove();
  }

  protected NameValuePair[] getParams() {
    // Returns a new array, but the NameValuePair objects in it are the ones held in the list.
    return _args.toArray(new NameValuePair[_args.size()]);
  }

  public void addParam(String key, String value) {
    // Appends without checking for an existing name, so repeated calls create duplicates.
    _args.add(new NameValuePair(key, value));
  }

  public void clearParams() {
    _args.clear();
  }

  public Protocol getType() {
    return _type;
  }

  public void setType(Protocol type) {
    this._type = type;
  }

  public int getPort() {
    return _port;
  }

  public void setPort(int port) {
    this._port = port;
  }

  public String getHost() {
    return _host;
  }

  public void setHost(String host) {
    this._host = host;
  }

  public String getPath() {
    return _path;
  }

  public void setPath(String path) {
    this._path = path;
  }

  @Override
  public String toString() {
    StringBuilder url = new StringBuilder(_type.name() + "://" + _host + ":" + _port + _path);
    String sep = "?";
    for (NameValuePair param : _args) {
      url.append(sep).append(param.getName()).append("=").append(param.getValue());
      sep = "&";
    }
    return url.toString();
  }

  @Override
  public URL clone() {
    // Goes through the public constructor, so a field set to null reverts to its default in the
    // copy; the parameter list is a new ArrayList sharing the same pair objects.
    URL clone = new URL(_type, _host, _port, _path);
    clone._args = (ArrayList<NameValuePair>) _args.clone();
    return clone;
  }

  public boolean hasCallbackUrl() {
    // True only when all four callback keys are present as parameters.
    return getFirstParamWithName(KEY_CALLBACK_HOST) != null && getFirstParamWithName(KEY_CALLBACK_PATH) != null && getFirstParamWithName(KEY_CALLBACK_PORT) != null && getFirstParamWithName(KEY_CALLBACK_TYPE) != null;
  }

  public void removeCallbackUrl() {
    removeAllParamsWithName(KEY_CALLBACK_TYPE);
    removeAllParamsWithName(KEY_CALLBACK_HOST);
    removeAllParamsWithName(KEY_CALLBACK_PORT);
    removeAllParamsWithName(KEY_CALLBACK_PATH);
  }

  public void setCallbackUrl(URL url) {
    // Old callback keys are removed only when all four are present; otherwise the new ones are
    // appended next to them. User and auth of the given URL are copied only when set, so existing
    // values here survive otherwise, and a null url throws NullPointerException.
    if (hasCallbackUrl())
      removeCallbackUrl();

    addParam(KEY_CALLBACK_TYPE, url._type.name());
    addParam(KEY_CALLBACK_HOST, url._host);
    addParam(KEY_CALLBACK_PORT, Integer.toString(url._port));
    addParam(KEY_CALLBACK_PATH, url._path);

    String user = url.getUser();
    if (user != null)
      setUser(user);

    String auth = url.getAuth();
    if (auth != null)
      setAuth(auth);
  }

  public String getUser() {
    return getFirstParamWithName(KEY_USER);
  }

  public void setUser(String user) {
    // Removing first keeps at most one user pair; passing null just removes it.
    removeAllParamsWithName(KEY_USER);
    if (user != null)
      addParam(KEY_USER, user);
  }

  public boolean hasAuth() {
    return getFirstParamWithName(KEY_AUTH) != null;
  }

  public boolean hasUser() {
    return getFirstParamWithName(KEY_USER) != null;
  }

  public void setAuth(String auth) {
    // Same replace-or-remove rule as setUser.
    removeAllParamsWithName(KEY_AUTH);
    if (auth != null)
      addParam(KEY_AUTH, auth);
  }

  /**
   * @return the auth
   */
  public String getAuth() {
    return getFirstParamWithName(KEY_AUTH);
  }

  @Override
  public String getIdentifierString() {
    // Gives the same text as toString, including every parameter such as auth, so two equal URLs
    // can still give different identifiers when their other parameters differ.
    StringBuilder url = new StringBuilder(_type.name() + "://" + _host + ":" + _port + _path);
    String sep = "?";
    for (NameValuePair param : _args) {
      url.append(sep).append(param.getName()).append("=").append(param.getValue());
      sep = "&";
    }
    return url.toString();
  }
}
