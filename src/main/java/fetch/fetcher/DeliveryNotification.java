/*
 * Hands out process-wide increasing IDs starting at 1 from one atomic counter, even across
 * threads.
 */
package fetch.fetcher;

import java.util.concurrent.atomic.AtomicInteger;

public class DeliveryNotification {

    private final static AtomicInteger counter = new AtomicInteger(0);

    public static int getID() {
        return counter.incrementAndGet();
    }


}
