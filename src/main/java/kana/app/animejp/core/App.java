package kana.app.animejp.core;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The running application. AppGlobal builds its string arrays from getInstance(), so the instance
 * is set before anything reads AppGlobal.
 */
public class App extends Application {

	private static App instance;

	public static App getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;

		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		DataManager.getInstance().init();
		AppGlobal.init(this);
		FirebaseAnalyticsManager.getInstance().init(this);
	}
}
