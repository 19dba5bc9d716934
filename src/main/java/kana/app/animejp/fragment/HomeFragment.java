/*
 * Builds the home screen: a row for each of the first two YearData entries, plus bookmark and
 * new-order buttons. Each user choice goes to the host activity through
 * OnFragmentInteractionListener rather than being handled here. onAttach binds the host as the
 * listener and onDetach clears it, so clicks that arrive while detached are dropped by the null
 * checks. The banner slot alternates between StartApp and AdMob through the static
 * AppGlobal.bannerIndex counter, which the other fragments also advance.
 */
package kana.app.animejp.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.banner.Banner;
import com.startapp.android.publish.banner.BannerListener;

import kana.app.animejp.R;
import kana.app.animejp.core.AppGlobal;
import kana.app.animejp.core.DataManager;
import kana.app.animejp.core.FirebaseAnalyticsManager;
import kana.app.animejp.core.TrackingData.Screen;
import kana.app.animejp.data.YearData;
import kana.app.animejp.listener.OnSelectSeasonEventListener;
import kana.app.animejp.view.YearRowView;

public class HomeFragment extends Fragment implements BannerListener {

    /**
     * The host activity, set in onAttach and cleared in onDetach.
     */
    private OnFragmentInteractionListener mListener;
    private View mView;
    private Banner startAppBanner;
    private AdView admobBanner;

    public HomeFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment HomeFragment.
     */
    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logs the screen once per fragment creation, not on each rebuild of the view.
        FirebaseAnalyticsManager.getInstance().logScreenEvent(Screen.Home);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_home, container, false);

        LinearLayout linearLayout = mView.findViewById(R.id.linearLayoutHome);

        // Show the first two years
        for (int i = 0; i < 2; i++) {
            // Expects yearDataArray to hold at least two entries; the first two are shown in list
            // order.
            YearData yearData = DataManager.getInstance().yearDataArray.get(i);
            YearRowView yearRowView = new YearRowView(getActivity(), yearData);
            // A season tapped in the row is forwarded as its id through showSeasonList.
            yearRowView.setSelectSeasonEventListener(new OnSelectSeasonEventListener() {
                @Override
                public void onEvent(int seasonId) {
                    showSeasonList(seasonId);
                }
            });
            linearLayout.addView(yearRowView);
        }

        Button btnBookmark = mView.findViewById(R.id.btnBookmark);
        btnBookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The string overload carries no value for these buttons, so an empty string
                    // is sent.
                    mListener.onFragmentInteraction(AppGlobal.BOOKMARK, "");
                }
            }
        });

        Button btnNewOrder = mView.findViewById(R.id.btnNewOrder);
        btnNewOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onFragmentInteraction(AppGlobal.NEW_ORDER, "");
                }
            }
        });

        startAppBanner = mView.findViewById(R.id.startAppBanner);
        admobBanner = mView.findViewById(R.id.adView);
        loadBanner();
        return mView;
    }

    private void loadBanner() {
        // Even counter values show StartApp and odd ones show AdMob, e.g. 0 gives StartApp and 1
        // gives AdMob. Because the counter is shared, the network shown depends on how many
        // fragment views were built before.
        int index = AppGlobal.bannerIndex % 2;
        if (index == 0) {
            admobBanner.setVisibility(View.INVISIBLE);
            loadStartAppBanner();
        } else {
            startAppBanner.hideBanner();
            loadAdmobBanner();
        }
        AppGlobal.bannerIndex++;
    }

    /***********************************************************************************************
     * StartApp Banner Start
     **********************************************************************************************/
    private void loadStartAppBanner() {
        // Registers this fragment so StartApp's receive and failure callbacks arrive here.
        startAppBanner.setBannerListener(this);
    }

    @Override
    public void onReceiveAd(View view) {
        // Once StartApp has an ad, the AdMob view that loadBanner left INVISIBLE is removed from
        // the layout.
        admobBanner.setVisibility(View.GONE);
    }

    @Override
    public void onFailedToReceiveAd(View view) {
    }
    /**********************************************************************************************
     * StartApp Banner End
     **********************************************************************************************/

    /***********************************************************************************************
     * Admob Banner Start
     **********************************************************************************************/
    private void loadAdmobBanner() {
        AdRequest adRequest = new AdRequest.Builder().build();
        admobBanner.loadAd(adRequest);
    }
/**********************************************************************************************
 * Admob Banner End
 **********************************************************************************************/

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the interface fails here, with its name in the
            // message.
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference makes later listener calls no-ops.
        mListener = null;
    }

    private void showSeasonList(int seasonId) {

        if (mListener != null) {
            mListener.onFragmentInteraction(AppGlobal.SEASON_ID, seasonId);
        }
    }

    /**
     * Hosts receive AppGlobal.BOOKMARK and NEW_ORDER with an empty string, and AppGlobal.SEASON_ID
     * through the int overload.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(String event, String value);

        void onFragmentInteraction(String event, int seasonId);
    }
}
