/*
 * Holds app-wide constants and static helpers: preference keys, image path and URL builders, a
 * season exclusion list, and a date-based gate for interstitial ads. init reads the last stored
 * day from the default SharedPreferences and sets canShowInter by comparing it with getToday,
 * while setDatePref stores today and clears the flag. Bookmark ids live in the same preferences as
 * one JSON array string through setStringArrayPref and getStringArrayPref. A single instance,
 * created when the class loads, carries menu and weekday label arrays resolved from App's
 * resources.
 */
package kana.app.animejp.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import kana.app.animejp.R;

import org.json.JSONArray;
import org.json.JSONException;

public class AppGlobal {
    private static final String TAG = "AppGlobal";

    /**
     * These instance fields resolve strings through App.getInstance() while ourInstance is built
     * during class loading, so App must be ready before AppGlobal is first touched.
     */
    public String[] menuArray = {
            App.getInstance().getResources().getString(R.string.title_home),
            App.getInstance().getResources().getString(R.string.title_season),
            App.getInstance().getResources().getString(R.string.title_continue),
            App.getInstance().getResources().getString(R.string.title_bookmark)
    };

    /**
     * Eight labels: index 0 reads week_7, indexes 1 to 6 read week_1 to week_6, and index 7 reads
     * week_0.
     */
    public String[] weekdayArray = {
            App.getInstance().getResources().getString(R.string.week_7),
            App.getInstance().getResources().getString(R.string.week_1),
            App.getInstance().getResources().getString(R.string.week_2),
            App.getInstance().getResources().getString(R.string.week_3),
            App.getInstance().getResources().getString(R.string.week_4),
            App.getInstance().getResources().getString(R.string.week_5),
            App.getInstance().getResources().getString(R.string.week_6),
            App.getInstance().getResources().getString(R.string.week_0)
    };

    public static final String KEYWORD = "keyword";


    public static final String ANIME_ID = "animeId";
    public static final String NAME_TC = "nameTC";
    public static final String NAME_JP = "nameJP";
    public static final String DESCRIPTION = "description";
    public static final String RELEASE_DATE = "release_date";
    public static final String WEBSITE = "website";
    public static final String SEASON_ID = "seasonId";
    public static final String BOOKMARK = "bookmark";
    public static final String NEW_ORDER = "new_order";


    public static final String CATEGORY_TYPE = "category_type";
    public static final String CATEGORY_TV = "category_tv";
    public static final String CATEGORY_OVA = "category_ova";
    public static final String CATEGORY_MOVIE = "category_movie";
    public static final String CATEGORY_CURRENT = "category_current";
    public static final String WEEK_DAY = "week_day";

    public static final int CATEGORY_TV_ID = 1;
    public static final int CATEGORY_OVA_ID = 2;
    public static final int CATEGORY_MOVIE_ID = 3;
    public static final int CATEGORY_SPECIAL_ID = 4;

    public static final String VIEW_DETAILS = "view_details";
    public static final String VIEW_SEASON_LIST = "view_season_list";
    public static final String VIEW_SEARCH_LIST = "view_search_list";
    public static final String VIEW_BOOKMARK_LIST = "view_bookmark_list";

    public static final String SEARCH = "search";


    /**
     * Preference key for the bookmark id JSON array.
     */
    public static final String KEY_BOOKMARK_IDS = "fav_ids";
    /**
     * Preference key for the last stored day, written in yyyy-MM-dd form by setDatePref.
     */
    public static final String KEY_CURRENT_DATE = "key_current_date";


    public static final String DATA_FOLDER = "OtakuAnime/";
    public static final String SERVER_PATH = "https://storage.example/u/000000/";


    public static final String STARTAPP_APP_ID = "YOUR_STARTAPP_APP_ID";
    public static final String STARTAPP_ACCOUNT_ID = "YOUR_STARTAPP_ACCOUNT_ID";

    public static final String ADMOB_INTERSTITIAL_AD_UNIT_ID = "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID";
    public static final String ADMOB_NATIVE_BANNER_ID = "YOUR_ADMOB_NATIVE_BANNER_ID";


    public static final boolean isShowBanner = true;
    public static final boolean isShowImage = false;
    /**
     * Read by isAllowSeason; rows of these seasons get no image in NewOrderAdapter.
     */
    public static final int[] excludeSeasonIds = {39,43,44};


    public static int bannerIndex = 0;
    public static final SimpleDateFormat FORMATTER = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Last stored day read by init; it is null when none has been saved.
     */
    private static String lastDate = "";
    public static boolean canShowInter = true;
    /**
     * With zero, init allows interstitials whenever the stored day is today or earlier.
     */
    private static int DAY_LIMIT = 0;

    /**
     * Created eagerly when the class loads, and the private constructor leaves getInstance as the
     * only access.
     */
    private static AppGlobal ourInstance = new AppGlobal();

    public static AppGlobal getInstance() {
        return ourInstance;
    }

    private AppGlobal() {
    }

