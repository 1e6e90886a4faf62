// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.sug.SuggestionSearch (not served by any registry).
// The suggestion server is replaced by one that answers from the small list of places below.
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

/**
 * Answers on the main looper with the known places of the requested city whose name contains the
 * keyword, each with its district and point. A request without a keyword, or one that matches no
 * place, gives a RESULT_NOT_FOUND result with no suggestions.
 */
public class SuggestionSearch {

    /** The places the server knows: name, city, district, latitude, longitude. */
    private static final Object[][] PLACES = {
            {"公司总部", "深圳市", "南山区", 22.5431, 113.9345},
            {"科技园北区", "深圳市", "南山区", 22.5488, 113.9512},
            {"科技园南区", "深圳市", "南山区", 22.5405, 113.9541},
            {"南山医院", "深圳市", "南山区", 22.5362, 113.9254},
            {"会展中心", "深圳市", "福田区", 22.5333, 114.0553},
            {"福田口岸", "深圳市", "福田区", 22.5160, 114.0670},
            {"深圳北站", "深圳市", "龙华区", 22.6094, 114.0290},
            {"宝安机场T3", "深圳市", "宝安区", 22.6253, 113.8148},
            {"广州南站", "广州市", "番禺区", 22.9884, 113.2694},
    };

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetSuggestionResultListener listener;

    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public boolean requestSuggestion(SuggestionSearchOption option) {
        if (option == null) {
            return false;
        }
        final SuggestionResult result = new SuggestionResult();
        String keyword = option.keyword == null ? "" : option.keyword.trim();
        for (Object[] place : PLACES) {
            // A place matches only if its city equals the option's city exactly, while the Baidu
            // service filters by city only when the city limit is set.
            if (!keyword.isEmpty() && place[1].equals(option.city) && ((String) place[0]).contains(keyword)) {
                SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
                info.key = (String) place[0];
                info.city = (String) place[1];
                info.district = (String) place[2];
                info.pt = new LatLng((Double) place[3], (Double) place[4]);
                result.suggestions.add(info);
            }
        }
        result.error = result.suggestions.isEmpty() ? SearchResult.ERRORNO.RESULT_NOT_FOUND : SearchResult.ERRORNO.NO_ERROR;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetSuggestionResult(result);
                }
            }
        });
        return true;
    }
}
