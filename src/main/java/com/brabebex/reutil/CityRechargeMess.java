package com.brabebex.reutil;

public class CityRechargeMess
{
    public static final String SERVERIPNEW = "203.0.113.10";  //服务器地址
    
    public static final int SERVERPORTNEW = 49999;   //服务器端口
    //中间件向合办上传信息的报文类

    public static String city_no = "";    //城市编码

    public static String mc_id = "411101101000036     ";   //商户号

    public static String pos_id = "144241908139";   //pos编号

    public static String treat_data = null;    //服务请求 yyyymmdd


    public static String treat_datatime = null; //交易日期时间 yyyymmddhhmmss	

    public static String treat_time = null;//服务请求 hhmmss

    public static String sys_wat_len = "";   //系统流水号


    public static String sys_order = "";   //客户方订单号

    public static String card_no = "";   //交通卡号

    public static String card_order_no = "";   //卡内交易流水号

    public static String card_face_no = "";   //卡面编号

    //中间件取出此值，向卡上写入，并将剩余值返回给合办中心，在向卡里面写入时，需要将第二密文和吧扣的钱传进来

    public static String cipher_first = "";   //密文1

    public static String cipher_back = "";   //第二密文扣款

    public static String cipher_second = "";   //第二密文充值

    public static String card_counter = "00000000";   //卡计数器 00000002

    public static String card_counteradd = "00000000";   //第二密文前后两个计数器的差  00000002

    public static String sysback_order = "";   //合办中心线上交易流水号

    public static String back_tag = "";   //回执状态

    public static String after_cash = "";   //卡内写入后的余额

    public static String recharge_result = "0";//写卡状态充值状态  0待写卡，1钱写入成功但充值提交失败，2年卡写入失败，3钱提交成功但是写卡失败，4充值写卡成功

    public static String transaction_steps = "00";  //卡交易步骤  00初始化成功，01读卡失败，02读卡成功，03读卡密钥验证错误，04打开数据文件密钥验证错误，05读数据文件错误，06写卡错误   和卡交易是否执行一致

    //1-9为用户自定义参数（特殊域）
    public static String spical_sign="0";  //1 int  特殊域标志  0表示第一次扣款回执或者第一次扣款   1表示第二次出机

    public static String equipment_no = "000000000";   //机器号   1-5需要时间戳    6-9自定义参数特殊域位置

    public static String special_domain = "";     //特殊域  格式为交易步骤+特殊标志+第一次扣款加圈提卡紧急控制字

    public static String block_sign = "";   //块属性典圈提卡机器标识

    public static String szcard_result = "";   //应用状态代码和第一次扣款结果

    public static String result_code = "";//结果代码

    public static String write_over = "00"; //写充值完成 00上传超时，01,返回超时并且拨打电信专线后还是失败,返回超时但拨打专线未连通,02上传失败,03数据库失败,04、已经写卡，无法上传合办,05写卡无效
    public static String write_sx = "";//刷新扣款
    public static String write_cd = "";//再度扣款
    public static String intile_cq = "";//测试是否需要初始化
    public static String pin_cq = "";//0未测试1，测试通过
    public static String time_cq = "";//扣款时间
    public static String back_up_mess = "";//本地备份数据
    public static String back_special = "";//返回提示信息
    public static String hb_password="";//钱包上传合办密码
    public static String hb_cash="";//上次结余
    public static String pass_hb="";//钱包加密码（MD5）
    //交易类型     上传本月班次月份类型  
    public  static  String  text = "1"; //内容正确  
    public  static  String log = "";
    public  static  String wlnumber="";
    public  static String allline="";
    public  static int alllinenu=0;
    public static String allline22="";
    public  static String message_wait="0";  //用户查询结果
    public  static String nextmee="";
    public  static String cdye="";//背负扣
    public  static String cfno="";//前扣记录号
    public  static String cnno="";//背负扣记录号
    public static String wwmi="";
    public  static String cardweifang="0";    //交通卡是否被占用 0不占用，1被占用
   // 卡种类
    public static String card_type = "02"; //""00商户号充值卡  ""01商家钱包充值卡 ""02普通用户充值卡
   //卡类型
    public static String card_typee = ""; //''01 CITY 城市公司交通卡 ''02 CPU 城市组合 
    public static String card_now_mess="";//原有卡消息
    public static String open_card_sign="";//00不用开卡01用户提交失败开卡02用户激活成功但返回失败重新激活提交03重新提交
    public static String dl_card_type = ""; //特殊卡类型
    public static String dl_card_limit="";//特殊记录文件
    public static boolean is_success=false;
    public static String failesign="";
    public  static String special_domain_qingyuan="";
    public  static String _domain_qingyuan="";
    public static String unkow_state="0000";//未收到过程记录状态

   
}
