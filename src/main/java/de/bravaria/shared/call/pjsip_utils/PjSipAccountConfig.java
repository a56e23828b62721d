/*
 * Moves one account's configuration and its buddy list to and from a container node. readObject
 * fills both public fields from the node's next Account container. writeObject lays out a new
 * container in the same shape: the account settings first, then a buddies array, so a written
 * account reads back the same way.
 */
package de.bravaria.shared.call.pjsip_utils;

import java.util.ArrayList;

import jalmenia.AccountConfig;
import jalmenia.BuddyConfig;
import jalmenia.ContainerNode;

/**
 * An account's settings together with those of its buddies, as PjSipApp loads and saves them: one
 * "Account" container per account in the "accounts" array, its buddies in a "buddies" array inside.
 */
public class PjSipAccountConfig {

    public AccountConfig accCfg = new AccountConfig();
    public ArrayList<BuddyConfig> buddyCfgs = new ArrayList<BuddyConfig>();

    /**
     * Reads the next account of accountsNode. The caller handles a failure.
     */
    public void readObject(ContainerNode accountsNode) throws Exception {
        ContainerNode accountNode = accountsNode.readContainer("Account");
        accCfg.readObject(accountNode);

        // Clearing first makes a reused instance hold only the buddies just read, not leftovers
        // from an earlier read. An empty buddies array leaves the list empty.
        buddyCfgs.clear();
        ContainerNode buddiesNode = accountNode.readArray("buddies");
        while (buddiesNode.hasUnread()) {
            BuddyConfig buddyCfg = new BuddyConfig();
            buddyCfg.readObject(buddiesNode);
            buddyCfgs.add(buddyCfg);
        }
    }

    /**
     * Writes the buddies in list order, the same order readObject later adds them back.
     */
    public void writeObject(ContainerNode accountsNode) throws Exception {
        ContainerNode accountNode = accountsNode.writeNewContainer("Account");
        accCfg.writeObject(accountNode);

        ContainerNode buddiesNode = accountNode.writeNewArray("buddies");
        for (BuddyConfig buddyCfg : buddyCfgs) {
            buddyCfg.writeObject(buddiesNode);
        }
    }
}
