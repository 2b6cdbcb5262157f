/*
 * Holds one purchase order as a Room row in the Orders table and carries it between components as
 * either a Parcel or WorkManager Data. The nine private fields form the transferable core. Both
 * transports and equals/hashCode use exactly these fields, while the public consume fields are
 * left out of all of them. The no-arg constructor gives every order a current date and an empty
 * packageId, so getData and writeToParcel, which call date.getTime(), work on a fresh instance.
 */
package com.mitenix.audiototext.database.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.work.Data;

import java.util.Date;
import java.util.Objects;

@Entity(tableName = "Orders")
public class OrderModel implements Parcelable {
    @PrimaryKey(autoGenerate = true)
    private long id;

    @ColumnInfo(name = "order_id")
    private String orderId;
    private String sku;
    private String token;
    private String price;
    private int status;
    private String packageId;
    private int flag;

    private Date date;

    /**
     * Consume and server-delivery state that OrderDao's queries read.
     */
    @ColumnInfo(name = "may_consumed")
    public long mayConsumed;
    public int consumed;
    @ColumnInfo(name = "consumed_status")
    public String consumedStatus;
    public int saved;
    public String signature;
    @ColumnInfo(name = "response_code")
    public int responseCode;

    public OrderModel(){
        this.id = 0;
        // A fresh order is dated now; rebuilds from Data or a Parcel use the stored date instead.
        this.date = new Date();
        this.flag = 0;
        this.packageId = "";
    }

    /**
     * Reads fields in the exact order writeToParcel writes them (id, sku, orderId, token, status,
     * date, price, flag, packageId), so changing one side without the other shifts every later
     * value. The public consume fields stay at their defaults in a copy made here.
     */
    protected OrderModel(Parcel in) {
        id = in.readLong();
        sku = in.readString();
        orderId = in.readString();
        token = in.readString();
        status = in.readInt();
        date = new Date(in.readLong());
        price = in.readString();
        flag = in.readInt();
        packageId = in.readString();
    }

    public static final Creator<OrderModel> CREATOR = new Creator<OrderModel>() {
        @Override
        public OrderModel createFromParcel(Parcel in) {
            return new OrderModel(in);
        }

        @Override
        public OrderModel[] newArray(int size) {
            return new OrderModel[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        OrderModel that = (OrderModel) o;
        // Compares the same nine fields that hashCode hashes, so equal orders share a hash; two
        // rows differing only in the public consume fields count as equal.
        return id == that.id &&
                status == that.status &&
                flag == that.flag &&
                Objects.equals(orderId, that.orderId) &&
                Objects.equals(sku, that.sku) &&
                Objects.equals(token, that.token) &&
                Objects.equals(price, that.price) &&
                Objects.equals(packageId, that.packageId) &&
                Objects.equals(date, that.date);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, orderId, sku, token, price, status, packageId, flag, date);
    }

    /**
     * Flattens the nine core fields into WorkManager Data under snake_case keys that the Data
     * constructor below reads back; the date travels as epoch milliseconds.
     */
    public Data getData(){
        return new Data.Builder()
                .putLong("id", id)
                .putString("order_id", orderId)
                .putString("sku", sku)
                .putString("token", token)
                .putString("price", price)
                .putInt("status", status)
                .putLong("date", date.getTime())
                .putInt("flag", flag)
                .putString("package_id", packageId)
                .build();
    }
    /**
     * Rebuilds an order from getData output. Absent keys fall back to id 0, status -1, the current
     * time as date, flag 0, and null strings, so packageId can be null here, unlike the no-arg
     * constructor's empty string.
     */
    public OrderModel(Data data){
        this.id = data.getLong("id", 0);
        this.orderId = data.getString("order_id");
        this.sku = data.getString("sku");
        this.token = data.getString("token");
        this.price = data.getString("price");
        this.status = data.getInt("status", -1);
        this.date = new Date(data.getLong("date", System.currentTimeMillis()));
        this.flag = data.getInt("flag", 0);
        this.packageId = data.getString("package_id");
    }

    @NonNull
    @Override
    public String toString() {
        return "OrderModel{" +
                "id=" + id +
                ", orderId='" + orderId + '\'' +
                ", sku='" + sku + '\'' +
                ", token='" + token + '\'' +
                ", price='" + price + '\'' +
                ", status=" + status +
                ", packageId='" + packageId + '\'' +
                ", flag=" + flag +
                ", date=" + date +
                '}';
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(sku);
        dest.writeString(orderId);
        dest.writeString(token);
        dest.writeInt(status);
        // Written as one long of epoch milliseconds and restored with new Date(long) in the Parcel
        // constructor.
        dest.writeLong(date.getTime());
        dest.writeString(price);
        dest.writeInt(flag);
        dest.writeString(packageId);
    }

    public Date getDate() {
        return date;
    }

    public int getFlag() {
        return flag;
    }

    public long getId() {
        return id;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPackageId() {
        return packageId;
    }

    public String getPrice() {
        return price;
    }

    public String getSku() {
        return sku;
    }

    public int getStatus() {
        return status;
    }

    public String getToken() {
        return token;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
