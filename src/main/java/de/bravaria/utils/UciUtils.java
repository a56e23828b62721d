/*
 * Looks up the function keys tied to a jabber id through the UCI repository and stores them in the
 * local database. The search runs on the calling thread, while the database write runs
 * asynchronously and its errors are only logged. An empty id is logged and ends the call. A
 * UciException from the lookup is swallowed, so callers get no sign of failure.
 */
package de.bravaria.utils;

import de.bravaria.integration.uci.java.v30.exceptions.UciException;
import de.bravaria.integration.uci.java.v30.messages.requests.UciFunctionKeyRequests;
import de.bravaria.integration.uci.java.v30.types.FunctionKey;
import de.bravaria.integration.uci.java.v30.types.FunctionKeySearchResult;
import de.bravaria.shared.service.repository.DbRepository;
import de.bravaria.shared.service.repository.UciRepository;
import de.bravaria.shared.utils.StringUtils;
import de.bravaria.shared.utils.log.DefaultLogCategory;
import de.bravaria.shared.utils.log.JavaLazyLogger;

import java.util.ArrayList;
import java.util.Map;

import org.koin.java.KoinJavaComponent;

public class UciUtils {

    private static final JavaLazyLogger log = new JavaLazyLogger(UciUtils.class, DefaultLogCategory.Companion.getUCI());

    public static void getFromUci(String senderJabber) {

        try {
            if (StringUtils.isEmpty(senderJabber)) {
                log.error("getFromUci: senderJabber is empty");
                return;
            }

            // Both repositories are fetched from the Koin container on each call. The second
            // search argument is passed as null.
            FunctionKeySearchResult result = KoinJavaComponent.<UciRepository>get(UciRepository.class)
                    .getRequests(UciFunctionKeyRequests.class)
                    .searchFunctionKeysByJabberId(senderJabber, null);

            if (result != null) {
                Map<String, FunctionKey> resultList = result.getResultList();

                if (resultList != null) {

                    // Only the map values are collected, and the map keys are dropped.
                    ArrayList<FunctionKey> rootFunctionKeys = new ArrayList<>();
                    for (Map.Entry<String, FunctionKey> entry : resultList.entrySet()) {
                        FunctionKey functionKey = entry.getValue();
                        functionKey.setUserState(functionKey.getUserState());
                        rootFunctionKeys.add(functionKey);
                    }

                    // The method returns once the subscription is made, without waiting for the
                    // insert. A failure reaches only the error log, with an empty message.
                    KoinJavaComponent.<DbRepository>get(DbRepository.class).insertOrUpdateFunctionKeys(rootFunctionKeys).subscribe(
                            () -> {
                            },
                            throwable -> {
                                log.error("", throwable);
                            });
                }
            }
        } catch (UciException e) {
            // lookup failures are ignored
        }
    }
}
