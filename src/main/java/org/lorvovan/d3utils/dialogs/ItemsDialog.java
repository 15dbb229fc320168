/*
 * Shows a cancelable dialog listing the names of ListDialogItem objects and hands the tapped item
 * to an OnItemChoseListener before closing. The constructors store the title, items and listener,
 * and most of them call show(). show() makes the Dialog run onCreate, which builds the rows from
 * items and caps the list at four visible rows, and then onStart, which sets the width to 80% of
 * the screen. The three-argument constructor neither sets items nor shows the dialog, so setItems
 * must supply the list and show it.
 */
package org.lorvovan.d3utils.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.lorvovan.d3utils.R;

/**
 * 类说明： 列表对话框
 */
public class ItemsDialog extends Dialog{
    private ListView listView;
	private TextView title;
	private String titleStr;
	private boolean isNoTitle;
	private List<ListDialogItem> items;
	
	MyAdapter myAdapter;
	
	/**
	 * Can be null, in which case taps are ignored.
	 */
	OnItemChoseListener onItemChoseListener;

	public interface OnItemChoseListener {
		void ItemClick(ListDialogItem item);
	}

	/**
	 * Replaces the stored list and shows the dialog, which builds its rows from this list in
	 * onCreate.
	 */
	public void setItems(List<ListDialogItem> items){
        this.items = items;
        show();
    }
	

	public ItemsDialog(Context context, String titleStr,List<ListDialogItem> items,final OnItemChoseListener itemChoseListener) {
		super(context, R.style.MyDialogStyle);
		this.onItemChoseListener = itemChoseListener;
		this.titleStr = titleStr;
		this.items = items;
		show();
	}

    public ItemsDialog(Context context, String titleStr,List<ListDialogItem> items,final OnItemChoseListener itemChoseListener,boolean isNoTitle) {
        super(context, R.style.MyDialogStyle);
        this.titleStr = titleStr;
        this.onItemChoseListener = itemChoseListener;
        this.items = items;
        this.isNoTitle = isNoTitle;
        show();
    }

    public ItemsDialog(Context context, String titleStr, OnItemChoseListener onItemChoseListener) {
        super(context, R.style.MyDialogStyle);
        this.onItemChoseListener = onItemChoseListener;
        this.titleStr = titleStr;
    }

	@Override
	protected void onStart() {
		// The window width is set before super.onStart() so that the sizing is in place when the
		// dialog starts.
		setDialogSize();
		super.onStart();
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_common);
	
		
		this.setCancelable(true);
		this.setCanceledOnTouchOutside(true);
		
		title = (TextView) findViewById(R.id.title);
		listView = (ListView) findViewById(R.id.listView);
		title.setText(titleStr);
		if(isNoTitle) {
			title.setVisibility(View.GONE);
		}
		
		myAdapter = new MyAdapter(getContext());
		// items must be non-null by the first show; a null list makes this loop throw a
		// NullPointerException.
		for(ListDialogItem item: items){
			myAdapter.add(item);
		}

        listView.setAdapter(myAdapter);

        // Only when there are more than four items, the list height is fixed to four rows; shorter
        // lists keep the layout's own height.
        if(myAdapter.getCount()>4){
            // Measures a freshly inflated first row with unspecified bounds (0, 0). For example, a
            // 120px row and a 2px divider give (120 + 2) * 4 = 488px.
            View listItem = myAdapter.getView(0,null,listView);
            listItem.measure(0,0);
            ViewGroup.LayoutParams lp = listView.getLayoutParams();
            lp.height = (listItem.getMeasuredHeight()+listView.getDividerHeight())*4;
        }
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Without a listener, a tap does nothing and the dialog stays open.
				if(onItemChoseListener!=null){
					onItemChoseListener.ItemClick(myAdapter.getItem(position));
					dismiss();
				}
			}
		});
	}

	class MyAdapter extends ArrayAdapter<ListDialogItem> {
		public MyAdapter(Context context) {
			super(context, 0);
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ListDialogItem listItem = getItem(position);
			TextView tv;
			if (convertView == null) {
				// A new row stores its TextView as the view tag, so recycled rows take the label
				// from getTag() without a lookup.
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_dialog_items, null);
				tv = (TextView) convertView.findViewById(R.id.itemName);
				convertView.setTag(tv);
			} else {
				tv = (TextView) convertView.getTag();
			}

			tv.setText(listItem.getName());

			return convertView;
		}
	}

	private void setDialogSize(){
		DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// For example, a 1080px-wide screen gives 864; the cast truncates any fraction.
		params.width = (int) (dm.widthPixels * 0.8);
		getWindow().setAttributes(params);
	}
	
}
