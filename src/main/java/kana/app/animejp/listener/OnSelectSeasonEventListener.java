/*
 * Callback interface that receives the season id chosen in the picker.
 */
package kana.app.animejp.listener;

public interface OnSelectSeasonEventListener {
	void onEvent(int seasonId);
}
