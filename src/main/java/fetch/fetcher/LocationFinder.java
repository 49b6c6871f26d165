/*
 * HomeFragment creates one once the location permission is granted; it holds nothing yet.
 */
package fetch.fetcher;

public class LocationFinder {
}
