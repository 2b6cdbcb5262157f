/*
 * Carries an action string, a type string and a Uri, and can be written into a Parcel so the trio
 * can travel in Intent or Bundle extras. Android rebuilds it through the static CREATOR, which
 * calls the Parcel constructor. Any of the three fields may be null and can be replaced later
 * through its setter.
 */
package com.mitenix.audiototext.utils;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class HelperForActionShare implements Parcelable {
    String action;
    String type;
    Uri uri;

    public HelperForActionShare(String action, String type, Uri uri) {
        this.action = action;
        this.type = type;
        this.uri = uri;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them (action, type, uri); changing
     * one side without the other misreads the Parcel.
     */
    protected HelperForActionShare(Parcel in) {
        action = in.readString();
        type = in.readString();
        uri = in.readParcelable(Uri.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(action);
        dest.writeString(type);
        dest.writeParcelable(uri, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by name to recreate instances, so it must stay public,
     * static and named CREATOR.
     */
    public static final Creator<HelperForActionShare> CREATOR = new Creator<HelperForActionShare>() {
        @Override
        public HelperForActionShare createFromParcel(Parcel in) {
            return new HelperForActionShare(in);
        }

        @Override
        public HelperForActionShare[] newArray(int size) {
            return new HelperForActionShare[size];
        }
    };

    public String getAction() {
        return action;
    }

    public String getType() {
        return type;
    }

    public Uri getUri() {
        return uri;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }
}
