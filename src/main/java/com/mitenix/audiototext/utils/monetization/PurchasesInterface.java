package com.mitenix.audiototext.utils.monetization;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.mitenix.audiototext.database.models.OrderModel;

/**
 * Interface for In App Purchases
 * Implementing classes realize all methods
 */
public interface PurchasesInterface {

  /**
   * Code for recognising this flow's result in onActivityResult. It must differ from other request
   * codes in the same screen.
   */
  int RESULT_CODE_PURCHASE = 849;

  /**
   * Product ids sent as "sku". Listings in the store must use these exact strings.
   */
  String SKU_30 = "logging_30";
  String SKU_60 = "logging_60";
  String SKU_300 = "logging_300";
  String SKU_600 = "logging_600";

  /**
   * Set Listener on action purchase.
   * After this action, you can find out what item is bought, and if some errors were.
   * @param purchaseResultListener Transfer listener
   */
  void setPurchaseResultListener(PurchaseResultListener purchaseResultListener);

  /**
   * Get bought items
   * @param listener Listener for the result
   */
  void getInformation(PurchaseResultListener listener);

  /**
   * Start purchase for the requested item
   * @param item Requested item for buy
   * @param fragment Current fragment
   */
  void buy(CustomPurchase item, Fragment fragment);

  /**
   * Handle the result Intent from Activity onActivityResult.
   * @param data Result Intent from Activity onActivityResult.
   */
  void endPurchase(Intent data);

  /**
   * Consume Purchase
   * @param orderModel OrderModel Item for consume
   */
  void consumePurchase(OrderModel orderModel);

}
