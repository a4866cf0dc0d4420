/*
 * onCreate starts AMap location updates, and each successful fix overwrites two string fields. The
 * fix's address fills the text field only while the field is still blank, so a typed address is
 * not replaced. Confirm requires non-blank text and returns the coordinates last received, which
 * need not match a typed address. onDestroy stops and releases the client.
 */
package com.xm.talentsharing.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.xm.talentsharing.R;
import com.xm.talentsharing.ui.BaseActivity;
import com.xm.talentsharing.utils.StringUtils;

/**
 * Locates the device and lets the user confirm or type the address; returns "latitude",
 * "longitude" (strings, "" without a fix) and "address" with RESULT_OK.
 */
public class SelectAddressActivity extends BaseActivity {
    private EditText ed_address;
    private Button bt_confirm;
    /**
     * Overwritten on every successful fix, so they hold the most recent one.
     */
    private String latitude = "", longitude = "";
    private AMapLocationClient mLocationClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_address);
        initView();
        setTitleText("选择地址");
        startGD();
    }

    @Override
    public void initView() {
        ed_address = (EditText) findViewById(R.id.ed_address);
        bt_confirm = (Button) findViewById(R.id.bt_confirm);
        bt_confirm.setOnClickListener(this);
    }

    private void startGD() {
        mLocationClient = new AMapLocationClient(this);
        AMapLocationClientOption option = new AMapLocationClientOption();
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                // Error code 0 is a successful fix; failed or null fixes keep the previous
                // coordinates.
                if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                    // Concatenating with "" turns the double into its decimal text; for example,
                    // 24.5 becomes "24.5".
                    latitude = amapLocation.getLatitude() + "";
                    longitude = amapLocation.getLongitude() + "";
                    // Checked on every fix, so the field is filled from the first fix with an
                    // address, and again only if the user clears it.
                    if (!StringUtils.isEmpty(amapLocation.getAddress())
                            && ed_address.getText().toString().trim().length() == 0) {
                        ed_address.setText(amapLocation.getAddress());
                    }
                }
            }
        });
        // Continuous high-accuracy mode with address lookup, one fix every 30000 ms (30 s), until
        // onDestroy stops it.
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setNeedAddress(true);
        option.setOnceLocation(false);
        option.setInterval(30000);
        mLocationClient.setLocationOption(option);
        mLocationClient.startLocation();
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.bt_confirm:
                // Trimmed, so an address of only spaces is rejected.
                String address = ed_address.getText().toString().trim();
                if (StringUtils.isEmpty(address)) {
                    toast("请输入地址");
                    return;
                }
                Intent data = new Intent();
                data.putExtra("latitude", latitude);
                data.putExtra("longitude", longitude);
                data.putExtra("address", address);
                // The coordinates may still be "" if no fix arrived before confirm.
                setResult(RESULT_OK, data);
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (mLocationClient != null) {
            // Stopping before onDestroy ends the updates, so the listener no longer writes to
            // ed_address after the screen is gone.
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        super.onDestroy();
    }
}
