/*
 * Collects a name, mobile number, region and address, plus a note for event sign-up, and posts
 * them to a forum-style mobile API, with layout and endpoints chosen by the "type" extra. On
 * create the profile is fetched, its formhash is stored on the app for later posts, and its name,
 * mobile, address and region prefill the form. onApply validates the fields in a fixed order. For
 * type 2 it saves the contact and returns the values to the caller; for other types it may save
 * the contact and then calls submitForm. The region picker's three wheels keep cityTxt as
 * "province-city-county", which the save button splits into the province and city sent instead of
 * the profile's region.
 */
package com.dordaren.b2b.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dordaren.b2b.B2BApp;
import com.dordaren.b2b.CommonEnum;
import com.dordaren.b2b.R;
import com.dordaren.b2b.util.UriUtils;
import com.dordaren.base.util.BaseAjaxCallBack;
import com.dordaren.base.util.JsonUtils;
import com.dordaren.base.util.StringUtils;
import com.dordaren.base.view.AbstractWheelTextAdapter;
import com.dordaren.base.view.AddressData;
import com.dordaren.base.view.ArrayWheelAdapter;
import com.dordaren.base.view.MyAlertDialog;
import com.dordaren.base.view2.WheelChangedListener;
import com.dordaren.base.view2.WheelView;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

public class DoingsApplyActivity extends BaseLoadActivity {
	@ViewInject(click = "onClick", id = R.id.doingsapply_back)
	private ImageView rlPreLeft;
	@ViewInject(id = R.id.txt_apply_name)
	private EditText txtApplyName;
	@ViewInject(id = R.id.txt_apply_mobile)
	private EditText txtApplyMobile;
	@ViewInject(id = R.id.txt_apply_addr)
	private EditText txtApplyAddr;
	@ViewInject(id = R.id.txt_apply_content)
	private EditText txtApplyContent;
	@ViewInject(id = R.id.iv_pro_title)
	private TextView iv_pro_title;
	@ViewInject(id = R.id.line_beizhu)
	private LinearLayout line_beizhu;
	@ViewInject(id = R.id.line_address)
	private LinearLayout line_address;
	@ViewInject(id = R.id.rel_address)
	private RelativeLayout rel_address;
	
	@ViewInject(id = R.id.line_diqu_address)
	private LinearLayout line_diqu_address;
	@ViewInject(click = "onClick", id = R.id.update_diqu)
	private TextView update_diqu;

	@ViewInject(click = "onApply", id = R.id.txt_apply_submit)
	private Button btnApply;
	@ViewInject(click = "onClick", id = R.id.yes)
	private TextView yes;
	@ViewInject(click = "onClick", id = R.id.no)
	private TextView no;

	/**
	 * Region loaded from the profile; sent with the contact only while province is still "",
	 * meaning the user has not saved a picker choice.
	 */
	private String residecity;

	private String resideprovince;

