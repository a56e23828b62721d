// Stand-in for the company phone server: its calls; each side of a call is a leg owned by one user and moves through the UCI call states.
package phoneserver;

import de.bravaria.integration.uci.java.v30.exceptions.UciException;
import de.bravaria.integration.uci.java.v30.messages.events.UciCallEvents;
import de.bravaria.integration.uci.java.v30.messages.events.UciCallListEvents;
import de.bravaria.integration.uci.java.v30.messages.events.UciConferenceCallEvents;
import de.bravaria.integration.uci.java.v30.messages.events.UciVoicemailListEvents;
import de.bravaria.integration.uci.java.v30.types.Call;
import de.bravaria.integration.uci.java.v30.types.CallListEntry;
import de.bravaria.integration.uci.java.v30.types.ConferenceCall;
import de.bravaria.integration.uci.java.v30.types.Mailbox;
import de.bravaria.integration.uci.java.v30.types.RedirectSetting;
import de.bravaria.integration.uci.java.v30.types.VoicemailListEntry;
import de.bravaria.integration.uci.java.v30.values.CallListEntryDirection;
import de.bravaria.integration.uci.java.v30.values.CallListEntryResult;
import de.bravaria.integration.uci.java.v30.values.CallState;
import de.bravaria.integration.uci.java.v30.values.RedirectSettingDestinationType;
import de.bravaria.integration.uci.java.v30.values.RedirectSettingType;
import de.bravaria.integration.uci.java.v30.values.TelephonyState;
import de.bravaria.integration.uci.java.v30.values.VoicemailListEntryFolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * The calls of all users. A call between two users has two linked legs; a call to a number that
 * no user has is one leg, and the outside line answers it at once. A user with do-not-disturb is
 * busy; a user whose "always" redirect is on is reached at its destination (a number, or a
 * mailbox that records a voicemail).
 */
final class Calls {

    static final class Leg {
        final String id;
        final Store.User user;
        final Call call = new Call();
        final Date start = new Date();
        Leg peer;
        Store.User remoteUser;
        Date connected;
        /** The leg this consultation call was placed from, held meanwhile. */
        Leg consultFor;
        /** The user whose mailbox answers this leg, and the mailbox. */
        Store.User mailboxOwner;
        Mailbox mailbox;

        Leg(String id, Store.User user) {
            this.id = id;
            this.user = user;
        }
    }

    private final Store store;
    private final UciServer uci;
    /** Told when a user's telephony state may have changed. */
    private final Consumer<Store.User> stateChanged;
    private final Map<String, Leg> legs = new LinkedHashMap<>();
    private int next;

    Calls(Store store, UciServer uci, Consumer<Store.User> stateChanged) {
        this.store = store;
        this.uci = uci;
        this.stateChanged = stateChanged;
    }

    // ---- requests --------------------------------------------------------------------------

    synchronized String place(Store.User user, String target, Leg consultFor, String room) throws UciException {
        if (target == null || target.trim().isEmpty()) {
            throw UciServer.fail("no number to call");
        }
        Leg mine = newLeg(user, true, target.trim(), null);
        mine.consultFor = consultFor;
        mine.call.setConferenceRoomId(room == null ? "" : room);
        set(mine, CallState.OUTGOING);
        route(mine, target.trim(), 0);
        return mine.id;
    }

    synchronized List<String> ids(Store.User user) {
        List<String> ids = new ArrayList<>();
        for (Leg l : legs.values()) {
            if (l.user == user) {
                ids.add(l.id);
            }
        }
        return ids;
    }

    synchronized Call state(Store.User user, String id) throws UciException {
        return copy(own(user, id).call);
    }

    synchronized void accept(Store.User user, String id) throws UciException {
        Leg l = own(user, id);
        if (l.call.getState() != CallState.RINGING) {
            throw UciServer.fail("call " + id + " is not ringing");
        }
        set(l, connectedState(l));
        if (l.peer != null) {
            set(l.peer, connectedState(l.peer));
        }
    }

    /** Hanging up a call that is already gone does nothing. */
    synchronized void hangup(Store.User user, String id) {
        Leg l = legs.get(id);
        if (l != null && l.user == user) {
            end(l, true);
        }
    }

