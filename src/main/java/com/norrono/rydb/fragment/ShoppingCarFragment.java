/*
 * Shows the locally stored shopping cart as a pull-to-refresh list, refreshes its items from the
 * server, and shows a grid of suggested items when the cart is empty. On resume, and when the page
 * becomes visible, the ids of all stored items go out as a tag-0 request. Its reply is merged with
 * the stored quantities, written back into the store and handed to the adapter, and then the
 * totals and the tab badge are updated. An empty cart or an empty reply goes to hasNoGoods, which
 * clears the store and sends a tag-1 request for suggestions. A preference flag "shoppingFragment"
 * is set in initData and cleared on stop and destroy; setUserVisibleHint reloads only while it is
 * set.
 */
package com.norrono.rydb.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.rensatec.rydb.R;

import com.norrono.library.http.RequestHeaders;
import com.norrono.library.entity.HttpParamsEntity;
import com.norrono.library.util.JsonConvertor;
import com.norrono.library.util.Util;
import com.norrono.library.view.XListView;
import com.norrono.rydb.activity.GoodsDetailActivity;
import com.norrono.rydb.activity.LoginActivity;
import com.norrono.rydb.activity.MainActivity;
import com.norrono.rydb.activity.SettlementActivity;
import com.norrono.rydb.adapter.ShoppingCartAdapter;
import com.norrono.rydb.dao.ShoppingCartDao;
import com.norrono.rydb.util.HttpRequestHelper;
import com.norrono.rydb.util.SpUtil;
import com.norrono.rydb.widget.MyToast;
import com.norrono.rydb.widget.ShopCartGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 购物车界面
 */
public class ShoppingCarFragment extends BaseFragment implements XListView.IXListViewListener{

    /**
     * cancel and cancelBottom are shown together, and so are edit and editBottom; editOrCancel
     * switches between these pairs to move between browse mode and select-to-delete mode.
     */
    private TextView cancel,edit,goods,coins,commit,choiceNum,cancelDel,sureDel,delete;
    private ShopCartGridView mGridView;
    private XListView mListView;
    private View view;
    private RelativeLayout noData,editBottom,cancelBottom,layoutInterest;
    private Button goToBuy;
    private CheckBox choiceAll;
    /**
     * Suggestion items from the tag-1 reply, shown in mGridView only while the cart is empty.
     */
    private List<Map<String,Object>> favorList=new ArrayList<Map<String,Object>>();
    /**
     * Items from the latest tag-0 reply, or re-read from the store after a delete; used for the
     * totals, the select-all count and the 150-item checkout limit.
     */
    List<Map<String,Object>> goodsList = new ArrayList<Map<String,Object>>();

    ShoppingCartDao shoppingCarDao = ShoppingCartDao.getInstance();
    ShoppingCartAdapter mAdapter;
    AlertDialog dialog;

    private String token;

