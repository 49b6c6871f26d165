/*
 * The answers HomeFragment sends for an offered order.
 */
package adapter;

public class Constants {

    public static final int ACCEPT = 1;
    public static final int REJECT = 2;
}
