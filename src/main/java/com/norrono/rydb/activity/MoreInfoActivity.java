/*
 * Settings screen with the app version, a push on/off switch stored in shared preferences, the
 * cache size with a clear action, rows that open web pages, and logout. onCreate runs initView,
 * initData and initEvent in that order, because data loading and listeners use the views that
 * initView looks up. The cache size is measured on a background thread and posted to the UI
 * thread. Clearing the cache deletes the cache folder's contents on a worker thread and saves the
 * time under "data_tag"/"LastTime", which initData reads when showing the size. Logout sends a
 * logout request, wipes stored user data and opens LoginActivity.
 */
package com.norrono.rydb.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.rensatec.rydb.R;

import com.norrono.library.http.RequestHeaders;
import com.norrono.library.entity.HttpParamsEntity;
import com.norrono.library.util.Util;
import com.norrono.library.view.ShSwitchView;
import com.norrono.rydb.dao.AwardDao;
import com.norrono.rydb.dao.UserInfoDao;
import com.norrono.rydb.util.HttpRequestHelper;
import com.norrono.rydb.util.SpUtil;
import com.norrono.rydb.widget.MoreInfoView;

import java.io.File;

public class MoreInfoActivity extends BaseActivity {
    /**
     * Rows of the settings list; the code reaches each row's text through getContent and the
     * switch through getToggleButton, and clearCache is declared further down beside the dialog
     * code.
     */
    private MoreInfoView versionInfo, pushSwitch, aboutUs, help, serviceDeal, privacyDeal,
            problem;
    /**
     * Saved login token; when it is empty the quit button is hidden.
     */
    private String token;
    private TextView quit;
    private UserInfoDao userInfoDao = UserInfoDao.getInstance();
    private AwardDao awardDao = AwardDao.getInstance();

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_more);
        // initData and initEvent use fields that initView assigns, so calling them first would hit
        // null views.
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void initView() {
        super.initView();
        versionInfo = (MoreInfoView) findViewById(R.id.version);
        pushSwitch = (MoreInfoView) findViewById(R.id.pushSwitch);
        clearCache = (MoreInfoView) findViewById(R.id.clearCache);
        aboutUs = (MoreInfoView) findViewById(R.id.aboutUs);
        help = (MoreInfoView) findViewById(R.id.help);
        serviceDeal = (MoreInfoView) findViewById(R.id.serviceDeal);
        privacyDeal = (MoreInfoView) findViewById(R.id.privacyDeal);
        problem = (MoreInfoView) findViewById(R.id.problem);
        quit = (TextView) findViewById(R.id.quit);
    }

    @Override
    protected void initData() {
        super.initData();
        // The switch starts as last saved under "tuisong" (true means push is off).
        pushSwitch.getToggleButton().setOn(!SpUtil.getBoolean2(this, "tuisong"));
        // Both the preference file and the key are "token_key"; logout removes the same pair.
        token = SpUtil.getString2(this, "token_key", "token_key");
        if (!TextUtils.isEmpty(token)) {
            quit.setVisibility(View.VISIBLE);
        } else {
            quit.setVisibility(View.GONE);
        }
        // The single builder is reused by clearCacheDialog, which sets the message, title and
        // buttons on every call, so initData must run before the cache row can be clicked.
        builder = new AlertDialog.Builder(this, 3);
        // An empty version name falls back to "V1.0"; otherwise a name such as "2.3.1" is shown as
        // "V2.3.1".
        if (!Util.getVersionName(this).equalsIgnoreCase("")) {
            versionInfo.getContent().setText("V" + Util.getVersionName(this));
        } else {
            versionInfo.getContent().setText("V1.0");
        }

        // Walking the cache folder touches the disk, so it runs off the UI thread and only changes
        // views inside runOnUiThread; on any exception the trace is printed and the row keeps its
        // layout text.
        new Thread() {
            public void run() {
                super.run();
                try {
                    long cacheSize = Util.getFolderSize(getCacheDir());
                    // The size is turned into a string because Util.getFileSizeString takes a
                    // string.
                    final String cachePath = Long.toString(cacheSize);
                    runOnUiThread(new Runnable() {
                        public void run() {
                            // Within five minutes of the last clearing the cache is shown as empty
                            long lastTime = SpUtil.getLong2(MoreInfoActivity.this, "data_tag", "LastTime");
                            long now = System.currentTimeMillis();
                            // 5 * 1000 * 60 is 300000 ms; with a clearing 200000 ms ago the else
                            // branch shows "0" and disables the row, while no saved time (0) or
                            // more than 300000 ms shows the measured size and allows clicks.
                            if (lastTime == 0 || now - lastTime > 5 * 1000 * 60) {
                                clearCache.getContent().setText(Util.getFileSizeString(cachePath));
                                clearCache.setClickable(true);
                            } else {
                                clearCache.getContent().setText(Util.getFileSizeString("0"));
                                clearCache.setClickable(false);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // The activity is the click listener for every row and onClick picks the action by view
        // id; versionInfo and pushSwitch have no case there, so only the base handling runs for
        // them.
        versionInfo.setOnClickListener(this);
        pushSwitch.setOnClickListener(this);
        clearCache.setOnClickListener(this);
        aboutUs.setOnClickListener(this);
        help.setOnClickListener(this);
        serviceDeal.setOnClickListener(this);
        privacyDeal.setOnClickListener(this);
        problem.setOnClickListener(this);
        quit.setOnClickListener(this);

        // The state is stored inverted, on becomes false under "tuisong", which matches the
        // negation in initData so the switch reopens in the position the user left it.
        pushSwitch.getToggleButton().setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {

            @Override
            public void onSwitchStateChange(boolean arg0) {
                SpUtil.putBoolean2(MoreInfoActivity.this, !arg0, "tuisong");
            }
        });
    }

    @Override
    protected void onResume() {
        // Assigned before super.onResume, so the value is already set when the base implementation
        // runs.
        pageName = "MoreInfoActivity";
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.aboutUs:
                // Each page row passes its file name and a localized title; setUrl builds the full
                // address.
                setUrl("about.html", getResources().getString(R.string.aboutUs));
                break;
            case R.id.help:
                setUrl("help.html", getResources().getString(R.string.help));
                break;
            case R.id.serviceDeal:
                setUrl("service.html", getResources().getString(R.string.serviceDeal));
                break;
            case R.id.privacyDeal:
                setUrl("privacy.html", getResources().getString(R.string.privacyDeal));
                break;
            case R.id.problem:
                setUrl("faq.html", getResources().getString(R.string.problem));
                break;
            case R.id.clearCache:
                clearCacheDialog();
                break;
            case R.id.quit:
                // The token is read before it is removed further down, so the logout request still
                // carries it; the request is sent with id 0 and no method, and the local data is
                // cleared at once without waiting for the reply.
                HttpParamsEntity entity = new HttpParamsEntity();
                entity.setApi("passportTP.logout");
                entity.setToken(SpUtil.getString2(this, "token_key", "token_key"));
                HttpRequestHelper.sendRequest(entity, this, 0, null);
                quit.setVisibility(View.GONE);
                userInfoDao.clearUserInfo();
                awardDao.clearAwards();
                SpUtil.removeKey(this, "phone", "phone");
                SpUtil.removeKey(this, "token_key", "token_key");
                SpUtil.removeKey(this, "mid", "mid");
                SpUtil.removeKey(this, "invite_code", "invite_code");
                SpUtil.removeKey(this, "recommend_code", "recommend_code");
                // LoginActivity is opened and this screen finished only after all stored keys are
                // gone.
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                break;
        }
    }

    /**
     * A failed request, such as the logout call, does nothing here; unlike onRequestSuccess the
     * base handler is not called.
     */
    @Override
    public void onRequestFail(String requestString, int code, int id) {
    }

    @Override
    public void onRequestSuccess(String requestString, int id) {
        super.onRequestSuccess(requestString, id);
    }

    /**
     * Opens PicDetailHtmlActivity with the file name appended to a fixed site address and the
     * given title as extras.
     */
    private void setUrl(String url, String title) {
        Intent intent = new Intent(this, PicDetailHtmlActivity.class);
        intent.putExtra("url", "http://www.shop.example/" + url);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    /**
     * Depth-first delete: contents go before the folder itself, since a folder cannot be deleted
     * while it still has entries; listFiles returns null for a plain file, which ends the
     * recursion.
     */
    private static void deleteAll(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        file.delete();
    }

    MoreInfoView clearCache;
    private android.app.AlertDialog.Builder builder;

    /**
     * Shows a confirm dialog; the positive button clears the cache and the negative button only
     * closes the dialog.
     */
    protected final void clearCacheDialog() {
        builder.setMessage(getString(R.string.cacheDelete));
        builder.setTitle(getString(R.string.toasts));
        builder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(final DialogInterface dialog, int which) {
                // Deletion runs on a worker thread; the views and the dialog are only updated
                // afterwards on the UI thread.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        // Only the entries under the cache folder are deleted; the folder itself
                        // stays.
                        File f = new File(getCacheDir().getAbsolutePath());
                        if (f.exists()) {
                            // Children of the cache folder are deleted with their contents, since
                            // File.delete does not remove a directory that still has contents.
                            File[] files = f.listFiles();
                            if (files != null && files.length > 0) {
                                for (int k = 0; k < files.length; k++) {
                                    deleteAll(files[k]);
                                }
                            }
                        }
                        // Runs on the worker thread after the files are deleted and before the UI
                        // is updated.
                        RequestHeaders.create(MoreInfoActivity.this).clear();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Saving the current time starts the five-minute window that
                                // initData checks, so reopening the screen soon after still shows
                                // an empty cache.
                                SpUtil.putLong2(MoreInfoActivity.this, "data_tag", "LastTime",
                                        System.currentTimeMillis());
                                clearCache.getContent().setText(
                                        getResources().getString(R.string.clearContent));
                                clearCache.setClickable(false);
                                Toast.makeText(MoreInfoActivity.this, getString(R.string.clearSuccess),
                                        Toast.LENGTH_SHORT).show();
                                dialog.dismiss();
                            }
                        });
                    }
                }).start();
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
