/*
 * Turns a scope class into a page-side object: the constructor fills the signature table and the
 * script, onProgressChanged loads the script once per page, and onJsPrompt serves the prompts that
 * script raises. invoke rebuilds the key from the method name and typeof list the page sent,
 * converts the JSON arguments and calls the method, and answer packs the outcome as JSON with code
 * and result. Prompts that are not JSON, name another object or come from a non-https URL get the
 * default handling.
 */
package com.ixnero.web;

import android.util.Log;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 页面与本地代码之间的桥：向页面注入名为name的对象，它的每个函数对应HostJsScope类中一个
 * public static方法（第一个参数是WebView）。页面调用时，方法名、参数类型与参数值经prompt传回，
 * 由onJsPrompt按反射调用该方法，并把结果或错误作为prompt的返回值交给页面。只有https页面能调用。
 */
public class InjectedChromeClient extends WebChromeClient {
    private final String name;
    /**
     * 键为 方法名_参数类型_参数类型...，类型取js的typeof
     */
    private final Map<String, Method> methods = new HashMap<>();
    /**
     * A javascript: URL that does nothing if the object already exists, and otherwise defines one
     * wrapper per exposed name.
     */
    private final String script;
    /**
     * Whether script was loaded for the current page.
     */
    private boolean injected;

    public InjectedChromeClient(String name, Class<?> scope) {
        this.name = name;
        StringBuilder functions = new StringBuilder();
        for (Method method : scope.getDeclaredMethods()) {
            Class<?>[] params = method.getParameterTypes();
            int modifiers = method.getModifiers();
            // The WebView parameter is supplied from the callback, so it is left out of the
            // signature.
            if (!Modifier.isPublic(modifiers) || !Modifier.isStatic(modifiers)
                    || params.length == 0 || params[0] != WebView.class) {
                continue;
            }
            StringBuilder sign = new StringBuilder(method.getName());
            for (int i = 1; i < params.length; i++) {
                // E.g. foo(WebView, String, int) is stored as foo_string_number, the key invoke
                // builds from the page's typeof values.
                sign.append('_').append(jsType(params[i]));
            }
            // Methods with the same name and JS type list share a key, so only one of them is
            // kept.
            methods.put(sign.toString(), method);
            functions.append('\'').append(method.getName()).append("',");
        }
        // A null argument is reported as type null, which jsType never produces, so such a call
        // finds no method and the wrapper throws.
        script = "javascript:(function(){if(window." + name + ")return;var o=window." + name + "={};"
                + "function call(f,a){var t=[],v=[];for(var i=0;i<a.length;i++){t.push(a[i]===null?'null':typeof a[i]);v.push(a[i]);}"
                + "var r=JSON.parse(prompt(JSON.stringify({obj:'" + name + "',method:f,types:t,args:v})));"
                + "if(r.code!=200)throw new Error(r.result);return r.result;}"
                + "[" + functions + "].forEach(function(f){o[f]=function(){return call(f,arguments);};});})()";
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // 新页面开始加载时重新注入
        if (newProgress <= 25) {
            injected = false;
        } else if (!injected) {
            // Progress 10 then 60 injects at 60; later reports such as 100 do nothing until
            // progress drops to 25 or below again.
            view.loadUrl(script);
            injected = true;
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        JSONObject call;
        try {
            call = new JSONObject(message);
        } catch (JSONException e) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
        if (!name.equals(call.optString("obj")) || !url.startsWith("https://")) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
        // The answer becomes prompt's return value, which the script parses; returning true keeps
        // the default dialog from showing.
        result.confirm(invoke(view, call));
        return true;
    }

    /**
     * Any exception here, including one thrown by the called method, is logged and answered with
     * code 500.
     */
    private String invoke(WebView view, JSONObject call) {
        try {
            JSONArray types = call.getJSONArray("types");
            JSONArray args = call.getJSONArray("args");
            StringBuilder sign = new StringBuilder(call.getString("method"));
            for (int i = 0; i < types.length(); i++) {
                sign.append('_').append(types.getString(i));
            }
            Method method = methods.get(sign.toString());
            if (method == null) {
                return answer(500, "方法不存在或参数不符: " + sign);
            }
            Class<?>[] params = method.getParameterTypes();
            Object[] values = new Object[params.length];
            values[0] = view;
            for (int i = 1; i < params.length; i++) {
                values[i] = convert(params[i], args, i - 1);
            }
            // Static methods take a null receiver; a void method yields null, which is sent as
            // JSON null.
            return answer(200, method.invoke(null, values));
        } catch (Exception e) {
            Log.e("ixnero", "js call: " + call, e);
            return answer(500, "调用出错: " + e);
        }
    }

    private static String answer(int code, Object result) {
        try {
            return new JSONObject().put("code", code).put("result", result == null ? JSONObject.NULL : result).toString();
        } catch (JSONException e) {
            return "{\"code\":500}";
        }
    }

    /**
     * Boxed types such as Integer map to object, so they match only arguments the page reports as
     * object.
     */
    private static String jsType(Class<?> type) {
        if (type == String.class) {
            return "string";
        }
        if (type == boolean.class) {
            return "boolean";
        }
        return type.isPrimitive() ? "number" : "object";
    }

    /**
     * Numbers are narrowed by the getters, e.g. 2.7 for an int parameter gives 2; all other
     * parameter types receive the raw JSON value.
     */
    private static Object convert(Class<?> type, JSONArray args, int i) throws JSONException {
        if (type == int.class) {
            return args.getInt(i);
        }
        if (type == long.class) {
            return args.getLong(i);
        }
        if (type == double.class) {
            return args.getDouble(i);
        }
        if (type == boolean.class) {
            return args.getBoolean(i);
        }
        return type == String.class ? args.getString(i) : args.get(i);
    }
}
