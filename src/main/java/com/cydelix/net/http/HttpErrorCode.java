/*
 * Turns numeric result codes into readable text by mapping each code to an Android string resource
 * ID and resolving it through a statically stored Context. init has to run first: it stores the
 * Context and fills the map through initMap, and before that the map is empty and every lookup
 * falls back. getCodeMessage checks the map and otherwise formats the unknown-error string with
 * the code. isSuccess counts only code 0 as success. Calling init again re-puts the same entries,
 * so the map does not grow.
 */
package com.cydelix.net.http;

import android.content.Context;

import com.cydelix.net.utils.LogUtil;
import com.cydelix.tangmeeting.R;

import java.util.HashMap;
import java.util.Map;

public class HttpErrorCode {

    public static final String tag ="HttpErrorCode";
    /**
     * Static, so the Context from the most recent init call serves every later lookup for the life
     * of the process.
     */
    public static Context mContext;
    /**
     * Maps a result code to an R.string ID; it stays empty until initMap runs.
     */
    public static Map<Integer,Integer> code2StringMap = new HashMap<Integer, Integer>();
    public static void  init(Context context){
        // A null context is only logged and is still stored, so later lookups return the
        // "[ContextIsNull]" placeholder.
        if(  context==null ) LogUtil.e(tag,"ERROR! init() context==null");
        mContext = context;
        initMap();
    }

    public static String getResString(int resId){
        if( mContext==null ) {
            LogUtil.e(tag,"ERROR! init() mContext==null");
            return "[ContextIsNull]";
        }
        // Resolved against the stored context's resources, so the text follows that context's
        // current locale.
        String str = mContext.getResources().getString(resId);
        if( str == null ) return "[InvalidResId]";
        return str;
    }

