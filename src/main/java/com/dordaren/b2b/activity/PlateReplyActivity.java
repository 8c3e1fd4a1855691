/*
 * Lets the user write a reply to a forum thread, with up to nine photos, and posts it to the forum
 * API. On creation it reads the reply target from the first cached SQLite row: thread, forum and
 * post ids, a type tag and a name. The type tag decides how the editor starts: 3 prefills a
 * mention, 2 fetches a quote from the server, and anything else starts plain. Picked images live
 * in the shared static Bimp.tempSelectBitmap list, which the camera and album flows fill and the
 * grid adapter draws. Sending runs onReply, then replyForm, then submiteImage when images exist,
 * then submiteRecord, which posts the reply and returns to the thread detail screen.
 */
package com.dordaren.b2b.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dordaren.b2b.B2BApp;
import com.dordaren.b2b.R;
import com.dordaren.b2b.util.UriUtils;
import com.dordaren.b2b.vo.ImageInfo;
import com.dordaren.b2b.vo.PlateReplyParmInfo;
import com.dordaren.b2b.vo.ReplyParmInfo;
import com.dordaren.base.util.BaseAjaxCallBack;
import com.dordaren.base.util.Bimp;
import com.dordaren.base.util.FileUtils;
import com.dordaren.base.util.ImageItem;
import com.dordaren.base.util.JsonUtils;
import com.dordaren.base.util.SQLiteHelper;
import com.dordaren.base.util.StringUtils;
import com.dordaren.base.view.SelectPicPopupWindow;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

public class PlateReplyActivity extends BaseLoadActivity {

	/**
	 * Back arrow. The ViewInject annotation routes its clicks by name to onButtonClick.
	 */
	@ViewInject(click = "onButtonClick", id = R.id.plate_detail_left)
	private ImageView btnPrevious;

	@ViewInject(id = R.id.txt_plate_reply_content)
	private EditText txtReplyContent;
	/**
	 * Send control. The ViewInject annotation routes its clicks to onReply.
	 */
	@ViewInject(click = "onReply", id = R.id.iv_fast_reply)
	private TextView btnReply;
	@ViewInject(id = R.id.reply_gridview)
	private GridView noScrollgridview;

