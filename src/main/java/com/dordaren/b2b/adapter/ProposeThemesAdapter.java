/*
 * Supplies list rows for ProposeThemeInfo items showing replies, author, an HTML-formatted
 * dateline, view count and a title. Up to four small inline icons go before the title, chosen by
 * digest, heats, views and zuixin. The thumbnail is loaded through Universal Image Loader when
 * present and hidden otherwise. addViews appends, changeData replaces with a fresh copy and clear
 * empties the list, each followed by notifyDataSetChanged, and row views are recycled through a
 * ProposeThemesHolder in the view tag.
 */
package com.dordaren.b2b.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordaren.b2b.R;
import com.dordaren.b2b.vo.ProposeThemeInfo;
import com.dordaren.base.view.XCRoundRectImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ProposeThemesAdapter extends BaseAdapter {
	private Context context;
	private List<ProposeThemeInfo> pList;
	private int itemResourceId = R.layout.list_propose_theme_item;
	private ProposeThemesHolder holder = null;

	public ProposeThemesAdapter(Context context,
			List<ProposeThemeInfo> findList) {
		this.context = context;
		this.pList = findList;
	}

	// 加入新查询的列表数据
	public void addViews(List<ProposeThemeInfo> findList) {
		// Null or empty batches are ignored without a refresh.
		if (findList != null && !findList.isEmpty()) {
			if (pList == null) {
				pList = new ArrayList<ProposeThemeInfo>();
			}
			pList.addAll(findList);
			refresh();
		}
	}
	public void changeData(List<ProposeThemeInfo> findList){
		// Copies into a new list; a null argument makes addAll throw.
		pList = new ArrayList<ProposeThemeInfo>();
		pList.addAll(findList);
		refresh();
	}
	@Override
	public int getCount() {
		return (pList == null ? 0 : pList.size());
	}

	@Override
	public Object getItem(int position) {
		return pList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProposeThemeInfo plate = (ProposeThemeInfo) getItem(position);
		if (convertView == null) {
			holder = new ProposeThemesHolder();
			convertView = LayoutInflater.from(context).inflate(itemResourceId,
					parent, false);
			holder.iv_propose_theme = (XCRoundRectImageView) convertView
					.findViewById(R.id.iv_propose_theme);
			holder.iv_plate_tag_best = (ImageView) convertView
					.findViewById(R.id.iv_plate_tag_best);
			holder.rl_image_plate = (RelativeLayout) convertView
					.findViewById(R.id.rl_image_plate);
			holder.txt_plate_stitle = (TextView) convertView
					.findViewById(R.id.txt_plate_stitle);
			holder.txt_plate_user = (TextView) convertView
					.findViewById(R.id.txt_plate_user);
			holder.txt_plate_time = (TextView) convertView
					.findViewById(R.id.txt_plate_time);
			holder.txt_plate_num = (TextView) convertView
					.findViewById(R.id.txt_plate_num);
			holder.plate_send_num = (TextView) convertView
					.findViewById(R.id.plate_send_num);
			
			holder.tv_plate_best_title = (ImageView) convertView
					.findViewById(R.id.tv_plate_best_title);
			holder.tv_plate_fire_title = (ImageView) convertView
					.findViewById(R.id.tv_plate_fire_title);
			holder.tv_plate_hots_title = (ImageView) convertView
					.findViewById(R.id.tv_plate_hots_title);
			holder.tv_plate_new_title = (ImageView) convertView
					.findViewById(R.id.tv_plate_new_title);
			convertView.setTag(holder);
		} else {
			holder = (ProposeThemesHolder) convertView.getTag();
		}
		holder.tid = plate.getTid();
		holder.plate_send_num.setText(plate.getReplies());
		holder.txt_plate_user.setText(plate.getAuthor());
		// The dateline is parsed as HTML, so markup inside it is rendered rather than shown as
		// text.
		holder.txt_plate_time.setText(Html.fromHtml(plate.getDateline()));
		holder.txt_plate_num.setText(plate.getViews());
		// image sources are drawable resource ids
		Html.ImageGetter imageGetter = new Html.ImageGetter() {  
             @Override  
            public Drawable getDrawable(String source) {  
            	    // The src values built below are R.drawable ids written in decimal, so
            	    // parseInt turns them back into resource ids.
            	    int id = Integer.parseInt(source);
           		    Drawable draw = context.getResources().getDrawable(id);
           		    // A Drawable starts with empty bounds and would draw nothing inline, so each
           		    // icon is given a 50x50 pixel box.
           		    draw.setBounds(0, 0, 50, 50);
           		    return draw;
            }  
        };  
        // The title is built with append, so it must be emptied first or a recycled row would keep
        // the previous item's icons and title.
        holder.txt_plate_stitle.setText("");
        // Icons follow in a fixed order, each with a trailing space: digest 1, heats 1200, views
        // "250" and zuixin "yes" give the digest, heats and zuixin icons, then the title.
        if (plate.getDigest() == 1){
        	holder.txt_plate_stitle.append(Html.fromHtml("<img src=\"" + R.drawable.digest + "\"/>",  
                imageGetter,null));
        	holder.txt_plate_stitle.append(" ");
        }
        if (plate.getHeats() >= 1000){
        	holder.txt_plate_stitle.append(Html.fromHtml("<img src=\"" + R.drawable.heats + "\"/>",  
                imageGetter,null));
        	holder.txt_plate_stitle.append(" ");
        }
        // Views is parsed as an integer here, so a non-numeric value throws NumberFormatException.
        if (Integer.valueOf(plate.getViews()) >= 300){
        	holder.txt_plate_stitle.append(Html.fromHtml("<img src=\"" + R.drawable.views + "\"/>",  
                imageGetter,null));
        	holder.txt_plate_stitle.append(" ");
        }
        // Putting the literal first makes a null zuixin simply add no icon.
        if ("yes".equals(plate.getZuixin())){
        	holder.txt_plate_stitle.append(Html.fromHtml("<img src=\"" + R.drawable.zuixin + "\"/>",  
                imageGetter,null));
        	holder.txt_plate_stitle.append(" ");
        }
        
        holder.txt_plate_stitle.append(plate.getTitle());
		String conver = plate.getThumbnail();
		// Both null and empty thumbnails hide the image view, which is reshown whenever a later
		// item has one.
		if (conver!=null && !"".equals(conver)) {
			holder.iv_propose_theme.setVisibility(View.VISIBLE);
			DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();
			ImageLoader.getInstance().displayImage(conver , holder.iv_propose_theme, options);
		}else{
			holder.iv_propose_theme.setVisibility(View.GONE);
		}
		return convertView;
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	public void clear() {
		// Requires a non-null list.
		pList.clear();
		refresh();
	}

	public class ProposeThemesHolder {
		public int tid;
		public String name;
		public XCRoundRectImageView iv_propose_theme;
		public ImageView iv_plate_tag_best;
		public RelativeLayout rl_image_plate;
		public TextView txt_plate_stitle;
		public TextView txt_plate_user;
		public TextView txt_plate_time;
		public TextView txt_plate_num;
		public TextView plate_send_num;
		public ImageView tv_plate_best_title;
		public ImageView tv_plate_fire_title;
		public ImageView tv_plate_hots_title;
		public ImageView tv_plate_new_title;
	}

}
