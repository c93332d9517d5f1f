/*
 * Static Android helpers: gzip of byte arrays and files, bitmap and byte conversion, lenient
 * parsing of objects into strings and numbers, random strings and a signed request header, day
 * boundaries, file and folder sizes, package and device queries, keyboard and dialog handling, and
 * lookups of entry names inside the app's own APK. Several helpers build on others: the parsers go
 * through getString, getRandomMinMax uses getFloat, getSessionidHeader uses getRandomNumber and
 * digestSHA256, and isToday uses the two day-boundary methods. The shared static state is one
 * reused Toast, a lazily loaded icon font, one system-remain dialog and a Context taken from
 * ExitApplication when the class is initialized. getFont(), checkNetworkState and the font cache
 * rely on that captured context rather than one passed in.
 */
package com.norrono.library.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrono.library.AppResources;
import com.norrono.library.ExitApplication;
import com.norrono.library.widget.LoadingImageView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * <p>
 * Title:  Util
 * </p>
 * <p>
 * Description: 工具类
 * </p>
 */

public class Util {

    /**
     * Created when the class is initialized; showTextToast uses it only to remove a pending
     * cancelToastTask before showing a new message.
     */
    private static Handler handler = new Handler();

    /**
     * Cancels mToast when run; removed from handler by showTextToast so a pending cancel cannot
     * hide the next message.
     */
    private static Runnable cancelToastTask = new ToastCanceller();

    /**
     * Single toast reused by showTextToast, so repeated calls replace the text instead of queuing
     * new toasts; package-visible so ToastCanceller can cancel it.
     */
    static Toast mToast;

    /**
     * Cached typeface shared by both getFont overloads; it is created once, by whichever overload
     * runs first.
     */
    private static Typeface font;

    /**
     * 状态栏状态
     */
    public static int titleStatus = 0;

    /**
     * Loads the asset font through the class-level context captured at initialization, not through
     * a caller's context.
     */
    public static Typeface getFont() {
        if (font == null) {
            font = Typeface.createFromAsset(context.getAssets(),
                    "fontawesome-webfont.ttf");
        }
        return font;
    }
    /**
     * The passed context is used only when the font has not been loaded yet; later calls ignore it
     * and return the cached typeface.
     */
    public static Typeface getFont(Context context) {
        if (font == null) {
            font = Typeface.createFromAsset(context.getAssets(),
                    "fontawesome-webfont.ttf");
        }
        return font;
    }