	private GridAdapter adapter;
	/**
	 * File the camera app writes to. onSaveInstanceState keeps its path so onActivityResult can
	 * still find it if the activity was recreated.
	 */
	private File photoFile;
	private SelectPicPopupWindow menuWindow;
	public static Bitmap bimap;
	private Bitmap bitmap2;
	/**
	 * Loading dialog created in replyForm. It is dismissed when the post completes or when an
	 * upload or the post fails.
	 */
	private Dialog dialog;
	@ViewInject(id = R.id.plate_reply_message)
	private WebView plateReplyMessage;
	// 设置屏幕密度
	private int screenDensity;
	/**
	 * Upload results gathered by submiteImage. When its size equals the number of selected images,
	 * the final post is sent.
	 */
	private List<ImageInfo> imagelists = new ArrayList<ImageInfo>();
	/**
	 * Hidden form fields for a quoted reply. The typeTag 2 request fills them and submiteRecord
	 * adds them to the post.
	 */
	private PlateReplyParmInfo replyParmInfo = new PlateReplyParmInfo();
	/**
	 * Set to 1 when the caller wants the draft text saved in SQLite restored into the editor.
	 */
	private int isHaveContent = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null
				&& savedInstanceState.getString("photoFile") != null) {
			photoFile = new File(savedInstanceState.getString("photoFile"));
		}
		setContentView(R.layout.activity_plate_reply);
		B2BApp.getInstance().addActivity(PlateReplyActivity.this);
		// The launching Intent must carry extras; getExtras() returning null would throw here.
		isHaveContent = getIntent().getExtras().getInt("isHaveContent");
		Init();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (photoFile != null) {
			outState.putString("photoFile", photoFile.getPath());
		}
	}

	private void Init() {
		// Read before loadContentByTypeTag because initView uses it to choose the WebView zoom.
		screenDensity = getResources().getDisplayMetrics().densityDpi;
		// 载入传递过来的对象信息
		loadReplyData();
		// 根据传递的类型加载内容
		loadContentByTypeTag();
	}

	/**
	 * 根据传递的类型加载内容
	 */
	private void loadContentByTypeTag() {
		// Type 3 wraps the name in mention tags, so the name abc becomes "[@]abc[/@]".
		if (typeTag == 3) {
			String content = "[@]" + name + "[/@]";
			txtReplyContent.setText(content);
			initView();
		} else if (typeTag == 2) {// 引用回复，先获取隐藏参数
			// Send stays hidden until the quote request answers, so a quoted reply is not posted
			// before its hidden fields arrive. Both callbacks show it again.
			btnReply.setVisibility(View.GONE);
			AjaxParams params = new AjaxParams();
			params.put("tid", String.valueOf(tid));
			params.put("repquote", String.valueOf(pid));
			params.put("fid", String.valueOf(fid));
			params.put("formhash", app.getFormhash());
			// The quote, forum and thread ids go both as post params and in the query string.
			String url = UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&mobile=no&module=sendreply") + "&"
					+ "repquote" + "=" + pid + "&" + "fid" + "=" + fid
					+ "&" + "tid" + "=" + tid;
			FinalHttp http = app.getFinalHttp("UTF-8");
			http.post(url, new BaseAjaxCallBack() {
				@Override
				public void onSuccess(String t) {
					String strVariables = JsonUtils
							.getJsonData(t, "Variables");
					// 获取formhash字符串
					String formhash = JsonUtils.getJsonData(strVariables,
							"formhash");
					// Stores the fresh formhash in the app so later posts send it.
					app.setFormhash(formhash);
					String jsonhiddenfield = JsonUtils.getJsonData(
							strVariables, "hiddenfield");
					String handlekey = JsonUtils.getJsonData(jsonhiddenfield,
							"handlekey");
					String usesig = JsonUtils.getJsonData(jsonhiddenfield,
							"usesig");
					String noticeauthor = JsonUtils.getJsonData(
							jsonhiddenfield, "noticeauthor");
					String noticetrimstr2 = JsonUtils.getJsonData(
							jsonhiddenfield, "noticetrimstr");
					String noticeauthormsg = JsonUtils.getJsonData(
							jsonhiddenfield, "noticeauthormsg");
					String reppid = JsonUtils.getJsonData(jsonhiddenfield,
							"reppid");
					String reppost = JsonUtils.getJsonData(jsonhiddenfield,
							"reppost");
					String noticetrimstrtmp = JsonUtils.getJsonData(
							jsonhiddenfield, "noticetrimstrtmp");
					replyParmInfo.setHandlekey(handlekey);
					replyParmInfo.setUsesig(usesig);
					replyParmInfo.setNoticeauthor(noticeauthor);
					replyParmInfo.setNoticeauthormsg(noticeauthormsg);
					replyParmInfo.setNoticetrimstr2(noticetrimstr2);
					replyParmInfo.setNoticetrimstrtmp(noticetrimstrtmp);
					replyParmInfo.setReppid(reppid);
					replyParmInfo.setReppost(reppost);
					// initView runs only after the fields are set, because for typeTag 2 it shows
					// getNoticetrimstrtmp in the WebView.
					initView();
					btnReply.setVisibility(View.VISIBLE);
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					// The editor is still set up and send re-enabled, and replyParmInfo keeps
					// whatever values it already held.
					initView();
					btnReply.setVisibility(View.VISIBLE);
					super.onFailure(t, errorNo, strMsg);
				}
			});
		} else {
			initView();
		}
		// 从缓存查询的最新内容
		if (isHaveContent == 1) {
			// This runs straight after the branches above, without waiting for the typeTag 2
			// request, and replaces any mention text. get(0) throws if no draft row exists.
			List<String> infos = SQLiteHelper.replyParms(app.getDB());
			txtReplyContent.setText(infos.get(0));
		}
	}

	/**
	 * Reply target, loaded by loadReplyData. It stays 0 or empty when no row is cached, and a tid
	 * of 0 makes initView skip the editor listener and the quote preview.
	 */
	private int tid = 0;
	private int fid = 0;
	private int pid = 0;
	private int typeTag = 0;
	private String name = "";

	private void loadReplyData() {
		// Only the first returned row is used.
		List<ReplyParmInfo> tids = SQLiteHelper.toReplyParms(app.getDB());
		if (tids.size() > 0) {
			tid = tids.get(0).getTid();
			fid = tids.get(0).getFid();
			pid = tids.get(0).getPid();
			typeTag = tids.get(0).getTypeTag();
			name = tids.get(0).getName();
		}
	}

	@SuppressWarnings("deprecation")
	public void initView() {
		if (tid > 0) {
			TextView.OnEditorActionListener l = new TextView.OnEditorActionListener() {

				@Override
				public boolean onEditorAction(TextView v, int actionId,
						KeyEvent event) {
					onReply(v);
					// Returning false lets the keyboard action's default handling run after the
					// reply is sent.
					return false;
				}
			};
			if (typeTag == 2) {
				// 加载回复回复框
				String data = "<html><head><meta http-equiv=\"Content-Type\" "
						+ "content=\"text/html; charset=UTF-8\"/>" + "" + "</head><body>"
						+ replyParmInfo.getNoticetrimstrtmp()
						+ "</body></html>";
				WebSettings webSettings = plateReplyMessage.getSettings();
				// 设置显示的大小，根据The density of the screen.
				WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
				// Low density uses CLOSE, high density uses FAR, and medium or any other density
				// keeps MEDIUM.
				switch (screenDensity) {
				case DisplayMetrics.DENSITY_LOW:
					zoomDensity = WebSettings.ZoomDensity.CLOSE;
					break;
				case DisplayMetrics.DENSITY_MEDIUM:
					zoomDensity = WebSettings.ZoomDensity.MEDIUM;
					break;
				case DisplayMetrics.DENSITY_HIGH:
					zoomDensity = WebSettings.ZoomDensity.FAR;
					break;
				}
				webSettings.setDefaultZoom(zoomDensity);
				plateReplyMessage.loadDataWithBaseURL("", data, "text/html",
						"utf-8", null);
				plateReplyMessage.setVisibility(View.VISIBLE);
			}
			txtReplyContent.setOnEditorActionListener(l);
		}

		// A transparent selector hides the default highlight when a tile is tapped.
		noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new GridAdapter(this);
		adapter.update();
		noScrollgridview.setAdapter(adapter);
		noScrollgridview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The tile just past the last image is the add tile. Tapping it saves the
						// current text as a draft, so it can be restored through isHaveContent,
						// then opens the photo-source popup. Any other tile opens the gallery at
						// that index.
						if (position == Bimp.tempSelectBitmap.size()) {
							String content = txtReplyContent.getText()
									.toString();
							SQLiteHelper.saveReplyParmDB(app.getDB(), content,
									true);

							menuWindow = new SelectPicPopupWindow(
									PlateReplyActivity.this, itemsOnClick);
							menuWindow.showAtLocation(
									(View) findViewById(R.id.ll_record_main),
									Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

						} else {
							Intent intent = new Intent(
									PlateReplyActivity.this,
									GalleryReplyActivity.class);
							intent.putExtra("position", "1");
							intent.putExtra("ID", position);
							startActivity(intent);
						}
					}
				});

	}

	
	/**
	 * 为弹出窗口实现监听类
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_take_photo:
				// The photo is named by the current time in milliseconds under a dordaren folder
				// on external storage, and the folder is created if absent.
				photoFile = new File(Environment.getExternalStorageDirectory()
						+ "/dordaren/" + String.valueOf(System
						.currentTimeMillis()) + ".jpg");
				if (!photoFile.getParentFile().exists()) {
					photoFile.getParentFile().mkdirs();
				}
				Intent openCameraIntent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(photoFile));
				// The photo comes back in onActivityResult under TAKE_PICTURE.
				startActivityForResult(openCameraIntent, TAKE_PICTURE);
				menuWindow.dismiss();
				break;
			case R.id.btn_pick_photo:
				Intent intent = new Intent(PlateReplyActivity.this,
						AlbumReplyActivity.class);
				startActivity(intent);
				// This activity closes, and AlbumReplyActivity carries the selection on.
				finish();
				break;
			default:
				break;
			}
		}

	};

	private final int TAKE_PICTURE = 1;

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case TAKE_PICTURE:
			// A photo is added only if fewer than nine are selected and the camera reported
			// success. It is loaded scaled against the screen width, and the grid refreshes later
			// through onRestart.
			if (Bimp.tempSelectBitmap.size() < 9 && resultCode == RESULT_OK) {
				int wight = getWindowManager().getDefaultDisplay().getWidth();
				// 下面图片处理
				bitmap2 = FileUtils.loadBitmap(photoFile.getPath(), true, wight);
				ImageItem takePhoto = new ImageItem();
				takePhoto.setImagePath(photoFile.getPath());
				takePhoto.setBitmap(bitmap2);
				Bimp.tempSelectBitmap.add(takePhoto);
			}
			break;
		}
	}

	/**
	 * 快速回复
	 */
	public void onReply(View v) {
		String content = txtReplyContent.getText().toString();
		// Text under two characters is refused, so "a" is rejected and "ab" is sent.
		if (StringUtils.isEmpty(content) || content.length() < 2) {
			Toast.makeText(this, "请填写回复的内容或者内容少于2个字符", Toast.LENGTH_SHORT)
					.show();
			txtReplyContent.requestFocus();
			return;
		} else {
			replyForm(content);
		}

	}

	@SuppressLint("HandlerLeak")
	public class GridAdapter extends BaseAdapter {
		private LayoutInflater inflater; // 视图容器
		private int selectedPosition = -1;// 选中的位置
		private boolean shape;

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		public GridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public void update() {
			loading();
		}

		public int getCount() {
			// Nine images fill the grid exactly. Otherwise one extra cell holds the add tile, so
			// three images give four cells.
			if (Bimp.tempSelectBitmap.size() == 9) {
				return 9;
			}
			return (Bimp.tempSelectBitmap.size() + 1);
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int arg0) {
			return 0;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		/**
		 * Inflated cells are reused through the ViewHolder stored as the view tag.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_published_grid,
						parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView
						.findViewById(R.id.item_grida_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (position == Bimp.tempSelectBitmap.size()) {
				holder.image.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.file_add_btn));
				if (position == 9) {
					holder.image.setVisibility(View.GONE);
				}
			} else {
				holder.image.setImageBitmap(Bimp.tempSelectBitmap.get(position)
						.getBitmap());
			}

			return convertView;
		}

		public class ViewHolder {
			public ImageView image;
		}

		/**
		 * A worker thread steps Bimp.max toward the list size and posts a refresh message at each
		 * step, wrapping to 0 past 9. For example, with max 2 and four images it steps to 3 and 4,
		 * then sends a final message and stops, three messages in all.
		 */
		public void loading() {
			new Thread(new Runnable() {
				public void run() {
					while (true) {
						if (Bimp.max == Bimp.tempSelectBitmap.size()) {
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
							break;
						} else {
							Bimp.max += 1;
							if (Bimp.max > 9) {
								Bimp.max = 0;
							}
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
						}
					}
				}
			}).start();
		}

		/**
		 * This Handler is created on the thread that builds the adapter, so notifyDataSetChanged
		 * runs there even though the messages come from the worker thread. It refreshes the
		 * activity's adapter field.
		 */
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					adapter.notifyDataSetChanged();
					break;
				}
				super.handleMessage(msg);
			}
		};
	}

	@Override
	protected void onRestart() {
		// Refreshes the grid when the user returns from the camera or the gallery.
		adapter.update();
		super.onRestart();
	}

	/**
	 * 提交图片到图片服务器
	 */
	public void submiteImage(final String content) {
		// One upload request is made per selected image. imagelists is filled in callback order,
		// so image tags follow the order the uploads finish.
		if (Bimp.tempSelectBitmap.size() > 0) {
			imagelists.clear();
			for (ImageItem item : Bimp.tempSelectBitmap) {
				AjaxParams params = new AjaxParams();
				try {
					// If the file is missing, the exception is printed and the request is sent
					// without a file.
					params.put("file", new File(item.getImagePath()));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				String imageUrl = "http://pic.forum-host.example/uploadbatch.ashx?uid="
						+ app.getLoginUser().getMember_uid()
						+ "&type=image&formhash=" + app.getFormhash();
				FinalHttp http = app.getFinalHttp("UTF-8");
				http.post(imageUrl, params, new BaseAjaxCallBack() {
					@Override
					public void onSuccess(String t) {
						String result = JsonUtils.getJsonData(t, "result");
						// Only a result of "0" counts as a successful upload. Any other result
						// closes the dialog.
						if (StringUtils.isNotEmpty(result) && "0".equals(result)) {
							String bigfile = JsonUtils.getJsonData(t, "bigfile");
							String smallfile = JsonUtils.getJsonData(t,
									"smallfile");
							ImageInfo info = new ImageInfo();
							info.setBigfile(bigfile);
							info.setResult(result);
							info.setSmallfile(smallfile);
							imagelists.add(info);
							if (imagelists.size() == Bimp.tempSelectBitmap
									.size()) {
								// 执行回复内容
								AjaxParams params = new AjaxParams();
								params.put("message",
										getImageJsonStr(content, imagelists));
								params.put("subject", "");
								params.put("replysubmit", "true");
								params.put("tid", String.valueOf(tid));
								params.put("formhash", app.getFormhash());
								submiteRecord(params);
							}
						} else {
							dialog.dismiss();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						dialog.dismiss();
						super.onFailure(t, errorNo, strMsg);
					}
				});
			}
		}
	}

	/**
	 * 回复
	 */
	private void replyForm(final String content) {
		// The dialog is shown before any network call starts.
		dialog = new Dialog(PlateReplyActivity.this, R.style.loading);
		dialog.setContentView(R.layout.dialog);
		dialog.show();
		if (Bimp.tempSelectBitmap.size() > 0) {
			submiteImage(content);
		} else {
			AjaxParams params = new AjaxParams();
			params.put("message", content);
			params.put("subject", "");
			params.put("replysubmit", "true");
			params.put("tid", String.valueOf(tid));
			params.put("formhash", app.getFormhash());
			submiteRecord(params);
		}
	}

	/**
	 * 执行回复
	 */
	public void submiteRecord(AjaxParams params) {
		// Quoted replies carry the hidden fields fetched in loadContentByTypeTag.
		if (typeTag == 2) {
			// 回复回复需要增加的参数
			params.put("handlekey", replyParmInfo.getHandlekey());
			params.put("usesig", replyParmInfo.getUsesig());
			params.put("noticeauthor", replyParmInfo.getNoticeauthor());
			params.put("noticetrimstr", replyParmInfo.getNoticetrimstr2());
			params.put("noticeauthormsg", replyParmInfo.getNoticeauthormsg());
			params.put("reppid", replyParmInfo.getReppid());
			params.put("reppost", replyParmInfo.getReppost());
		}
		// 执行回复
		String url = UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=3&mobile=no") + "&"
				+ "tid" + "=" + tid + "&"
				+ "module=sendreply";
		FinalHttp http = app.getFinalHttp("UTF-8");
		http.post(url, params, new BaseAjaxCallBack() {

			@Override
			public void onSuccess(String t) {
				// Shows the server's messagestr, opens page 1 of the thread detail, and clears the
				// shared image list so the next reply starts empty.
				String jsonMessage = JsonUtils.getJsonData(t, "Message");
				// 获取messageStr字符串
				String messageStr = JsonUtils.getJsonData(jsonMessage,
						"messagestr");
				Toast.makeText(PlateReplyActivity.this, messageStr,
						Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(PlateReplyActivity.this,
						PlateDetailActivity.class);
				intent.putExtra("tid", tid);
				intent.putExtra("pid", 0);
				intent.putExtra("pageNo", 1);
				startActivity(intent);
				finish();
				dialog.dismiss();
				Bimp.tempSelectBitmap.clear();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				dialog.dismiss();
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	/**
	 * 将回复内容与图片地址拼接成带[img]标签的消息
	 */
	public String getImageJsonStr(String content, List<ImageInfo> imagelists) {
		// Each image is added as a [img]bigfile[/img] tag on its own \r-ended line, so "hi" with
		// one image becomes "hi\r[img]url[/img]\r".
		if (typeTag == 2) {
			content += "\r";
			for (ImageInfo item : imagelists) {
				content += "[img]" + item.getBigfile() + "[/img]\r";
			}
			return content;
		} else {
			content += "\r";
			for (ImageInfo item : imagelists) {
				content += "[img]" + item.getBigfile() + "[/img]\r";
			}
			return content;
		}

	}

	/**
	 * Back opens page 1 of the thread and clears the shared image selection before closing this
	 * screen.
	 */
	public void onButtonClick(View v) {
		switch (v.getId()) {
		case R.id.plate_detail_left:
			Intent intent = new Intent(PlateReplyActivity.this,
					PlateDetailActivity.class);
			intent.putExtra("tid", tid);
			intent.putExtra("pid", 0);
			intent.putExtra("pageNo", 1);
			startActivity(intent);
			
			Bimp.tempSelectBitmap.clear();
			finish();
			break;
		default:
			break;
		}
	}
}
