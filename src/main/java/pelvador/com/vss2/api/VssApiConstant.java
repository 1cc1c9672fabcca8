package pelvador.com.vss2.api;

/**
 * Where the room API lives: API_HOST (with its trailing slash) is the room server the SDK is set up
 * with, API_AREA the API's version path under it.
 */
public class VssApiConstant {
    public static String API_HOST = "";
    public static String API_AREA = "sdk/v2/";
}
