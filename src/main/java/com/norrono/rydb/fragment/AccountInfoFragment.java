/*
 * Shows a paged bill list for one account type from the duobaoUser.bill API, with a header total
 * for that type. Pull-to-refresh and load-more move currentPager and call requestHomeData, which
 * sends the request with this fragment as the callback. The inherited isLoading map, keyed by
 * account type, blocks overlapping requests. onRequestSuccess passes the JSON to serviceJsonData,
 * which fills the header and appends or replaces rows in accountList, the list the adapter shows.
 * onRequestFail rolls back the page. An empty-state layout offers a button that opens the recharge
 * screen.
 */
package com.norrono.rydb.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.rensatec.rydb.R;

import com.norrono.library.entity.HttpParamsEntity;
import com.norrono.library.util.JsonConvertor;
import com.norrono.library.util.Util;
import com.norrono.library.view.XListView;
import com.norrono.rydb.activity.RechargeActivity;
import com.norrono.rydb.adapter.AccountInfoAdapter;
import com.norrono.rydb.util.HttpRequestHelper;
import com.norrono.rydb.util.SpUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AccountInfoFragment extends BaseFragment implements XListView.IXListViewListener {

    private View view;
    private XListView mListView;
    private AccountInfoAdapter mAdapter;
    /**
     * Type 1 shows income_total with the total-coins label and type 2 shows point_total with the
     * total-cents label; it also serves as the request id and the filter value.
     */
    private int accoutType;
    /**
     * The 1-based page sent to the server; page 1 means the response replaces the list instead of
     * adding to it.
     */
    private int currentPager=1;
    private TextView title;
    private Map<String,Object> dataMap;
    private TextView tvNoRecord;
    private ImageView ivNoRecord;
    private Button goToBuy;
    private Dialog pd;
    View layoutNoData;
    /**
     * This one list object is handed to the adapter and then changed in place, so the adapter and
     * the fragment always see the same rows.
     */
    List<Map<String,Object>> accountList;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    /**
     * The type goes into the arguments Bundle, where the framework keeps it when it re-creates the
     * fragment.
     */
    public static AccountInfoFragment instance(int accoutType) {
        AccountInfoFragment fragment = new AccountInfoFragment();
        Bundle bundle=new Bundle();
        bundle.putInt("accoutType", accoutType);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle=getArguments();
        if (bundle!=null){
            // A Bundle without the key falls back to type 1; with no arguments at all the field
            // stays 0 and neither total branch runs.
            accoutType=bundle.getInt("accoutType",1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before initData, because initData uses the views it looks up; the
        // first request is then sent from initData.
        view = inflater.inflate(R.layout.fragment_account_info,container,false);
        initView(view);
        initData();
        initEvent();
        return view;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        title = (TextView) view.findViewById(R.id.title);
        mListView = (XListView) view.findViewById(R.id.listview);
        mAdapter = new AccountInfoAdapter(getActivity());
        layoutNoData=view.findViewById(R.id.layoutNoData);
        tvNoRecord=(TextView)view.findViewById(R.id.tvNoRecord);
        ivNoRecord=(ImageView)view.findViewById(R.id.ivEmpty);
        goToBuy=(Button)view.findViewById(R.id.goToBuy);
    }

    @Override
    protected void initData() {
        super.initData();
        goToBuy.setText(getResources().getString(R.string.gotoRecharge));
        layoutNoData.setVisibility(View.GONE);
        accountList=new ArrayList<Map<String, Object>>();
        mListView.setAdapter(mAdapter);
        // The adapter is given the empty list before the first response, so later addAll calls
        // feed the same list it already holds.
        mAdapter.setData(accountList, accoutType);
        requestHomeData(accoutType);
    }

    private void showProgressDialog(){
        if (pd==null)
            pd=Util.createLoadingDialog(getActivity(), getString(R.string.loadings));
        pd.show();
    }

    private void disProgressDialog(){
        if (pd!=null&&pd.isShowing())
            pd.dismiss();
    }


    private void requestHomeData(int requestId){
        // A request is sent only when no request with the same id is marked as loading; the flag
        // is set true before sending.
        if (!isLoading.containsKey(requestId)||!isLoading.get(requestId)){
            isLoading.put(requestId, true);
            mEntity=new HttpParamsEntity();
            mEntity.setApi("duobaoUser.bill");
            mEntity.setPage(currentPager+"");
            mEntity.setFilter(accoutType+"");
            // The user token is read from SpUtil under the token_key entry and sent with the page
            // and filter, both as strings.
            mEntity.setToken(SpUtil.getString2(getActivity(), "token_key", "token_key"));
            HttpRequestHelper.sendRequest(mEntity, this, requestId,null);
        }
    }


    @Override
    protected void initEvent() {
        super.initEvent();
        mListView.setXListViewListener(this);
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        goToBuy.setOnClickListener(this);
        mListView.setMoveToDown(new XListView.MoveToDown(){
            // Scrolling down hides the empty-state layout; scrolling back up brings it back only
            // while the list has no rows.
            public void isMoveDown(boolean scrollToDown){
                if (scrollToDown&&layoutNoData.getVisibility()==View.VISIBLE)
                    layoutNoData.setVisibility(View.GONE);
                else if (!scrollToDown&&accountList.size()==0){
                    layoutNoData.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.goToBuy:
                startActivity(new Intent(getActivity(), RechargeActivity.class));
                break;
        }
    }

    @Override
    public void onRefresh() {
        // The page is reset only when nothing is loading, so a refresh during a pending load-more
        // leaves the page count as it was.
        if (!isLoading.containsKey(accoutType)||!isLoading.get(accoutType)){
            currentPager=1;
            requestHomeData(accoutType);
        }
    }

    @Override
    public void onLoadMore() {
        if (!isLoading.containsKey(accoutType)||!isLoading.get(accoutType)){
            // The page is raised before the request and lowered again in onRequestFail if the
            // request fails.
            currentPager+=1;
            requestHomeData(accoutType);
        }
    }

    @Override
    public void onRequestFail(String message, int errorCode, int requestId) {
        super.onRequestFail(message, errorCode, requestId);
        mListView.stopLoadMore();
        mListView.stopRefresh();
        // If loading page 3 fails, currentPager goes back to 2 so the next load-more asks for page
        // 3 again; a failed page 1 stays at 1.
        if (currentPager>1)
            currentPager-=1;
        if (accountList==null||accountList.size()==0)
            setNoDataContent();
    }


    @Override
    public void onRequestSuccess(String result, int requestId) {
        super.onRequestSuccess(result, requestId);
        mListView.stopLoadMore();
        mListView.stopRefresh();
        serviceJsonData(result, requestId);
    }

    @Override
    protected void serviceJsonData(String result,int requestId){
        super.serviceJsonData(result, requestId);
        // An empty response changes nothing, not even the header total.
        if (!TextUtils.isEmpty(result)){
            dataMap=JsonConvertor.getMap(result);
            String amount=null;
            String temp=null;
            if (accoutType==1){
                amount= Util.getString(dataMap.get("income_total"));
                temp=getActivity().getResources().getString(R.string.totalCoins);
            }else if(accoutType==2){
                amount=Util.getString(dataMap.get("point_total"));
                temp=getActivity().getResources().getString(R.string.totalCents);
            }
            // A missing or empty total, or the text null in any letter case, is shown as 0.
            amount = TextUtils.isEmpty(amount) ? "0" : amount;
            amount = amount.equalsIgnoreCase("null") ? "0" : amount;
            // The label comes first, then the amount in red, rendered from HTML into a Spanned for
            // the TextView.
            Spanned body= Html.fromHtml(temp+ "<font color=#e63b53>"+amount+"</font>");
            title.setText(body);
            // result is reused to hold the list JSON taken from the list key of the parsed
            // response.
            result = Util.getString(dataMap.get("list"));
             // Page 1 clears the old rows so a refresh replaces the list; later pages append to
             // it.
             if (currentPager==1){
                    if (accountList!=null&&accountList.size()>0)
                        accountList.clear();
             }
            List<Map<String, Object>> temList = JsonConvertor.jsonArray2List(result);
            accountList.addAll(temList);
            if (accountList!=null&&accountList.size()>0){
                layoutNoData.setVisibility(View.GONE);
                // The adapter is refreshed only when this page brought rows. An empty page after
                // earlier rows sets bottom text 3; no rows at all set bottom text 4 and show the
                // empty state.
                if (temList!=null&&temList.size()>0)
                    mAdapter.setData(accountList, accoutType);
                else mListView.setBottomText(3);
            }else {
                setNoDataContent();
                mListView.setBottomText(4);
            }
        }
    }

    /**
     * The getActivity check skips the resource lookups when the fragment is not attached, which
     * can happen when a response arrives late.
     */
    private void setNoDataContent(){
        if (getActivity()!=null){
            layoutNoData.setVisibility(View.VISIBLE);
            tvNoRecord.setText(getResources().getString(R.string.youUntilNodb));
            ivNoRecord.setImageDrawable(getResources().getDrawable(R.mipmap.no_empty_account));
        }
    }

}
