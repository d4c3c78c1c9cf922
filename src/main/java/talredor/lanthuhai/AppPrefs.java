/*
 * Keeps the stream token and the named-url JSON in the private "app_prefs" SharedPreferences, and
 * decrypts Base64 AES replies. Each getter supplies a default, so a missing key never yields null.
 */
package talredor.lanthuhai;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** The app's saved settings, and the AES of the token replies. */
public class AppPrefs {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    /** The stream token, "" until set. */
    public static String getToken(Context context) {
        return prefs(context).getString("to", "");
    }

    public static void setToken(Context context, String token) {
        // apply() writes to disk in the background, but the in-memory preferences change at once,
        // so a getToken straight after already returns the new value.
        prefs(context).edit().putString("to", token).apply();
    }

    /** JSON object text of named stream urls (source type 12), "{}" until set. */
    public static String getData(Context context) {
        return prefs(context).getString("data", "{}");
    }

    public static void setData(Context context, String data) {
        prefs(context).edit().putString("data", data).apply();
    }

    /** text is the Base64 of AES/ECB/PKCS5Padding under the key; "" when it can't be decrypted. */
    public static String decryptAes(String text, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // The key's UTF-8 bytes are used directly as the AES key, so they must be 16, 24 or 32
            // bytes long. Any other length throws, and the method then returns "".
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
            return new String(cipher.doFinal(Base64.decode(text, Base64.DEFAULT)), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
