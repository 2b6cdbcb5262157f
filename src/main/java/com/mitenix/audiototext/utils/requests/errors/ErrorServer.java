/*
 * Carries a server or local error as message text, stack trace text and an integer code, and can
 * be sent between Android components as a Parcelable. It can be built from raw values, from a
 * caught Exception, or read back from a Parcel through CREATOR. The Parcel constructor and
 * writeToParcel must keep the same field order. equals and hashCode both use all three fields.
 */
package com.mitenix.audiototext.utils.requests.errors;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class ErrorServer implements Parcelable, Cloneable {
    String text;
    String stacktrace;
    int errorCode;

    public ErrorServer(String _text, String _stacktrace, int _errorCode) {
        text = _text;
        stacktrace = _stacktrace;
        errorCode = _errorCode;
    }

    /**
     * Builds the trace with one frame per line, including a trailing newline, and sets the code to
     * 0. ex must be non-null, and text is null when the exception has no message.
     */
    public ErrorServer(Exception ex){
        text = ex.getMessage();

        StringBuilder stringBuilder = new StringBuilder();
        for (StackTraceElement stackTraceElement : ex.getStackTrace()){
            stringBuilder.append(stackTraceElement.toString()).append("\n");
        }
        stacktrace = stringBuilder.toString();
        errorCode = 0;
    }

    /**
     * Reads text, stacktrace and then errorCode, matching the write order in writeToParcel;
     * changing either side alone corrupts the fields.
     */
    public ErrorServer(Parcel in) {
        text = in.readString();
        stacktrace = in.readString();
        errorCode = in.readInt();
    }

    public static final Creator<ErrorServer> CREATOR = new Creator<ErrorServer>() {
        @Override
        public ErrorServer createFromParcel(Parcel in) {
            return new ErrorServer(in);
        }

        @Override
        public ErrorServer[] newArray(int size) {
            return new ErrorServer[size];
        }
    };

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getStacktrace() {
        return stacktrace;
    }

    public void setStacktrace(String stacktrace) {
        this.stacktrace = stacktrace;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(text);
        parcel.writeString(stacktrace);
        parcel.writeInt(errorCode);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ErrorServer that = (ErrorServer) o;
        return errorCode == that.errorCode && Objects.equals(text, that.text)
                && Objects.equals(stacktrace, that.stacktrace);
    }

    /**
     * Null strings count as 0. For example, text and stacktrace both null with errorCode 5 gives
     * 31*(31*0+0)+5 = 5.
     */
    @Override
    public int hashCode() {
        int result = text != null ? text.hashCode() : 0;
        result = 31 * result + (stacktrace != null ? stacktrace.hashCode() : 0);
        result = 31 * result + errorCode;
        return result;
    }

    /**
     * Object.clone gives a shallow copy, so the copy shares the same String references, which are
     * immutable.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Public entry point that returns the clone already cast to ErrorServer.
     */
    public ErrorServer cloneObj() throws CloneNotSupportedException {
        return (ErrorServer) clone();
    }
}
