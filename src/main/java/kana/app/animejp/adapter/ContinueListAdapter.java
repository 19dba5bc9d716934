/*
 * Supplies a list widget with the anime entries that DataManager returns from
 * getContinueAnimeDataArray, one row per entry showing two titles with the icon hidden. reloadData
 * takes that list and copies it into DataManager.tmpAnimeDataArray, and getCount, getItemId and
 * getView then read dataArr by position. Row views are recycled: a new row inflates anime_row,
 * while a reused one is rebound through setData.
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

public class ContinueListAdapter extends BaseAdapter {

	protected Context mContext;
	protected ArrayList<AnimeData> dataArr;

	public ContinueListAdapter(Context c) {
		dataArr = new ArrayList<AnimeData>();
		mContext = c;
		reloadData();
	}

	public void reloadData() {
        // The list DataManager returns is kept as is. No notifyDataSetChanged follows, so callers
        // reloading an adapter already attached to a list must notify it themselves.
        dataArr = DataManager.getInstance().getContinueAnimeDataArray();
        DataManager.getInstance().tmpAnimeDataArray.clear();
        DataManager.getInstance().tmpAnimeDataArray = new ArrayList<AnimeData>(dataArr);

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
		// The row id is the anime's own id, so item-click ids carry it.
		return dataArr.get(position).id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		AnimeListView row = null;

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

            // Selecting the titles lets marquee scrolling run if anime_row sets it.
            titleTC.setSelected(true);
            titleJP.setSelected(true);
		}

		public void setData(AnimeData data) {
			mData = data;

            titleTC.setText(mData.name);
            titleJP.setText(mData.nameJP);

            // Every row in this list hides its icon.
            imageView.setVisibility(View.GONE);
		}
	}
}
