/*
 * Renders the posts of a thread as list rows. Each row shows the author's avatar, name, time,
 * group title and first medal, along with the message or a password entry field, a floor label and
 * a nested comment list. The first post may also show buy, join, exchange and group-buy buttons,
 * chosen by the ids in PlateIdsInfo. Taps on the comment, reply and report views and on the
 * password send icon go to a PlateOnItemClickListener together with the row's holder. Image and
 * avatar taps start activities directly. addReply appends posts and changeReply replaces them, and
 * both ignore null or empty input.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordaren.b2b.R;
import com.dordaren.b2b.activity.DoingsDetailActivity;
import com.dordaren.b2b.activity.GoodsDetailActivity;
import com.dordaren.b2b.activity.GoodsExchangeActivity;
import com.dordaren.b2b.activity.GroupBuyActivity;
import com.dordaren.b2b.activity.PagerViewActivity;
import com.dordaren.b2b.activity.PersonDetailActivity;
import com.dordaren.b2b.util.UriUtils;
import com.dordaren.b2b.vo.MedalsInfo;
import com.dordaren.b2b.vo.PlateCommentInfo;
import com.dordaren.b2b.vo.PlateDetailMessageInfo;
import com.dordaren.b2b.vo.PlateDetailReplyInfo;
import com.dordaren.b2b.vo.PlateIdsInfo;
import com.dordaren.base.util.JsonUtils;
import com.dordaren.base.util.StringUtils;
import com.dordaren.base.view.PlateMsgView;
import com.dordaren.base.view.PlateReplyListView;
import com.dordaren.base.view.SystemInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PlateDetailAdapter extends BaseAdapter {
    private Context context;
    private List<PlateDetailReplyInfo> pList;

    private int itemResourceId = R.layout.list_plate_detail_item;
    /**
     * Holder of the row being bound. It is reassigned on every getView call.
     */
    private PlateDetailHolder holder = null;
    private int closed = 0;
    private PlateOnItemClickListener onItemClick;
    
    /**
     * Passed on to each PlateMsgAdapter that renders a message.
     */
    private int deviceSize;
    /**
     * Ids of goods, activity, exchange item and group buy linked to the thread. Only the first
     * post uses them, and a value above 0 turns on the matching button.
     */
    private PlateIdsInfo idsInfo;
    private SystemInfo systemInfo;

    public PlateDetailAdapter(Context context, List<PlateDetailReplyInfo> replyList, int closed, int deviceSize, PlateOnItemClickListener onItemClick, PlateIdsInfo idsInfo, SystemInfo systemInfo) {
        this.context = context;
        pList = replyList;
        this.closed = closed;
        this.deviceSize = deviceSize;
        this.onItemClick = onItemClick;
        this.idsInfo = idsInfo;
        this.systemInfo = systemInfo;
    }


    /**
     * Appends a page of posts after the existing ones. Null or empty pages are ignored without a
     * redraw, and a missing list is created first.
     */
    public void addReply(List<PlateDetailReplyInfo> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        if (pList == null) {
            pList = new ArrayList<PlateDetailReplyInfo>();
        }
        pList.addAll(list);
        refresh();
    }

    /**
     * Replaces every post with a copy of the given list. A null or empty list keeps the old rows,
     * so it cannot be used to empty the adapter.
     */
    public void changeReply(List<PlateDetailReplyInfo> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        pList = new ArrayList<PlateDetailReplyInfo>();
        pList.addAll(list);
        refresh();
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

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final PlateDetailReplyInfo info = (PlateDetailReplyInfo) getItem(position);
        // Only a freshly inflated row looks up its views. The holder is stored as the tag so that
        // recycled rows skip every findViewById call.
        if (convertView == null) {
            holder = new PlateDetailHolder();
            convertView = LayoutInflater.from(context).inflate(itemResourceId, parent, false);
            holder.ivUserImage = (ImageView) convertView.findViewById(R.id.cv_user_header_image);
            holder.txtUserName = (TextView) convertView.findViewById(R.id.plate_detail_user);
            holder.txtAddTime = (TextView) convertView.findViewById(R.id.plate_detail_add_time);
            holder.plate_detail_time = (TextView) convertView.findViewById(R.id.plate_detail_time);
            holder.txtReplyMessage = (PlateMsgView) convertView.findViewById(R.id.tv_list_reply_message);
            holder.commentlist = (PlateReplyListView) convertView.findViewById(R.id.plate_item_reply_list);
            holder.txt_plate_detail_tag_1 = (TextView) convertView.findViewById(R.id.txt_plate_detail_tag_1);
            holder.txt_plate_detail_tag_2 = (TextView) convertView.findViewById(R.id.txt_plate_detail_tag_2);
            holder.commentFloor = (TextView) convertView.findViewById(R.id.txt_comment_floor);
            holder.replyFloor = (TextView) convertView.findViewById(R.id.txt_reply_floor);
            holder.reportFloor = (TextView) convertView.findViewById(R.id.txt_report_floor);
            holder.txt_user_level = (TextView) convertView.findViewById(R.id.txt_user_level);
            holder.txt_user_medals = (TextView) convertView.findViewById(R.id.txt_user_medals);
            holder.rl_pwd_module = (LinearLayout) convertView.findViewById(R.id.rl_pwd_module);
            holder.txt_plate_pwd = (EditText) convertView.findViewById(R.id.txt_plate_pwd);
            holder.iv_plate_pwd_send = (ImageView) convertView.findViewById(R.id.iv_plate_pwd_send);
            
            holder.btn_exchange = (TextView) convertView.findViewById(R.id.btn_exchange);
            holder.btn_act_join = (TextView) convertView.findViewById(R.id.btn_act_join);
            holder.btn_team_apply = (TextView) convertView.findViewById(R.id.btn_team_apply);
            holder.btn_goods_buy = (TextView) convertView.findViewById(R.id.btn_goods_buy);
            convertView.setTag(holder);
        }
        else {
            holder = (PlateDetailHolder) convertView.getTag();
        }
        
        // A first value of 1 marks the thread's opening post, the only one that may show the four
        // action buttons. Every branch sets the visibility of each button explicitly, because a
        // recycled row may still show buttons from a first post bound earlier.
        if (info.getFirst() == 1) {
        	if (idsInfo.getShopgoods() > 0) {
        		holder.btn_goods_buy.setVisibility(View.VISIBLE);
        		holder.btn_goods_buy.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, GoodsDetailActivity.class);
						// The detail screen receives the goods id under "tid". The other buttons
						// likewise pass their own id, either under "tid" or, for the group buy,
						// under "groupBuyId".
						intent.putExtra("tid", idsInfo.getShopgoods());
						context.startActivity(intent);
					}
				});
        	} else {
        		holder.btn_goods_buy.setVisibility(View.GONE);
        	}

        	if (idsInfo.getActivityid() > 0) {
        		holder.btn_act_join.setVisibility(View.VISIBLE);
        		holder.btn_act_join.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, DoingsDetailActivity.class);
						intent.putExtra("tid", idsInfo.getActivityid());
						context.startActivity(intent);
					}
				});
        	} else {
        		holder.btn_act_join.setVisibility(View.GONE);
        	}

        	if (idsInfo.getExchangeitem() > 0) {
        		holder.btn_exchange.setVisibility(View.VISIBLE);
        		holder.btn_exchange.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, GoodsExchangeActivity.class);
						intent.putExtra("tid", idsInfo.getExchangeitem());
						// The exchange screen also receives type 0 alongside the item id.
						intent.putExtra("type", 0);
						context.startActivity(intent);
					}
				});
        	} else {
        		holder.btn_exchange.setVisibility(View.GONE);
        	}

        	if (idsInfo.getTeamapply() > 0) {
        		holder.btn_team_apply.setVisibility(View.VISIBLE);
        		holder.btn_team_apply.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, GroupBuyActivity.class);
						intent.putExtra("groupBuyId", idsInfo.getTeamapply());
						context.startActivity(intent);
					}
				});
        		
        	} else {
        		holder.btn_team_apply.setVisibility(View.GONE);
        	}
        }
        else {
        	holder.btn_team_apply.setVisibility(View.GONE);
        	holder.btn_exchange.setVisibility(View.GONE);
        	holder.btn_act_join.setVisibility(View.GONE);
        	holder.btn_goods_buy.setVisibility(View.GONE);
        }
        
        // A final copy of this row's holder is captured by the click listeners below, so each
        // callback receives the holder of the row that was tapped.
        final PlateDetailHolder replyHolder = holder;
        // pid, tid and position are stored on the holder so that a PlateOnItemClickListener can
        // tell which post was tapped.
        holder.pid = info.getPid();
        holder.tid = info.getTid();
        holder.postion = position;
        holder.txtUserName.setText(info.getAuthor());
        holder.plate_detail_time.setText(Html.fromHtml(info.getDateline()));
        // The group title label is shown only when the text is non-empty and is hidden otherwise,
        // so recycled rows do not keep a stale level.
        if (StringUtils.isNotEmpty(info.getGrouptitle())) {
        	holder.txt_user_level.setText(info.getGrouptitle());
        	holder.txt_user_level.setVisibility(View.VISIBLE);
        } else {
        	holder.txt_user_level.setVisibility(View.GONE);
        }
        
        // Of all the parsed medals, only the first one's name is shown. With no medals, the label
        // is hidden.
        List<MedalsInfo> medallists = JsonUtils.getMedals(info.getMedals());
        if (medallists.size() > 0) {
        	String name = medallists.get(0).getName();
        	holder.txt_user_medals.setText(name);
        	
        	holder.txt_user_medals.setVisibility(View.VISIBLE);
        } else {
        	holder.txt_user_medals.setVisibility(View.GONE);
        }
        
        // A first content block equal to the password notice marks a protected post. The message
        // view is hidden in favour of the password field, and the send icon reports to the
        // listener with position 0.
        List<PlateDetailMessageInfo> messages =  JsonUtils.getPDMessage(info.getMessage());
        if (messages.size() > 0) {
        	if ("本帖为密码帖".equals(messages.get(0).getContent())) {
        		holder.txtReplyMessage.setVisibility(View.GONE);
        		holder.rl_pwd_module.setVisibility(View.VISIBLE);
        		holder.iv_plate_pwd_send.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (onItemClick != null) {
							onItemClick.onItemClick(context, holder.iv_plate_pwd_send, 0, replyHolder);
						}
					}
				});
        	} else {
        		holder.rl_pwd_module.setVisibility(View.GONE);
        		// A new PlateMsgAdapter is built on every bind, so the message view always renders
        		// this post's blocks.
        		holder.txtReplyMessage.setAdapter(new PlateMsgAdapter(context, messages, deviceSize, systemInfo));
        		holder.txtReplyMessage.setVisibility(View.VISIBLE);
        	}
        } else {
        	// With no parsed blocks, the message view still gets an adapter over the empty list
        	// and stays visible.
        	holder.rl_pwd_module.setVisibility(View.GONE);
        	holder.txtReplyMessage.setAdapter(new PlateMsgAdapter(context, messages, deviceSize, systemInfo));
        	holder.txtReplyMessage.setVisibility(View.VISIBLE);
        }
        // The post's position string is parsed as the floor number. A string that is not an
        // integer makes Integer.valueOf throw NumberFormatException. Floor 1 shows the second tag
        // and hides the comment view. Any other floor shows its number, so position "5" gives
        // "5楼".
        int floorNum = Integer.valueOf(info.getPosition());
        if (floorNum == 1) {
        	holder.txt_plate_detail_tag_2.setVisibility(View.VISIBLE);
        	holder.txt_plate_detail_tag_1.setVisibility(View.GONE);
        	holder.commentFloor.setVisibility(View.GONE);
        }
        else {
        	holder.txt_plate_detail_tag_1.setVisibility(View.VISIBLE);
        	holder.txt_plate_detail_tag_2.setVisibility(View.GONE);
        	holder.commentFloor.setVisibility(View.VISIBLE);
        	holder.txt_plate_detail_tag_1.setText(info.getPosition()+"楼");
        }
        
        // a tap on an image in the message opens it in the image pager
        holder.txtReplyMessage.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only ACTION_UP is inspected. The hit test result describes the element under the
				// last touch, and the cast expects the message view to be a WebView.
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					WebView webView = (WebView) v;
					WebView.HitTestResult result = webView.getHitTestResult();
					if (null == result)
						break;
					int type = result.getType();
					// Both a plain image and an image inside a link count. The pager is opened on
					// a one-item list holding just that image's URL, at index 0.
					if ((type == WebView.HitTestResult.IMAGE_TYPE)|| (type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)) {
						String imgurl = result.getExtra();
						ArrayList<String> allImages = new ArrayList<String>();
						allImages.add(imgurl);
						Intent intent = new Intent(context, PagerViewActivity.class);
						intent.putStringArrayListExtra("images", allImages);
						intent.putExtra("position", 0);
						context.startActivity(intent);
					}
					break;
				default:
					break;
				}
				// Returning false leaves the event unconsumed, so the WebView still handles
				// scrolling and link taps itself.
				return false;
			}
		});
        
        final int uid = info.getAuthorid();
        // Builds the small avatar URL from the author id. For example, uid 42 gives the API base
        // for "uc_server/avatar.php?" followed by "uid=42&size=small".
        String url = UriUtils.buildAPIUrl("uc_server/avatar.php?")
                + "uid=" + uid + "&size=small";
        // The placeholder drawable is shown while loading and on failure. Bitmaps are cached in
        // memory and on disk as RGB_565.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.girl2)
        .showImageOnFail(R.drawable.girl2)
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .build();
        ImageLoader.getInstance().displayImage(url, holder.ivUserImage, options);
        
        // Tapping the avatar opens the author's profile, passing the author id under the key
        // "tid".
        holder.ivUserImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
	                Intent intent = new Intent();
	                intent.setClass(context, PersonDetailActivity.class);
	                intent.putExtra("tid", uid);
	                context.startActivity(intent);
			}
		});
        // Comments arrive as a JSON array string. Stripping the brackets turns "[]" into "", which
        // counts as no comments and hides the list. Otherwise the old child views are removed
        // before the new adapter fills the list. Even with no comments, the holder gets an empty
        // list and adapter, so code reading the holder never finds them unset.
        if (StringUtils.isNotEmpty(info.getComments().replace("[", "").replace("]", ""))) {
        	holder.commentlist.removeAllViewsInLayout();
        	holder.plateComments = JsonUtils.getPlateCommentInfoList(info.getComments());
        	holder.commentlist.setVisibility(View.VISIBLE);
        	holder.commentAdapter = new PlateReplyListAdapter(context, holder.plateComments);
        	holder.commentlist.setAdapter(holder.commentAdapter);
        }
        else {
        	holder.plateComments = new ArrayList<PlateCommentInfo>();
        	holder.commentAdapter = new PlateReplyListAdapter(context, holder.plateComments);
        	holder.commentlist.setVisibility(View.GONE);
        }
        // The comment, reply and report views all call the same listener, passing the parsed floor
        // number and this row's holder. The view argument is what tells the actions apart.
        holder.commentFloor.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (onItemClick != null) {
					onItemClick.onItemClick(context, holder.commentFloor, floorNum, replyHolder);
				}
			}
		});
        holder.replyFloor.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (onItemClick != null) {
					onItemClick.onItemClick(context, holder.replyFloor, floorNum, replyHolder);
				}
			}
		});
        holder.reportFloor.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (onItemClick != null) {
					onItemClick.onItemClick(context, holder.reportFloor, floorNum, replyHolder);
				}
			}
		});
        
        return convertView;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Empties the current list in place, which may be the caller's own list, then redraws.
     */
    public void clear() {
        pList.clear();
        refresh();
    }

    /**
     * Per-row cache of views plus the ids and comment data of the post last bound to the row. It
     * is handed to PlateOnItemClickListener callbacks.
     */
    public class PlateDetailHolder {
        public TextView txtUserName;
        public ImageView ivUserImage;
        public PlateMsgView txtReplyMessage;
        public PlateReplyListView commentlist;
        public TextView txtAddTime;
        public TextView plate_detail_time;
        public TextView re_tatlebom;
        public int tid;
        public int pid;
        public int postion;
        public TextView txt_plate_detail_tag_1;
        public TextView txt_plate_detail_tag_2;
        public TextView commentFloor;
        public TextView replyFloor;
        public TextView reportFloor;
        public TextView txt_user_level;
        public TextView txt_user_medals;
        public List<PlateCommentInfo> plateComments;
        public PlateReplyListAdapter commentAdapter;
        public LinearLayout rl_pwd_module;
        public EditText txt_plate_pwd;
        public ImageView iv_plate_pwd_send;
        public TextView btn_exchange;
        public TextView btn_act_join;
        public TextView btn_team_apply;
        public TextView btn_goods_buy;
    }
    
    /**
     * Receives row actions. The view identifies which control was tapped, the position is the
     * floor number or 0 for the password send, and the holder exposes that row's ids, password
     * field and comment adapter.
     */
    public interface PlateOnItemClickListener {
        public void onItemClick(Context mContext, View view, int position, PlateDetailHolder holder);
    }
}
