/*
 * Holds server addresses, identifiers and flags as public static strings that all start empty, so
 * code that builds a request from them gets empty text until something assigns them.
 */
package fetch.fetcher;

public class WebApiConstant {
    public static String baseUrlPage="";
    public static String baseUrlNormal ="";
    public static String baseUrlPageToken="";
    public static   String is_Signup_from_delivery="";
    public static   String PageIdentifire ="";
    public static   String baseUrlforIdentifierPage ="";
    public static String AppID = "";
    public static String appLang = "";
    public static String REQUEST_SEND_TO_RESTRA_ADMIN = "";
    public static String directionsUrl = "";

}
