/*
 * Shows a paged list of award records for a member id from the duobao.luckylist API, ten records
 * per page, filtered by award type. The list reloads from page 1 on every onResume and on refresh,
 * and load-more asks for the next page. requestHomeData records which page it sent in
 * requestedPager. If currentPager has changed by the time a response or failure arrives, the
 * result is dropped and the current page is requested again. The empty state says either "you" or
 * "he" depending on whether mid is the stored user's mid. Its button switches to MainActivity.
 */
package com.norrono.rydb.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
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
import com.norrono.rydb.activity.MainActivity;
import com.norrono.rydb.adapter.AwardRecordAdapter;
import com.norrono.rydb.util.HttpRequestHelper;
import com.norrono.rydb.util.SpUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AwardFragment extends BaseFragment implements XListView.IXListViewListener{

    /**
     * Used both as the request id for isLoading and the callbacks, and as the filter value sent to
     * the server.
     */
    private int awardType;
    private String mId;
    /**
     * Passed to the adapter through setMode; it defaults to 0 when the argument is missing.
     */
    private int fromType;
    private View view;
    private XListView mListView;
    private AwardRecordAdapter mAdapter;
    private int currentPager=1;
    /**
     * The page of the last request actually sent. When a response arrives and this differs from
     * currentPager, that response belongs to an old page.
     */
    private int requestedPager=1;
    /**
     * Created with the fragment and passed to the adapter through setRecords, so the adapter reads
     * the same list this class clears and appends to.
     */
    List<Map<String,Object>> awardList=new ArrayList<>();
    private Dialog pd;
    private Button goToBuy;
    private TextView tvNoRecord;
    private ImageView ivNoRecord;
    View layoutNoData;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    public static AwardFragment instance(int awardType,String mid,int fromType) {
        AwardFragment fragment = new AwardFragment();
        Bundle bundle=new Bundle();
        bundle.putInt("awardType", awardType);
        bundle.putInt("fromType",fromType);
        bundle.putString("mid",mid);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle=getArguments();
        if (bundle!=null){
            awardType=bundle.getInt("awardType",1);
            mId=bundle.getString("mid");
            fromType=bundle.getInt("fromType",0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_award,container,false);
        initView(view);
        initData();
        initEvent();
        return view;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mListView = (XListView) view.findViewById(R.id.listview);
        mAdapter = new AwardRecordAdapter(getActivity());
        // The adapter gets the member id before any record arrives.
        mAdapter.setUserMid(mId);
        layoutNoData=view.findViewById(R.id.layoutNoData);
        goToBuy=(Button)view.findViewById(R.id.goToBuy);
        tvNoRecord=(TextView)view.findViewById(R.id.tvNoRecord);
        ivNoRecord=(ImageView)view.findViewById(R.id.ivEmpty);
    }

    @Override
    protected void initData() {
        super.initData();
        layoutNoData.setVisibility(View.GONE);
        mListView.setAdapter(mAdapter);
        // No request is sent here; the first load comes from onResume.
        mAdapter.setMode(fromType);
    }

    private void requestHomeData(int requestId){
        if (!isLoading.containsKey(requestId)||!isLoading.get(requestId)){
            isLoading.put(requestId, true);
            requestedPager=currentPager;
            HttpParamsEntity mEntity = new HttpParamsEntity();
            mEntity.setApi("duobao.luckylist");
            mEntity.setPage(currentPager + "");
            mEntity.setFilter(requestId + "");
            mEntity.setMid(mId);
            // Pages are requested ten records at a time.
            mEntity.setPageSize("10");
            HttpRequestHelper.sendRequest(mEntity, this,requestId, null);
        }
    }


    @Override
    public void onRequestFail(String message, int errorCode, int requestId) {
        super.onRequestFail(message, errorCode, requestId);
        mListView.stopLoadMore();
        mListView.stopRefresh();
        // If the page changed while this request was out, the new page is requested; otherwise the
        // page steps back one so load-more retries it. For example, a failed load of page 2 sets
        // currentPager back to 1.
        if (requestedPager!=currentPager)
            requestHomeData(requestId);
        else if (currentPager>1)
            currentPager-=1;
        if (awardList!=null&&awardList.size()>0){
            layoutNoData.setVisibility(View.GONE);
        }else setNoDataContent();
    }


    @Override
    public void onRequestSuccess(String result, int requestId) {
        super.onRequestSuccess(result, requestId);
        mListView.stopLoadMore();
        mListView.stopRefresh();
        // Example: page 3 is in flight when a refresh sets currentPager to 1. The page-3 response
        // is then dropped and page 1 is requested.
        if (requestedPager!=currentPager){
            requestHomeData(requestId);
            return;
        }
        serviceJsonData(result, requestId);
    }

    @Override
    protected void serviceJsonData(String result,int requestId){
        super.serviceJsonData(result, requestId);
        // Page 1 empties the list before appending, so a reload replaces the rows instead of
        // duplicating them.
        if (currentPager==1){
            if (awardList!=null&&awardList.size()>0)
                awardList.clear();
        }
        // Rows are read from the list key of the response and appended after the existing ones.
        List<Map<String,Object>> temlist=JsonConvertor.getList(result, "list");
        awardList.addAll(temlist);
        if (awardList!=null&&awardList.size()>0){
            layoutNoData.setVisibility(View.GONE);
            // The adapter is refreshed only when this page added rows. An empty page after earlier
            // rows sets bottom text 3; an empty list sets bottom text 4 and shows the empty state.
            if (temlist!=null&&temlist.size()>0)
                mAdapter.setRecords(awardList);
            else mListView.setBottomText(3);
        }else {
            mListView.setBottomText(4);
            setNoDataContent();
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
            // Scrolling down hides the empty-state layout; scrolling up shows it again only while
            // no records are loaded.
            public void isMoveDown(boolean scrollToDown){
                if (scrollToDown&&layoutNoData.getVisibility()==View.VISIBLE)
                    layoutNoData.setVisibility(View.GONE);
                else if (!scrollToDown&&awardList.size()==0){
                    layoutNoData.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The request is sent on every resume, so returning to this screen reloads the list from
        // the first page.
        currentPager=1;
        requestHomeData(awardType);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.goToBuy:
                Intent intent = new Intent(getActivity(),MainActivity.class);
                // Before switching to MainActivity, 1 is stored under num in the data_tag
                // preferences; finish then closes the current screen.
                SpUtil.putInt2(getActivity(),"data_tag","num",1);
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // This has no isLoading check, so the page resets to 1 even while a request is out; the
        // requestedPager comparison then drops the stale response.
        currentPager=1;
        requestHomeData(awardType);
    }

    @Override
    public void onLoadMore() {
        // Load-more raises the page only when no request for this award type is marked as loading.
        if (!isLoading.containsKey(awardType)||!isLoading.get(awardType)){
            currentPager+=1;
            requestHomeData(awardType);
        }
    }

    private void setNoDataContent(){
        if (getActivity()!=null){
            layoutNoData.setVisibility(View.VISIBLE);
            // With no mid, or a mid other than the one stored under mid in SpUtil, the
            // heUntilNoAward text is shown; only the user's own mid gets youUntilNoAward.
            if (TextUtils.isEmpty(mId)||!mId.equals(SpUtil.getString2(getActivity(),"mid","mid")))
                tvNoRecord.setText(getResources().getString(R.string.heUntilNoAward));
            else tvNoRecord.setText(getResources().getString(R.string.youUntilNoAward));
            ivNoRecord.setImageDrawable(getResources().getDrawable(R.mipmap.no_empty_award));
        }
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

}
