/*
 * Builds a special-field string by prefixing values with two-digit hex lengths. The result is uid,
 * then the ats length and ats, then the trimmed second and first parts of track2, each preceded by
 * its own length.
 */
package com.aldelor.recharge;

/*
 * 特殊域的转换
 */
public class SpeciaDataTran {
    public static String TAG = "SpeciaDataTran";
    public static String get_specidata(String aid,String uid,String ats,String track2){
        String hexatsvalnow;
        int atsvallen = ats.length();
        hexatsvalnow = addZeroF(DataUtil.HexToStr(atsvallen));
        hexatsvalnow = hexatsvalnow + ats;
        SDKDebugManager.printlni(TAG,"05 and 15 is"+track2);
        // track2 must contain a colon with both parts at least four characters long. Otherwise
        // indexing or substring throws.
        String[] index = track2.split(":");//索引值
        //去掉后四位
        SDKDebugManager.printlni(TAG, "15 is" + index[1]);
        SDKDebugManager.printlni(TAG, "05 is" + index[0]);
        String track_15= index[1].substring(0,index[1].length() - 4);
        String track_05 = index[0].substring(0,index[0].length() - 4);
        String track_15_lenth = addZeroF(DataUtil.HexToStr(track_15.length()));
        String track_05_lenth = addZeroF(DataUtil.HexToStr(track_05.length()));
        return uid+hexatsvalnow+track_15_lenth+ track_15 + track_05_lenth + track_05;
    }
    /**
     * 左侧补零至两位
     */
    public static String addZeroF(String hex){
        // Pads on the left only; a string of two or more characters is returned unchanged, so "A"
        // becomes "0A".
        while(hex.length() < 2){
            hex = "0" + hex;
        }
        return hex;
    }

    /**
     * 左侧补零至四位
     */
    public static String addZeroG(String hex){
        while(hex.length() < 4){
            hex = "0" + hex;
        }
        return hex;
    }
}
