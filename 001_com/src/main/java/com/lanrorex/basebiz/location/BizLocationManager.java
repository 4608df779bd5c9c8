/*
 * Keeps one cached location for the app. It comes from the device location SDK when location
 * permission is granted and from the server otherwise. Each result is formatted, saved as JSON in
 * preferences and kept in memory, and the getters read that copy, returning empty strings until
 * one exists. A device fix posts a LocationEvent, and a fix with no province falls back to the
 * server. The server is asked only when the saved copy is missing or older than its cache time.
 */
package com.lanrorex.basebiz.location;

import android.Manifest;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lanrorex.basebiz.AppManager;
import com.lanrorex.basebiz.api.ApiResponse;
import com.lanrorex.basebiz.api.CommonApi;
import com.lanrorex.basebiz.storage.sp.AppSPHolder;
import com.lanrorex.bizlib.R;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 定位
 */
public class BizLocationManager implements AMapLocationListener {
    /**
     * One preference key holds the latest location, whether it came from the SDK or from the
     * server.
     */
    private static final String KEY_SERVER_LOCATION = "AMap_key_server_location";
    private static BizLocationManager mInstance;
    public AMapLocationClient mlocationClient;
    public AMapLocationClientOption mLocationOption = null;

    /**
     * Loaded from preferences in the constructor and replaced on each save.
     */
    private LocationInfo locationInfo;

    /**
     * 检测LocationInfo是否过期
     *
     * @return true 过期 false 没过期
     */
    private boolean checkLocalLocationOutOfCacheTime() {
        final LocationInfo info = getSavedLocation();
        if (info == null) {
            return true;
        }
        // The copy is stale only when elapsed time exceeds cacheTime. With cacheTime 600000 and
        // startTime 700000 ms ago, 700000 > 600000 gives true; elapsed time exactly equal to
        // cacheTime still counts as fresh.
        long cacheTime = info.getCacheTime();
        long duration = System.currentTimeMillis() - info.getStartTime();
        if (duration > cacheTime) {
            return true;
        }
        return false;
    }

    /**
     * 格式化城市
     */
    private String formatCity(String city) {
        if (TextUtils.isEmpty(city)) {
            return "";
        }
        // Only the first match is removed, wherever it appears: "深圳市" becomes "深圳", and a name
        // containing two of these words loses only the first.
        String regex = "省|市|自治州|自治区|地区|林区|自治|特别行政区|新区";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(city);
        if (matcher.find()) {
            city = matcher.replaceFirst("");
        }
        return city;
    }

    /**
     * 格式化省：去掉省/自治区等
     */
    private String formatProvince(String provinceFull) {
        if (TextUtils.isEmpty(provinceFull)) {
            // An empty name gives null, not an empty string, so getProvince can return null after
            // a save.
            return null;
        }
        String province = provinceFull;
        // Names that start with the neimenggu or heilongjiang string keep three characters. Any
        // other name longer than two characters is cut to two, so "广东省" becomes "广东"; shorter
        // names are kept whole.
        if (provinceFull.startsWith(StringUtils.getString(R.string.neimenggu)) || provinceFull.startsWith(StringUtils.getString(R.string.heilongjiang))) {
            province = provinceFull.substring(0, 3);
        } else if (provinceFull.length() > 2) {
            province = provinceFull.substring(0, 2);
        }
        return province;
    }

