package com.lantatix.nfcali;

/**
 * 写卡指令的拆分模板，同 com.brabebex.reutil.DataWriteCard。
 */
public class DataWriteCard extends com.brabebex.reutil.DataWriteCard {
}
