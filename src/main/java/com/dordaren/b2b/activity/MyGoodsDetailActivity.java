/*
 * Shows one exchange item fetched by the tid passed in the launching Intent. onCreate reads the
 * tid and, only when it is positive, displays an image and calls getResponseData, which requests
 * exchangeitemdetail behind a loading dialog. On success loadData copies fields from the
 * response's activity object into the text views and the cover image. The dialog is dismissed on
 * both success and failure.
 */
package com.dordaren.b2b.activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordaren.b2b.B2BApp;
import com.dordaren.b2b.R;
import com.dordaren.b2b.util.UriUtils;
import com.dordaren.base.util.BaseAjaxCallBack;
import com.dordaren.base.util.DateUtils;
import com.dordaren.base.util.JsonUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;

public class MyGoodsDetailActivity extends BaseLoadActivity {
	private Dialog dialog;
	@ViewInject(click = "onClick", id = R.id.mygooddetail_back)
	private ImageView btnPrevious;

	@ViewInject(id = R.id.iv_goods_image)
	private ImageView goodsImage;
	@ViewInject(id = R.id.goods_item_title)
	private TextView goodsTitle;
	@ViewInject(id = R.id.goods_item_price)
	private TextView goodsPrice;
	@ViewInject(id = R.id.goods_item_num)
	private TextView goodsNum;
	@ViewInject(id = R.id.goods_item_start_time)
	private TextView goodsStartTime;
	@ViewInject(id = R.id.goods_item_end_time)
	private TextView goodsEndTime;
	@ViewInject(id = R.id.goods_gold_price)
	private TextView goodsGoldPrice;
	/**
	 * Image URL for the item; empty until loadData reads it from the response.
	 */
	private String cover = "";
	private int tid = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_goods_detail);
		B2BApp.getInstance().addActivity(this);

		// A tid of 0 or below skips both the image and the request, leaving the layout without
		// data.
		tid = getIntent().getExtras().getInt("tid");
		if (tid > 0) {
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.cacheInMemory(true).cacheOnDisk(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
			// cover is still empty at this point; loadData displays the real cover once the
			// response arrives.
			ImageLoader.getInstance().displayImage(cover, goodsImage, options);
			getResponseData();

		}

	}

	private void getResponseData() {
		dialog = new Dialog(MyGoodsDetailActivity.this, R.style.loading);
		dialog.setContentView(R.layout.dialog);
		dialog.show();
		String url = UriUtils
				.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=exchangeitemdetail")
				+ "&tid=" + tid;
		FinalHttp fh = app.getFinalHttp("UTF-8");
		fh.get(url, new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String data) {
				// loadData runs before dismiss, so the dialog stays up while the views are filled.
				loadData(data);

				dialog.dismiss();

			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				dialog.dismiss();
				super.onFailure(t, errorNo, strMsg);
			}

		});

	}

	public void loadData(String data) {
		// Every field is read from the top-level activity object, not from Variables as in the
		// list screens.
		String str = JsonUtils.getJsonData(data, "activity");
		String top_price = JsonUtils.getJsonData(str, "top_price");
		String name = JsonUtils.getJsonData(str, "name");
		String real_price = JsonUtils.getJsonData(str, "real_price");
		// starttimefrom and starttimeto hold timestamps that DateUtils turns into text with the
		// pattern yyyy-MM-dd HH:mm.
		goodsStartTime.setText(DateUtils.TimeStamp2Date(JsonUtils.getJsonData(str, "starttimefrom"), "yyyy-MM-dd HH:mm"));
		goodsEndTime.setText(DateUtils.TimeStamp2Date(JsonUtils.getJsonData(str, "starttimeto"), "yyyy-MM-dd HH:mm"));
		String number = JsonUtils.getJsonData(str, "number");
		cover = JsonUtils.getJsonData(str, "cover");
		ImageLoader.getInstance().displayImage(cover, goodsImage);

		goodsTitle.setText(name);
		// top_price is shown as the gold-coin price, real_price as the market price and number as
		// the quantity.
		goodsGoldPrice.setText("价格：" + top_price + "金币");
		goodsPrice.setText("市场价：" + real_price);
		goodsNum.setText("数量：" + number);

	}

	public void onClick(View view) {
		switch (view.getId()) {
		// 返回
		case R.id.mygooddetail_back:
			finish();
			break;
		default:
			break;
		}
	}

}
