/*
 * Two lookups turn a city code into an entry of a resource array by shared index, and
 * initialiseCard picks one of four command sequences by the same code. In three of the sequences,
 * each step runs only if the step before it got a reply other than "6F00". The first such reply
 * ends the sequence with AllError.ERRORNOCARD. If every step succeeds, the result is
 * AllError.INITSUCCESS. The 5115 sequence returns its own literal strings. Callers read the stored
 * card data only after the call returns, and each call overwrites what the previous call stored,
 * except city_ats, which grows.
 */
package com.lantatix.nfc;

import android.content.Context;

import com.lantatix.nfcali.AllError;
import com.lantatix.nfcali.R;
import com.lantatix.util.BrabeBexHelper;
import com.aldelor.recharge.SDKDebugManager;

/**
 * Card helpers keyed by a four-character city code. The lookups read parallel string arrays from
 * resources. initialiseCard talks to the card through IsoForBase.Tag and leaves its results in
 * BrabeBexHelper static fields.
 */
public class AddAtr {
	
	/**
	 * 设置城市卡名
	 */
	public static String setCardName(String cityCode,Context con){
		String cardName;	
		String[] cityCodeAll = con.getResources().getStringArray(
				R.array.all_city_code);
		String[] cardNameAll = con.getResources().getStringArray(R.array.all_card_name);
		// Index 0 is the fallback: a code that is not in all_city_code yields the first card name
		// rather than null or an error. Example: with codes {"3120","3210"} and input "3210", the
		// loop stops at i = 1 and returns the second name.
		int selectedCityIndex = 0;
		for(int i = 0;i < cityCodeAll.length;i++)
		{
			// cityCode must be non-null, because equals is called on it directly.
			if(cityCode.equals(cityCodeAll[i]))
			{
				selectedCityIndex = i;
				break;
			}
		}
		// cardNameAll must be at least as long as the matched index, so the two resource arrays
		// are kept parallel and in the same order.
		cardName = cardNameAll[selectedCityIndex]; 	
		return cardName;
				
	}
	
	/**
	 * 获得城市卡专属SPI
	 */
	public static String setSpiNo(String cityCode, Context con) {
		String spino;
		String[] cityCodeAll = con.getResources().getStringArray(
				R.array.all_city_code);
		// This is the same lookup as setCardName, run against all_city_spi, and the index-0
		// fallback for an unknown code applies here too.
		String[] cardNameAll = con.getResources().getStringArray(R.array.all_city_spi);
		int selectedCityIndex = 0;
		for (int i = 0; i < cityCodeAll.length; i++) {
			if (cityCode.equals(cityCodeAll[i])) {
				selectedCityIndex = i;
				break;
			}
		}
		spino = cardNameAll[selectedCityIndex];
		return spino;
	}
	
