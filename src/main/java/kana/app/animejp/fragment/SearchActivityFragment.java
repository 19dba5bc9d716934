/*
 * Runs a search by anime name. A keyword entered through the IME done action or the search button
 * goes to goSearch, which shows a hint dialog for empty input and otherwise starts a background
 * task. While the task runs, the field is disabled and the button is swapped for a progress bar.
 * When the task finishes on the main thread, the controls are restored and the size of
 * DataManager.tmpSearchAnimeDataArray decides between a no-result dialog and passing the keyword
 * to the host activity. mKeyword is written on the main thread before the task starts and read by
 * the task in the background.
 */
package kana.app.animejp.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import kana.app.animejp.R;
import kana.app.animejp.core.AppGlobal;
import kana.app.animejp.core.DataManager;

public class SearchActivityFragment extends Fragment {

    private static final String TAG = "SearchActivityFragment";

    private View mView;
    private AdView mAdView;

    /**
     * The host activity, bound in onAttach and cleared in onDetach. While it is null the keyword
     * is not forwarded.
     */
    private OnFragmentInteractionListener mListener;

    private EditText textName;
    private Button btnSearch;
    private ProgressBar progressBar;

    /**
     * Keyword of the current search, read by LoadingAsyncTask and then passed on to the host.
     */
    private String mKeyword;

    /**
     * Lets LoadingAsyncTask report completion without calling the fragment's methods directly.
     */
    public interface FragmentCallback {
        void onTaskDone();
    }

    public SearchActivityFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_search_act, container, false);

        textName = mView.findViewById(R.id.editTextName);
        textName.requestFocus();

        // Asks the window to show the keyboard together with the focused name field.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        textName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Other editor actions are ignored. Returning false leaves the event unconsumed,
                // so the editor's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    goSearch();
                }

                return false;
            }
        });

        btnSearch = mView.findViewById(R.id.btnSearch);
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goSearch();
            }
        });

        progressBar = mView.findViewById(R.id.progressBar);
        // Starts in the idle state, with the button shown and the progress bar hidden.
        // startLoading and onCompleteLoading swap these two.
        btnSearch.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);

        mAdView = mView.findViewById(R.id.adView);
        loadAdmobBanner();
        return mView;
    }

    private void loadAdmobBanner() {
        Log.d(TAG, "loadAdmobBanner");
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
    }

    public void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the name field's window token, so the view must already have been created.
        imm.hideSoftInputFromWindow(textName.getWindowToken(), 0);
    }

    private void goSearch() {

        Log.d(TAG, "goSearch=" + textName.getText().toString());
        // The raw text is used as-is, so whitespace-only input counts as a keyword.
        mKeyword = textName.getText().toString();

        hideSoftKeyboard();
        // Empty input shows a hint dialog whose only button just closes it, and no search runs.
        if (mKeyword.isEmpty()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(R.string.alert_message_input_name)
                    .setNeutralButton(R.string.alert_btn_confirm, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                        }
                    })
                    .setTitle(R.string.alert_title_hints);

            AlertDialog dialog = builder.create();
            dialog.show();
        } else {
            startLoading();
        }
    }

    private void startLoading() {
        Log.d(TAG, "startLoading");
        // Disabling the field and hiding the button blocks a second search while this one runs.
        textName.setEnabled(false);
        btnSearch.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);

        LoadingAsyncTask doAsyncTask = new LoadingAsyncTask(new FragmentCallback() {
            public void onTaskDone() {
                onCompleteLoading();
            }
        });
        // A new task is created for each search, because an AsyncTask instance can be executed
        // only once.
        doAsyncTask.execute();
    }

    private void onCompleteLoading() {
        Log.d(TAG, "onCompleteLoading");
        textName.setEnabled(true);
        btnSearch.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);

        // Zero results show a dialog and keep the user on this screen. Otherwise the keyword goes
        // to the host.
        if (DataManager.getInstance().tmpSearchAnimeDataArray.size() == 0) {
            // A NullPointerException while building or showing the dialog is logged instead of
            // thrown.
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(R.string.alert_title_input_again)
                        .setNeutralButton(R.string.alert_btn_confirm, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                            }
                        })
                        .setTitle(R.string.alert_title_no_result);

                AlertDialog dialog = builder.create();
                dialog.show();
            } catch (NullPointerException e) {
                Log.d(TAG, e.toString());
            }
        } else {

            if (mListener != null) {
                mListener.onFragmentInteraction(AppGlobal.KEYWORD, mKeyword);
            }
        }
    }

    /**
     * An inner (non-static) class, so it reads mKeyword from the enclosing fragment.
     */
    public class LoadingAsyncTask extends AsyncTask<Void, Void, Void> {

        private FragmentCallback mFragmentCallback;

        public LoadingAsyncTask(FragmentCallback fragmentCallback) {
            mFragmentCallback = fragmentCallback;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs off the main thread. Nothing is returned here; onCompleteLoading afterwards
            // reads tmpSearchAnimeDataArray from DataManager.
            DataManager.getInstance().getAnimeDataArrayBySearch(mKeyword);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // onPostExecute runs on the main thread, so the callback can update views.
            mFragmentCallback.onTaskDone();
        }
    }


    /**
     * Receives AppGlobal.KEYWORD with the search text once a search finds results.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(String event, String value);

        void onFragmentInteraction(String event, int seasonId);
    }

}
