/*
 * Names kinds of user action, each mapped by toString to a fixed string; Click, OnFocus and Scroll
 * give lowercase text while Swipe and Scan keep their capital, so any matching must use these
 * exact strings.
 */
package kana.app.animejp.core.TrackingData;

public enum Action {
    Click,
    OnFocus,
    Scroll,
    Swipe,
    Scan;

    @Override
    public String toString() {
        String s;
        switch( this ) {
            case Click:
                s = "click";
                break;
            case OnFocus:
                s = "onfocus";
                break;
            case Scroll:
                s = "scroll";
                break;
            case Swipe:
                s = "Swipe";
                break;
            case Scan:
                s = "Scan";
                break;
            default:
                s = super.toString();
        }

        return s;
    }
}
