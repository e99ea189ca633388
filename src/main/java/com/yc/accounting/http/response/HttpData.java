/*
 * Sends GET requests for course lists and for the episodes of a course. Each parser casts the
 * response data to a JSONArray and builds a list of ArticleEntity or DetailsEntity from it.
 */
package com.yc.accounting.http.response;

import android.net.Uri;

import com.yc.accounting.entity.ArticleEntity;
import com.yc.accounting.entity.DataTypeEnum;
import com.yc.accounting.entity.DetailsEntity;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.response.HttpCommon;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's requests to the content server; lists reach listener.success.
 */
public class HttpData {

    /** recommend 1: the recommended courses of media type id ("1" audio, "2" video); 0: the courses of category id. */
    public static void qinganVideoClass(int page, int recommend, String id, BaseHttpListener listener) {
        // Only id is URL-encoded; page and recommend are plain ints. A response that is not a JSON
        // array fails the cast.
        HttpCommon.get("/course/list?page=" + page + "&recommend=" + recommend + "&id=" + Uri.encode(id), data -> {
            JSONArray array = (JSONArray) data;
            List<ArticleEntity> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                // id is required, because getString throws when it is missing. number becomes 0
                // and title becomes an empty string when they are absent.
                ArticleEntity entity = new ArticleEntity(json.getString("id"), json.optInt("number"), json.optString("title"));
                entity.desc = json.optString("desc");
                entity.icon = json.optString("icon");
                list.add(entity);
            }
            return list;
        }, listener);
    }

    /** The episodes of course pid, page by page, each carrying type. */
    public static void qinganVideoDetail(String pid, int page, DataTypeEnum type, BaseHttpListener listener) {
        // pid must be a decimal integer string, since each item parses it below. Something like
        // "12a" throws NumberFormatException inside the parser, after the request has already
        // returned.
        HttpCommon.get("/course/detail?pid=" + Uri.encode(pid) + "&page=" + page, data -> {
            JSONArray array = (JSONArray) data;
            List<DetailsEntity> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                DetailsEntity entity = new DetailsEntity();
                // Every episode carries its course's pid, so DBHelper can key a stored episode by
                // course.
                entity.pid = Integer.parseInt(pid);
                entity.name = json.optString("name");
                entity.url = json.optString("url");
                entity.photo = json.optString("photo");
                // A missing status reads as 0, which means the episode is not VIP-only.
                entity.status = json.optInt("status");
                entity.time = json.optString("time");
                // The response holds no media type, so the caller's type is stamped on each item.
                // DBHelper needs it for its type column. count, desc and banner stay unset.
                entity.type = type;
                list.add(entity);
            }
            return list;
        }, listener);
    }
}
