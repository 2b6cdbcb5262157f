/*
 * Callback pair reporting a changed order model on success, or a failure without details.
 */
package com.mitenix.audiototext.utils.monetization;

import com.mitenix.audiototext.database.models.OrderModel;

public interface OrderChangeListener {

  void onSuccess(OrderModel orderModel);
  void onError();

}
