/*
 * Binds a list of reply records to rows that show the author's avatar, name and time, the message
 * rendered through a PlateMsgAdapter, and optional nested lists of comments and ratings. Rows are
 * inflated once and then recycled through a ReplyHolder stored as the view's tag, so every bind
 * must reset each widget it touches. The backing list grows through addReply and empties through
 * clear, and both call refresh so the list view redraws. Tapping an image inside a message opens a
 * pager on that one image, and tapping the avatar opens the author's profile.
 */
package com.dordaren.b2b.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordaren.b2b.R;
import com.dordaren.b2b.activity.PagerViewActivity;
import com.dordaren.b2b.activity.PersonDetailActivity;
import com.dordaren.b2b.util.UriUtils;
import com.dordaren.b2b.vo.PlateCommentInfo;
import com.dordaren.b2b.vo.PlateDetailMessageInfo;
import com.dordaren.b2b.vo.PlateDetailReplyInfo;
import com.dordaren.b2b.vo.PlateViewratingInfo;
import com.dordaren.base.util.JsonUtils;
import com.dordaren.base.util.StringUtils;
import com.dordaren.base.view.PlateMsgView;
import com.dordaren.base.view.PlateReplyListView;
import com.dordaren.base.view.PlateViewratingListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 兑换记录列表适配器
 * 
 */
public class GoldConvertAdapter extends BaseAdapter {

	/**
	 * Used to inflate rows, build the nested adapters and start activities from row clicks.
	 */
	private Context context;

	/**
	 * Backing list; it may be null until addReply creates it, and getCount reports zero in that
	 * case.
	 */
	private List<PlateDetailReplyInfo> pList;

	private int itemResourceId = R.layout.list_gold_convert_item;

	/**
	 * Scratch reference to the holder of the row being bound; each getView call overwrites it, and
	 * nothing else reads it.
	 */
	private ReplyHolder holder = null;

	/**
	 * When this equals 1, the reply button is hidden on the row; it is set once in the
	 * constructor, so all rows get the same treatment.
	 */
	private int closed = 0;

	/**
	 * Passed unchanged to each row's PlateMsgAdapter.
	 */
	private int deviceSize;

	public GoldConvertAdapter(Context context,
			List<PlateDetailReplyInfo> replyList, int closed, int deviceSize) {
		this.context = context;
		this.pList = replyList;
		this.closed = closed;
		this.deviceSize = deviceSize;
	}

	/**
	 * 在末尾追加回复数据
	 * 
	 * @param list
	 */
	public void addReply(List<PlateDetailReplyInfo> list) {
		// Null or empty input is ignored, so no redraw is triggered.
		if (list != null && !list.isEmpty()) {
			if (pList == null) {
				pList = new ArrayList<PlateDetailReplyInfo>();
			}
			pList.addAll(list);
			refresh();
		}
	}

	@Override
	public int getCount() {
		return (pList == null) ? 0 : pList.size();
	}

	@Override
	public Object getItem(int position) {
		// Would throw if pList were null, but getCount returns zero then, so the list view does
		// not ask for an item.
		return pList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids shift if rows are inserted ahead of others;
		// appending leaves existing ids unchanged.
		return position;
	}

