/*
 * Holds one season from seasons.json, derives its year and month by parsing seasonDate as
 * yyyy-MM-dd, and collects anime ids added later from mapping.json through setIds.
 */
package kana.app.animejp.data;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class SeasonData {
	private static final String TAG = "SeasonData";

	public int seasonId;
	public String seasonDate;
	public String seasonName;
	public String modifiedDate;
	/**
	 * Holds Integers; setIds appends, so applying mapping data twice duplicates the ids.
	 */
	public ArrayList ids; // from mapping.json
	public int year;
	public int month;

	public SeasonData(JSONObject json) {
		ids = new ArrayList();

		seasonId     = json.optInt("SeasonID");
		seasonDate   = json.optString("SeasonDate");
		seasonName   = json.optString("SeasonNameTW");
		modifiedDate = json.optString("ModifiedDate");

		//------------------------
		// 解析 seasonDate 以取得年份及月份
		//------------------------
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.TAIWAN);
		try {
			Date d = format.parse(seasonDate);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(d);

			year  = calendar.get(Calendar.YEAR);
			// Calendar months count from 0, so April gives 3 and the +1 makes it 4, the value
			// DataManager switches on.
			month = calendar.get(Calendar.MONTH) + 1;
		} catch (ParseException e) {
			// On a parse error, year and month stay 0.
			e.printStackTrace();
		}

	}

	public void setIds(JSONArray jsonIds) {
		for (int i = 0; i < jsonIds.length(); i++) {
			ids.add(jsonIds.optInt(i));
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("[SeasonData]");
		sb.append("seasonId=");
		sb.append(seasonId);
		sb.append(", seasonDate=");
		sb.append(seasonDate);
		sb.append(", seasonName=");
		sb.append(seasonName);
		sb.append(", modifiedDate=");
		sb.append(modifiedDate);
		sb.append(", ids=");
		sb.append(ids.toString());
		return sb.toString();
	}

}
