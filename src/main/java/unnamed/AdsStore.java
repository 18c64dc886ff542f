package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the last cross-promotion JSON in the AdsData preferences file.
 */
public class AdsStore {

    public static final String KEY = "AdsJson";

    private final SharedPreferences preferences;

    public AdsStore(Context context) {
        preferences = context.getSharedPreferences(AdsData.prefsName, Context.MODE_PRIVATE);
    }

    public void save(String adsJson) {
        // Replaces the previous JSON. The write reaches disk in the background.
        preferences.edit().putString(KEY, adsJson).apply();
    }
}