	/**
	 * Set to 1 or 2 by the yes/no taps and read only for types 1 and 2 in onApply.
	 */
	private int saveContactChoice = 1;
	/**
	 * tid, fid and pid come from the intent extras; fid and pid are read only on the type 0 join
	 * path.
	 */
	private int tid;
	private int fid;
	private int type;
	/**
	 * Rebuilt on every submitForm call, so it never carries a URL between submissions.
	 */
	private String url;
	private int pid;
	/**
	 * Passed to setResult along with the data intent on the type 2 path; submitForm passes the
	 * literal 1 instead.
	 */
	public static int RESULTCODE = 1;
	/**
	 * Loading dialog shared by getResponseData and submitForm; each call replaces it with a new
	 * instance, and each callback dismisses the current one.
	 */
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doings_apply);
		B2BApp.getInstance().addActivity(this);
		// Bundle.getInt returns 0 for a missing key, so an intent without "type" behaves as type
		// 0.
		Bundle extras = getIntent().getExtras();
		type = extras.getInt("type");
		tid = extras.getInt("tid");
		// Type 0 is event sign-up: the note row is shown and every address row is hidden, so only
		// name, mobile and note are entered.
		if (type == 0) {
			line_beizhu.setVisibility(View.VISIBLE);
			rel_address.setVisibility(View.GONE);
			fid = extras.getInt("fid");
			pid = extras.getInt("pid");
			line_diqu_address.setVisibility(View.GONE);
			line_address.setVisibility(View.GONE);
			iv_pro_title.setText("活动报名");
			btnApply.setText("立即报名");
		}
		// Type 2 hides the note row and keeps the address rows, while type 1 only hides the note;
		// other values leave the inflated layout as is.
		if (type == 2) {
			line_beizhu.setVisibility(View.GONE);
			iv_pro_title.setText("收货信息");
			btnApply.setText("保存信息");
		} else if (type == 1) {
			line_beizhu.setVisibility(View.GONE);
		}
		// Only the keyboard's done action from any of the four fields runs the full validation and
		// submit path, and returning false leaves the default handling in place.
		TextView.OnEditorActionListener listener = new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					onApply(v);
				}
				return false;
			}
		};

		txtApplyName.setOnEditorActionListener(listener);
		txtApplyMobile.setOnEditorActionListener(listener);
		txtApplyAddr.setOnEditorActionListener(listener);
		txtApplyContent.setOnEditorActionListener(listener);

		// Runs after the views are configured, because loadData writes into those views when the
		// response arrives.
		getResponseData();
	}

	/**
	 * Blocks the screen with the loading dialog until the profile GET for the logged-in uid
	 * completes, then dismisses it on success or failure; failure handling beyond that is left to
	 * BaseAjaxCallBack.
	 */
	private void getResponseData() {
		dialog = new Dialog(this, R.style.loading);
		dialog.setContentView(R.layout.dialog);
		dialog.show();
		String url = UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=profile");
		url = url + "&uid=" + app.getLoginUser().getMember_uid();
		FinalHttp finalHttp = app.getFinalHttp("UTF-8");
		finalHttp.get(url, new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String jsonStr) {
				loadData(jsonStr);
				dialog.dismiss();
			}

			@Override
			public void onFailure(Throwable arg0, int arg1, String strMsg) {
				dialog.dismiss();

				super.onFailure(arg0, arg1, strMsg);

			}
		});
	}

	/**
	 * Reads the nested path Variables.formhash and Variables.space.{realname, resideprovince,
	 * residecity, address, mobile}. The formhash stored here is read by every later post.
	 */
	public void loadData(String data) {
		String Variables = JsonUtils.getJsonData(data, "Variables");
		String formhash = JsonUtils.getJsonData(Variables, "formhash");
		app.setFormhash(formhash);
		String space = JsonUtils.getJsonData(Variables, "space");
		String realname = JsonUtils.getJsonData(space, "realname");
		resideprovince = JsonUtils.getJsonData(space, "resideprovince");
		residecity = JsonUtils.getJsonData(space, "residecity");
		String address = JsonUtils.getJsonData(space, "address");
		String mobile = JsonUtils.getJsonData(space, "mobile");
		// Whatever the type, the if/else below fills name, mobile, address and the region label
		// "province city", so the region label is never empty after a good profile load, even
		// where its row is hidden.
		if (type == 0) {
			txtApplyName.setText(realname);
			txtApplyMobile.setText(mobile);
			txtApplyAddr.setText(address);
		}

		if (type == 2) {
			txtApplyName.setText(realname);
			txtApplyMobile.setText(mobile);
			txtApplyAddr.setText(address);
			update_diqu.setText(resideprovince + " " + residecity);
		} else {
			txtApplyName.setText(realname);
			txtApplyMobile.setText(mobile);
			txtApplyAddr.setText(address);
			update_diqu.setText(resideprovince + " " + residecity);
		}

	}

	/**
	 * Validation stops at the first failure: name, then mobile, then region label, then address,
	 * the last only when type is not 0. Each failure shows a toast and moves focus to that field.
	 * Example: type 0 with an empty address and everything else filled passes to submitForm.
	 */
	public void onApply(View v) {
		final String name = txtApplyName.getText().toString();
		final String mobile = txtApplyMobile.getText().toString();
		final String diqu = update_diqu.getText().toString();
		final String address = txtApplyAddr.getText().toString();
		final String content = txtApplyContent.getText().toString();

		// 检查参数
		if (StringUtils.isEmpty(name)) {
			Toast.makeText(DoingsApplyActivity.this,
					CommonEnum.EditPersonCode.PERSON_NAME.getLabel(), Toast.LENGTH_SHORT)
					.show();
			txtApplyName.requestFocus();
		} else if (StringUtils.isEmpty(mobile)) {
			Toast.makeText(DoingsApplyActivity.this,
					CommonEnum.EditPersonCode.PERSON_MOBILE.getLabel(), Toast.LENGTH_SHORT)
					.show();
			txtApplyMobile.requestFocus();
		} else if (StringUtils.isEmpty(diqu)) {
			showToast("请选择所在地区");
			update_diqu.requestFocus();
		} else if (type != 0 && StringUtils.isEmpty(address)) {
			showToast("请输入详细地址");
			txtApplyAddr.requestFocus();
		} else {
			if (type == 2) {

				// saveContactChoice is 1 by default and after tapping yes, and 2 after tapping no.
				// Only 1 saves the contact to the server before returning; 2 returns the entered
				// values to the caller without saving.
				if (saveContactChoice == 1) {
					AjaxParams params = new AjaxParams();
					params.put("realname", name);
					params.put("mobile", mobile);
					params.put("address", address);
					// province is "" until the picker's save button runs. After a save, the picked
					// province and city replace the profile values.
					if ("".equals(province)) {
						params.put("resideprovince", resideprovince);
						params.put("residecity", residecity);
					} else {
						params.put("resideprovince", province);
						params.put("residecity", city);
					}
					params.put("formhash", app.getFormhash());
					String Url = UriUtils
							.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=contact");

					FinalHttp finalHttp = app.getFinalHttp("UTF-8");
					finalHttp.post(Url, params, new BaseAjaxCallBack() {
						@Override
						public void onSuccess(String jsonStr) {
							// The caller receives the values only after the save succeeds, and the
							// region is read from the label when the callback fires. On failure
							// the activity stays open.
							Intent data = new Intent();
							data.putExtra("name", name);
							data.putExtra("mobile", mobile);
							data.putExtra("diqu", update_diqu.getText()
									.toString());
							data.putExtra("address", address);
							setResult(RESULTCODE, data);
							finish();
						}

						@Override
						public void onFailure(Throwable arg0, int arg1,
								String arg2) {

							super.onFailure(arg0, arg1, arg2);
						}
					});

				} else {
					Intent data = new Intent();
					data.putExtra("name", name);
					data.putExtra("mobile", mobile);
					data.putExtra("diqu", update_diqu.getText().toString());
					data.putExtra("address", address);
					setResult(RESULTCODE, data);
					finish();
				}
			} else {
				// For type 1 the contact save has an empty success handler, and submitForm below
				// is called at once without waiting for it, so both posts are in flight together.
				if (type == 1) {
					if (saveContactChoice == 1) {
						AjaxParams params = new AjaxParams();
						params.put("realname", name);
						params.put("mobile", mobile);
						params.put("address", address);
						if ("".equals(province)) {
							params.put("resideprovince", resideprovince);
							params.put("residecity", residecity);
						} else {
							params.put("resideprovince", province);
							params.put("residecity", city);
						}
						params.put("formhash", app.getFormhash());
						String Url = UriUtils
								.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=contact");

						FinalHttp finalHttp = app.getFinalHttp("UTF-8");
						finalHttp.post(Url, params, new BaseAjaxCallBack() {
							@Override
							public void onSuccess(String jsonStr) {

							}

							@Override
							public void onFailure(Throwable arg0, int arg1,
									String arg2) {

								super.onFailure(arg0, arg1, arg2);
							}
						});

					}
				}
				// Every type except 2 reaches here; type 2 never submits an order or sign-up.
				submitForm(name, mobile, address, content);
			}
		}
	}

	/**
	 * Type 0 posts name, mobile and note to the join module with fid, tid and pid in the query.
	 * Every other type posts name, mobile and address to the exchangeitemmakeorder module, with
	 * tid both in the query and the body; the note is not sent. On success the server's
	 * Message.messagestr is shown as a toast and the activity returns result 1 and closes.
	 */
	private void submitForm(final String name, final String mobile,
			final String address, final String content) {
		dialog = new Dialog(this, R.style.loading);
		dialog.setContentView(R.layout.dialog);
		dialog.show();
		AjaxParams params = new AjaxParams();
		if (type == 0) {
			params.put("formhash", app.getFormhash());
			params.put("realname", name);
			params.put("mobile", mobile);
			params.put("message", content);
			url = UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=join");
			url += "&fid=" + fid + "&tid=" + tid + "&pid="
					+ pid;
		} else {
			url = UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=exchangeitemmakeorder");
			url += "&tid=" + tid
					+ "&infloat=yes&handlekey=confirm&inajax=1&ajaxtarget=fwin_content_confirm";
			params.put("tid", String.valueOf(tid));
			params.put("mobile", mobile);
			params.put("formhash", app.getFormhash());
			params.put("confirmsubmit", "true");
			params.put("app", "new");
			params.put("realname", name);
			params.put("address", address);
		}
		FinalHttp finalHttp = app.getFinalHttp("UTF-8");
		finalHttp.post(url, params, new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String jsonStr) {
				String Message = JsonUtils.getJsonData(jsonStr, "Message");
				String messagestr = JsonUtils
						.getJsonData(Message, "messagestr");
				Toast.makeText(DoingsApplyActivity.this, messagestr,
						Toast.LENGTH_SHORT).show();
				setResult(1);
				finish();
				dialog.dismiss();
			}

			@Override
			public void onFailure(Throwable arg0, int arg1, String strMsg) {
				dialog.dismiss();

				super.onFailure(arg0, arg1, strMsg);
			}
		});
	}

	/**
	 * Written by the wheel listeners as PROVINCES, CITIES and COUNTIES entries joined by "-", and
	 * split again by the picker's save button.
	 */
	private String cityTxt;// 选择的省市区
	/**
	 * province and city stay "" until a picker save, which is what onApply tests to choose between
	 * these and the profile region.
	 */
	private String province = "";
	private String city = "";

	/**
	 * Receives the clicks wired through the ViewInject annotations for the back icon, the region
	 * label and the yes and no toggles.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.doingsapply_back:
			finish();
			break;
		case R.id.update_diqu:
			// The picker dialog is titled with the current region label; cancel does nothing, so
			// the label and fields stay unchanged.
			View view = dialogm();
			MyAlertDialog dialog = new MyAlertDialog(DoingsApplyActivity.this)
					.builder()
					.setTitle(update_diqu.getText().toString())
					.setView(view)
					.setNegativeButton("取消", new View.OnClickListener() {
						@Override
						public void onClick(View v) {

						}
					});
			dialog.setPositiveButton("保存", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String selectedProvince = "";
					String selectedCity = "";
					String selectedCounty = "";
					// cityTxt holds three "-"-separated parts. The loop assigns indexes 0, 1 and 2
					// on every pass, so it ends with the same values as a single pass.
					String[] ss = cityTxt.split("-");
					for (int i = 0; i < ss.length; i++) {
						selectedProvince = ss[0];
						selectedCity = ss[1];
						selectedCounty = ss[2];
					}
					// For the four provinces listed here the label and city use the third part,
					// the county, and for all others the second part. Example: "A-B-C" gives "A C"
					// and city C when A is one of the four, otherwise "A B" and city B.
					if ("北京".equals(selectedProvince)
							|| "天津".equals(selectedProvince)
							|| "上海".equals(selectedProvince)
							|| "重庆".equals(selectedProvince)) {
						update_diqu.setText(selectedProvince + " "
								+ selectedCounty);
						province = selectedProvince;
						city = selectedCounty;
					} else {
						update_diqu.setText(selectedProvince + " "
								+ selectedCity);
						province = selectedProvince;
						city = selectedCity;
					}

				}
			});
			dialog.show();
			break;
		// yes and no swap the two backgrounds, so the highlighted one shows which choice onApply
		// will use.
		case R.id.yes:
			saveContactChoice = 1;
			yes.setBackgroundResource(R.drawable.bg_citicle_white2);
			no.setBackgroundResource(R.drawable.bg_citicle_blue_06);
			break;
		case R.id.no:
			saveContactChoice = 2;
			yes.setBackgroundResource(R.drawable.bg_citicle_blue_06);
			no.setBackgroundResource(R.drawable.bg_citicle_white2);
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the three-level picker: the province wheel uses CountryAdapter, and the city and
	 * county wheels are filled by the listeners. A province change reloads the city wheel, and a
	 * city change reloads the county wheel from the current province. Each listener then rebuilds
	 * cityTxt from the three current indexes.
	 */
	private View dialogm() {
		View select_city = LayoutInflater.from(this).inflate(
				R.layout.wheelcity_cities_layout, null);
		final WheelView country = (WheelView) select_city
				.findViewById(R.id.wheelcity_country);
		country.setVisibleItems(3);
		country.setViewAdapter(new CountryAdapter(this));

		final String cities[][] = AddressData.CITIES;
		final String ccities[][][] = AddressData.COUNTIES;
		final WheelView city = (WheelView) select_city
				.findViewById(R.id.wheelcity_city);
		city.setVisibleItems(0);
		final WheelView ccity = (WheelView) select_city
				.findViewById(R.id.wheelcity_ccity);
		ccity.setVisibleItems(0);

		country.addChangingListener(new WheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateCities(city, cities, newValue);

				cityTxt = AddressData.PROVINCES[country.getCurrentItem()] + "-"
						+ AddressData.CITIES[country.getCurrentItem()][city
								.getCurrentItem()]
						+ "-"
						+ AddressData.COUNTIES[country.getCurrentItem()][city
								.getCurrentItem()][ccity.getCurrentItem()];
			}
		});

		city.addChangingListener(new WheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updatecCities(ccity, ccities, country.getCurrentItem(),
						newValue);
				cityTxt = AddressData.PROVINCES[country.getCurrentItem()] + "-"
						+ AddressData.CITIES[country.getCurrentItem()][city
								.getCurrentItem()]
						+ "-"
						+ AddressData.COUNTIES[country.getCurrentItem()][city
								.getCurrentItem()][ccity.getCurrentItem()];
			}
		});

		ccity.addChangingListener(new WheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				cityTxt = AddressData.PROVINCES[country.getCurrentItem()] + "-"
						+ AddressData.CITIES[country.getCurrentItem()][city
								.getCurrentItem()]
						+ "-"
						+ AddressData.COUNTIES[country.getCurrentItem()][city
								.getCurrentItem()][ccity.getCurrentItem()];
			}
		});

		// Starts each wheel at index 1 rather than 0.
		country.setCurrentItem(1);
		city.setCurrentItem(1);
		ccity.setCurrentItem(1);
		return select_city;
	}

	/**
	 * Reloads the city wheel with the chosen province's cities at text size 18 and resets it to
	 * the first item, so the old index cannot point past the end of a shorter list.
	 */
	private void updateCities(WheelView city, String cities[][], int index) {
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(this,
				cities[index]);
		adapter.setTextSize(18);
		city.setViewAdapter(adapter);
		city.setCurrentItem(0);
	}

	/**
	 * Same as updateCities one level down: the list is ccities[index][city], the counties of the
	 * chosen province and city, and the index resets to 0.
	 */
	private void updatecCities(WheelView City, String ccities[][][],
			int index, int city) {
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(this,
				ccities[index][city]);
		adapter.setTextSize(18);
		City.setViewAdapter(adapter);
		City.setCurrentItem(0);
	}

	/**
	 * Wheel adapter over AddressData.PROVINCES. Each item uses the wheelcity_country_layout row,
	 * with its text set into wheelcity_country_name.
	 */
	private class CountryAdapter extends AbstractWheelTextAdapter {
		private String countries[] = AddressData.PROVINCES;

		protected CountryAdapter(Context context) {
			super(context, R.layout.wheelcity_country_layout, 0);
			setItemTextResource(R.id.wheelcity_country_name);
		}

		/**
		 * Only delegates to the base adapter, with no change to row creation or reuse.
		 */
		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			return super.getItem(index, cachedView, parent);
		}

		@Override
		public int getItemsCount() {
			return countries.length;
		}

		@Override
		protected CharSequence getItemText(int index) {
			return countries[index];
		}
	}

	/**
	 * The back key finishes the activity without setting a result, then still passes the event to
	 * the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
