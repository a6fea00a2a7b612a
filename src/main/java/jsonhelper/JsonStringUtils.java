package jsonhelper;

import org.json.JSONObject;

/**
 * Reads the message a pay reply carries in data.message (a prompt to confirm before paying again,
 * or an error); "" when the reply has none.
 */
public class JsonStringUtils {

    private JsonStringUtils() {
    }

    public static String parseMessage(Object response) {
        if (response == null) {
            return "";
        }
        try {
            JSONObject data = new JSONObject(response.toString()).optJSONObject("data");
            return data == null ? "" : data.optString("message");
        } catch (Exception e) {
            return "";
        }
    }

    public static String getErrorMessage(Object response) {
        return parseMessage(response);
    }

    public static String getRePayMessage(Object response) {
        return parseMessage(response);
    }

    public static String extractMessage(Object response) {
        return parseMessage(response);
    }
}