    public static void initMap(){

        // Code -1 shares its text resource with code 50104.
        code2StringMap.put(-1,R.string.e50104);
        //APP端错误码
        code2StringMap.put(1001,R.string.e1001);
        code2StringMap.put(1002,R.string.e1002);
        code2StringMap.put(1003,R.string.e1003);
        code2StringMap.put(1004, R.string.e1004);
        // Small app-side codes 1 to 3 live in the same key space as the five-digit server codes.
        code2StringMap.put(1, R.string.e1);
        code2StringMap.put(2, R.string.e2);
        code2StringMap.put(3, R.string.e3);
        // 70008 to 70010 are put again further down with the same resources; put replaces the
        // value, so the result is unchanged.
        code2StringMap.put(70013, R.string.e70013);
        code2StringMap.put(70008, R.string.e70008);
        code2StringMap.put(70009, R.string.e70009);
        code2StringMap.put(70010, R.string.e70010);
        code2StringMap.put(53201, R.string.e53201);

        //0
        code2StringMap.put(0,R.string.success);
        //5 开头
        code2StringMap.put(50001, R.string.e50001);
        code2StringMap.put(50060, R.string.e50060);
        code2StringMap.put(50061, R.string.e50061);
        //HTTPS交换key异常
        code2StringMap.put(50101, R.string.e50101);
        //参数错误
        code2StringMap.put(50102,R.string.e50102);
        //会议号不合法
        code2StringMap.put(50103, R.string.e50103);
        //会议密码不正确
        code2StringMap.put(50104, R.string.e50104);
        //成员ID或密码不合法
        code2StringMap.put(50105,R.string.e50105);
        //保存IP白名单出错
        code2StringMap.put(50106, R.string.e50106);
        //会议状态非法
        code2StringMap.put(50107, R.string.e50107);
        //用户token失效
        code2StringMap.put(50130, R.string.e51300);
        //系统异常
        code2StringMap.put(50200,R.string.e50200);
        //读取token出错
        code2StringMap.put(50201,R.string.e50201);
        //检查token错误
        code2StringMap.put(50202,R.string.e50202);
        //生成token出错
        code2StringMap.put(50203,R.string.e50203);
        //删除token出错
        code2StringMap.put(50204,R.string.e50204);
        //token失效
        code2StringMap.put(50205,R.string.e50205);
        //参数不存在
        code2StringMap.put(50206,R.string.e50206);
        //服务异常
        code2StringMap.put(50207,R.string.e50207);
        //连接软件中心失败
        code2StringMap.put(50208,R.string.e50208);
        //软件中心参数错误
        code2StringMap.put(50209,R.string.e50209);
        code2StringMap.put(50310,R.string.e50310);
        //高斯相关 (组件返回错误)
        code2StringMap.put(50401,R.string.e50401);
        code2StringMap.put(50402,R.string.e50402);
        code2StringMap.put(50403,R.string.e50403);
        code2StringMap.put(50404,R.string.e50404);
        code2StringMap.put(50405,R.string.e50405);
        code2StringMap.put(50406,R.string.e50406);
        code2StringMap.put(50407,R.string.e50407);
        code2StringMap.put(50408,R.string.e50408);
        code2StringMap.put(50409,R.string.e50409);
        code2StringMap.put(50410,R.string.e50410);
        code2StringMap.put(50411,R.string.e50411);
        code2StringMap.put(50412,R.string.e50412);
        //HLS组件返回错误
        code2StringMap.put(50501,R.string.e50501);
        code2StringMap.put(50502,R.string.e50502);
        code2StringMap.put(50503,R.string.e50503);
        code2StringMap.put(50504,R.string.e50504);
        code2StringMap.put(50505,R.string.e50505);
        //消息类
        code2StringMap.put(50781,R.string.e50781);
        code2StringMap.put(50782,R.string.e50782);
        code2StringMap.put(50783,R.string.e50783);
        code2StringMap.put(50784,R.string.e50784);
        code2StringMap.put(50785,R.string.e50785);
        code2StringMap.put(50786,R.string.e50786);
        code2StringMap.put(50787,R.string.e50787);
        code2StringMap.put(50788,R.string.e50788);
        code2StringMap.put(50789,R.string.e50789);
        code2StringMap.put(50790,R.string.e50790);
        code2StringMap.put(50791, R.string.e50791);
        code2StringMap.put(50792,R.string.e50792);
        code2StringMap.put(50793,R.string.e50793);
        code2StringMap.put(50794,R.string.e50794);

        //文件附件相关
        code2StringMap.put(50701,R.string.e50701);
        //删除不允许
        code2StringMap.put(50703,R.string.e50703);
        code2StringMap.put(50704,R.string.e50704);
        code2StringMap.put(50705,R.string.e50705);
        code2StringMap.put(50707,R.string.e50707);
        code2StringMap.put(50708,R.string.e50708);
        code2StringMap.put(50709,R.string.e50709);
        code2StringMap.put(50710,R.string.e50710);
        //文件类型不支持
        code2StringMap.put(50757, R.string.e50757);
        code2StringMap.put(50711,R.string.e50711);
        code2StringMap.put(50712,R.string.e50712);
        //文件过大
        code2StringMap.put(50738, R.string.e50738);
        code2StringMap.put(50713,R.string.e50713);
        code2StringMap.put(50714,R.string.e50714);
        code2StringMap.put(50715,R.string.e50715);
        code2StringMap.put(50716,R.string.e50716);
        code2StringMap.put(50717,R.string.e50717);
        code2StringMap.put(50718,R.string.e50718);
        code2StringMap.put(50719,R.string.e50719);
        code2StringMap.put(50720,R.string.e50720);
        code2StringMap.put(50721,R.string.e50721);
        code2StringMap.put(50722,R.string.e50722);
        code2StringMap.put(50723,R.string.e50723);
        code2StringMap.put(50724,R.string.e50724);
        code2StringMap.put(50725,R.string.e50725);
        code2StringMap.put(50726,R.string.e50726);
        code2StringMap.put(50727,R.string.e50727);
        code2StringMap.put(50728,R.string.e50728);
        code2StringMap.put(50729,R.string.e50729);
        code2StringMap.put(50730,R.string.e50730);

        //50311 5311 不能设置主持人(声讯)
        code2StringMap.put(50311,R.string.e50311);
        //申请权限错误
        code2StringMap.put(50312,R.string.e50312);
        //在线会议室会议信息同步出错
        code2StringMap.put(50735,R.string.e50735);

        //52 开头
        code2StringMap.put(52000, R.string.e52000);
        code2StringMap.put(52003, R.string.e52003);
        code2StringMap.put(52006, R.string.e52006);
        code2StringMap.put(52007, R.string.e52007);
        code2StringMap.put(52008, R.string.e52008);
        // 90007 sits in this block but is an ordinary key like the others.
        code2StringMap.put(90007, R.string.e90007);
        code2StringMap.put(52009, R.string.e52009);
        code2StringMap.put(52010, R.string.e52010);
        code2StringMap.put(52011, R.string.e52011);
        code2StringMap.put(52012,R.string.e52012);
        code2StringMap.put(52013,R.string.e52013);
        code2StringMap.put(52014,R.string.e52014);
        code2StringMap.put(52015,R.string.e52015);
        code2StringMap.put(52016,R.string.e52016);
        code2StringMap.put(52017,R.string.e52017);
        code2StringMap.put(52018,R.string.e52018);
        code2StringMap.put(52019,R.string.e52019);
        //切换会议无权限
        code2StringMap.put(52020,R.string.e52020);
        // Same keys and resources as the earlier puts, so these overwrite with identical values.
        code2StringMap.put(70008,R.string.e70008);//70008获取主持人权限失败
        code2StringMap.put(70009,R.string.e70009);//70009实例化MediaStream出错
        code2StringMap.put(70010,R.string.e70010);//70010保存媒体流信息出错
        code2StringMap.put(90008,R.string.e90008);//90008没有视频显示控件
        //申请开启notify会议权限无权限,
        code2StringMap.put(50313,R.string.e50313);
        code2StringMap.put(50314,R.string.e50314);
        // 会议解锁失败（系统繁忙）
        code2StringMap.put(52230,R.string.e52230);
        // 更换主持人时，需要解锁会议中
        code2StringMap.put(52232,R.string.e52232);
        // 邀请爱米加入道具生效期内
        code2StringMap.put(53506, R.string.e53506);
        //分享成功
        code2StringMap.put(50740,R.string.e50740);
        //当前分享失败
        code2StringMap.put(50741,R.string.e50741);
        //不能重复开始录制
        code2StringMap.put(53040,R.string.e53040);
        // This code uses a descriptively named resource instead of an eNNNNN one.
        code2StringMap.put(50743,R.string.gnet_sdk_error_contains_illegal_characters);
        code2StringMap.put(50742, R.string.e50742);
        code2StringMap.put(50746, R.string.e50746);
        //重复邀请爱米加入
        code2StringMap.put(53507, R.string.e53507);
        code2StringMap.put(50754,R.string.e50754);

		//该会议不允许游客
        code2StringMap.put(50760,R.string.e50760);
    }

    /**
     * Only an exact 0 counts; every other value, including negative ones, is a failure.
     */
    public static boolean isSuccess(final int retCode){
        if( retCode == 0 ) return true;
        else return false;
    }

    /**
     * Example: 50102 is in the map, so R.string.e50102 is resolved. 12345 is not, so the
     * unknown_error text is formatted with 12345. Before init every code takes the fallback, and
     * "[ContextIsNull]" comes back unchanged because String.format ignores an unused argument.
     */
    public static String getCodeMessage(final int retCode){
        if( code2StringMap.containsKey(retCode) ){
            // containsKey was checked first, so the unboxed value is never null.
            int stringId = code2StringMap.get(retCode);
            return getResString(stringId);
        }
        return String.format(getResString(R.string.unknown_error),retCode);
    }
}
