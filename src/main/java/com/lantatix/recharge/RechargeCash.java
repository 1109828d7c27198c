package com.lantatix.recharge;

/**
 * 充值金额（NewNUnkowActivity 只声明了这个类型的字段）。
 */
public class RechargeCash {
}
