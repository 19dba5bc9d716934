/*
 * Names buttons for tracking, with toString giving snake-case strings such as log_in for
 * ButtonLogin.
 */
package kana.app.animejp.core.TrackingData;

public enum Label {
	ButtonLogin,
	ButtonLoginProfile,
	ButtonRegister;


	@Override
	public String toString() {
		String s;
		switch( this ) {
			case ButtonLogin:
				s = "log_in";
				break;
			case ButtonLoginProfile:
				s = "login_profile";
				break;
			case ButtonRegister:
				s = "register";
				break;
			default:
				s = super.toString();
		}

		return s;
	}
}
