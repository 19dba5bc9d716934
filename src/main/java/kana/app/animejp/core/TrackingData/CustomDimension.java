/*
 * Names custom dimensions, and toInt gives each its number: ClientID is 1 and OtherID is 3, with 0
 * only as the switch fallback.
 */
package kana.app.animejp.core.TrackingData;

public enum CustomDimension {
    ClientID,           // cd1
    OtherID             // cd3
    ;

    public int toInt() {
        int i;
        switch( this ) {
            case ClientID:
                i = 1;
                break;
            case OtherID:
                i = 3;
                break;
            default:
                i = 0;
        }

        return i;
    }

}
