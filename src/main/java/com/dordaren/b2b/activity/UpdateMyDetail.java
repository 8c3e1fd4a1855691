/*
 * Shows and edits the signed-in user's profile: real name, birthday, mobile, region and address.
 * On creation it fetches the profile for the uid passed in the intent, stores the server's
 * formhash on the app and fills the fields. Name and birthday are locked once the server already
 * holds values for them. Tapping the region or birthday opens a wheel-picker dialog whose save
 * button writes the choice back into the field; the three linked region wheels build their choice
 * into cityTxt through change listeners. Saving posts the fields to the contact module, sending
 * the loaded values for any field left blank, and on success sets RESULTCODE and finishes.
 */
package com.dordaren.b2b.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordaren.b2b.B2BApp;
import com.dordaren.b2b.R;
import com.dordaren.b2b.util.UriUtils;
import com.dordaren.base.util.BaseAjaxCallBack;
import com.dordaren.base.util.JsonUtils;
import com.dordaren.base.util.StringUtils;
import com.dordaren.base.view.AbstractWheelTextAdapter;
import com.dordaren.base.view.AddressData;
import com.dordaren.base.view.ArrayWheelAdapter;
import com.dordaren.base.view.JudgeDate;
import com.dordaren.base.view.MyAlertDialog;
import com.dordaren.base.view.ScreenInfo;
import com.dordaren.base.view.WheelMain;
import com.dordaren.base.view2.WheelChangedListener;
import com.dordaren.base.view2.WheelView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

/**
 * @name 修改细节
 */
public class UpdateMyDetail extends BaseLoadActivity {
    /**
     * Passed to setResult after a successful save; its value is 1.
     */
    public static int RESULTCODE = 1;

    /**
     * The click attribute binds taps on this view to the onClick method below, which dispatches on
     * the view id.
     */
    @ViewInject(click = "onClick", id = R.id.text_update_birthday)
    private TextView text_update_birthday;//出生日期

    @ViewInject(click = "onClick", id = R.id.update_save)
    private Button update_save;//保存

    @ViewInject(click = "onClick", id = R.id.update_diqu)
    private TextView update_diqu;//地区

    @ViewInject(id = R.id.update_moble)
    private EditText update_moble;//手机

    @ViewInject(id = R.id.update_name)
    private EditText update_name;//真是姓名

    @ViewInject(id = R.id.update_address)
    private EditText update_address;//常用地址

    @ViewInject(id = R.id.text_update_name)
    private TextView text_update_name;//用户名称

    @ViewInject(click = "onClick", id = R.id.iv_upda_left)
    private ImageView iv_upda_left;//返回

    /**
     * Created anew for each birthday dialog and read by that dialog's save button.
     */
    WheelMain wheelMain;
    /**
     * Loading dialog shown only while the profile request is in flight.
     */
    private Dialog dialog;
    private int uid = 0;

