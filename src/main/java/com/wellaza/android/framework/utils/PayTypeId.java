/*
 * Callback that receives the id of the payment method the user picked.
 */
package com.wellaza.android.framework.utils;

/**
 * 选择支付方式后的回调
 */
public interface PayTypeId {
	void setPayId(String id);
}