    public static void init(Context context) {
        lastDate = AppGlobal.getDatePref(context);

        // With no stored day yet, for example on a first run, interstitials are allowed.
        if (lastDate == null) {
            canShowInter = true;
        }
        else {
            Log.d(TAG, "curDate=" + lastDate);
            String curDate = getToday();

            // Both strings come from getToday's zero-padded layout, so this pattern parses them.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.TAIWAN);
            try {
                Date tmpLastDate = sdf.parse(lastDate);
                Date tmpCurDate = sdf.parse(curDate);

                Calendar lastDay = Calendar.getInstance();
                lastDay.setTime(tmpLastDate);

                Calendar curDay = Calendar.getInstance();
                curDay.setTime(tmpCurDate);

                // Whole days between the two midnights by integer division: a stored yesterday
                // gives 1, today gives 0, and a stored day after today gives a negative count that
                // fails the check.
                long days = (curDay.getTimeInMillis() - lastDay.getTimeInMillis()) / (24 * 60 * 60 * 1000);
                Log.d(TAG, "compareTo=" + days);

                if (days >= DAY_LIMIT) {
                    canShowInter = true;
                }
                else {
                    canShowInter = false;
                }
            }
            catch (ParseException e) {
                e.printStackTrace();
            }

        }

        Log.d(TAG, "canShowInter=" + canShowInter);
    }

    public static String getToday() {
        Calendar calendar = Calendar.getInstance();
        String yearStr = String.valueOf(calendar.get(Calendar.YEAR));
        // Calendar.MONTH counts from zero, hence the +1.
        String monthStr = String.valueOf(calendar.get(Calendar.MONTH) + 1);
        String dayStr = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));

        // Zero-padding makes month 3 and day 5 into "03" and "05", keeping the fixed yyyy-MM-dd
        // width that init parses and that string comparison relies on.
        if (monthStr.length() == 1) {
            monthStr = "0" + monthStr;
        }
        if (dayStr.length() == 1) {
            dayStr = "0" + dayStr;
        }

        return yearStr + "-" + monthStr + "-" + dayStr;
    }

    public static void setDatePref(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(KEY_CURRENT_DATE, getToday());
        // commit writes synchronously, so the stored day is saved before the flag is cleared.
        editor.commit();

        // Clears the flag until init recomputes it.
        canShowInter = false;
    }

    public static String getDatePref(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString(KEY_CURRENT_DATE, null);
    }

    public static void setStringArrayPref(Context context, ArrayList<String> values) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        JSONArray array = new JSONArray();

        for (int i = 0; i < values.size(); i++) {
            // For example, ids "3" and "17" are stored as ["3","17"].
            array.put(values.get(i));
        }

        // An empty list stores null, which SharedPreferences treats as removing the key, so
        // getStringArrayPref then returns an empty list.
        if (!values.isEmpty()) {
            editor.putString(KEY_BOOKMARK_IDS, array.toString());
        } else {
            editor.putString(KEY_BOOKMARK_IDS, null);
        }
        editor.commit();
    }

    public static ArrayList<String> getStringArrayPref(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String json = prefs.getString(KEY_BOOKMARK_IDS, null);
        ArrayList<String> arr = new ArrayList<String>();

        if (json != null) {
            try {
                JSONArray array = new JSONArray(json);
                for (int i = 0; i < array.length(); i++) {
                    // optString reads each element as a string.
                    String item = array.optString(i);
                    arr.add(item);
                }
            } catch (JSONException e) {
                // Malformed JSON fails in the JSONArray constructor, so an empty list is returned.
                e.printStackTrace();
            }
        }
        return arr;
    }

    public static String getSmallImagePath(int id, int imageVersion) {

        // Id 12 with version 0 gives "images/small/12s.jpg", and version 3 gives
        // "images/small/12-3s.jpg".
        String path = "images/small/" + id;

        if (imageVersion > 0) {
            path += "-" + imageVersion;
        }

        return path + "s.jpg";
    }

    public static String getLargeImagePath(int id, int imageVersion) {

        String path = "images/large/" + id;

        // A version of 0 or less omits the suffix; id 12 with version 3 gives
        // "images/large/12-3.jpg".
        if (imageVersion > 0) {
            path += "-" + imageVersion;
        }

        return path + ".jpg";
    }

    public static String getSmallImageUrl(int id, int imageVersion) {
        // Prefixes the server base and data folder to the same relative path that NewOrderAdapter
        // loads from assets.
        return SERVER_PATH + DATA_FOLDER + getSmallImagePath(id, imageVersion);
    }

    public static String getLargeImageUrl(int id, int imageVersion) {
        return SERVER_PATH + DATA_FOLDER + getLargeImagePath(id, imageVersion);
    }

    // true when the season id is not listed in excludeSeasonIds
    public static boolean isAllowSeason(int seasonId){
        // Linear scan, so seasonId 43 returns false while 40 returns true.
        for (int i = 0; i < excludeSeasonIds.length; ++i) {
            if (seasonId == excludeSeasonIds[i]) return false;
        }
        return true;
    }
}
