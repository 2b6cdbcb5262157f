/*
 * Callback pair giving a list of purchases on success, or a purchase error.
 */
package com.mitenix.audiototext.utils.monetization;

import com.mitenix.audiototext.utils.errors.PurchaseError;

import java.util.List;

public interface PurchaseResultListener {

  void onSuccess(List<CustomPurchase> purchases);

  void onError(PurchaseError error);

}
