/*
 * Checks the bridge that lets a page call static methods of Scope through JavaScript prompts under
 * the name "Model". In these tests a well-formed call answers code 200 with the result, and the
 * bad calls tried here answer 500 without Scope recording a call. Prompts not meant for the bridge
 * return false, and the script naming the methods goes into the page at certain load-progress
 * points.
 */
package com.ixnero.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.ixnero.App;
import com.ixnero.AppTestCase;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

public class InjectedChromeClientTest extends AppTestCase {
    private WebView web;

    public static class Scope {
        /**
         * Holds the arguments of the last call to describe. It is static, so bridge() clears it
         * before each test, and the tests expecting no call check that it is still null.
         */
        static Object[] received;

        public static String describe(WebView view, int count, String name) {
            received = new Object[]{view, count, name};
            return name + count;
        }

        public static void fail(WebView view) {
            throw new IllegalStateException("page error");
        }
    }

    @Before
    public void bridge() {
        web = new WebView(App.app);
        web.setWebChromeClient(new InjectedChromeClient("Model", Scope.class));
        web.loadUrl("https://www.lessons.example/");
        Scope.received = null;
    }

    @Test
    public void numbersAndStringsReachTheMethodWithTheirTypes() throws Exception {
        JSONObject answer = prompt(web, "describe", 3, "课时");
        assertEquals(200, answer.getInt("code"));
        assertEquals("课时3", answer.getString("result"));
        assertEquals(web, Scope.received[0]);
        assertEquals(3, Scope.received[1]);
        assertEquals("课时", Scope.received[2]);
    }

    @Test
    public void badCallsAreAnsweredAsErrors() throws Exception {
        assertEquals(500, prompt(web, "missing", 1).getInt("code"));
        // Here the method and argument count are right, but "3" is a string where an int is
        // expected; the next call passes too few arguments.
        assertEquals(500, prompt(web, "describe", "3", "课时").getInt("code"));
        assertEquals(500, prompt(web, "describe", 3).getInt("code"));
        assertEquals(500, prompt(web, "fail").getInt("code"));
        assertEquals(null, Scope.received);
    }

    @Test
    public void otherPromptsAreLeftToThePage() {
        JsPromptResult result = new JsPromptResult(r -> { });
        assertFalse(new InjectedChromeClient("Model", Scope.class).onJsPrompt(web, "", "你的名字？", "", result));
        assertFalse(new InjectedChromeClient("Model", Scope.class).onJsPrompt(web, "", "{\"obj\":\"Other\"}", "", result));
        String call = "{\"obj\":\"Model\",\"method\":\"describe\",\"types\":[\"number\",\"string\"],\"args\":[3,\"课时\"]}";
        // A well-formed call to Model is still left unhandled when it comes with the plain-http
        // address rather than the https page loaded in bridge().
        assertFalse(new InjectedChromeClient("Model", Scope.class).onJsPrompt(web, "http://www.lessons.example/", call, "", result));
        assertEquals(null, Scope.received);
    }

    @Test
    public void theScriptIsInjectedOncePerPage() {
        InjectedChromeClient client = new InjectedChromeClient("Model", Scope.class);
        // Progress 10 leaves the page address as the last loaded URL, while 50 loads a javascript:
        // script naming Scope's methods. On the next page a jump straight to 100 loads nothing,
        // but 20 and then 60 load the same script again.
        client.onProgressChanged(web, 10);
        assertEquals("https://www.lessons.example/", url(web));
        client.onProgressChanged(web, 50);
        String script = url(web);
        assertTrue(script.startsWith("javascript:") && script.contains("'describe'") && script.contains("'fail'"));
        web.loadUrl("http://www.lessons.example/");
        client.onProgressChanged(web, 100);
        assertEquals("http://www.lessons.example/", url(web));
        client.onProgressChanged(web, 20);
        client.onProgressChanged(web, 60);
        assertEquals(script, url(web));
    }
}
