/*
 * Checks CloudDataManager without a network, by swapping its requestQueue field for Kept so that
 * each request is only stored. Each check then hands the stored MultipartRequest an answer or an
 * error directly and reads the callback's result. Other checks read the request's multipart body
 * or url, covering the status and msg rules, the categories field, the search url parameters and
 * the deleted photo ids.
 */
package zennelor.rezk.presenter.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.error.VolleyError;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zennelor.rezk.Accounts;

/**
 * CloudDataManager's rules: the status and msg of an answer, the category list, the search url,
 * the removed photos of an edit.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudDataManagerTest {

    /** Keeps the requests instead of sending them. */
    static class Kept extends RequestQueue {
        /**
         * Every request added, oldest first; nothing is ever sent or removed.
         */
        final ArrayList<Request<?>> requests = new ArrayList<>();

        /**
         * Overrides the queue's add, so no network thread runs and the test alone decides what
         * each request receives.
         */
        @Override
        public <T> Request<T> add(Request<T> request) {
            requests.add(request);
            return request;
        }

        /**
         * Assumes at least one request was added and that the newest is a MultipartRequest;
         * otherwise get or the cast throws.
         */
        MultipartRequest last() {
            return (MultipartRequest) requests.get(requests.size() - 1);
        }
    }

    private final Kept kept = new Kept();
    private CloudDataManager cloud;
    private Object sending;

    @Before
    public void keepRequests() throws Exception {
        cloud = CloudDataManager.getInstance(RuntimeEnvironment.getApplication());
        // Reflection is needed because the queue is a private field; its name must match
        // CloudDataManager's field exactly.
        Field queue = CloudDataManager.class.getDeclaredField("requestQueue");
        queue.setAccessible(true);
        sending = queue.get(cloud);
        queue.set(cloud, kept);
    }

    @After
    public void sendAgain() throws Exception {
        Field queue = CloudDataManager.class.getDeclaredField("requestQueue");
        queue.setAccessible(true);
        queue.set(cloud, sending);
    }

    private Accounts.Answer login(String body) throws Exception {
        Accounts.Answer answer = new Accounts.Answer();
        cloud.Login("a@rezk.test", "secret", answer);
        // Calling deliverResponse directly skips parsing and the main looper, so the callback has
        // already run, on the test thread, when answer is returned.
        kept.last().deliverResponse(new JSONObject(body));
        return answer;
    }

    @Test
    public void statusAndMsgDecideTheCallback() throws Exception {
        // Status may arrive as the string "1" or the number 0; both forms are expected to be read.
        Accounts.Answer ok = login("{\"status\":\"1\",\"msg\":\"أهلا\",\"data\":{\"api_token\":\"t\"}}");
        assertEquals("أهلا", ok.msg);
        assertEquals("t", ok.object.getJSONObject("data").getString("api_token"));
        assertEquals("كلمة المرور خطأ", login("{\"status\":0,\"msg\":\"كلمة المرور خطأ\"}").error);

        // A status of 0 with no msg, or a missing status, is expected to reach neither the success
        // nor the error callback.
        Accounts.Answer silent = login("{\"status\":0}");
        Accounts.Answer noStatus = login("{\"msg\":\"?\",\"data\":{}}");
        assertTrue(silent.object == null && silent.error == null);
        assertTrue(noStatus.object == null && noStatus.error == null);

        Accounts.Answer heard = new Accounts.Answer();
        cloud.Login("a@rezk.test", "secret", heard);
        // A VolleyError with no message is expected to reach the callback as the text "failed",
        // for Login and Register alike.
        kept.last().deliverError(new VolleyError());
        assertEquals("failed", heard.error);
        Accounts.Answer reported = new Accounts.Answer();
        cloud.Register(null, "1", "n", "e@rezk.test", "1", "p", "p", null, null, "client", reported);
        kept.last().deliverError(new VolleyError());
        assertEquals("failed", reported.error);
    }

    private String registerBody(String categorie, String... categories) throws Exception {
        cloud.Register(categorie, "1", "n", "e@rezk.test", "1", "p", "p",
                categories == null ? null : new ArrayList<>(Arrays.asList(categories)), null, "advertiser", new Accounts.Answer());
        return new String(kept.last().getBody(), StandardCharsets.UTF_8);
    }

    private String profileBody(String categorie, String... categories) throws Exception {
        cloud.updateMyInfo(null, categorie, "t", "n", "e@rezk.test", "1", "", "", "1", "advertiser", null,
                categories == null ? null : new ArrayList<>(Arrays.asList(categories)), new Accounts.Answer());
        return new String(kept.last().getBody(), StandardCharsets.UTF_8);
    }

    @Test
    public void categoryListIsOneFieldOrAnIndexedList() throws Exception {
        for (boolean register : new boolean[]{true, false}) {
            // The cast makes the varargs array itself null rather than an array holding one null,
            // so the null branch passes no list at all.
            String none = register ? registerBody(null, (String[]) null) : profileBody(null, (String[]) null);
            // No varargs gives an empty array, so this passes an empty list rather than null.
            String empty = register ? registerBody("all") : profileBody("all");
            String all = register ? registerBody("all", "ALL", "3") : profileBody("all", "ALL", "3");
            String list = register ? registerBody(null, "3", "7") : profileBody(null, "3", "7");
            assertFalse(none.contains("categories"));
            assertTrue(empty.contains("name=\"categories\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\nall"));
            assertTrue(all.contains("name=\"categories\"") && !all.contains("categories[0]"));
            // Each listed id is its own part; the test expects the name exactly as sent, including
            // its leading space.
            assertTrue(list.contains("name=\" categories[0]\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n3\r\n"));
            assertTrue(list.contains("name=\" categories[1]\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n7\r\n"));
            assertFalse(list.contains("name=\"categories\""));
        }
    }

    @Test
    public void searchDropsAllAndABlankWord() {
        // Arguments are city, category, keyword and page. "ALL" for the city and a blank keyword
        // are dropped, giving only page=2&category_id=5.
        cloud.SearchAdds(new Accounts.Answer(), "ALL", "5", "  ", "2");
        assertEquals("https://backend.example/api/v1/ads?page=2&category_id=5", kept.last().getUrl());
        cloud.SearchAdds(new Accounts.Answer(), "3", "all", " بيت ", "1");
        // The keyword keeps its spaces and is already percent-encoded in the stored url, because
        // Kept never reaches the queue's own escaping.
        assertEquals("https://backend.example/api/v1/ads?page=1&city_id=3&keyword=%20%D8%A8%D9%8A%D8%AA%20", kept.last().getUrl());
        cloud.SearchAdds(new Accounts.Answer(), null, null, null, "1");
        assertEquals("https://backend.example/api/v1/ads?page=1", kept.last().getUrl());
        cloud.Search("بيت", new Accounts.Answer(), 2, "t");
        // Search orders its parameters keyword, api_token, page, unlike SearchAdds, which puts
        // page first.
        assertEquals("https://backend.example/api/v1/ads?keyword=%D8%A8%D9%8A%D8%AA&api_token=t&page=2", kept.last().getUrl());
    }

    @Test
    public void editSendsTheIdsOfTheRemovedPhotos() throws Exception {
        cloud.editAdds("9", "1", "t", "n", "d", "24.7", "46.6", "3", null, null, null, null, null, null, null, null, null, null,
                new Accounts.Answer(), new ArrayList<>(Arrays.asList("41", "42")));
        String body = new String(kept.last().getBody(), StandardCharsets.UTF_8);
        // Removed ids are indexed from 0 with no leading space in the name, unlike the categories
        // parts.
        assertTrue(body.contains("name=\"deleted_ids[0]\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n41\r\n"));
        assertTrue(body.contains("name=\"deleted_ids[1]\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n42\r\n"));
    }
}
