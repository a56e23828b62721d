/*
 * Holds the arbitrage state of one call for each of five events (incoming, outgoing, connected,
 * park, hang-up), each starting at NONE, plus an optional Call. A null Call marks the object as
 * unsettled. The static factories build unsettled objects, most with one event already marked
 * EXPECTED. swap lets two objects exchange their Call while each keeps its own event state.
 */
package de.bravaria.call;

import de.bravaria.integration.uci.java.v30.types.Call;

/**
 * Tracks which events of a call are expected or confirmed, so that a call
 * can exist before it is settled with a real {@link Call}.
 */
@SuppressWarnings("WeakerAccess")
class DoomCall {

    boolean hangUpConsumed;
    EDoomEventArbitrage incomingArbitrage;
    EDoomEventArbitrage outgoingArbitrage;
    EDoomEventArbitrage connectedArbitrage;
    EDoomEventArbitrage parkArbitrage;
    EDoomEventArbitrage hangUpArbitrage;
    Call call;

    /**
     * Passing null is allowed and yields an unsettled call. Every arbitrage starts at NONE, and
     * hangUpConsumed starts at false.
     */
    public DoomCall(Call call) {
        this.hangUpConsumed = false;
        this.incomingArbitrage = EDoomEventArbitrage.NONE;
        this.outgoingArbitrage = EDoomEventArbitrage.NONE;
        this.connectedArbitrage = EDoomEventArbitrage.NONE;
        this.parkArbitrage = EDoomEventArbitrage.NONE;
        this.hangUpArbitrage = EDoomEventArbitrage.NONE;

        this.call = call;
    }

    public static DoomCall createUnsettledCall() {
        return new DoomCall(null);
    }

    public static DoomCall createUnsettledIncomingCall() {
        DoomCall call = new DoomCall(null);
        call.incomingArbitrage = EDoomEventArbitrage.EXPECTED;
        return call;
    }

    public static DoomCall createUnsettledOutgoingCall() {
        DoomCall call = new DoomCall(null);
        call.outgoingArbitrage = EDoomEventArbitrage.EXPECTED;
        return call;
    }

    public static DoomCall createUnsettledParkedCall() {
        DoomCall call = new DoomCall(null);
        call.parkArbitrage = EDoomEventArbitrage.EXPECTED;
        return call;
    }

    /**
     * Only the Call references move. The arbitrage fields and hangUpConsumed stay with their
     * objects, so a settled and an unsettled call can trade settlement.
     */
    void swap(DoomCall other) {
        Call tmpCall = other.call;
        other.call = this.call;
        this.call = tmpCall;
    }

    /**
     * This stays true until a non-null Call arrives, either through the constructor or through
     * swap.
     */
    boolean isNotSettled() {
        return null == this.call;
    }

}
