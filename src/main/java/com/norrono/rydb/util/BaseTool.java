/*
 * Static helpers shared by the app's screens: they style tab bars, payment rows and menu tabs,
 * tint the status bar, check the network, validate login input, mask personal contact details,
 * build share text, format dates, and compress images into the login directory given by FileUtils.
 * No state is kept between calls, so each method depends only on its arguments, Android resources
 * and the device. For image compression, compressImageToFile first resolves the source through
 * getPathFromUri. It then decodes a reduced copy using calculateInSampleSize, scales and rotates
 * it, lowers JPEG quality until the size fits, and writes to the path from getFilePathInLoginDir.
 * compressBitmap works differently: it shrinks through scaleBitmap and recurses until the PNG size
 * fits.
 */
package com.norrono.rydb.util;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.rensatec.rydb.R;

import com.norrono.library.systembartint.SystemBarTintManager;
import com.norrono.library.util.FileUtils;
import com.norrono.library.util.Util;
import com.norrono.rydb.activity.PicDetailHtmlActivity;
import com.norrono.rydb.widget.MyToast;
import com.norrono.rydb.widget.PayMoneyView;
import com.norrono.rydb.widget.PayView;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pl.droidsonroids.gif.GifImageView;

/**
 * The class declares only static methods and no fields, so it is used without an instance.
 */
public class BaseTool {

    //设置底栏按钮的选择状态
    public static void setTabIconsAndColors(Context mContext, int drawableFirst, TextView textView, int selectedColor, int notSelectedColor,
                                            TextView textView2, int drawableSecond, TextView textView3, int drawableThried, TextView textView4, int drawableFourth) {
        // setCompoundDrawables draws with each drawable's existing bounds, so every icon is first
        // bounded to its minimum size, or it would not be drawn. All four icons are replaced on
        // every call, so the caller passes the selected resource for textView and unselected ones
        // for the rest. Colors here are resource IDs resolved through getColor. textView becomes
        // focusable and gets selectedColor; the other three lose focusability and get
        // notSelectedColor.
        Drawable drawable1 = mContext.getResources().getDrawable(drawableFirst);
        int w = drawable1.getMinimumWidth();
        int h = drawable1.getMinimumHeight();
        drawable1.setBounds(0, 0, w, h);
        textView.setCompoundDrawables(null, drawable1, null, null);
        textView.setFocusable(true);
        textView2.setFocusable(false);
        textView3.setFocusable(false);
        textView4.setFocusable(false);
        textView.setTextColor(mContext.getResources().getColor(selectedColor));
        textView2.setTextColor(mContext.getResources().getColor(notSelectedColor));
        Drawable drawable2 = mContext.getResources().getDrawable(drawableSecond);
        w = drawable2.getMinimumWidth();
        h = drawable2.getMinimumHeight();
        drawable2.setBounds(0, 0, w, h);
        textView2.setCompoundDrawables(null, drawable2, null, null);
        textView3.setTextColor(mContext.getResources().getColor(notSelectedColor));
        Drawable drawable3 = mContext.getResources().getDrawable(drawableThried);
        w = drawable3.getMinimumWidth();
        h = drawable3.getMinimumHeight();
        drawable3.setBounds(0, 0, w, h);
        textView3.setCompoundDrawables(null, drawable3, null, null);
        textView4.setTextColor(mContext.getResources().getColor(notSelectedColor));
        Drawable drawable4 = mContext.getResources().getDrawable(drawableFourth);
        w = drawable4.getMinimumWidth();
        h = drawable4.getMinimumHeight();
        drawable4.setBounds(0, 0, w, h);
        textView4.setCompoundDrawables(null, drawable4, null, null);
    }

    //设置底栏按钮的选择状态
    public static void setTabSelection(TextView tv_tab1, View v1, TextView tv_tab2, View v2,
                                       TextView tv_tab3, View v3, TextView tv_tab4, View v4, TextView tv_tab5, View v5,
                                       TextView tv_tab6, View v6, TextView tv_tab7, View v7, TextView tv_tab8, View v8,
                                       TextView tv_tab9, View v9, TextView tv_tab10, View v10, int selectedColor,
                                       int notSelectedColor) {
        // Unlike setTabIconsAndColors, the colors here are already color values, not resource IDs.
        // Tabs 1 and 2 are always highlighted with their indicator views shown. Tabs 3 to 10 are
        // dimmed, and their indicators are made INVISIBLE rather than GONE, so the layout keeps
        // their space. Callers choose which pair is highlighted by the order in which they pass
        // the views.
        tv_tab1.setTextColor(selectedColor);
        tv_tab2.setTextColor(selectedColor);

        v1.setVisibility(View.VISIBLE);
        v2.setVisibility(View.VISIBLE);

        tv_tab3.setTextColor(notSelectedColor);
        tv_tab4.setTextColor(notSelectedColor);

        v3.setVisibility(View.INVISIBLE);
        v4.setVisibility(View.INVISIBLE);

        tv_tab5.setTextColor(notSelectedColor);
        tv_tab6.setTextColor(notSelectedColor);

        v5.setVisibility(View.INVISIBLE);
        v6.setVisibility(View.INVISIBLE);

        tv_tab7.setTextColor(notSelectedColor);
        tv_tab8.setTextColor(notSelectedColor);

        v7.setVisibility(View.INVISIBLE);
        v8.setVisibility(View.INVISIBLE);

        tv_tab9.setTextColor(notSelectedColor);
        tv_tab10.setTextColor(notSelectedColor);

        v9.setVisibility(View.INVISIBLE);
        v10.setVisibility(View.INVISIBLE);
    }

