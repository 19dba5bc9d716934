/*
 * Loads the app's bundled JSON assets into one shared store. seasons.json becomes the season list,
 * which is then folded into one YearData row per calendar year, and each season's own JSON file
 * yields its anime list. init must run before the lookups, because date and title lookups,
 * per-season file names and the all-anime map all depend on seasonDataArray. The all-anime map is
 * built lazily on the first lookup or search by reading every season file. Read and parse errors
 * are printed and leave partial or empty results rather than throwing.
 */
package kana.app.animejp.core;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kana.app.animejp.data.AnimeData;
import kana.app.animejp.data.SeasonData;
import kana.app.animejp.data.YearData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataManager {

	private static final String TAG = "DataManager";
	
	/**
	 * Created eagerly when the class loads, so every caller shares this one instance and its
	 * public lists.
	 */
	private static DataManager ourInstance = new DataManager();

	public static DataManager getInstance() {
		return ourInstance;
	}
	
	// private constructor
	private DataManager() {

	}

	public ArrayList<SeasonData> seasonDataArray = new ArrayList<>();
	public ArrayList<YearData>   yearDataArray   = new ArrayList<>();

	/**
	 * Filled by callers outside this class; getAnimeData searches it before falling back to the
	 * full map.
	 */
	public List<AnimeData> tmpAnimeDataArray = new ArrayList<>();
	public ArrayList<AnimeData> tmpSearchAnimeDataArray = new ArrayList<>(); // for search
	/**
	 * Keyed by anime id; if two season files hold the same id, the season read later wins.
	 */
	public HashMap<Integer, AnimeData> allAnimeDataMap = new HashMap<>();

	public void init() {
		Log.d(TAG, "init");

		initSeasons();
	}

	private String getJsonStringFromAssets(String filePath) {
		String json = null;
		try {
			InputStream is = App.getInstance().getAssets().open(filePath);
			// Sizes the buffer from available() and reads it in one call; on IOException the
			// method returns null.
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			json = new String(buffer, "UTF-8");
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return json;
	}

	public void initSeasons() {
		//------------------------------
		//         seasons.json
		//------------------------------
		{
			String filePath = "json/seasons.json";
			String json = getJsonStringFromAssets(filePath);
			// Cleared first so that calling initSeasons again replaces the list instead of
			// appending duplicates.
			seasonDataArray.clear();

			try {
				JSONArray arr = new JSONArray(json);
				for (int i = 0; i < arr.length(); i++) {
					JSONObject obj = arr.getJSONObject(i);
					SeasonData season = new SeasonData(obj);
					seasonDataArray.add(season);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			//------------------------------
			//      create yearDataArray
			//------------------------------
			yearDataArray.clear();
			// A new YearData starts whenever the year differs from the previous season's, so
			// seasons of one year must be adjacent in seasons.json; a year that reappears later
			// gets a second row.
			int curYear = 0;
			YearData yearData = null;
			for (int i = 0; i < seasonDataArray.size(); i++) {
				SeasonData seasonData = seasonDataArray.get(i);
				if (curYear != seasonData.year) {
					curYear = seasonData.year;
					yearData = new YearData(curYear);
					yearDataArray.add(yearData);
				}
				// A season whose seasonDate parses to month 4 fills idApr and nameApr; months
				// other than 1, 4, 7 and 10 add nothing to the year row.
				switch (seasonData.month) {
					case 1: // Jan
						yearData.idJan   = seasonData.seasonId;
						yearData.nameJan = seasonData.seasonName;
						break;
					case 4: // Apr
						yearData.idApr   = seasonData.seasonId;
						yearData.nameApr = seasonData.seasonName;
						break;
					case 7: // Jul
						yearData.idJul   = seasonData.seasonId;
						yearData.nameJul = seasonData.seasonName;
						break;
					case 10: // Oct
						yearData.idOct   = seasonData.seasonId;
						yearData.nameOct = seasonData.seasonName;
						break;
					default:
						break;
				}
			}
		}
	}

	public void initMappingData() {
		//------------------------------
		//        set mapping.json
		//------------------------------
		{
			String filePath = "json/mapping.json";
			String json = getJsonStringFromAssets(filePath);
			try {
				JSONArray arr = new JSONArray(json);
				for (int i = 0; i < arr.length(); i++) {
					JSONObject obj = arr.getJSONObject(i);
					int seasonId = obj.optInt("seasonId");
					JSONArray ids = obj.optJSONArray("ids");
					// Only the first season with a matching id receives the ids; entries whose
					// seasonId matches no season are skipped silently.
					for (int k = 0; k < seasonDataArray.size(); k++) {
						if (seasonDataArray.get(k).seasonId == seasonId) {
							seasonDataArray.get(k).setIds(ids);
							break;
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	public ArrayList<AnimeData> getAnimeDataArray(int seasonId) {
		// An unknown seasonId gives an empty date, so the path becomes json/.json.
		String seasonDate = getSeasonDate(seasonId);
		String filePath = "json/" + seasonDate + ".json";
		String json = getJsonStringFromAssets(filePath);
		ArrayList<AnimeData> animeDataListArray = new ArrayList<>();

		try {
			JSONArray arr = new JSONArray(json);
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				AnimeData anime = new AnimeData(obj);
				animeDataListArray.add(anime);
			}
		} catch (JSONException | NullPointerException e) {
			e.printStackTrace();
		}

		return animeDataListArray;
	}

	public ArrayList<AnimeData> getContinueAnimeDataArray() {
		String filePath = "json/continue.json";
		String json = getJsonStringFromAssets(filePath);
		ArrayList<AnimeData> animeDataListArray = new ArrayList<>();

		try {
			JSONArray arr = new JSONArray(json);
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				AnimeData anime = new AnimeData(obj);
				animeDataListArray.add(anime);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return animeDataListArray;
	}

	public String getSeasonDate(int seasonId) {
		for(int i = 0; i < seasonDataArray.size(); i++) {
			if (seasonDataArray.get(i).seasonId == seasonId) {
				return seasonDataArray.get(i).seasonDate;
			}
		}
		return "";
	}

	public String getSeasonTitleById(int id) {
		for (int i = 0; i < seasonDataArray.size(); i++) {
			SeasonData seasonData = seasonDataArray.get(i);
			if (seasonData.seasonId == id) {
				return seasonData.seasonName;
			}
		}

		return "";
	}

	public AnimeData getAnimeData(int animeId) {
		AnimeData data = null;
		// Checks the caller-filled temporary list first, then the full map, which may trigger
		// reading every season file.
		for (int i = 0; i < tmpAnimeDataArray.size(); i++) {
			if (tmpAnimeDataArray.get(i).id == animeId) {
				data = tmpAnimeDataArray.get(i);
				break;
			}
		}
		if (data == null) {
			// try to find it in hashMap
			data = getAnimeDataInMap(animeId);
		}

		return data;
	}

	public AnimeData getAnimeDataInMap(int animeId) {
		if (allAnimeDataMap.isEmpty()) {
			initAllAnimeData();
		}
		return allAnimeDataMap.get(animeId);
	}

	public void initAllAnimeData() {
		// Fills the map only when it is empty; if every season file yields nothing, each later
		// lookup rereads all of them.
		if (allAnimeDataMap.isEmpty()) { // empty
			for (int i = 0; i < seasonDataArray.size(); i++) {
				List<AnimeData> tmpArr = getAnimeDataArray(seasonDataArray.get(i).seasonId);
				for (int k = 0; k < tmpArr.size(); k++) {
					allAnimeDataMap.put(tmpArr.get(k).id, tmpArr.get(k));
				}
			}
		}
	}

	public ArrayList<AnimeData> getAnimeDataArrayBySearch(String keyword) {
		// Returns this shared list, so a result from an earlier search is cleared and refilled by
		// the next one.
		tmpSearchAnimeDataArray.clear();

		if (allAnimeDataMap.isEmpty()) {
			initAllAnimeData();
		}

		String s = keyword.toLowerCase();

		// Matches case-insensitively as a substring of either name or nameJP; results follow
		// HashMap order, not season order.
		for(AnimeData data : allAnimeDataMap.values()) {
			if (!data.name.toLowerCase().contains(s) &&
				!data.nameJP.toLowerCase().contains(s)) {
				continue;
			}
			tmpSearchAnimeDataArray.add(data);
		}

		return tmpSearchAnimeDataArray;
	}

}