    public CheckBox getChoiceAll() {
        return choiceAll;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the soft keyboard hidden on entry and pans the window instead of resizing it when
        // the keyboard opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN );
        view = inflater.inflate(R.layout.fragment_shopping_car, container, false);
        initView(view);
        // Data is not loaded here; onResume calls initData every time the page returns.
        initEvent();
        return view;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        edit = (TextView) view.findViewById(R.id.edit);
        cancel = (TextView) view.findViewById(R.id.cancel);
        noData = (RelativeLayout) view.findViewById(R.id.noDatas);
        noData.setVisibility(View.GONE);
        layoutInterest = (RelativeLayout) view.findViewById(R.id.layoutInterest);
        goToBuy = (Button) view.findViewById(R.id.goToBuy);
        mGridView = (ShopCartGridView) view.findViewById(R.id.mGridView);
        mListView = (XListView) view.findViewById(R.id.mListView);
        editBottom = (RelativeLayout) view.findViewById(R.id.editBottom);
        cancelBottom = (RelativeLayout) view.findViewById(R.id.cancelBottom);
        goods = (TextView) view.findViewById(R.id.totalGoods);
        coins = (TextView) view.findViewById(R.id.totalCoins);
        commit = (TextView) view.findViewById(R.id.commit);
        choiceAll = (CheckBox) view.findViewById(R.id.selectAllIcon);
        choiceNum = (TextView) view.findViewById(R.id.choiceNum);
        delete = (TextView)view.findViewById(R.id.delete);
        // The grid reports a tap on a suggestion through favorHandle, which opens that item's
        // detail page.
        mGridView.setmHandler(favorHandle);
        // The adapter is created once per view; every later reply only replaces its items.
        mAdapter = new ShoppingCartAdapter(getActivity());
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        super.initData();
        // An empty token makes isExceed send checkout to the login screen instead of settlement.
        token = SpUtil.getString2(getActivity(), "token_key", "token_key");
        // The "id" fields of all stored cart items joined into one string; an empty string means
        // the cart is empty.
        ids = shoppingCarDao.getJoinedField("id");
        //标记购物车页面处于活动状态
        SpUtil.putBoolean2(getActivity(), true, "shoppingFragment");
        if(!TextUtils.isEmpty(ids)){
            // With a non-empty cart the request waits for visibility; setUserVisibleHint sends it
            // later, because the active flag set above is still on.
            if(isVisibleForUser){
                requestShoppingData(0);
                noData.setVisibility(View.GONE);
                mGridView.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
            }
        }else{
            // The empty state is shown at once, whether or not the page is visible.
            hasNoGoods();
        }
    }

    /**
     * The tag picks the request and comes back with the reply. Tag 0 sends the cart ids; tag 1
     * asks for page 1 of 10 suggested items with filter "1", as a GET with the request headers
     * built for this activity.
     */
    private void requestShoppingData(int tag){
        mEntity = new HttpParamsEntity();
        if(tag == 0){
            mEntity.setApi("duobao.shop");
            mEntity.setIds(ids);
            HttpRequestHelper.sendRequest(mEntity, this, tag, null);
        }else if(tag == 1){
            mEntity.setApi("duobao.list");
            mEntity.setPage("1");
            mEntity.setPageSize("10");
            mEntity.setFilter("1");
            HttpRequestHelper.sendRequestWithCallback(mEntity, this, tag, "GET", RequestHeaders.create(getActivity()), 300, "load");
        }
    }

    @Override
    public void initEvent() {
        super.initEvent();
        mListView.setXListViewListener(this);
        // Only pull-to-refresh is enabled, because the whole cart comes back in one reply.
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(true);
        goToBuy.setOnClickListener(this);
        delete.setOnClickListener(this);
        edit.setOnClickListener(this);
        cancel.setOnClickListener(this);
        commit.setOnClickListener(this);
        choiceAll.setOnClickListener(this);
    }

    @Override
    public void onRequestFail(String content, int err, int tag) {
        super.onRequestFail(content, err, tag);
        // The refresh spinner stops on failure too; the list keeps its previous items.
        mListView.stopRefresh();
    }

    @Override
    public void onRequestSuccess(String content, int tag) {
        super.onRequestSuccess(content, tag);
        mListView.stopRefresh();
        serviceJsonData(content, tag);
    }

