// Stand-in for the pjsua2 SIP binding (no native library here): a node of a JsonDocument, an object (named members) or an array (read in order).
package jalmenia;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * In an object node a name written again is kept as "name#2", "name#3", ... and reading the same
 * name again returns them in that order, so two settings of one kind can share a container. In an
 * array node names are ignored: reads take the next element and writes append.
 */
public class ContainerNode {
  private final JsonObject object;
  private final JsonArray array;
  private final Map<String, Integer> timesRead = new HashMap<>();
  private final Set<String> readKeys = new HashSet<>();
  private int readIndex;

  ContainerNode(JsonObject object) {
    this.object = object;
    this.array = null;
  }

  ContainerNode(JsonArray array) {
    this.object = null;
    this.array = array;
  }

  JsonElement json() {
    return object != null ? object : array;
  }

  private static String key(String name, int occurrence) {
    return occurrence == 1 ? name : name + "#" + occurrence;
  }

  private JsonElement next(String name) throws Exception {
    if (array != null) {
      if (readIndex >= array.size()) {
        throw new Exception("ContainerNode: no unread element left for '" + name + "'");
      }
      return array.get(readIndex++);
    }
    int occurrence = timesRead.getOrDefault(name, 0) + 1;
    String key = key(name, occurrence);
    JsonElement value = object.get(key);
    if (value == null) {
      throw new Exception("ContainerNode: no member '" + key + "'");
    }
    timesRead.put(name, occurrence);
    readKeys.add(key);
    return value;
  }

  private void put(String name, JsonElement value) {
    if (array != null) {
      array.add(value);
      return;
    }
    int occurrence = 1;
    while (object.has(key(name, occurrence))) {
      occurrence++;
    }
    object.add(key(name, occurrence), value);
  }

  public boolean hasUnread() {
    if (array != null) {
      return readIndex < array.size();
    }
    return readKeys.size() < object.size();
  }

  public ContainerNode readContainer(String name) throws Exception {
    JsonElement value = next(name);
    if (!value.isJsonObject()) {
      throw new Exception("ContainerNode: '" + name + "' is not an object");
    }
    return new ContainerNode(value.getAsJsonObject());
  }

  public ContainerNode readArray(String name) throws Exception {
    JsonElement value = next(name);
    if (!value.isJsonArray()) {
      throw new Exception("ContainerNode: '" + name + "' is not an array");
    }
    return new ContainerNode(value.getAsJsonArray());
  }

  /**
   * pjsua2's readNumber, writeNumber, readStringVector, writeStringVector, readObject and
   * writeObject have no counterpart in this stub.
   */
  public int readInt(String name) throws Exception {
    return primitive(name).getAsInt();
  }

  public boolean readBool(String name) throws Exception {
    return primitive(name).getAsBoolean();
  }

  public String readString(String name) throws Exception {
    return primitive(name).getAsString();
  }

  private JsonPrimitive primitive(String name) throws Exception {
    JsonElement value = next(name);
    if (!value.isJsonPrimitive()) {
      throw new Exception("ContainerNode: '" + name + "' is not a value");
    }
    return value.getAsJsonPrimitive();
  }

  public ContainerNode writeNewContainer(String name) throws Exception {
    JsonObject value = new JsonObject();
    put(name, value);
    return new ContainerNode(value);
  }

  public ContainerNode writeNewArray(String name) throws Exception {
    JsonArray value = new JsonArray();
    put(name, value);
    return new ContainerNode(value);
  }

  public void writeInt(String name, int value) throws Exception {
    put(name, new JsonPrimitive(value));
  }

  public void writeBool(String name, boolean value) throws Exception {
    put(name, new JsonPrimitive(value));
  }

  public void writeString(String name, String value) throws Exception {
    // A null value is stored as an empty string here, while the SWIG binding of pjsua2 throws
    // NullPointerException for a null string argument.
    put(name, new JsonPrimitive(value == null ? "" : value));
  }
}
