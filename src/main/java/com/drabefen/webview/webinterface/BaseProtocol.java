/*
 * Builds the JSON string handed to a page's JavaScript: a map of page, identity, type and data,
 * serialized with Gson. Callers must call createJsonBuilder first, then setDataBean if needed,
 * then buildJsonString. The builder lives in one field, so each createJsonBuilder call replaces
 * the earlier builder and its data. getAcceptLanguage maps the device locale to one of three
 * language tags.
 */
package com.drabefen.webview.webinterface;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Locale;

public abstract class BaseProtocol implements Serializable {

    private Gson jsonTool = new Gson();

    private JsJsonBuilder jsonBuilder;

    protected HashMap<String, Object> buildDataMap = new HashMap<>(8);

    /**
     * @param page     页面/pageName/(返回页面/home)
     * @param identity 动作/action
     */
    public void createJsonBuilder(String page, String identity) {
        // The type is always 0 here.
        jsonBuilder = new JsJsonBuilder(page, identity, 0);
    }

    /**
     * 必须在调用createJsJson()方法之后，buildJsonString()方法之前才可以调用
     *
     * @param dataMap 根据每个接口描述填充数据
     */
    public void setDataBean(HashMap<String, Object> dataMap) {
        // The language tag goes into buildDataMap, not into dataMap, and is written before the
        // builder check, so it is set even when the exception follows.
        buildDataMap.put("language", getAcceptLanguage());
        if (jsonBuilder == null) {
            throw new RuntimeException("before set setDataBean you should call createJsJson() first.");
        }
        jsonBuilder.setDataBean(dataMap);
    }

    /**
     * 获取要传递到JavaScript的json数据(String类型)
     *
     * @return json data String
     */
    public String buildJsonString() {
        // Throws NullPointerException if createJsonBuilder was never called.
        return jsonTool.toJson(jsonBuilder.getJsJsonMap());
    }

    /**
     * model
     */
    private static class JsJsonBuilder extends HashMap<String, Object> {

        /**
         * JavaScript所需格式
         *
         * @param page     页面/pageName/(返回页面/home)
         * @param identity 动作/action
         * @param type     type的值
         */
        private JsJsonBuilder(String page, String identity, int type) {
            jsJsonMap.put("page", page);
            jsJsonMap.put("identity", identity);
            jsJsonMap.put("type", type);
            jsJsonMap.put("data", null);
        }

        private HashMap<String, Object> jsJsonMap;

        {
            // This initializer runs before the constructor body, so jsJsonMap already exists when
            // the constructor fills it.
            jsJsonMap = new HashMap<String, Object>();
        }

        /**
         * @param dataMap data数据实体类
         */
        private void setDataBean(HashMap<String, Object> dataMap) {
            jsJsonMap.put("data", dataMap);
        }

        private HashMap<String, Object> getJsJsonMap() {
            return jsJsonMap;
        }
    }

    /**
     * 获取本地语言
     */
    private static String getAcceptLanguage() {
        Locale locale = Locale.getDefault();
        String lang = locale.getLanguage();
        String country = locale.getCountry().toLowerCase(Locale.CHINA);
        // For example, zh_CN gives zh-cn, zh_TW or zh_HK gives zh-tw, and any other language, such
        // as fr_FR, gives en-us.
        if (lang.equals("zh")) {
            if (country.equals("cn")) {
                return "zh-cn";
            } else {
                return "zh-tw";
            }
        } else {
            return "en-us";
        }
    }

}
