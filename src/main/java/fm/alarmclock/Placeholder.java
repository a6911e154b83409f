/*
 * Declares an empty final class with no fields or methods.
 */
package fm.alarmclock;

public final class Placeholder { }
