/*
 * Parcelable.Creator for Alarm. createFromParcel and newArray delegate to typed helpers that call
 * the Parcel constructor and allocate an Alarm array.
 */
package fm.alarmclock.entity;

import android.os.Parcel;
import android.os.Parcelable;

class AlarmCreator implements Parcelable.Creator {
    public Alarm createAlarm(Parcel p) {
        return new Alarm(p);
    }

    public Alarm[] newAlarmArray(int size) {
        return new Alarm[size];
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return createAlarm(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newAlarmArray(size);
    }
}
