/*
 * Turns search response parts into three flat lists for display. Each article becomes a map with
 * "title" and "path", each further search keeps only its title, and the tags are copied as given.
 * All lists are built once in the constructor, and the getters return them directly.
 */
package com.belvarel.medical.models;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;

public class HealthLibItem {
    private ArrayList<HashMap<String, String>> articleEntries;
    private ArrayList<String> tagEntries;
    private ArrayList<String> moreSearchEntries;

    /**
     * Copies into fresh lists, so later changes to the caller's tags list do not show here. A null
     * argument throws a NullPointerException.
     */
    public HealthLibItem(JsonArray articles, ArrayList<String> tags, JsonArray moreSearches) {
        this.articleEntries = new ArrayList<>();
        this.tagEntries = new ArrayList<>();
        this.moreSearchEntries = new ArrayList<>();

        this.articleEntries.addAll(this.setArticlesFromJsonArray(articles));
        this.tagEntries.addAll(tags);
        this.moreSearchEntries.addAll(jsonArrayToArrayList(moreSearches));
    }

    public ArrayList<HashMap<String, String>> getArticleEntries() {
        return this.articleEntries;
    }

    public ArrayList<String> getTagEntries() {
        return this.tagEntries;
    }

    public ArrayList<String> getMoreSearchEntries(){ return this.moreSearchEntries; }

    @Override
    public String toString() {
        // Returns fixed text and does not describe the item's contents.
        return "hi :)";
    }

    /**
     * Each element must be a JSON object with "title" and "path". If either is absent, get returns
     * null and the getAsString call throws.
     */
    private ArrayList<HashMap<String, String>> setArticlesFromJsonArray(JsonArray jsonArray) {
        ArrayList<HashMap<String, String>> result = new ArrayList<HashMap<String, String>>();

        for(JsonElement j : jsonArray) {
            JsonObject obj = j.getAsJsonObject();
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("title", obj.get("title").getAsString());
            map.put("path", obj.get("path").getAsString());
            result.add(map);
        }

        return result;
    }

    /**
     * Keeps only each object's "title"; other members are ignored.
     */
    private ArrayList<String> jsonArrayToArrayList(JsonArray jsonArray) {
        ArrayList<String> result = new ArrayList<String>();

        for(JsonElement j : jsonArray) {
            JsonObject obj = j.getAsJsonObject();
            String title = obj.get("title").getAsString();
            result.add(title);
        }

        return result;
    }

}
