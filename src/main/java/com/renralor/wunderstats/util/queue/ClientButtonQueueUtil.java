/*
 * Sends button keys to the server one at a time, holding later keys in a FIFO queue until the
 * server confirms the one at its head.
 */
package com.renralor.wunderstats.util.queue;

import com.renralor.wunderstats.network.client.ClientButtonQueueHandler;

import java.util.LinkedList;
import java.util.Queue;

public class ClientButtonQueueUtil {

    private static final Queue<String> pendingActions = new LinkedList<>();
    /**
     * True from sending the head key until its confirmation arrives; while set, new keys only
     * queue.
     */
    private static boolean awaitingServerResponse = false;

    public static void queueAction(String key) {

        pendingActions.add(key);

        processNextAction();
    }

    public static void onServerConfirmedAction() {

        if (!pendingActions.isEmpty()) {
            pendingActions.poll(); // consume confirmed action
        }

        awaitingServerResponse = false;
        processNextAction();
    }

    public static void clearQueuedActions() {

        pendingActions.clear();
        // Without this reset, keys queued later would never be sent.
        awaitingServerResponse = false;
    }

    private static void processNextAction() {

        if (awaitingServerResponse || pendingActions.isEmpty()) return;

        // Peek rather than poll, so the sent key stays at the head until confirmed.
        String nextAction = pendingActions.peek();

        awaitingServerResponse = true;

        ClientButtonQueueHandler.sendButtonPacket(nextAction);
    }
}