    synchronized void hold(Store.User user, String id) throws UciException {
        set(own(user, id), CallState.PARKED);
    }

    synchronized void resume(Store.User user, String id) throws UciException {
        Leg l = own(user, id);
        set(l, connectedState(l));
    }

    /** The caller of a call ringing here is led on to the destination instead. */
    synchronized void forward(Store.User user, String id, String destination) throws UciException {
        Leg l = own(user, id);
        Leg caller = l.peer;
        l.peer = null;
        end(l, false);
        if (caller != null) {
            caller.peer = null;
            caller.remoteUser = null;
            route(caller, destination, 0);
        }
    }

    /** Joins the other parties of the two calls and leaves both. */
    synchronized void transfer(Store.User user, String id1, String id2) throws UciException {
        Leg a = own(user, id1);
        Leg b = own(user, id2);
        Leg pa = a.peer;
        Leg pb = b.peer;
        a.peer = null;
        b.peer = null;
        if (pa != null && pb != null) {
            link(pa, pb);
            setRemote(pa, pb.user.internalNumber(), pb.user.name());
            setRemote(pb, pa.user.internalNumber(), pa.user.name());
            set(pa, connectedState(pa));
            set(pb, connectedState(pb));
        } else if (pa != null) {
            pa.peer = null;
            pa.remoteUser = null;
            setRemote(pa, b.call.isCaller() ? b.call.getCalledNumber() : b.call.getCallerNumber(), "");
            set(pa, connectedState(pa));
        } else if (pb != null) {
            pb.peer = null;
            pb.remoteUser = null;
            setRemote(pb, a.call.isCaller() ? a.call.getCalledNumber() : a.call.getCallerNumber(), "");
            set(pb, connectedState(pb));
        }
        end(a, false);
        end(b, false);
    }

    synchronized String consult(Store.User user, String target, String heldId) throws UciException {
        Leg held = own(user, heldId);
        set(held, CallState.PARKED);
        return place(user, target, held, null);
    }

    synchronized void transferConsultation(Store.User user, String consultId) throws UciException {
        Leg c = own(user, consultId);
        if (c.consultFor == null || !legs.containsKey(c.consultFor.id)) {
            throw UciServer.fail("call " + consultId + " is no consultation call");
        }
        transfer(user, c.consultFor.id, c.id);
    }

    synchronized void conference(Store.User user, List<String> ids, String room) throws UciException {
        String r = room == null || room.isEmpty() ? "room-" + (++next) : room;
        for (String id : ids) {
            Leg l = own(user, id);
            l.call.setConferenceRoomId(r);
            l.call.setConferenceAdmin(true);
            set(l, CallState.CONFERENCE_ACTIVE);
        }
    }

    /**
     * Named by the consultation call or by the call it holds (the app names each of its calls);
     * the pair joins one conference, and naming a call of a joined pair again changes nothing.
     */
    synchronized void consultationToConference(Store.User user, String callId) throws UciException {
        Leg named = own(user, callId);
        Leg c = named.consultFor != null ? named : null;
        for (Leg l : legs.values()) {
            if (c == null && l.consultFor == named) {
                c = l;
            }
        }
        if (c == null || !legs.containsKey(c.consultFor.id)) {
            throw UciServer.fail("call " + callId + " is no consultation call and holds none");
        }
        if (!c.call.getConferenceRoomId().isEmpty()) {
            return;
        }
        List<String> ids = new ArrayList<>();
        ids.add(c.consultFor.id);
        ids.add(c.id);
        conference(user, ids, null);
    }

    synchronized List<ConferenceCall> room(Store.User user, String room) {
        List<ConferenceCall> list = new ArrayList<>();
        for (Leg l : legs.values()) {
            if (l.user == user && room.equals(l.call.getConferenceRoomId())) {
                list.add(conferenceCall(l));
            }
        }
        return list;
    }

    synchronized void quit(Store.User user, String room) {
        for (Leg l : new ArrayList<>(legs.values())) {
            if (l.user == user && room.equals(l.call.getConferenceRoomId())) {
                end(l, true);
            }
        }
    }

