/*
 * Wraps Firebase Analytics behind a shared instance. init(context) obtains the FirebaseAnalytics
 * object, and each log method builds a Bundle of parameters and sends it as a standard Firebase
 * event. Until init has run, every log call does nothing.
 */
package kana.app.animejp.core;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import kana.app.animejp.core.TrackingData.Screen;

public class FirebaseAnalyticsManager {

	private static FirebaseAnalyticsManager instance = null;
	public static FirebaseAnalyticsManager getInstance() {
		if (instance == null) {
			synchronized (FirebaseAnalyticsManager.class) {
				if (instance == null) {
					instance = new FirebaseAnalyticsManager();
				}
			}
		}
		return instance;
	}

	private FirebaseAnalytics mFirebaseAnalytics = null;

	public FirebaseAnalyticsManager() {

	}

	public void init(Context context) {
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
	}

	/**
	 * The events sent are SELECT_CONTENT here, VIEW_ITEM_LIST for lists, VIEW_ITEM for screens,
	 * and APP_OPEN with an empty Bundle.
	 */
	public void logDetailsEvent(int animeId, String animeName) {
		if (mFirebaseAnalytics != null) {
			Bundle bundle = new Bundle();
			bundle.putInt("animeId", animeId);
			bundle.putString("animeName", animeName);

			mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
		}
	}

	public void logListEvent(int seasonId) {
		if (mFirebaseAnalytics != null) {
			Bundle bundle = new Bundle();
			bundle.putInt("seasonId", seasonId);
			mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM_LIST, bundle);
		}
	}

	public void logScreenEvent(Screen screen) {
		if (mFirebaseAnalytics != null) {
			Bundle bundle = new Bundle();
			// The logged value is the string from Screen.toString, not the constant's ordinal.
			bundle.putString("screen", screen.toString());
			mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);
		}
	}

	public void logAppOpenEvent() {
		if (mFirebaseAnalytics != null) {
			Bundle bundle = new Bundle();
			mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.APP_OPEN, bundle);
		}
	}


}