	@SuppressLint({ "SimpleDateFormat", "SetJavaScriptEnabled" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PlateDetailReplyInfo info = (PlateDetailReplyInfo) getItem(position);
		// A null convertView means no recycled row is available, so one is inflated and its child
		// views are looked up once and cached in a new holder.
		if (convertView == null) {
			holder = new ReplyHolder();
			convertView = LayoutInflater.from(context).inflate(itemResourceId,
					parent, false);
			holder.ivUserImage = (ImageView) convertView
					.findViewById(R.id.plate_detail_header_image);
			holder.txtUserName = (TextView) convertView
					.findViewById(R.id.plate_detail_user);
			holder.txtAddTime = (TextView) convertView
					.findViewById(R.id.plate_detail_add_time);
			holder.txtReplyMessage = (PlateMsgView) convertView
					.findViewById(R.id.tv_list_reply_message);
			holder.listView = (PlateReplyListView) convertView
					.findViewById(R.id.lv_plate_item_reply_list);
			holder.iv_comment_fen_icon = (ImageView) convertView
					.findViewById(R.id.iv_comment_fen_icon);
			holder.iv_comments_icon = (ImageView) convertView
					.findViewById(R.id.iv_comments_icon);
			holder.btn_friend_reply = (ImageView) convertView
					.findViewById(R.id.btn_friend_reply);
			holder.viewratingListView = (PlateViewratingListView) convertView
					.findViewById(R.id.lv_plate_comment_fen_list);
			convertView.setTag(holder);
		} else {
			holder = (ReplyHolder) convertView.getTag();
		}

		// Everything from here runs for new and recycled rows alike, so each value is set on every
		// bind to overwrite what an earlier position left behind.
		holder.pid = info.getPid();
		holder.tid = info.getTid();
		holder.txtUserName.setText(info.getAuthor());
		holder.txtAddTime.setText(Html.fromHtml(info.getDateline()));

		List<PlateDetailMessageInfo> messages = JsonUtils
				.getPDMessage(info.getMessage());
		// A new PlateMsgAdapter is built on each bind from the message list parsed out of the
		// record's raw message string.
		holder.txtReplyMessage.setAdapter(new PlateMsgAdapter(context,
				messages, deviceSize, null));
		if (closed == 1) {
			holder.btn_friend_reply.setVisibility(View.GONE);
		}
		// The listener is replaced on every bind; the cast to WebView requires the message view to
		// be one. Returning false leaves the touch unconsumed, so the view still receives it.
		holder.txtReplyMessage.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					WebView.HitTestResult result = ((WebView) v)
							.getHitTestResult();
					if (null == result)
						return false;
					int type = result.getType();
					// Only plain images and images inside a link open the pager; the hit result's
					// extra is taken as the image URL and becomes a one-element list shown from
					// index 0.
					if (type == WebView.HitTestResult.IMAGE_TYPE
							|| type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
						String imgurl = result.getExtra();
						ArrayList<String> allImages = new ArrayList<String>();
						allImages.add(imgurl);
						Intent intent = new Intent(context,
								PagerViewActivity.class);
						intent.putStringArrayListExtra("images", allImages);
						intent.putExtra("position", 0);
						context.startActivity(intent);

					}
				default:
					break;
				}

				return false;
			}
		});

		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.no_header_image)
				.showImageOnFail(R.drawable.no_header_image).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		// The avatar URL is the API prefix, then the author id, then a small size; for example,
		// uid 42 ends in "avatar.php?uid=42&size=small". The placeholder shows while the image
		// loads and if it fails.
		ImageLoader.getInstance().displayImage(
				UriUtils.buildAPIUrl("uc_server/avatar.php?") + "uid="
						+ info.getAuthorid() + "&size=small",
				holder.ivUserImage, options);

		// Copied to a final local so the click opens this row's author, not whichever record the
		// recycled holder shows later.
		final int uid = info.getAuthorid();
		holder.ivUserImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, PersonDetailActivity.class);
				intent.putExtra("uid", uid);
				context.startActivity(intent);
			}
		});

		// 显示回复列表
		if (StringUtils.isNotEmpty(info.getComments().replace("[", "")
				.replace("]", ""))) {
			// Reached when the comments string is not empty after every square bracket is removed;
			// a bare "[]" therefore reduces to "" and falls to the hiding branch.
			holder.iv_comments_icon.setVisibility(View.VISIBLE);
			List<PlateCommentInfo> plateReplys = JsonUtils
					.getPlateCommentInfoList(info.getComments());
			holder.listView.setVisibility(View.VISIBLE);
			holder.listView.setAdapter(new PlateReplyListAdapter(context,
					plateReplys));
		} else {
			// The icon and the list are hidden explicitly because a recycled row may still show
			// another reply's comments.
			holder.iv_comments_icon.setVisibility(View.GONE);
			holder.listView.setVisibility(View.GONE);
		}
		// Applies the same bracket-stripping test to the rating string.
		if (StringUtils.isNotEmpty(info.getViewrating().replace("[", "")
				.replace("]", ""))) {
			holder.iv_comment_fen_icon.setVisibility(View.VISIBLE);
			List<PlateViewratingInfo> viewratings = JsonUtils
					.getViewratingInfoList(info.getViewrating());
			holder.viewratingListView.setVisibility(View.VISIBLE);
			holder.viewratingListView
					.setAdapter(new PlateViewratingListAdapter(context,
							viewratings));
		} else {
			holder.iv_comment_fen_icon.setVisibility(View.GONE);
			holder.viewratingListView.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Notifies observers so the list view re-reads getCount and rebinds the visible rows.
	 */
	public void refresh() {
		notifyDataSetChanged();
	}

	public void clear() {
		// Requires pList to be non-null; unlike addReply, it does not create the list.
		pList.clear();
		refresh();
	}

	/**
	 * Caches a row's child views so findViewById runs only when a row is inflated; pid and tid
	 * record which reply the row currently shows.
	 */
	public class ReplyHolder {

		public TextView txtAddTime;

		public ImageView ivUserImage;

		public TextView txtUserName;

		public PlateMsgView txtReplyMessage;

		public int pid;

		public int tid;

		public PlateReplyListView listView;

		public ImageView iv_comments_icon;

		public PlateViewratingListView viewratingListView;

		public ImageView iv_comment_fen_icon;

		public ImageView btn_friend_reply;

	}

}