    synchronized TelephonyState telephonyState(Store.User user, boolean online) {
        TelephonyState state = online ? TelephonyState.AVAILABLE : TelephonyState.UNAVAILABLE;
        for (Leg l : legs.values()) {
            if (l.user == user) {
                if (l.call.getState() == CallState.RINGING) {
                    state = TelephonyState.RINGING;
                } else {
                    return TelephonyState.ACTIVE;
                }
            }
        }
        return state;
    }

    // ---- call flow ---------------------------------------------------------------------------

    /** Leads a leg to the party behind the number. */
    private void route(Leg mine, String target, int redirects) {
        Store.User other = store.userByNumber(target);
        if (other == null) {
            setRemote(mine, target, "");
            set(mine, connectedState(mine));
            return;
        }
        mine.remoteUser = other;
        setRemote(mine, target, other.name());
        RedirectSetting always = redirectAlways(other);
        if (other == mine.user || other.doNotDisturb) {
            end(mine, true);
        } else if (always != null && always.getDestinationType() == RedirectSettingDestinationType.PHONENUMBER && redirects < 5) {
            route(mine, always.getDestination(), redirects + 1);
        } else if (always != null && always.getDestinationType() == RedirectSettingDestinationType.VOICEMAIL) {
            mine.mailboxOwner = other;
            mine.mailbox = mailbox(other, always.getDestination());
            set(mine, connectedState(mine));
        } else {
            Leg theirs = newLeg(other, false, mine.user.internalNumber(), mine.user);
            link(mine, theirs);
            set(theirs, CallState.RINGING);
            set(mine, CallState.RINGBACK);
        }
    }

    private Leg newLeg(Store.User user, boolean caller, String remoteNumber, Store.User remoteUser) {
        Leg l = new Leg("call-" + (++next), user);
        l.remoteUser = remoteUser;
        Call c = l.call;
        c.setId(l.id);
        c.setCaller(caller);
        c.setPeerNames(new ArrayList<>());
        c.setSipCallIds(new ArrayList<>());
        c.setConferenceRoomId("");
        if (caller) {
            c.setCallerNumber(user.internalNumber());
            c.setCallerName(user.name());
        } else {
            c.setCalledNumber(user.internalNumber());
            c.setCalledName(user.name());
        }
        setRemote(l, remoteNumber, remoteUser == null ? "" : remoteUser.name());
        legs.put(l.id, l);
        return l;
    }

    private void setRemote(Leg l, String number, String name) {
        Call c = l.call;
        if (l.call.isCaller()) {
            c.setCalledNumber(number);
            c.setCalledName(name);
        } else {
            c.setCallerNumber(number);
            c.setCallerName(name);
        }
        c.setJabberId(l.remoteUser == null ? "" : store.jabberId(l.remoteUser));
        c.setAccountId(l.remoteUser == null ? "" : String.valueOf(l.remoteUser.id));
        c.setAvatarHash(l.remoteUser == null || l.remoteUser.avatar == null ? "" : l.remoteUser.avatar.getHash());
        c.setPeerNames(new ArrayList<>(Collections.singletonList(name.isEmpty() ? number : name)));
    }

    private static void link(Leg a, Leg b) {
        a.peer = b;
        b.peer = a;
        a.remoteUser = b.user;
        b.remoteUser = a.user;
    }

    private static CallState connectedState(Leg l) {
        if (!l.call.getConferenceRoomId().isEmpty()) {
            return CallState.CONFERENCE_ACTIVE;
        }
        return l.consultFor != null ? CallState.CONSULT : CallState.CONNECTED;
    }

    private void set(Leg l, CallState state) {
        l.call.setState(state);
        if (l.connected == null && (state == CallState.CONNECTED || state == CallState.CONSULT || state == CallState.CONFERENCE_ACTIVE)) {
            l.connected = new Date();
        }
        Call snapshot = copy(l.call);
        uci.send(l.user, UciCallEvents.class, e -> e.receiveCallState(snapshot));
        if (!l.call.getConferenceRoomId().isEmpty()) {
            ConferenceCall participant = conferenceCall(l);
            uci.send(l.user, UciConferenceCallEvents.class, e -> e.receiveConferenceCallState(participant));
        }
        stateChanged.accept(l.user);
    }

