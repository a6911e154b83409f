/*
 * Constant names are stored and sent as text, so renaming one changes the data.
 */
package fm.alarmclock.common;

/**
 * Who wrote a feedback message: the user, or the server's reply. The name is what the feedback
 * table and the server's JSON hold.
 */
public enum MessageSource {
	User, Server
}
