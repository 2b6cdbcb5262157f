/*
 * Holds one purchase record, fills it from a stored order model or a JSON object, and writes it
 * back to JSON. getJSON always writes token, order id, price and sku, and adds flag and a fixed
 * package id only when the current store constant equals 654234. The JSON constructor reads sku,
 * order id, token, status and an optional price. JSON errors are printed and swallowed, so either
 * direction can yield a partly filled result instead of failing.
 */
package com.mitenix.audiototext.utils.monetization;

import com.mitenix.audiototext.database.models.OrderModel;
import com.mitenix.audiototext.utils.StoreConstant;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomPurchase {
  String orderId;
  String token;
  int flag;
  String price;
  String sku;
  int status;
  String packageId;
  String name;
  String description;


  public CustomPurchase() {
  }

  /**
   * Copies order id, token, flag, price, package id and sku; status stays 0 and name and
   * description stay null.
   */
  public CustomPurchase(OrderModel orderModel) {
    this.orderId = orderModel.getOrderId();
    this.token = orderModel.getToken();
    this.flag = orderModel.getFlag();
    this.price = orderModel.getPrice();
    this.packageId = orderModel.getPackageId();
    this.sku = orderModel.getSku();
  }

  public JSONObject getJSON(){
    JSONObject key = new JSONObject();

    // In org.json, put with a null value removes the key, so null fields are missing from the
    // output instead of written as null.
    try {
      key.put("token", getToken());
      key.put("order_id", getOrderId());
      key.put("price", getPrice());
      key.put("sku", getSku());

      // For any other store constant the output has only the four base keys.
      if (StoreConstant.getCurrent() == 654234){
        key.put("flag", getFlag());
        key.put("package_id", "com.mitenix.audiototext");
      }

    } catch (JSONException e) {
      e.printStackTrace();
    }

    return key;
  }

  /**
   * getString and getInt throw on a missing or unconvertible key, so the first failure stops
   * reading and later fields keep defaults; e.g. a missing order_id leaves sku set but order id,
   * token, status and price unset. An absent price becomes an empty string.
   */
  public CustomPurchase(JSONObject purchase){
    try {
      setSku(purchase.getString("sku"));
      setOrderId(purchase.getString("order_id"));
      setToken(purchase.getString("token"));
      setStatus(purchase.getInt("status"));
      setPrice(purchase.optString("price", ""));
    } catch (JSONException e) {
      e.printStackTrace();
    }

  }


  @Override
  public String toString() {
    return "Purchase{" +
            "price='" + price + '\'' +
            ", sku='" + sku + '\'' +
            ", name='" + name + '\'' +
            ", description='" + description + '\'' +
            ", orderId='" + orderId + '\'' +
            ", token='" + token + '\'' +
            ", packageId='" + packageId + '\'' +
            ", flag=" + flag +
            ", status=" + status +
            '}';
  }

  public String getDescription() {
    return description;
  }

  public int getFlag() {
    return flag;
  }

  public String getName() {
    return name;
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

  public void setDescription(String description) {
    this.description = description;
  }

  public void setFlag(int flag) {
    this.flag = flag;
  }

  public void setName(String name) {
    this.name = name;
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
