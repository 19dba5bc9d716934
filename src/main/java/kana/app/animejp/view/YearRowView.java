/*
 * Shows one year as a row of four buttons, one per quarterly season, and reports the id of the
 * tapped season. The YearData constructor inflates the layout, routes each button's clicks to this
 * view, and labels each button. It also hides any season whose id is 0. A click is mapped back to
 * that season's id in yearData and handed to the listener, if one has been set by then.
 */
package kana.app.animejp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import kana.app.animejp.R;
import kana.app.animejp.data.YearData;
import kana.app.animejp.listener.OnSelectSeasonEventListener;

public class YearRowView extends LinearLayout implements View.OnClickListener {
	private final static String TAG = "YearRowView";

	YearData yearData;
	Button btnJan;
	Button btnApr;
	Button btnJul;
	Button btnOct;
	OnSelectSeasonEventListener mListener;

	/**
	 * Inflating from XML builds no buttons and sets no data; only the YearData constructor fills
	 * the row.
	 */
	public YearRowView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public YearRowView(Context context, YearData pyearData) {
		super(context);
		yearData = pyearData;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaching to this makes the inflated buttons children of the row, so the findViewById
		// calls below can find them.
		inflater.inflate(R.layout.yearrow, this, true);

		btnJan = findViewById(R.id.buttonJan);
		btnApr = findViewById(R.id.buttonApr);
		btnJul = findViewById(R.id.buttonJul);
		btnOct = findViewById(R.id.buttonOct);

		btnJan.setOnClickListener(this);
		btnApr.setOnClickListener(this);
		btnJul.setOnClickListener(this);
		btnOct.setOnClickListener(this);
		
		String yearStr = getResources().getString(R.string.year);
		String str = getResources().getString(R.string.season_jan);
		// Each label has two lines: for year 2020 it reads 2020, then the year suffix, a line
		// break and the season name.
		btnJan.setText(yearData.year + yearStr + "\n" + str);
		str = getResources().getString(R.string.season_apr);
		btnApr.setText(yearData.year + yearStr + "\n" + str);
		str = getResources().getString(R.string.season_jul);
		btnJul.setText(yearData.year + yearStr + "\n" + str);
		str = getResources().getString(R.string.season_oct);
		btnOct.setText(yearData.year + yearStr + "\n" + str);
		
		// Seasons without an id are hidden but keep their place in the row
		if (yearData.idJan == 0) {
			btnJan.setVisibility(INVISIBLE);
		}
		if (yearData.idApr == 0) {
			btnApr.setVisibility(INVISIBLE);
		}
		if (yearData.idJul == 0) {
			btnJul.setVisibility(INVISIBLE);
		}
		if (yearData.idOct == 0) {
			btnOct.setVisibility(INVISIBLE);
		}
	}

	public void setSelectSeasonEventListener(OnSelectSeasonEventListener listener) {
		mListener = listener;
	}

	@Override
	public void onClick(View v) {
		// Stays 0 if the clicked view is none of the four buttons, and 0 is what the listener then
		// receives.
		int seasonId = 0;
		if (v.getId() == btnJan.getId()) {
			seasonId = yearData.idJan;
		} else if (v.getId() == btnApr.getId()) {
			seasonId = yearData.idApr;
		} else if (v.getId() == btnJul.getId()) {
			seasonId = yearData.idJul;
		} else if (v.getId() == btnOct.getId()) {
			seasonId = yearData.idOct;
		}
		Log.d(TAG, "seasonId=" + seasonId);
		// With no listener set, a click is only logged.
		if (mListener != null) {
			mListener.onEvent(seasonId);
		}
	}
}
