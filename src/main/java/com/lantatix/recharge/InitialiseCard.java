/*
 * Runs one of three fixed sequences of card commands through IsoForBase.Tag, chosen by the city
 * code, and keeps the collected card data in a static field of CityRechargeMess. Code "3120" fills
 * write_sx, "1128" fills write_cd, and any other code, null included, fills back_special; each
 * branch writes only its own field. Each response text loses its last four characters before use.
 * The first failed command ends the method with "6F0000".
 */
package com.lantatix.recharge;

import com.lantatix.nfc.DataUtil;
import com.lantatix.nfc.IsoForBase;
import com.lantatix.nfc.IsoForBase.Response;
import com.lantatix.util.SDKDebugManager;
import com.brabebex.recharge.SpeciaDataTran;
import com.brabebex.reutil.CityRechargeMess;

public class InitialiseCard
{
	
	private static final String TAG = "InitialiseCard";
	
	/**
	 * 初始化卡片，成功返回"000000"，失败返回"6F0000"
	 */
	public static String initialiseCard(String cityCode)
	{
		String back_init="";
		if(cityCode!=null&&cityCode.equals("3120")){//绍兴
			/*
			 * 开始做卡片设置
			 */
			Response green1 = IsoForBase.Tag.getRoot();
			// In this branch, success is judged by isOkey() for each response up to the sel_card
			// read, while getSuij further down is checked only against the text "6F00".
			if(!green1.isOkey())
			{
				SDKDebugManager.printlni("获取目录失败", green1.toString());
				return "6F0000";
			}
			Response file05 = IsoForBase.Tag.find05();
			if(!file05.isOkey())
			{
				return "6F0000";
			}
			// Dropping the last four characters turns "<data>9000" into "<data>". A response text
			// shorter than four characters would make substring throw
			// StringIndexOutOfBoundsException instead of returning "6F0000".
			String file05_str = file05.toString().substring(0,
					file05.toString().length()-4);  // 去掉9000
			SDKDebugManager.printlni("05文件密文", file05_str);
			// The length prefix is the character count of the stripped text, converted by
			// DataUtil.HexToStr and padded by addZeroF. The 06 and 15 data get the same
			// prefix-then-content treatment.
			String file05_num = DataUtil.HexToStr(file05_str.length());//十六进制长度
			file05_num=SpeciaDataTran.addZeroF(file05_num);

			Response file06 = IsoForBase.Tag.find06();
			if (!file06.isOkey())
			{
				return "6F0000";
			}
			SDKDebugManager.printlni("06文件密文", file06.toString());
			String file06_sub = file06.toString().substring(0,
					file06.toString().length() - 4); // 去除9000
			String file06_subnum = DataUtil.HexToStr(file06_sub.length());//长度
			file06_subnum= SpeciaDataTran.addZeroF(file06_subnum);

			Response blck_first = IsoForBase.Tag.blck_first();
			if (!blck_first.isOkey())
			{
				return "6F0000";
			}
			SDKDebugManager.printlni("个性化数据1", blck_first.toString());
			String blck_first_subnum = blck_first.toString().substring(0,
					blck_first.toString().length() - 4);
			SpeciaDataTran.addZeroF(DataUtil
					.HexToStr(blck_first_subnum.length()));

			Response blck_sec = IsoForBase.Tag.blck_second();
			if (!blck_sec.isOkey())
			{
				return "6F0000";
			}
			SDKDebugManager.printlni("个性化数据2", blck_sec.toString());
			String blck_sec_subnum = blck_sec.toString().substring(0,
					blck_sec.toString().length() - 4);
			SpeciaDataTran.addZeroF(DataUtil
					.HexToStr(blck_sec_subnum.length()));
			
			// The wallet application is selected only after the 05, 06 and two block reads. The
			// 15, sel_card and getSuij commands follow in this order.
			Response back01 = IsoForBase.Tag.selectUse(true);
			if (!back01.isOkey()) {
				SDKDebugManager.printlni("绍兴选择钱包应用", back01.toString());
				return "6F0000";
			}

			Response file15 = IsoForBase.Tag.selectZFive();
			if (!file15.isOkey())
			{
				return "6F0000";
			}
			String file15_sub = file15.toString().substring(0,
					file15.toString().length() - 4); // 去除9000
			SDKDebugManager.printlni("15文件密文", file15_sub);
			String file15_sub_num = DataUtil.HexToStr(file15_sub.length());// 长度
			file15_sub_num = SpeciaDataTran.addZeroF(file15_sub_num);
			
			Response files = IsoForBase.Tag.sel_card();
			if (!files.isOkey())
			{
				return "6F0000";
			}
			SDKDebugManager.printlni("805c取得文件", files.toString());
			String fil_str = files.toString().substring(0,
					files.toString().length() - 4); // 去除9000

			Response back_manu = IsoForBase.Tag.getSuij();
			String back_ =back_manu.toString();
			if (back_.equals("6F00"))
			{		
				return "6F0000";
			}
			back_.substring(0, back_.length() - 4);// 去除9000
			
			// write_sx holds, in order: the 05 length and 05 text, the 15 length and 15 text, then
			// an addZeroG-padded length, then the group of 06 length, 06 text, blck_first_subnum,
			// blck_sec_subnum and fil_str. The padded length counts the characters of the same
			// group pieces. For pieces of 2, 32, 16, 16 and 20 characters, HexToStr receives 86.
			CityRechargeMess.write_sx=new StringBuilder().append(file05_num).append(file05_str).append(file15_sub_num).append(file15_sub).append(SpeciaDataTran.addZeroG(DataUtil.HexToStr(
					new StringBuilder().append(file06_subnum).append(file06_sub).append(fil_str).append(blck_first_subnum).append(blck_sec_subnum).toString().length())
					)).append(file06_subnum).append(file06_sub).append(blck_first_subnum).append(blck_sec_subnum).append(fil_str).toString();
			back_init="000000";
		}else{
			if(cityCode!=null&&cityCode.equals("1128")){//成都
			
			Response one=IsoForBase.Tag.getRoot();
			// Here a command counts as failed only when its response text is exactly "6F00". Any
			// other text is treated as success and stripped.
			if(one.toString().equals("6F00")){
				SDKDebugManager.printlni("获取目录失败", one.toString());
				return "6F0000";
			}else{
				SDKDebugManager.printlni("获取目录success",one.toString());
				Response two=IsoForBase.Tag.findchengdu05();
				if(two.toString().equals("6F00")){
					//初始化不成功
					SDKDebugManager.printlni("获取05文件失败",two.toString());
					return "6F0000";
				}else{
					String card_05=two.toString().substring(0,two.toString().length()-4);
					// Unlike the 3120 branch, these lengths skip addZeroF, so write_cd carries the
					// bare HexToStr output.
					String card_05_length=DataUtil.HexToStr(card_05.length());
					Response three=IsoForBase.Tag.getRootSec();
					if(three.toString().equals("6F00")){
						SDKDebugManager.printlni("选择第二个root",three.toString());
						return "6F0000";
					}else{
						Response four=IsoForBase.Tag.selectZFive();
						if(four.toString().equals("6F00")){
							//初始化不成功
							return "6F0000";
						}else{
							String card_sel_15=four.toString().substring(0,four.toString().length()-4);
							String sel_15_same_length=DataUtil.HexToStr(card_sel_15.length());
							Response six=IsoForBase.Tag.getSuij();
							if(six.toString().equals("6F00")){
								//初始化不成功
								return "6F0000";
							}else{
								String card_suiji_stan=six.toString().substring(0,six.toString().length()-4);//去除9000
								back_init="000000";
								// write_cd holds the 05 length and 05 text, the 15 length and 15
								// text, and then the stripped getSuij text.
								CityRechargeMess.write_cd=new StringBuilder().append(card_05_length).append(card_05).append(sel_15_same_length).append(card_sel_15).append(card_suiji_stan).toString();
							}
						}
					
					}
				}
			}
			// This line is reached only after write_cd has been set, because every failure above
			// returns first.
			SDKDebugManager.printlni("init success","");
			
		
		}else{
		//初始化
		Response one=IsoForBase.Tag.getRoot();
		if(one.toString().equals("6F00")){
			SDKDebugManager.printlni("获取目录失败", one.toString());
			return "6F0000";
		}else{
			SDKDebugManager.printlni("获取目录success",one.toString());
			Response two=IsoForBase.Tag.find05();
			if(two.toString().equals("6F00")){
				//初始化不成功
				SDKDebugManager.printlni("初始化05文件失败",two.toString());
				return "6F0000";
			}else{
				String back_file05=two.toString().substring(0,two.toString().length()-4);
				SDKDebugManager.printlni("05文件密文",back_file05);
				// This rejects a response whose text is "6F00" after stripping, for example
				// "6F009000".
				if(back_file05.equals("6F00")){
					//初始化不成功
					return "6F0000";
				}
				Response three=IsoForBase.Tag.selectUse(true);
				if(three.toString().equals("6F00")){
					SDKDebugManager.printlni("选择钱包应用", three.toString());
					return "6F0000";
				}else{
					Response four=IsoForBase.Tag.selectZFive();
					if(four.toString().equals("6F00")){
						//初始化不成功
						return "6F0000";
					}else{
						String back_tfile15=four.toString().substring(0,four.toString().length()-4);
						SDKDebugManager.printlni("15文件密文",back_tfile15);
						if(back_tfile15.equals("6F00")){
							//初始化不成功
							return "6F0000";
						}
						Response five=IsoForBase.Tag.getSuij();
						if(five.toString().equals("6F00")){
							//初始化不成功
							return "6F0000";
						}else{
							five.toString().substring(0,five.toString().length()-4);//去除9000
							back_init="000000";
							SDKDebugManager.printlni("init success","");
							// back_special is the plain joining of the 05 and 15 texts, with no
							// length prefixes.
							CityRechargeMess.back_special=new StringBuilder().append(back_file05).append(back_tfile15).toString();
						}
						
					
					}
				}
			}
		}
		}
		}
		// Every path that reaches here has set back_init to "000000", so the method returns only
		// "000000" or "6F0000" unless an exception escapes.
		return back_init;
	}
	
	
}
