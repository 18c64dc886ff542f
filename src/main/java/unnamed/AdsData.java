package unnamed;

import java.util.ArrayList;

/**
 * The cross-promotion list: the SharedPreferences file that the splash writes, and the five lists
 * that its parseAds fills, one entry per app at the same index in each.
 */
public class AdsData {

    public static final String prefsName = "ads_data";

    /**
     * Static, so these are shared for the life of the process. An index is valid only if it is in
     * range of all five lists.
     */
    public static ArrayList<String> packageNames = new ArrayList<>();
    public static ArrayList<String> appNames = new ArrayList<>();
    public static ArrayList<String> iconUrls = new ArrayList<>();
    public static ArrayList<String> appDescriptions = new ArrayList<>();
    public static ArrayList<String> bannerUrls = new ArrayList<>();
}