    public static boolean isNetworkAvailable(Context context){
        boolean isAvailable = false;
        try {
            // The context must be an Activity. Any other type fails the cast, the exception is
            // printed, and the result stays false, as it does for a null or finishing Activity.
            // Wi-Fi is tested before mobile, but a connection on either one is enough to return
            // true.
            if (context != null && !((Activity) context).isFinishing()) {
                ConnectivityManager cw = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                if (cw != null) {
                    NetworkInfo ni = cw.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    NetworkInfo networkInfo = cw.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    if (networkInfo != null && networkInfo.isConnected()) {
                        isAvailable = true;
                    } else if (ni != null && ni.isConnected()) {
                        isAvailable = true;
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return isAvailable;
    }

    public static boolean checkNetworkAvailable(Context context){
        if (isNetworkAvailable(context)) {
            return true;
        }else {

            // On failure a no-network toast is shown unless the context is null or a finishing
            // Activity. The instanceof guard means a non-Activity context still gets the toast.
            if(context!=null&&!(context instanceof Activity&&((Activity)context).isFinishing())){
                MyToast.showTextToast(context, context.getResources().getString(R.string.no_network));
            }
            return false;
        }
    }

    public static boolean hasSmartBar() {
        try {
            // 新型号可用反射调用Build.hasSmartBar()
            Method method = Class.forName("android.os.Build").getMethod("hasSmartBar");
            return ((Boolean) method.invoke(null)).booleanValue();
        } catch (Exception e) {
        }
        // 反射不到Build.hasSmartBar()，则用Build.DEVICE判断
        if (Build.DEVICE.equals("mx2")) {
            return true;
        } else if (Build.DEVICE.equals("mx") || Build.DEVICE.equals("m9")) {
            return false;
        }
        return false;
    }

    public static void setActionBarHeaderHidden(ActionBar actionBar, boolean mode) {
        Class<?> mlasss = null;
        try {
            // Calling setActionModeHeaderHidden(boolean) through reflection means an ActionBar
            // class without that method only prints a NoSuchMethodException. The same applies to a
            // failed invocation, so the bar is left as it was.
            mlasss = Class.forName("android.app.ActionBar");

            Method method;
            try {
                method = mlasss.getMethod("setActionModeHeaderHidden", Boolean.TYPE);
                try {
                    method.invoke(actionBar, mode);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            } catch (SecurityException e1) {
                e1.printStackTrace();
            } catch (NoSuchMethodException e1) {
                e1.printStackTrace();
            }

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    //设置支付信息：1 微信，2 支付宝，3 银联，4 QQ钱包
    public static void setPayViewContent(Context context, PayView payView, int payType){
        // Codes 1 to 4 each select an icon, a title and a description string. The checks are
        // independent ifs, so any other code leaves the view showing whatever it had before.
        if(payType==1){
            payView.getIcon().setImageDrawable(context.getResources().getDrawable(R.mipmap.payweixin));
            payView.getPayTitle().setText(context.getResources().getString(R.string.wechat));
            payView.getPayContent().setText(context.getResources().getString(R.string.wechatContent));
        }
        if(payType==2){
            payView.getIcon().setImageDrawable(context.getResources().getDrawable(R.mipmap.payzhifubao));
            payView.getPayTitle().setText(context.getResources().getString(R.string.alipay));
            payView.getPayContent().setText(context.getResources().getString(R.string.alipayContent));
        }
        if(payType==3){
            payView.getIcon().setImageDrawable(context.getResources().getDrawable(R.mipmap.payyinlian));
            payView.getPayTitle().setText(context.getResources().getString(R.string.Unionpay));
            payView.getPayContent().setText(context.getResources().getString(R.string.UnionpayContent));
        }
        if(payType==4){
            payView.getIcon().setImageDrawable(context.getResources().getDrawable(R.mipmap.payqq));
            payView.getPayTitle().setText(context.getResources().getString(R.string.qqPacket));
            payView.getPayContent().setText(context.getResources().getString(R.string.qqPacketConent));
        }
    }

    public static void setPayViewChoice(Context context, PayView payView, int choseType){
        // 0 shows the R.mipmap.duihao icon and 1 the circle icon; any other value keeps the
        // current icon.
        if(choseType==0){
            payView.getChoseicon().setImageDrawable(context.getResources().getDrawable(R.mipmap.duihao));
        }
        if(choseType==1){
            payView.getChoseicon().setImageDrawable(context.getResources().getDrawable(R.mipmap.circle));
        }
    }

    public static String getCurrentDateTime(){
        long time=System.currentTimeMillis();
        // The formatter is created on each call, so no SimpleDateFormat instance is shared;
        // SimpleDateFormat is not thread-safe. The output uses the device's default locale and
        // time zone: four-digit year, two-digit month, day, hour (24-hour) and minute, each
        // followed by its Chinese unit character.
        SimpleDateFormat format =  new SimpleDateFormat( "yyyy年MM月dd日 HH时mm分");
        Date d1=new Date(time);
        String t1=format.format(d1);
        return t1;
    }

    //设置一些透明状态栏
    public static void setStatusBarColor(int color, Activity activity){
        // Tinting runs only on API 19 and above, where FLAG_TRANSLUCENT_STATUS exists; older
        // devices keep their default bar. The window is made translucent first so that the tint
        // drawn by SystemBarTintManager shows through. Navigation bar tint is enabled, but only
        // the status bar color is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true, activity);
            SystemBarTintManager tintManager = new SystemBarTintManager(activity);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setNavigationBarTintEnabled(true);

            tintManager.setStatusBarTintColor(color);

        }
    }

    //设置透明状态栏
    @TargetApi(19)
    public static void setTranslucentStatus(boolean on, Activity activity) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // Only the translucent-status bit is set or cleared, leaving every other window flag as it
        // was. The attributes are then written back so the window applies the change.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    //将图片写入本地
    public static void saveBitmapToFile(Bitmap bitmap, String fileName){
        FileOutputStream fileOutputStream;
        //CompressFormat.PNG PNG无损格式，JPEG其次
        File myPhoto=new File(FileUtils.getLoginPath()+fileName);
        try {
            fileOutputStream=new FileOutputStream(myPhoto);
            if(fileOutputStream!=null){
                bitmap.compress(Bitmap.CompressFormat.PNG, 50, fileOutputStream);
                fileOutputStream.flush();
                fileOutputStream.close();
            }
            myPhoto.exists();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /***
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        // density is the ratio of pixels to dp. Adding 0.5 before the int cast rounds positive
        // values to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static boolean isPhoneNumber(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber))
            return false;
        else {
            //校验手机号码格式：13/14/15/17/18 号段开头，后跟8位数字
            Pattern p = Pattern.compile("^(13[0-9]|14[57]|15[0-9]|17[0-9]|18[0-9])\\d{8}$");
            Matcher m = p.matcher(phoneNumber);
            return m.matches();
        }
    }

    public static boolean isValidPassword(String password) {
        if (TextUtils.isEmpty(password))
            return false;
        else{
            // Only ASCII letters and digits are allowed, with a length of 5 to 17 inclusive. For
            // example, abc12 passes, while abc1 (too short) and abc_123 (underscore) fail.
            Pattern pattern = Pattern.compile("^[A-Za-z0-9]{5,17}$");
            Matcher matcher = pattern.matcher(password);
            return matcher.matches();
        }
    }

    public static boolean checkLoginInput(Context context, String phoneNum, String password) {
        boolean checkresult = true;
        // The checks run in order and stop at the first failure, so at most one toast is shown.
        // Empty fields are tested before format, so a blank phone number gets the prompt to enter
        // it rather than a format error.
        if (TextUtils.isEmpty(phoneNum)) {
            MyToast.showSortToast(context, context.getResources().getString(R.string.pleaseInputPhoneNum));
            checkresult = false;
        } else if (!isPhoneNumber(phoneNum)) {
            MyToast.showSortToast(context, context.getResources().getString(R.string.pleaseInputRightPhone));
            checkresult = false;
        } else if (TextUtils.isEmpty(password)) {

            MyToast.showSortToast(context, context.getResources().getString(R.string.pswCannotNull));
            checkresult = false;
        } else if (!isValidPassword(password)) {
            MyToast.showSortToast(context, context.getResources().getString(R.string.pswisError));
            checkresult = false;
        }
        return checkresult;
    }

    /***
     * 打开图文详情页
     */
    public static void openPicDetail(String html_url, String title,Activity activity) {
        Intent intent = new Intent(activity, PicDetailHtmlActivity.class);
        // html_url is appended to a fixed base address that ends with a slash.
        // PicDetailHtmlActivity receives the full address under the extra key url and the title
        // under title.
        intent.putExtra("url", "http://www.app-host.example/" + html_url);
        intent.putExtra("title", title);
        activity.startActivity(intent);

    }


    public static String getTitleFromMap(Map<String, Object> map){
        String shareTitle="";
        // The result is the sub_title value followed immediately by the title value, with no
        // separator between them.
        String title =  Util.getString(map.get("sub_title"));
        shareTitle=title+Util.getString(map.get("title"));
        return shareTitle;
    }

    //隐私获得数组
    public static List<String> buildMaskedInfo(Context context, boolean permanentlyOpen,int itemtype,String name ,String number ,String addrss){
        // Always returns exactly three strings, each a resource label followed by a value. When
        // itemtype is 0 they are the stuffPeople, stuffPhone and adress entries; for any other
        // itemtype they are telPhoneNum, qqNum and zhifubao. If permanentlyOpen is true, values
        // are shown in full; otherwise long enough values are masked.
        List<String> mMaskInfoList = new ArrayList<>();
        String userName="";
        String userNumber="";
        String userAddress="";
        if(mMaskInfoList!=null&&mMaskInfoList.size()>0){
            mMaskInfoList.clear();
        }
        if(itemtype==0){

            // When masked, only the last character of the name becomes *, so a three-character
            // name keeps its first two characters. An empty or null name gives just the label.
            if(!TextUtils.isEmpty(name)&&name.length()>0){
                if(permanentlyOpen){
                    userName=context.getResources().getString(R.string.stuffPeople)+name;
                }else{
                    userName=context.getResources().getString(R.string.stuffPeople)+name.substring(0,name.length()-1)+"*";
                }
            }else{
                userName=context.getResources().getString(R.string.stuffPeople);
            }

            // Masking applies only to values longer than 10 characters, and the last 4 become
            // ****, so an 11-digit number keeps its first 7. Shorter values are shown in full, and
            // null is shown as nothing.
            if(!TextUtils.isEmpty(number)&&number.length()>10){
                if(permanentlyOpen){
                    userNumber=context.getResources().getString(R.string.stuffPhone)+number;
                }else{
                    userNumber=context.getResources().getString(R.string.stuffPhone)+number.substring(0,number.length()-4)+"****";
                }
            }else{
                userNumber=context.getResources().getString(R.string.stuffPhone)+(number==null?"":number);
            }

            // Only addresses longer than 9 characters are masked. Their last 5 characters are
            // replaced by four stars, so a 12-character address keeps its first 7 followed by
            // ****.
            if(!TextUtils.isEmpty(addrss)&&addrss.length()>9){
                if(permanentlyOpen){
                    userAddress=context.getResources().getString(R.string.adress)+addrss;
                }else{
                    userAddress=context.getResources().getString(R.string.adress)+addrss.substring(0,addrss.length()-5)+"****";
                }
            }else{
                userAddress=context.getResources().getString(R.string.adress)+(addrss==null?"":addrss);
            }

        }else{
            // In this branch a null value that reaches the else case is joined by string
            // concatenation and appears as the text null. Values longer than 10 characters, when
            // masked, lose their last 4 characters to ****.
            if(!TextUtils.isEmpty(name)&&name.length()>10){
                if(permanentlyOpen){
                    userName=context.getResources().getString(R.string.telPhoneNum)+name;
                }else{
                    userName=context.getResources().getString(R.string.telPhoneNum)+name.substring(0,name.length()-4)+"****";
                }
            }else{
                userName=context.getResources().getString(R.string.telPhoneNum)+name;
            }

            // Values longer than 4 characters can be masked, and the last 4 are replaced, so a
            // 9-digit value keeps its first 5.
            if(!TextUtils.isEmpty(number)&&number.length()>4){
                if(permanentlyOpen){
                    userNumber=context.getResources().getString(R.string.qqNum)+number;
                }else{
                    userNumber=context.getResources().getString(R.string.qqNum)+number.substring(0,number.length()-4)+"****";
                }
            }else{
                userNumber=context.getResources().getString(R.string.qqNum)+number;
            }

            // Values longer than 7 characters lose their last 8 characters when masked. An
            // 8-character value keeps nothing but ****, and a 12-character one keeps its first 4.
            if(!TextUtils.isEmpty(addrss)&&addrss.length()>7){
                if(permanentlyOpen){
                    userAddress=context.getResources().getString(R.string.zhifubao)+addrss;
                }else{
                    userAddress=context.getResources().getString(R.string.zhifubao)+addrss.substring(0,addrss.length()-8)+"****";
                }
            }else{
                userAddress=context.getResources().getString(R.string.zhifubao)+addrss;
            }

        }
        // The list order is fixed at name, number, address, and callers index into it by that
        // order.
        mMaskInfoList.add(userName);
        mMaskInfoList.add(userNumber);
        mMaskInfoList.add(userAddress);

        return mMaskInfoList;
    }

    /**
     * 删除单个文件
     *
     * @param filePath String 文件路径
     */
    public static boolean deleteFile(String filePath) {
        File file = new File(filePath);
        // Only a regular file is deleted. A directory or missing path returns false without any
        // change; otherwise the result of delete() is returned.
        if (file.isFile() && file.exists()) {   // 判断文件是否存在
           return file.delete();  // delete()方法 你应该知道 是删除的意思;
        }
        return false;
    }

    /***
     * 设置支付界面内容：1 微信，2 支付宝，3 银联，4 QQ钱包
     */
    public static void setPayMoneyViewContent(Context context, PayMoneyView payView, int payType) {
        // The code-to-resource mapping is the same as in setPayViewContent, but PayMoneyView gets
        // only an icon and a title, with no description. Unknown codes leave the view unchanged.
        if (payType == 1) {
            payView.getIcon().setImageDrawable(context.getResources().getDrawable(R.mipmap.payweixin));
            payView.getPayTitle().setText(context.getResources().getString(R.string.wechat));
        }
        if (payType == 2) {
            payView.getIcon().setImageDrawable(context.getResources().getDrawable(R.mipmap.payzhifubao));
            payView.getPayTitle().setText(context.getResources().getString(R.string.alipay));
        }
        if (payType == 3) {
            payView.getIcon().setImageDrawable(context.getResources().getDrawable(R.mipmap.payyinlian));
            payView.getPayTitle().setText(context.getResources().getString(R.string.Unionpay));
        }
        if (payType == 4) {
            payView.getIcon().setImageDrawable(context.getResources().getDrawable(R.mipmap.payqq));
            payView.getPayTitle().setText(context.getResources().getString(R.string.qqPacket));
        }
    }

    /**
     * 支付方式为 银联时返回 4 ，其他返回 403
     */
    public static int mapPayType(int type){
        // Only the exact value 3 maps to 4; every other value, including 1, 2, 4 and negatives,
        // gives 403.
        if(type == 3){
            return 4;
        } else {
            return 403;
        }
    }

    /***
     * 设置支付方式的选中图标
     */
    public static void setPayMoneyViewChoice(Context context, PayMoneyView payView, int choseType) {
        // Same as setPayViewChoice, but on PayMoneyView through getChoseIcon: 0 shows
        // R.mipmap.duihao, 1 shows the circle icon, and other values change nothing.
        if (choseType == 0) {
            payView.getChoseIcon().setImageDrawable(context.getResources().getDrawable(R.mipmap.duihao));
        }
        if (choseType == 1) {
            payView.getChoseIcon().setImageDrawable(context.getResources().getDrawable(R.mipmap.circle));
        }
    }

    /**
     * 下载并显示gif图片
     */
    public static void loadGifImage(String gifUrl, GifImageView iv, View LoadImg) {
        // Each call creates its own AsyncHttpClient and starts an asynchronous GET, so this method
        // returns before any data arrives. The response goes to a GifResponseHandler built with iv
        // and LoadImg.
        com.loopj.android.http.AsyncHttpClient asyncHttpClient = new com.loopj.android.http.AsyncHttpClient();
        asyncHttpClient.get(gifUrl, new GifResponseHandler(iv,LoadImg));

    }

    //格式化时间
    public static String formatDate(String strDate) {
        String strTime = "";
        if (strDate != null) {
            long time;
            // The input is epoch time as digits. Strings of up to 10 characters are treated as
            // seconds and get three zeros appended to become milliseconds, so 1000000000 becomes
            // 1000000000000. Longer strings are taken as milliseconds already. Null returns an
            // empty string, and the output is yyyy-MM-dd in the device time zone.
            if (strDate.length() <= 10) {
                time = Util.getLong(strDate + "000");
            } else {
                time = Util.getLong(strDate);
            }
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date d1 = new Date(time);
            strTime = format.format(d1);
        }
        return strTime;
    }

    /**
     * 将String字符串转换成html字符串
     */
    public static Spanned parseHtmlText(String htmlString) {
        // Null or empty input returns null rather than an empty Spanned, so callers must check
        // before setting text.
        if (TextUtils.isEmpty(htmlString)) return null;
        Spanned spanned = null;
        String[] stringArr=htmlString.split(" ");
        StringBuffer sb = new StringBuffer();
        // When splitting on single spaces gives more than three parts, the second word is wrapped
        // in a colored font tag with a space on each side. Words from the third onward are joined
        // with no spaces. For example, a b c d becomes a<font color=#6897DF> b </font>cd. With
        // three or fewer parts, the text is parsed unchanged.
        if(stringArr.length>3){
            for(int i=2;i<stringArr.length;i++){
                sb.append(stringArr[i]);
            }
            htmlString=stringArr[0]+"<font color=#6897DF> "+stringArr[1]+" </font>"+sb.toString();
        }
        spanned = Html.fromHtml(htmlString);
        return spanned;
    }


    /**
     * 设置菜单Tab的点击状态
     */
    public static void setMenuTabSelected(Context context, TextView tv_tab1, TextView tv_tab2, TextView tv_tab3, int selectedItem) {
        // tv_tab1 is always the tab that gets the selected style, with color_fff text and a
        // selected background. selectedItem gives its position (0 left, 1 middle, 2 right), which
        // decides which selected background it gets and which unselected backgrounds the other two
        // get. tv_tab2 may be null only for position 0, and tv_tab3 only for positions 0 and 2,
        // because case 1 uses both without checks.
        tv_tab1.setTextColor(context.getResources().getColor(R.color.color_fff));
        if(tv_tab2!=null){
            tv_tab2.setTextColor(context.getResources().getColor(R.color.color_333));
        }
        if(tv_tab3!=null){
            tv_tab3.setTextColor(context.getResources().getColor(R.color.color_333));
        }
        switch (selectedItem) {
            case 0:
                tv_tab1.setBackgroundResource(R.drawable.menu_left_seleted);
                if(tv_tab2!=null){
                    tv_tab2.setBackgroundResource(R.drawable.menu_middle_unseleted);
                }
                if(tv_tab3!=null){
                    tv_tab3.setBackgroundResource(R.drawable.menu_right_unseleted);
                }
                break;
            case 1:
                tv_tab1.setBackgroundResource(R.drawable.menu_middle_seleted);
                tv_tab2.setBackgroundResource(R.drawable.menu_left_unseleted);
                tv_tab3.setBackgroundResource(R.drawable.menu_right_unseleted);
                break;
            case 2:
                tv_tab1.setBackgroundResource(R.drawable.menu_right_seleted);
                tv_tab2.setBackgroundResource(R.drawable.menu_left_unseleted);
                if(tv_tab3!=null){
                    tv_tab3.setBackgroundResource(R.drawable.menu_middle_unseleted);
                }
                break;

            default:
                break;
        }
    }

    /**
     * 获取分享的标题
     */
    public static String getShareTitle(Context context, String title,int quanshou){
        // quanshou 1 puts the share4 prefix before the title and 2 uses share1. Any other value
        // returns null, which callers must handle.
        String shareTitle=null;
        if(quanshou==1){
            shareTitle =context.getResources().getString(R.string.share4)+title ;
        }else if(quanshou==2){
            shareTitle =context.getResources().getString(R.string.share1)+title ;
        }
        return shareTitle;
    }

    /**
     * 获取分享的内容
     */
    public static String getShareContent(Context context, String title,int quanshou){
        // quanshou 1 wraps the title between share5 and share6, and 2 between share2 and share3.
        // Any other value returns null.
        String shareContent=null;
        if(quanshou==1){
            shareContent =context.getResources().getString(R.string.share5)+title
                    + context.getResources().getString(R.string.share6);
        }else if(quanshou==2){
            shareContent =context.getResources().getString(R.string.share2)+title
                    + context.getResources().getString(R.string.share3);
        }
        return shareContent;
    }

    /**
     * 等比例压缩图片
     */
    public static Bitmap compressBitmap(Bitmap bitmap, boolean isFirstCompress, int filesize,String fileName) {
        ByteArrayOutputStream byteArrayOutputStream;
        Bitmap savedBitmap;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            // The size is measured from a lossless PNG encoding in whole KB, with the remainder
            // dropped before conversion to double.
            double filebill = byteArrayOutputStream.toByteArray().length / 1024;
            if (filebill > filesize) {
                // Pixel count grows with area, so each side is divided by the square root of the
                // size ratio. For example, 400 KB against a 100 KB limit gives a ratio of 4 and a
                // root of 2, so 1000×800 becomes 500×400.
                double erryBy = filebill / filesize;
                double redundanceTime = Math.sqrt(erryBy);
                savedBitmap = scaleBitmap(bitmap, bitmap.getWidth() / redundanceTime, bitmap.getHeight() / redundanceTime);
            }else{
                savedBitmap=bitmap;
            }
        } catch (Exception e) {
            // Any failure while measuring or scaling returns the input bitmap unchanged, and no
            // file is written.
            e.printStackTrace();
            return bitmap;
        }
        try {
            ByteArrayOutputStream scaledStream = new ByteArrayOutputStream();
            savedBitmap.compress(Bitmap.CompressFormat.PNG, 100, scaledStream);
            // If the scaled PNG still exceeds filesize, the method recurses on the scaled bitmap
            // and returns that result. Only the call whose bitmap fits writes the file, at the
            // login path joined directly with fileName.
            if ((scaledStream.toByteArray().length / 1024) > filesize) {
                return compressBitmap(savedBitmap, false, filesize, fileName);
            }

            File myPhoto = new File(FileUtils.getLoginPath()+fileName);
            FileOutputStream fileOutputStream = new FileOutputStream(myPhoto);
            if (fileOutputStream != null) {
                savedBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                fileOutputStream.flush();
                fileOutputStream.close();
            }

            scaledStream.close();
            byteArrayOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The fitting bitmap is returned even if writing the file failed; such errors are only
        // printed.
        return savedBitmap;
    }

    /**
     * 将图片缩放到指定的宽高
     */
    public static Bitmap scaleBitmap(Bitmap origin, double newWidth, double newHeight) {
        float height = origin.getHeight();
        float width = origin.getWidth();
        //计算宽高缩放率
        Matrix matrix = new Matrix();
        // Each axis gets its own factor, target divided by current, so the aspect ratio changes
        // when the two targets are not proportional. The filter flag in createBitmap smooths the
        // resampling.
        matrix.postScale((float)newWidth/width,(float)newHeight /height);

        //创建新的图片
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, (int) width, (int) height, matrix, true);
        return newBM;
    }

    /**
     * 压缩图片并保存到登录目录，返回新文件的路径，失败时返回 null
     */
    public static String compressImageToFile(Context context, String srcPath, int maxPixelWidth, int maxPixelHeight, int maxImgBytes , String whereToSavePhoto) {

        // srcPath may be a content URI or a plain path; getPathFromUri turns either one into a
        // file path for decoding.
        String filePath  = getPathFromUri(srcPath, context);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels, so huge
        // images can be measured cheaply.
        options.inJustDecodeBounds = true;// 只读取宽高信息
        BitmapFactory.decodeFile(filePath, options);
        float picWidth = options.outWidth;
        float picHeight = options.outHeight;
        final float rateWH = picWidth / picHeight;
        final float rateMaxWH = (float) maxPixelWidth / maxPixelHeight;
        // The image is fitted inside the maxPixelWidth × maxPixelHeight box while keeping its
        // aspect ratio. One relatively taller than the box is limited by height, and a wider one
        // by width. For example, 4000×3000 into 1280×1280 has rateWH 1.33 > 1, so the target is
        // 1280×960. Images already inside the box keep their size.
        if (picWidth > maxPixelWidth || picHeight > maxPixelHeight) {// 需要压缩
            if (rateWH < rateMaxWH) {
                picWidth = rateWH * maxPixelHeight;
                picHeight = maxPixelHeight;
            } else if (rateWH > rateMaxWH) {
                picWidth = maxPixelWidth;
                picHeight = maxPixelWidth / rateWH;
            } else {
                picWidth = maxPixelWidth;
                picHeight = maxPixelHeight;
            }
        }
        // The sample size makes BitmapFactory decode a reduced copy; it rounds the value down to a
        // power of two. This limits memory before the exact scaling below.
        options.inSampleSize = calculateInSampleSize(options, (float)picWidth, (float)picHeight);
        options.inJustDecodeBounds = false;
        Bitmap bmp = null;
        try {
            // An OutOfMemoryError here is caught, bmp stays null, and the method returns null.
            bmp = BitmapFactory.decodeFile(filePath, options);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        if (bmp != null) {
            Bitmap bmpScale = Bitmap.createScaledBitmap(bmp, (int) picWidth, (int) picHeight, true);// 缩小操作
            // The decoded bitmap is recycled only when createScaledBitmap returned a different
            // object, because bmpScale is still needed for rotation.
            if (bmpScale != bmp) {// 回收过程产生的bitmap
                bmp.recycle();
                bmp = null;
            }

            // 根据图片的exif信息纠正方向
            try {
                // The pixels are re-encoded without EXIF data, so the orientation tag is applied
                // here as a real rotation. Only 90, 180 and 270 are handled; flips and undefined
                // values keep the identity matrix. An unreadable EXIF returns null.
                ExifInterface exif = new ExifInterface(filePath);
                int result = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_UNDEFINED);
                Matrix matrix = new Matrix();
                if (result == ExifInterface.ORIENTATION_ROTATE_90) {
                    matrix.postRotate(90);
                } else if (result == ExifInterface.ORIENTATION_ROTATE_180) {
                    matrix.postRotate(180);
                } else if (result == ExifInterface.ORIENTATION_ROTATE_270) {
                    matrix.postRotate(270);
                }
                bmp = Bitmap.createBitmap(bmpScale, 0, 0, bmpScale.getWidth(),
                        bmpScale.getHeight(), matrix, true);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }

            // 对清晰度进行优化
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            // JPEG quality drops by 10 from 100 until the size in KB is at most maxImgBytes, or
            // quality reaches 0. Despite the parameter name, the comparison is in KB. With a limit
            // of 200 and 450 KB at quality 100, the loop tries 90, 80 and so on. The last encoding
            // left in os is what gets written.
            int options2 = 100;
            bmp.compress(Bitmap.CompressFormat.JPEG, options2, os);
            int sumKb = os.toByteArray().length / 1024;
            while (sumKb > maxImgBytes) {
                os.reset();// 重置
                options2 -= 10;
                options2 = Math.max(0, options2);
                bmp.compress(Bitmap.CompressFormat.JPEG, options2, os);
                sumKb = os.toByteArray().length / 1024;
                if (options2 == 0) {
                    break;
                }
            }

            // The encoded bytes are kept in os, so the bitmap is no longer needed after the loop.
            bmp.recycle();
            bmp = null;

            // The output goes to whereToSavePhoto inside the login directory, which is created if
            // missing. A failed write sets the returned path to null.
            String newFilePath = getFilePathInLoginDir(whereToSavePhoto);
            FileOutputStream fos = null;
            BufferedOutputStream bos = null;
            try {
                fos = new FileOutputStream(newFilePath);
                bos = new BufferedOutputStream(fos);
                bos.write(os.toByteArray());
                bos.flush();
            } catch (FileNotFoundException e) {
                newFilePath = null;
            } catch (IOException e) {
                newFilePath = null;
            } finally {
                // bos was flushed inside the try, so its buffered bytes reached fos before fos is
                // closed here.
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            return newFilePath;

        } else {
            return null;
        }

    }

    private static String getPathFromUri(String uri,Context context) {
        Uri pictureUri = Uri.parse(uri) ;

        ContentResolver resolver = context.getContentResolver() ;
        // A null cursor falls back to the URI's own path. With a cursor, the DATA column supplies
        // the filesystem path, and an empty cursor or missing column also falls back to the URI
        // path. The finally block closes the cursor on every return.
        Cursor cursor = resolver.query(pictureUri, null, null, null, null) ;
        if (cursor == null) {
            return  pictureUri.getPath()  ;
        } else {
            try {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA) ;
                if (!cursor.moveToFirst() || index < 0) {
                    return pictureUri.getPath() ;
                }
                return cursor.getString(index) ;
            } finally {
                cursor.close() ;
            }
        }
    }

    private static int calculateInSampleSize(BitmapFactory.Options options, float reqWidth, float reqHeight) {
        // Raw height and width of image
        final float height = options.outHeight;
        final float width = options.outWidth;
        int inSampleSize = 1;

        // Returns 1 when the image already fits. Otherwise each ratio is rounded to the nearest
        // whole number, so a side can end slightly below the request. For example, 4000×3000
        // toward 1280×960 gives 3.125 and 3.125, both rounding to 3.
        if (height > reqHeight || width > reqWidth) {

            // Calculate ratios of height and width to requested height and width
            final float heightRatio = Math.round(height / reqHeight);
            final float widthRatio = Math.round(width / reqWidth);

            // Choose the smallest ratio as inSampleSize value, this will guarantee
            // a final image with both dimensions larger than or equal to the
            // requested height and width.
            inSampleSize = (int) Math.min(heightRatio, widthRatio);
        }
        return inSampleSize;
    }

    private static String getFilePathInLoginDir(String whereToSavePhoto) {
        // The directory and its parents are created when missing, and the mkdirs result is not
        // checked. Unlike saveBitmapToFile and compressBitmap, this method adds the separator
        // before whereToSavePhoto.
        File dir = new File(FileUtils.getLoginPath()) ;
        if ( !dir.exists() ) {
            dir.mkdirs() ;
        }
        return dir.getAbsolutePath() + File.separator + whereToSavePhoto ;
    }

}
