package de.bravaria.integration.uci.java.v22.messages.requests;

import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.integration.uci.java.v22.UciService;
import de.bravaria.integration.uci.java.v22.exceptions.UciException;
import de.bravaria.integration.uci.java.v22.types.Image;
import de.bravaria.integration.uci.java.v22.types.UserState;

import java.io.File;

/**
 * Service name, RPC interface name and version 22 are kept in step. automaticFileTransfer is set
 * because setAvatarImageFile takes a java.io.File. setAvatarImage and getAvatarImage pass an Image
 * object rather than a file.
 */
@UciService(value = "ucp.v22.requests.userState")
@RpcValueTranslation(version = 22, automaticFileTransfer = true)
@RpcInterface("ucp.v22.requests.userState")
public interface UciUserStateRequests {
    /**
     * Set the image as the own avatar.
     *
     * @param image AvatarImage
     * @throws UciException
     */
    void setAvatarImage(Image image) throws UciException;

    /**
     * Set the file (supported: PNG,JPG,BMP) as the own avatar.
     *
     * @param imageFile Image file
     * @throws UciException
     */
    void setAvatarImageFile(File imageFile) throws UciException;

    /**
     * Get the current avatar image.
     *
     * @return The current avatar image of the calling user.
     * @throws UciException When technical problems. See faultstring for details.
     */
    Image getAvatarImage() throws UciException;

    /**
     * Get the current state of the calling user.
     *
     * @return The current state of the calling user.
     * @throws UciException When technical problems. See faultstring for details.
     */
    UserState getUserState() throws UciException;

    /**
     * Set the chat presence state of the calling user.
     *
     * @param chatPresenceMessage An optional message to display.
     * @throws UciException When technical problems. See faultstring for details.
     */
    void setChatPresenceMessage(String chatPresenceMessage) throws UciException;

    /**
     * Set the do-not-disturb state of the calling user.
     *
     * @param doNotDisturb If true, set the do-not-disturb state.
     * @throws UciException When technical problems. See faultstring for details.
     */
    void setDoNotDisturbSetting(boolean doNotDisturb) throws UciException;
}
