/*
 * Lists the VIP series on offer and lets the user return to the main screen. onCreate requests the
 * goods info through OrderService. The reply reaches onSuccess, which keeps the enterprise name
 * and passes the series list to showSeries to fill the list adapter. The button that returns to
 * MainActivity also posts an UpdateEvent on the default EventBus before this screen finishes.
 */
package cn.com.daldebex.felicity.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.adapter.VipSeriesAdapter;
import cn.com.daldebex.felicity.constant.ActionTypes;
import cn.com.daldebex.felicity.service.OrderService;
import cn.com.daldebex.felicity.model.GoodsInfoList;
import cn.com.daldebex.felicity.model.GoodsInfos;
import cn.com.daldebex.felicity.model.VIPSeries;
import cn.com.daldebex.felicity.other.UpdateEvent;
import cn.com.daldebex.felicity.ui.BaseHttpTaskActivity;
import cn.com.daldebex.felicity.utils.Utility;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.lorvovan.d3utils.d3view.D3View;
import org.lorvovan.d3utils.widget.D3TitleView;
import org.lorvovan.d3utils.widget.D3Toast;

public class BuyVipActivity extends BaseHttpTaskActivity {
    @D3View
    protected D3TitleView titleView;
    @D3View
    protected ListView listView;
    @D3View(click = "onClick")
    protected TextView btnToBuyVip;
    @D3View(click = "onClick")
    protected TextView btnToMain;

    /**
     * Created on the first showSeries call with the enterpriseName known at that moment. Later
     * calls reuse it.
     */
    private VipSeriesAdapter vipAdapter;
    private String enterpriseName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_vip);
        titleView.initTitle("会员激活", 1, 0, new BuyVipFinishListener(this));
         // The buy button is hidden whenever the layout provides it, and onClick has no case for
         // it.
         if(btnToBuyVip!=null){
             btnToBuyVip.setVisibility(View.GONE);
        }
        OrderService.getInstance(getHttpTask()).requestGoodsInfo();
    }



    @Override
    public void onSuccess(String action, Object response, String tag) {
        super.onSuccess(action, response, tag);
        if (action.equals(ActionTypes.GET_GOODS_INFO)) {
            GoodsInfoList goodsInfos = ((GoodsInfos) response).getData();
            if (goodsInfos != null) {
                enterpriseName = goodsInfos.getEnterpriseName();
                showSeries(goodsInfos.getGoodsBranchBeanList());
            }
        }
    }

    @Override
    public void onFail(String action, String errorMsg, String tag) {
        super.onFail(action, errorMsg, tag);
        // Cancellations and the fixed request-failure message get no toast. Any other error for
        // buying or loading goods is shown as it is, and errors for other actions are silent.
        if ("CANCELED".equals(errorMsg) || "请求服务失败".equals(errorMsg)) {
        } else {
            if (action.equals(ActionTypes.BUY_VIP)) {
                D3Toast.makeText(this, errorMsg+"");
            } else if (action.equals(ActionTypes.GET_GOODS_INFO)) {
                D3Toast.makeText(this, errorMsg+"");
            }
        }
    }

    private void showSeries(List<VIPSeries> goodsInfos) {
        if(goodsInfos!=null) {
            // Items are appended, not replaced, so a second reply adds its series after the ones
            // already listed.
            if (vipAdapter == null) {
                vipAdapter = new VipSeriesAdapter(this,enterpriseName);
                for (VIPSeries g : goodsInfos) {
                    vipAdapter.add(g);
                }
                listView.setAdapter(vipAdapter);
            } else {
                for (VIPSeries g : goodsInfos) {
                    vipAdapter.add(g);
                }
                vipAdapter.notifyDataSetChanged();
            }
            // Resizes the ListView to the total height of its rows through Utility. This runs
            // after every update.
            Utility.setListViewHeightBasedOnChildren(listView);
        }
    }

    private void goBackToMain() {
        startActivity(new Intent(this, MainActivity.class));
        postUpdateEvent();
        finish();
    }

    private void postUpdateEvent() {
        //发送更新事件
        EventBus.getDefault().post(new UpdateEvent(true));
    }

    public void onClick(View view) {
        // Only btnToMain is handled, so clicks from other views do nothing.
        switch (view.getId()) {
            case R.id.btnToMain:
                goBackToMain();
                break;
        }
    }
}
