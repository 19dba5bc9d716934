/*
 * Shows SearchActivityFragment in the content container, added only on a fresh start so that
 * recreation does not stack a second one. When the search fragment reports a keyword, the string
 * overload swaps in an AnimeListFragment for it. The int overload does nothing here.
 */
package kana.app.animejp;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import kana.app.animejp.core.AppGlobal;
import kana.app.animejp.fragment.AnimeListFragment;
import kana.app.animejp.fragment.SearchActivityFragment;

/**
 * Hosts the search screen; a keyword with results opens the result list in its place.
 */
public class SearchActivity extends AppCompatActivity implements
        SearchActivityFragment.OnFragmentInteractionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new SearchActivityFragment())
                    .commit();
        }
    }

    @Override
    public void onFragmentInteraction(String event, String value) {
        // The result list is tagged AppGlobal.VIEW_SEARCH_LIST and put on the back stack, so Back
        // returns to the search form.
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, AnimeListFragment.newInstance(event, value), AppGlobal.VIEW_SEARCH_LIST)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onFragmentInteraction(String event, int seasonId) {
    }
}
