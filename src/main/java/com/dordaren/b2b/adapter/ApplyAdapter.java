/*
 * Lists application records. Each row shows the applicant's details and a nested list of the
 * babies decoded from the record's babyinfo JSON. The value "1" in the pay field picks the paid
 * layout, whose button opens the logistics screen for the order. Any other value picks the unpaid
 * layout, with a hint block, a delete button and a pay button. Delete sends a GET request through
 * the app's FinalHttp and, on success, drops the record from the backing list and redraws. The pay
 * button reports the tap to a listener registered with setOnApplyItemClickListener.
 */
package com.dordaren.b2b.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dordaren.b2b.B2BApp;
import com.dordaren.b2b.R;
import com.dordaren.b2b.activity.LogisticsActivity;
import com.dordaren.b2b.util.UriUtils;
import com.dordaren.b2b.vo.ApplybabyInfo;
import com.dordaren.b2b.vo.ShenQingInfo;
import com.dordaren.base.util.BaseAjaxCallBack;
import com.dordaren.base.util.JsonUtils;
import com.dordaren.base.view.ScrollListview;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;

public class ApplyAdapter extends BaseAdapter{
	private int itemResourceId = R.layout.list_apply_item;
	/**
	 * Optional callback; while it is null, taps on an unpaid row's pay button do nothing.
	 */
	private ApplyItemClickListener onItemClickListener;
	/**
	 * Scratch reference reset on each getView call; click handlers capture info and position, not
	 * this field.
	 */
	private BabyiconsHolder holder = null;
	private Context context;
	private List<ShenQingInfo> pList;
	  private B2BApp app;
	public ApplyAdapter(Context context, List<ShenQingInfo> findList,B2BApp app) {
		this.context = context;
		this.pList = findList;
		this.app=app;
	}
	
	/**
	 * Ignores null or empty input, creates the list lazily, then appends to the caller's list
	 * object and redraws.
	 */
	public void addViews(List<ShenQingInfo> list) {
		if (list == null || list.isEmpty()) return;
		if (null == pList) {
			pList = new ArrayList<ShenQingInfo>();
		}
		pList.addAll(list);
		refresh();
	}
	
	public class BabyiconsHolder {

        public TextView  apply_date ;
        public TextView  apply_name ;
        public TextView  apply_birther ;
        public TextView  apply_phone ;
        public TextView  apply_address ;
        public TextView  apply_staue ;
		public ListView apply_listView;
		public Button apply_btn;
		public Button apply_delete;
		public LinearLayout apply_tishi;
    }
	public int getCount() {
		return pList == null ? 0 : pList.size();
	}

	public Object getItem(int position) {
		return pList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView( final int position, View convertView, ViewGroup parent) {
		final ShenQingInfo info = (ShenQingInfo) getItem(position);
		if (convertView == null) {
			holder = new BabyiconsHolder();
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(itemResourceId, parent, false);

			holder.apply_date  = (TextView) convertView.findViewById(R.id.apply_date);
			holder.apply_name	 = (TextView) convertView.findViewById(R.id.apply_name);
			holder.apply_birther	 = (TextView) convertView.findViewById(R.id.apply_birther);
			holder.apply_phone = (TextView) convertView.findViewById(R.id.apply_phone);
			holder.apply_address  = (TextView) convertView.findViewById(R.id.apply_address);
			holder.apply_staue	 = (TextView) convertView.findViewById(R.id.apply_staue);
			// The view is cast to ScrollListview and stored through the ListView-typed field.
			holder.apply_listView=(ScrollListview) convertView.findViewById(R.id.apply_listView);
			holder.apply_btn=(Button)convertView.findViewById(R.id.apply_btn);
			holder.apply_delete=(Button)convertView.findViewById(R.id.apply_delete);
			holder.apply_tishi=(LinearLayout)convertView.findViewById(R.id.apply_tishi);
			convertView.setTag(holder);
		} else {
			holder = (BabyiconsHolder) convertView.getTag();
		}
		// The babyinfo JSON is decoded and a fresh ApplyBabyAdapter is built on every bind, even
		// when the row view is reused.
		List<ApplybabyInfo> babyList=JsonUtils.getMyapplybabyList(info.getBabyinfo());
		ApplyBabyAdapter applyBabyAdapter=new ApplyBabyAdapter(context, babyList);
		// Copied into a final local so the delete handler created below can build its URL from it.
		final int sid=info.getSid();
		holder.apply_listView.setAdapter(applyBabyAdapter);
		
		holder.apply_date.setText(info.getDateline());
		holder.apply_name.setText(info.getRealname());
		holder.apply_birther.setText(info.getMmbirthday());
		holder.apply_phone.setText(info.getMobile());
		holder.apply_address.setText(info.getAddress());
		String apply=info.getPay();
		// Only the exact string "1" counts as paid, so null, "0" or any other value falls into the
		// unpaid branch.
		if("1".equals(apply)){
			holder.apply_staue.setText("已付款");
			holder.apply_btn.setText("查看物流");
			holder.apply_tishi.setVisibility(View.GONE);
			holder.apply_delete.setVisibility(View.GONE);
			// Starts LogisticsActivity with the order id and the fixed type "card" in the intent
			// extras.
			holder.apply_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent=new Intent(context,LogisticsActivity.class);
					intent.putExtra("orderid", info.getOrderid());
					intent.putExtra("type", "card");
					context.startActivity(intent);
				}
			});
		}else{
			holder.apply_staue.setText("未付款");
			holder.apply_btn.setText("立即付款");
			holder.apply_tishi.setVisibility(View.VISIBLE);
			holder.apply_delete.setVisibility(View.VISIBLE);
			// This listener is only attached while the row is unpaid; in the paid layout the
			// delete button is hidden.
			holder.apply_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The record id is appended to the URL from buildAPIUrl, so sid 42 adds
					// &sid=42 after module=deletecard.
					String url = new StringBuilder(UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=deletecard"))
							.append("&sid=").append(sid).toString();
					FinalHttp fh=app.getFinalHttp("UTF-8");
					fh.get(url, new BaseAjaxCallBack() {
						@Override
						public void onSuccess(String response) {
							String data = JsonUtils.getJsonData(response, "Message");
							JsonUtils.getJsonData(data, "messagestr");
							Toast.makeText(context, "删除成功", Toast.LENGTH_LONG).show();
							// Removes the entry that was bound to this row, then redraws the list.
							pList.remove(info);
							// Removal and redraw follow any onSuccess call; the failure path only
							// forwards to the base callback and leaves the list unchanged.
							notifyDataSetChanged();
							super.onSuccess(response);
						}
						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
						}
					});
				}
			});
			// Forwards the row position and the bound record, so the listener receives the same
			// object getItem returns for that row.
			holder.apply_btn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (onItemClickListener != null) {
						onItemClickListener.onItemClick(context, v, position, info);
					}
				}
			});
		}


		return convertView;
	}
	
	public void setOnApplyItemClickListener(ApplyItemClickListener onClickListener) {
		onItemClickListener = onClickListener;
	}

	/**
	 * Callback used by the pay button of unpaid rows; data carries the row's ShenQingInfo.
	 */
	public interface ApplyItemClickListener {
		public void onItemClick(Context context, View view, int position, Object data);
	}

	public void refresh() {
		this.notifyDataSetChanged();
	}

	public void clear() {
		pList.clear();
		refresh();
	}
}
