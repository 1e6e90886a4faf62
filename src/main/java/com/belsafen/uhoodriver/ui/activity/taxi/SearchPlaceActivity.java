/*
 * Serves two modes, chosen by the "isSearchAddr" intent extra. In address mode it takes a location
 * fix through the Baidu LocationClient and keeps the first one as myAddr at the top of the list.
 * Typed text then becomes suggestion requests limited to myAddr's city, and choosing a row with
 * coordinates returns it to the caller as "searchAddr". In plate mode it loads plate numbers from
 * the server as text changes, shows a work popup for the chosen plate and stores its car_id; the
 * popup's submit posts start_work. Server replies pass through handler, and failures arrive with
 * their ids shifted by 0x100.
 */
package com.belsafen.uhoodriver.ui.activity.taxi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.UHOODriverApplication;
import com.belsafen.uhoodriver.entity.Address;
import com.belsafen.uhoodriver.entity.CarNum;
import com.belsafen.uhoodriver.ui.BaseActivity;
import com.belsafen.uhoodriver.ui.adapter.CarNumAdapter;
import com.belsafen.uhoodriver.ui.adapter.SearchAddrAdapter;
import com.belsafen.uhoodriver.ui.view.popup.WorkPopup;
import com.belsafen.uhoodriver.util.OKHTTPUtil;
import com.belsafen.uhoodriver.util.Tool;
import com.belsafen.uhoopublic.entity.TransObject;
import com.belsafen.uhoopublic.view.MyEditText;

import java.util.ArrayList;
import java.util.List;

