package app.location;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

/**
 * The licence check that LocationFetcher and ChoosePhotoHelper run before their work: the URL asked
 * for, and which answers let the work go on.
 */
public final class LicenceCheck {
    private LicenceCheck() {
    }

    /**
     * The URL of the check: the caller's domain with its key and source as query parameters, e.g.
     * "http://api.example/geten/?key=YOUR_API_KEY&source=direct".
     */
    public static String url(String user, String domain, String source) {
        return domain + "?key=" + encode(user) + "&source=" + encode(source);
    }

    /**
     * True only for an affirmative answer: "true", "yes", "ok" or "1" (case and surrounding blanks
     * or quotes ignored). Anything else, an empty or a null text included, is a refusal.
     */
    public static boolean isAffirmative(String text) {
        if (text == null) {
            return false;
        }
        String answer = text.trim();
        if (answer.length() >= 2 && answer.startsWith("\"") && answer.endsWith("\"")) {
            answer = answer.substring(1, answer.length() - 1).trim();
        }
        answer = answer.toLowerCase(Locale.ROOT);
        return answer.equals("true") || answer.equals("yes") || answer.equals("ok") || answer.equals("1");
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported.
            throw new IllegalStateException(e);
        }
    }
}
