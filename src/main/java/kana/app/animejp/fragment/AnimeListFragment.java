/*
 * Picks one list adapter in onCreate from the key its argument bundle holds, checked in the order
 * season id, NEW_ORDER, BOOKMARK, KEYWORD, with the continue list as the fallback, and logs the
 * matching screen event. The two newInstance factories write that bundle. The string factory uses
 * the event itself as the key, so its value matters only for KEYWORD. onResume sets a season's
 * title and reloads bookmarks, onPause puts back the app name, and a tapped row replaces this
 * fragment with DetailsFragment in the same container.
 */
package kana.app.animejp.fragment;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import kana.app.animejp.R;
import kana.app.animejp.adapter.BookmarkListAdapter;
import kana.app.animejp.adapter.ContinueListAdapter;
import kana.app.animejp.adapter.NewOrderAdapter;
import kana.app.animejp.adapter.SearchListAdapter;
import kana.app.animejp.core.AppGlobal;
import kana.app.animejp.core.DataManager;
import kana.app.animejp.core.FirebaseAnalyticsManager;
import kana.app.animejp.core.TrackingData.Screen;

/**
 * Lists anime with the adapter its arguments ask for: a season, the newest season in new order,
 * the continue list, the bookmarks or a search. A tapped row opens its details in this container.
 */
public class AnimeListFragment extends ListFragment {

    public static final String CONTINUE = "continue";
    /**
     * The hosting activity sees a menu selection before its fragments do and already uses ids 0 to
     * 4, so a clashing id would be handled there instead of here.
     */
    private static final int MENU_REORDER = 10;

    /**
     * Set only in the NEW_ORDER branch. The reorder item exists only then, so
     * onOptionsItemSelected can use this field without a null check.
     */
    private NewOrderAdapter newOrderAdapter;
    /**
     * Set only for the bookmark list; onResume treats null as "not the bookmark list" and skips
     * the reload.
     */
    private BookmarkListAdapter bookmarkAdapter;
    /**
     * Only a season list has a title. When this is null, onResume leaves the activity's title
     * alone.
     */
    private String mTitle;

    /**
     * @param event AppGlobal.NEW_ORDER, BOOKMARK or KEYWORD, or CONTINUE
     * @param value the keyword of a search
     */
    public static AnimeListFragment newInstance(String event, String value) {
        AnimeListFragment fragment = new AnimeListFragment();
        Bundle args = new Bundle();
        // The event string becomes the key. For example, newInstance(AppGlobal.KEYWORD, "DRIFT")
        // stores "DRIFT" under KEYWORD, which onCreate then finds with containsKey.
        args.putString(event, value);
        fragment.setArguments(args);
        return fragment;
    }

    public static AnimeListFragment newInstance(int seasonId) {
        AnimeListFragment fragment = new AnimeListFragment();
        Bundle args = new Bundle();
        args.putInt(AppGlobal.SEASON_ID, seasonId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        FirebaseAnalyticsManager analytics = FirebaseAnalyticsManager.getInstance();

        // Each factory writes a single key, so at most one branch matches. CONTINUE appears in no
        // check, so it falls through to the else branch.
        if (args.containsKey(AppGlobal.SEASON_ID)) {
            int seasonId = args.getInt(AppGlobal.SEASON_ID);
            setListAdapter(new NewOrderAdapter(getActivity(), seasonId));
            mTitle = DataManager.getInstance().getSeasonTitleById(seasonId);
            analytics.logScreenEvent(Screen.SeasonList);
            analytics.logListEvent(seasonId);
        } else if (args.containsKey(AppGlobal.NEW_ORDER)) {
            // seasons.json lists the newest season first
            newOrderAdapter = new NewOrderAdapter(getActivity(),
                    DataManager.getInstance().seasonDataArray.get(0).seasonId);
            setListAdapter(newOrderAdapter);
            // Only the new-order list adds the reorder item to the options menu.
            setHasOptionsMenu(true);
            analytics.logScreenEvent(Screen.NewOrder);
        } else if (args.containsKey(AppGlobal.BOOKMARK)) {
            bookmarkAdapter = new BookmarkListAdapter(getActivity());
            setListAdapter(bookmarkAdapter);
            analytics.logScreenEvent(Screen.Bookmark);
        } else if (args.containsKey(AppGlobal.KEYWORD)) {
            setListAdapter(new SearchListAdapter(getActivity(), args.getString(AppGlobal.KEYWORD)));
            analytics.logScreenEvent(Screen.Search);
        } else {
            setListAdapter(new ContinueListAdapter(getActivity()));
            analytics.logScreenEvent(Screen.Continue);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Bookmarks may have changed on the details screen.
        if (bookmarkAdapter != null) {
            bookmarkAdapter.reloadData();
        }
        if (mTitle != null) {
            // The title is set again on each resume, because onPause resets it whenever another
            // screen covers this one.
            getActivity().setTitle(mTitle);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Puts back the app name so that the next screen does not keep this season's title.
        getActivity().setTitle(R.string.app_name);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.add(Menu.NONE, MENU_REORDER, Menu.NONE, R.string.reorder);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_REORDER) {
            newOrderAdapter.reorderData();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * getId() is this fragment's own container, so details open wherever the list is hosted, in
     * MainActivity or SearchActivity, and Back returns to the list.
     */
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // The adapters' item id is the anime id.
        getFragmentManager().beginTransaction()
                .replace(getId(), DetailsFragment.newInstance((int) id), AppGlobal.VIEW_DETAILS)
                .addToBackStack(null)
                .commit();
    }
}
