// Stand-in for the company phone server: the data it holds in memory, seeded from a JSON file and changed by what the app sends.
package phoneserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import de.bravaria.integration.uci.java.v30.types.CallListEntry;
import de.bravaria.integration.uci.java.v30.types.FaxListEntry;
import de.bravaria.integration.uci.java.v30.types.FunctionKey;
import de.bravaria.integration.uci.java.v30.types.GlobalLineConfiguration;
import de.bravaria.integration.uci.java.v30.types.GroupSetting;
import de.bravaria.integration.uci.java.v30.types.Image;
import de.bravaria.integration.uci.java.v30.types.Mailbox;
import de.bravaria.integration.uci.java.v30.types.PushNotificationSetting;
import de.bravaria.integration.uci.java.v30.types.RedirectSetting;
import de.bravaria.integration.uci.java.v30.types.VoicemailListEntry;
import de.bravaria.integration.uci.java.v30.values.ChatPresence;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Everything the stand-in knows. All reads and changes lock this object, so the XMPP request
 * threads and the HTTP threads see one consistent state.
 */
final class Store {

    static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();

    /** Server-wide settings. */
    static final class Server {
        String version;
        String timeZoneId;
        /** Whether logins are checked against a directory (the app then sends its password in plain form). */
        boolean activeDirectory;
        /** Password of the XMPP account that answers the UCI calls. */
        String uciPassword;
        String sipHost;
        int sipPort;
        GlobalLineConfiguration globalLineConfiguration;
    }

    /** A phone number of a user, in the form the REST side hands out. */
    static final class Number {
        int id;
        String type;
        String nationalPrefix;
        String localPrefix;
        String number;
        int assignedServiceId;
    }

    /** A phone of a user and which of the user's numbers ring on it. */
    static final class Phone {
        int phoneId;
        String phoneName;
        String bravariaType;
        boolean active;
        List<Assignment> numbers = new ArrayList<>();
    }

    static final class Assignment {
        int phoneNumberId;
        boolean active;
    }

    static final class User {
        int id;
        String login;
        String password;
        String firstName;
        String familyName;
        String email;
        String language;
        boolean passwordChangeRequired;
        List<String> permissions = new ArrayList<>();
        List<Number> phoneNumbers = new ArrayList<>();
        List<Phone> phones = new ArrayList<>();
        List<GroupSetting> groups = new ArrayList<>();
        List<Mailbox> mailboxes = new ArrayList<>();
        List<RedirectSetting> redirectSettings = new ArrayList<>();
        List<CallListEntry> callList = new ArrayList<>();
        List<FaxListEntry> faxList = new ArrayList<>();
        List<VoicemailListEntry> voicemailList = new ArrayList<>();
        List<FunctionKey> functionKeys = new ArrayList<>();
        /** iFMC phones, in the REST form. */
        JsonArray fmcPhones = new JsonArray();
        /** Managed conferences: conferenceId, name, startTime (ISO), occurrence, participants, eMailBody, active. */
        JsonArray conferences = new JsonArray();
        boolean doNotDisturb;
        /** As the chat account's presence tells it; unavailable while no chat client is online. */
        ChatPresence chatPresence = ChatPresence.UNAVAILABLE;
        String chatPresenceMessage = "";
        /** Set by the app; null until then. */
        transient Image avatar;
        /** SIP phones registered by the app: softPhoneId. */
        transient List<String> sipPhones = new ArrayList<>();
        /** Where each registered SIP phone wakes its app: softPhoneId -> push provider and token. */
        transient Map<String, PushNotificationSetting> pushSettings = new LinkedHashMap<>();

        String name() {
            return (firstName + " " + familyName).trim();
        }

        /** The number others dial to reach this user: the first internal one. */
        String internalNumber() {
            for (Number n : phoneNumbers) {
                if ("INTERNAL".equals(n.type)) {
                    return n.number;
                }
            }
            return "";
        }

        boolean hasNumber(String dialled) {
            for (Number n : phoneNumbers) {
                if (dialled.equals(n.number) || dialled.equals("0" + n.localPrefix + n.number)
                        || dialled.equals("+" + n.nationalPrefix + n.localPrefix + n.number)) {
                    return true;
                }
            }
            return false;
        }
    }

    static final class Seed {
        Server server;
        List<User> users = new ArrayList<>();
        /** Groups: id, groupname, groupinternalnumber, groupexternalnumber. */
        JsonArray groups = new JsonArray();
        /** The permissions there are: id, permission, description. */
        JsonArray permissionCatalog = new JsonArray();
        /** The contact scheme's blocks; each attribute's label key (i18nDisplayName) and its names per language in "i18n". */
        JsonObject contactsScheme = new JsonObject();
        /** Contacts: id, jabberId, editable, tags (tag ids), values (last part of the attribute's label key to value). */
        JsonArray contacts = new JsonArray();
        JsonArray tags = new JsonArray();
        /** Per language: eMailBody and variables of the conference invitation. */
        JsonObject conferenceDefaults = new JsonObject();
    }

    final Server server;
    final List<User> users;
    final Seed seed;
    /** The XMPP domain, which the app takes from the server host it is given. */
    final String domain;
    /** The port of the web side, once it runs. */
    volatile int httpPort;

    private Store(Seed seed, String domain) {
        this.seed = seed;
        this.server = seed.server;
        this.users = seed.users;
        this.domain = domain;
    }

    static Store load(Path seedFile, String domain) throws IOException {
        try (Reader r = Files.newBufferedReader(seedFile, StandardCharsets.UTF_8)) {
            return new Store(GSON.fromJson(r, Seed.class), domain);
        }
    }

    synchronized User userByLogin(String login) {
        for (User u : users) {
            if (u.login.equalsIgnoreCase(login)) {
                return u;
            }
        }
        return null;
    }

    synchronized User userByNumber(String dialled) {
        for (User u : users) {
            if (u.hasNumber(dialled)) {
                return u;
            }
        }
        return null;
    }

    synchronized User userByJabberId(String jabberId) {
        for (User u : users) {
            if (jabberId(u).equalsIgnoreCase(jabberId)) {
                return u;
            }
        }
        return null;
    }

    String jabberId(User u) {
        return u.login.toLowerCase() + "@" + domain;
    }
}