    // 数据压缩
    public static byte[] gzip(byte[] primStr) throws IOException {
        // Compresses the whole array in memory and returns the complete gzip stream, header and
        // trailer included.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(byteArrayOutputStream);
        gzip.write(primStr);
        // close() writes the last deflated block and the gzip trailer; calling toByteArray before
        // this would return an incomplete stream.
        gzip.close();
        byteArrayOutputStream.close();
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * <p>
     * Title: gzip
     * </p>
     * <p>
     * Description: 文件数据压缩
     * </p>
     * @param primStr 需要压缩的字节
     * @param file 需要输出的文件
     * @throws IOException
     */
    public static void gzip(byte[] primStr, File file) throws IOException {
        // Overwrites the target file. Closing gzip finishes the stream and also closes the
        // underlying file stream, so the second close has nothing left to do.
        FileOutputStream fileOutputStream = new FileOutputStream(file);
        GZIPOutputStream gzip = new GZIPOutputStream(fileOutputStream);
        gzip.write(primStr);
        gzip.close();
        fileOutputStream.close();
    }

    /**
     * <p>
     * Title: gzip
     * </p>
     * <p>
     * Description: 文件压缩
     * </p>
     *
     * @param primFile 需要压缩的文件
     * @param outFile  输出的文件
     * @throws IOException
     */
    public static void gzip(File primFile, File outFile) throws IOException {
        // Streams the source into outFile in 256-byte chunks; the nested finally blocks close both
        // files even when reading or writing throws.
        FileInputStream in = new FileInputStream(primFile);
        try {
            FileOutputStream out = new FileOutputStream(outFile);
            try {
                GZIPOutputStream gzip = new GZIPOutputStream(out);

                byte[] buffer = new byte[256];
                int count = 0;
                // read() returns -1 at end of file; on a short read count is below 256, so only
                // count bytes are passed on.
                while ((count = in.read(buffer)) != -1) {
                    gzip.write(buffer, 0, count);
                }
                // Needed to write the gzip trailer before the file is closed; without it outFile
                // would be a truncated archive.
                gzip.close();
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    // 数据解压
    public static byte[] gunzip(byte[] zipStr) throws IOException {
        // The GZIPInputStream constructor reads the gzip header, so input that is not gzip fails
        // here with an IOException.
        GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(
                zipStr));
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        // Copies decompressed data in 256-byte chunks until read() returns -1; the whole result is
        // held in memory.
        byte[] buffer = new byte[256];
        int count = 0;
        while ((count = gzip.read(buffer)) != -1) {
            byteArrayOutputStream.write(buffer, 0, count);
        }
        byteArrayOutputStream.close();
        gzip.close();
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * <p>
     * Title: gunzip
     * </p>
     * <p>
     * Description: 文件解压
     * </p>
     *
     * @param zipFile  需要解压的文件
     * @param outFile  输出的文件
     * @throws IOException
     */
    public static void gunzip(File zipFile, File outFile) throws IOException {
        // Streams each decompressed chunk straight to outFile; the three streams are closed in
        // reverse order of opening, even on failure.
        FileInputStream fileInputStream = new FileInputStream(zipFile);
        try {
            GZIPInputStream gzip = new GZIPInputStream(fileInputStream);
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(outFile);
                try {
                    byte[] buffer = new byte[256];
                    int count = 0;
                    while ((count = gzip.read(buffer)) != -1) {
                        fileOutputStream.write(buffer, 0, count);
                    }
                } finally {
                    fileOutputStream.close();
                }
            } finally {
                gzip.close();
            }
        } finally {
            fileInputStream.close();
        }
    }

    /**
     * <p>
     * Title: gunzip
     * </p>
     * <p>
     * Description: 文件解压后获取字节
     * </p>
     *
     * @param zipFile
     * @return
     * @throws IOException
     */
    public static byte[] gunzip(File zipFile) throws IOException {
        // Like the byte-array gunzip but reads from a file; the full decompressed content is
        // returned as one array.
        GZIPInputStream gzip = new GZIPInputStream(new FileInputStream(zipFile));
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        byte[] buffer = new byte[256];
        int count = 0;
        while ((count = gzip.read(buffer)) != -1) {
            byteArrayOutputStream.write(buffer, 0, count);
        }
        byteArrayOutputStream.close();
        gzip.close();
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * <p>Title: Bitmap2Bytes</p>
     * <p>Description:bitmap转byte数组 </p>
     */
    public static byte[] bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 100 has no effect on the bytes produced.
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        try {
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return baos.toByteArray();
    }

    /**
     * <p>Title: Bytes2Bimap</p>
     * <p>Description:byte数组转bitmap </p>
     */
    public static Bitmap bytes2Bimap(byte[] b) {
        // An empty array returns null without decoding; BitmapFactory also yields null for bytes
        // it cannot decode.
        if (b.length != 0) {
            return BitmapFactory.decodeByteArray(b, 0, b.length);
        } else {
            return null;
        }
    }

    /**
     * @param format 时间格式
     * @return
     * @description 返回设置好的时间格式
     */
    public static String getCurrentTime(String format) {
        Date currentTime = new Date();
        // A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe; an
        // invalid pattern throws IllegalArgumentException.
        SimpleDateFormat formatter = new SimpleDateFormat(format,
                Locale.getDefault());
        return formatter.format(currentTime);
    }

    /**
     * 取得文件夹大小
     *
     * @param f
     * @return
     * @throws Exception
     */
    public static long getFolderSize(java.io.File f) throws Exception {
        // Sums file lengths, recursing into subdirectories; a null listing (not a directory or
        // unreadable) adds nothing, and any exception is printed and the partial sum so far
        // returned.
        long size = 0;
        try {
            java.io.File flist[] = f.listFiles();
            if (flist != null && flist.length > 0) {
                for (int i = 0; i < flist.length; i++) {
                    if (flist[i].isDirectory()) {
                        size = size + getFolderSize(flist[i]);
                    } else {
                        size = size + flist[i].length();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 将字节数转换为带单位（B、K、M、G）的文件大小
     *
     * @param fileS
     * @return
     */
    public static String getFileSizeString(String fileS) {
        // Example: "1536" gives "1.50K", "3145728" gives "3.00M" and "2147483648" gives "2.00G";
        // null or text that is not a number leaves the default "0B".
        String[] fileSizeUnit = new String[]{"B", "K", "M", "G"};
        String fileSizeString = "0B";
        try {
            float swap = Float.parseFloat(fileS.trim());
            DecimalFormat df = new DecimalFormat("##0.00");
            if (swap >= 1024 * 1024 * 1024) // G
            {
                swap = swap / 1024 / 1024 / 1024;
                fileSizeString = df.format(swap) + fileSizeUnit[3];
            } else if (swap >= 1024 * 1024) // M
            {
                swap = swap / 1024 / 1024;
                fileSizeString = df.format(swap) + fileSizeUnit[2];
            } else if (swap >= 1024 && swap < 1024 * 1024) // KB
            {
                swap = swap / 1024;
                fileSizeString = df.format(swap) + fileSizeUnit[1];
            } else {
                // Values under 1024, negatives included, keep the byte unit: "512" becomes
                // "512.00B".
                fileSizeString = df.format(swap) + fileSizeUnit[0];
            }
        } catch (Exception e) {
        }
        return fileSizeString;
    }

    /**
     * 获取手机当前版本名称
     *
     * @return
     */
    public static String getVersionName(Context context) {
        // Returns "" when the package lookup throws; a package without a version name yields null.
        String versionName = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            versionName = info.versionName;
        } catch (Exception e) {
        }
        return versionName;

    }

    /**
     * 获取手机版本Code
     *
     * @return
     */
    public static int getVersionCode(Context context) {
        // Returns 0 when the package lookup fails.
        int versionCode = 0;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (Exception e) {
        }
        return versionCode;
    }

    /**
     * <p>
     * Title: getAppList
     * </p>
     * <p>
     * Description: 获取已经安装的应用程序的列表
     * </p>
     *
     * @param context
     * @return
     */
    public static List<Map<String, Object>> getAppList(Context context) {
        // Builds one map per non-system package with keys appName, pkgName, appIcon and appIntent;
        // appIntent is null for packages with no launchable activity.
        PackageManager pm = context.getPackageManager();
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        // Only packages without FLAG_SYSTEM are added; system apps are skipped.
        for (PackageInfo packageInfo : pm.getInstalledPackages(0)) {

            // 获取非系统应用程序
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                String appName = packageInfo.applicationInfo.loadLabel(pm).toString();
                String pkgName = packageInfo.packageName;
                Drawable appIcon = packageInfo.applicationInfo.loadIcon(pm);
                Intent appIntent = pm.getLaunchIntentForPackage(packageInfo.packageName);
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("appName", appName);
                map.put("pkgName", pkgName);
                map.put("appIcon", appIcon);
                map.put("appIntent", appIntent);
                list.add(map);
            }
        }
        return list;
    }


    /**
     * The context must be an Activity; any other context fails the cast with ClassCastException.
     */
    public static float getDensity(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.density;
    }

    /**
     * <p>
     * Title: getSessionidHeader
     * </p>
     * <p>
     * Description: 生成带随机数、时间戳和签名的请求头
     * </p>
     *
     * @return
     */
    public static String getSessionidHeader() {
        // Returns the URL-encoded string "nonce=…&timestamp=…&sign=…", or null if hashing or
        // encoding throws.
        String sessionIdHeader = "";
        try {
            long timestamp = System.currentTimeMillis();
            String nonce = getRandomNumber(8);
            // The random UUID is part of the signed string only, so the sign differs on every call
            // even for the same nonce and timestamp.
            String signString = "nonce" + nonce + "timestamp" + timestamp
                    + "uuid" + UUID.randomUUID().toString();
            String sign = Util.digestSHA256(signString);
            // Encoding the whole query turns "=" into %3D and "&" into %26, so the header value is
            // one opaque token.
            sessionIdHeader = URLEncoder.encode("nonce=" + nonce + "&timestamp="
                    + timestamp + "&sign=" + sign, "UTF-8");

            return sessionIdHeader;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Appends length digits, each from 0 to 9; length 0 or less gives "".
     */
    public static String getRandomNumber(int length) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            sb.append(String.valueOf((int) (Math.random() * 10)));
        }
        return sb.toString();
    }

    /**
     * Each piece is an integer from 0 to random - 1, so with random above 10 a piece can have two
     * or more digits (random 12 may append "11") and the result can be longer than length.
     */
    public static String getRandomNumber(int length, int random) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            sb.append(String.valueOf((int) (Math.random() * random)));
        }
        return sb.toString();
    }

    /**
     * Returns one number from 0 to maxInt - 1 as text, drawing again while filter contains it. The
     * check is substring-based, so filter "15" also rejects 1 and 5; at least one value must stay
     * outside filter or the recursion never ends.
     */
    public static String getRandomNumber(int maxInt, String filter) {
        StringBuffer sb = new StringBuffer();
        String random = String.valueOf((int) (Math.random() * maxInt));
        if (filter != null && filter.contains(random)) {
            return getRandomNumber(maxInt, filter);
        }
        sb.append(random);
        return sb.toString();
    }

    /**
     * 根据min、max获取一个保留一位小数的随机数
     *
     * @param min
     * @param max
     * @return
     * 做法解析：
     * （1）在min~max之间随机取数，保留一位小数
     * （2）若舍入后小于min则取min
     * （3）若舍入后大于max则取max
     */
    public static String getRandomMinMax(double min, double max) {
        // The "#.#" pattern rounds to one decimal and drops a trailing zero: with min 2 and max 3,
        // a draw of 2.96 formats as "3", parses to 3.0, passes both clamps and is returned as "3".
        double result = min + Math.random() * (max - min);
        DecimalFormat decimalFormat = new DecimalFormat("#.#");
        String format = decimalFormat.format(result);
        result = getFloat(format);
        // Clamping applies to the rounded value, so rounding cannot push the result outside min to
        // max before the final format.
        if (result < min) result = min;
        if (result > max) result = max;
        return decimalFormat.format(result);
    }

    /**
     * <p>
     * Title: digestSHA256
     * </p>
     * <p>
     * Description: 计算SHA-256摘要并返回十六进制字符串
     * </p>
     *
     * @param password
     * @return
     * @throws Exception
     */
    public static String digestSHA256(String password) throws Exception {
        // The password is hashed as UTF-8; the result is 64 lowercase hex characters for the
        // 32-byte digest.
        MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
        messageDigest.update(password.getBytes("UTF-8"));

        return byteArrayToHexString(messageDigest.digest());
    }

    /**
     * <p>
     * Title: byteArrayToHexString
     * </p>
     * <p>
     * Description: 字节数组转化为十六进制字符串
     * </p>
     *
     * @param bytes
     * @return
     */
    public static String byteArrayToHexString(byte[] bytes) {
        String resultString = "";
        for (int i = 0; i < bytes.length; i++) {
            // Adding 0x100 forces three hex digits so substring(1) keeps two with any leading
            // zero: byte 0x0A gives 266, "10a", then "0a"; byte -1 masks to 255, gives "1ff", then
            // "ff".
            resultString += Integer.toString((bytes[i] & 0xff) + 0x100, 16)
                    .substring(1);
        }
        return resultString;
    }

    /*
     * 获取文件类型
	 */
    public String getMimeType(String filePath) {
        // Instance method, unlike the rest, so it needs a Util object. The extension comes from
        // the path and unknown extensions map to null.
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        String mimeTypeString;
        String index = MimeTypeMap.getFileExtensionFromUrl(filePath);
        if (index != null) {
            mimeTypeString = mime.getMimeTypeFromExtension(index);
        } else {
            mimeTypeString = null;
        }
        return mimeTypeString;
    }

    /**
     * 获取手机屏幕信息
     *
     * @param context
     * @return
     */
    public static final DisplayMetrics getWindowsInfo(Activity context) {
        // Fills the metrics of the activity's default display: pixel size, density and dpi.
        DisplayMetrics metric = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metric);
        return metric;
    }

    /**
     * <p>
     * Title: getString
     * </p>
     * <p>
     * Description: 将对象转换为字符串
     * </p>
     *
     * @param obj
     * @return String
     */
    public static String getString(Object obj) {
        // null and any object whose text equals "null" in any case give ""; other objects give
        // their toString, so 12 becomes "12".
        String str = "";
        if (obj != null && !"null".equalsIgnoreCase(obj.toString())) {
            try {
                str = obj.toString();
            } catch (Exception e) {
            }
        }
        return str;
    }

    /**
     * <p>
     * Title: getInt
     * </p>
     * <p>
     * Description: 将数字转化为int类型
     * </p>
     *
     * @param obj
     * @return int
     */
    public static int getInt(Object obj) {
        // Parses through getString, so null, "null", "1.5" and values beyond the int range all
        // give 0.
        int value = 0;
        if (obj != null) {
            try {
                value = Integer.parseInt(getString(obj));
            } catch (Exception e) {
            }
        }
        return value;
    }

    /**
     * <p>
     * Title: getFloat
     * </p>
     * <p>
     * Description: 将数字转化为float类型
     * </p>
     *
     * @param obj
     * @return float
     */
    public static float getFloat(Object obj) {
        // "1.5" gives 1.5f; null, "null" and text that is not a number give 0. getRandomMinMax
        // relies on this parse.
        float value = 0;
        if (obj != null) {
            try {
                value = Float.parseFloat(getString(obj));
            } catch (Exception e) {
            }
        }
        return value;
    }

    /**
     * <p>
     * Title: getLong
     * </p>
     * <p>
     * Description: 将数字转化为long类型
     * </p>
     *
     * @param obj
     * @return long
     */
    public static long getLong(Object obj) {
        // Same rules as getInt with the long range; "12.0" gives 0.
        long value = 0;
        if (obj != null) {
            try {
                value = Long.parseLong(getString(obj));
            } catch (Exception e) {
            }

        }
        return value;
    }

    /**
     * <p>
     * Title: showTextToast
     * </p>
     * <p>
     * Description:自定义Toast
     * </p>
     *
     * @param context
     * @param text
     */
    public static void showTextToast(Context context, String text) {
        // Clears a pending cancel first so it cannot hide this message. The toast is created once
        // with the first caller's context and later only has its text replaced.
        handler.removeCallbacks(cancelToastTask);
        if (mToast != null) {
            mToast.setText(text);
        } else {
            mToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    /**
     * <p>
     * Title: checkNetworkState
     * </p>
     * <p>
     * Description: 当前是否连接网络
     * </p>
     *
     * @return boolean
     */
    public static boolean checkNetworkState() {
        // Uses the class-level context; true only when the mobile or Wi-Fi network is connected,
        // so other network types return false.
        boolean flag = false;
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            NetworkInfo mobileNetwork = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiNetwork = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (mobileNetwork != null && mobileNetwork.isConnected()) {
                flag = true;
            } else if (wifiNetwork != null && wifiNetwork.isConnected()) {
                flag = true;
            }
        } else {
            // The toast appears only when no ConnectivityManager is available, not when there is
            // simply no connection.
            Toast.makeText(context, "网络不给力", Toast.LENGTH_SHORT).show();
        }
        return flag;
    }

    /**
     * <p>
     * Title: displaySoftKeyBoard
     * </p>
     * <p>
     * Description: 显示软件盘
     * </p>
     *
     * @param editText void
     */
    public static void displaySoftKeyBoard(EditText editText) {

        // The field is made focusable and given focus before showSoftInput, which only opens the
        // keyboard for a view that can take input focus.
        editText.setFocusable(true);// 设置可获取焦点
        editText.setFocusableInTouchMode(true);// 触摸模式下可获取焦点
        editText.requestFocus();// 请求焦点
        InputMethodManager inputManager = (InputMethodManager) editText
                .getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editText, 0);
    }

    /**
     * <p>
     * Title: hideKeyboard
     * </p>
     * <p>
     * Description: 隐藏软件盘
     * </p>
     *
     * @param editText void
     */
    public static void hideKeyboard(EditText editText) {
        // setFocusableInTouchMode(true) also makes the view focusable again, so the net effect is
        // cleared focus that a touch can regain.
        editText.setFocusable(false);// 取消获取焦点
        editText.setFocusableInTouchMode(true);// 设置触摸模式下可以请求获得焦点
        editText.clearFocus();// 清除焦点
        InputMethodManager imm = (InputMethodManager) editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden through the field's window token, so the field must be attached
        // to a window.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * 显示对话框
     *
     * @param context
     * @param msg
     * @return
     */
    public static Dialog createLoadingDialog(Context context, String msg) {
        // Builds a loading dialog from the layout with msg as its text; back can cancel it but
        // touches outside cannot.
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(
                AppResources.LayoutRes.loading_dialog, null);
        LinearLayout layout = (LinearLayout) v
                .findViewById(AppResources.IdRes.dialog_view);
        LoadingImageView mImage = (LoadingImageView) v
                .findViewById(AppResources.IdRes.id_loadingImg);
        TextView mTextView = (TextView) v.findViewById(AppResources.IdRes.tipTextView);
        mTextView.setText(msg);
        Dialog loadingDialog = new Dialog(context,
                AppResources.StyleRes.loading_dialog);
        loadingDialog.setCanceledOnTouchOutside(false);
        mImage.startTimerTask(loadingDialog);
        loadingDialog.setCancelable(true);
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));
        return loadingDialog;
    }

    /**
     * Walks the ContextWrapper chain through base contexts until an Activity is found; a chain
     * ending in a context that is neither returns null.
     */
    public static Activity scanForActivity(Context cont) {
        if (cont == null) {
            return null;
        } else if (cont instanceof Activity) {
            return (Activity) cont;
        } else if (cont instanceof ContextWrapper) {
            return scanForActivity(((ContextWrapper) cont).getBaseContext());
        }

        return null;
    }

    /**
     * <p>
     * Title: getFileLength
     * </p>
     * <p>
     * Description: 返回读取文件的总长度
     * </p>
     *
     * @param photo
     * @return long
     */
    public static long getFileLength(File photo) {
        // Only a directory counts: it sums the lengths of its direct children without recursing,
        // and a regular file or null gives 0. The argument must be an existing path, because a
        // directory listing that is null cannot be read.
        long fileBytes = 0;
        if (photo != null && !photo.isFile()) {
            if (photo.listFiles().length > 0) {
                int leng = photo.listFiles().length;
                for (int i = 0; i < leng; i++) {
                    fileBytes += photo.listFiles()[i].length();
                }
            }
        }
        return fileBytes;
    }

    /**
     * 获取手机唯一标识（设备ID与ANDROID_ID组合）
     * @param context
     * @return
     */
    public static String getDevice(Context context) {
        // Joins the telephony device id and ANDROID_ID with "-". If either lookup throws,
        // androidId becomes "" and deviceId keeps any value already read. A null device id appears
        // as the text "null", as in "null-…".
        String deviceId = "";
        String androidId;
        try{
            TelephonyManager tel = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = tel.getDeviceId();
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            androidId = "";
        }
        return deviceId+ "-" +androidId;
    }

    /**
     * <p>
     * Title: uninstall
     * </p>
     * <p>
     * Description:卸载应用
     * </p>
     *
     * @param context
     * @param packageName
     * @return void
     */
    public static void uninstall(Context context, String packageName) {
        // Starts the system uninstall screen for the package; the context should be an Activity
        // because no FLAG_ACTIVITY_NEW_TASK is added.
        Uri uri = Uri.parse("package:" + packageName);
        Intent intent = new Intent(Intent.ACTION_DELETE, uri);
        context.startActivity(intent);
    }



    /**
     * <p>
     * Title: getInstallAppInfo
     * </p>
     * <p>
     * Description: 查看软件是否已经安装
     * </p>
     *
     * @param packageName 包名
     * @return ApplicationInfo 返回
     */
    public static ApplicationInfo getInstallAppInfo(Context context,
                                                    String packageName) {
        // Returns null when the package is unknown; GET_UNINSTALLED_PACKAGES also finds packages
        // that were uninstalled with their data kept.
        PackageManager pm = context.getPackageManager();
        ApplicationInfo info;
        try {
            info = pm.getApplicationInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            return info;
        } catch (PackageManager.NameNotFoundException e) {
            info = null;
        }
        return info;
    }

    /**
     * TextView 显示一个小图标
     *
     * @param context
     * @param size    小图标的大小要小于该字体
     * @return
     */
    public static Html.ImageGetter getImageGetterInstance(final Context context, final int size) {

        // size should be the text size; each img tag's source must be a decimal drawable resource
        // id, scaled as DrawableImageGetter does.
        return new DrawableImageGetter(size, context);
    }

    /**
     * 获取今天的0点
     *
     * @return 时间戳
     */
    public static long getYesterdayMinTimeMillis() {

        // Despite the name this is the start of the current day; isToday uses it as the lower
        // bound.
        Calendar calendar = Calendar.getInstance();
        long l = System.currentTimeMillis();
        calendar.setTime(new Date(l));
        // Start of the current day in the default time zone, with milliseconds cleared.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DATE), 0, 0, 0);
        // set(year, …, second) leaves MILLISECOND at the current time's value, so without this
        // line the start would be up to 999 ms late.
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * 获取今天的23:59:59点
     *
     * @return 时间戳
     */
    public static long getYesterdayMaxTimeMillis() {

        // End of the current day in the default time zone; isToday uses it as the upper bound.
        Calendar calendar = Calendar.getInstance();
        long l = System.currentTimeMillis();
        calendar.setTime(new Date(l));
        // Milliseconds are set to 999 here, so the value is the last millisecond of the current
        // day.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DATE), 23, 59, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar.getTimeInMillis();
    }

    /**
     * 获取现在的时间（秒置为0），精确到分
     *
     * @return （单位：毫秒）
     */
    public static long getTodayTimeMillis() {
        // Only the seconds are zeroed; MILLISECOND is not reset, so 10:15:42.318 becomes
        // 10:15:00.318.
        Calendar calendar = Calendar.getInstance();
        long l = System.currentTimeMillis();
        calendar.setTime(new Date(l));
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DATE),
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE), 00);
        return calendar.getTimeInMillis();
    }

    /**
     * 判断输入的时间是否为今天
     *
     * @param time 默认以毫秒为时间单位
     * @return
     */
    public static boolean isToday(long time) {
        // Both bounds are inclusive and in milliseconds: any time from 00:00:00.000 to
        // 23:59:59.999 of the current local day counts as today.
        long todayMin = getYesterdayMinTimeMillis();
        long todayMax = getYesterdayMaxTimeMillis();
        return time >= todayMin && time <= todayMax;
    }

    /**
     * 截取当前屏幕的图片
     *
     * @param activity
     * @return
     */
    public static Bitmap captureScreen( Activity activity) {
        // 获取当前界面的view
        View currentView = activity.getWindow().getDecorView();
        // The decor view spans the whole window. Caching stays enabled after this method; only the
        // cache contents are destroyed.
        currentView.buildDrawingCache();
        currentView.setDrawingCacheEnabled(true);
        // 获取当前界面的bitmap
        Bitmap drawingCache = currentView.getDrawingCache();
        // 复制一份，缓存销毁后仍可使用
        Bitmap bitmap = Bitmap.createBitmap(drawingCache, 0, 0,
                drawingCache.getWidth(), drawingCache.getHeight());
        // 销毁缓存
        currentView.destroyDrawingCache();
        return bitmap;
    }


    /**
     * 判断是否有sd卡
     *
     * @return true or false
     */
    public static boolean hasSdcard() {
        // Only MEDIA_MOUNTED counts; a read-only mount or a removed card returns false.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 将数据写入到本地文件
     * @param content
     * @param fileName
     */
    public static void writeSdCardInfo( String content,String fileName) {
        // The file path is the folder string joined directly with fileName, so that string must
        // end with a separator. The content uses the default charset, replaces any existing file,
        // and every failure is ignored.
        try {
            FileUtils fileUtils = new FileUtils();
            String fileFoldPath = fileUtils.getCrashPath();
            String FILE_NAME =fileFoldPath+ fileName;
            FileOutputStream fout = new FileOutputStream(FILE_NAME);
            fout.write(content.getBytes());
            fout.close();
        } catch (Exception e) {
        }
    }

    /**
     * Holds the last dialog built by showSystemRemainDialog; each call replaces it without
     * dismissing the earlier one.
     */
    private static Dialog dialog;
    /**
     * Read once when Util is initialized, so later changes of the top activity are not seen here;
     * getFont() and checkNetworkState use this value.
     */
    private static Context context = ExitApplication.getInstance().getTopActivity();

    /**
     * @param string
     * @description 显示系统提醒对话框
     */
    public static void showSystemRemainDialog(String string) {
        // Shows a modal message on the current top activity that neither outside touches nor back
        // can cancel; any exception is swallowed and no dialog appears.
        try {
            final Activity top = ExitApplication.getInstance().getTopActivity();

            dialog = new AlertDialog.Builder(top, AppResources.StyleRes.my_dialog).create();
            dialog.setCanceledOnTouchOutside(false);
            View inflate = View.inflate(top, AppResources.LayoutRes.system_remain_dialog, null);
            TextView tvMessage = (TextView) inflate.findViewById(AppResources.IdRes.tvMessage);
            tvMessage.setText(string);
            // keylistener is declared below, but static fields are set before any method call, so
            // it is already assigned here.
            dialog.setOnKeyListener(keylistener);
            dialog.setCancelable(false);
            dialog.show();
            // AlertDialog installs its own content when first shown, so the custom view is set
            // after show() to avoid being replaced.
            dialog.setContentView(inflate);
        } catch (Exception e) {

        }
    }

    /**
     * Consumes the first back press, so the non-cancelable dialog also ignores back.
     */
    private static DialogInterface.OnKeyListener keylistener = new BackKeyListener();

    /**
     * 渠道统计
     *
     * @param context
     * @return
     */
    public static String getChannel(Context context) {

        // Scans every APK entry whose name starts with the channel prefix; the last match wins and
        // every occurrence of the prefix is removed, so prefix "p/" with entry "p/abc" gives
        // "abc". With no match or an I/O error it returns "guanfang".
        String channelPrefix = context.getResources().getString(AppResources.StringRes.channel);
        String APK_PATH = context.getApplicationInfo().sourceDir;
        String channelStr = null;
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(APK_PATH);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                String entryName = entry.getName();

                if (entryName.startsWith(channelPrefix)) {
                    channelStr = entryName.replace(channelPrefix, "");
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return TextUtils.isEmpty(channelStr) ? "guanfang" : channelStr;

    }

    /**
     * 返回渠道稀要信息
     * @param context
     * @param key
     * @return
     */
    public static String getUserInfo(Context context,String key) {
        // Same lookup as getMetaInfValue with the given key.
        return getMetaInfValue(context,key);
    }

    /**
     * @param context 上下文参数
     * @param key     APK中文件条目名所含的标识
     * @return String
     * @Description:查找APK中名称包含key的第一个文件条目，返回去掉key后的内容
     */
    public static String getMetaInfValue(Context context,String key) {
        // Returns the first entry name that contains key anywhere, with every occurrence of key
        // removed and the rest of the path kept: key "ch_" with entry "META-INF/ch_x" gives
        // "META-INF/x". Returns null when nothing matches or the APK cannot be read.
        String valueString = null;
        String APK_PATH = context.getApplicationInfo().sourceDir;
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(APK_PATH);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                String entryName = entry.getName();
                if (entryName.contains(key)) {
                    if (entryName.contains(key)) {
                        //拆分相应内容
                        valueString = entryName.replace(key, "");
                    }
                    break;
                }
            }
            // Returning inside try still runs the finally block, so the zip file is closed on this
            // path too.
            return valueString;
        } catch (IOException ioe) {
            ioe.printStackTrace();
        } finally {
            try {
                if (zipfile != null) {
                    zipfile.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

}
