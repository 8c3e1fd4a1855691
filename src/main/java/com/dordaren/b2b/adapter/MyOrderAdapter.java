/*
 * Shows the user's orders, each row with its status, payable total, a nested ListView of the
 * order's goods and a count of goods units. The goods are parsed from the order's goodsinfo JSON
 * through JsonUtils and handed to a new OrderListAdapter on every bind. Clicks on the row's
 * order_line layout or on any goods entry are forwarded with the order id to the single
 * OrderItemClickListener set through setOnOrderItemClickListener; without one, clicks do nothing.
 */
package com.dordaren.b2b.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dordaren.b2b.B2BApp;
import com.dordaren.b2b.R;
import com.dordaren.b2b.vo.MyOrderInfo;
import com.dordaren.b2b.vo.OrderGoodsInfo;
import com.dordaren.base.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class MyOrderAdapter extends BaseAdapter {

	private Context context;
	private int itemResourceId = R.layout.myorder_item;
	private GoodsApHolder holder = null;

	private List<MyOrderInfo> pList;

	B2BApp app;

	/**
	 * Holds the order bound most recently by getView and is overwritten on every call.
	 */
	MyOrderInfo info;

	private OrderItemClickListener onItemClickListener;

	public MyOrderAdapter(Context c, List<MyOrderInfo> replyList, B2BApp app) {
		this.context = c;
		this.pList = replyList;
		this.app = app;
	}

	/**
	 * Replaces the data with a copy of the given list; null or empty input leaves the current
	 * orders in place.
	 */
	public void changeReply(List<MyOrderInfo> list) {
		if (list != null && !list.isEmpty()) {
			pList = new ArrayList<MyOrderInfo>();
			pList.addAll(list);
			refresh();
		}
	}

	@Override
	public int getCount() {
		return pList == null ? 0 : pList.size();
	}

	@Override
	public Object getItem(int position) {
		return pList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	@SuppressLint("SimpleDateFormat")
	public View getView(int position, View convertView, ViewGroup parent) {
		info = (MyOrderInfo) getItem(position);
		if (convertView == null) {
			holder = new GoodsApHolder();
			convertView = LayoutInflater.from(context).inflate(itemResourceId,
					parent, false);
			holder.order_item_state = (TextView) convertView
					.findViewById(R.id.order_item_states);
			holder.order_item_count = (TextView) convertView
					.findViewById(R.id.order_item_count);
			holder.order_item_total = (TextView) convertView
					.findViewById(R.id.order_item_total);
			holder.order_cancel = (TextView) convertView
					.findViewById(R.id.order_cancel);
			holder.order_datetime = (TextView) convertView
					.findViewById(R.id.order_datetime);
			holder.order_listView = (ListView) convertView
					.findViewById(R.id.order_listView);
			holder.order_line = (LinearLayout) convertView
					.findViewById(R.id.order_line);
			convertView.setTag(holder);
		} else {
			holder = (GoodsApHolder) convertView.getTag();
		}

		List<OrderGoodsInfo> lists = JsonUtils.getOrdergoodsListInfoList(info
				.getGoodsinfo());
		OrderListAdapter adapter = new OrderListAdapter(context, lists);
		holder.order_listView.setAdapter(adapter);
		// Sums salenum over all goods, e.g. quantities "2" and "3" give 共5件，合计; each salenum must
		// parse as an int. The date shown is the dateline of the last goods item, so an order with
		// no goods shows an empty date and a count of 0.
		int goodnum = 0;
		String datetime = "";

		for (OrderGoodsInfo inf : lists) {
			datetime = inf.getDateline();
			int mun = Integer.valueOf(inf.getSalenum());
			goodnum = goodnum + mun;
		}
		holder.orderid = info.getOrderid();
		holder.order_datetime.setText(datetime);
		holder.order_item_state.setText(info.getStatus());
		holder.order_item_count.setText("共" + goodnum + "件，合计");
		holder.order_item_total.setText(info.getPayableamt());
		// The holder field is reassigned by the next getView call, so the listeners capture this
		// row's holder in a final local to report the right order id.
		final GoodsApHolder shoder=holder;
		
		holder.order_line.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (onItemClickListener != null) {
	                onItemClickListener.onItemClick(context, v, shoder.orderid,null);
	            }
			}
		});
		holder.order_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if (onItemClickListener != null) {
	                onItemClickListener.onItemClick(context, arg1, shoder.orderid,null);
	            }
			}
		});
		return convertView;
	}

	/*
	 * 刷新
	 */
	public void refresh() {
		notifyDataSetChanged();
	}

	public void clear() {
		pList.clear();
		refresh();
	}

	public class GoodsApHolder {
		public TextView order_item_state, order_item_count, order_item_total,
				order_cancel, order_datetime;
		public ListView order_listView;
		public LinearLayout order_line;
		public String orderid;
	}

	public void setOnOrderItemClickListener(
			OrderItemClickListener onClickListener) {
		this.onItemClickListener = onClickListener;
	}
	/**
	 * Callback for order clicks; the adapter passes null as the tag in every call it makes.
	 */
	public interface OrderItemClickListener {

        void onItemClick(Context context, View view, String orderid,Object tag);

    }
}