public class SearchPlaceActivity extends BaseActivity
        implements OnGetSuggestionResultListener, OKHTTPUtil.OKHTTPResponseListener, MyEditText.EditTextListener,
        AdapterView.OnItemClickListener {
    /**
     * Rows for address mode, created only when isSearchAddr is true; in plate mode these stay
     * null, and carList and carAdapter are used instead.
     */
    private List<Address> addrList;
    private SearchAddrAdapter addrAdapter;

    private List<CarNum> carList;
    private CarNumAdapter carAdapter;

    private WorkPopup popup;

    private MyEditText editKey;
    private ListView listView;

    /**
     * The device's own location, set from the first fix; suggestion requests need its city.
     */
    private Address myAddr;

    /**
     * Read once in onCreate, before the lists are built; every later branch depends on it staying
     * the same.
     */
    private boolean isSearchAddr = false;

    /**
     * Created only in address mode, together with locationClient.
     */
    private SuggestionSearch mSuggestionSearch = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_place);

        // Must be read before initListView, which picks the adapter from it, and before
        // initLocation.
        isSearchAddr = getIntent().getBooleanExtra("isSearchAddr", false);

        initEditText();
        initListView();
        initLocation();
    }

    private void initEditText() {
        editKey = super.findViewById(R.id.editPlate);

        editKey.setEditTextListener(this);

        editKey.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Emptying the field resets the list through clear(); any other change searches at
                // once in the current mode.
                if (s.length() == 0) {
                    clear();
                } else {
                    if (isSearchAddr) {
                        // Suggestions are limited to the located city, so this needs myAddr, which
                        // is only set once a location fix arrives; none are asked for before.
                        if (myAddr != null)
                            mSuggestionSearch.requestSuggestion((new SuggestionSearchOption()).city(myAddr.getCity())
                                    .keyword(s.toString()));
                    } else {
                        // In plate mode each change sends a new find_carnum request with the full
                        // text.
                        searchPlate(s.toString());
                    }
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        editKey.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean result = false;

                // The keyboard's search action runs the same search as typing and consumes the
                // event; other actions return false so default handling goes on.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (isSearchAddr) {
                        if (myAddr != null)
                            mSuggestionSearch.requestSuggestion((new SuggestionSearchOption()).city(myAddr.getCity())
                                    .keyword(editKey.getText().toString()));
                    } else {
                        searchPlate(editKey.getText().toString());
                    }
                    result = true;
                }

                return result;
            }
        });
    }

    private void initListView() {
        listView = super.findViewById(R.id.searchPlateList);
        // The empty view shows whenever the current adapter has no rows.
        View emptyPlate = super.findViewById(R.id.emptyPlate);
        listView.setEmptyView(emptyPlate);

        if (isSearchAddr) {
            addrList = new ArrayList<>();
            // Both adapters start with an empty key; later searches set it.
            addrAdapter = new SearchAddrAdapter(this, addrList, "", R.layout.item_search_addr);
            listView.setAdapter(addrAdapter);
        } else {
            carList = new ArrayList<>();
            carAdapter = new CarNumAdapter(this, carList, "", R.layout.item_license_plate);
            listView.setAdapter(carAdapter);
        }

        listView.setOnItemClickListener(this);

        if (isSearchAddr) {
            editKey.setHint("输入地点，搜索周边");
        } else {
            // Plate mode sends a request with an empty car_num as soon as the list is built.
            searchPlate("");
        }
    }

    /**
     * Set only in address mode; onDestroy stops it under the same condition.
     */
    public LocationClient locationClient;

    private void initLocation() {
        if (isSearchAddr) {
            mSuggestionSearch = SuggestionSearch.newInstance();
            mSuggestionSearch.setOnGetSuggestionResultListener(this);

            locationClient = new LocationClient(this);
            locationClient.setLocOption(Tool.getOption());
            // Tool.getOption supplies the client options, and the listener is registered after
            // start.
            locationClient.requestLocation();
            locationClient.start();
            locationClient.registerLocationListener(new BDLocationListener() {

                @Override
                public void onReceiveLocation(BDLocation location) {
                    if (location != null) {
                        // The first non-null fix becomes myAddr and is added to the list. The next
                        // non-null fix finds myAddr set and stops the client, so only one fix is
                        // used; null fixes are ignored.
                        if (myAddr != null) {
                            locationClient.stop();
                        } else {
                            myAddr = new Address();
                            myAddr.setAddress(location.getAddrStr());
                            myAddr.setAddr(location.getLocationDescribe());

                            myAddr.setCity(location.getCity());
                            myAddr.setDistrict(location.getDistrict());

                            myAddr.setHasLatLng(true);
                            myAddr.setLatitude(location.getLatitude());
                            myAddr.setLontitude(location.getLongitude());

                            addrList.add(myAddr);
                            addrAdapter.notifyDataSetChanged();
                        }
                    }

                }

                @Override
                public void onConnectHotSpotMessage(String message, int state) {
                }
            });
        }
    }

    protected void searchPlate(String key) {
        JSONObject json = new JSONObject();
        json.put("car_num", key);
        json.put("session_id", Tool.getValue("session_id"));
        // The key goes to the adapter when the request is sent, before the reply fills carList.
        carAdapter.setKey(key);
        // The reply comes back as id 101, or as 357 (101 + 0x100) on failure.
        OKHTTPUtil.POST(101, "/meitu/v1/driver/user/find_carnum?rd=", json.toJSONString(), this);
    }

    @Override
    public void onGetSuggestionResult(SuggestionResult result) {
        // Each result replaces the list, so myAddr is no longer shown after a suggestion arrives
        // until clear() puts it back.
        if (isSearchAddr && result != null && result.getAllSuggestions() != null) {
            addrList.clear();

            addrAdapter.setKey(editKey.getText().toString().trim());

            for (SuggestionResult.SuggestionInfo info : result.getAllSuggestions()) {
                Address addr = new Address();

                addr.setAddr(info.key);
                addr.setCity(info.city);
                addr.setDistrict(info.district);

                // Only suggestions with a point get hasLatLng; onItemClick uses that flag to
                // decide whether a row can be returned.
                if (info.pt != null) {
                    addr.setHasLatLng(true);
                    addr.setLatitude(info.pt.latitude);
                    addr.setLontitude(info.pt.longitude);
                }

                addrList.add(addr);
            }

            addrAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (isSearchAddr) {
            // A row without coordinates is put into the field and searched again by its own text
            // in myAddr's city. Rows come only from myAddr or from suggestions, which are
            // requested only once myAddr is set, so myAddr is non-null here.
            if (!addrList.get(position).isHasLatLng()) {
                editKey.setText(addrList.get(position).getAddr());
                mSuggestionSearch.requestSuggestion((new SuggestionSearchOption()).city(myAddr.getCity())
                        .keyword(addrList.get(position).getAddr()));
            } else {
                Intent intent = new Intent();
                // The Address goes back as a Serializable extra, which SearchOrderActivity reads
                // under "searchAddr".
                intent.putExtra("searchAddr", addrList.get(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        } else {
            Tool.hideSoftInput(this);

            popup = new WorkPopup(this);
            popup.startWork(carList.get(position).getCar_num());
            popup.showAsDropDown(editKey);
            // The chosen car_id is stored here because the submit in click reads it back with
            // Tool.getValue.
            Tool.commit("car_id", carList.get(position).getCar_id());
        }
    }

    public void click(View v) {
        switch (v.getId()) {
            case R.id.dialogSubmit:
                JSONObject json = new JSONObject();
                json.put("session_id", Tool.getValue("session_id"));
                json.put("car_id", Tool.getValue("car_id"));
                // Sends the stored session and car id as request 102; a failure arrives as 358.
                OKHTTPUtil.POST(102, "/meitu/v1/driver/user/start_work?rd=", json.toJSONString(), this);
                break;
        }
    }

    @Override
    public void onSuccess(final int requestId, final TransObject object) {
        // Only the data part of the reply is forwarded, keyed by the request id.
        sendHandler(requestId, object.getData());
    }

    private void sendHandler(final int requestId, final Object data) {
        Message msg = new Message();
        msg.what = requestId;
        msg.obj = data;
        handler.sendMessage(msg);
    }

    @Override
    public void onFail(final int requestId, final int code, final String errorStr) {
        sendHandler(requestId + 0x100, errorStr);
    }

    private Handler handler = new Handler(new Handler.Callback() {

        @SuppressWarnings("unchecked")
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // plate numbers loaded
                case 101:
                    List<CarNum> list = (List<CarNum>) msg.obj;
                    // An empty plate list shows a toast but is still applied, so the empty view
                    // appears. Each reply replaces the plates of the earlier one.
                    if (list.size() == 0) {
                        Tool.toast("车牌号为空，请联系服务商");
                    }
                    carList.clear();
                    carList.addAll(list);
                    carAdapter.notifyDataSetChanged();
                    break;
                // work started
                case 102:

                    Tool.toast((String) msg.obj);

                    // The working status is saved as "1" before the activity finishes with
                    // RESULT_OK.
                    Tool.commit("working_status", "1");

                    setResult(RESULT_OK);
                    finish();

                    break;
                // request failures
                case 357:
                case 358:
                    Tool.toast((String) msg.obj);
                    break;
            }

            // Returning false lets the Handler's own handleMessage run as well.
            return false;
        }
    });

    public void clear() {
        // In address mode, the list is emptied, the device's own location is put back into it when
        // one is known, and the key is reset.
        if (isSearchAddr) {
            addrList.clear();
            if (myAddr != null) {
                addrList.add(myAddr);
            }
            addrAdapter.setKey("");
            addrAdapter.notifyDataSetChanged();
        } else {
            carList.clear();
            carAdapter.setKey("");
            carAdapter.notifyDataSetChanged();
        }
    }

    public void back() {
        finish();
    }

    public void search(String key) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isSearchAddr) {
            // locationClient exists only in address mode, so it is stopped only there.
            locationClient.stop();
        }

        UHOODriverApplication.getInstance().popActivity(this);
    }
}
