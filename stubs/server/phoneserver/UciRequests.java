// Stand-in for the company phone server: the UCI requests the app calls, each answered from the data the stand-in holds.
package phoneserver;

import com.google.gson.JsonElement;

import de.bravaria.com.rpc.server.RpcObjectRegistry;
import de.bravaria.integration.uci.java.v30.exceptions.UciException;
import de.bravaria.integration.uci.java.v30.exceptions.UciIllegalAccessException;
import de.bravaria.integration.uci.java.v30.messages.events.UciCallListEvents;
import de.bravaria.integration.uci.java.v30.messages.events.UciFaxListEvents;
import de.bravaria.integration.uci.java.v30.messages.events.UciFunctionKeyEvents;
import de.bravaria.integration.uci.java.v30.messages.events.UciRedirectEvents;
import de.bravaria.integration.uci.java.v30.messages.events.UciUserStateEvents;
import de.bravaria.integration.uci.java.v30.messages.events.UciVoicemailListEvents;
import de.bravaria.integration.uci.java.v30.messages.requests.UciAccountRequests;
import de.bravaria.integration.uci.java.v30.messages.requests.UciCallListRequests;
import de.bravaria.integration.uci.java.v30.messages.requests.UciCallRequests;
import de.bravaria.integration.uci.java.v30.messages.requests.UciConferenceCallRequests;
import de.bravaria.integration.uci.java.v30.messages.requests.UciFaxListRequests;
import de.bravaria.integration.uci.java.v30.messages.requests.UciFunctionKeyRequests;
import de.bravaria.integration.uci.java.v30.messages.requests.UciGroupRequests;
import de.bravaria.integration.uci.java.v30.messages.requests.UciPhoneRequests;
import de.bravaria.integration.uci.java.v30.messages.requests.UciRedirectRequests;
import de.bravaria.integration.uci.java.v30.messages.requests.UciSystemRequests;
import de.bravaria.integration.uci.java.v30.messages.requests.UciUserStateRequests;
import de.bravaria.integration.uci.java.v30.messages.requests.UciVoicemailListRequests;
import de.bravaria.integration.uci.java.v30.types.Call;
import de.bravaria.integration.uci.java.v30.types.CallInfo;
import de.bravaria.integration.uci.java.v30.types.CallList;
import de.bravaria.integration.uci.java.v30.types.CallListEntry;
import de.bravaria.integration.uci.java.v30.types.ConferenceCall;
import de.bravaria.integration.uci.java.v30.types.ContactInfo;
import de.bravaria.integration.uci.java.v30.types.FaxList;
import de.bravaria.integration.uci.java.v30.types.FaxListEntry;
import de.bravaria.integration.uci.java.v30.types.FunctionKey;
import de.bravaria.integration.uci.java.v30.types.FunctionKeySearchResult;
import de.bravaria.integration.uci.java.v30.types.GlobalLineConfiguration;
import de.bravaria.integration.uci.java.v30.types.GroupSetting;
import de.bravaria.integration.uci.java.v30.types.Image;
import de.bravaria.integration.uci.java.v30.types.Mailbox;
import de.bravaria.integration.uci.java.v30.types.PhoneNumber;
import de.bravaria.integration.uci.java.v30.types.PushNotificationSetting;
import de.bravaria.integration.uci.java.v30.types.RedirectSetting;
import de.bravaria.integration.uci.java.v30.types.SoftPhoneConfig;
import de.bravaria.integration.uci.java.v30.types.SoftPhoneSetting;
import de.bravaria.integration.uci.java.v30.types.UserData;
import de.bravaria.integration.uci.java.v30.types.UserDataSearchType;
import de.bravaria.integration.uci.java.v30.types.UserState;
import de.bravaria.integration.uci.java.v30.types.VoicemailList;
import de.bravaria.integration.uci.java.v30.types.VoicemailListEntry;
import de.bravaria.integration.uci.java.v30.types.WebServerConfiguration;
import de.bravaria.integration.uci.java.v30.values.CallListEntryDirection;
import de.bravaria.integration.uci.java.v30.values.CallListEntryProperties;
import de.bravaria.integration.uci.java.v30.values.CallListEntryResult;
import de.bravaria.integration.uci.java.v30.values.FaxListEntryFolder;
import de.bravaria.integration.uci.java.v30.values.FaxListEntryProperties;
import de.bravaria.integration.uci.java.v30.values.FunctionKeyState;
import de.bravaria.integration.uci.java.v30.values.FunctionKeyType;
import de.bravaria.integration.uci.java.v30.values.OrderDirection;
import de.bravaria.integration.uci.java.v30.values.RedirectSettingDestinationType;
import de.bravaria.integration.uci.java.v30.values.RedirectSettingProperties;
import de.bravaria.integration.uci.java.v30.values.RedirectSettingType;
import de.bravaria.integration.uci.java.v30.values.TelephonyState;
import de.bravaria.integration.uci.java.v30.values.VoicemailListEntryFolder;
import de.bravaria.integration.uci.java.v30.values.VoicemailListEntryProperties;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * One handler per UCI requests interface, holding the requests of it that the app calls (each
 * method has the signature of the interface's; see {@link UciServer#serve}). The caller is known
 * from its XMPP address ({@link UciServer#caller()}); changes are sent back as events to every app
 * connection of the user concerned.
 */
final class UciRequests {

    private final Store store;
    private final UciServer uci;
    final Calls calls;
    final FaxListImpl faxes = new FaxListImpl();

    UciRequests(Store store, UciServer uci) {
        this.store = store;
        this.uci = uci;
        this.calls = new Calls(store, uci, this::userStateChanged);
    }

    void registerAll(RpcObjectRegistry registry) throws NoSuchMethodException {
        UciServer.serve(registry, UciSystemRequests.class, new SystemImpl());
        UciServer.serve(registry, UciAccountRequests.class, new Account());
        UciServer.serve(registry, UciCallListRequests.class, new CallListImpl());
        UciServer.serve(registry, UciFaxListRequests.class, faxes);
        UciServer.serve(registry, UciVoicemailListRequests.class, new VoicemailListImpl());
        UciServer.serve(registry, UciRedirectRequests.class, new Redirect());
        UciServer.serve(registry, UciFunctionKeyRequests.class, new FunctionKeys());
        UciServer.serve(registry, UciUserStateRequests.class, new UserStates());
        UciServer.serve(registry, UciGroupRequests.class, new Groups());
        UciServer.serve(registry, UciPhoneRequests.class, new Phone());
        UciServer.serve(registry, UciCallRequests.class, new CallsImpl());
        UciServer.serve(registry, UciConferenceCallRequests.class, new Conferences());
    }

    private static Store.User me() {
        return UciServer.caller().user;
    }

    // ---- system and account ----------------------------------------------------------------------

    final class SystemImpl {
        public GlobalLineConfiguration getGlobalLineConfiguration() {
            return store.server.globalLineConfiguration;
        }

        /** The caller's permissions, those of one group (their common prefix) if one is named. */
        public List<String> getPermissions(String group) {
            List<String> list = new ArrayList<>();
            synchronized (store) {
                for (String p : me().permissions) {
                    if (group == null || p.startsWith(group)) {
                        list.add(p);
                    }
                }
            }
            return list;
        }

        public String getServerVersion() {
            return store.server.version;
        }

        public String getTimeZoneId() {
            return store.server.timeZoneId;
        }

        /** The web side as this stand-in runs it: HTTPS on its port. */
        public WebServerConfiguration getWebServerConfiguration() {
            WebServerConfiguration c = new WebServerConfiguration();
            c.setHttpsActive(store.httpPort > 0);
            c.setHttpsPort(store.httpPort);
            c.setRedirectHttpToHttpsActive(false);
            return c;
        }

        /** Granted when the user's licence holds the permission. */
        public boolean requestPermission(String key) {
            synchronized (store) {
                return me().permissions.contains(key);
            }
        }
    }

    final class Account {

        public boolean getPasswordChangeRequired() {
            synchronized (store) {
                return me().passwordChangeRequired;
            }
        }
    }

    // ---- journal lists -----------------------------------------------------------------------------

    /**
     * The entries between the two dates (in either order; null leaves that side open) that pass the
     * filter, newest first unless ascending is asked, from offset, at most count (0: all).
     */
    private <T> List<T> page(List<T> all, Function<T, Date> time, Date a, Date b, Predicate<T> filter,
            OrderDirection order, int offset, int count) {
        List<T> list = new ArrayList<>();
        synchronized (store) {
            for (T e : all) {
                Date t = time.apply(e);
                boolean inRange = t == null
                        || ((a == null || b == null || !t.before(min(a, b))) && (a == null || b == null || !t.after(max(a, b))));
                if (inRange && filter.test(e)) {
                    list.add(copy(e));
                }
            }
        }
        Comparator<T> byTime = Comparator.comparing(e -> time.apply(e) == null ? new Date(0) : time.apply(e));
        list.sort(order == OrderDirection.ASCENDING ? byTime : byTime.reversed());
        int from = Math.min(Math.max(offset, 0), list.size());
        int to = count > 0 ? Math.min(from + count, list.size()) : list.size();
        return new ArrayList<>(list.subList(from, to));
    }

    private static Date min(Date a, Date b) {
        return a.before(b) ? a : b;
    }

    private static Date max(Date a, Date b) {
        return a.after(b) ? a : b;
    }

    private static boolean matches(String text, String... fields) {
        if (text == null || text.isEmpty()) {
            return true;
        }
        String t = text.toLowerCase(Locale.ROOT);
        for (String f : fields) {
            if (f != null && f.toLowerCase(Locale.ROOT).contains(t)) {
                return true;
            }
        }
        return false;
    }

    /** Removes the entries with the given ids; says which were there. */
    private <T> List<String> remove(List<T> list, Function<T, String> id, List<String> ids) {
        List<String> removed = new ArrayList<>();
        synchronized (store) {
            list.removeIf(e -> {
                boolean hit = ids.contains(id.apply(e));
                if (hit) {
                    removed.add(id.apply(e));
                }
                return hit;
            });
        }
        return removed;
    }

    final class CallListImpl {
        public CallList getCallList(Date start, Date end, CallListEntryDirection direction, CallListEntryResult result, String searchText,
                CallListEntryProperties properties, OrderDirection order, int offset, int count) {
            CallList list = new CallList();
            list.setEntries(page(me().callList, CallListEntry::getStartTime, start, end,
                    e -> (direction == null || e.getDirection() == direction) && (result == null || e.getResult() == result)
                            && matches(searchText, e.getCallerNumber(), e.getCalledNumber(), e.getCallDescription()),
                    order, offset, count));
            return list;
        }

        public void deleteCallListEntry(String id) throws UciException {
            Store.User me = me();
            List<String> removed = remove(me.callList, CallListEntry::getId, Collections.singletonList(id));
            if (removed.isEmpty()) {
                throw UciServer.fail("no call list entry " + id);
            }
            uci.send(me, UciCallListEvents.class, e -> e.deletedCallListEntries(removed));
        }
    }

    final class FaxListImpl {
        public FaxList getFaxList(Date startTime, Date endTime, FaxListEntryFolder folder, String searchText, FaxListEntryProperties properties,
                OrderDirection order, int offset, int count) {
            FaxList list = new FaxList();
            list.setEntries(page(me().faxList, FaxListEntry::getReceptionTime, startTime, endTime,
                    e -> (folder == null || e.getFolder() == folder)
                            && matches(searchText, e.getCallerNumber(), e.getCalledNumber(), e.getCallDescription()),
                    order, offset, count));
            return list;
        }

        public void deleteFaxListEntry(String id) throws UciException {
            Store.User me = me();
            List<String> removed = remove(me.faxList, FaxListEntry::getId, Collections.singletonList(id));
            if (removed.isEmpty()) {
                throw UciServer.fail("no fax " + id);
            }
            uci.send(me, UciFaxListEvents.class, e -> e.deletedFaxListEntries(removed));
        }

        /**
         * A fax coming in on the user's line: filed in the inbox (folder NEW) under the next
         * numeric id, and announced to the user's apps.
         */
        String receive(Store.User to, String callerNumber, String calledNumber, String description) {
            FaxListEntry fax = new FaxListEntry();
            synchronized (store) {
                int last = 0;
                for (Store.User u : store.users) {
                    for (FaxListEntry e : u.faxList) {
                        last = e.getId().matches("\\d+") ? Math.max(last, Integer.parseInt(e.getId())) : last;
                    }
                }
                fax.setId(String.valueOf(last + 1));
                fax.setCallerNumber(callerNumber);
                fax.setCalledNumber(calledNumber);
                fax.setCallDescription(description);
                fax.setReceptionTime(new Date());
                fax.setFolder(FaxListEntryFolder.NEW);
                to.faxList.add(fax);
            }
            uci.send(to, UciFaxListEvents.class, e -> e.newFaxListEntry(copy(fax)));
            return fax.getId();
        }

        /** The fax as a one-page PDF that shows its sender, receiver, time and description. */
        public File getFaxFile(String id) throws UciException {
            FaxListEntry fax = find(me().faxList, FaxListEntry::getId, id);
            return write("fax-" + id, ".pdf", Media.pdf("Fax from " + fax.getCallerNumber() + " to " + fax.getCalledNumber(),
                    String.valueOf(fax.getReceptionTime()), fax.getCallDescription()));
        }
    }

    final class VoicemailListImpl {
        public VoicemailList getVoicemailList(Date newest, Date oldest, String phoneId, VoicemailListEntryFolder folder,
                VoicemailListEntryProperties property, OrderDirection order, int offset, int limit) {
            List<VoicemailListEntry> all = page(me().voicemailList, VoicemailListEntry::getStartTime, newest, oldest,
                    e -> (folder == null || e.getFolder() == folder)
                            && (phoneId == null || phoneId.isEmpty() || phoneId.equals(e.getMailboxId()) || phoneId.equals(e.getCalledNumber())),
                    order, 0, 0);
            VoicemailList list = new VoicemailList();
            list.setStartBefore(newest);
            list.setStartAfter(oldest);
            list.setMailboxRestriction(phoneId);
            list.setFolderRestriction(folder);
            list.setOrderProperty(property);
            list.setOrderDirection(order);
            list.setCountOffset(offset);
            list.setCountLimit(limit);
            list.setTotalCount(all.size());
            int from = Math.min(Math.max(offset, 0), all.size());
            list.setEntries(new ArrayList<>(all.subList(from, limit > 0 ? Math.min(from + limit, all.size()) : all.size())));
            return list;
        }

        public void deleteVoicemailListEntry(String id) throws UciException {
            Store.User me = me();
            List<String> removed = remove(me.voicemailList, VoicemailListEntry::getId, Collections.singletonList(id));
            if (removed.isEmpty()) {
                throw UciServer.fail("no voicemail " + id);
            }
            uci.send(me, UciVoicemailListEvents.class, e -> e.deletedVoicemailListEntries(removed));
        }

        /** The recording as a WAV of the voicemail's length (the stand-in records silence). */
        public File getVoicemailFile(String id) throws UciException {
            VoicemailListEntry vm = find(me().voicemailList, VoicemailListEntry::getId, id);
            return write("voicemail-" + id, ".wav", Media.wav(vm.getDuration()));
        }
    }

    // ---- redirects -----------------------------------------------------------------------------------

    final class Redirect {
        /** The caller's settings (ownerId is not used: the app asks for its own), of one type or all. */
        public List<RedirectSetting> getRedirectSettings(RedirectSettingType type, String ownerId, RedirectSettingProperties orderProperty,
                OrderDirection direction) {
            Store.User me = me();
            List<RedirectSetting> list = new ArrayList<>();
            synchronized (store) {
                for (RedirectSetting s : me.redirectSettings) {
                    if (type == null || s.getType() == type) {
                        RedirectSetting c = copy(s);
                        c.setMailboxes(new ArrayList<>(me.mailboxes));
                        list.add(c);
                    }
                }
            }
            if (orderProperty != null) {
                Comparator<RedirectSetting> by = Comparator.comparing(s -> String.valueOf(Store.GSON.toJsonTree(s).getAsJsonObject().get(orderProperty.name())));
                list.sort(direction == OrderDirection.DESCENDING ? by.reversed() : by);
            }
            return list;
        }

        /**
         * Changes the setting of the same type, number and group: on/off, destination and timeout.
         * The destination is kept as the last number or mailbox of its kind.
         */
        public void setRedirectSetting(RedirectSetting s) throws UciException {
            Store.User me = me();
            List<RedirectSetting> all;
            synchronized (store) {
                RedirectSetting held = null;
                for (RedirectSetting r : me.redirectSettings) {
                    if (r.getType() == s.getType() && r.getCalledNumberId().equals(s.getCalledNumberId()) && r.getGroupId().equals(s.getGroupId())) {
                        held = r;
                    }
                }
                if (held == null) {
                    throw UciServer.fail("no redirect setting " + s.getType() + " for number " + s.getCalledNumberId());
                }
                if (s.getDestinationType() == RedirectSettingDestinationType.VOICEMAIL && me.mailboxes.stream().noneMatch(m -> m.getId().equals(s.getDestination()))) {
                    throw UciServer.fail("no mailbox " + s.getDestination());
                }
                held.setEnabled(s.isEnabled());
                held.setDestinationType(s.getDestinationType());
                held.setDestination(s.getDestination());
                held.setTimeout(s.getTimeout());
                if (s.getDestinationType() == RedirectSettingDestinationType.PHONENUMBER && !s.getDestination().isEmpty()) {
                    held.setLastDestinationNumber(s.getDestination());
                } else if (s.getDestinationType() == RedirectSettingDestinationType.VOICEMAIL) {
                    held.setLastDestinationMailbox(s.getDestination());
                }
                all = new ArrayList<>();
                for (RedirectSetting r : me.redirectSettings) {
                    RedirectSetting c = copy(r);
                    c.setMailboxes(new ArrayList<>(me.mailboxes));
                    all.add(c);
                }
            }
            uci.send(me, UciRedirectEvents.class, e -> e.redirectSettingsChanged(all));
            userStateChanged(me);
        }
    }

    // ---- function keys ---------------------------------------------------------------------------------

    /** The key as it stands now: a key on another user shows that user's state and picture. */
    private FunctionKey current(FunctionKey key) {
        FunctionKey k = copy(key);
        Store.User target = k.getChatId() == null || k.getChatId().isEmpty() ? null : store.userByJabberId(k.getChatId());
        if (target != null) {
            UserState state = userState(target);
            k.setUserState(state);
            k.setImageHash(state.getAvatarHash());
            if (k.getType() == FunctionKeyType.BUSY_LAMP_FIELD) {
                TelephonyState t = state.getTelephonyState();
                k.setState(t == TelephonyState.RINGING ? FunctionKeyState.FLASHY
                        : t == TelephonyState.ACTIVE ? FunctionKeyState.ACTIVE : FunctionKeyState.UNAVAILABLE);
            }
        }
        return k;
    }

    private List<FunctionKey> keys(Store.User user, Predicate<FunctionKey> filter) {
        List<FunctionKey> held;
        synchronized (store) {
            held = new ArrayList<>(user.functionKeys);
        }
        List<FunctionKey> list = new ArrayList<>();
        for (FunctionKey k : held) {
            if (filter.test(k)) {
                list.add(current(k));
            }
        }
        list.sort(Comparator.comparingInt(FunctionKey::getPosition));
        return list;
    }

    private static FunctionKeySearchResult result(List<FunctionKey> keys) {
        Map<String, FunctionKey> map = new LinkedHashMap<>();
        for (FunctionKey k : keys) {
            map.put(k.getId(), k);
        }
        FunctionKeySearchResult r = new FunctionKeySearchResult();
        r.setResultList(map);
        return r;
    }

    final class FunctionKeys {
        public List<FunctionKey> getFunctionKeys() {
            return keys(me(), k -> true);
        }

        public FunctionKeySearchResult getAllFunctionKeys() {
            return result(getFunctionKeys());
        }

        /** Keys whose name, numbers or e-mail hold the term (block: the app passes none). */
        public FunctionKeySearchResult searchFunctionKeys(String term, String block) {
            return result(keys(me(), k -> matches(term, k.getName(), k.getEmail(), k.getPhoneNumber(), k.getPhoneNumber2(),
                    k.getMobilePhoneNumber(), k.getHomePhoneNumber(), k.getInternalPhoneNumber())));
        }

        public FunctionKeySearchResult searchFunctionKeysByJabberId(String jabberId, String block) {
            return result(keys(me(), k -> jabberId.equalsIgnoreCase(k.getChatId())));
        }

        /** The contact behind the key; a key on another user gives that user's name and e-mail. */
        public ContactInfo getContactInfoForKey(String keyId) throws UciException {
            FunctionKey k = current(find(me().functionKeys, FunctionKey::getId, keyId));
            Store.User target = k.getChatId() == null || k.getChatId().isEmpty() ? null : store.userByJabberId(k.getChatId());
            ContactInfo c = new ContactInfo();
            String name = k.getName() == null ? "" : k.getName().trim();
            int space = name.lastIndexOf(' ');
            c.setFirstName(target != null ? target.firstName : space < 0 ? "" : name.substring(0, space));
            c.setFamilyName(target != null ? target.familyName : name.substring(space + 1));
            c.setEmail(target != null ? target.email : k.getEmail());
            c.setInternalPhone(target != null ? target.internalNumber() : k.getInternalPhoneNumber());
            c.setPhone(k.getPhoneNumber());
            c.setPhone2(k.getPhoneNumber2());
            c.setMobilePhone(k.getMobilePhoneNumber());
            c.setHomePhone(k.getHomePhoneNumber());
            c.setFax(k.getFax());
            return c;
        }

        /** The picture of the user the key is on (empty if none was set). */
        public Image getImageForKey(String keyId) throws UciException {
            FunctionKey k = find(me().functionKeys, FunctionKey::getId, keyId);
            Store.User target = k.getChatId() == null || k.getChatId().isEmpty() ? null : store.userByJabberId(k.getChatId());
            return target == null || target.avatar == null ? new Image() : target.avatar;
        }

        /**
         * A call key dials its number from the caller's phone; a do-not-disturb key toggles the
         * caller's do-not-disturb; any other key toggles its own state.
         */
        public void pressKey(String keyId, Object... args) throws UciException {
            Store.User me = me();
            FunctionKey k = find(me.functionKeys, FunctionKey::getId, keyId);
            FunctionKeyType type = k.getType();
            if (type == FunctionKeyType.BUSY_LAMP_FIELD || type == FunctionKeyType.QUICK_DIAL) {
                String number = k.getInternalPhoneNumber() != null && !k.getInternalPhoneNumber().isEmpty() ? k.getInternalPhoneNumber() : k.getPhoneNumber();
                calls.place(me, number, null, null);
                return;
            }
            synchronized (store) {
                for (FunctionKey held : me.functionKeys) {
                    if (held.getId().equals(keyId)) {
                        held.setState(held.getState() == FunctionKeyState.ACTIVE ? FunctionKeyState.UNAVAILABLE : FunctionKeyState.ACTIVE);
                        if (type == FunctionKeyType.DO_NOT_DISTURB) {
                            me.doNotDisturb = held.getState() == FunctionKeyState.ACTIVE;
                        }
                    }
                }
            }
            FunctionKey now = current(find(me.functionKeys, FunctionKey::getId, keyId));
            uci.send(me, UciFunctionKeyEvents.class, e -> e.receiveFunctionKeyState(now));
            userStateChanged(me);
        }
    }

    // ---- user state, groups, phone ----------------------------------------------------------------------

    UserState userState(Store.User u) {
        UserState s = new UserState();
        synchronized (store) {
            s.setAccountId(u.id);
            s.setDoNotDisturbSetting(u.doNotDisturb);
            s.setRedirectAlwaysActive(u.redirectSettings.stream().anyMatch(r -> r.getType() == RedirectSettingType.ALWAYS && r.isEnabled()));
            s.setChatPresence(u.chatPresence);
            s.setChatPresenceMessage(u.chatPresenceMessage);
            s.setAvatarHash(u.avatar == null ? "" : u.avatar.getHash());
        }
        s.setTelephonyState(calls.telephonyState(u, uci.online(u)));
        return s;
    }

    /** Tells the user, and every user with a key on them, their new state. */
    void userStateChanged(Store.User u) {
        UserState state = userState(u);
        uci.send(u, UciUserStateEvents.class, e -> e.userStateChanged(state));
        String jid = store.jabberId(u);
        for (Store.User other : store.users) {
            List<FunctionKey> onU = keys(other, k -> jid.equalsIgnoreCase(k.getChatId()));
            for (FunctionKey k : onU) {
                uci.send(other, UciFunctionKeyEvents.class, e -> e.receiveFunctionKeyState(k));
            }
        }
    }

    final class UserStates {
        public String getUserName() {
            return me().name();
        }

        public UserState getUserState() {
            return userState(me());
        }

        public void setDoNotDisturbSetting(boolean enable) {
            Store.User me = me();
            synchronized (store) {
                me.doNotDisturb = enable;
            }
            userStateChanged(me);
        }

        public Image getAvatarImage() {
            Image a = me().avatar;
            return a == null ? new Image() : a;
        }

        /** Keeps the picture under the hash of its bytes. */
        public void setAvatarImage(Image image) throws UciException {
            Image a = new Image();
            a.setData(image.getData());
            a.setMimeType(image.getMimeType());
            a.setHash(sha1(image.getData()));
            Store.User me = me();
            synchronized (store) {
                me.avatar = a;
            }
            userStateChanged(me);
        }
    }

    final class Groups {
        public List<GroupSetting> getGroupSettings() {
            synchronized (store) {
                List<GroupSetting> list = new ArrayList<>();
                for (GroupSetting g : me().groups) {
                    GroupSetting c = copy(g);
                    for (JsonElement group : store.seed.groups) {
                        if (group.getAsJsonObject().get("id").getAsString().equals(g.getId())) {
                            c.setName(group.getAsJsonObject().get("groupname").getAsString());
                        }
                    }
                    list.add(c);
                }
                return list;
            }
        }
    }

    final class Phone {
        /**
         * Gives the caller's soft phone its SIP account: the user's internal number and a new
         * password, at the server's SIP address; keeps the push address the phone gives. Needs the
         * auto-provisioning permission.
         */
        public SoftPhoneConfig registerSipPhoneWithPushNotifications(SoftPhoneSetting setting, PushNotificationSetting push) throws UciException {
            Store.User me = me();
            synchronized (store) {
                if (!me.permissions.contains("uci_autoprovisioning")) {
                    throw new UciIllegalAccessException("user " + me.login + " may not provision soft phones");
                }
                if (!me.sipPhones.contains(setting.getSoftPhoneId())) {
                    me.sipPhones.add(setting.getSoftPhoneId());
                }
                // the latest registration's push address replaces the phone's earlier one
                if (push == null) {
                    me.pushSettings.remove(setting.getSoftPhoneId());
                } else {
                    me.pushSettings.put(setting.getSoftPhoneId(), push);
                }
            }
            byte[] secret = new byte[12];
            new SecureRandom().nextBytes(secret);
            SoftPhoneConfig c = new SoftPhoneConfig();
            c.setSipUserId(me.internalNumber());
            c.setSipPassword(hex(secret));
            c.setRealm(store.server.sipHost);
            c.setSipPort(store.server.sipPort);
            return c;
        }
    }

    // ---- calls ----------------------------------------------------------------------------------------------

    /**
     * The app's calls. The argument order follows the app's callers: the number to call comes first,
     * the user's own phone or call-back number second.
     */
    final class CallsImpl {
        public String placeCallWithNumber(String number, String ownNumber, String callerId) throws UciException {
            return calls.place(me(), number, null, null);
        }

        public String placeCallWithPhone(String number, String ownPhone, String callerId) throws UciException {
            return calls.place(me(), number, null, null);
        }

        /** Holds the call named last and calls the number given first. */
        public String placeConsultationCallWithPhone(String number, String phoneId, String targetPhoneId, String heldCallId) throws UciException {
            return calls.consult(me(), number, heldCallId);
        }

        public List<String> getCallIds() {
            return calls.ids(me());
        }

        public Call getCallState(String callId) throws UciException {
            return calls.state(me(), callId);
        }

        public void accept(String callId, String phoneId) throws UciException {
            calls.accept(me(), callId);
        }

        public void hangupCall(String callId) {
            calls.hangup(me(), callId);
        }

        public void hold(String callId) throws UciException {
            calls.hold(me(), callId);
        }

        public void resume(String callId, String phoneId) throws UciException {
            calls.resume(me(), callId);
        }

        public void forward(String callId, String destination) throws UciException {
            calls.forward(me(), callId, destination);
        }

        public void transfer(String callId1, String callId2) throws UciException {
            calls.transfer(me(), callId1, callId2);
        }

        public void transferConsultationCall(String callId) throws UciException {
            calls.transferConsultation(me(), callId);
        }

        public void conference(List<String> callIds, String conferenceId) throws UciException {
            calls.conference(me(), callIds, conferenceId);
        }

        /** The consultation call and the call it holds join a conference; the app names either. */
        public void transferToConferenceConsultationCall(String callId) throws UciException {
            calls.consultationToConference(me(), callId);
        }
    }

    final class Conferences {
        public void callNumberToConference(String room, String number) throws UciException {
            calls.place(me(), number, null, room);
        }

        public List<ConferenceCall> getAllConferenceCallsInRoom(String room) {
            return calls.room(me(), room);
        }

        public void hangupCall(String callId) {
            calls.hangup(me(), callId);
        }

        public void quitConference(String room) {
            calls.quit(me(), room);
        }
    }

    // ---- helpers ----------------------------------------------------------------------------------------------

    @SuppressWarnings("unchecked")
    static <T> T copy(T value) {
        return (T) Store.GSON.fromJson(Store.GSON.toJsonTree(value), value.getClass());
    }

    private <T> T find(List<T> list, Function<T, String> id, String wanted) throws UciException {
        synchronized (store) {
            for (T e : list) {
                if (id.apply(e).equals(wanted)) {
                    return copy(e);
                }
            }
        }
        throw UciServer.fail("no entry " + wanted);
    }

    private static File write(String name, String suffix, byte[] content) throws UciException {
        try {
            File f = File.createTempFile("phoneserver-" + name.replaceAll("[^\\w.-]", "_") + "-", suffix);
            f.deleteOnExit();
            Files.write(f.toPath(), content);
            return f;
        } catch (IOException e) {
            throw UciServer.fail("could not write " + name + ": " + e);
        }
    }

    private static String sha1(byte[] data) throws UciException {
        try {
            return hex(MessageDigest.getInstance("SHA-1").digest(data == null ? new byte[0] : data));
        } catch (NoSuchAlgorithmException e) {
            throw UciServer.fail(e.toString());
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /** The media files the stand-in hands out: a fax page and a voicemail recording. */
    static final class Media {
        /** A one-page PDF with the given lines of text. */
        static byte[] pdf(String... lines) {
            StringBuilder text = new StringBuilder("BT /F1 14 Tf 72 760 Td 18 TL");
            for (String line : lines) {
                text.append(" (").append(String.valueOf(line).replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") '");
            }
            text.append(" ET");
            String[] objects = {
                    "<< /Type /Catalog /Pages 2 0 R >>",
                    "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                    "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                    "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                    "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>" };
            StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
            List<Integer> offsets = new ArrayList<>();
            for (int i = 0; i < objects.length; i++) {
                offsets.add(pdf.length());
                pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
            }
            int xref = pdf.length();
            pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
            for (int o : offsets) {
                pdf.append(String.format("%010d 00000 n \n", o));
            }
            pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
            return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
        }

        /** A WAV (8 kHz, 8 bit, mono) of silence, the given number of seconds long. */
        static byte[] wav(int seconds) {
            int samples = 8000 * Math.max(seconds, 0);
            ByteArrayOutputStream out = new ByteArrayOutputStream(44 + samples);
            out.writeBytes("RIFF".getBytes(StandardCharsets.US_ASCII));
            le(out, 36 + samples, 4);
            out.writeBytes("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
            le(out, 16, 4);
            le(out, 1, 2);
            le(out, 1, 2);
            le(out, 8000, 4);
            le(out, 8000, 4);
            le(out, 1, 2);
            le(out, 8, 2);
            out.writeBytes("data".getBytes(StandardCharsets.US_ASCII));
            le(out, samples, 4);
            for (int i = 0; i < samples; i++) {
                out.write(128);
            }
            return out.toByteArray();
        }

        private static void le(ByteArrayOutputStream out, int value, int bytes) {
            for (int i = 0; i < bytes; i++) {
                out.write((value >> (8 * i)) & 0xff);
            }
        }
    }
}
