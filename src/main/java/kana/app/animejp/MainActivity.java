/*
 * Hosts the app's main screens in the window's content container. onCreate adds Home once, and the
 * options menu either replaces it with the season, continue or bookmark list or starts
 * SearchActivity. Home and SeasonFragment report taps through the two onFragmentInteraction
 * overloads, which turn a string event or a season id into an AnimeListFragment. Each screen after
 * Home goes through showFragment and so lands on the back stack, and menu item 0 pops the whole
 * stack back to the Home fragment added in onCreate.
 */
package kana.app.animejp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import kana.app.animejp.core.AppGlobal;
import kana.app.animejp.core.FirebaseAnalyticsManager;
import kana.app.animejp.fragment.AnimeListFragment;
import kana.app.animejp.fragment.HomeFragment;
import kana.app.animejp.fragment.SeasonFragment;

/**
 * Opens on Home and shows the menu's screens and the lists in one container, on the back stack.
 */
public class MainActivity extends AppCompatActivity implements
        HomeFragment.OnFragmentInteractionListener, SeasonFragment.OnFragmentInteractionListener {

    // Menu item ids 0 to 3 are the indexes of AppGlobal's menuArray.
    private static final int MENU_SEARCH = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs only on a fresh start. After recreation the fragment manager restores the
        // shown fragment itself, so adding Home again would stack a second copy and log app open
        // twice.
        if (savedInstanceState == null) {
            FirebaseAnalyticsManager.getInstance().logAppOpenEvent();
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, HomeFragment.newInstance())
                    .commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Search is added first, so it comes before the array's items and is the item the action
        // bar shows when there is room.
        menu.add(Menu.NONE, MENU_SEARCH, Menu.NONE, R.string.search)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        String[] menuArray = AppGlobal.getInstance().menuArray;
        for (int i = 0; i < menuArray.length; i++) {
            // The item id is the array index, and onOptionsItemSelected switches on it. The array
            // can hold at most four entries, since index 4 would share MENU_SEARCH's id.
            menu.add(Menu.NONE, i, Menu.NONE, menuArray[i]);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 0:
                // Popping with a null name and the inclusive flag clears every back stack entry,
                // which leaves the Home fragment that onCreate added outside the back stack.
                getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                return true;
            case 1:
                showFragment(SeasonFragment.newInstance());
                return true;
            case 2:
                showFragment(AnimeListFragment.newInstance(AnimeListFragment.CONTINUE, ""));
                return true;
            case 3:
                // The bookmark list is keyed by AppGlobal.BOOKMARK, while continue uses the
                // fragment's own CONTINUE key; the empty value is read by neither branch.
                showFragment(AnimeListFragment.newInstance(AppGlobal.BOOKMARK, ""));
                return true;
            case MENU_SEARCH:
                startActivity(new Intent(this, SearchActivity.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Home's "bookmark" and "new_order" buttons.
     */
    @Override
    public void onFragmentInteraction(String event, String value) {
        showFragment(AnimeListFragment.newInstance(event, value));
    }

    /**
     * A season tapped on Home or on the Season screen.
     */
    @Override
    public void onFragmentInteraction(String event, int seasonId) {
        showFragment(AnimeListFragment.newInstance(seasonId));
    }

    /**
     * Replaces whatever fills the content container and records the change on the back stack, so
     * Back returns to the previous screen.
     */
    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment)
                .addToBackStack(null)
                .commit();
    }
}
