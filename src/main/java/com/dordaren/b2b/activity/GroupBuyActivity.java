/*
 * Shows a sign-up form for one group-buy item and submits it. onCreate reads groupBuyId from the
 * intent, and getResponseData fetches the item detail. loadViews then prefills name, mobile and
 * email, shows the notice, and inflates one extra row per ExtrasInfo: either a plain text box, or
 * a box with a button that opens a picker list. The submit button runs onCheckParams, which checks
 * the fixed fields and then each extra row in order, and calls onSubmit only when all of them
 * pass. The formhash from each response is stored on app and sent back with the next post.
 */
package com.dordaren.b2b.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dordaren.b2b.B2BApp;
import com.dordaren.b2b.CommonEnum;
import com.dordaren.b2b.R;
import com.dordaren.b2b.util.UriUtils;
import com.dordaren.b2b.vo.ExtrasInfo;
import com.dordaren.base.util.BaseAjaxCallBack;
import com.dordaren.base.util.JsonUtils;
import com.dordaren.base.util.StringUtils;
import com.dordaren.base.view.SelectCityListView;
import com.dordaren.base.view.SelectCityPopWindow;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

public class GroupBuyActivity extends BaseLoadActivity {
	@ViewInject(id = R.id.txt_goods_info)
	private TextView txt_goods_info;
	@ViewInject(click = "onButtonClick", id = R.id.iv_group_buy_forward)
	private ImageView iv_group_buy_forward;
	@ViewInject(click = "onButtonClick", id = R.id.btn_group_buy)
	private Button btn_group_buy;
	@ViewInject(id = R.id.ll_group_buy)
	private LinearLayout ll_group_buy;
	@ViewInject(id = R.id.txt_real_name)
	private EditText txtRealName;
	@ViewInject(id = R.id.txt_mobile)
	private EditText txtMobile;
	@ViewInject(id = R.id.txt_e_mail)
	private EditText txtE_mail;
	@ViewInject(id = R.id.txt_remark)
	private EditText txtRemark;
	private View view;
	/**
	 * After loadViews this points at the last inflated row's box; a select button's click handler
	 * repoints it to its own row so that onStrsClickListener writes into the right box.
	 */
	private EditText tvRightValue;
	private Button btnRightValue;
	private SelectCityPopWindow popWindow;
	private List<String> popWLists;
	private List<ExtrasInfo> extras;
	/**
	 * popViews and popTiltleViews are filled together, so index i in one matches index i in the
	 * other; both stay null when the item has no extras.
	 */
	private List<EditText> popViews;
	private List<TextView> popTiltleViews;
	private Dialog dialog;
	private int groupBuyId;

	/**
	 * 选择Pop Item事件
	 */
	SelectCityListView.OnItemSelectCityClickListener onStrsClickListener = new SelectCityListView.OnItemSelectCityClickListener() {
		@Override
		public void onItemClick(ViewGroup parent, View view, int position,
				Object o) {
			// Writes the chosen option into whichever box tvRightValue points at, which the select
			// button set just before opening the window.
			tvRightValue.setText(String.valueOf(o));
			popWindow.dismiss();
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_buy);
		B2BApp.getInstance().addActivity(this);
		Bundle extras = this.getIntent().getExtras();
		// The caller must pass groupBuyId as an int extra; it is appended to the detail URL and
		// later sent as itemid on submit.
		groupBuyId = extras.getInt("groupBuyId");
		getResponseData();
	}

