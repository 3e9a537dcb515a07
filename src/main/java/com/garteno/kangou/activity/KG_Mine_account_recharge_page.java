/*
 * Lists the user's account recharge orders. initView sends a "web" order request with the stored
 * auth, and initUI binds an adapter to an empty list. When a code 25 reply succeeds, the orders
 * under the first map's "list" are appended to that same list and the adapter is notified. An
 * empty or failed reply shows a toast.
 */
package com.garteno.kangou.activity;

import android.content.Context;
import android.os.Message;
import android.widget.ListView;

import com.garteno.kangou.R;
import com.garteno.kangou.adapter.Mine_order_account_recharge_adapter;
import com.garteno.kangou.model.Order_web;
import com.garteno.kangou.net_util.KG_netTash_api;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @descripiton 我的订单 账号充值
 */
public class KG_Mine_account_recharge_page extends _BaseActivity {

    private Context mContext;
    private Mine_order_account_recharge_adapter adapter;
    /**
     * The same list object is given to the adapter, so items are appended to it and the list is
     * never reassigned.
     */
    private List<Order_web> list;
    private MyApplication mApp;

    @Override
    protected void initView() {
        inflateLaout(R.layout.mine_account_recharge_activity);
        activityTaskManager.putActivity(KG_Mine_account_recharge_page.class.getSimpleName(), this);
        mContext = this;
        mApp = (MyApplication) getApplication();
        getTitleTextView().setText("账号充值记录");

        requestNet();
        initUI();
    }

    private void requestNet() {
        // The stored auth value identifies the user; "web" selects account recharge orders.
        String desuser = mApp.getUser_auth();
        KG_netTash_api.kg_getorder(desuser, "web", mContext, mHandler, true);
    }

    private void initUI() {
        list = new ArrayList<Order_web>();
        adapter = new Mine_order_account_recharge_adapter(list, mContext);

        ListView mine_account_recharge_lv = (ListView) findViewById(R.id.mine_account_recharge_lv);
        mine_account_recharge_lv.setAdapter(adapter);
    }

    @Override
    protected void handlerSwitch(Message msg) {
        super.handlerSwitch(msg);
        if (msg.what == 25) {
            if (msg.arg1 == SUCCESS) {
                List<Map<String, Object>> list = (List<Map<String, Object>>) msg.obj;

                if (list != null && list.size() != 0) {
                    Map<String, Object> map = list.get(0);
                    // These values are read and discarded.
                    getMapString(map, "version");
                    getMapString(map, "message");
                    getMapString(map, "sign");
                    // This clears the local reply list, which shadows the field. map was taken out
                    // earlier, so it stays usable, and the field is reached through this.list.
                    list.clear();
                    List<Order_web> ticketList = (List<Order_web>) map
                            .get("list");
                    // Orders are appended, not replaced. A second successful reply with three
                    // orders would add three more rows.
                    this.list.addAll(ticketList);
                    adapter.notifyDataSetChanged();
                } else {
                    showToast("暂无订单");
                }
            } else {
                showToast("暂无订单");
            }
        }
    }
}
