/*
 * Collects the four quarterly seasons of one year, keyed by start month; an id of 0 and an empty
 * name mark a quarter with no season, and toString omits the names.
 */
package kana.app.animejp.data;

public class YearData {

	public int year;
	public int idJan;
	public int idApr;
	public int idJul;
	public int idOct;

	public String nameJan;
	public String nameApr;
	public String nameJul;
	public String nameOct;

	public YearData(int pYear) {
		idJan = idApr = idJul = idOct = 0;
		nameJan = nameApr = nameJul = nameOct = "";
		year = pYear;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("year: ");
		sb.append(year);
		sb.append(",");
		sb.append("idJan: ");
		sb.append(idJan);
		sb.append(",");
		sb.append("idApr: ");
		sb.append(idApr);
		sb.append(",");
		sb.append("idJul: ");
		sb.append(idJul);
		sb.append(",");
		sb.append("idOct: ");
		sb.append(idOct);

		return sb.toString();
	}

}
