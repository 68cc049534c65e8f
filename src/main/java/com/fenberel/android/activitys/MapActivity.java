package com.fenberel.android.activitys;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.baidu.mapapi.map.MapView;
import com.fenberel.android.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 选择地点：按设备位置列出附近地点（LocationManager + Geocoder），关键字缩小范围，搜索栏打开 SearchShopActivity；
 * 确定后返回 resultCode 1，extras：name、address、city、titude（"经度,纬度"）。
 */
public class MapActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.rv_map_keyword)  RecyclerView mRv;          //关键字
    @BindView(R.id.lv_map_data)     ListView     mLv;          //地点列表
    @BindView(R.id.mv_baidu)        MapView      mMapView;
    @BindView(R.id.lay_map_title)   LinearLayout mLaySearch;   //搜索栏
    @BindView(R.id.tv_title_right)  TextView     mTvRight;     //确定
    @BindView(R.id.iv_map_location) ImageView    mIvLocation;  //重新定位
    @BindView(R.id.iv_map_plus)     ImageView    mIvPlus;      //放大
    @BindView(R.id.iv_map_reduce)   ImageView    mIvReduce;    //缩小

    private static final int REQUEST_LOCATION = 1401;  //定位权限
    private static final int REQUEST_SEARCH = 1402;    //搜索页
    private static final float ZOOM_MIN = 3, ZOOM_MAX = 21;

    /** 地址查询，整个页面用同一个 */
    Geocoder mGeocoder;
    private TextView mTvEmpty;
    private final PlaceAdapter mAdapter = new PlaceAdapter();
    private KeywordAdapter mKeywordAdapter;
    private LocationManager mLocationManager;
    private Location mLocation;        //设备当前位置
    private volatile String mCity = "";  //当前城市（查询线程里更新）
    private String mKeyword = null;    //选中的关键字，null 为附近全部
    private int mQuery = 0;            //查询序号，只显示最后一次查询的结果

    private final LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            stopListen();
            mLocation = location;
            loadPlaces();
        }

        @Override public void onStatusChanged(String provider, int status, Bundle extras) {}
        @Override public void onProviderEnabled(String provider) {}
        @Override public void onProviderDisabled(String provider) {}
    };

    @Override
    protected int getLayoutID() {
        return R.layout.activity_map;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        initView();
        getListener();
        locate();
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.inv_map_title));
        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setText(getString(R.string.inv_map_ok));
        mTvEmpty = findViewById(R.id.tv_inv_map_empty);
        mLv.setEmptyView(mTvEmpty);
        mLv.setAdapter(mAdapter);
        List<String> keywords = new ArrayList<>();
        Collections.addAll(keywords, getResources().getStringArray(R.array.inv_map_keywords));
        mKeywordAdapter = new KeywordAdapter(keywords);
        mRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRv.setAdapter(mKeywordAdapter);
        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        mGeocoder = new Geocoder(this, Locale.CHINA);
    }

    private void getListener() {
        mTvRight.setOnClickListener(this);
        mLaySearch.setOnClickListener(this);
        mIvLocation.setOnClickListener(this);
        mIvPlus.setOnClickListener(this);
        mIvReduce.setOnClickListener(this);
        mLv.setOnItemClickListener((parent, view, position, id) -> {
            mAdapter.selected = position;
            mAdapter.notifyDataSetChanged();
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_right:  //确定
                Place place = mAdapter.getSelected();
                if (place == null) {
                    toast(getString(R.string.inv_map_choose));
                    return;
                }
                setResult(1, place.toIntent());
                finish();
                break;
            case R.id.lay_map_title:  //搜索
                startActivityForResult(new Intent(this, SearchShopActivity.class), REQUEST_SEARCH);
                break;
            case R.id.iv_map_location:  //重新定位
                locate();
                break;
            case R.id.iv_map_plus:
                if (mMapView.getZoom() < ZOOM_MAX) mMapView.setZoom(Math.min(ZOOM_MAX, mMapView.getZoom() + 1));
                break;
            case R.id.iv_map_reduce:
                if (mMapView.getZoom() > ZOOM_MIN) mMapView.setZoom(Math.max(ZOOM_MIN, mMapView.getZoom() - 1));
                break;
        }
    }

    //---------------------------------定位---------------------------------

    private boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    /** 取设备位置（各定位方式中最新的最后已知位置），取不到时列表提示，并等待下一次定位 */
    private void locate() {
        if (!hasLocationPermission()) {
            showMessage(getString(R.string.inv_map_locating));
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION);
            return;
        }
        Location best = null;
        try {
            for (String provider : mLocationManager.getAllProviders()) {
                Location l = mLocationManager.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        if (best != null) {
            mLocation = best;
            loadPlaces();
        } else {
            mLocation = null;
            showMessage(getString(R.string.inv_map_no_location));
            listen();
        }
    }

    private void listen() {
        stopListen();
        try {
            for (String provider : mLocationManager.getProviders(true)) {
                mLocationManager.requestLocationUpdates(provider, 0, 0, mLocationListener, Looper.getMainLooper());
            }
        } catch (SecurityException | IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    private void stopListen() {
        try {
            mLocationManager.removeUpdates(mLocationListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_LOCATION) return;
        if (hasLocationPermission()) {
            locate();
        } else {
            showMessage(getString(R.string.inv_map_no_permission));
        }
    }

    //---------------------------------地点查询---------------------------------

    /** 按当前位置和关键字查询地点 */
    private void loadPlaces() {
        if (!Geocoder.isPresent()) {
            showMessage(getString(R.string.inv_map_no_geocoder));
            return;
        }
        if (mLocation == null) {
            showMessage(getString(R.string.inv_map_no_location));
            return;
        }
        final int query = ++mQuery;
        final Location location = mLocation;
        final String keyword = mKeyword;
        showMessage(getString(R.string.inv_map_searching));
        rxDestroy(Observable.fromCallable(() -> findPlaces(location, keyword))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()))
                .subscribe(places -> {
                    if (query != mQuery) return;
                    mAdapter.setList(places);
                    if (places.size() < 1) showMessage(getString(R.string.inv_map_empty));
                }, throwable -> {
                    if (query != mQuery) return;
                    throwable.printStackTrace();
                    showMessage(getString(R.string.inv_map_error));
                });
    }

    /** 工作线程：附近的地址；有关键字时在当前城市里按关键字查，按距离排序 */
    private List<Place> findPlaces(Location location, String keyword) throws Exception {
        List<Address> around = getFromLocation(mGeocoder, location.getLatitude(), location.getLongitude(), 10);
        List<Place> places = new ArrayList<>();
        String city = "";
        if (around != null) {
            for (Address a : around) {
                Place p = Place.from(a, location);
                if (city.length() < 1) city = p.city;
                if (keyword == null) addPlace(places, p);
            }
        }
        if (city.length() > 0) mCity = city;
        if (keyword != null) {
            List<Address> found = getFromLocationName(mGeocoder, keyword + mCity, 10);
            if (found != null) {
                for (Address a : found) {
                    Place p = Place.from(a, null);
                    if (p.hasLatLng()) addPlace(places, p);
                }
            }
            Collections.sort(places, (p1, p2) -> Float.compare(p1.distanceTo(location), p2.distanceTo(location)));
        }
        return places;
    }

    /** 坐标附近的地址（工作线程）；Android 13 起用回调接口 */
    static List<Address> getFromLocation(Geocoder geocoder, double lat, double lng, int max) throws IOException {
        if (Build.VERSION.SDK_INT >= 33) {
            GeocodeResult result = new GeocodeResult();
            geocoder.getFromLocation(lat, lng, max, result);
            return result.await();
        }
        return geocoder.getFromLocation(lat, lng, max);
    }

    /** 按名称查地址（工作线程）；Android 13 起用回调接口 */
    static List<Address> getFromLocationName(Geocoder geocoder, String name, int max) throws IOException {
        if (Build.VERSION.SDK_INT >= 33) {
            GeocodeResult result = new GeocodeResult();
            geocoder.getFromLocationName(name, max, result);
            return result.await();
        }
        return geocoder.getFromLocationName(name, max);
    }

    /** 把回调结果交回查询线程，最多等 15 秒 */
    private static class GeocodeResult implements Geocoder.GeocodeListener {
        private final CountDownLatch mLatch = new CountDownLatch(1);
        private volatile List<Address> mList;
        private volatile String mError;

        @Override
        public void onGeocode(List<Address> addresses) {
            mList = addresses;
            mLatch.countDown();
        }

        @Override
        public void onError(String errorMessage) {
            mError = errorMessage == null ? "geocode failed" : errorMessage;
            mLatch.countDown();
        }

        List<Address> await() throws IOException {
            try {
                if (!mLatch.await(15, TimeUnit.SECONDS)) throw new IOException("geocode timeout");
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            if (mError != null) throw new IOException(mError);
            return mList == null ? new ArrayList<>() : mList;
        }
    }

    private static void addPlace(List<Place> places, Place p) {
        for (Place old : places) {
            if (TextUtils.equals(old.name, p.name) && TextUtils.equals(old.address, p.address)) return;
        }
        places.add(p);
    }

    /** 清空列表并在列表位置显示提示 */
    private void showMessage(String msg) {
        mAdapter.setList(new ArrayList<>());
        mTvEmpty.setText(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 搜索页选中的地点直接返回给调用方
        if (requestCode == REQUEST_SEARCH && resultCode == 1 && data != null) {
            setResult(1, data);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        stopListen();
        mMapView.onDestroy();
        super.onDestroy();
    }

    //---------------------------------关键字---------------------------------

    private class KeywordAdapter extends RecyclerView.Adapter<KeywordAdapter.Holder> {
        private final List<String> mList;

        KeywordAdapter(List<String> list) {
            mList = list;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_inv_keyword, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            String keyword = mList.get(position);
            boolean on = TextUtils.equals(keyword, mKeyword);
            holder.tv.setText(keyword);
            holder.tv.setBackgroundResource(on ? R.drawable.inv_bg_chip_on : R.drawable.inv_bg_chip);
            holder.tv.setTextColor(getResources().getColor(on ? R.color.app_main_color : R.color.inv_label));
            // 再点一次取消关键字
            holder.tv.setOnClickListener(v -> {
                mKeyword = on ? null : keyword;
                notifyDataSetChanged();
                mAdapter.selected = -1;
                if (mLocation == null) {
                    locate();
                } else {
                    loadPlaces();
                }
            });
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            TextView tv;

            Holder(View itemView) {
                super(itemView);
                tv = (TextView) itemView;
            }
        }
    }

    //---------------------------------地点---------------------------------

    /** 一个地点（也给 SearchShopActivity 用） */
    static class Place {
        String name = "", address = "", city = "";
        double lat, lng;
        private boolean hasLatLng;

        /** near 不为空时，没有坐标的地址用它的坐标 */
        static Place from(Address a, Location near) {
            Place p = new Place();
            String line = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null;
            p.name = first(a.getFeatureName(), a.getThoroughfare(), line, a.getLocality());
            p.address = line != null ? line
                    : first(join(a.getAdminArea(), a.getLocality(), a.getSubLocality(), a.getThoroughfare(),
                    a.getSubThoroughfare()), p.name);
            p.city = first(a.getLocality(), a.getSubAdminArea(), a.getAdminArea());
            if (a.hasLatitude() && a.hasLongitude()) {
                p.lat = a.getLatitude();
                p.lng = a.getLongitude();
                p.hasLatLng = true;
            } else if (near != null) {
                p.lat = near.getLatitude();
                p.lng = near.getLongitude();
                p.hasLatLng = true;
            }
            return p;
        }

        boolean hasLatLng() {
            return hasLatLng;
        }

        /** "经度,纬度" */
        String titude() {
            return hasLatLng ? lng + "," + lat : "";
        }

        float distanceTo(Location location) {
            if (!hasLatLng) return Float.MAX_VALUE;
            float[] result = new float[1];
            Location.distanceBetween(location.getLatitude(), location.getLongitude(), lat, lng, result);
            return result[0];
        }

        Intent toIntent() {
            Intent intent = new Intent();
            intent.putExtra("name", name);
            intent.putExtra("address", address);
            intent.putExtra("city", city);
            intent.putExtra("titude", titude());
            return intent;
        }

        private static String first(String... values) {
            for (String v : values) {
                if (v != null && v.trim().length() > 0) return v.trim();
            }
            return "";
        }

        private static String join(String... values) {
            StringBuilder sb = new StringBuilder();
            for (String v : values) {
                if (v != null && sb.indexOf(v) < 0) sb.append(v);
            }
            return sb.toString();
        }
    }

    /** 地点列表（也给 SearchShopActivity 用），selected 为选中的行 */
    static class PlaceAdapter extends BaseAdapter {
        private List<Place> mList = new ArrayList<>();
        int selected = -1;

        void setList(List<Place> list) {
            mList = list;
            selected = -1;
            notifyDataSetChanged();
        }

        Place getSelected() {
            return selected >= 0 && selected < mList.size() ? mList.get(selected) : null;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Place getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_inv_place, parent, false);
            }
            Place p = mList.get(position);
            ((TextView) convertView.findViewById(R.id.tv_inv_place_name)).setText(p.name);
            ((TextView) convertView.findViewById(R.id.tv_inv_place_address)).setText(p.address);
            convertView.findViewById(R.id.iv_inv_place_check)
                    .setVisibility(position == selected ? View.VISIBLE : View.INVISIBLE);
            return convertView;
        }
    }
}