    /** Ends the leg (and its peer, if asked), and notes it in the call list of its user. */
    private void end(Leg l, boolean withPeer) {
        if (legs.remove(l.id) == null) {
            return;
        }
        set(l, CallState.HANGUP);
        record(l);
        Leg peer = l.peer;
        l.peer = null;
        if (peer != null) {
            peer.peer = null;
            if (withPeer) {
                end(peer, false);
            }
        }
    }

    private void record(Leg l) {
        Call c = l.call;
        CallListEntry entry = new CallListEntry();
        entry.setId("cl-" + l.id);
        entry.setCallerNumber(c.getCallerNumber());
        entry.setCalledNumber(c.getCalledNumber());
        entry.setCallDescription(l.call.isCaller() ? c.getCalledName() : c.getCallerName());
        entry.setStartTime(l.start);
        entry.setDuration(seconds(l));
        entry.setDirection(l.call.isCaller() ? CallListEntryDirection.OUTBOUND : CallListEntryDirection.INBOUND);
        entry.setResult(l.connected != null ? CallListEntryResult.ANSWERED : CallListEntryResult.MISSED);
        entry.setCallerJabberId(!l.call.isCaller() && l.remoteUser != null ? store.jabberId(l.remoteUser) : "");
        synchronized (store) {
            l.user.callList.add(entry);
        }
        uci.send(l.user, UciCallListEvents.class, e -> e.newCallListEntry(entry));
        if (l.mailboxOwner != null && l.connected != null) {
            VoicemailListEntry vm = new VoicemailListEntry();
            vm.setId("vm-" + l.id);
            vm.setMailboxId(l.mailbox.getId());
            vm.setMailboxName(l.mailbox.getName());
            vm.setFolder(VoicemailListEntryFolder.INBOX);
            vm.setCallerNumber(c.getCallerNumber());
            vm.setCalledNumber(c.getCalledNumber());
            vm.setCallDescription(l.user.name());
            vm.setStartTime(l.connected);
            vm.setDuration(seconds(l));
            vm.setCallerJabberId(store.jabberId(l.user));
            vm.setCallPartnerAccountId(String.valueOf(l.user.id));
            synchronized (store) {
                l.mailboxOwner.voicemailList.add(vm);
            }
            uci.send(l.mailboxOwner, UciVoicemailListEvents.class, e -> e.newVoicemailListEntry(vm));
        }
    }

    // ---- helpers -------------------------------------------------------------------------------

    private Leg own(Store.User user, String id) throws UciException {
        Leg l = id == null ? null : legs.get(id);
        if (l == null || l.user != user) {
            throw UciServer.fail("no call " + id);
        }
        return l;
    }

    private ConferenceCall conferenceCall(Leg l) {
        ConferenceCall cc = new ConferenceCall();
        cc.setId(l.id);
        cc.setRoomId(l.call.getConferenceRoomId());
        cc.setParticipantChannelId(l.id);
        cc.setState(l.call.getState());
        cc.setJabberId(l.call.getJabberId());
        cc.setAccountId(l.call.getAccountId());
        cc.setNumber(l.call.isCaller() ? l.call.getCalledNumber() : l.call.getCallerNumber());
        cc.setName(l.call.isCaller() ? l.call.getCalledName() : l.call.getCallerName());
        cc.setAvatarHash(l.call.getAvatarHash());
        cc.setAdmin(l.call.isConferenceAdmin());
        return cc;
    }

    private RedirectSetting redirectAlways(Store.User user) {
        synchronized (store) {
            for (RedirectSetting s : user.redirectSettings) {
                if (s.getType() == RedirectSettingType.ALWAYS && s.isEnabled() && s.getGroupId().isEmpty()) {
                    return s;
                }
            }
        }
        return null;
    }

    private static Mailbox mailbox(Store.User user, String id) {
        for (Mailbox m : user.mailboxes) {
            if (m.getId().equals(id)) {
                return m;
            }
        }
        return user.mailboxes.isEmpty() ? new Mailbox() : user.mailboxes.get(0);
    }

    private static int seconds(Leg l) {
        return l.connected == null ? 0 : (int) ((System.currentTimeMillis() - l.connected.getTime()) / 1000);
    }

    static Call copy(Call c) {
        return Store.GSON.fromJson(Store.GSON.toJsonTree(c), Call.class);
    }
}
