/*
 * Lists the anime of one season ordered by start date, without placeholder-date entries, with the
 * start date under the title and a small image per row. reloadData fetches the season's list from
 * DataManager and copies it into DataManager.tmpAnimeDataArray before sorting. It then sorts
 * ascending and trims the placeholder head, and reorderData flips that order in place. getView
 * recycles rows, and each row's setData loads its image from the app's assets, falling back to the
 * entry's image URL if that load fails.
 */
package kana.app.animejp.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import kana.app.animejp.R;
import kana.app.animejp.core.AppGlobal;
import kana.app.animejp.core.DataManager;
import kana.app.animejp.data.AnimeData;

public class NewOrderAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<AnimeData> dataArr;
	/**
	 * Season id passed to DataManager on every reload.
	 */
	private int mSeasonId;

	/**
	 * Starts true to match the ascending sort from reloadData; reorderData toggles it on each
	 * reversal.
	 */
	private boolean is_ASC_Order = true;

	public NewOrderAdapter(Context c, int seasonId) {
		dataArr = new ArrayList<AnimeData>();
		mContext = c;
		mSeasonId = seasonId;
		reloadData();
	}

	public void reloadData() {
        dataArr = DataManager.getInstance().getAnimeDataArray(mSeasonId);
        DataManager.getInstance().tmpAnimeDataArray.clear();
        // The shared copy is taken before sorting and trimming, so it keeps DataManager's order
        // and still holds placeholder-date entries.
        DataManager.getInstance().tmpAnimeDataArray = new ArrayList<AnimeData>(dataArr);

		// Plain string comparison orders dates chronologically when they share the zero-padded
		// yyyy-MM-dd layout of the placeholder, since a month "03" sorts before "11" character by
		// character.
		Collections.sort(dataArr, new Comparator<AnimeData>() {
			public int compare(AnimeData a1, AnimeData a2) {
				return a1.startDate.compareTo(a2.startDate);
			}
		});

		// entries without a start date sort first; drop them from the head
		// The size check stops an emptied list. A startDate that sorts before "0000-00-00" halts
		// the loop with placeholders still behind it.
		while (dataArr.size() > 0 && dataArr.get(0).startDate.equals("0000-00-00")) {
			dataArr.remove(0);
		}

		// Needed because the sort and removals change what the attached list shows.
		notifyDataSetChanged();
	}

	public void reorderData() {
		is_ASC_Order = !is_ASC_Order;
		// Reverses in place rather than re-sorting, so two calls restore the ascending order.
		Collections.reverse(dataArr);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return dataArr.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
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

            titleTC.setSelected(true);
            titleJP.setSelected(true);
		}

		public void setData(final AnimeData data) {
			mData = data;

            titleTC.setText(mData.name);
            // In this list the second text shows the start date, not the Japanese name.
            titleJP.setText(mData.startDate);

            // For example, id 12 with imageVersion 2 gives "images/small/12-2s.jpg", which is
            // loaded below as an asset path.
            String url = AppGlobal.getSmallImagePath(mData.id, mData.imageVersion);

            // Images load only for season ids not listed in excludeSeasonIds.
            if(AppGlobal.isAllowSeason(mData.seasonId)) {
                ImageLoader.getInstance().displayImage("assets://" + url, imageView, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        // The fallback removes every "_m" from the entry's image URL and loads
                        // that instead. The handler reads mData when it fires, so a row rebound in
                        // the meantime falls back to its newer entry's image.
                        String failedUrl = mData.image.replace("_m", "");
                        ImageLoader.getInstance().displayImage(failedUrl, imageView);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    }
                });
            }
            else{
                imageView.setVisibility(View.GONE);
            }
		}
	}
}
