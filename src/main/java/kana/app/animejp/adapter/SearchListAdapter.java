/*
 * Shows the search results held in DataManager.tmpSearchAnimeDataArray, one row per entry with
 * both titles and no icon. reloadData copies those results into its own list and into
 * DataManager.tmpAnimeDataArray, then asks the attached view to redraw. getView binds rows by
 * position and reuses recycled rows through setData.
 */
package kana.app.animejp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import kana.app.animejp.R;
import kana.app.animejp.core.DataManager;
import kana.app.animejp.data.AnimeData;

public class SearchListAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<AnimeData> dataArr;
	private String mKeyword;

	public SearchListAdapter(Context c, String keyword) {
		dataArr = new ArrayList<AnimeData>();
		mContext = c;
		mKeyword = keyword;
		reloadData();
	}

	public void reloadData() {
        // A new ArrayList copy, so later changes to the search result list do not alter the rows
        // until the next reload.
        dataArr = new ArrayList<AnimeData>(DataManager.getInstance().tmpSearchAnimeDataArray);
        DataManager.getInstance().tmpAnimeDataArray.clear();
        // The shared copy holds the same entries in the same order as the rows shown here.
        DataManager.getInstance().tmpAnimeDataArray = new ArrayList<AnimeData>(dataArr);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return dataArr.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not the entry.
		return position;
	}

	@Override
	public long getItemId(int position) {
		// The row id is the anime's own id.
		return dataArr.get(position).id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		AnimeListView row = null;

		// Every row this method returns is an AnimeListView, which the cast in the else branch
		// relies on.
		if (convertView == null) {
			row = new AnimeListView(mContext, dataArr.get(position));
		} else {
			row = (AnimeListView) convertView;
			row.setData(dataArr.get(position));
		}

		return row;
	}

	private class AnimeListView extends RelativeLayout {
		private AnimeData mData;
		private ImageView imageView;
        private TextView titleTC, titleJP;

		public AnimeListView(Context con, AnimeData data) {
			super(con);
			mData = data;
			LayoutInflater li = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			li.inflate(R.layout.anime_row, this, true);

			imageView = findViewById(R.id.icon);

            titleTC = findViewById(R.id.nameTC);
            titleJP = findViewById(R.id.nameJP);

			setData(mData);

            titleTC.setSelected(true);
            titleJP.setSelected(true);
		}

		public void setData(AnimeData data) {
			mData = data;

            titleTC.setText(mData.name);
            titleJP.setText(mData.nameJP);

            // The icon stays hidden for every search row.
            imageView.setVisibility(View.GONE);
		}
	}
}
