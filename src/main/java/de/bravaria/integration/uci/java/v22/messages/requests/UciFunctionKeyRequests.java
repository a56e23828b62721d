package de.bravaria.integration.uci.java.v22.messages.requests;

import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.integration.uci.java.v22.UciService;
import de.bravaria.integration.uci.java.v22.exceptions.UciException;
import de.bravaria.integration.uci.java.v22.types.CallInfo;
import de.bravaria.integration.uci.java.v22.types.ContactInfo;
import de.bravaria.integration.uci.java.v22.types.FunctionKey;
import de.bravaria.integration.uci.java.v22.types.Image;
import de.bravaria.integration.uci.java.v22.types.RedirectSetting;

import java.util.List;

/**
 * Service name, RPC interface name and version 22 are kept in step. No File crosses this
 * interface, so automaticFileTransfer stays unset. pressKey takes its arguments as untyped Object
 * varargs, so calling it with no arguments is allowed by the signature. getRedirectSettingsForKey
 * returns the same RedirectSetting type that UciRedirectRequests reads and writes.
 */
@UciService(value = "ucp.v22.requests.functionKey")
@RpcValueTranslation(version = 22)
@RpcInterface("ucp.v22.requests.functionKey")
public interface UciFunctionKeyRequests {
    /**
     * Presses the given function key.
     *
     * @param keyId     Function key identifier.
     * @param arguments Optional parameters for instance a phone number.
     * @throws UciException
     */
    void pressKey(String keyId, Object... arguments) throws UciException;

    /**
     * Get all function keys of the calling user.
     *
     * @return Function keys of the calling user.
     * @throws UciException
     */
    List<FunctionKey> getFunctionKeys() throws UciException;

    /**
     * Get all contact information available for the given function key key.
     *
     * @param keyId The ID of the function key.
     * @return Contact information available for the given function key.
     * @throws UciException
     */
    ContactInfo getContactInfoForKey(String keyId) throws UciException;

    /**
     * Get the image information for the given function key.
     *
     * @param keyId The ID of the function key.
     * @throws UciException
     */
    Image getImageForKey(String keyId) throws UciException;

    /**
     * Get all call informations for the given function key.
     *
     * @param keyId
     * @return All call informations for the given function key.
     * @throws UciException
     */
    List<CallInfo> getCallInfoForKey(String keyId) throws UciException;

    /**
     * Get all redirect settings for the given function key.
     *
     * @param keyId
     * @return All redirect settings for the given function key.
     * @throws UciException
     */
    List<RedirectSetting> getRedirectSettingsForKey(String keyId) throws UciException;
}
