/*
 * Besides Room and Parcel use, the model can be filled from a server JSON reply by fromJSON. That
 * method sets name, text, status, quality, server job id and start date, and leaves the local key
 * and end date untouched. getTextInPages splits the text into fixed-length pages and always
 * returns at least one element.
 */
package com.mitenix.audiototext.database.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

/**
 * Room entity for one recognition job, also passed around as a Parcel. RecognitionDao's queries
 * match rows by the server job id, which is stored in the column `id`.
 */
@Entity(tableName = "Recognitions")
public class RecognitionModel implements Parcelable{
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "local_id")
    private long id;

    private String name;
    private String text;
    private int status;
    @ColumnInfo(name = "confidence")
    private float quality;

    @ColumnInfo(name = "id")
    private long idServerJob;
    @ColumnInfo(name = "date_create")
    private Date date;
    @ColumnInfo(name = "date_end")
    private Date dateEnd;

    /**
     * Leaves dateEnd null, and writeToParcel calls dateEnd.getTime(), so set dateEnd before
     * parceling an instance built here. The date argument is epoch milliseconds.
     */
    @Ignore
    public RecognitionModel(@NonNull long id, @NonNull String name, @NonNull String text,@NonNull long date, int status,long idServerJob, float quality){
        this.id = id;
        this.name = name;
        this.text = text;
        this.date = new Date(date);
        this.status = status;
        this.quality = quality;
        this.idServerJob = idServerJob;
    }
    /**
     * Both dates start as now, so a default instance can be parceled at once; status starts at 2.
     */
    public RecognitionModel(){
        this.id = 0;
        this.status = 2;
        this.idServerJob = 0;
        this.quality = 0;
        this.date = new Date();
        this.dateEnd = new Date();
    }

    /**
     * Keys that are absent fall back to org.json defaults: empty text, status 0, quality 0, server
     * id 0, and date now, with update_date read as epoch milliseconds. A status of 5 or more is
     * folded to 0 and its value appended to the text: text "abc" with status 7 becomes status 0
     * and text "abc : 7".
     */
    public void fromJSON(JSONObject object){
        this.name = "Recognition";
        this.text = object.optString("text");
        this.status = object.optInt("status");
        if(this.status >= 5){
            this.status = 0;
            this.text+=" : " + object.optInt("status");
        }
        // quality is read as a double and narrowed to float.
        this.quality = (float) object.optDouble("quality", 0);
        this.idServerJob = object.optLong("id", 0);
        this.date = new Date(object.optLong("update_date", System.currentTimeMillis()));
    }

    /**
     * Joins the pieces with no separator: ["Hel", "lo"] gives "Hello", and an empty list gives an
     * empty string.
     */
    public void setText(ArrayList<String> arrayList){
        StringBuilder stringBuilder = new StringBuilder();
        for(String word: arrayList) {
            stringBuilder.append(word);
        }
        this.text = stringBuilder.toString();
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the Parcel constructor (id, name, date, text, status,
        // quality, idServerJob, dateEnd), and both dates must be non-null.
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeLong(date.getTime());
        dest.writeString(text);
        dest.writeInt(status);
        dest.writeFloat(quality);
        dest.writeLong(idServerJob);
        dest.writeLong(dateEnd.getTime());
    }

    protected RecognitionModel(Parcel in) {
        id = in.readLong();
        name = in.readString();
        date = new Date(in.readLong());
        text = in.readString();
        status = in.readInt();
        quality = in.readFloat();
        idServerJob = in.readLong();
        dateEnd = new Date(in.readLong());

    }

    public static final Creator<RecognitionModel> CREATOR = new Creator<RecognitionModel>() {
        @Override
        public RecognitionModel createFromParcel(Parcel in) {
            return new RecognitionModel(in);
        }

        @Override
        public RecognitionModel[] newArray(int size) {
            return new RecognitionModel[size];
        }
    };

    public ArrayList<String> getTextInPages(int symbol){
        return splitToNChar(text, symbol);
    }
    /**
     * Cuts text into consecutive substrings of size characters, the last one possibly shorter:
     * length 10 with size 4 yields "abcd", "efgh", "ij". Null or empty text yields a single empty
     * string, so callers always get one page. size must be positive for the loop to advance.
     */
    private static ArrayList<String> splitToNChar(String text, int size) {
        ArrayList<String> parts = new ArrayList<>();
        if(text == null) {
            parts.add("");
            return parts;
        }
        int length = text.length();
        for (int i = 0; i < length; i += size) {
            parts.add(text.substring(i, Math.min(length, i + size)));
        }
        // The list is only empty here when text is "", since any non-empty text adds at least one
        // part.
        if(parts.size() == 0)parts.add("");
        return parts;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    public Date getDate() {
        return date;
    }

    public Date getDateEnd() {
        return dateEnd;
    }

    public long getId() {
        return id;
    }

    public long getIdServerJob() {
        return idServerJob;
    }

    public String getName() {
        return name;
    }

    public float getQuality() {
        return quality;
    }

    public int getStatus() {
        return status;
    }

    public String getText() {
        return text;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setDateEnd(Date dateEnd) {
        this.dateEnd = dateEnd;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIdServerJob(long idServerJob) {
        this.idServerJob = idServerJob;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setQuality(float quality) {
        this.quality = quality;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setText(String text) {
        this.text = text;
    }

    @NonNull
    @Override
    public String toString() {
        return "RecognitionModel{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", text='" + text + '\'' +
                ", status=" + status +
                ", quality=" + quality +
                ", idServerJob=" + idServerJob +
                ", date=" + date +
                ", dateEnd=" + dateEnd +
                '}';
    }
}
