/*
 * Loads a paged list from the "duobao.publish" API into an XListView and, when a row's countdown
 * ends, fetches that row's details from "duobao.luckydog" and swaps them into the list. Page
 * requests (type 0) come from refresh, from the fragment becoming visible, from the retry button
 * and from scrolling to the end. Their responses are appended to lastPubList, and the whole
 * response map is kept so the next page can send its "time" value. When a countdown ends, the
 * adapter posts to countHandler, which records the row position in saveMap and asks for that row's
 * result (type 1). Countdown timers live in CountDownManager's static maps under key "2" and are
 * cancelled before each refresh and on destroy.
 */
package com.norrono.rydb.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.rensatec.rydb.R;

import com.norrono.library.entity.HttpParamsEntity;
import com.norrono.library.util.JsonConvertor;
import com.norrono.library.util.Util;
import com.norrono.library.view.XListView;
import com.norrono.rydb.adapter.LastPublishAdapter;
import com.norrono.rydb.util.BaseTool;
import com.norrono.rydb.util.CountDownManager;
import com.norrono.rydb.util.HttpRequestHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LastPublishFragment extends BaseFragment implements XListView.IXListViewListener, AbsListView.OnScrollListener {
    private View view;
    private XListView refreshListView;
    private LastPublishAdapter adapter;
    /**
     * Page numbers start at 1; onScroll raises this before a request and a failed request lowers
     * it again.
     */
    private int currentPage = 1;
    private View layoutNoData;
    private TextView ivNoNetwork, tvNoRecord;
    private ImageView ivNoRecord;
    private Button goToBuy;
    List<Map<String, Object>> lastPubList;
    /**
     * The most recent list response as a whole map; only its "time" entry is read, when asking for
     * page 2 onward.
     */
    private Map<String, Object> dataMap;
    /**
     * Maps a row id to its list position, so a type 1 result can find the row to replace.
     */
    Map<String, Object> saveMap = new HashMap<>();
    /**
     * The adapter sends a message whose obj is a TextView; that view's tag is an ImageView, whose
     * own tag is the row position as an Integer.
     */
    private Handler countHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                TextView tv = (TextView) msg.obj;
                ImageView ivD = (ImageView) tv.getTag();
                int pos = (Integer) ivD.getTag();
                // The list may have been cleared or shortened since the message was sent, so a
                // position past its end is ignored.
                if(lastPubList != null && lastPubList.size() > pos){
                    String id = Util.getString(lastPubList.get(pos).get("id"));
                    clearCountTimer(id);
                    // The position is saved before requesting, since the type 1 response carries
                    // only the id.
                    saveMap.put(id, pos);
                    ivD.setVisibility(View.GONE);
                    if (BaseTool.isNetworkAvailable(getActivity()) && isVisibleForUser) {
                        requestLastPublishData(1, id);
                    }
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_last_publish, container, false);
        initView(view);
        initEvent();
        return view;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        refreshListView = (XListView) view.findViewById(R.id.refreshListView);
        layoutNoData = view.findViewById(R.id.layoutNoData);
        tvNoRecord = (TextView) view.findViewById(R.id.tvNoRecord);
        ivNoNetwork = (TextView) view.findViewById(R.id.reloadFail);
        ivNoRecord = (ImageView) view.findViewById(R.id.ivEmpty);
        goToBuy = (Button) view.findViewById(R.id.goToBuy);
        lastPubList = new ArrayList<>();
        adapter = new LastPublishAdapter(getActivity());
        adapter.setHandler(countHandler);
        refreshListView.setAdapter(adapter);
        refreshListView.setXListViewListener(this);
        refreshListView.setPullLoadEnable(true);
        refreshListView.setPullRefreshEnable(true);
        refreshListView.setOnScrollListener(this);//监听滚动
    }

    @Override
    public void initData() {
        super.initData();
        layoutNoData.setVisibility(View.GONE);
        currentPage = 1;
    }

    /**
     * 请求最后揭晓数据
     */
    final void requestLastPublishData(int type, String id) {
        // isLoading is keyed by request type, so only one list request (type 0) can be in flight.
        // A second one is dropped until the flag is cleared. Each row's result (type 1) is always
        // asked for, since several countdowns can end together.
        if (type == 1 || !isLoading.containsKey(type) || !isLoading.get(type)) {
            isLoading.put(type, true);
            mEntity = new HttpParamsEntity();
            if (type == 0) {
                mEntity.setApi("duobao.publish");
                // The page size is fixed at 10 rows per request.
                mEntity.setPage(currentPage + "");
                mEntity.setPageSize("10");
                // From page 2 on, the server gets the "time" of the previous response, so later
                // pages line up with the first.
                if (currentPage >= 2 && dataMap != null) {
                    mEntity.setTime(Util.getString(dataMap.get("time")));
                }
            } else if (type == 1) {
                mEntity.setId(id);
                mEntity.setApi("duobao.luckydog");

            }
            HttpRequestHelper.sendRequest(mEntity, this, type, null);
        }
    }

    @Override
    public void onRequestFail(String response, int resultCode, int requestType) {
        super.onRequestFail(response, resultCode, requestType);
        refreshListView.stopLoadMore();
        refreshListView.stopRefresh();
        // Only requestType 0 resets the load flag and redraws. Rows already loaded stay on screen
        // with their timers cancelled.
        if (requestType == 0) {
            isloadData = false;
            // The page that failed is handed back, so the next scroll asks for it again; for
            // example page 3 failing resets currentPage to 2.
            if (currentPage > 1) {
                currentPage--;
            }
            if (lastPubList != null && lastPubList.size() > 0) {
                clearTimer();
                adapter.setItems(lastPubList);
            } else {
                setNoDataContent();
            }
        }
    }

    @Override
    public void onRequestSuccess(String response, int requestType) {
        super.onRequestSuccess(response, requestType);
        refreshListView.stopLoadMore();
        refreshListView.stopRefresh();
        serviceJsonData(response, requestType);
    }

    @Override
    protected void serviceJsonData(String jsonString, int requestType) {
        super.serviceJsonData(jsonString, requestType);
        if (requestType == 0) {
            isloadData = false;
            if (TextUtils.isEmpty(jsonString)) {
                setNoDataContent();
            } else {
                List<Map<String, Object>> list;
                // Page 1 replaces the list, while any later page is appended to it.
                if (currentPage == 1) {
                    if (lastPubList != null && lastPubList.size() > 0) {
                        lastPubList.clear();
                    }
                }
                dataMap = JsonConvertor.getMap(jsonString);
                list = JsonConvertor.getList(jsonString, "list");
                lastPubList.addAll(list);
                if (lastPubList != null && lastPubList.size() > 0) {
                    layoutNoData.setVisibility(View.GONE);
                    // If earlier pages exist but this page is empty, the adapter keeps its rows
                    // and only the footer changes (state 3); if nothing was ever loaded, the
                    // footer gets state 4 and the empty layout is shown.
                    if (list != null && list.size() > 0) {
                        adapter.setItems(lastPubList);
                    } else {
                        refreshListView.setBottomText(3);
                    }
                } else {
                    refreshListView.setBottomText(4);
                    setNoDataContent();
                }
            }
        } else if (requestType == 1) {
            if (!TextUtils.isEmpty(jsonString)) {
                Map<String, Object> map = JsonConvertor.getMap(jsonString);
                String orderCode = Util.getString(map.get("id"));
                int qCode = Util.getInt(map.get("q_user_code"));
                clearCountTimer(orderCode);
                // A q_user_code above 0 means the result is ready; otherwise the row is asked for
                // again.
                if (qCode > 0) {
                    if (CountDownManager.lastTickByKey != null && CountDownManager.lastTickByKey.containsKey(orderCode)) {
                        CountDownManager.lastTickByKey.remove(orderCode);
                    }
                    // The position comes from the countHandler that started this request; for an
                    // id with no entry it is whatever Util.getInt returns for null.
                    int pos = Util.getInt(saveMap.get(orderCode));
                    if (lastPubList != null && lastPubList.size() > pos) {
                        // The server's result map becomes the new row, but the old row's thumb_url
                        // is copied over so the image stays the same.
                        map.put("thumb_url", Util.getString(lastPubList.get(pos).get("thumb_url")));
                        lastPubList.set(pos, map);
                        adapter.setItems(lastPubList);
                    }
                } else {
                    //判断是否有网络，以及页面是否可见,并且请求次数不能过多 
                    if (BaseTool.isNetworkAvailable(getActivity()) && isVisibleForUser) {
                        //尚未获取到揭晓信息，一秒后重新请求
                        new Thread() {
                            // The retry sleeps on a background thread for one second and then
                            // calls requestLastPublishData from there.
                            @Override
                            public void run() {
                                super.run();
                                // The counter is shared by every row, and nothing in this class
                                // resets it. Retries are allowed while it is 0 to 3, so about four
                                // retries in all, however many rows wait for results.
                                if (old <= 3) {
                                    SystemClock.sleep(1000);
                                    requestLastPublishData(1, orderCode);
                                    old++;
                                }
                            }
                        }.start();
                    }
                }
            }
        }
    }

    /**
     * 清除正在进行的定时器
     *
     * @param orderCode 订单号
     */
    final void clearCountTimer(String orderCode) {
        // For each timer map in the "2" list, it removes the finished and last-tick entries keyed
        // by that map's "id" entry. It then cancels the timer stored under orderCode, if that map
        // has one.
        if (CountDownManager.timersByKey != null && CountDownManager.timersByKey.containsKey("2")) {
            List<Map<String, CountDownTimer>> timerList2 = CountDownManager.timersByKey.get("2");
            if (timerList2 != null && timerList2.size() > 0) {
                for (Map<String, CountDownTimer> timers : timerList2) {
                    if (CountDownManager.finishedByKey != null && CountDownManager.finishedByKey.containsKey(Util.getString(timers.get("id")))) {
                        CountDownManager.finishedByKey.remove(Util.getString(timers.get("id")));
                    }
                    if (CountDownManager.lastTickByKey != null && CountDownManager.lastTickByKey.containsKey(Util.getString(timers.get("id")))) {
                        CountDownManager.lastTickByKey.remove(Util.getString(timers.get("id")));
                    }
                    if (timers.containsKey(Util.getString(orderCode))) {
                        CountDownTimer timer = timers.get(orderCode);
                        if (timer != null) {
                            timer.cancel();
                        }
                    }
                }
            }
        }
    }

    /**
     * 重新请求揭晓信息的次数
     */
    int old = 0;
    /**
     * Kept in step by setUserVisibleHint; it stops refreshes and result requests while the page is
     * not shown.
     */
    boolean isVisibleForUser = false;
    private boolean isloadData = false;

    @Override
    public void onResume() {
        // pageName is set before super.onResume so the base class sees this page's name.
        pageName = "LastPublishFragment";
        super.onResume();
        initData();

        // isloadData blocks a second refresh when setUserVisibleHint has already started one.
        if (isVisibleForUser && !isloadData) {
            CountDownManager.lastTickByKey = null;
            isloadData = true;
            onRefresh();
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisibleForUser = isVisibleToUser;
        if (isVisibleToUser) {
            // Clearing the shared last-tick map makes the adapter's countdowns start fresh for the
            // reloaded rows.
            CountDownManager.lastTickByKey = null;
            isloadData = true;
            onRefresh();
        }
    }

    @Override
    public void initEvent() {
        super.initEvent();
        refreshListView.setXListViewListener(this);
        // The retry button is labelled "load again" by setNoDataContent, so a click reloads from
        // page 1.
        goToBuy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.goToBuy:
                onRefresh();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Timers in CountDownManager are static, so they are cancelled here or they would keep
        // ticking for rows this fragment no longer shows.
        clearTimer();
    }

    @Override
    public void onRefresh() {
        // The page goes back to 1 before the request is built, so serviceJsonData clears the old
        // rows when the response comes in.
        currentPage = 1;
        clearTimer();
        hasNetWork();
    }

    /**
     * Paging is driven by onScroll, so this pull-to-load callback is left empty.
     */
    @Override
    public void onLoadMore() {

    }

    /**
     * 清除正在进行的定时器
     */
    private synchronized void clearTimer() {
        // Timers are cancelled only for ids in lastPubList, and each id is looked up in every
        // timer map under "2". Unlike clearCountTimer, it leaves lastTickByKey alone.
        if (CountDownManager.timersByKey != null && CountDownManager.timersByKey.containsKey("2")) {
            List<Map<String, CountDownTimer>> timerList2 = CountDownManager.timersByKey.get("2");
            if (timerList2 != null && timerList2.size() > 0) {
                if (lastPubList != null && lastPubList.size() > 0) {
                    int size = lastPubList.size();
                    for (int i = 0; i < size; i++) {
                        Map<String, Object> map = lastPubList.get(i);
                        if (CountDownManager.finishedByKey != null && CountDownManager.finishedByKey.containsKey(Util.getString(map.get("id")))) {
                            CountDownManager.finishedByKey.remove(Util.getString(map.get("id")));
                        }
                        // One id may appear in more than one timer map, so every map is checked.
                        for (Map<String, CountDownTimer> timers : timerList2) {
                            if (timers.containsKey(Util.getString(map.get("id")))) {
                                CountDownTimer timer = timers.get(Util.getString(map.get("id")));
                                if (timer != null) {
                                    timer.cancel();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        //滚动到底部时加载下一页
        if (firstVisibleItem + visibleItemCount == totalItemCount) {
            // This runs when the last row is on screen, for example with first 5, visible 5 and
            // total 10. With an empty list, 0 + 0 == 0 also counts as the end, so the next page is
            // asked for.
            if (!isLoading.containsKey(0) || !isLoading.get(0)) {
                currentPage++;
                hasNetWork();
            }
        }
    }

    /**
     * When offline, the list is hidden and the empty layout is shown in its place. No request is
     * sent then, or before the view exists, so nothing is loading and the next onResume loads.
     */
    private void hasNetWork() {
        if (refreshListView != null) {
            if (BaseTool.checkNetworkAvailable(getActivity())) {
                refreshListView.setVisibility(View.VISIBLE);
                requestLastPublishData(0, null);
                layoutNoData.setVisibility(View.GONE);
            } else {
                isloadData = false;
                refreshListView.setVisibility(View.GONE);
                setNoDataContent();
            }
        } else {
            isloadData = false;
        }
    }

    /**
     * The same no-network text, image and "load again" label are used both when offline and when
     * the server sends an empty response or no rows.
     */
    private void setNoDataContent() {
        layoutNoData.setVisibility(View.VISIBLE);
        tvNoRecord.setText(getResources().getString(R.string.noNetwork));
        ivNoRecord.setImageDrawable(getResources().getDrawable(R.mipmap.no_network));
        ivNoNetwork.setVisibility(View.VISIBLE);
        goToBuy.setText(getResources().getString(R.string.loadAgain));
    }
}
