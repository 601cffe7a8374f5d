/*
 * Static helpers shared across the app: they parse and round numeric strings, format dates and
 * millisecond durations, color keywords in text, downsample and rotate photos, save screenshots of
 * views or web pages, build signed request parameters, and work out how many items qualify for
 * activity limits. Each helper creates its own formatters and builders on every call. The shared
 * state is lastClickTime for the double-click guards, tempPhoneFileName, the fling handles looked
 * up once by reflection, the class-wide Handler, and the app-wide Constans list and bean that the
 * cart and store helpers change. The one instance method, matcherSearchText with a TextView and
 * two keywords, stores its Context so the two click listeners can later start MyWebView. Both
 * signing helpers put the same base fields in a map, sort the keys, join them, and append the
 * device identifier before hashing.
 */
package com.taltevio.app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Picture;
import android.graphics.drawable.GradientDrawable;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.ImageColumns;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltevio.app.R;
import com.taltevio.app.application.AOneApplication;
import com.taltevio.app.bean.GetShopCarList;
import com.taltevio.app.bean.GetWareDetail;
import com.taltevio.app.bean.ShopNumBean;
import com.taltevio.app.bean.UnitBean;
import com.taltevio.app.webview.MyWebView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.json.JSONObject;

public class MyUtils {

    /**
     * Time of the last accepted click in epoch milliseconds, shared by OftenClick and ResClick. It
     * starts at zero, so the first call of either one passes, and a pass in one also restarts the
     * window that the other checks.
     */
    private static long lastClickTime;
    /**
     * Minimum gap in milliseconds that OftenClick requires; ResClick checks the longer Res_CLICK
     * gap against the same timestamp.
     */
    public static final int MIN_CLICK_DELAY_TIME = 400;
    public static final int Res_CLICK = 800;
    /**
     * These two message texts are public and not final, so any caller can reassign them at
     * runtime.
     */
    public static String str_message = "数量不符合";
    public static String str_message1 = "当前加入购物车数量不能小于自增系数";
    /**
     * Set only by the instance matcherSearchText and read by both listeners below; the listeners
     * need it to start an activity.
     */
    private Context context;
    private Dialog dlgm;


    /**
     * Starts MyWebView with a title, a page address and type "0" as extras; clickListener1 does
     * the same with another title and page.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View view)  {
            Intent agreeIntent = new Intent(context, MyWebView.class);
            agreeIntent.putExtra("title", "示例商城协议");
            agreeIntent.putExtra("url", "https://mall.example/resource/static/h5/xnyx/ssmanContract.html");
            agreeIntent.putExtra("type", "0");
            context.startActivity(agreeIntent);
        }

    };
    private View.OnClickListener clickListener1 = new View.OnClickListener() {
        public void onClick(View view) {
            Intent agreeIntent = new Intent(context, MyWebView.class);
            agreeIntent.putExtra("title", "示例商城须知");
            agreeIntent.putExtra("url", "http://mall.example/treaty/mallProtocol.html");
            agreeIntent.putExtra("type", "0");
            context.startActivity(agreeIntent);
        }

    };

    /**
     * Rebuilt from scratch by each getFileName call, and holds the last generated name until the
     * next call.
     */
    private static StringBuffer tempPhoneFileName;
    /**
     * Inner, non-static span that passes taps to a listener. Because it is inner, it keeps a
     * reference to the enclosing MyUtils, whose context field the listeners read.
     */
    class Clickable extends ClickableSpan {
        private final View.OnClickListener mListener;
        public Clickable(View.OnClickListener listener) {
            mListener = listener;
        }
        @Override
        public void onClick(View widget) {
            mListener.onClick(widget);
        }

        /**
         * The empty override drops ClickableSpan's default link color and underline, so the
         * ForegroundColorSpan set over the same range alone decides how the text looks.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
        }
    }
    /**
     * 字符串转整数
     *
     * @param str
     * @return
     */
    public static final int parseInt(String str) {
        // Any value that fails isInt comes back as 0, so 0 cannot tell a real zero from bad input.
        // Such values include null, blank text, "12a", " 12" with a leading space, and
        // "3000000000", which is beyond int range.
        if (isInt(str)) {
            return Integer.parseInt(str);
        }
        return 0;
    }

    /**
     * 根据当前时间生成图片名称
     *
     * @return
     */
    public static String getFileName() {

        // getSysTime yields "yyyy-MM-dd HH:mm:ss". The space is swapped for '#' and split into the
        // date and time parts, and removing '-' and ':' gives a name shaped yyyyMMdd_HHmmss.jpg.
        // The name changes only once per second, so two calls within one second return the same
        // name.
        String str = MyUtils.getSysTime();
        String[] ss = str.replaceAll(" ", "#").split("#");
        str = ss[0].replaceAll("-", "");
        String s1 = ss[1].replaceAll(":", "");
        tempPhoneFileName = new StringBuffer();
        tempPhoneFileName.append(str);
        tempPhoneFileName.append("_");
        tempPhoneFileName.append(s1);
        tempPhoneFileName.append(".jpg");
        return tempPhoneFileName.toString();
    }

    private static Method mFlingEndMethod = null;
    private static Field mFlingEndField = null;
    /**
     * new Handler() binds to the Looper of the thread that first loads this class, so that thread
     * must have a Looper (typically the main thread) or class initialization fails. savePic posts
     * its delayed work to this handler.
     */
    private static Handler mHandler = new Handler();

    static {
        // Reflection reaches AbsListView's private field mFlingRunnable and the endFling method of
        // that field's type. If any lookup throws, mFlingEndMethod is reset to null and stop does
        // nothing.
        try {
            mFlingEndField = AbsListView.class.getDeclaredField("mFlingRunnable");
            mFlingEndField.setAccessible(true);
            mFlingEndMethod = mFlingEndField.getType().getDeclaredMethod("endFling");
            mFlingEndMethod.setAccessible(true);
        } catch (Exception e) {
            mFlingEndMethod = null;
        }
    }

    /**
     * Ends a running fling at once by calling endFling on the list's own fling runnable. The empty
     * catch swallows every failure, including the case where the list has no runnable object yet.
     */
    public static void stop(ListView listView) {
        if (mFlingEndMethod != null) {
            try {
                mFlingEndMethod.invoke(mFlingEndField.get(listView));
            } catch (Exception e) {

            }
        }
    }

    /**
     * 时间戳转换成字符窜
     *
     * @return
     */
    public static String stampToDate(String s) {
        // The string must hold epoch milliseconds; new Long throws NumberFormatException on
        // non-numeric text. The output uses the device's default time zone.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long lt = new Long(s);
        Date date = new Date(lt);
        return simpleDateFormat.format(date);
    }

