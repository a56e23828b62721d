// Stand-in for the pjsua2 SIP binding (no native library here): a JSON settings document, loaded from and saved to a file.
package jalmenia;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class JsonDocument {
  private ContainerNode root = new ContainerNode(new JsonObject());

  public JsonDocument() {
  }

  private ContainerNode root() throws Exception {
    if (root == null) {
      throw new Exception("JsonDocument: already deleted");
    }
    return root;
  }

  public void loadFile(String filename) throws Exception {
    root();
    String text = new String(Files.readAllBytes(Paths.get(filename)), StandardCharsets.UTF_8);
    JsonElement json = JsonParser.parseString(text);
    if (!json.isJsonObject()) {
      throw new Exception("JsonDocument: " + filename + " holds no JSON object");
    }
    root = new ContainerNode(json.getAsJsonObject());
  }

  public void saveFile(String filename) throws Exception {
    String text = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create().toJson(root().json());
    Files.write(Paths.get(filename), text.getBytes(StandardCharsets.UTF_8));
  }

  public ContainerNode getRootContainer() throws Exception {
    return root();
  }

  public void writeObject(PersistentObject object) throws Exception {
    object.writeObject(root());
  }

  public ContainerNode writeNewContainer(String name) throws Exception {
    return root().writeNewContainer(name);
  }

  public ContainerNode writeNewArray(String name) throws Exception {
    return root().writeNewArray(name);
  }

  public void delete() {
    root = null;
  }
}
