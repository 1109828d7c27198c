/*
 * Computes a four-digit check string from a string of decimal digits. Each digit is mapped through
 * four fixed substitution tables. For each table, the digits and their mapped values are summed
 * over all positions, 31 is added, and the total modulo 9 becomes one output digit. For input "0"
 * the sums are 36, 35, 32 and 38, giving "0852"; an empty string gives 31 each time and so "4444".
 */
package com.lantatix.nfcali;

public class CardNumUtil {
	public static String cardNum(String ic_num){
		int[] num = new int[ic_num.length()];
		
		for (int i = 0; i < ic_num.length(); i++) {
			// Any character that is not a digit, including a sign or a space, makes
			// Integer.parseInt throw NumberFormatException.
			num[i] = Integer.parseInt(ic_num.charAt(i)+""); // 将该字符转为整型并存入数组
		}
		
		int[] num_case1 = new int[num.length]; // 第一个生成卡表
		int sum_case1 = 0; // 第一个生成卡表和

		int[] num_case2 = new int[num.length]; // 第二个生成卡表
		int sum_case2 = 0; // 第二个生成卡表和

		int[] num_case3 = new int[num.length]; // 第三个生成卡表
		int sum_case3 = 0; // 第三个生成卡表和

		int[] num_case4 = new int[num.length]; // 第四个生成卡表
		int sum_case4 = 0; // 第四个生成卡表和

		// The four loops differ only in their table, and each writes num_caseN[i] for every
		// position.
		for (int i = 0; i < num.length; i++) // 第一个生成卡表遍历
		{
			switch (num[i]) {
			case 0:
				num_case1[i] = 5;
				break;
			case 1:
				num_case1[i] = 6;
				break;
			case 2:
				num_case1[i] = 8;
				break;
			case 3:
				num_case1[i] = 1;
				break;
			case 4:
				num_case1[i] = 0;
				break;
			case 5:
				num_case1[i] = 2;
				break;
			case 6:
				num_case1[i] = 3;
				break;
			case 7:
				num_case1[i] = 7;
				break;
			case 8:
				num_case1[i] = 9;
				break;
			case 9:
				num_case1[i] = 4;
				break;

			default:
				break;
			}
		}

		for (int i = 0; i < num.length; i++) // 第二个生成卡表遍历
		{
			switch (num[i]) {
			case 0:
				num_case2[i] = 4;
				break;
			case 1:
				num_case2[i] = 8;
				break;
			case 2:
				num_case2[i] = 1;
				break;
			case 3:
				num_case2[i] = 3;
				break;
			case 4:
				num_case2[i] = 7;
				break;
			case 5:
				num_case2[i] = 2;
				break;
			case 6:
				num_case2[i] = 5;
				break;
			case 7:
				num_case2[i] = 9;
				break;
			case 8:
				num_case2[i] = 0;
				break;
			case 9:
				num_case2[i] = 6;
				break;

			default:
				break;
			}
		}

		for (int i = 0; i < num.length; i++) // 第三个生成卡表遍历
		{
			switch (num[i]) {
			case 0:
				num_case3[i] = 1;
				break;
			case 1:
				num_case3[i] = 7;
				break;
			case 2:
				num_case3[i] = 2;
				break;
			case 3:
				num_case3[i] = 6;
				break;
			case 4:
				num_case3[i] = 8;
				break;
			case 5:
				num_case3[i] = 5;
				break;
			case 6:
				num_case3[i] = 9;
				break;
			case 7:
				num_case3[i] = 3;
				break;
			case 8:
				num_case3[i] = 4;
				break;
			case 9:
				num_case3[i] = 0;
				break;
			default:
				break;
			}
		}

		for (int i = 0; i < num.length; i++) // 第四个生成卡表遍历
		{
			switch (num[i]) {
			case 0:
				num_case4[i] = 7;
				break;
			case 1:
				num_case4[i] = 9;
				break;
			case 2:
				num_case4[i] = 0;
				break;
			case 3:
				num_case4[i] = 3;
				break;
			case 4:
				num_case4[i] = 1;
				break;
			case 5:
				num_case4[i] = 2;
				break;
			case 6:
				num_case4[i] = 6;
				break;
			case 7:
				num_case4[i] = 8;
				break;
			case 8:
				num_case4[i] = 4;
				break;
			case 9:
				num_case4[i] = 5;
				break;
			default:
				break;
			}
		}

		for (int i = 0; i < num.length; i++) // 第一个生成卡表求和
		{
			// Each position contributes the original digit plus its mapped digit, so "0" adds 0+5
			// here.
			sum_case1 += num[i] + num_case1[i];
		}
		// The constant 31 is added once per sum, whatever the input length.
		sum_case1 += 31;
		int cr_num = sum_case1 % 9; // 第一个校验位

		for (int i = 0; i < num.length; i++) // 第二个生成卡表求和
		{
			sum_case2 += num[i] + num_case2[i];
		}
		sum_case2 += 31;
		int cr_num2 = sum_case2 % 9; // 第二个校验位

		for (int i = 0; i < num.length; i++) // 第三个生成卡表求和
		{
			sum_case3 += num[i] + num_case3[i];
		}
		sum_case3 += 31;
		int cr_num3 = sum_case3 % 9; // 第三个校验位

		for (int i = 0; i < num.length; i++) // 第四个生成卡表求和
		{
			sum_case4 += num[i] + num_case4[i];
		}
		sum_case4 += 31;
		int cr_num4 = sum_case4 % 9; // 第四个校验位

		// Each remainder is 0 to 8, so the result is always exactly four characters.
		return (cr_num +""+cr_num2+""+cr_num3+""+cr_num4);
	}
}
