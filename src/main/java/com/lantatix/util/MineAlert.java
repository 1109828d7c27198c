package com.lantatix.util;

/**
 * 提示框（DoMainActivity 只声明了这个类型的字段）。
 */
public class MineAlert {
}