    /**
     * Colors and makes clickable only the first occurrence of each keyword, wiring keyword to
     * clickListener and keyword1 to clickListener1. The caller still has to set the returned text
     * on tv_pwd.
     */
    public CharSequence matcherSearchText(Context context,int color, String text, String keyword,String keyword1,TextView tv_pwd) {
        this.context = context;
        SpannableStringBuilder spannableString = new SpannableStringBuilder(text);
        // indexOf returns 0 for an empty keyword, which produces a zero-length span at the start;
        // a null keyword throws NullPointerException.
        if (text.indexOf(keyword) != -1) {
            int start = text.indexOf(keyword);
            ForegroundColorSpan span = new ForegroundColorSpan(color);
            spannableString.setSpan(span, start, start + keyword.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new Clickable(clickListener), start, start + keyword.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (text.indexOf(keyword1) != -1) {
            int start1 =  text.indexOf(keyword1);
            ForegroundColorSpan span1 = new ForegroundColorSpan(color);
            spannableString.setSpan(span1, start1, start1 + keyword1.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new Clickable(clickListener1), start1, start1 + keyword1.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        // A TextView ignores taps on ClickableSpans unless it has a movement method like this one,
        // so the links would not react without it.
        tv_pwd.setMovementMethod(LinkMovementMethod.getInstance());
        return spannableString;
    }
    /**
     * 时间戳转换成字符窜
     *
     * @return
     */
    public static String stampToDate1(String s) {
        // Same conversion as stampToDate, but keeps only the date part, yyyy-MM-dd.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        long lt = new Long(s);
        Date date = new Date(lt);
        return simpleDateFormat.format(date);
    }
    /**
     * Maps a one-letter unit id from A to S to its Chinese unit name and prefixes " 元/"; for
     * example, "J" gives " 元/瓶". The table is rebuilt on each call and searched in order, and the
     * match is case-sensitive.
     */
    public static String unit(String id){
        ArrayList<UnitBean> entitys = new ArrayList<>();
        UnitBean bean1=new UnitBean();
        bean1.setId("A");
        bean1.setText("箱");
        UnitBean bean2=new UnitBean();
        bean2.setId("B");
        bean2.setText("组");
        UnitBean bean3=new UnitBean();
        bean3.setId("C");
        bean3.setText("盒");
        UnitBean bean4=new UnitBean();
        bean4.setId("D");
        bean4.setText("包");
        UnitBean bean5=new UnitBean();
        bean5.setId("E");
        bean5.setText("条");
        UnitBean bean6=new UnitBean();
        bean6.setId("F");
        bean6.setText("支");
        UnitBean bean7=new UnitBean();
        bean7.setId("G");
        bean7.setText("个");
        UnitBean bean8=new UnitBean();
        bean8.setId("H");
        bean8.setText("根");
        UnitBean bean9=new UnitBean();
        bean9.setId("I");
        bean9.setText("杯");
        UnitBean bean10=new UnitBean();
        bean10.setId("J");
        bean10.setText("瓶");
        UnitBean bean11=new UnitBean();
        bean11.setId("K");
        bean11.setText("袋");
        UnitBean bean12=new UnitBean();
        bean12.setId("L");
        bean12.setText("罐");
        UnitBean bean13=new UnitBean();
        bean13.setId("M");
        bean13.setText("桶");
        UnitBean bean14=new UnitBean();
        bean14.setId("N");
        bean14.setText("碗");
        UnitBean bean15=new UnitBean();
        bean15.setId("O");
        bean15.setText("片");
        UnitBean bean16=new UnitBean();
        bean16.setId("P");
        bean16.setText("粒");
        UnitBean bean17=new UnitBean();
        bean17.setId("Q");
        bean17.setText("斤");
        UnitBean bean18=new UnitBean();
        bean18.setId("R");
        bean18.setText("提");
        UnitBean bean19 = new UnitBean();
        bean19.setId("S");
        bean19.setText("卡");
        entitys.add(bean1);
        entitys.add(bean2);
        entitys.add(bean3);
        entitys.add(bean4);
        entitys.add(bean5);
        entitys.add(bean6);
        entitys.add(bean7);
        entitys.add(bean8);
        entitys.add(bean9);
        entitys.add(bean10);
        entitys.add(bean11);
        entitys.add(bean12);
        entitys.add(bean13);
        entitys.add(bean14);
        entitys.add(bean15);
        entitys.add(bean16);
        entitys.add(bean17);
        entitys.add(bean18);
        entitys.add(bean19);

        // An id with no entry leaves text null, and the concatenation below then writes the four
        // letters null after the slash.
        String text = null;
        for (int i=0;i<entitys.size();i++){
            if (entitys.get(i).getId().equals(id)){
                text = entitys.get(i).getText();
                break;
            }
        }
        return  " 元/" +text;
    }

    /**
     * Returns the date i days from today as yyyy-MM-dd; a negative i goes back in time. Calendar
     * is lenient by default, so an out-of-range DAY_OF_YEAR rolls into the next or previous year:
     * in a 365-day year, day 365 plus 3 becomes day 3 of the following year.
     */
    public static   String getPastDate(int i) {
        Calendar calendar= Calendar.getInstance();
        int day=calendar.get(Calendar.DAY_OF_YEAR);//获取到的是当前天
        calendar.set(Calendar.DAY_OF_YEAR, day + i);//偏移i天
        Date   today   =   calendar.getTime();
        @SuppressLint("SimpleDateFormat")
        String  fTime   =   new SimpleDateFormat( "yyyy-MM-dd").format(today);//格式化输出
        Log.e(null, fTime);
        return fTime;
    }

    /**
     * Parses a yyyy-MM-dd date and returns its weekday name. DAY_OF_WEEK runs from 1 for Sunday to
     * 7 for Saturday, so subtracting 1 indexes weekDays directly; a Wednesday gives 4 - 1 = 3,
     * which is 星期三.
     */
    public static String dateToWeek(String datetime) {
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        String[] weekDays = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
        Calendar cal = Calendar.getInstance(); // 获得一个日历
        Date datet = null;
        // If parsing fails, the exception is only printed and cal keeps the current time, so
        // today's weekday is returned instead.
        try {
            datet = f.parse(datetime);
            cal.setTime(datet);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1; // 指示一个星期中的某天。
        if (w < 0){
            w = 0;
        }

        return weekDays[w];
    }
    /**
     * Uses the same lookup table as unit, but returns only the unit name, or null when the id is
     * not found.
     */
    public static String unit1(String id){
        ArrayList<UnitBean> entitys = new ArrayList<>();
        UnitBean bean1=new UnitBean();
        bean1.setId("A");
        bean1.setText("箱");
        UnitBean bean2=new UnitBean();
        bean2.setId("B");
        bean2.setText("组");
        UnitBean bean3=new UnitBean();
        bean3.setId("C");
        bean3.setText("盒");
        UnitBean bean4=new UnitBean();
        bean4.setId("D");
        bean4.setText("包");
        UnitBean bean5=new UnitBean();
        bean5.setId("E");
        bean5.setText("条");
        UnitBean bean6=new UnitBean();
        bean6.setId("F");
        bean6.setText("支");
        UnitBean bean7=new UnitBean();
        bean7.setId("G");
        bean7.setText("个");
        UnitBean bean8=new UnitBean();
        bean8.setId("H");
        bean8.setText("根");
        UnitBean bean9=new UnitBean();
        bean9.setId("I");
        bean9.setText("杯");
        UnitBean bean10=new UnitBean();
        bean10.setId("J");
        bean10.setText("瓶");
        UnitBean bean11=new UnitBean();
        bean11.setId("K");
        bean11.setText("袋");
        UnitBean bean12=new UnitBean();
        bean12.setId("L");
        bean12.setText("罐");
        UnitBean bean13=new UnitBean();
        bean13.setId("M");
        bean13.setText("桶");
        UnitBean bean14=new UnitBean();
        bean14.setId("N");
        bean14.setText("碗");
        UnitBean bean15=new UnitBean();
        bean15.setId("O");
        bean15.setText("片");
        UnitBean bean16=new UnitBean();
        bean16.setId("P");
        bean16.setText("粒");
        UnitBean bean17=new UnitBean();
        bean17.setId("Q");
        bean17.setText("斤");
        UnitBean bean18=new UnitBean();
        bean18.setId("R");
        bean18.setText("提");
        UnitBean bean19 = new UnitBean();
        bean19.setId("S");
        bean19.setText("卡");
        entitys.add(bean1);
        entitys.add(bean2);
        entitys.add(bean3);
        entitys.add(bean4);
        entitys.add(bean5);
        entitys.add(bean6);
        entitys.add(bean7);
        entitys.add(bean8);
        entitys.add(bean9);
        entitys.add(bean10);
        entitys.add(bean11);
        entitys.add(bean12);
        entitys.add(bean13);
        entitys.add(bean14);
        entitys.add(bean15);
        entitys.add(bean16);
        entitys.add(bean17);
        entitys.add(bean18);
        entitys.add(bean19);

        String text = null;
        for (int i=0;i<entitys.size();i++){
            if (entitys.get(i).getId().equals(id)){
                text = entitys.get(i).getText();
                break;
            }
        }

        return  text;
    }

    /**
     * 判断是否是一个有效的整形数字串
     *
     * @param str
     * @return
     */
    public static final boolean isInt(String str) {
        // Only what Integer.parseInt accepts counts: an optional sign followed by digits within
        // int range, with no surrounding spaces. "+5" and "-0" pass; "5.0" and " 5" fail.
        boolean result = false;
        if (isEmpty(str))
            return result;

        try {
            Integer.parseInt(str);
            result = true;
        } catch (NumberFormatException nfe) {
        }

        return result;
    }

    /**
     * 将dp转换成px
     */
    public static int dp2px(Context context, float dp) {
        // The int cast truncates instead of rounding: 10dp at a density of 2.75 gives 27.5 and
        // returns 27.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }


    /**
     * Two empty values (null or whitespace only) count as the same, and one empty with one
     * non-empty counts as different. Otherwise both are trimmed and compared ignoring case, so "
     * Ab" and "aB " match.
     */
    public static final boolean isSame(String str1, String str2) {
        boolean result = false;

        if (isEmpty(str1) && isEmpty(str2)) {
            return true;
        }

        if (isEmpty(str1) || isEmpty(str2)) {
            return result;
        } else {
            return str1.trim().equalsIgnoreCase(str2.trim());
        }
    }

    /**
     * Only MEDIA_MOUNTED counts; storage mounted read-only reports a different state and gives
     * false.
     */
    public static boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }

    }
    /**
     * 字符串转浮点数
     *
     * @return
     */
    public static final double parseDouble(String str) {
        // Null, blank or unparsable text gives 0.0. Forms such as "1e3", "NaN" and "Infinity" also
        // parse and pass through as those values.
        double result = 0.0;
        try {
            if (!isEmpty(str) && isDouble(str)) {
                result = Double.parseDouble(str);
            }
        } catch (NumberFormatException nfe) {
        }

        return result;
    }

    /**
     * 判断是否是一个浮点数
     *
     * @param str
     * @return
     */
    public static final boolean isDouble(String str) {
        // Accepts whatever Double.parseDouble accepts, which includes exponents, a trailing d or f
        // suffix and surrounding whitespace; for example, " 2.5f " counts as a double.
        boolean result = false;
        if (isEmpty(str))
            return result;

        try {
            Double.parseDouble(str);
            result = true;
        } catch (NumberFormatException nfe) {
        }

        return result;
    }
    /**
     * Normalizes a price string to two decimals with half-up rounding; empty text, the literal
     * "null" and anything that fails to parse become "0.00". For example, "12.345" becomes
     * "12.35", and "5" becomes "5.00" because setScale keeps trailing zeros.
     */
    public static  String format1(String sourcePrive) {
        try {
            if (TextUtils.isEmpty(sourcePrive) || sourcePrive.equals("null")) {
                sourcePrive = "0.00";
            } else {
                Double aDouble = Double.parseDouble(sourcePrive);
                // BigDecimal.valueOf goes through Double.toString, so rounding works on the short
                // decimal form 12.345 rather than the exact binary value, which sits just below it
                // and would round down to 12.34.
                BigDecimal bigDecimal = BigDecimal.valueOf(aDouble);
                BigDecimal bigDecimal1 = bigDecimal.setScale(2, RoundingMode.HALF_UP);
                sourcePrive = bigDecimal1.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            sourcePrive = "0.00";
        }
        return sourcePrive;
    }
    /**
     * Like format1 but returns the parsed Double without rounding; empty text, "null" and
     * unparsable text give 0.0.
     */
    public static Double format10(String sourcePrive) {
        try {
            if (TextUtils.isEmpty(sourcePrive) || sourcePrive.equals("null")) {
                return 0.00;
            } else {
                return Double.parseDouble(sourcePrive);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0.00;
        }
    }

    //  去掉小数末尾多余的0和小数点

    public static String subZeroAndDot(String s){
        // Only strings with a '.' after the first character are trimmed, so whole numbers such as
        // "100" keep their zeros.
        if(s.indexOf(".") > 0){
            // Strips the trailing run of zeros, then a dot left at the end: "12.500" becomes
            // "12.5", and "12.000" becomes "12." and then "12".
            s = s.replaceAll("0+?$", "");
            s = s.replaceAll("[.]$", "");
        }
        return s;
    }
    //精确的加减乘，结果保留两位小数

    public static double sub(String d1,String d2){

        // Both inputs must be valid decimal strings: null throws NullPointerException and
        // malformed text throws NumberFormatException, and neither is caught here.
        BigDecimal bd1=new BigDecimal(d1);
        BigDecimal bd2=new BigDecimal(d2);

        // The exact BigDecimal result is turned into a double, rounded to two places by
        // DecimalFormat (whose default mode is HALF_EVEN), then parsed back. For example,
        // add("1.1", "2.2") is exactly 3.3 here, while adding the two doubles would give
        // 3.3000000000000003.
        DecimalFormat df=new DecimalFormat("######0.00");

        return Double.parseDouble(df.format(bd1.subtract(bd2).doubleValue()));

    }
    /**
     * Addition counterpart of sub, with the same two-decimal rounding and the same exceptions.
     */
    public static double add(String d1,String d2){

        BigDecimal bd1=new BigDecimal(d1);
        BigDecimal bd2=new BigDecimal(d2);

        DecimalFormat df=new DecimalFormat("######0.00");

        return Double.parseDouble(df.format(bd1.add(bd2).doubleValue()));

    }
    /**
     * Multiplication counterpart: the product is exact before rounding, so mul("0.1", "3") yields
     * 0.3 rather than the 0.30000000000000004 that double arithmetic gives.
     */
    public static double mul(String d1,String d2){

        BigDecimal bd1=new BigDecimal(d1);
        BigDecimal bd2=new BigDecimal(d2);

        DecimalFormat df=new DecimalFormat("######0.00");



        return Double.parseDouble(df.format(bd1.multiply(bd2).doubleValue()));
    }

    /**
     * 判断某字串是否为Null 或 长度为0，并且Trim后长度为0
     * @return boolean
     **/
    public static final boolean isEmpty(String avalue) {
        // Text made only of whitespace counts as empty because of the trim.
        return avalue == null || avalue.trim().length()==0;
    }
    // 为关键字文字设置颜色
    public static CharSequence matcherSearchText(int color, String text, String keyword,String keyword1) {
        // Static variant that only colors the first occurrence of each keyword, with no click
        // handling and no change to any TextView.
        SpannableStringBuilder spannableString = new SpannableStringBuilder(text);
        if (text.indexOf(keyword) != -1) {
            int start = text.indexOf(keyword);
            ForegroundColorSpan span = new ForegroundColorSpan(color);
            spannableString.setSpan(span, start, start + keyword.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (text.indexOf(keyword1) != -1) {
            int start1 =  text.indexOf(keyword1);
            ForegroundColorSpan span1 = new ForegroundColorSpan(color);
            spannableString.setSpan(span1, start1, start1 + keyword1.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    //    按每页10条计算总页数
    public static int getTPager(int count) {
        // Ceiling division with a page size of 10: 25 items give 3 pages, 30 give 3, and 0 give 0.
        int endPager;
        if(count%10==0){
            endPager = count/10;
        }else{
            endPager = count/10+1;
        }
        return endPager;
    }

    /**
     * 将一日期字符串转化成指定格式并转化成字符串 用于时间转换
     */
    public static String StrToDateStr(String strDate, String regex) {
        // Reads strDate as yyyy-MM-dd and writes it out again with the regex pattern. On a parse
        // failure the error is only printed and a null date is handed to DateToStr.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd");
        Date date = null;
        try {
            date = simpleDateFormat.parse(strDate);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        // The output can hold fields that the input lacked; for example, a pattern containing
        // HH:mm shows 00:00.
        return DateToStr(date, regex);
    }
    /**
     * 快速点击
     * @return
     */
    public static boolean OftenClick() {
        // Accepts a click only when more than 400 ms have passed since the last accepted one;
        // rejected clicks do not move lastClickTime. For example, after a click accepted at 1000
        // ms, a click at 1300 is rejected and one at 1401 is accepted.
        boolean flag = false;
        long curClickTime = Calendar.getInstance().getTimeInMillis();
        if((curClickTime-lastClickTime) > MIN_CLICK_DELAY_TIME) {
            flag = true;
            lastClickTime = curClickTime;
        }
        return flag;
    }
    /**
     * 快速点击
     * @return
     */
    public static boolean ResClick() {
        // Same guard with an 800 ms gap over the shared lastClickTime, so a pass here also resets
        // the window that OftenClick checks.
        boolean flag = false;
        long curClickTime = Calendar.getInstance().getTimeInMillis();
        if((curClickTime-lastClickTime) > Res_CLICK) {
            flag = true;
            lastClickTime = curClickTime;
        }
        return flag;
    }
    //将一月日期字符串转化成指定格式并转化成字符串 用于时间转换
    public static String StrToDateStr1(String strDate, String regex) {
        // Month variant of StrToDateStr: it parses yyyy-MM, which leaves the day at the first of
        // the month, and formats the result with regex.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM");
        Date date = null;
        try {
            date = simpleDateFormat.parse(strDate);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        return DateToStr(date, regex);
    }

    /**
     * 将一个date日期 转化成指定格式并转化成字符串
     */
    public static String DateToStr(Date date, String regex) {
        // Formats with the caller's pattern in the default locale; an invalid pattern throws
        // IllegalArgumentException.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat(regex);
        return format.format(date);
    }
    public static String getSFromCursor(Cursor cursor, String key) {
        // The cursor must already sit on a row. A key missing from the projection makes
        // getColumnIndex return -1, which is passed to the getter as it is.
        return cursor.getString(cursor.getColumnIndex(key));
    }

    public static int getIFromCursor(Cursor cursor, String key) {
        return cursor.getInt(cursor.getColumnIndex(key));
    }
    /**
     * Caches child views per item view in a SparseArray kept as the view's tag, so findViewById
     * runs once per id for a recycled row. The tag must be unset or already such an array; any
     * other tag object throws ClassCastException here.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T getViewFromVH(View convertView, int id) {
        SparseArray<View> viewHolder = (SparseArray<View>) convertView.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            convertView.setTag(viewHolder);
        }
        // A null from findViewById is stored as well; since get then returns null again, the
        // lookup simply repeats on the next call.
        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = convertView.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
    /**
     * 获取系统时间
     *
     * @return
     */
    public static String getSysTime() {
        // Uses the default locale and time zone; getFileName depends on the single space between
        // the date and time in this pattern.
        SimpleDateFormat dateformat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        return dateformat.format(new java.util.Date());
    }

    /**
     * 以当前毫秒时间作为名称
     *
     * @return
     */

    public static long getTimeAsName() {
        // Epoch milliseconds, so two calls within the same millisecond give the same name.
        return System.currentTimeMillis();
    }
    /**
     * 按指定格式获取当前时间字符串
     *
     * @param regex
     * @return
     * @throws Exception
     */
    public static String getDateToStr(String regex) throws Exception {
        // Any formatting error, such as an invalid pattern, is rethrown wrapped in a checked
        // Exception. Locale.CHINA fixes the month and weekday names whatever the device language
        // is.
        try {
            @SuppressLint("SimpleDateFormat")
            SimpleDateFormat sdf = new SimpleDateFormat(regex, Locale.CHINA);
            Date date = new Date();
            return sdf.format(date);
        } catch (Exception ex) {
            throw new Exception(ex);
        }
    }
    /**
     * 获取图库图片的 路径
     *
     * @param context
     * @param contentUri
     * @return
     */
    public static String getRealFilePath(final Context context,
                                         final Uri contentUri) {
        // A null or file scheme returns the path part directly, and content URIs are looked up in
        // the image DATA column. Any other scheme returns null.
        if (null == contentUri)
            return null;
        final String scheme = contentUri.getScheme();
        String data = null;
        if (scheme == null)
            data = contentUri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = contentUri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // The query selects only the DATA column; no cursor, an empty result or a missing
            // column all leave data null.
            Cursor cursor = context.getContentResolver().query(contentUri,
                    new String[]{ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return data;
    }

//    距今多久（天/小时/分钟前）
    public static String formatTime(String createTime) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String compareTime = ""; //内容发表时间与当前时间之间差值
        Date d;
        long days = 0;
        long hours = 0;
        long minutes = 0;
        try {
            d = df.parse(createTime);
            long ml = d.getTime();//获取时间毫秒数
            java.util.Date now = new java.util.Date();
            long times = (now.getTime() - ml);//获取时间差（毫秒）
            days = times / (1000 * 60 * 60 * 24);//换算为天
            hours = (times - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);//换算为小时
            minutes = (times - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60);//换算为分钟
        } catch (ParseException e) {
        }
        if (days > 0) {
            compareTime = days + "天前";
        } else if (hours > 0) {
            compareTime = hours + "小时前";
        } else {
            compareTime = minutes + "分钟前";
        }
        return compareTime;
    }

    /*
    时间格式化
     */
    public static String formatTime1(String strDate) {
        @SuppressLint("SimpleDateFormat") SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date parse = null;
        String regex = "yyyy-MM-dd HH:mm";
        @SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat(regex);
        try {
            parse = formatter.parse(strDate);
            strDate = format.format(parse);
        } catch (ParseException e) {
            e.printStackTrace();
            strDate = null;
        }
        return strDate;
    }


    /**
     * 根据Uri获得真实的路径
     *
     * @param uri
     * @return
     */
    public static String UriString(Uri uri, Context context) {

        // Same lookup through Activity.managedQuery, so the context must be an Activity or the
        // cast throws ClassCastException. The cursor is read right after moveToFirst, so it must
        // contain at least one row.
        String[] proj = {MediaStore.Images.Media.DATA};
        Activity activity = (Activity) context;

        Cursor cursor = activity.managedQuery(uri, proj, null, null, null);

        int column_index = cursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

        cursor.moveToFirst();

        return cursor.getString(column_index);
    }
    /**
     * 从相册中选择图片
     *
     * @param PICK_PICTURE_FROM_GALLERY
     */
    public static void doPickPhotoFromGallery(int PICK_PICTURE_FROM_GALLERY, Context context) {
        // Opens the system picker for any image type; the result comes back in the activity's
        // onActivityResult under the given request code. The context must be an Activity. When no
        // app handles the intent, a toast is shown instead.
        try {
            final Intent intent = MyUtils.getPhotoPickIntent();
            Activity activity = (Activity) context;
            activity.startActivityForResult(intent, PICK_PICTURE_FROM_GALLERY);
        } catch (ActivityNotFoundException e) {
            //弹出提示框
            ToastUtils.showCustomToast(context, "请检查是否有没打开相册权限");
        }
    }

    /**
     * 获取选择图片的Intent
     *
     * @return Intent
     */
    public static Intent getPhotoPickIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setType("image/*");
        return intent;
    }
    /**
     * 处理字符串（空串、null、NULL 均返回 true）
     *
     * @param str
     * @return
     */
    public static boolean isEmptyString(String str) {
        // isEmpty(str.trim())增加处理仅一个空格""/" "的情况
        if (isEmpty(str))
            return true;
        // Also treats the words "null" and "NULL", after trimming, as empty; other casings such as
        // "Null" do not match.
        if (isEmpty(str.trim()))
            return true;
        if ("null".equals(str.trim()))
            return true;
        if ("NULL".equals(str.trim()))
            return true;
        return false;
    }
    /**
     * 调整图片方向
     */
    public static File getImageFileFromPath(String path){
        // Rewrites the photo at path upright and smaller: it reads the EXIF rotation, decodes at a
        // power-of-two reduction so both sides are at most 1000 px, rotates the pixels, and
        // overwrites the same file as a JPEG at quality 100. Returns null for an empty path or
        // when decoding fails.
        if (MyUtils.isEmpty(path)){
            return null;
        }
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_NORMAL);
            // Only the three pure rotations are handled; flip and transpose orientations, and any
            // EXIF read error, leave degree at 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            Log.e("IOException", "旋转角度异常");
        }
        BufferedInputStream in = null;
        try {
            in = new BufferedInputStream(
                    new FileInputStream(new File(path)));
        } catch (FileNotFoundException e) {
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only reads the image size into options without allocating pixels; the
        // stream is then closed and reopened for the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(in, null, options);
        if (in != null){
            try {
                in.close();
            } catch (IOException e) {
            }
        }
        // Finds the smallest shift i for which both sides, halved i times, fit within 1000 px. For
        // example, 4000x3000 needs i = 2 (1000x750), so inSampleSize becomes 2^2 = 4.
        int i = 0;
        while (true){
            if (options.outWidth >> i <= 1000 && options.outHeight >> i <= 1000) {
                break;
            }
            i++;
        }
        try {
            in = new BufferedInputStream(
                    new FileInputStream(new File(path)));
        } catch (FileNotFoundException e) {
        }
        options.inSampleSize = (int) Math.pow(2.0D, i);
        options.inJustDecodeBounds = false;
        // The decoder applies inSampleSize as a power of two, so the decoded bitmap matches the
        // halving computed above.
        Bitmap b = BitmapFactory.decodeStream(in, null, options);
        if (in != null){
            try {
                in.close();
            } catch (IOException e) {
            }
        }
        // A failed decode, such as a missing file that left in null, ends here with null, and the
        // file is left untouched.
        if (b == null){
            return null;
        }
        // The rotation is applied to the pixels themselves before the file is rewritten.
        Matrix m = new Matrix();
        m.postRotate(degree);
        b = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(),m, true);
        FileOutputStream fos = null;
        File mFile = new File(path);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // A failed write is only printed; the method still returns the File for the original path.
        try {
            fos = new FileOutputStream(mFile);
            fos.write(baos.toByteArray());
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mFile;
    }

    public static void hideIMM(View view){
        // Uses the InputMethodManager kept by AOneApplication, and hides the keyboard through the
        // given view's window token only while an input method is active.
        InputMethodManager imm = AOneApplication.getImm();
        if(imm.isActive()){
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
    /**
     * Float counterpart of dp2px, without truncation.
     */
    public static float getPXfromDP(float dp, Context context){
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
    /**
     * Returns a new MyPostUtil built with "post"; creatGet does the same with "get".
     */
    public  static   MyPostUtil creat(){
      return   new   MyPostUtil("post");
    }
    public  static   MyPostUtil creatGet(){
        return   new   MyPostUtil("get");
    }
    /**
     * Adds salesDepotCode to the request. When SPUtils holds a token and a stored storecode, that
     * code is sent; otherwise a stored salesDepotCode is sent if present, and with neither,
     * nothing is added.
     */
    public static void commonParameter(MyPostUtil mpu) {
        // 输入的代理则传输入的门店信息；
        if (!TextUtils.isEmpty(SPUtils.getTK()) && !TextUtils.isEmpty(SPUtils.getSValues("storecode"))) {
            mpu.pS("salesDepotCode", SPUtils.getSValues("storecode"));
        } else {
            // 没有权限或者非代理但有默认门店；
            if (!TextUtils.isEmpty(SPUtils.getSValues("salesDepotCode"))) {
                mpu.pS("salesDepotCode", SPUtils.getSValues("salesDepotCode"));
            }
        }
    }

    /**
     *
     * 公用网络请求 非json post请求
     */
    public static void commonParameter(MultipartEntityBuilder builder, Context context,String paramsString) {
        // Builds the shared request fields as multipart text parts and signs them. paramsMap
        // mirrors the body, but it also holds addSign=true and sign_type=MD5, which go into the
        // signed string without being added as parts. Every text part is UTF-8 plain text.
        Map<String, Object> paramsMap = new HashMap();
        paramsMap.put("addSign",true);
        paramsMap.put("appType", "ANDROID");
        builder.addTextBody("appType", "ANDROID", ContentType.TEXT_PLAIN.withCharset("UTF-8"));
        paramsMap.put("version",  Constans.version);
        builder.addTextBody("version", Constans.version, ContentType.TEXT_PLAIN.withCharset("UTF-8"));
        // The device identifier also serves as the signing key below. It is the telephony device
        // id with spaces removed. When that is empty, or any exception occurs (such as a null id
        // reaching replace, or a permission error), it becomes the stored uid, an underscore, and
        // the device model without spaces.
        String imei = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imei = telephonyManager.getDeviceId().replace(" ", "");
            if (TextUtils.isEmpty(imei)) {
                imei = Build.MODEL;
                imei = SPUtils.getSValues("uid")+ "_" +imei.replace(" ", "");
            }
        } catch (Exception e) {
            imei = Build.MODEL;
            imei = SPUtils.getSValues("uid")+ "_" +imei.replace(" ", "");
            e.printStackTrace();
        }
        paramsMap.put("imei",imei);
        builder.addTextBody("imei", imei, ContentType.TEXT_PLAIN.withCharset("UTF-8"));
        // osVersion carries the app's versionCode, from getAppVersionNameOrCode with selector 2.
        paramsMap.put("osVersion",MyUtils.getAppVersionNameOrCode(context, 2));
        builder.addTextBody("osVersion", MyUtils.getAppVersionNameOrCode(context, 2), ContentType.TEXT_PLAIN.withCharset("UTF-8"));
        // rid is a new random UUID without dashes, so each request gets a distinct id and
        // therefore a different sign.
        String uuid = UUID.randomUUID().toString().replace("-", "");
        paramsMap.put("rid",uuid);
        builder.addTextBody("rid", uuid, ContentType.TEXT_PLAIN.withCharset("UTF-8"));
        paramsMap.put("bizContent",paramsString);
        builder.addTextBody("bizContent", paramsString, ContentType.TEXT_PLAIN.withCharset("UTF-8"));
        paramsMap.put("sign_type","MD5");
        // Sorting by String order gives addSign, appType, bizContent, imei, osVersion, rid,
        // sign_type, version; each entry is then written as key=value followed by '&'.
        String[] keyArray = paramsMap.keySet().toArray(new String[0]);
        Arrays.sort(keyArray);
        StringBuilder sb = new StringBuilder();
        for (String k : keyArray) {
            sb.append(k).append("=").append(paramsMap.get(k)).append("&");
        }
        // Drops the trailing '&'; the map holds eight entries here, so the buffer is never empty.
        sb.deleteCharAt(sb.length() - 1);
        // The text passed to MD5.hex_md5 is the sorted pair string, then "&key=", then the device
        // identifier.
        String sign = MD5.hex_md5((sb.toString() + "&key=" + imei).toString());
        builder.addTextBody("sign", sign, ContentType.TEXT_PLAIN.withCharset("UTF-8"));
    }
    /*
    h5公用参数
     */
    public static String commonParameterGet(String url, Context context, String bizContent) {
        // Computes the same signature as the multipart commonParameter, then appends every field
        // to url as a query string for an H5 page. bizContent is URL-encoded as UTF-8 in the
        // query, while the signed string uses its raw value.
        Map<String, Object> paramsMap = new HashMap<String, Object>();
         paramsMap = new HashMap();
        paramsMap.put("addSign",true);
        paramsMap.put("appType", "ANDROID");
        paramsMap.put("version",  Constans.version);
        String imei = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imei = telephonyManager.getDeviceId().replace(" ", "");
            if (TextUtils.isEmpty(imei)) {
                imei = Build.MODEL;
                imei = SPUtils.getSValues("uid")+ "_" +imei.replace(" ", "");
            }
        } catch (Exception e) {
            imei = Build.MODEL;
            imei = SPUtils.getSValues("uid")+ "_" +imei.replace(" ", "");
            e.printStackTrace();
        }
        paramsMap.put("imei",imei);
        paramsMap.put("osVersion",MyUtils.getAppVersionNameOrCode(context, 2));
        String uuid = UUID.randomUUID().toString().replace("-", "");
        paramsMap.put("rid",uuid);
        paramsMap.put("bizContent",bizContent);
        paramsMap.put("sign_type","MD5");
        String[] keyArray = paramsMap.keySet().toArray(new String[0]);
        Arrays.sort(keyArray);
        StringBuilder sb = new StringBuilder();
        for (String k : keyArray) {
            sb.append(k).append("=").append(paramsMap.get(k)).append("&");
        }
        sb.deleteCharAt(sb.length() - 1);
        String sign = MD5.hex_md5((sb.toString() + "&key=" + imei).toString());
        String bizString = null;
        try {
            bizString = URLEncoder.encode(bizContent, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The query lists the fields in a fixed order of its own, not the sorted order used for
        // signing.
        StringBuffer urlBuffer = new StringBuffer();
        urlBuffer.append("?addSign=true&");
        urlBuffer.append("appType=ANDROID&");
        urlBuffer.append("version=" + Constans.version + "&");
        urlBuffer.append("imei=" + imei + "&");
        urlBuffer.append("osVersion=" + MyUtils.getAppVersionNameOrCode(context, 2) + "&");
        urlBuffer.append("rid=" + uuid + "&");
        // The query repeats the device identifier as key, and values other than bizContent are
        // appended as they are, without URL encoding.
        urlBuffer.append("key=" + imei + "&");
        urlBuffer.append("bizContent=" + bizString + "&");
        urlBuffer.append("sign_type=" + "MD5" + "&");
        urlBuffer.append("sign=" + sign);
        // The token from SPUtils.getTK goes last as sid. Because a '?' is put in front of the
        // fields, url must not carry a query string of its own.
        return url + urlBuffer.toString() + "&sid=" + SPUtils.getTK();
    }
//打开软键盘
    public static void opendIMM(final EditText editText){
        // Focus is requested first so that the delayed call has a focused target.
        editText.requestFocus();
        // The keyboard request runs 100 ms later on a Timer thread, and the timer cancels itself
        // on its single run so that the thread ends.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                timer.cancel();
                InputMethodManager inputManager =
                        (InputMethodManager)editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
            }

        }, 100);
    }
    //第二个时间至少要比第一个时间大五分钟
    @SuppressLint("SimpleDateFormat")
    public static boolean isBeforeFiveMinute(String firstTime,String secondTime){
        boolean bl = false;
        // Returns true only when secondTime is at least five minutes after firstTime, both in
        // yyyy-MM-dd HH:mm; empty values, "null" and parse errors give false.
        if(MyUtils.isEmptyString(firstTime) || MyUtils.isEmptyString(secondTime)){
            return bl;
        }
        long time1 = 0;
        long time2 = 0;
        long minute = 0;
        try {
            time1 = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(firstTime).getTime();
            time2 = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(secondTime).getTime();
            // Integer division by 300000 ms counts whole five-minute steps: 10:00 to 10:05 gives 1
            // and true, 10:00 to 10:04 gives 0 and false, and a second time earlier than the first
            // gives a negative count and false.
            minute = (time2 - time1) / (1000 * 60 * 5);//换算为五分钟的倍数
            if(minute >= 1){
                bl = true;
            }
        } catch (ParseException e) {
        }

        return bl;
    }

    /**
     * 通过url 解析图名
     * @return
     */
    public static String getFileNameFromUrl(String url){
        String fileName = "";
        if(!isEmptyString(url)){
            // The slash is kept, so ".../img/a.jpg" gives "/a.jpg". For a non-empty url with no
            // slash, lastIndexOf returns -1 and substring throws StringIndexOutOfBoundsException.
            fileName = url.substring(url.lastIndexOf("/"), url.length());
        }
        return fileName;
    }

//    将Bitmap保存为JPEG文件
    public static File getFileFromBitmap(Bitmap bmp, File mFile){
        // Writes bmp into mFile as a JPEG at quality 100, replacing its contents, and returns null
        // if the file cannot be opened or written.
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(mFile);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (IOException e1) {
            Log.e("myUtils", "compressImageFileSize---IOException");
            return null;
        }
        return mFile;
    }

    //    进入系统设置应用权限的页面
    public static void getAppDetailSettingIntent(Context context) {
        // FLAG_ACTIVITY_NEW_TASK lets a non-activity Context start the settings screen.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From API level 9 the standard app-details screen opens for this package. On level 8 and
        // below, the settings app's installed-app component is addressed instead, with the package
        // name passed as an extra.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", context.getPackageName(), null);
            intent.setData(uri);
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {//2.2
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings",
                    "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName",
                    context.getPackageName());
        }
        context. startActivity(intent);
    }

    /**
     * json 解析会异常 try/cach
     *
     * @param object
     * @param name
     * @return
     */
    public static String IsNull(JSONObject object, String name) {
        // getString throws when the key is missing. Every Throwable is caught and turned into "",
        // so a missing key and an empty value look the same, and non-string values come back as
        // their string form.
        try {
            return object.getString(name);
        } catch (Throwable e) {
            return "";
        }
    }


    public static ImageView dynamicIv(ImageView imageview) {
        // The view's parent must be a RelativeLayout, or the cast throws ClassCastException. The
        // height becomes half the screen width, for example 540 px on a screen 1080 px wide.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageview.getLayoutParams();
        layoutParams.height = AOneApplication.getScreenWidth()/2;
        imageview.setLayoutParams(layoutParams);
        return imageview;
    }

//动画效果  --开始

    public static TranslateAnimation show() {
        // Slides the view down from one full view-height above its position into place over 500
        // ms; hide below is the reverse.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -1f,
                Animation.RELATIVE_TO_SELF, 0f);
        translateAnimation.setDuration(500);
        return translateAnimation;
    }

    public static TranslateAnimation hide() {
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -1f);
        translateAnimation.setDuration(500);
        return translateAnimation;
    }

    public static AlphaAnimation aminShow(){
        // Fades from fully transparent to 30% opacity over 1 s; aminHide fades from 70% to full
        // opacity over 500 ms. Without setFillAfter, the view returns to its own alpha when either
        // animation ends.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 0.3f);
        alphaAnimation.setDuration(1000);
        return alphaAnimation;
    }

    public static AlphaAnimation aminHide(){
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.7f, 1.0f);
        alphaAnimation.setDuration(500);
        return alphaAnimation;
    }

    //动画效果  --结束


    /**
     * 返回当前程序版本name 和versionCode 1 获取versionName 2获取versionCode.
     */
    public static String getAppVersionNameOrCode(Context context, int nameOrCode) {
        // Selector 1 returns versionName, selector 2 returns versionCode as text, and any other
        // value returns "". An empty name or code makes the method return "" for both selectors,
        // and after an exception both values stay "".
        String versionName="";
        String versionCode="";
        try{
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(),0);
            versionName = pi.versionName;
            versionCode = pi.versionCode + "";
            if(versionName == null || versionName.length() <= 0 || versionCode == null || versionCode.length() <= 0)
            {
                return "";
            }
        }
        catch(Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        String returnString = "";
        if(nameOrCode==1){
            returnString = versionName;
        }else if(nameOrCode==2){
            returnString = versionCode;
        }

        return returnString;
    }

    /**
     *  打电话
     * @param context
     * @param tel
     */
    public static void Dial(Context context , String tel){
        // ACTION_DIAL only opens the dialer with the number filled in and places no call; NEW_TASK
        // allows starting it from a non-activity Context.
        Intent intent = new  Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+tel));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    //判断网络
    public static boolean isNetworkAvailable(Context context) {
        // True if any network reported by getAllNetworkInfo is CONNECTED; a missing service or any
        // exception gives false.
        try {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (mConnectivityManager != null) {
                @SuppressWarnings("deprecation")
                NetworkInfo[] mNetworkInfo = mConnectivityManager.getAllNetworkInfo();
                if (mNetworkInfo != null) {
                    for (int i = 0; i < mNetworkInfo.length; i++) {
                        if (mNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }



    //判断Wi-Fi
    public static boolean isWifi(Context context){
        // Checks only the active network's type, so a Wi-Fi network that exists but is not active
        // gives false, and so does having no active network.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if(info != null&&info.getType()==ConnectivityManager.TYPE_WIFI){
            return true;
        }
        else
            return false;
    }

    /**
     * 截屏图片 处理好线程问题
     */
    public static void savePic(final Context context, final View view, final String name, final int type) {
        // The drawing cache is built now, and the bitmap is read 100 ms later on mHandler, saved,
        // and then the cache is destroyed. The bitmap belongs to the cache, so it must be written
        // out before destroyDrawingCache releases it.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = view.getDrawingCache();
                savePicture(bitmap, name, context,type);
                view.destroyDrawingCache();
            }
        }, 100);
    }


    /**
     * 截屏方法图片
     *
     * @param bmp
     * @param strFileName
     * @param context
     */
    public static void savePicture(Bitmap bmp, String strFileName, Context context, int type) {
        Log.i("savePicture", "savePicture: ------------------------");
        // A null bitmap, for example from a cache that could not be built, stops the save with
        // only a log line.
        if (null == bmp) {
            Log.i("savePicture", "savePicture: ------------------图片为空------");
            return;
        }

        // Files go into an "hbd" folder under Constans.DIR_IMAGE, which is created with its
        // parents when missing; a file with the same name is overwritten.
        File file = new File(Constans.DIR_IMAGE, "hbd");
        /**
         * 目录不存在则创建
         */
        if(!file.exists()){
            file.mkdirs();
        }

        File myCaptureFile = new File(file, strFileName);

        try {

            if (!myCaptureFile.exists()) {
                myCaptureFile.createNewFile();
            }
            BufferedOutputStream bos = new BufferedOutputStream(
                    new FileOutputStream(myCaptureFile));
            // JPEG at quality 90. An IOException while creating or writing the file returns before
            // the toast and the media scan.
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        Intent intent = new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(myCaptureFile);
        // Type 0 shows the success toast, and any other type saves silently; the scan broadcast is
        // sent either way so that the gallery can list the new file.
        if (type == 0){
            ToastUtils.showLongCustomToast(context, "保存成功至其它相册!");
        }
        intent.setData(uri);
        context.sendBroadcast(intent);


    }

    /**
     * 截屏方法webview
     * @param webView
     */
    public static void saveBitmap(WebView webView, Context context) {
        // Captures the WebView's whole content, not just the visible part, into an ARGB_8888
        // bitmap of the picture's size, and saves it in Constans.DIR_IMAGE under the time-based
        // name from getFileName.
        String fileName = MyUtils.getFileName();
        Picture picture = webView.capturePicture();
        Bitmap bitmap = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        picture.draw(canvas);
        File file = new File(Constans.DIR_IMAGE, fileName);
        // A file with the same name, for instance from another save within the same second, is
        // deleted first.
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream fos = new FileOutputStream(file
                    .getAbsoluteFile());
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.close();
            ToastUtils.showLongCustomToast(context, "保存成功!");
            Intent intent = new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showLongCustomToast(context, "保存失败!");
        }
    }

//    动态充满屏
    public static void trendsHeight(View trendsItemLayout, int height,int width) {
        // Stretches the view to the screen width and keeps the ratio given by height and width.
        // Multiplying before dividing keeps integer precision: 1080 * 400 / 1200 = 360. The parent
        // must be a LinearLayout, and a width of 0 throws ArithmeticException.
        LinearLayout.LayoutParams trendsItemLayoutRl = (LinearLayout.LayoutParams) trendsItemLayout.getLayoutParams();
        // 图片的宽度为屏幕宽
        trendsItemLayoutRl.width = AOneApplication.getScreenWidth();
        trendsItemLayoutRl.height = AOneApplication.getScreenWidth()*height/width;
        trendsItemLayout.setLayoutParams(trendsItemLayoutRl);
    }

    //将毫秒数转换为HH:mm:ss.S的形式（小时不按天取模）
    public static String formatTime(long time) {
        // 1s = 1000ms
        long ss = 1000;
        // Hours are not wrapped at a day, so 90000000 ms shows 25 hours. For example, 3723456 ms
        // splits into 1 h, 2 min, 3 s and 456 ms.
        long mi = ss * 60;
        long hh = mi * 60;

        long hour = time / hh;
        long minute = (time - hour * hh) / mi;
        long second = (time - hour * hh - minute * mi) / ss;
        long milliSecond = time - hour * hh - minute * mi - second * ss;

        String strHour = hour < 10 ? "0" + hour : "" + hour;//小时
        String strMinute = minute < 10 ? "0" + minute : "" + minute;//分钟
        String strSecond = second < 10 ? "0" + second : "" + second;//秒
        String strMillis = milliSecond < 10 ? "0" + milliSecond : ""
                + milliSecond;//毫秒数
        // 补足三位后取第一位，即十分之一秒
        strMillis = milliSecond < 100 ? "0" + strMillis : "" + strMillis;

        // Milliseconds are padded to three digits, so the first character is the tenth of a
        // second: 45 ms becomes "045" and shows 0, while 456 ms shows 4, giving "01:02:03.4" in
        // the example above.
        return   strHour + ":" + strMinute + ":" + strSecond+ "."
                + strMillis.subSequence(0, 1);
    }

    //    中文
    public static String formatTime3(long time) {
        // 1s = 1000ms
        long ss = 1000;
        // Same split as formatTime(long) but with Chinese units, so 3723456 ms gives
        // "01时02分03.4秒".
        long mi = ss * 60;
        long hh = mi * 60;

        long hour = time / hh;
        long minute = (time - hour * hh) / mi;
        long second = (time - hour * hh - minute * mi) / ss;
        long milliSecond = time - hour * hh - minute * mi - second * ss;

        String strHour = hour < 10 ? "0" + hour : "" + hour;//小时
        String strMinute = minute < 10 ? "0" + minute : "" + minute;//分钟
        String strSecond = second < 10 ? "0" + second : "" + second;//秒
        String strMillis = milliSecond < 10 ? "0" + milliSecond : ""
                + milliSecond;//毫秒数
        // 补足三位后取第一位，即十分之一秒
        strMillis = milliSecond < 100 ? "0" + strMillis : "" + strMillis;

        return   strHour + "时" + strMinute + "分" + strSecond+ "."
                + strMillis.subSequence(0, 1)+ "秒";
    }
    //将毫秒数转换为天时分秒
    public static String formatTime1(long time) {
        // 1s = 1000ms
        long ss = 1000;
        // Splits into days, hours within the day, minutes and seconds, and drops the milliseconds;
        // days are not padded. For example, 90061000 ms gives "1天01时01分01秒".
        long mi = ss * 60;
        long hh = mi * 60;
        long dd = hh * 24;

        long day = time / dd;
        long hour = (time - day * dd) / hh;
        long minute = (time - day * dd - hour * hh) / mi;
        long second = (time - day * dd - hour * hh - minute * mi) / ss;

        // Both branches produce the same text, so days keep their natural width.
        String strDay =  day < 10 ? "" + day : "" + day; //天
        String strHour = hour < 10 ? "0" + hour : "" + hour;//小时
        String strMinute = minute < 10 ? "0" + minute : "" + minute;//分钟
        String strSecond = second < 10 ? "0" + second : "" + second;//秒

        return   strDay  + "天" + strHour + "时" + strMinute + "分" + strSecond+ "秒";
    }

    /**
     * 将毫秒转换时间 天时分秒毫秒
     * @param time
     */

    public  static List<String> formatTime2(long time){
        // 1s = 1000ms
        long ss = 1000;
        // Same split as formatTime1(long) plus the tenth of a second, returned as a list ordered
        // day, hour, minute, second, tenth; 90061500 ms gives ["1", "01", "01", "01", "5"].
        long mi = ss * 60;
        long hh = mi * 60;
        long dd = hh * 24;

        long day = time / dd;
        long hour = (time - day * dd) / hh;
        long minute = (time - day * dd - hour * hh) / mi;
        long second = (time - day * dd - hour * hh - minute * mi) / ss;
        long milliSecond = time - day * dd - hour * hh - minute * mi - second
                * ss;

        String strDay =  day < 10 ? "" + day : "" + day; //天
        String strHour = hour < 10 ? "0" + hour : "" + hour;//小时
        String strMinute = minute < 10 ? "0" + minute : "" + minute;//分钟
        String strSecond = second < 10 ? "0" + second : "" + second;//秒
        String strMillis = milliSecond < 10 ? "0" + milliSecond : ""
                + milliSecond;//毫秒数
        // 补足三位后取第一位，即十分之一秒
        strMillis = milliSecond < 100 ? "0" + strMillis : "" + strMillis;
        String strMillis1 = (String) strMillis.subSequence(0, 1);

        List<String> timeList = new ArrayList<>();
        timeList.clear();
        timeList.add(strDay);
        timeList.add(strHour);
        timeList.add(strMinute);
        timeList.add(strSecond);
        timeList.add(strMillis1);
        return timeList;
    }

    /**
     * Like formatTime2 but without the day field, so hours keep counting past 23. The list holds
     * hour, minute, second and tenth; for example, 3723456 ms gives ["01", "02", "03", "4"].
     */
    public  static List<String> formatTime4(long time){
                // 1s = 1000ms
        long ss = 1000;
        long mi = ss * 60;
        long hh = mi * 60;

        long hour = time / hh;
        long minute = (time - hour * hh) / mi;
        long second = (time - hour * hh - minute * mi) / ss;
        long milliSecond = time - hour * hh - minute * mi - second * ss;

        String strHour = hour < 10 ? "0" + hour : "" + hour;//小时
        String strMinute = minute < 10 ? "0" + minute : "" + minute;//分钟
        String strSecond = second < 10 ? "0" + second : "" + second;//秒
        String strMillis = milliSecond < 10 ? "0" + milliSecond : ""
                + milliSecond;//毫秒数
        // 补足三位后取第一位，即十分之一秒
        strMillis = milliSecond < 100 ? "0" + strMillis : "" + strMillis;
        String strMillis1 = (String) strMillis.subSequence(0, 1);

        List<String> timeList = new ArrayList<>();
        timeList.clear();
        timeList.add(strHour);
        timeList.add(strMinute);
        timeList.add(strSecond);
        timeList.add(strMillis1);
        return timeList;
    }

    /**
     * Colors the first occurrence of each of three keywords. It adds no ClickableSpan, but it
     * still installs LinkMovementMethod on tv_pwd.
     */
    public static CharSequence matcherSearchText(Context context,int color, String text, String keyword,String keyword1,String keyword2,TextView tv_pwd) {
        SpannableStringBuilder spannableString = new SpannableStringBuilder(text);
        if (text.indexOf(keyword) != -1) {
            int start = text.indexOf(keyword);
            ForegroundColorSpan span = new ForegroundColorSpan(color);
            spannableString.setSpan(span, start, start + keyword.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (text.indexOf(keyword1) != -1) {
            int start1 =  text.indexOf(keyword1);
            ForegroundColorSpan span = new ForegroundColorSpan(color);
            spannableString.setSpan(span, start1, start1 + keyword1.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (text.indexOf(keyword2) != -1) {
            int start1 =  text.indexOf(keyword2);
            ForegroundColorSpan span = new ForegroundColorSpan(color);
            spannableString.setSpan(span, start1, start1 + keyword2.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv_pwd.setMovementMethod(LinkMovementMethod.getInstance());
        return spannableString;
    }

    /**
     * Formats a count of seconds as mm:ss below one hour and as hh:mm:ss from one hour up. For
     * example, 7 gives "00:07", 75 gives "01:15", and 3725 gives "01:02:05". A null argument
     * throws NullPointerException on unboxing.
     */
    public static String getTime(Long l) {
        if (l<10)
        {
            return "00:0"+l;
        }
        else if (l<60)
        {
            return "00:"+l;
        }
        else if (l<3600)
        {
            Long a = l/60;
            Long b = l-(a*60);
            if (a<10)
            {
                if (b<10)
                {
                    return "0"+a+":0"+b;
                } else
                {
                    return "0"+a+":"+b;
                }

            } else
            {
                if (b<10)
                {
                    return a+":0"+b;
                }else
                {
                    return a+":"+b;
                }
            }


        }
        else
        {
            Long a = l/3600;
            // b is the minutes within the hour: for 3725, 3725 / 60 = 62, minus 60 for the one
            // hour gives 2, which leaves c = 3725 - 3600 - 120 = 5 seconds.
            Long b = l/60-a*60;
            Long c = l-a*3600-b*60;

            if (a<10)
            {
                if (b<10)
                {
                    if (c<10)
                    {
                        return "0"+a+":0"+b+":0"+c;
                    }
                    else
                    {
                        return "0"+a+":0"+b+":"+c;
                    }
                }
                else
                {
                    if (c<10)
                    {
                        return "0"+a+":"+b+":0"+c;
                    }
                    else
                    {
                        return "0"+a+":"+b+":"+c;
                    }
                }
            }
            else
            {
                if (b<10)
                {
                    if (c<10)
                    {
                        return a+":0"+b+":0"+c;
                    }
                    else
                    {
                        return a+":0"+b+":"+c;
                    }
                }
                else
                {
                    if (c<10)
                    {
                        return a+":"+b+":0"+c;
                    }
                    else
                    {
                        return a+":"+b+":"+c;
                    }
                }
            }
        }
    }
    //     随机函数
    public static List<GetWareDetail.SellerWare> randomCommon(int min, int max, int n, List<GetWareDetail.SellerWare> sellerWareSpecifications){
        // Picks n distinct random indexes from min (inclusive) to max (exclusive) and returns the
        // items at those indexes in the order picked. Returns null when n exceeds max - min or max
        // < min, and max must not exceed the list size.
        List<GetWareDetail.SellerWare> sellerWareSpecifications1 = new ArrayList<>();
        if (n > (max - min) || max < min) {
            return null;
        }
        // Slots start at -1, so an empty slot cannot equal a real index as long as min is 0 or
        // more.
        int[] result = new int[n];
        for (int i = 0; i < result.length; i++) {
            result[i] = -1;
        }

        int count = 0;
        while (count < n) {
            // An index that is already in result is thrown away and drawn again, so the loop slows
            // down as n approaches max - min.
            int num = (int) (Math.random() * (max - min)) + min;
            boolean flag = true;
            for (int j = 0; j < n; j++) {
                if (num == result[j]) {
                    flag = false;
                    break;
                }
            }
            if (flag) {
                result[count] = num;
                sellerWareSpecifications1.add(sellerWareSpecifications.get(num));
                count++;
            }
        }
        return sellerWareSpecifications1;
    }

    /**
     * Returns the Monday and Sunday of the current week as "yyyy/MM/dd-yyyy/MM/dd", counting
     * Sunday as the last day of the week that began on the previous Monday.
     */
    public static String Week() {
        //取时间
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        //星期日归入上一周
        if(1 == calendar.get(Calendar.DAY_OF_WEEK)){
            calendar.add(Calendar.DAY_OF_MONTH, -1);
        }
        //以周一为一周的第一天，算出当前为一周的第几天
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        int day_of_week = calendar.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so adding MONDAY (2) minus that
        // value moves back to Monday. A Wednesday (4) moves back 2 days, and a Sunday, first
        // shifted to Saturday (7), moves back 5.
        calendar.add(Calendar.DATE, calendar.getFirstDayOfWeek()-day_of_week);
        //拿到一周的周一时间
        SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy/MM/dd");
        String Monday_comment = simpledateformat.format(calendar.getTime());
        //拿到本周的周日时间---------向后拿
        calendar.add(Calendar.DATE, 6);
        String Sunday_comment = simpledateformat.format(calendar.getTime());
        return Monday_comment+"-"+Sunday_comment;
    }

//   点击加入购物车加减号赋值
    public static void addEditShops(Context context,String wareId, int buyNum, String cartId) {
        // Records the cart quantity and cart id for wareId in Constans.shopNums, updating every
        // entry with that ware id or appending a new one, and then broadcasts the HOME_REFRESH_NUM
        // action.
        boolean bl_res = true;
        try {
            for (int i = 0; i < Constans.shopNums.size(); i++) {
                if (Constans.shopNums.get(i).getWareId().equals(wareId)) {
                    Constans.shopNums.get(i).setWareId(wareId);
                    Constans.shopNums.get(i).setCartId(cartId);
                    Constans.shopNums.get(i).setNum(buyNum);
                    bl_res = false;
                }
            }
            if (bl_res) {
                ShopNumBean shopNumBean = new ShopNumBean();
                shopNumBean.setWareId(wareId);
                shopNumBean.setCartId(cartId);
                shopNumBean.setNum(buyNum);
                Constans.shopNums.add(shopNumBean);
            }
            Intent intent = new Intent(Constans.HOME_REFRESH_NUM);
            context.sendBroadcast(intent);
        } catch (Exception e) {
            // An exception inside the try, such as an entry whose ware id is null, also skips the
            // broadcast.
            e.printStackTrace();
        }
    }
    //    更新购物车数量记录，不发送刷新广播
    public static void addEditNotShops(Context context,String wareId, int buyNum, String cartId) {
        boolean bl_res = true;
        try {
            for (int i = 0; i < Constans.shopNums.size(); i++) {
                if (Constans.shopNums.get(i).getWareId().equals(wareId)) {
                    Constans.shopNums.get(i).setWareId(wareId);
                    Constans.shopNums.get(i).setCartId(cartId);
                    Constans.shopNums.get(i).setNum(buyNum);
                    bl_res = false;
                }
            }
            if (bl_res) {
                ShopNumBean shopNumBean = new ShopNumBean();
                shopNumBean.setWareId(wareId);
                shopNumBean.setCartId(cartId);
                shopNumBean.setNum(buyNum);
                Constans.shopNums.add(shopNumBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

//    选取门店置空
public static void ClearStore() {
    // Clears the fields of the shared Constans.saveStoreBean in place instead of replacing the
    // object, so any code holding it sees the empty values.
    Constans.saveStoreBean.address = "";
    Constans.saveStoreBean.area = "";
    Constans.saveStoreBean.city = "";
    Constans.saveStoreBean.code = "";
    Constans.saveStoreBean.name = "";
    Constans.saveStoreBean.provice = "";
    Constans.saveStoreBean.Mapaddress = "";
}

//    判断二层三层等级
public static void HidingUI(String childLevelNum, ImageView iv_level, ImageView sendIv,TextView tv_cost) {
    // childLevelNum must be an integer string; null or other text throws NumberFormatException. A
    // positive value shows the level icon and the cost text, and zero or less hides both.
    int childNums =  Integer.parseInt(childLevelNum);
    if (childNums > 0){
        iv_level.setVisibility(View.VISIBLE);
        tv_cost.setVisibility(View.VISIBLE);
    }else {
        iv_level.setVisibility(View.GONE);
        tv_cost.setVisibility(View.GONE);
    }
}

    /**
     * Builds a full image address. For values containing "group", "group:" is removed and ";path:"
     * becomes "//" before the result is appended to the image host; for example,
     * "group:g1;path:a/b.jpg" becomes "g1//a/b.jpg" after the host. Anything else, including null
     * or empty, is appended to the upload path unchanged.
     */
    public static String getImage(String image) {
        String imageUrl = "";
        if (!TextUtils.isEmpty(image) && image.contains("group")) {
            imageUrl = "http://img.mall.example/" + image.replaceAll("group:","").replaceAll(";path:","//");
        } else {
            imageUrl = "http://mall.example:8118/upload/" + image;
        }
        return imageUrl;
    }

    /**
     * Returns how many cart items get activity terms: the cart quantity, capped by the activity's
     * remaining stock and the user's remaining limit, where -1 in objQty or userLimit means that
     * cap does not apply. A cart quantity of zero or less, or an exhausted cap, gives 0.
     */
    public static int activityDisNum(GetShopCarList.SellerWare goods) {
        int nn = 0;
        // Negative usage counts are clamped to zero on the goods object itself, so the caller's
        // data changes.
        if (goods.usedQty < 0){
            goods.usedQty = 0;
        }
        if (goods.activityUsedQty < 0){
            goods.activityUsedQty = 0;
        }
        if (goods.objQty != -1){
            // Example: objQty 10 with activityUsedQty 7 leaves 3, userLimit 5 with usedQty 1
            // leaves 4, so a shopcartQty of 6 is capped to 3.
            int yuNum = goods.objQty - goods.activityUsedQty;//活动剩余数量；0
            if (yuNum <= 0){
               nn = 0;
            }else {
                if (goods.userLimit == -1 ) {
                    if (goods.shopcartQty > 0 && goods.shopcartQty <= yuNum){
                        nn = goods.shopcartQty;
                    }else if (goods.shopcartQty > 0 && goods.shopcartQty > yuNum){
                        nn =  yuNum;
                    }
                }else{//b是单用户购买限制数量
                    // With a user limit, the smaller of the two remaining amounts is compared with
                    // the cart quantity. A user with nothing left (userLimit - usedQty of 0 or
                    // less) matches neither branch and keeps 0.
                    if (  goods.userLimit - goods.usedQty > 0 &&  yuNum <=  goods.userLimit - goods.usedQty) {// 活动数量充足；
                        if (goods.shopcartQty > 0 && yuNum <= goods.shopcartQty) {
                            nn = yuNum;
                        }else if (goods.shopcartQty > 0 && yuNum > goods.shopcartQty){
                            nn = goods.shopcartQty;
                        }
                    }
                    else if (goods.userLimit - goods.usedQty > 0 && yuNum > goods.userLimit - goods.usedQty) {
                        //  购物车数量小于用户活动限制数量，显示加入购物车的用户限制数量；
                        if (goods.userLimit - goods.usedQty > 0 && goods.shopcartQty > 0 && goods.userLimit - goods.usedQty <= goods.shopcartQty) {
                            nn = goods.userLimit - goods.usedQty;
                        } else if (goods.userLimit - goods.usedQty > 0  && goods.shopcartQty > 0 && goods.userLimit - goods.usedQty > goods.shopcartQty) {
                            nn = goods.shopcartQty ;
                        }
                    }
                }
            }
        }
        else{
            // With no cap on activity stock, only the user limit applies: for example, userLimit
            // 5, usedQty 2 and shopcartQty 4 give 3.
            if (goods.userLimit == -1) {//a:活动数量限制数量；b:单用户购买活动限制数量:-1；c:购物车数量
                if (goods.shopcartQty > 0) {
                    nn = goods.shopcartQty;
                }
            } else {//b是单用户购买限制数量
                // 购物车数量小于用户活动剩余限制限制数量，显示购物车数量；
                if (goods.shopcartQty > 0 && (goods.userLimit - goods.usedQty > 0 && goods.userLimit - goods.usedQty >= goods.shopcartQty)) {
                    nn = goods.shopcartQty;
                }else if ( goods.shopcartQty > 0 && (goods.userLimit - goods.usedQty > 0 && goods.userLimit - goods.usedQty < goods.shopcartQty)) {
                    nn = goods.userLimit - goods.usedQty;
                }
            }
        }
        return nn;

    }

    /**
     * The first two characters of activityNo, or "" when it is empty or shorter than two.
     */
    public static String getActivityStr(String activityNo) {
        String activityStr = "";
        if (!TextUtils.isEmpty(activityNo) && activityNo.length()>=2){
            activityStr = activityNo.substring(0,2);
        }
        return  activityStr;
    }

    //判断库存来源
    public static int activityDiWareNum(String activityNo, int objQty, int userLimit, int usedQty, int activityUsedQty)
    {
        // Returns how many units can still be bought on activity terms. This is -1 when no cap
        // applies; otherwise it is the smaller of the remaining activity stock and the user's
        // remaining limit, and never below 0.
        int activityDisWareNum;
        String activityCode = "";
        if (!TextUtils.isEmpty(activityNo) && activityNo.length()>=2){
            activityCode = activityNo.substring(0,2);
        }
        // Only activity numbers starting with "10" or "30" are limited. Any other prefix,
        // including an empty or short number, returns -1 and is treated as ordinary main stock.
        if (activityCode.equals("10") || activityCode.equals("30")) {
            if (usedQty < 0) {
                usedQty = 0;
            }

            if (activityUsedQty < 0){
                activityUsedQty = 0;
            }

            // Examples: objQty -1 with userLimit 5 and usedQty 2 gives 3; objQty 10 with
            // activityUsedQty 4 and userLimit -1 gives 6.
            if (objQty == -1) {
                if (userLimit == -1) {
                    activityDisWareNum = -1;
                }else {
                    activityDisWareNum = userLimit - usedQty;
                    if (activityDisWareNum < 0) {
                        activityDisWareNum = 0;
                    }
                }
            } else {
                // A remaining stock of exactly 0 still goes through the limit checks and comes out
                // as 0.
                int yuNum = objQty - activityUsedQty;//活动剩余数量；
                if (yuNum < 0) {
                    activityDisWareNum = 0;
                }else {
                    //判断活动数量是否超过用户购买限制数量；
                    if (userLimit == -1) {//userLimit是用户购买限制数量
                        activityDisWareNum = yuNum;
                    } else {
                        int xzdWareNum = userLimit - usedQty;
                        if (xzdWareNum < 0){
                            activityDisWareNum = 0;
                        }else {
                            if (yuNum <= xzdWareNum) {//活动数量的判断
                                activityDisWareNum = yuNum;
                            } else if (xzdWareNum >= 0 && yuNum > xzdWareNum) {
                                activityDisWareNum = xzdWareNum;
                            }else {
                                activityDisWareNum = 0;
                            }
                        }
                    }
                }
            }
        } else {//普通主库存
            activityDisWareNum = -1;
        }
        return activityDisWareNum;
    }

    /**
     * Same limit calculation as activityDiWareNum, but applied for every activityNo, so a number
     * with another prefix still gets a capped value instead of -1.
     */
    public static int activityDiWareNumPrice(String activityNo, int objQty, int userLimit, int usedQty, int activityUsedQty)
    {
        int activityDisWareNum=0;
        String activityCode = "";
        if (!TextUtils.isEmpty(activityNo) && activityNo.length()>=2){
            activityCode = activityNo.substring(0,2);
        }
        // Negative usage counts are clamped on the local parameter copies only.
        if (usedQty < 0) {
            usedQty = 0;
        }
        if (activityUsedQty < 0){
            activityUsedQty = 0;
        }
        if (objQty == -1) {
            if (userLimit == -1) {
                activityDisWareNum = -1;
            }else {
                activityDisWareNum = userLimit - usedQty;
                if (activityDisWareNum < 0) {
                    activityDisWareNum = 0;
                }
            }
        } else {
            int yuNum = objQty - activityUsedQty;//活动剩余数量；
            if (yuNum < 0) {
                activityDisWareNum = 0;
            }else {
                //判断活动数量是否超过用户购买限制数量；
                if (userLimit == -1) {//userLimit是用户购买限制数量
                    activityDisWareNum = yuNum;
                } else {
                    int xzdWareNum = userLimit - usedQty;
                    if (xzdWareNum < 0){
                        activityDisWareNum = 0;
                    }else {
                        if (yuNum <= xzdWareNum) {//活动数量的判断
                            activityDisWareNum = yuNum;
                        } else if (xzdWareNum >= 0 && yuNum > xzdWareNum) {
                            activityDisWareNum = xzdWareNum;
                        }
                    }
                }
            }
        }
        return activityDisWareNum;
    }

    //自增赋值
    public static int addincrement(String incrementation) {
        // Returns the step size for quantity changes: a positive integer string is used as it is,
        // while empty text, "0" or a negative value falls back to 1. Non-numeric text throws
        // NumberFormatException from parseInt.
        int intent = 1;
        if (!TextUtils.isEmpty(incrementation) && Integer.parseInt(incrementation)>0) {
            intent = Integer.parseInt(incrementation);
        }
        return intent;
    }

    /**
     * With a token but no stored storecode the view is hidden; with both it is shown; without a
     * token its visibility is left as it was. isdisNumGone applies the same rule.
     */
    public static void isShopGone(RelativeLayout rl_shop) {
        if (!TextUtils.isEmpty(SPUtils.getTK()) && TextUtils.isEmpty(SPUtils.getSValues("storecode"))) {
            rl_shop.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(SPUtils.getTK()) && !TextUtils.isEmpty(SPUtils.getSValues("storecode"))) {
            rl_shop.setVisibility(View.VISIBLE);
        }
    }
    public static void isdisNumGone(RelativeLayout rl_disWareNum) {
        if (!TextUtils.isEmpty(SPUtils.getTK()) && TextUtils.isEmpty(SPUtils.getSValues("storecode"))) {
            rl_disWareNum.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(SPUtils.getTK()) && !TextUtils.isEmpty(SPUtils.getSValues("storecode"))) {
            rl_disWareNum.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Wraps the text in parentheses when it contains any digit, so "A12" becomes "(A12)" while
     * "abc" stays "abc". Null or empty input is returned unchanged.
     */
    public static String HasDigit(String content) {
        String hbdCode = content;
        if (!TextUtils.isEmpty(content)){
                boolean flag = false;
                // matches() requires the whole string to fit, and '.' does not cross line breaks,
                // so in text with several lines a digit is detected only when there is no line
                // break.
                Pattern p = Pattern.compile(".*\\d+.*");
                Matcher m = p.matcher(content);
                if (m.matches()){
                    flag = true;
                }
                if (flag){
                    hbdCode = "("+content+")";
                }else {
                    hbdCode = ""+content;
                }
        }
        return hbdCode;
    }
    //    时间戳时间转换
    public static String strTime(Long time) {
        // Formats epoch milliseconds with SimpleDateFormat's default pattern, whose layout depends
        // on the device locale; a null argument throws on unboxing.
        Date date = new Date();
        date.setTime(time);
        SimpleDateFormat sdf = new SimpleDateFormat();
        return sdf.format(date);
    }

    public static void copy(Context context,String content) {
        ClipboardManager clipboardManager = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip is plain text with no label; a toast then confirms the copy.
        ClipData clipData = ClipData.newPlainText(null,content);
        clipboardManager.setPrimaryClip(clipData);

        ToastUtils.showCustomToast(context, "复制成功");
    }

    /**
     * True when any character falls between U+4E00 and U+9FA5, the common CJK ideographs. find
     * searches anywhere in the string, so "ab中" passes. A null argument throws
     * NullPointerException.
     */
    public static boolean checkcountname(String countname) {
        String regEx = "[\u4e00-\u9fa5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(countname);
        if (m.find()) {
            return true;
        } else {
            return false;
        }
    }

    //    商品标签前判断是否需要显示
    public static void comWareLabel1(ImageView imageView, String corder) {
        // The label is hidden when corder is empty, no token is stored, the stored type is empty,
        // or the type equals "1". Otherwise it is shown with the image for A, B, C, D or Z; any
        // other code leaves the view visible with whatever image it already had.
        if (TextUtils.isEmpty(corder) || TextUtils.isEmpty(SPUtils.getTK()) || TextUtils.isEmpty(SPUtils.getSValues("type")) ||
                (!TextUtils.isEmpty(SPUtils.getSValues("type")) && SPUtils.getSValues("type").equals("1"))) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            if (corder.equals("A")) {
                imageView.setImageResource(R.mipmap.a);
            }else if (corder.equals("B")) {
                imageView.setImageResource(R.mipmap.b);
            }else if (corder.equals("C")) {
                imageView.setImageResource(R.mipmap.c);
            }else if (corder.equals("D")) {
                imageView.setImageResource(R.mipmap.d);
            }else if (corder.equals("Z")) {
                imageView.setImageResource(R.mipmap.e);
            }
        }
    }
//    商品等级标签文字及背景色
public static void comWareLabelText(TextView item_label, String corder) {
    // Uses the same visibility rule as comWareLabel1. The background must be a GradientDrawable,
    // or the cast throws ClassCastException.
    if (TextUtils.isEmpty(corder) || TextUtils.isEmpty(SPUtils.getTK()) || TextUtils.isEmpty(SPUtils.getSValues("type")) ||
            (!TextUtils.isEmpty(SPUtils.getSValues("type")) && SPUtils.getSValues("type").equals("1"))) {
        item_label.setVisibility(View.GONE);
    } else {
        item_label.setVisibility(View.VISIBLE);
        GradientDrawable myGrad = (GradientDrawable) item_label.getBackground();
        // The numerals Ⅰ to Ⅳ, after trimming, each get their own fill color, and any other value
        // gets the fallback color; the text shown is corder without trimming.
        if (corder.trim().toString().equals("Ⅰ")) {
            myGrad.setColor(Color.parseColor("#7AEE8B"));
        }else if (corder.trim().toString().equals("Ⅱ")) {
            myGrad.setColor(Color.parseColor("#23A3F5"));
        }else if (corder.trim().toString().equals("Ⅲ")) {
            myGrad.setColor(Color.parseColor("#FBCA49"));
        }else if (corder.trim().toString().equals("Ⅳ")) {
            myGrad.setColor(Color.parseColor("#F52323"));
        }else {
            myGrad.setColor(Color.parseColor("#E9967A"));
        }
        item_label.setText(corder);
    }
}

}
