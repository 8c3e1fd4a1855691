/*
 * Shows a user's notices in a list: each row has the author's name, the note rendered as HTML and
 * the author's avatar. Tapping the avatar opens PersonDetailActivity for that author. Rows whose
 * from_idtype is friendrequest also show two buttons. One posts a friend-agree request carrying
 * the app's formhash, and the other posts a delete for the notice by id. Both go through the
 * shared FinalHttp, and on success each stores the formhash returned under Variables back into
 * B2BApp, toasts the server's messagestr and hides that row's buttons.
 */
package com.dordaren.b2b.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dordaren.b2b.B2BApp;
import com.dordaren.b2b.R;
import com.dordaren.b2b.activity.PersonDetailActivity;
import com.dordaren.b2b.util.UriUtils;
import com.dordaren.b2b.vo.MsgInfo;
import com.dordaren.base.util.BaseAjaxCallBack;
import com.dordaren.base.util.JsonUtils;
import com.dordaren.base.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

public class MsgListAdapter extends BaseAdapter {

	private Context context;
	private List<MsgInfo> pList;
	private int itemResourceId = R.layout.list_msg_item;
	private MsgHolder holder = null;
	/**
	 * Shared HTTP client used by both row buttons; requests run asynchronously and report back
	 * through BaseAjaxCallBack.
	 */
	private FinalHttp http;
	/**
	 * Holds the current formhash, which is read for the friend-agree post and replaced from each
	 * successful response of either button.
	 */
	protected B2BApp app = null;

	public MsgListAdapter(Context context, List<MsgInfo> pList, FinalHttp http,
			B2BApp app) {
		this.context = context;
		this.pList = pList;
		this.http = http;
		this.app = app;
	}
	
	// 添加新的数据
		public void addMassage(List<MsgInfo> addMeetList) {
			// Null or empty batches change nothing and trigger no redraw.
			if (null == addMeetList || addMeetList.isEmpty()) {
				return;
			}

			if (pList == null) {
				pList = new ArrayList<MsgInfo>();
			}
			this.pList.addAll(addMeetList);
			this.refresh();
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

	@SuppressLint("SimpleDateFormat")
	public View getView(int position, View convertView, ViewGroup parent) {

		final MsgInfo info = (MsgInfo) getItem(position);

		// A new row is inflated only when the list offers no recycled view; its five child views
		// are cached in a MsgHolder tag so rebinding skips findViewById.
		if (convertView == null) {
			holder = new MsgHolder();
			convertView = LayoutInflater.from(context).inflate(itemResourceId,
					parent, false);
			holder.title = (TextView) convertView
					.findViewById(R.id.tv_message_item_title);
			holder.content = (TextView) convertView
					.findViewById(R.id.tv_message_item_notice);
			holder.ivHeader = (ImageView) convertView
					.findViewById(R.id.cv_message_item_image);
			holder.btnApply = (Button) convertView
					.findViewById(R.id.tv_message_item_apply);
			holder.btnResure = (Button) convertView
					.findViewById(R.id.tv_message_item_resure);
			convertView.setTag(holder);
		} else {
			holder = (MsgHolder) convertView.getTag();
		}
		// 回调中只改动本行的按钮
		final MsgHolder rowHolder = holder;
		holder.title.setText(info.getAuthor());
		holder.content.setText(Html.fromHtml(StringUtils.clearHtml(info
				.getNote())));

		// 加载头像
		String imgUrl = UriUtils.buildAPIUrl("uc_server/avatar.php?")
				+ "uid=" + info.getAuthorid() + "&size=small";
		// Both the loading and the failure image are no_header_image, and the bitmap is decoded at
		// RGB_565 and cached in memory and on disk. The URL built just above appends the author
		// id, so author id 42 gives buildAPIUrl of the avatar path followed by uid=42&size=small.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.no_header_image)
				.showImageOnFail(R.drawable.no_header_image).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().displayImage(imgUrl, holder.ivHeader, options);

		// Copied into finals so the click listeners created below keep this row's author id and
		// notice id after getView returns.
		final int uid = info.getAuthorid();
		final int id = info.getId();

		holder.ivHeader.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, PersonDetailActivity.class);
				intent.putExtra("uid", uid);
				context.startActivity(intent);
			}
		});

		// isNotEmpty is checked first so a null from_idtype never reaches equals.
		if (StringUtils.isNotEmpty(info.getFrom_idtype())
				&& info.getFrom_idtype().equals("friendrequest")) {
			holder.btnApply.setVisibility(View.VISIBLE);
			holder.btnResure.setVisibility(View.VISIBLE);
			holder.btnApply.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String url = UriUtils
							.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=3&module=friendagree&uid=")
							+ uid;

					AjaxParams params = new AjaxParams();
					// The current formhash goes with the post; the reply carries a new one that
					// replaces it in the app.
					params.put("formhash", app.getFormhash());
					http.post(url, params, new BaseAjaxCallBack() {

						@Override
						public void onSuccess(String t) {

							// The response is read as JSON: Variables holds the next formhash and
							// Message holds messagestr, the text shown to the user.
							String var = JsonUtils.getJsonData(t, "Variables");
							String msg = JsonUtils.getJsonData(t, "Message");
							String hash = JsonUtils.getJsonData(var, "formhash");
							app.setFormhash(hash);
							String messagestr = JsonUtils
									.getJsonData(msg, "messagestr");
							Toast.makeText(context, messagestr,
									Toast.LENGTH_SHORT).show();
							// Hides the buttons through rowHolder, the holder captured when this
							// row was bound, rather than the shared holder field, which later
							// getView calls reassign to other rows.
							rowHolder.btnApply.setVisibility(View.GONE);
							rowHolder.btnResure.setVisibility(View.GONE);
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
						}

					});
				}
			});

			holder.btnResure.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String url = UriUtils
							.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=3&module=notice&del=yes&id=")
							+ id;
					// Unlike the friend-agree post, this one sends no form parameters; the notice
					// id travels only in the URL.
					http.post(url, new BaseAjaxCallBack() {

						@Override
						public void onSuccess(String t) {
							String var = JsonUtils.getJsonData(t, "Variables");
							String hash = JsonUtils.getJsonData(var, "formhash");
							app.setFormhash(hash);
							String msg = JsonUtils.getJsonData(t, "Message");
							String messagestr = JsonUtils
									.getJsonData(msg, "messagestr");
							Toast.makeText(context, messagestr,
									Toast.LENGTH_SHORT).show();
							rowHolder.btnApply.setVisibility(View.GONE);
							rowHolder.btnResure.setVisibility(View.GONE);
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
						}
					});
				}
			});
		} else {
			// Recycled rows may still show buttons from an earlier friend-request row, so they are
			// hidden explicitly here.
			holder.btnApply.setVisibility(View.GONE);
			holder.btnResure.setVisibility(View.GONE);
		}

		return convertView;

	}

	/**
	 * Caches one row's child views; it is stored as the row's tag and reused whenever that view is
	 * recycled.
	 */
	public class MsgHolder {

		public Button btnApply;
		public Button btnResure;
		public TextView title;
		public TextView content;
		public ImageView ivHeader;
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	public void clear() {
		pList.clear();
		this.refresh();
	}
}
