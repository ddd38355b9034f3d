package kz.com.ws.namazru;

/**
 * Static container class for holding a reference to the developer key.
 */
public class DeveloperKey {

    /**
     * This field is static and non-final, so any code may replace it at run time.
     */
    public static String DEVELOPER_KEY = "YOUR_API_KEY";
}
