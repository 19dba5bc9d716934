/*
 * Holds one anime read from a season JSON object, with missing keys becoming 0 or an empty string
 * through optInt and optString.
 */
package kana.app.animejp.data;

import org.json.JSONObject;

public class AnimeData {

	public int id;
	public String name;
	public String nameJP;
	public String website;
	public String image;
	public int imageVersion;
	public String description;
	public int categoryId;
	public int seasonId;
	public int weekday;
	public String video;
	public int isEnd;
	public String startDate;

	public AnimeData(JSONObject json) {
		id           = json.optInt("Id");
		name         = json.optString("Name");
		nameJP       = json.optString("NameJP");
		website      = json.optString("Website");
		image        = json.optString("Image");
		imageVersion = json.optInt("ImageVersion");
		description  = json.optString("Description");
		categoryId   = json.optInt("CategoryId");
		seasonId     = json.optInt("SeasonId");
		weekday      = json.optInt("Weekday");
		video        = json.optString("Video");
		isEnd        = json.optInt("IsEnd");
		startDate    = json.optString("StartDate");

		// 去除頭尾空格
		name        = name.trim();
		nameJP      = nameJP.trim();
		description = description.trim();
		// Turns each carriage return into a newline, so a \r\n line ending becomes two newlines.
		description = description.replaceAll("\r", "\n");
	}

	@Override
	public String toString() {
		// Shows only the two names, which are the fields search matches against.
		StringBuilder sb = new StringBuilder();
		sb.append("name=");
		sb.append(name);
		sb.append(", nameJP=");
		sb.append(nameJP);
		return sb.toString();
	}
}
