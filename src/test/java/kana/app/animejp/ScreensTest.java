/*
 * Drives each screen through Robolectric the way a user would. start builds MainActivity,
 * clickMenu and tapRow act on it, and shown idles the main looper before reading the fragment in
 * the content container, so pending fragment commits have run. ids reads a list's item ids, which
 * the adapters set to anime ids, and analyticsLog collects the lines logged under the
 * FirebaseAnalytics tag. The static helpers are shared with RulesTest, and tests that wait on
 * background work, such as searching or loading images, poll with idleUntil.
 */
package kana.app.animejp;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import kana.app.animejp.core.App;
import kana.app.animejp.core.DataManager;
import kana.app.animejp.data.YearData;
import kana.app.animejp.fragment.DetailsFragment;

/** One test for each screen and what it does, through the app as the manifest starts it. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void startLoadsTheShippedSeasons() {
        // The manifest's application class ran at startup, so DataManager is already loaded when a
        // test reads it.
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        YearData year = DataManager.getInstance().yearDataArray.get(0);
        assertEquals(2018, year.year);
        // The first year row holds seasons 41 to 44 in quarter order.
        assertEquals(41, year.idJan);
        assertEquals(42, year.idApr);
        assertEquals(43, year.idJul);
        assertEquals(44, year.idOct);
    }

    @Test
    public void homeOpensATappedSeasonByStartDateAndLogsIt() {
        MainActivity main = start();
        LinearLayout rows = main.findViewById(R.id.linearLayoutHome);
        // Home shows two of the three years in the data.
        assertEquals(2, rows.getChildCount());

        rows.getChildAt(0).findViewById(R.id.buttonApr).performClick();
        // Rows follow the start dates, not the id order 4201 to 4204 that the mapping test shows.
        assertEquals(asList(4203L, 4201L, 4204L), ids(main));
        assertEquals("2018年4月春番", main.getTitle().toString());
        String log = analyticsLog();
        // Each event is matched as a substring of the whole log, so event order and any other
        // events do not matter.
        for (String event : asList("app_open", "{screen=Home}", "{screen=SeasonList}", "view_item_list Bundle[{seasonId=42}]")) {
            assertTrue(event, log.contains(event));
        }
    }

    @Test
    public void seasonScreenHasARowForEachYearFrom2010() {
        MainActivity main = start();
        clickMenu(main, R.string.title_season);
        LinearLayout rows = main.findViewById(R.id.linearLayoutSeason);
        List<String> years = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            // The first four characters of the October button's text are the year.
            years.add(((TextView) rows.getChildAt(i).findViewById(R.id.buttonOct)).getText().toString().substring(0, 4));
        }
        assertEquals(asList("2018", "2017"), years);

        // The second year's July button opens season 39, which holds 3901 and 3902.
        rows.getChildAt(1).findViewById(R.id.buttonJul).performClick();
        assertEquals(asList(3901L, 3902L), ids(main));
    }

    @Test
    public void newOrderListsTheNewestSeasonAndReorderReversesIt() {
        MainActivity main = start();
        main.findViewById(R.id.btnNewOrder).performClick();
        // The new-order list of season 44 differs from its id order, so the reversal below is a
        // real change.
        assertEquals(asList(4402L, 4401L, 4403L), ids(main));
        clickMenu(main, R.string.reorder);
        assertEquals(asList(4403L, 4401L, 4402L), ids(main));
    }

    @Test
    public void continueListsContinueJson() {
        MainActivity main = start();
        clickMenu(main, R.string.title_continue);
        assertEquals(asList(4202L, 4301L), ids(main));
    }

    @Test
    public void bookmarkOnDetailsPutsTheAnimeInTheBookmarkListAndTakesItOut() {
        MainActivity main = start();
        clickMenu(main, R.string.title_continue);
        // Row 1 is 4301, and its details screen's bookmark button adds it.
        tapRow(main, 1);
        main.findViewById(R.id.bookmarkImageButton).performClick();
        // The two Backs go from details to the continue list, then from the continue list to Home.
        main.onBackPressed();
        main.onBackPressed();
        // Home's bookmark button and the bookmark menu item open the same list, each holding only
        // 4301.
        main.findViewById(R.id.btnBookmark).performClick();
        assertEquals(asList(4301L), ids(main));
        clickMenu(main, R.string.title_bookmark);
        assertEquals(asList(4301L), ids(main));

        tapRow(main, 0);
        // A second tap on the bookmarked anime removes it, and back on the list onResume reloads
        // the list as empty.
        main.findViewById(R.id.bookmarkImageButton).performClick();
        main.onBackPressed();
        assertEquals(Collections.emptyList(), ids(main));
    }

    @Test
    public void searchWithAMatchOpensTheResults() throws Exception {
        MainActivity main = start();
        clickMenu(main, R.string.search);
        // Robolectric records started intents without launching them, so SearchActivity is built
        // from the intent that MainActivity started.
        FragmentActivity search = Robolectric.buildActivity(SearchActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ((EditText) search.findViewById(R.id.editTextName)).setText("DRIFT");
        search.findViewById(R.id.btnSearch).performClick();
        // The search finishes asynchronously, so the test waits until the result list has replaced
        // the form.
        idleUntil(() -> shown(search) instanceof ListFragment);
        assertEquals(asList(4401L), ids(search));
    }

    @Test
    public void searchWithoutANameOrAMatchShowsItsDialog() throws Exception {
        FragmentActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search.findViewById(R.id.btnSearch).performClick();
        // An empty name shows its dialog at once, with no waiting.
        assertEquals(search.getString(R.string.alert_message_input_name), dialogMessage());

        ((EditText) search.findViewById(R.id.editTextName)).setText("no such anime");
        search.findViewById(R.id.btnSearch).performClick();
        // A name with no match shows a different message, and only after the search has run.
        idleUntil(() -> dialogMessage().equals(search.getString(R.string.alert_title_input_again)));
    }

    @Test
    public void detailsShowsTheAnimeAndOpensItsVideoAndWebsite() {
        MainActivity main = start();
        clickMenu(main, R.string.title_continue);
        tapRow(main, 0);
        assertEquals("月下偵探", text(main, R.id.detailsNameTC));
        assertEquals("星期三", text(main, R.id.detailsDayTxt));
        // Row 0 is 4202; because it has no start date, the screen shows the no_start_date string.
        assertEquals(main.getString(R.string.no_start_date), text(main, R.id.detailsStartDate));
        assertTrue(analyticsLog().contains("select_content"));

        main.findViewById(R.id.detailsVideo).performClick();
        // The video tap is checked through the intent Robolectric recorded, by its action and its
        // data.
        Intent video = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("https://example.com/video/4202", video.getDataString());

        main.findViewById(R.id.detailsWebsite).performClick();
        // The website tap's intent starts WebsiteActivity, which takes its title and URL from the
        // extras.
        Activity site = Robolectric.buildActivity(WebsiteActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("月下偵探", site.getTitle().toString());
        // setContentView made the WebView the content container's only child.
        WebView web = (WebView) ((ViewGroup) site.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://example.com/anime/4202", shadowOf(web).getLastLoadedUrl());

        // commitNow shows details for an unknown id at once, and the name is left empty instead of
        // the screen failing.
        main.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, DetailsFragment.newInstance(999)).commitNow();
        assertEquals("", text(main, R.id.detailsNameTC));
    }

    static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static Fragment shown(FragmentActivity activity) {
        // Idling runs posted fragment commits, so the fragment returned is the one now shown.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    static List<Long> ids(FragmentActivity activity) {
        ListAdapter adapter = ((ListFragment) shown(activity)).getListAdapter();
        List<Long> ids = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // The test reads getItemId, not the row object, so it checks the same ids that
            // onListItemClick passes to DetailsFragment.
            ids.add(adapter.getItemId(i));
        }
        return ids;
    }

    static void tapRow(FragmentActivity activity, int position) {
        ListView list = ((ListFragment) shown(activity)).getListView();
        // The row view is built from the adapter and passed with its id, as a real tap would be.
        list.performItemClick(list.getAdapter().getView(position, null, list), position,
                list.getAdapter().getItemId(position));
        // Idles so that the details commit has run before the caller looks at the screen.
        shown(activity);
    }

    /** Builds the options menu as the action bar does and selects the item with the title. */
    static void clickMenu(FragmentActivity activity, int titleId) {
        // onCreatePanelMenu fills this menu through the activity's and its fragments'
        // onCreateOptionsMenu, so fragment items such as reorder appear too.
        Menu menu = new RoboMenu(activity);
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            // Items are matched by title, so tests name them by string resource rather than by
            // menu id.
            if (item.getTitle().toString().equals(activity.getString(titleId))) {
                // onMenuItemSelected offers the item to the activity first and then to its
                // fragments, as a tap would.
                activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
                shown(activity);
                return;
            }
        }
        // A missing title fails the test instead of doing nothing.
        throw new AssertionError("no menu item " + activity.getString(titleId));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String dialogMessage() {
        // Reads the message of the most recent dialog.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    static String analyticsLog() {
        StringBuilder log = new StringBuilder();
        // FirebaseAnalytics logs each event name with its bundle under this tag, so substrings
        // such as {screen=Home} can be found.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            log.append(item.msg).append('\n');
        }
        return log.toString();
    }

    /** Lets background work and the main looper run until the condition holds, for 10 s at most. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // The deadline is ten seconds away. Sleeping 20 ms between checks gives background threads
        // time, and each idle runs whatever they posted to the main looper.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