    /**
     * Server values set in loadData; saveinfo sends them again when the matching field is left
     * empty.
     */
    private String resideprovince;
    private String residecity;
    /**
     * Region picked in the dialog, set only by its save button and sent when the region field is
     * not empty.
     */
    private String province;
    private String city;
    private String address;
    private String mobile;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.updatemydatails);
        B2BApp.getInstance().addActivity(this);

        // The launching intent must carry extras; a missing "uid" key gives 0.
        uid = this.getIntent().getExtras().getInt("uid");
        getResponseData();
    }

    /**
     * Shows the loading dialog, requests the profile module for uid and hands the reply to
     * loadData; the dialog is dismissed on both success and failure.
     */
    private void getResponseData() {
        dialog = new Dialog(UpdateMyDetail.this, R.style.loading);
        dialog.setContentView(R.layout.dialog);
        dialog.show();
        String url = UriUtils
                .buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=profile")
                + "&uid=" + uid;
        FinalHttp http = app.getFinalHttp("UTF-8");
        http.get(url, new BaseAjaxCallBack() {

            @Override
            public void onSuccess(String data) {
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

    /**
     * Reads Variables.formhash and the Variables.space fields from the JSON reply. The formhash
     * goes on the app because saveinfo posts it back with the update.
     */
    public void loadData(String data) {

        String Variables = JsonUtils.getJsonData(data, "Variables");
        String   formhash =  JsonUtils.getJsonData(Variables, "formhash");
        app.setFormhash(formhash);
        String space =  JsonUtils.getJsonData(Variables, "space");
        String realname = JsonUtils.getJsonData(space, "realname");
        String birthyear = JsonUtils.getJsonData(space, "birthyear");
        String birthmonth = JsonUtils.getJsonData(space, "birthmonth");
        String birthday = JsonUtils.getJsonData(space, "birthday");
        resideprovince = JsonUtils.getJsonData(space, "resideprovince");
        residecity = JsonUtils.getJsonData(space, "residecity");
        address = JsonUtils.getJsonData(space, "address");
        mobile = JsonUtils.getJsonData(space, "mobile");

        // Once a real name exists the field is disabled and cannot be changed here.
        if (StringUtils.isNotEmpty(realname)) {
            update_name.setEnabled(false);
        }else{
            update_name.setEnabled(true);
        }
        // The birthday counts as set only when all three parts are nonzero; for example 1990, 5, 0
        // counts as unset, so the field stays editable and empty. A set date is shown without zero
        // padding, e.g. "1990-5-3".
        if (Integer.valueOf(birthyear) != 0
                && Integer.valueOf(birthmonth) != 0
                && Integer.valueOf(birthday) != 0) {
            text_update_birthday.setEnabled(false);
            text_update_birthday.setText(birthyear + "-" + birthmonth + "-" + birthday);
        } else {
            text_update_birthday.setEnabled(true);
            text_update_birthday.setText("");
        }

        update_name.setText(realname);
        // Mobile, region and address from the server go only into hints, so the fields stay empty
        // unless the user types or picks; saveinfo treats an empty field as unchanged.
        update_moble.setHint(mobile + "(点击修改)");
        update_diqu.setHint(resideprovince + " " + residecity + "(点击修改)");
        update_address.setHint(address + "(点击修改)");

    }

    /**
     * Parts of the last region saved from the picker.
     */
    private String selectedProvince = "";//省
    private String selectedCity = "";//市
    private String selectedCounty = "";//区
    /**
     * "province-city-county" text rebuilt by every wheel listener in dialogm and read by the
     * region dialog's save button.
     */
    private String cityTxt;

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_upda_left:
                finish();
                break;
            case R.id.update_diqu:
                // A new three-wheel picker view is built each time the region dialog opens.
                View view = dialogm();
                MyAlertDialog dialog=new MyAlertDialog(UpdateMyDetail.this).builder().setTitle(update_diqu.getText().toString())
                        .setView(view).setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                dialog.setPositiveButton("保存", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Splits cityTxt on "-"; e.g. "A-B-C" gives province A, city B and county
                        // C.
                        String ss[] = cityTxt.split("-");
                        for (int i = 0; i < ss.length; i++) {
                            selectedProvince = ss[0];
                            selectedCity = ss[1];
                            selectedCounty = ss[2];
                        }
                        // For the four listed provinces the county part takes the place of the
                        // city, e.g. "上海-X-Y" shows 上海Y and stores province 上海 with city Y; for
                        // any other province the city part is used.
                        if ("北京".equals(selectedProvince) || "天津".equals(selectedProvince) || "上海".equals(selectedProvince) || "重庆".equals(selectedProvince)) {
                            update_diqu.setText(selectedProvince + selectedCounty);
                            province = selectedProvince;
                            city = selectedCounty;
                        } else {
                            update_diqu.setText(selectedProvince + selectedCity);
                            province = selectedProvince;
                            city = selectedCity;
                        }
                    }
                });
                dialog.show();
                break;
            case R.id.text_update_birthday:
                LayoutInflater inflater = LayoutInflater
                        .from(UpdateMyDetail.this);
                View   timepickerview = inflater.inflate(R.layout.timepicker, null);  //得到布局文件
                ScreenInfo screenInfo = new ScreenInfo(UpdateMyDetail.this);
                wheelMain = new WheelMain(timepickerview);
                wheelMain.screenheight = screenInfo.getHeight();
                // Starts the date wheels from the field text when it matches yyyy-MM-dd, otherwise
                // from today. Calendar.MONTH is zero-based, so "1990-05-03" gives year 1990, month
                // 4, day 3.
                String time = text_update_birthday.getText().toString();
                Calendar calendar = Calendar.getInstance();
                if (JudgeDate.isDate(time, "yyyy-MM-dd")) {
                    try {
                        calendar.setTime(dateFormat.parse(time));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                // 年月日
                wheelMain.initDateTimePicker(year, month, day);
                MyAlertDialog dialog2=new MyAlertDialog(UpdateMyDetail.this).builder().setTitle(text_update_birthday.getText().toString()).setView(timepickerview).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                dialog2.setPositiveButton("保存", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Writes the picker's time text into the field; saveinfo later splits that
                        // text on "-".
                        text_update_birthday.setText(wheelMain.getTime());
                    }
                });
                dialog2.show();
                break;

            case R.id.update_save:
                saveinfo();
                break;
        }
    }

    /**
     * Builds the province, city and county wheels. Changing the province reloads the city wheel
     * and changing the city reloads the county wheel, each reset to its first item. After any
     * change the listener rebuilds cityTxt from the current positions of all three wheels.
     */
    private View dialogm() {
        LayoutInflater inflater = LayoutInflater.from(UpdateMyDetail.this);
        View contentView  = inflater.inflate(R.layout.wheelcity_cities_layout, null);

        // 省份
        final WheelView country = (WheelView) contentView.findViewById(R.id.wheelcity_country);
        country.setVisibleItems(3);
        country.setViewAdapter(new CountryAdapter(UpdateMyDetail.this));

        // cities is indexed [province][city] and ccities [province][city][county], both parallel
        // to AddressData.PROVINCES.
        final String[][] cities = AddressData.CITIES;
        final String[][][] ccities = AddressData.COUNTIES;

        // 城市
        final WheelView city = (WheelView) contentView.findViewById(R.id.wheelcity_city);
        // The city and county wheels get adapters only through updateCities and updatecCities in
        // the listeners below.
        city.setVisibleItems(0);
        final WheelView ccity = (WheelView) contentView.findViewById(R.id.wheelcity_ccity);
        ccity.setVisibleItems(0);

        country.addChangingListener(new WheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateCities(city, cities, newValue);
                // Built after updateCities has reset the city wheel to 0, so the city part is the
                // first city of the new province.
                cityTxt = AddressData.PROVINCES[country.getCurrentItem()] + "-"
                        + AddressData.CITIES[country.getCurrentItem()][city.getCurrentItem()]
                        + "-" + AddressData.COUNTIES[country.getCurrentItem()][city.getCurrentItem()][ccity.getCurrentItem()];
            }
        });
        city.addChangingListener(new WheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Loads the county list for the current province and the new city index.
                updatecCities(ccity, ccities, country.getCurrentItem(),
                        newValue);
                cityTxt = AddressData.PROVINCES[country.getCurrentItem()] + "-"
                        + AddressData.CITIES[country.getCurrentItem()][city.getCurrentItem()]
                        + "-" + AddressData.COUNTIES[country.getCurrentItem()][city.getCurrentItem()][ccity.getCurrentItem()];
            }
        });

        ccity.addChangingListener(new WheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {

                cityTxt = AddressData.PROVINCES[country.getCurrentItem()] + "-"
                        + AddressData.CITIES[country.getCurrentItem()][city.getCurrentItem()]
                        + "-" + AddressData.COUNTIES[country.getCurrentItem()][city.getCurrentItem()][ccity.getCurrentItem()];

            }
        });
        // The listeners are attached first, then each wheel is set to its second entry.
        country.setCurrentItem(1);
        city.setCurrentItem(1);
        ccity.setCurrentItem(1);
        return contentView;
    }

    /**
     * Supplies AddressData.PROVINCES to the province wheel; each item's text goes into the
     * wheelcity_country_name view of the wheelcity_country_layout row.
     */
    private class CountryAdapter extends AbstractWheelTextAdapter {
        // Countries names
        private String countries[] = AddressData.PROVINCES;

        /**
         * Constructor
         */
        protected CountryAdapter(Context context) {
            super(context, R.layout.wheelcity_country_layout, 0);
            setItemTextResource(R.id.wheelcity_country_name);
        }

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
     * Parses the birthday text before the date wheels are set up.
     */
    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * A mobile that is not empty must be exactly 11 characters, otherwise only a toast is shown.
     * Empty mobile, address or region fields fall back to the values kept from loadData; all other
     * values are sent as typed or picked.
     */
    private void saveinfo() {

        String ud_name = update_name.getText().toString();
     final    String ud_birthday = text_update_birthday.getText().toString();
        String ud_moble = update_moble.getText().toString();
        String ud_diqu = update_diqu.getText().toString();
        String ud_address = update_address.getText().toString();
        if (!StringUtils.isEmpty(ud_moble) && ud_moble.length()!=11){
            showToast("请输入正确的手机号码");
        }else {
            // "1990-5-3" splits into three parts; an empty field gives one part, so all three
            // birth fields are sent empty.
            String[] date = ud_birthday.split("-");
            // 未选择生日时日期不完整
            final String year = date.length > 2 ? date[0] : "";
            final String month = date.length > 2 ? date[1] : "";
            final String day = date.length > 2 ? date[2] : "";
            AjaxParams params = new AjaxParams();
            params.put("realname", ud_name);
            if ("".equals(ud_moble)) {
                params.put("mobile", mobile);
            }else {
                params.put("mobile", ud_moble);
            }
            if ("".equals(ud_address)) {
                params.put("address", address);
            } else {
                params.put("address", ud_address);
            }
            params.put("birthyear", year);
            params.put("birthmonth", month);
            params.put("birthday", day);
            // The region text is set only by the picker's save, which also sets province and city,
            // so an empty field means the server's values are sent.
            if ("".equals(ud_diqu)) {
                params.put("resideprovince", resideprovince);
                params.put("residecity", residecity);
            } else {
                params.put("resideprovince", province);
                params.put("residecity", city);
            }
            // The formhash stored by loadData is sent with the update.
            params.put("formhash", app.getFormhash());
            String url = UriUtils
                    .buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=contact");
            FinalHttp http = app.getFinalHttp("UTF-8");
            http.post(url, params, new BaseAjaxCallBack() {

                @Override
                public void onSuccess(String data) {
                    // Success means Message.messageval equals "success"; any other reply shows
                    // messagestr and keeps the screen open.
                    String message =JsonUtils.getJsonData(data,"Message");
                    String messagestr = JsonUtils.getJsonData(message,"messagestr");
                    String   messageval = JsonUtils.getJsonData(message,"messageval");
                    if ("success".equals(messageval)) {
                        showToast("修改成功");
                        setResult(RESULTCODE);
                        finish();
                    }else {
                        showToast(messagestr);
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                }
            });
        }
    }

    /**
     * Updates the city
     */
    private void updateCities(WheelView city, String cities[][], int index) {
        // Loads the city list for province index with text size 18 and selects its first entry.
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(this,
                cities[index]);
        adapter.setTextSize(18);
        city.setViewAdapter(adapter);
        city.setCurrentItem(0);
    }

    /**
     * Updates the ccity
     */
    private void updatecCities(WheelView city, String ccities[][][], int index,
                               int index2) {
        // Loads the county list for province index and city index2, text size 18, and selects its
        // first entry.
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(this,
                ccities[index][index2]);
        adapter.setTextSize(18);
        city.setViewAdapter(adapter);
        city.setCurrentItem(0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity and still passes the key on to the superclass.
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

}
