/*
 * Lists VIP series as two-line rows, with the branch name and price on top and the buff text
 * below. Tapping a row opens PayMethodActivity with that row's goods and branch ids, price and
 * pre-order description. It also passes the enterprise name given at construction and the goToMain
 * flag.
 */
package cn.com.daldebex.felicity.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.com.daldebex.felicity.model.VIPSeries;
import cn.com.daldebex.felicity.ui.activity.PayMethodActivity;

public class VipSeriesAdapter extends ArrayAdapter<VIPSeries> {
    private final String enterpriseName;
    private final boolean goToMain;

    /**
     * This two-argument form passes false for goToMain.
     */
    public VipSeriesAdapter(Context context, String enterpriseName) {
        this(context, enterpriseName, false);
    }

    public VipSeriesAdapter(Context context, String enterpriseName, boolean goToMain) {
        super(context, android.R.layout.simple_list_item_2, android.R.id.text1);
        this.enterpriseName = enterpriseName;
        this.goToMain = goToMain;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // Declared final so the click listener below can capture the item bound at this position.
        final VIPSeries item = getItem(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(item.getBranchName() + "  " + item.getFactPrice4V());
        ((TextView) view.findViewById(android.R.id.text2)).setText(item.getBuff4V());
        // The listener is replaced on every bind, so a recycled row pays for the item it now
        // shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().startActivity(new Intent(getContext(), PayMethodActivity.class).putExtra("goodsId", item.getGoodsId())
                        .putExtra("branchId", item.getBranchId()).putExtra("price", item.getFactPrice4V())
                        .putExtra("description", item.getPreOrderDescription()).putExtra("merchantName", enterpriseName)
                        .putExtra("isGoToMain", goToMain));
            }
        });
        return view;
    }
}