	private void getResponseData() {
		// The loading dialog is kept in a field so both callbacks can dismiss it.
		dialog = new Dialog(GroupBuyActivity.this, R.style.loading);
		dialog.setContentView(R.layout.dialog);
		dialog.show();

		StringBuilder urls = new StringBuilder();
		urls.append(UriUtils
				.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=teamapplydetail&itemid="))
				.append(groupBuyId);
		String url = urls.toString();

		FinalHttp finalHttp = app.getFinalHttp("UTF-8");
		finalHttp.get(url, new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String data) {
				// The views are filled before the dialog is dismissed, so the form appears already
				// populated.
				loadViews(data);

				dialog.dismiss();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				dialog.dismiss();
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	/**
	 * 填充数据
	 * 
	 * @param data
	 */
	private void loadViews(String data) {
		String variables = JsonUtils.getJsonData(data, "Variables");
		String formhash = JsonUtils.getJsonData(variables, "formhash");
		// Stored so that onSubmit can send this formhash back with the post.
		app.setFormhash(formhash);

		String profile = JsonUtils.getJsonData(variables, "profile");
		String realname = JsonUtils.getJsonData(profile, "realname");
		String mobile = JsonUtils.getJsonData(profile, "mobile");
		String email = JsonUtils.getJsonData(profile, "email");
		txtRealName.setText(realname);
		txtMobile.setText(mobile);
		txtE_mail.setText(email);

		String item = JsonUtils.getJsonData(variables, "item");
		String extra = JsonUtils.getJsonData(item, "extra");
		String notice = JsonUtils.getJsonData(item, "notice");
		extras = JsonUtils.getExtras(extra);

		txt_goods_info.setText(notice);

		// With no extras the row lists are never created, which is why onCheckParams and onSubmit
		// both test popViews for null.
		if (extras.size() > 0) {
			popViews = new ArrayList<EditText>();
			popTiltleViews = new ArrayList<TextView>();
			for (ExtrasInfo extraInfo : extras) {
				view = getLayoutInflater()
						.inflate(R.layout.more_group_buy, null);

				TextView tvLeftTag = (TextView) view
						.findViewById(R.id.txt_repro_period);
				tvRightValue = (EditText) view
						.findViewById(R.id.edt_repro_period);
				btnRightValue = (Button) view.findViewById(R.id.btn_repro_period);
				
				tvLeftTag.setText(extraInfo.getName()+"：");
				
				// A text extra is prefilled with its values string as is.
				if (extraInfo.getType().equals("text")) {
					tvRightValue.setText(extraInfo.getValues());
				} else if (extraInfo.getType().equals("select")) {
					btnRightValue.setVisibility(View.VISIBLE);
					popWLists = new ArrayList<String>();
					String popValues = extraInfo.getValues();
					// Turns a list string into options: for example ["red","blue"] becomes
					// red,blue once the brackets and quotes are stripped, and splits into red and
					// blue. The first option, red, is preselected; split always returns at least
					// one element, so an empty list still sets an empty first value.
					popValues = popValues.replace("[", "");
					popValues = popValues.replace("]", "");
					popValues = popValues.replaceAll("\"", "");
					String[] popStrs = popValues.split(",");
					if (popStrs.length > 0) {
						tvRightValue.setText(popStrs[0]);
					}
					for (String popStr : popStrs) {
						popWLists.add(popStr);
					}
					// 每个选择按钮对应自己的输入框和选项
					final EditText rowValue = tvRightValue;
					final Button rowButton = btnRightValue;
					final List<String> rowLists = popWLists;
					// rowValue, rowButton and rowLists are captured because the fields they copy
					// are overwritten by later rows.
					btnRightValue.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(final View v) {
							// Repoints the shared field to this row before the picker opens, since
							// the item listener writes through tvRightValue.
							tvRightValue = rowValue;
							// A new window is built on each click, as wide as the clicked button.
							popWindow = new SelectCityPopWindow(
									GroupBuyActivity.this, rowLists,
									onStrsClickListener, v.getWidth());
							popWindow.showAsDropDown(rowButton);
						}
					});
				}
				// Every extra adds one entry to each list, whatever its type, which keeps the two
				// lists index-aligned.
				popViews.add(tvRightValue);
				popTiltleViews.add(tvLeftTag);
				ll_group_buy.addView(view);
			}
		}
	}

	/**
	 * 按钮点击事件
	 * 
	 * @param v
	 */
	public void onButtonClick(View v) {
		switch (v.getId()) {
		case R.id.iv_group_buy_forward:
			finish();
			break;
		case R.id.btn_group_buy:
			onCheckParams();
			break;
		default:
			break;
		}
	}

	/**
	 * 校验报名内容
	 */
	private void onCheckParams() {
		String realName = String.valueOf(txtRealName.getText());
		String mobile = String.valueOf(txtMobile.getText());
		String email = String.valueOf(txtE_mail.getText());

		// The checks run in order: name, then mobile, then email. The first failing field shows
		// its message and takes focus, and the fields after it are not checked.
		if (StringUtils.isEmpty(realName)) {
			Toast.makeText(this,
					CommonEnum.GroupBuyResultCode.REAL_NAME_NULL.getLabel(),
					Toast.LENGTH_SHORT).show();
			txtRealName.requestFocus();
		} else if (!StringUtils.isMobile(mobile)) {
			Toast.makeText(this, CommonEnum.GroupBuyResultCode.MOBILE_ERRO.getLabel(),
					Toast.LENGTH_SHORT).show();
			txtMobile.requestFocus();
		} else if (!StringUtils.isEmail(email)) {
			Toast.makeText(this, CommonEnum.GroupBuyResultCode.EMAIL_NULL.getLabel(),
					Toast.LENGTH_SHORT).show();
			txtE_mail.requestFocus();
		} else {
			// 再做动态控件
			if (popViews != null && popViews.size() > 0) {
				// Extra rows are checked in inflation order; the first empty one names its label
				// in a toast and stops submission.
				for (int i = 0; i < popViews.size(); i++) {
					EditText editTxt = popViews.get(i);
					String editValue = String.valueOf(editTxt.getText());
					if (StringUtils.isEmpty(editValue)) {
						TextView txtLabel = popTiltleViews.get(i);
						Toast.makeText(this,
								"请填写或选择" + txtLabel.getText(),
								Toast.LENGTH_SHORT).show();
						editTxt.requestFocus();
						return;
					}
				}
			}
			// Reached only when every fixed and extra field has passed.
			onSubmit();
		}
	}

	/**
	 * 报名提交
	 */
	private void onSubmit() {
		dialog = new Dialog(GroupBuyActivity.this, R.style.loading);
		dialog.setContentView(R.layout.dialog);
		dialog.show();
		String realName = String.valueOf(txtRealName.getText());
		String mobile = String.valueOf(txtMobile.getText());
		String email = String.valueOf(txtE_mail.getText());
		String remark = String.valueOf(txtRemark.getText());
		AjaxParams params = new AjaxParams();

		// Sends the formhash saved from the most recent response.
		params.put("formhash", app.getFormhash());
		params.put("itemid", String.valueOf(groupBuyId));
		params.put("realname", realName);
		params.put("mobile", mobile);
		params.put("email", email);
		params.put("remark", remark);
		if (popViews != null) {
			for (int i = 0; i < popViews.size(); i++) {
				EditText editTxt = popViews.get(i);
				// Extra rows are sent as field1, field2 and so on, in the order the extras
				// arrived; for example, the second row goes out as field2.
				params.put("field" + (i + 1), String.valueOf(editTxt.getText()));
			}
		}
		String url = UriUtils
				.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=teamapply");
		FinalHttp finalHttp = app.getFinalHttp("UTF-8");
		finalHttp.post(url, params, new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String data) {
				String variables = JsonUtils.getJsonData(data, "Variables");
				String formhash = JsonUtils.getJsonData(variables, "formhash");
				// The new formhash is saved before the result is checked, so a later retry uses
				// it.
				app.setFormhash(formhash);
				String message = JsonUtils.getJsonData(data, "Message");
				String messageval = JsonUtils.getJsonData(message, "messageval");
				// Only a messageval of success shows the toast and closes the screen; any other
				// reply just dismisses the dialog and leaves the form open for editing.
				if ("success".equals(messageval)) {
					Toast.makeText(GroupBuyActivity.this, "报名成功", Toast.LENGTH_SHORT).show();
					finish();
				}
				dialog.dismiss();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				dialog.dismiss();
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity and is then also passed to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
