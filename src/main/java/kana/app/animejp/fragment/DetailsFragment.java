/*
 * Shows one anime's details by id. onCreate reads the id from the arguments bundle, fetches the
 * AnimeData from DataManager and logs analytics. onCreateView then fills the names, weekday, start
 * date, image, description and buttons from that data. The bookmark button toggles the id in a
 * string list kept in AppGlobal preferences, and the video and website buttons are handled in
 * onClick. The banner slot alternates between StartApp and AdMob using the static
 * AppGlobal.bannerIndex counter, which the other fragments advance as well.
 */
package kana.app.animejp.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.crash.FirebaseCrash;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.startapp.android.publish.banner.Banner;
import com.startapp.android.publish.banner.BannerListener;

import java.util.ArrayList;

import kana.app.animejp.R;
import kana.app.animejp.WebsiteActivity;
import kana.app.animejp.core.AppGlobal;
import kana.app.animejp.core.DataManager;
import kana.app.animejp.core.FirebaseAnalyticsManager;
import kana.app.animejp.core.TrackingData.Screen;
import kana.app.animejp.data.AnimeData;

/**
 * Needs to be created through newInstance so the id is in the arguments. Without them only a crash
 * log line is written and mAnimeId stays 0.
 */
public class DetailsFragment extends Fragment implements View.OnClickListener,
        BannerListener {

    private static final String TAG = "DetailsFragment";


    /**
     * Bundle key under which newInstance stores the anime id and onCreate reads it back.
     */
    private static final String ANIME_ID = "animeId";

    private Button btnVideo;
    private Button btnWebsite;

    private View mView;
    private int mAnimeId;
    private AnimeData mData;

    private ImageButton bookmarkBtn;
    /**
     * Mirrors whether idStr is in the saved bookmark list. It is set in onCreateView and flipped
     * after each toggle is saved.
     */
    private Boolean isBookmarked = false;
    /**
     * The anime id as a string, which is the form stored in the bookmark list.
     */
    private String idStr;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment DetailsFragment.
     */
    public static DetailsFragment newInstance(int animeId) {
        // The id travels in the arguments bundle rather than a constructor parameter, because the
        // framework keeps arguments when it recreates the fragment.
        DetailsFragment fragment = new DetailsFragment();
        Bundle args = new Bundle();
        args.putInt(ANIME_ID, animeId);
        fragment.setArguments(args);
        return fragment;
    }

    public DetailsFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mAnimeId = getArguments().getInt(ANIME_ID);
            // May return null. onCreateView tries again, and the analytics call below guards the
            // name for that case.
            mData = DataManager.getInstance().getAnimeData(mAnimeId);
            idStr = String.valueOf(mAnimeId);
            FirebaseAnalyticsManager.getInstance().logScreenEvent(Screen.Details);
            FirebaseAnalyticsManager.getInstance().logDetailsEvent(mAnimeId, mData != null ? mData.name : null);
        } else {
            FirebaseCrash.log("getArguments is null");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_details, container, false);
        // Fetches again when onCreate got null or ran without arguments, in which case mAnimeId is
        // 0.
        if (mData == null) {
            mData = DataManager.getInstance().getAnimeData(mAnimeId);
        }

        if (mData == null) {
            // With no data, the inflated layout is returned unfilled, with no listeners set and no
            // banner loaded.
            return mView;
        }

        int cId = mData.categoryId;

        TextView nameTCView = mView.findViewById(R.id.detailsNameTC);
        nameTCView.setText(mData.name);

        TextView nameJPView = mView.findViewById(R.id.detailsNameJP);
        nameJPView.setText(mData.nameJP);

        TextView dayView = mView.findViewById(R.id.detailsDayTxt);
        btnVideo = mView.findViewById(R.id.detailsVideo);
        btnWebsite = mView.findViewById(R.id.detailsWebsite);
        bookmarkBtn = mView.findViewById(R.id.bookmarkImageButton);

        // Check is Bookmarked
        ArrayList<String> list = AppGlobal.getStringArrayPref(getActivity());
        // Membership is tested by string equality, so idStr must match the stored text exactly,
        // e.g. "42" for id 42.
        if (list.indexOf(idStr) >= 0) {
            bookmarkBtn.setImageResource(R.drawable.bookmark_on);
            isBookmarked = true;
        } else {
            isBookmarked = false;
        }

        bookmarkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-reads the saved list on each click instead of reusing the one above, so
                // changes made elsewhere since the view was built are kept when the list is
                // written back.
                ArrayList<String> list = AppGlobal.getStringArrayPref(getActivity());
                if (isBookmarked) {
                    // remove(Object) drops only the first matching entry, and add on the other
                    // branch does not check for duplicates.
                    list.remove(idStr);
                    bookmarkBtn.setImageResource(R.drawable.bookmark_off);
                } else {
                    list.add(idStr);
                    bookmarkBtn.setImageResource(R.drawable.bookmark_on);
                }
                AppGlobal.setStringArrayPref(getActivity(), list);
                // Flipped only after the list is saved, so the flag keeps describing the stored
                // state.
                isBookmarked = !isBookmarked;
            }
        });

        // A button whose URL is empty is hidden and gets no listener, so onClick only sees buttons
        // with a non-empty value.
        if (!mData.video.isEmpty()) {
            btnVideo.setOnClickListener(this);
        } else {
            btnVideo.setVisibility(View.GONE);
        }

        if (!mData.website.isEmpty()) {
            btnWebsite.setOnClickListener(this);
        } else {
            btnWebsite.setVisibility(View.GONE);
        }

        // Only TV shows a weekday; every other category hides the row.
        if (cId == AppGlobal.CATEGORY_TV_ID) {

            String weekDay;

            // Mapping: 0 gives week_7, 1 to 6 give week_1 to week_6, and any other value, such as
            // 7 or -1, falls back to week_0.
            switch (mData.weekday) {
                case 0:
                    weekDay = getResources().getString(R.string.week_7);
                    break;
                case 1:
                    weekDay = getResources().getString(R.string.week_1);
                    break;
                case 2:
                    weekDay = getResources().getString(R.string.week_2);
                    break;
                case 3:
                    weekDay = getResources().getString(R.string.week_3);
                    break;
                case 4:
                    weekDay = getResources().getString(R.string.week_4);
                    break;
                case 5:
                    weekDay = getResources().getString(R.string.week_5);
                    break;
                case 6:
                    weekDay = getResources().getString(R.string.week_6);
                    break;
                default:
                    weekDay = getResources().getString(R.string.week_0);
                    break;
            }

            dayView.setText(weekDay);

        } else {
            dayView.setText("");
            dayView.setVisibility(View.GONE);
        }


        TextView startDateView = mView.findViewById(R.id.detailsStartDate);

        // "0000-00-00" means no start date. TV says so in the text, while other categories hide
        // the row.
        if (mData.startDate.compareTo("0000-00-00") == 0) {
            if (cId == AppGlobal.CATEGORY_TV_ID) {
                startDateView.setText(getResources().getString(R.string.no_start_date));
            } else {
                startDateView.setText("");
                startDateView.setVisibility(View.GONE);
            }
        } else {
            // Shows the start_date label followed by the stored date text, unchanged.
            startDateView.setText(getResources().getString(R.string.start_date) + mData.startDate);
        }

        imageView = mView.findViewById(R.id.detailsImageView);

        String imagePath = AppGlobal.getLargeImagePath(mData.id, mData.imageVersion);

        // Seasons rejected by AppGlobal.isAllowSeason get no image, and the view is removed from
        // the layout.
        if (AppGlobal.isAllowSeason(mData.seasonId)) {
            ImageLoader.getInstance().displayImage("assets://" + imagePath, imageView, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                    Log.d(TAG, "Universal Image Loader onLoadingComplete");
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    // If the asset fails to load, falls back to mData.image with every "_m"
                    // removed, e.g. "cover_m.jpg" becomes "cover.jpg".
                    String largeImage = mData.image.replace("_m", "");
                    ImageLoader.getInstance().displayImage(largeImage, imageView);
                }

            });
        } else {
            imageView.setVisibility(View.GONE);
        }

        TextView descTxtView = mView.findViewById(R.id.descText);
        descTxtView.setText(mData.description);

        // Both banner views must be looked up before loadBanner, which touches each of them.
        startAppBanner = mView.findViewById(R.id.startAppBanner);
        admobBanner = mView.findViewById(R.id.adView);
        loadBanner();

        return mView;
    }

    private void loadBanner() {
        // Even counter values pick StartApp and odd ones pick AdMob. With bannerIndex 4 this view
        // shows StartApp, and the next fragment view built, at 5, shows AdMob.
        int index = AppGlobal.bannerIndex % 2;
        if (index == 0) {
            // INVISIBLE keeps the AdMob view's space. onReceiveAd sets it to GONE once StartApp
            // delivers an ad.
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
        // Only registers this fragment as the listener, so onReceiveAd and onFailedToReceiveAd are
        // called here.
        startAppBanner.setBannerListener(this);
    }

    @Override
    public void onReceiveAd(View view) {
        // A StartApp ad arrived, so the unused AdMob view is removed from the layout. On failure
        // nothing changes and the AdMob space stays empty.
        admobBanner.setVisibility(View.GONE);
    }

    @Override
    public void onFailedToReceiveAd(View view) {
    }
    /**********************************************************************************************
     * StartApp Banner End
     **********************************************************************************************/

    private void loadAdmobBanner() {
        // A default request with no extra options set.
        AdRequest adRequest = new AdRequest.Builder().build();
        admobBanner.loadAd(adRequest);
    }

    private Banner startAppBanner;

    private AdView admobBanner;

    /**
     * Kept as a field so the loading-failure callback can load the fallback image into the same
     * view.
     */
    private ImageView imageView;

    @Override
    public void onClick(View v) {

        // Video links open with ACTION_VIEW in whichever app handles the URI. Website links open
        // in the app's WebsiteActivity, with the URL and name passed as extras.
        if (v.getId() == R.id.detailsVideo) {
            String url = mData.video;
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(i);

        } else if (v.getId() == R.id.detailsWebsite) {

            Intent i = new Intent().setClass(getActivity(), WebsiteActivity.class);
            i.putExtra(AppGlobal.WEBSITE, mData.website);
            i.putExtra(AppGlobal.NAME_TC, mData.name);
            startActivity(i);
        }
    }

}
