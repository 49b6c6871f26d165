/*
 * Holds static final string constants that other classes read by name, including key values and
 * the name temp_pic.jpg for a temporary photo file.
 */
package fetch.fetcher;

/**
 * Constants to be used inside the application
 */
public class AppConstant {

    public static final String STRIPE_PUBLISH_KEY = "YOUR_STRIPE_PUBLISHABLE_KEY";

    public static final String PUBLISH_KEY = "YOUR_PUBNUB_PUBLISH_KEY";

    public static final String SUBSCRIBE_KEY = "YOUR_PUBNUB_SUBSCRIBE_KEY";

    public static final String SENDER_ID = "YOUR_SENDER_ID";

    public static final String TEMP_PHOTO_FILE_NAME = "temp_pic.jpg";

}
