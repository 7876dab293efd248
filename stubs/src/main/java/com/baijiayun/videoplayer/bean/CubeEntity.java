// Stand-in for the player SDK's subtitle line (not served): its text and time span in seconds.
package com.baijiayun.videoplayer.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CubeEntity implements Parcelable {
    public String text;
    public int startTime;
    public int endTime;

    public CubeEntity() {
    }

    protected CubeEntity(Parcel in) {
        text = in.readString();
        startTime = in.readInt();
        endTime = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeInt(startTime);
        dest.writeInt(endTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CubeEntity> CREATOR = new Creator<CubeEntity>() {
        @Override
        public CubeEntity createFromParcel(Parcel in) {
            return new CubeEntity(in);
        }

        @Override
        public CubeEntity[] newArray(int size) {
            return new CubeEntity[size];
        }
    };
}
