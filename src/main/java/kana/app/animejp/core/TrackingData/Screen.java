/*
 * Names the app's screens for logScreenEvent, with toString returning text identical to each
 * constant's name.
 */
package kana.app.animejp.core.TrackingData;

public enum  Screen {
    Home,
    Bookmark,
    Search,
    NewOrder,
    Continue,
    SeasonList,
    Details;

    @Override
    public String toString() {
        String s;
        switch( this ) {
            // Spelled out per constant, so renaming a constant leaves the logged string unchanged
            // unless its case text is edited too.
            case Home:
                s = "Home";
                break;
            case Bookmark:
                s = "Bookmark";
                break;
            case Search:
                s = "Search";
                break;
            case NewOrder:
                s = "NewOrder";
                break;
            case Continue:
                s = "Continue";
                break;
            case SeasonList:
                s = "SeasonList";
                break;
            case Details:
                s = "Details";
                break;
            default:
                s = super.toString();
        }

        return s;
    }

}
