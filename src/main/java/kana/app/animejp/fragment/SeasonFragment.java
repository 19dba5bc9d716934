/*
 * Lists selectable seasons as one YearRowView per YearData entry whose year is 2010 or later. Each
 * row forwards a tapped season id to the host activity through OnFragmentInteractionListener. The
 * host is bound in onAttach and dropped in onDetach, and showSeasonList ignores taps while it is
 * null. The banner slot alternates between StartApp and AdMob through the static
 * AppGlobal.bannerIndex counter shared with the other fragments.
 */
package kana.app.animejp.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.banner.Banner;
import com.startapp.android.publish.banner.BannerListener;

import kana.app.animejp.R;
import kana.app.animejp.core.AppGlobal;
import kana.app.animejp.core.DataManager;
import kana.app.animejp.data.YearData;
import kana.app.animejp.listener.OnSelectSeasonEventListener;
import kana.app.animejp.view.YearRowView;

public class SeasonFragment extends Fragment implements BannerListener {

    private OnFragmentInteractionListener mListener;

    private View mView;
    private LinearLayout mLinearLayout;
    private Banner startAppBanner;
    private AdView admobBanner;
    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment SeasonFragment.
     */
    public static SeasonFragment newInstance() {
        // The arguments are an empty bundle, so getArguments is non-null but carries no values.
        SeasonFragment fragment = new SeasonFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public SeasonFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_season, container, false);

        mLinearLayout = mView.findViewById(R.id.linearLayoutSeason);
        // Clears the container so it holds only the rows added below.
        mLinearLayout.removeAllViews();

        // Keeps the order of yearDataArray. Entries before 2010, e.g. 2009, get no row.
        for (int i = 0; i < DataManager.getInstance().yearDataArray.size(); i++) {
            YearData yearData = DataManager.getInstance().yearDataArray.get(i);
            if (yearData.year >= 2010) {
                YearRowView yearRowView = new YearRowView(getActivity(), yearData);
                yearRowView.setSelectSeasonEventListener(new OnSelectSeasonEventListener() {
                    @Override
                    public void onEvent(int seasonId) {
                        showSeasonList(seasonId);
                    }
                });
                mLinearLayout.addView(yearRowView);
            }
        }

        startAppBanner = mView.findViewById(R.id.startAppBanner);
        admobBanner = mView.findViewById(R.id.adView);
        loadBanner();
        return mView;
    }

    private void loadBanner() {
        // An even bannerIndex picks StartApp and an odd one picks AdMob. For example, 3 shows
        // AdMob and leaves the counter at 4 for the next fragment view.
        int index = AppGlobal.bannerIndex % 2;
        if (index == 0) {
            // AdMob stays INVISIBLE until a StartApp ad arrives and onReceiveAd sets it to GONE.
            // If no ad arrives, the space stays empty.
            admobBanner.setVisibility(View.INVISIBLE);
            loadStartAppBanner();
        } else {
            startAppBanner.hideBanner();
            loadAdmobBanner();
        }
        AppGlobal.bannerIndex++;
    }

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

    /***********************************************************************************************
     * StartApp Banner Start
     **********************************************************************************************/
    private void loadStartAppBanner() {
        // Only registers this fragment for StartApp callbacks.
        startAppBanner.setBannerListener(this);
    }
/**********************************************************************************************
 * StartApp Banner End
 **********************************************************************************************/

    @Override
    public void onReceiveAd(View view) {
        admobBanner.setVisibility(View.GONE);
    }

    @Override
    public void onFailedToReceiveAd(View view) {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement this fragment's own interface fails at attach time
            // with a ClassCastException naming it.
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that later season taps reach no activity.
        mListener = null;
    }

    private void showSeasonList(int seasonId) {

        if (mListener != null) {
            mListener.onFragmentInteraction(AppGlobal.SEASON_ID, seasonId);
        }
    }

    /**
     * Only the season-id event exists here, and it is sent with AppGlobal.SEASON_ID.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(String event, int seasonId);
    }

}