    @Override
    protected void serviceJsonData(String content, int tag) {
        super.serviceJsonData(content, tag);
        if(tag == 0){
            try{
                if(!TextUtils.isEmpty(content)){
                    goodsList = JsonConvertor.getList(content, "list");
                    if(null != goodsList && goodsList.size()>0){
                        List<Map<String,Object>> shopCartList = shoppingCarDao.getItems();
                        if(null != shopCartList && shopCartList.size()>0){
                            // Each stored item is compared with each reply item by id, ignoring
                            // case. On a match, the stored at_least is copied into the reply item.
                            // On a mismatch, the reply item's at_least is only raised to 5 if it
                            // is lower. Values only rise, so a later mismatch never undoes a
                            // copied value.
                            for(int i=0;i<shopCartList.size();i++){
                                Map<String, Object> shopCartItem = shopCartList.get(i);
                                for(int j=0;j < goodsList.size();j++){
                                    Map<String,Object> goodsItem = goodsList.get(j);
                                    if(Util.getString(shopCartItem.get("id")).equalsIgnoreCase(Util.getString(goodsItem.get("id")))){
                                        // The stored quantity has a floor of 5: a stored 3 puts 5
                                        // into the reply item, and a stored 12 puts "12".
                                        if(Util.getInt(shopCartItem.get("at_least"))<5){
                                            goodsItem.put("at_least", 5);
                                        }else{
                                            goodsItem.put("at_least", Util.getString(shopCartItem.get("at_least")));
                                        }
                                    }else{
                                        if(Util.getInt(goodsItem.get("at_least"))<5){
                                            goodsItem.put("at_least", 5);
                                        }
                                    }
                                }
                            }
                        }
                        // The store is rebuilt from the reply, so items the server no longer
                        // returns leave the cart, and the stored quantities take the merged
                        // values.
                        shoppingCarDao.clearItems();
                        for(Map<String, Object> map:goodsList){
                            shoppingCarDao.insertItem(map);
                        }
                        mAdapter.setItems(goodsList);
                        // hasGoods computes the totals from the goodsList just assigned.
                        hasGoods();
                    }else{
                        // A reply with no "list" items counts as an empty cart: the store is
                        // cleared and suggestions are loaded.
                        hasNoGoods();
                    }
                }else{
                    hasNoGoods();
                }
            }catch(Exception e){
                e.printStackTrace();
            }

        }else if(tag == 1){
            // The old suggestions are replaced only when content arrives; an empty reply leaves
            // the grid unchanged.
            if(!TextUtils.isEmpty(content)){
                if(favorList!=null&&favorList.size()>0){
                    favorList.clear();
                }
                favorList = JsonConvertor.getList(content, "list");
                if(favorList!=null&&favorList.size()>0){
                    layoutInterest.setVisibility(View.VISIBLE);
                    mGridView.setList(favorList);
                }else{
                    // The suggestion header is hidden when the reply holds no items.
                    layoutInterest.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onResume() {
        pageName=ShoppingCarFragment.class.getSimpleName();
        super.onResume();
        // Reloading on every resume shows cart changes made on other screens.
        initData();
    }

    /**
     * Defaults to true, so a fragment that never gets a visibility hint still loads in initData.
     */
    private boolean isVisibleForUser = true;
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisibleForUser = isVisibleToUser;
        // Reloads only when the page turns visible and the active flag from initData has not been
        // cleared by onStop or onDestroy.
        if(isVisibleForUser && SpUtil.getBoolean2(getActivity(), "shoppingFragment")){
            // The empty state is hidden before the reload; hasNoGoods shows it again if the cart
            // is still empty.
            noData.setVisibility(View.GONE);
            ids = shoppingCarDao.getJoinedField("id");
            if(!TextUtils.isEmpty(ids)){
                requestShoppingData(0);
            }else{
                hasNoGoods();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing the flag stops setUserVisibleHint from reloading while the page is stopped.
        SpUtil.putBoolean2(getActivity(), false, "shoppingFragment");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.goToBuy:
                // The host must be MainActivity, which switches to the home tab.
                MainActivity mainActivity = (MainActivity) getActivity();
                mainActivity.gotoHomeFragment();
                break;
            case R.id.edit:
                // Enters selection mode: cancel controls shown, edit controls hidden, adapter in
                // choice mode.
                editOrCancel(View.VISIBLE, View.GONE, true);
                break;
            case R.id.commit:
                // Checkout goes through isExceed, which checks the limits before navigating.
                isExceed();
                break;
            case R.id.cancel:
                editOrCancel(View.GONE, View.VISIBLE, false);
                break;
            case R.id.delete:
                delGoods();
                break;
            case R.id.selectAllIcon:
                if(choiceAll.isChecked()){
                    mAdapter.setSelectAll(true);
                    if(null != goodsList && goodsList.size()>0){
                        // The selected count shown is the whole goodsList size, matching the
                        // adapter selecting every row.
                        setChoiceNum(goodsList.size());
                    }else{
                        setChoiceNum(0);
                    }
                }else{
                    mAdapter.setSelectAll(false);
                    setChoiceNum(0);
                }
                break;
        }
    }

    private void delGoods(){
        // The dialog must be built first, because createDialog assigns cancelDel and sureDel to
        // the new dialog's views before the listeners below are attached.
        createDialog();
        cancelDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != dialog && dialog.isShowing()){
                    dialog.dismiss();
                }
            }
        });
        sureDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each selected item is removed from the store by id; goodsList is then re-read
                // from the store, not from the adapter.
                if(null != mAdapter.getSelectedItems()){
                    for(int i=0;i<mAdapter.getSelectedItems().size();i++){
                        Map<String,Object> selectItem = mAdapter.getSelectedItems().get(i);
                        shoppingCarDao.deleteItem(Util.getString(selectItem.get("id")));
                    }
                }
                goodsList = shoppingCarDao.getItems();
                // If items remain, the list, tab badge, item count and coin total are refreshed
                // (the coin total from the store's at-least sum), and the page returns to browse
                // mode.
                if(goodsList!=null&&goodsList.size()>0){
                    mAdapter.setItems(goodsList);
                    if(getActivity() != null && !((MainActivity)getActivity()).isFinishing()){
                        ((MainActivity)getActivity()).getShoppingCarNum().setVisibility(View.VISIBLE);
                        ((MainActivity)getActivity()).getShoppingCarNum().setText(goodsList.size()+"");
                    }
                    setGoods(goodsList.size());
                    setCoins(shoppingCarDao.getAtLeastSum());
                    editOrCancel(View.GONE, View.VISIBLE, false);
                }else{
                    // Deleting every item leads to the empty state and the suggestion request.
                    hasNoGoods();
                }
                // The dialog is closed on both outcomes.
                if(null != dialog && dialog.isShowing()){
                    dialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh re-reads the ids, because deletes may have changed the store.
        ids = shoppingCarDao.getJoinedField("id");
        if(!TextUtils.isEmpty(ids)){
            requestShoppingData(0);
        }else{
            hasNoGoods();
        }
    }

    @Override
    public void onLoadMore() {
    }

    private String ids;
    public void setGoods(int num){
        // The label is built as shop1 text + count + shop2 text.
        goods.setText(getString(R.string.shop1)+num+getString(R.string.shop2));
    }
    public void setCoins(int num){
        // Resources are read only while the host activity is attached and not finishing.
        if(getActivity() != null && !((MainActivity)getActivity()).isFinishing()){
            coins.setText(getActivity().getResources().getString(R.string.shop3)+num+getActivity().getResources().getString(R.string.shop4));
        }
    }
    public void setChoiceNum(int num){
        if(getActivity() != null && !((MainActivity)getActivity()).isFinishing()){
            choiceNum.setText(getActivity().getResources().getString(R.string.shop5)+num+getActivity().getResources().getString(R.string.shop6));
        }
    }

    /**
     * Every call builds a new dialog and replaces the dialog field with it.
     */
    private void createDialog(){
        AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
        View parentView=View.inflate(getActivity(), R.layout.dialog_del_goods, null);
        sureDel = (TextView) parentView.findViewById(R.id.sure);
        cancelDel = (TextView) parentView.findViewById(R.id.cancel);
        dialog=builder.create();
        dialog.show();
        // The content is set after show(), because AlertDialog installs its own layout when first
        // shown and would replace a view set earlier.
        dialog.setContentView(parentView);
    }

    /**
     * 合计每个商品的参与次数：取最小参与次数 at_least（为1时按5计），
     * 但不超过剩余人数 shengyurenshu。
     */
    private int dbCoinNum;
    /**
     * Example: an item with at_least 1 and 3 remaining counts as min(5,3) = 3, and one with
     * at_least 10 and 40 remaining counts 10, giving a total of 13. The method then sets the item
     * count and the badge, and returns to browse mode.
     */
    public void hasGoods(){
        dbCoinNum=0;
        for(int i = 0;i < goodsList.size();i++){
            int at_least = Util.getInt(goodsList.get(i).get("at_least"));
            int shengyurenshu = Util.getInt(goodsList.get(i).get("shengyurenshu"));
            if(at_least == 1){
                at_least = 5;
            }
            if(shengyurenshu >= at_least){
                shengyurenshu = at_least;
            }
            dbCoinNum = shengyurenshu+dbCoinNum;
        }
        setCoins(dbCoinNum);
        setGoods(goodsList.size());
        ((MainActivity)getActivity()).getShoppingCarNum().setVisibility(View.VISIBLE);
        ((MainActivity)getActivity()).getShoppingCarNum().setText(goodsList.size()+"");
        // Every load ends in browse mode with the selection cleared.
        editOrCancel(View.GONE,View.VISIBLE,false);
    }

    /**
     * Called on every empty result, so each one also clears the store and sends a fresh tag-1
     * suggestion request.
     */
    public void hasNoGoods(){
        noData.setVisibility(View.VISIBLE);
        edit.setVisibility(View.GONE);
        cancel.setVisibility(View.GONE);
        editBottom.setVisibility(View.GONE);
        cancelBottom.setVisibility(View.GONE);
        // Clearing the store makes later id reads empty, so refreshes stay in the empty state.
        shoppingCarDao.clearItems();
        mGridView.setVisibility(View.VISIBLE);
        if(getActivity() != null && !((MainActivity)getActivity()).isFinishing()){
            ((MainActivity)getActivity()).getShoppingCarNum().setVisibility(View.GONE);
        }
        requestShoppingData(1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared here as well as in onStop.
        SpUtil.putBoolean2(getActivity(), false, "shoppingFragment");
    }

    /**
     * Checkout is refused if any quantity field is empty, if the store's at-least sum exceeds
     * 20000, or if there are more than 150 items (for example, 151 items shows the limit message).
     * Otherwise it opens settlement when a token exists, or login when none does.
     */
    public void isExceed(){
        int max = shoppingCarDao.getAtLeastSum();
        boolean isEditTextEmpty=false;
        // This braceless if guards the whole for loop below.
        if(mAdapter!=null&&mAdapter.editTexts!=null)
        for(EditText e:mAdapter.editTexts){
            if(TextUtils.isEmpty(e.getText().toString())){
                isEditTextEmpty=true;
                break;
            }
        }
        if(isEditTextEmpty){
            MyToast.showTextToast(getActivity(),getResources().getString(R.string.buyAtleastZero));
        }else{
            if(max > 20000 || (null != goodsList && goodsList.size() > 150)){
                MyToast.showTextToast(getActivity(),getResources().getString(R.string.isExceed));
            }else{
                if(!TextUtils.isEmpty(token)){
                    Intent intent = new Intent(getActivity(), SettlementActivity.class);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Each call resets the selection: select-all off, selected items cleared, and the count text
     * set to zero.
     */
    final void editOrCancel(int cancelVisibility,int editVisibility,boolean isChoiceModel){
        cancel.setVisibility(cancelVisibility);
        cancelBottom.setVisibility(cancelVisibility);
        edit.setVisibility(editVisibility);
        editBottom.setVisibility(editVisibility);
        mAdapter.setChoiceMode(isChoiceModel);
        mAdapter.setSelectAll(false);
        choiceAll.setChecked(false);
        if(null != mAdapter && null != mAdapter.getSelectedItems()){
            mAdapter.getSelectedItems().clear();
        }
        choiceNum.setText(getString(R.string.shop5)+getString(R.string.zero)+getString(R.string.shop6));
    }



    /**
     * Message 100 comes from the suggestion grid: arg1 is passed on as "sid" and obj as "id", both
     * as strings, to the detail page.
     */
    private Handler favorHandle = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg != null && msg.what == 100){
                int sid = msg.arg1;
                String id = Util.getString(msg.obj);
                Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("sid", sid + "");
                startActivity(intent);
            }
        }
    };

}
