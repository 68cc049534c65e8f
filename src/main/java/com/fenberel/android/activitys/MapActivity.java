/*
 * Lets the user choose a place near the device and returns it to the caller. locate finds a last
 * known position, or waits for a fix through mLocationListener, then loadPlaces reverse-geocodes
 * that position on an IO thread through PlaceAdapter.load. When a keyword chip is selected, it
 * searches by keyword plus the detected city instead and sorts the results by distance. Tapping a
 * row sets PlaceAdapter.selected, and the confirm button returns that Place as extras with result
 * code 1. A result code 1 from the search screen is passed straight through, and the map view only
 * follows the lifecycle and the zoom buttons here.
 */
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
import java.util.concurrent.Callable;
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

    @BindView(R.id.rv_map_keyword)  RecyclerView mRv;
    @BindView(R.id.lv_map_data)     ListView     mLv;
    @BindView(R.id.mv_baidu)        MapView      mMapView;
    @BindView(R.id.lay_map_title)   LinearLayout mLaySearch;
    @BindView(R.id.tv_title_right)  TextView     mTvRight;
    @BindView(R.id.iv_map_location) ImageView    mIvLocation;
    @BindView(R.id.iv_map_plus)     ImageView    mIvPlus;
    @BindView(R.id.iv_map_reduce)   ImageView    mIvReduce;

    /**
     * Created in init with a China locale and shared with the worker lambdas that loadPlaces
     * starts.
     */
    Geocoder mGeocoder;
    private final PlaceAdapter mAdapter = new PlaceAdapter();
    private LocationManager mLocationManager;
    /**
     * Null while no position is known; keyword taps then call locate instead of loadPlaces.
     */
    private Location mLocation;
    private String mKeyword;  //选中的关键字，null 为附近全部

    private final LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // One fix is enough, so updates stop at the first callback and places load once per
            // wait.
            mLocationManager.removeUpdates(this);
            mLocation = location;
            loadPlaces();
        }

        // Android 10 及以下这三个方法没有默认实现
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
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.inv_map_title);
        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setText(R.string.inv_map_ok);
        // The empty view shows whatever message PlaceAdapter.show sets whenever the list is empty.
        mAdapter.attach(mLv, findViewById(R.id.tv_inv_map_empty));
        String[] keywords = getResources().getStringArray(R.array.inv_map_keywords);
        mRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRv.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_inv_keyword, parent, false)) {};
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                TextView tv = (TextView) holder.itemView;
                String keyword = keywords[position];
                // Compared with equals against mKeyword, so when mKeyword is null no chip is
                // highlighted.
                boolean on = keyword.equals(mKeyword);
                tv.setText(keyword);
                tv.setBackgroundResource(on ? R.drawable.inv_bg_chip_on : R.drawable.inv_bg_chip);
                tv.setTextColor(getResources().getColor(on ? R.color.app_main_color : R.color.inv_label));
                // 再点一次取消关键字
                tv.setOnClickListener(v -> {
                    // on is fixed when the chip is bound, and notifyDataSetChanged rebinds every
                    // chip, so each listener always sees the current selection.
                    mKeyword = on ? null : keyword;
                    notifyDataSetChanged();
                    if (mLocation == null) {
                        locate();
                    } else {
                        loadPlaces();
                    }
                });
            }

            @Override
            public int getItemCount() {
                return keywords.length;
            }
        });
        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        mGeocoder = new Geocoder(this, Locale.CHINA);
        mTvRight.setOnClickListener(this);
        mLaySearch.setOnClickListener(this);
        mIvLocation.setOnClickListener(this);
        mIvPlus.setOnClickListener(this);
        mIvReduce.setOnClickListener(this);
        mLv.setOnItemClickListener((parent, view, position, id) -> {
            mAdapter.selected = position;
            mAdapter.notifyDataSetChanged();
        });
        // Starts the first lookup as soon as the screen opens.
        locate();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_right:
                // -1 means no row is chosen, which is also the state after any list change.
                if (mAdapter.selected < 0) {
                    toast(getString(R.string.inv_map_choose));
                    return;
                }
                // The index is valid because PlaceAdapter resets selected to -1 each time the list
                // is replaced.
                setResult(1, mAdapter.getItem(mAdapter.selected).toIntent());
                finish();
                break;
            case R.id.lay_map_title:  //搜索，选中的地点直接返回给调用方
                // onActivityResult looks only at the result code, not at 1402.
                startActivityForResult(new Intent(this, SearchShopActivity.class), 1402);
                break;
            case R.id.iv_map_location:
                locate();
                break;
            case R.id.iv_map_plus:  //MapView 自己限制缩放范围
                mMapView.setZoom(mMapView.getZoom() + 1);
                break;
            case R.id.iv_map_reduce:
                mMapView.setZoom(mMapView.getZoom() - 1);
                break;
        }
    }

    private boolean hasLocationPermission() {
        // Either fine or coarse permission is enough to continue.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /** 取各定位方式中最新的最后已知位置；取不到时提示，并等待下一次定位 */
    private void locate() {
        if (!hasLocationPermission()) {
            mAdapter.show(getString(R.string.inv_map_locating));
            // onRequestPermissionsResult ignores the request code 1401 and checks the permission
            // again directly.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, 1401);
            return;
        }
        // Cleared first so that a stale position is not reused when no provider returns one.
        mLocation = null;
        try {  //只有粗略定位权限时，旧系统的 GPS 会抛 SecurityException
            for (String provider : mLocationManager.getAllProviders()) {
                Location l = mLocationManager.getLastKnownLocation(provider);
                // Keeps the newest fix by time: a fix at time 200 from one provider replaces one
                // at time 100 from another.
                if (l != null && (mLocation == null || l.getTime() > mLocation.getTime())) mLocation = l;
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        if (mLocation != null) {
            loadPlaces();
            return;
        }
        mAdapter.show(getString(R.string.inv_map_no_location));
        // Earlier registrations are removed so repeated taps do not stack listeners. The listener
        // is then registered on every enabled provider with zero time and distance on the main
        // looper, so the first fix from any provider runs on the UI thread and removes it.
        mLocationManager.removeUpdates(mLocationListener);
        try {
            for (String provider : mLocationManager.getProviders(true)) {
                mLocationManager.requestLocationUpdates(provider, 0, 0, mLocationListener, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any request result leads back here; a granted permission retries locate, otherwise a
        // message replaces the list.
        if (hasLocationPermission()) {
            locate();
        } else {
            mAdapter.show(getString(R.string.inv_map_no_permission));
        }
    }

    /** 附近的地址；有关键字时在所在城市里按关键字查，按距离排序 */
    private void loadPlaces() {
        if (!Geocoder.isPresent()) {
            mAdapter.show(getString(R.string.inv_map_no_geocoder));
            return;
        }
        // Copies the fields so the worker uses the values from this call even if the user changes
        // them before it runs.
        Location location = mLocation;
        String keyword = mKeyword;
        mAdapter.load(this, () -> {
            List<Place> places = new ArrayList<>();
            String city = "";
            for (Address a : geocode(mGeocoder, null, location)) {
                Place p = Place.from(a, location);
                // The city comes from the first nearby address; if its city is blank, the next
                // address that has one is used.
                if (city.isEmpty()) city = p.city;
                places.add(p);
            }
            if (keyword == null) return places;
            // Keyword and city are joined with no separator, so keyword K and city C give "KC";
            // with no city found, only the keyword is searched.
            places = findByName(mGeocoder, keyword + city);
            // Sorted in ascending metres from the device, so the nearest place comes first.
            Collections.sort(places, (p1, p2) -> Float.compare(p1.distanceTo(location), p2.distanceTo(location)));
            return places;
        }, R.string.inv_map_empty, R.string.inv_map_error);
    }

    /** 按名称查到的有坐标的地点（工作线程） */
    static List<Place> findByName(Geocoder geocoder, String name) throws Exception {
        List<Place> places = new ArrayList<>();
        for (Address a : geocode(geocoder, name, null)) {
            // Place.from is given a null near here, so addresses without coordinates are skipped
            // before they would need it.
            if (a.hasLatitude() && a.hasLongitude()) places.add(Place.from(a, null));
        }
        return places;
    }

    /** 按名称或 near 附近查地址（工作线程）；Android 13 起用回调接口，最多等 15 秒 */
    private static List<Address> geocode(Geocoder geocoder, String name, Location near) throws Exception {
        // Below API 33 the blocking calls run on the caller's thread, return at most 10 results,
        // and a null list becomes empty.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            List<Address> list = name != null ? geocoder.getFromLocationName(name, 10)
                    : geocoder.getFromLocation(near.getLatitude(), near.getLongitude(), 10);
            return list != null ? list : new ArrayList<>();
        }
        // The latch opens on either callback; result is filled only by onGeocode.
        CountDownLatch done = new CountDownLatch(1);
        List<List<Address>> result = new ArrayList<>();
        Geocoder.GeocodeListener listener = new Geocoder.GeocodeListener() {
            @Override
            public void onGeocode(List<Address> addresses) {
                result.add(addresses);
                done.countDown();
            }

            @Override
            public void onError(String errorMessage) {
                done.countDown();
            }
        };
        if (name != null) {
            geocoder.getFromLocationName(name, 10, listener);
        } else {
            geocoder.getFromLocation(near.getLatitude(), near.getLongitude(), 10, listener);
        }
        // A timeout, an onError or no result all become an IOException, which PlaceAdapter.load
        // shows as its error message.
        if (!done.await(15, TimeUnit.SECONDS) || result.isEmpty()) throw new IOException("geocode failed");
        return result.get(0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 is forwarded; any other result leaves this screen open.
        if (resultCode == 1) {
            setResult(1, data);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view receives the activity's resume, pause and destroy calls.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // Pending updates are removed before destruction so the listener cannot load places for a
        // destroyed screen.
        mLocationManager.removeUpdates(mLocationListener);
        mMapView.onDestroy();
        super.onDestroy();
    }

    /** 一个地点（也给 SearchShopActivity 用） */
    static class Place {
        String name, address, city;
        double lat, lng;

        /** 地址没有坐标时用 near 的坐标 */
        static Place from(Address a, Location near) {
            Place p = new Place();
            // Uses the first address line when the address has at least one.
            String line = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null;
            // Takes the first non-blank of feature name, street, address line and locality,
            // trimmed, and "" if all are blank.
            p.name = first(a.getFeatureName(), a.getThoroughfare(), line, a.getLocality());
            // Falls back to the joined address parts, then to the name.
            p.address = first(line, join(a.getAdminArea(), a.getLocality(), a.getSubLocality(),
                    a.getThoroughfare(), a.getSubThoroughfare()), p.name);
            p.city = first(a.getLocality(), a.getSubAdminArea(), a.getAdminArea());
            boolean own = a.hasLatitude() && a.hasLongitude();
            // near is used only when the address has no coordinates, so it must be non-null in
            // that case.
            p.lat = own ? a.getLatitude() : near.getLatitude();
            p.lng = own ? a.getLongitude() : near.getLongitude();
            return p;
        }

        float distanceTo(Location location) {
            float[] result = new float[1];
            // Location.distanceBetween writes the distance in metres into result[0].
            Location.distanceBetween(location.getLatitude(), location.getLongitude(), lat, lng, result);
            return result[0];
        }

        Intent toIntent() {
            return new Intent().putExtra("name", name).putExtra("address", address).putExtra("city", city)
                    .putExtra("titude", lng + "," + lat);
        }

        private static String first(String... values) {
            for (String v : values) {
                // Blank values are skipped, and the value returned is trimmed.
                if (v != null && v.trim().length() > 0) return v.trim();
            }
            return "";
        }

        private static String join(String... values) {
            StringBuilder sb = new StringBuilder();
            for (String v : values) {
                // A part already contained in the text so far is skipped, and parts are joined
                // with no separator; admin area "X" and locality "X" give a single "X".
                if (v != null && sb.indexOf(v) < 0) sb.append(v);
            }
            return sb.toString();
        }
    }

    /** 地点列表和它的提示（也给 SearchShopActivity 用），selected 为选中的行 */
    static class PlaceAdapter extends BaseAdapter {
        private List<Place> mList = new ArrayList<>();
        private TextView mTvEmpty;
        int selected = -1;
        /**
         * Incremented by each load; a result is shown only if its number still matches.
         */
        int query = 0;  //查询序号，只显示最后一次查询的结果

        void attach(ListView lv, TextView empty) {
            mTvEmpty = empty;
            lv.setEmptyView(empty);
            lv.setAdapter(this);
        }

        /** 清空列表并在列表位置显示提示 */
        void show(String msg) {
            // Also clears the selection, because show(List) resets selected.
            show(new ArrayList<>());
            mTvEmpty.setText(msg);
        }

        private void show(List<Place> list) {
            mList = list;
            // Reset on every replacement so selected never points past the new list.
            selected = -1;
            notifyDataSetChanged();
        }

        /** 在工作线程里查地点后显示 */
        void load(BaseActivity activity, Callable<List<Place>> find, int emptyRes, int errorRes) {
            // If load 1 is slow and load 2 is fast, load 2 is shown, and load 1's later result is
            // dropped because 1 no longer equals query.
            int q = ++query;
            show(activity.getString(R.string.inv_map_searching));
            // The search runs on an IO thread and results arrive on the main thread; rxDestroy
            // drops them once the activity is destroyed.
            activity.rxDestroy(Observable.fromCallable(find).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()))
                    .subscribe(places -> {
                        if (q != query) return;
                        show(places);
                        // For an empty result the list stays empty and the empty view shows
                        // emptyRes.
                        if (places.isEmpty()) mTvEmpty.setText(emptyRes);
                    }, throwable -> {
                        // Errors from a superseded load are ignored as well.
                        if (q == query) show(activity.getString(errorRes));
                    });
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
                // Rows are reused when the list view passes one back; a new one is inflated only
                // when it does not.
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_inv_place, parent, false);
            }
            Place p = mList.get(position);
            ((TextView) convertView.findViewById(R.id.tv_inv_place_name)).setText(p.name);
            ((TextView) convertView.findViewById(R.id.tv_inv_place_address)).setText(p.address);
            // INVISIBLE rather than GONE keeps the check mark's space, so rows line up whether or
            // not they are selected.
            convertView.findViewById(R.id.iv_inv_place_check).setVisibility(position == selected ? View.VISIBLE : View.INVISIBLE);
            return convertView;
        }
    }
}
