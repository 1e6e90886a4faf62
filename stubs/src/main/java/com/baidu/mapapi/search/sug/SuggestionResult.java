// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.sug.SuggestionResult (not served by any registry).
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class SuggestionResult extends SearchResult {

    public static class SuggestionInfo {

        public String key;
        public String city;
        public String district;
        public LatLng pt;

        public SuggestionInfo() {
        }
    }

    final List<SuggestionInfo> suggestions = new ArrayList<>();

    public SuggestionResult() {
    }

    public List<SuggestionInfo> getAllSuggestions() {
        return suggestions;
    }
}
