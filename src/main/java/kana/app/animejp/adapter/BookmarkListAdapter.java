package kana.app.animejp.adapter;

import android.content.Context;

import java.util.ArrayList;

import kana.app.animejp.core.AppGlobal;
import kana.app.animejp.core.DataManager;
import kana.app.animejp.data.AnimeData;

/**
 * Lists the bookmarked anime, in the order they were bookmarked, with ContinueListAdapter's rows.
 */
public class BookmarkListAdapter extends ContinueListAdapter {

	public BookmarkListAdapter(Context c) {
		super(c);
	}

	@Override
	public void reloadData() {
		dataArr = new ArrayList<AnimeData>();
		for (String id : AppGlobal.getStringArrayPref(mContext)) {
			dataArr.add(DataManager.getInstance().getAnimeData(Integer.parseInt(id)));
		}
		notifyDataSetChanged();
	}
}