	/**
	 * 不同城市的卡片读卡流程不同，按城市号分别进行初始化
	 */
	public static String initialiseCard(String cityCode) {
		// Every branch below assigns a result on every path, so this empty starting value is never
		// returned.
		String get_money = "";
		// A null cityCode fails all three equality checks and runs the default sequence in the
		// final else.
		if(cityCode != null && cityCode.equals("3120")){// 城市号3120的卡片初始化流程
			/**
			 * 先进行根目录选择
			 */
			IsoForBase.Response card_root = IsoForBase.Tag.getRoot();
			String str_root = card_root.toString();
			if (str_root.equals("6F00")) {
				DebugManager.println("获取目录", str_root);
				get_money = AllError.ERRORNOCARD;
			} else {
				// Steps run strictly in this order. Fields stored by earlier steps stay set if a
				// later step fails, so BrabeBexHelper can end up holding a mix of this call's
				// values and values from an earlier call.
				IsoForBase.Response card_05 = IsoForBase.Tag.find05();
				String fileName = card_05.toString();
				if (fileName.equals("6F00")) {

					get_money = AllError.ERRORNOCARD;
				} else {
					// Each successful reply has its last four characters dropped before it is
					// logged or stored. For example, a 40-character reply keeps its first 36.
					String get_05 = fileName.substring(0, fileName.length() - 4);
					DebugManager.println("05文件密文", get_05);
					// The stripped 05 data must have at least 32 characters or substring throws.
					// Both card-number fields receive the same 16 characters, positions 16 to 31.
					BrabeBexHelper.spi_card_nu = get_05.substring(16, 32);
					BrabeBexHelper.spi_card_innu = get_05.substring(16, 32);
					BrabeBexHelper.spi_file05 = get_05;
					
					// 读取06文件
					IsoForBase.Response card_06 = IsoForBase.Tag.find06();
					String fileName06 = card_06.toString();
					if (fileName06.equals("6F00")) {

						get_money = AllError.ERRORNOCARD;
					}else{
						DebugManager.println("06文件密文", fileName06);
						String get_06 = fileName06.substring(0, fileName06.length() - 4);
						BrabeBexHelper.spi_file06 = get_06;
						IsoForBase.Response card_readone = IsoForBase.Tag.blck_first();
						String str_one = card_readone.toString();
						if (str_one.equals("6F00")) {

							get_money = AllError.ERRORNOCARD;
						} else {
							DebugManager.println("个性化数据1", str_one);
							String get_one = str_one.substring(0, str_one.length() - 4);
							BrabeBexHelper.spi_blck_first = get_one;
							IsoForBase.Response card_readtwo = IsoForBase.Tag.blck_second();
							String str_two = card_readtwo.toString();
							if (str_two.equals("6F00")) {

								get_money = AllError.ERRORNOCARD;
							} else {
								DebugManager.println("个性化数据2", str_two);
								String get_two = str_two.substring(0,
										str_two.length() - 4);
								BrabeBexHelper.spi_blck_second = get_two;
								IsoForBase
								.Response card_readuse = IsoForBase.Tag
										.selectUse(true);// 选择钱包应用
								 // get_money holds the raw wallet-selection reply only long enough
								 // to test it, and both outcomes below replace it.
								 get_money = card_readuse.toString();
								if (get_money.equals("6F00")) {
									DebugManager.println("选择钱包应用",
											get_money);

									get_money = AllError.ERRORNOCARD;
								
								} else {
									//选择15文件
									IsoForBase
									.Response card_readfifteen = IsoForBase.Tag
											.selectZFive();// 选择15   读15应用密文
									String str_fifteen = card_readfifteen
											.toString();
									if (str_fifteen.equals("6F00")) {
										get_money = AllError.ERRORNOCARD;
									} else {
										String get_15 = str_fifteen.substring(0,
												str_fifteen.length() - 4);
										BrabeBexHelper.spi_file15 = get_15;
										DebugManager.println("15文件密文",
												get_15);
										
										IsoForBase
										.Response card_dether = IsoForBase.Tag
												.sel_card();
										String str_dether = card_dether
												.toString();
										if (str_dether.equals("6F00")) {

											get_money = AllError.ERRORNOCARD;
										} else {
											DebugManager.println("805c取得文件",
													str_dether);
											String get_dether = str_dether
													.substring(0,
															str_dether.length() - 4);
											BrabeBexHelper.spi_blck_third = get_dether;
											
											IsoForBase.Response card_rand = IsoForBase.Tag
													.getSuij();// 随机数
											// 拼接随机数

											String str_rand = card_rand
													.toString();
											if (str_rand.equals("6F00")) {

												get_money = AllError.ERRORNOCARD;
											} else {
												str_rand = str_rand.substring(0, str_rand.length() - 4);
												// city_ats is appended to rather than replaced, so
												// each successful 3120 run adds another random value
												// to what it already held. No other branch touches
												// it.
												BrabeBexHelper.city_ats += str_rand;
												BrabeBexHelper.spi_card_random = str_rand;
												get_money = AllError.INITSUCCESS;
											}
										}
									}
								}
							}
						}
						
					}
					
				}
					
			}
			
		} else if (cityCode != null && cityCode.equals("3210")) {
			// 城市号3210的卡片初始化流程
			IsoForBase.Response card_root = IsoForBase.Tag.getRoot();
			// Unlike 3120, this sequence selects the wallet with selectUseCostum right after the
			// root and reads file 15 before file 05. It stores only spi_file15, spi_file05 and
			// spi_card_random.
			String str_root = card_root.toString();
			if (str_root.equals("6F00")) {
				DebugManager.println("获取目录", str_root);
				get_money = AllError.ERRORNOCARD;
			} else {
				IsoForBase
						.Response card_readuse = IsoForBase.Tag
								.selectUseCostum();// 选择钱包应用
				get_money = card_readuse.toString();
				if (get_money.equals("6F00")) {
					DebugManager.println("选择钱包应用",
							get_money);

					get_money = AllError.ERRORNOCARD;
				} else {
					IsoForBase.Response card_readfifteen = IsoForBase.Tag
							.selectZFive();// 选择15 读15应用密文
					String str_fifteen = card_readfifteen.toString();
					if (str_fifteen.equals("6F00")) {
						get_money = AllError.ERRORNOCARD;
					} else {
						String get_15 = str_fifteen.substring(0, str_fifteen.length() - 4);
						BrabeBexHelper.spi_file15 = get_15;
						DebugManager.println("15文件密文", get_15);
						if (get_15.equals("6F00")) {

							get_money = AllError.ERRORNOCARD;
						} else {
							//读取05的密文
							IsoForBase.Response card_05 = IsoForBase.Tag.find05();
							String str_05 = card_05.toString();
							if (str_05.equals("6F00")) {

								get_money = AllError.ERRORNOCARD;
							} else {
								String get_05 = str_05.substring(0, str_05.length() - 4);
								DebugManager.println("05文件密文", get_05);
								BrabeBexHelper.spi_file05 = get_05;
								IsoForBase.Response card_rand = IsoForBase.Tag
										.getSuij();// 随机数

								String str_rand = card_rand.toString();
								if (str_rand.equals("6F00")) {

									get_money = AllError.ERRORNOCARD;
								} else if (get_05.equals("6F00")) {

									get_money = AllError.ERRORNOCARD;
								} else {
									str_rand = str_rand.substring(0,
											str_rand.length() - 4);
									
									BrabeBexHelper.spi_card_random = str_rand;
									get_money = AllError.INITSUCCESS;
								}
							}
						}
					}
				}
			}
		
		}else if (cityCode != null && cityCode.equals("5115")) {
			// 5115 sends this single command through getMac and reports only pass or fail. It
			// stores nothing in BrabeBexHelper.
			String card_getMac = "00A40000021101";
			// This branch alone skips getRoot and passes the fixed command string straight to
			// getMac.
			String getMac = IsoForBase.Tag.getMac(card_getMac).toString();
			// 成功失败进行判断
			if (getMac.equals("6F00")) {
				// This branch returns "6F0000" on failure and "000000" otherwise, instead of the
				// AllError codes the other branches return. It logs the reply either way.
				SDKDebugManager.printlni("选择钱包应用", getMac);
				get_money = "6F0000";
			} else {
				SDKDebugManager.printlni("选择钱包应用", getMac);
				get_money = "000000";
			}
		} else {
			/**
			 * 先进行根目录选择
			 */
			IsoForBase.Response card_root = IsoForBase.Tag.getRoot();
			String str_root = card_root.toString();
			if (str_root.equals("6F00")) {
				DebugManager.println("获取目录", str_root);
				get_money = AllError.ERRORNOCARD;
			} else {
				// The default sequence is root, file 05, wallet through selectUse(true), file 15,
				// then the random value. It stores spi_file05, spi_file15 and spi_card_random.
				IsoForBase.Response card_05 = IsoForBase.Tag.find05();
				String fileName = card_05.toString();
				if (fileName.equals("6F00")) {

					get_money = AllError.ERRORNOCARD;
				} else {
					String get_05 = fileName.substring(0, fileName.length() - 4);
					DebugManager.println("05文件密文", get_05);
					BrabeBexHelper.spi_file05 = get_05;
					if (get_05.equals("6F00")) {

						get_money = AllError.ERRORNOCARD;
					} else {
						IsoForBase.Response card_readuse = IsoForBase.Tag
								.selectUse(true);// 选择钱包应用
						get_money = card_readuse.toString();
						if (get_money.equals("6F00")) {
							DebugManager.println("选择钱包应用",
									get_money);

							get_money = AllError.ERRORNOCARD;
						} else {
						
							IsoForBase.Response card_readfifteen = IsoForBase.Tag
									.selectZFive();// 选择15 读15应用密文
							String str_fifteen = card_readfifteen.toString();
							if (str_fifteen.equals("6F00")) {
								get_money = AllError.ERRORNOCARD;
							} else {
								String get_15 = str_fifteen.substring(0,
										str_fifteen.length() - 4);
								BrabeBexHelper.spi_file15 = get_15;
								DebugManager.println("15文件密文", get_15);
								if (get_15.equals("6F00")) {

									get_money = AllError.ERRORNOCARD;
								} else {
									IsoForBase.Response card_rand = IsoForBase.Tag
											.getSuij();// 随机数
										
									String str_rand = card_rand.toString();
									if (str_rand.equals("6F00")) {

										get_money = AllError.ERRORNOCARD;
									} else {
										str_rand = str_rand.substring(0,
												str_rand.length() - 4);
										BrabeBexHelper.spi_card_random = str_rand;
										
										get_money = AllError.INITSUCCESS;
									}
								}
							}
						}
					}
				}
			}

		}
		// The caller gets either a result code or a 5115 literal, never a raw card reply, because
		// every branch replaces the reply it tested.
		return get_money;
	}

}
