/*
 * Checks the rules that AppGlobal and DataManager keep, against the data the app ships with, using
 * Robolectric's application and ScreensTest's helpers where a screen is needed. The tests share
 * the DataManager singleton, AppGlobal's static fields and the default shared preferences. For
 * that reason each test sets or reads the state it asserts on itself, such as clearing
 * canShowInter or taking bannerIndex's current parity.
 */
package kana.app.animejp;

import static java.util.Arrays.asList;
import static kana.app.animejp.ScreensTest.clickMenu;
import static kana.app.animejp.ScreensTest.idleUntil;
import static kana.app.animejp.ScreensTest.shown;
import static kana.app.animejp.ScreensTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kana.app.animejp.core.AppGlobal;
import kana.app.animejp.core.DataManager;
import kana.app.animejp.data.AnimeData;
import kana.app.animejp.data.YearData;

/** The rules of AppGlobal and DataManager that the screens rest on, on the shipped data. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final DataManager data = DataManager.getInstance();

    @Test
    public void imagesShowOnlyForSeasonsThatAreNotExcluded() throws Exception {
        // Season 44 is excluded and 42 is not. The screen checks below open a list of each and
        // compare the first row's icon.
        assertFalse(AppGlobal.isAllowSeason(44));
        assertTrue(AppGlobal.isAllowSeason(42));

        MainActivity main = start();
        main.findViewById(R.id.btnNewOrder).performClick();
        // New order opens season 44, the first in the season data, and its rows hide the icon
        // because that season is excluded.
        assertEquals(View.GONE, firstRowIcon(main).getVisibility());

        // Back returns to Home, whose first row's April button opens season 42.
        main.onBackPressed();
        ((ViewGroup) main.findViewById(R.id.linearLayoutHome)).getChildAt(0)
                .findViewById(R.id.buttonApr).performClick();
        ImageView icon = firstRowIcon(main);
        assertEquals(View.VISIBLE, icon.getVisibility());
        // The image loads in the background, so the test polls until the drawable is set.
        idleUntil(() -> icon.getDrawable() != null);
    }

    @Test
    public void dailyGateAllowsInterstitialsUnlessTheStoredDateIsAhead() {
        // The flag is cleared first, so the assertion after init proves that init set it.
        AppGlobal.canShowInter = false;
        AppGlobal.init(app);
        assertTrue("no stored date", AppGlobal.canShowInter);

        // Saving today's date closes the gate for the rest of the run, and getDatePref reads back
        // the same day as getToday.
        AppGlobal.setDatePref(app);
        assertFalse(AppGlobal.canShowInter);
        assertEquals(AppGlobal.getToday(), AppGlobal.getDatePref(app));
        // A stored date equal to today opens the gate again on the next init; only a date after
        // today keeps it closed, as the tomorrow case below shows.
        AppGlobal.init(app);
        assertTrue("stored today", AppGlobal.canShowInter);

        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // The date is written with AppGlobal.FORMATTER under KEY_CURRENT_DATE, so init parses it
        // like any other stored date.
        prefs().putString(AppGlobal.KEY_CURRENT_DATE, AppGlobal.FORMATTER.format(tomorrow.getTime())).commit();
        AppGlobal.init(app);
        assertFalse("stored date ahead", AppGlobal.canShowInter);
    }

    @Test
    public void bookmarkPrefsRoundTripAndReadEmptyOrMalformedAsNone() {
        // Order survives the round trip, which the bookmark list relies on to list anime in
        // bookmarked order.
        AppGlobal.setStringArrayPref(app, new ArrayList<>(asList("4201", "4301")));
        assertEquals(asList("4201", "4301"), AppGlobal.getStringArrayPref(app));

        AppGlobal.setStringArrayPref(app, new ArrayList<>());
        assertEquals(asList(), AppGlobal.getStringArrayPref(app));

        // A truncated JSON array is read as no bookmarks rather than raising an error.
        prefs().putString(AppGlobal.KEY_BOOKMARK_IDS, "[\"4201\"").commit();
        assertEquals(asList(), AppGlobal.getStringArrayPref(app));
    }

    @Test
    public void imagePathsAddTheVersionOnlyAboveZero() {
        // Version 0 adds no suffix, while version 3 puts -3 between the id and the s and
        // extension.
        assertEquals("images/small/12s.jpg", AppGlobal.getSmallImagePath(12, 0));
        assertEquals("images/small/12-3s.jpg", AppGlobal.getSmallImagePath(12, 3));
        assertEquals("images/large/12.jpg", AppGlobal.getLargeImagePath(12, 0));
        assertEquals("images/large/12-3.jpg", AppGlobal.getLargeImagePath(12, 3));
        // The URL is SERVER_PATH, then the OtakuAnime folder, then the large image path.
        assertEquals(AppGlobal.SERVER_PATH + "OtakuAnime/images/large/12-3.jpg", AppGlobal.getLargeImageUrl(12, 3));
    }

    @Test
    public void seasonsAreGroupedIntoYearsWithEmptySlotsLeftAtZero() {
        List<Integer> years = new ArrayList<>();
        for (YearData year : data.yearDataArray) {
            years.add(year.year);
        }
        assertEquals(asList(2018, 2017, 2009), years);
        YearData y2017 = data.yearDataArray.get(1);
        // Each year row holds one season id per quarter. Quarters with no season stay 0 and keep
        // an empty name, as January and April do here.
        assertEquals(asList(0, 0, 39, 40), asList(y2017.idJan, y2017.idApr, y2017.idJul, y2017.idOct));
        assertEquals("", y2017.nameJan);
    }

    @Test
    public void mappingAttachesIdsToItsSeason() {
        // Applies the mapping to the shared seasons, after which the third season holds ids 4201
        // to 4204.
        data.initMappingData();
        assertEquals(asList(4201, 4202, 4203, 4204), data.seasonDataArray.get(2).ids);
    }

    @Test
    public void animeLookUpFallsBackToAllSeasons() {
        // The current array is narrowed to the continue list, which lacks 3901, so this hit comes
        // from the lookup across all seasons. 999 is in no season and gives null.
        data.tmpAnimeDataArray = data.getContinueAnimeDataArray();
        assertEquals("海賊少年", data.getAnimeData(3901).name);
        assertNull(data.getAnimeData(999));
    }

    @Test
    public void searchMatchesEitherNameWhateverTheCase() {
        // A mixed-case keyword and a keyword in the other name's script both find 4401. A miss
        // gives an empty list, not null.
        assertEquals(asList(4401), searchIds("hoshiumi DRIFT"));
        assertEquals(asList(4401), searchIds("星海"));
        assertEquals(asList(), searchIds("no such anime"));
    }

    @Test
    public void unknownSeasonHasNoDateAndNoAnime() {
        // An unknown season id gives an empty date string and an empty list rather than null.
        assertEquals("", data.getSeasonDate(999));
        assertTrue(data.getAnimeDataArray(999).isEmpty());
    }

    @Test
    public void bannerAlternatesFromOneScreenToTheNext() {
        // The index is static and may have moved in earlier tests, so the expected banner is taken
        // from its parity at the start.
        boolean startApp = AppGlobal.bannerIndex % 2 == 0;
        MainActivity main = start();
        assertBanner(main, startApp);
        clickMenu(main, R.string.title_season);
        // Opening the next screen flips which of the two banners shows.
        assertBanner(main, !startApp);

        FragmentActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // SearchActivity shows the AdMob banner, whose loadAd sets this text.
        assertEquals("AdMob", ((TextView) search.findViewById(R.id.adView)).getText().toString());
    }

    private void assertBanner(MainActivity main, boolean startApp) {
        // Exactly one of the two banners is visible at a time.
        assertEquals(startApp, main.findViewById(R.id.startAppBanner).getVisibility() == View.VISIBLE);
        assertEquals(!startApp, main.findViewById(R.id.adView).getVisibility() == View.VISIBLE);
    }

    private ImageView firstRowIcon(FragmentActivity activity) {
        ListView list = ((ListFragment) shown(activity)).getListView();
        // The first row is built straight from the adapter, so no layout pass is needed.
        return list.getAdapter().getView(0, null, list).findViewById(R.id.icon);
    }

    private List<Integer> searchIds(String keyword) {
        List<Integer> ids = new ArrayList<>();
        for (AnimeData anime : data.getAnimeDataArrayBySearch(keyword)) {
            ids.add(anime.id);
        }
        return ids;
    }

    private SharedPreferences.Editor prefs() {
        // These are the same default preferences that AppGlobal's getters read, so writes made
        // here reach them, as the malformed-bookmark case shows.
        return PreferenceManager.getDefaultSharedPreferences(app).edit();
    }
}
