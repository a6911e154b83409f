/*
 * Alarm entity holding time of day, repeat days, ringtone, vibrate, snooze, label and message,
 * passed between components as a Parcelable. The no-argument constructor builds a new alarm at the
 * current hour and minute that repeats on weekdays. The Parcel constructor and writeToParcel must
 * read and write the same fields in the same order and types, or every later field is misread.
 */
package fm.alarmclock.entity;

import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import fm.alarmclock.R;

import java.util.Calendar;

public class Alarm extends Basic implements Parcelable {
    /**
     * Android looks up this static field by the name CREATOR when it unparcels an Alarm;
     * AlarmCreator delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator CREATOR = new AlarmCreator();

    public int hour;
    public int minutes;
    public DaysOfWeek daysOfWeek;
    public long time;
    public boolean enabled;
    public boolean vibrate;
    public String label;
    public Uri alert;
    public int snooze;
    public String message;
    public boolean silent;

    public Alarm() {
        // A new alarm starts with id -1 instead of the default 0.
        setId(-1);

        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        this.hour = c.get(Calendar.HOUR_OF_DAY);
        this.minutes = c.get(Calendar.MINUTE);

        vibrate = true;
        // Days 0 to 4 map to Monday through Friday in DaysOfWeek, so the bits become 0x1f.
        daysOfWeek = new DaysOfWeek(0);
        daysOfWeek.setDay(0, true);
        daysOfWeek.setDay(1, true);
        daysOfWeek.setDay(2, true);
        daysOfWeek.setDay(3, true);
        daysOfWeek.setDay(4, true);
        // Snooze starts at 10, while enabled, silent, label and message keep their Java defaults
        // (false, false, null, null).
        this.snooze = 10;
        // Uses the system's default alarm ringtone URI.
        alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
    }

    /**
     * Reads in writeToParcel's order: id, enabled, hour, minutes, day bits, time, vibrate, label,
     * snooze, alert, silent, message.
     */
    public Alarm(Parcel p) {
        setId(p.readInt());
        // Booleans travel as the ints 1 and 0, so any other value reads back as false.
        enabled = p.readInt() == 1;
        hour = p.readInt();
        minutes = p.readInt();
        daysOfWeek = new DaysOfWeek(p.readInt());
        time = p.readLong();
        vibrate = p.readInt() == 1;
        label = p.readString();
        snooze = p.readInt();
        alert = p.readParcelable(null);
        silent = p.readInt() == 1;
        message = p.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getMinutes() {
        return this.minutes;
    }

    public int getHour() {
        return this.hour;
    }

    public DaysOfWeek getDaysOfWeek() {
        return this.daysOfWeek;
    }

    public long getTime() {
        return time;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Returns the default_label string resource when label is null or empty, so callers always get
     * displayable text.
     */
    public String getLabelOrDefault(Context context) {
        if (label == null || label.length() == 0) {
            return context.getString(R.string.default_label);
        }
        return label;
    }

    public String getLabel() {
        return label;
    }

    public String getMessage() {
        return message;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public boolean isVibrate() {
        return vibrate;
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    public void setDaysOfWeek(DaysOfWeek daysOfWeek) {
        this.daysOfWeek = daysOfWeek;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public void writeToParcel(Parcel p, int flags) {
        p.writeInt(getId());
        p.writeInt(enabled ? 1 : 0);
        p.writeInt(hour);
        p.writeInt(minutes);
        // daysOfWeek must not be null here, or writing throws a NullPointerException.
        p.writeInt(daysOfWeek.getBits());
        p.writeLong(time);
        p.writeInt(vibrate? 1 : 0);
        p.writeString(label);
        p.writeInt(snooze);
        // alert may be null; writeParcelable then writes a null marker, and readParcelable returns
        // null for it.
        p.writeParcelable(alert, flags);
        p.writeInt(silent ? 1 : 0);
        p.writeString(message);
    }

    public Uri getAlert() {
        return alert;
    }

    public int getSnooze() {
        return snooze;
    }

    public void setAlert(Uri alert) {
        this.alert = alert;
    }

    public boolean isSilent() {
        return silent;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public void setSnooze(int snooze) {
        this.snooze = snooze;
    }
}
