/*
 * Shows the category screen: a pull-to-refresh list whose headers are a carousel pager and a title
 * row. The "goods.catagory" response (request 0) supplies both the carousel slides and the
 * category list. The categories are also rewritten into the local CategoryDao cache when the cache
 * lacks any of them. Carousel taps reach CarouselHandler, which calls back into jumpToH5 or
 * requestLastNewData; the latter's response (request 2) opens the goods detail page. The token,
 * reread on each resume, decides whether the invite-friend page first sends the user to login.
 */
package com.norrono.rydb.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import cn.rensatec.rydb.R;

import com.norrono.library.entity.HttpParamsEntity;
import com.norrono.library.util.JsonConvertor;
import com.norrono.library.util.Util;
import com.norrono.library.view.MultiColumnPullToRefreshListView;
import com.norrono.rydb.adapter.MenuCateAdapter;
import com.norrono.rydb.dao.CategoryDao;
import com.norrono.rydb.util.HttpRequestHelper;
import com.norrono.rydb.util.SpUtil;
import com.norrono.rydb.widget.MenuViewPager;
import com.norrono.rydb.widget.MyToast;
import com.norrono.rydb.widget.SearchBackWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LeftCategoryActivity extends BaseActivity implements MultiColumnPullToRefreshListView.IXListViewListener {

    private MultiColumnPullToRefreshListView refreshListView;
    private MenuCateAdapter adapter;
    private SearchBackWidget topWidget;
    private String token;
    private List<Map<String, Object>> categoryList = new ArrayList<>();
    protected HttpParamsEntity mEntity;
    private CategoryDao catagoryDao = CategoryDao.getInstance();

    /**
     * Replaced wholesale on each category response; CarouselHandler indexes it with the pager's
     * current position.
     */
    List<Map<String, Object>> carousePicList = new ArrayList<>();
    MenuViewPager cursorViewPager;
    /**
     * Created during construction, before initView hands it to the pager; it runs on the looper of
     * the thread that constructs the activity.
     */
    private Handler carouseHandle = new CarouselHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pans instead of resizing and keeps the keyboard hidden on entry; the search field at the
        // top is made non-focusable and only opens the search page.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Translucent status and navigation bars are requested on every device except the one
        // brand excluded by name here.
        if (!Build.BRAND.equalsIgnoreCase("Meizu")) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        setContentView(R.layout.activity_left_category);
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void initView() {
        super.initView();
        topWidget = (SearchBackWidget) findViewById(R.id.topWidget);
        refreshListView = (MultiColumnPullToRefreshListView) findViewById(R.id.refreshListView);

        cursorViewPager = new MenuViewPager(this);
        // The carousel is added before the title row, so it sits above it as the first header.
        refreshListView.addHeaderView(cursorViewPager);
        cursorViewPager.getmViewPager().setmHandler(carouseHandle);

        View view = View.inflate(this, R.layout.cate_title, null);
        refreshListView.addHeaderView(view);
    }


    /**
     * Sent as request code 2 with GET; serviceJsonData opens GoodsDetailActivity only when the
     * response has an "id".
     */
    final void requestLastNewData(String id) {
        mEntity = new HttpParamsEntity();
        mEntity.setApi("duobao.new");
        mEntity.setAct_temp_id(id);
        HttpRequestHelper.sendRequest(mEntity, this, 2, "GET");
    }

    final void jumpToH5(String url,String title) {
        // Only a slide whose title matches the invite-friend string (ignoring case) requires a
        // login. With an empty token it shows a toast and opens LoginActivity instead of the web
        // page. Because token is reread in onResume, the same tap goes through after the user logs
        // in and comes back.
        if (title.equalsIgnoreCase(getResources().getString(R.string.inviteFriend)) && TextUtils.isEmpty(token)) {
            MyToast.showTextToast(this, getResources().getString(R.string.pleaseFirstLogin));
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            Intent intent = new Intent(this, HtmlActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("mid", SpUtil.getString2(this, "mid", "mid"));
            bundle.putString("url", url);
            bundle.putString("title", title);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }
    @Override
    protected void initData() {
        super.initData();
        // Not focusable, so a tap reaches onClick and opens SearchGoodsActivity instead of
        // accepting typing here.
        topWidget.getEditText().setFocusable(false);
        adapter = new MenuCateAdapter(this);
        refreshListView.setAdapter(adapter);

        requestGoodsCategory(0);
    }

    /**
     * 商品分类接口
     */
    private void requestGoodsCategory(int id) {
        // Only id 0 sets an API and the GET flag; every caller in this class passes 0.
        mEntity = new HttpParamsEntity();
        String flag = null;
        if (id == 0) {
            flag = "GET";
            mEntity.setApi("goods.catagory");
        }
        HttpRequestHelper.sendRequest(mEntity, this, id, flag);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        topWidget.getEditText().setOnClickListener(this);
        // There is no paging, so load-more stays off and only pull-to-refresh re-runs request 0.
        refreshListView.setPullLoadEnable(false);
        refreshListView.setPullRefreshEnable(true);
        refreshListView.setXListViewListener(this);

    }

    @Override
    public void onRequestFail(String response, int errorCode, int requestType) {
        super.onRequestFail(response, errorCode, requestType);
        // Both stop calls run on failure as well as on success, so the list's refresh and load
        // states are ended whatever the outcome.
        refreshListView.stopRefresh();
        refreshListView.stopLoadMore();
    }

    @Override
    public void onRequestSuccess(String s, int id) {
        super.onRequestSuccess(s, id);
        refreshListView.stopRefresh();
        refreshListView.stopLoadMore();
        serviceJsonData(s, id);
    }

    @Override
    protected void serviceJsonData(String response, int requestCode) {
        super.serviceJsonData(response, requestCode);

        if (requestCode == 0) {
            if (!TextUtils.isEmpty(response)) {

                //轮播图
                carousePicList = JsonConvertor.getList(response, "slide");
                // The pager adapter gets the same list instance that CarouselHandler reads, so the
                // slide shown at a position is the map the handler looks up.
                cursorViewPager.getmPagerAdapter().setmImgList(carousePicList);

                // Empties the old list object before the field is pointed at the newly parsed one.
                if (categoryList != null && categoryList.size() > 0) {
                    categoryList.clear();
                }
                categoryList = JsonConvertor.getList(response, "list");
                // A missing or empty list leaves the adapter and the cache untouched, so the
                // previous rows keep showing.
                if (categoryList != null && categoryList.size() > 0) {
                    adapter.setItems(categoryList);
                    List<Map<String, Object>> categories = catagoryDao.getCategories();
                    if (categories != null) {
                        // The cache is rewritten only when it lacks at least one new category map
                        // by equals. Cache {A,B,C} with response {A,B} is kept as is, while
                        // response {A,D} clears the cache and inserts A and D. A null result from
                        // getCategories skips the sync entirely.
                        if (!categories.containsAll(categoryList)) {
                            catagoryDao.clearCategories();
                            for (int i = 0; i < categoryList.size(); i++) {
                                catagoryDao.insertCategory(categoryList.get(i));
                            }
                        }
                    }

                }

            }
        } else if (requestCode == 2) {
            if (!TextUtils.isEmpty(response)) {
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.has("id")) {
                        Intent intent = new Intent(this, GoodsDetailActivity.class);
                        // getString throws JSONException when "sid" is missing, so a response with
                        // "id" but no "sid" lands in the catch below and opens nothing.
                        intent.putExtra("id", Util.getString(json.getString("id")));
                        intent.putExtra("sid", Util.getString(json.getString("sid")));
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads both the carousel and the categories through the same request 0.
        requestGoodsCategory(0);
    }

    @Override
    public void onLoadMore() {
        //没有分页
    }

    @Override
    public void onAutoRefresh() {

    }

    @Override
    protected void onResume() {
        pageName = "LeftCategoryActivity";
        super.onResume();
        // Reread on every resume, so jumpToH5 sees a login made in another screen.
        token = SpUtil.getString2(this, "token_key", "token_key");

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.et_search:
                goToSearchActivity();
                break;
        }
    }

    /**
     * 跳转到搜索页
     */
    private void goToSearchActivity() {
        Intent intent = new Intent(this, SearchGoodsActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }
}