    public static BizLocationManager getInstance() {
        if (mInstance == null) {
            synchronized (BizLocationManager.class) {
                if (mInstance == null) {
                    mInstance = new BizLocationManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 获取保存的location数据
     */
    private LocationInfo getSavedLocation() {
        String locationStr = AppSPHolder.StatSp.getString(KEY_SERVER_LOCATION, "");
        if (TextUtils.isEmpty(locationStr)) {
            return null;
        }
        try {
            // A saved string that cannot be parsed is treated as no saved location.
            return GsonUtils.fromJson(locationStr, LocationInfo.class);
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * SDK定位
     */
    private void getSdkLocation() {
        try {
            // A client still waiting from an earlier start is released first.
            stopLocation();
            mlocationClient = new AMapLocationClient(AppManager.getApp());
            mLocationOption = new AMapLocationClientOption();
            mlocationClient.setLocationListener(this);
            // 设置高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //定位间隔
            mLocationOption.setInterval(1000 * 60 * 10);
            // 非单次定位
            mLocationOption.setOnceLocation(false);
            //优先GPS定位
            mLocationOption.setGpsFirst(true);

            // The option is applied and the client started on a pool thread; the null check covers
            // a client that stopLocation released before the task ran.
            ThreadUtils.getCachedPool().execute(new Runnable() {
                @Override
                public void run() {
                    if (mlocationClient != null && mlocationClient != null) {
                        mlocationClient.setLocationOption(mLocationOption);
                        //启动定位
                        mlocationClient.startLocation();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 服务端定位
     */
    private void getServerLocation() {
        // While the saved copy is fresh, no network call is made, so a failed device fix inside
        // the cache time keeps the old location.
        if (checkLocalLocationOutOfCacheTime()) {
            CommonApi.getServerLocation().subscribe(new Consumer<ApiResponse<LocationInfo>>() {
                @Override
                public void accept(ApiResponse<LocationInfo> response) throws Throwable {
                    // Only a successful response that carries a location is formatted and saved;
                    // any other response or error leaves the cache unchanged.
                    if (response.isSucceed() && response.getData() != null) {
                        LocationInfo.Location location = response.getData().getLocation();
                        if (location != null) {
                            //格式化省市名
                            location.setProvince(formatProvince(location.getProvince()));
                            location.setCity(formatCity(location.getCity()));
                            //保存
                            saveLocation(response.getData());
                        }

                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Throwable {

                }
            });
        }
    }

    /**
     * 保存location数据
     */
    private void saveLocation(LocationInfo info) {
        // A null info is stored as an empty string, which getSavedLocation reads back as null.
        String locationStr = "";
        if (info != null) {
            locationStr = GsonUtils.toJson(info);
        }
        AppSPHolder.StatSp.put(KEY_SERVER_LOCATION, locationStr);
        this.locationInfo = info;
    }

    private void stopLocation() {
        // The client is unregistered, stopped, destroyed and cleared, so the next getSdkLocation
        // builds a new one.
        if (mlocationClient != null) {
            mlocationClient.unRegisterLocationListener(this);
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
            mlocationClient = null;
        }
    }

    private BizLocationManager() {
        this.locationInfo = getSavedLocation();
    }

    public String getCity() {
        if (locationInfo == null || locationInfo.getLocation() == null) {
            return "";
        }
        return locationInfo.getLocation().getCity();
    }

    public String getDistrict() {
        if (locationInfo == null || locationInfo.getLocation() == null) {
            return "";
        }
        return locationInfo.getLocation().getDistrict();
    }

    public String getLat() {
        if (locationInfo == null || locationInfo.getLocation() == null) {
            return "";
        }
        return locationInfo.getLocation().getLatitude();
    }

    public String getLng() {
        if (locationInfo == null || locationInfo.getLocation() == null) {
            return "";
        }
        return locationInfo.getLocation().getLongitude();
    }

    public String getProvince() {
        if (locationInfo == null || locationInfo.getLocation() == null) {
            return "";
        }
        return locationInfo.getLocation().getProvince();
    }

    public String getTime() {
        if (locationInfo == null || locationInfo.getLocation() == null) {
            return "";
        }
        return locationInfo.getLocation().getTime();
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        LogUtils.e("location===" + amapLocation);
        // A null result, or one with no province, counts as a failed fix and goes to the server
        // path, which does nothing while the cache is fresh.
        if (amapLocation == null || TextUtils.isEmpty(amapLocation.getProvince())) {
            getServerLocation();
        } else {
            LogUtils.i(amapLocation);
            LocationInfo.Location location = new LocationInfo.Location();
            location.setProvince(formatProvince(amapLocation.getProvince()));
            location.setCity(formatCity(amapLocation.getCity()));
            location.setDistrict(amapLocation.getDistrict());
            location.setCountry(amapLocation.getCountry());
            // startTime is set to now, so checkLocalLocationOutOfCacheTime can measure the cache
            // age; coordinates and time are stored as strings.
            location.setLongitude(String.valueOf(amapLocation.getLongitude()));
            location.setLatitude(String.valueOf(amapLocation.getLatitude()));
            location.setTime(String.valueOf(System.currentTimeMillis()));
            LocationInfo info = new LocationInfo();
            info.setStartTime(System.currentTimeMillis());
            info.setLocation(location);
            saveLocation(info);
            //定位事件
            LocationEvent event = new LocationEvent(location.getCity(), amapLocation.getAdCode());
            LiveEventBus.get(LocationEvent.class).post(event);
        }
        // Stopping after every callback means each start delivers one result, even though the
        // option asks for repeat updates every 1000 * 60 * 10 = 600000 ms.
        stopLocation();
    }

    public void startLoadLocation() {
        // The SDK is used when these permissions are granted; otherwise the cached or server
        // location is used.
        if (PermissionUtils.isGranted(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            getSdkLocation();
        } else {
            getServerLocation();
        }
    }
}
