/*
 * Robolectric tests of the response converter made by GsonConverterFactory.createDefault. Every
 * body is an envelope with code, message and data. Code "0" yields data parsed to the requested
 * type. Any other code throws ApiException carrying the message and code, and a toast shows the
 * message unless it is one of three quiet messages. A body that fails to parse, or that lacks
 * data, throws with code 1001.
 */
package app.net.gson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.mvp.ApiException;
import retrofit2.Converter;

@RunWith(RobolectricTestRunner.class)
public class GsonResponseBodyConverterTest {

    @SuppressWarnings("unchecked")
    public static <T> T convert(java.lang.reflect.Type type, String body) throws Exception {
        Converter<ResponseBody, ?> converter = GsonConverterFactory.createDefault()
                .responseBodyConverter(type, new Annotation[0], null);
        return (T) converter.convert(ResponseBody.create(MediaType.parse("application/json"), body));
    }

    /**
     * Converts expecting a Boolean and returns the ApiException that must be thrown. The main
     * looper is idled first so that any toast the converter posted is shown before the caller
     * checks it.
     */
    public static ApiException refusal(String body) throws Exception {
        try {
            convert(Boolean.class, body);
        } catch (ApiException e) {
            shadowOf(Looper.getMainLooper()).idle();
            return e;
        }
        // Reached only if conversion succeeded, which fails the test.
        fail("no ApiException");
        return null;
    }

    @Test
    public void codeZeroGivesTheData() throws Exception {
        List<String> data = convert(new TypeToken<List<String>>() { }.getType(),
                "{\"code\":\"0\",\"message\":\"ok\",\"data\":[\"a\",\"b\"]}");
        assertEquals(List.of("a", "b"), data);
        assertEquals(Boolean.TRUE, convert(Boolean.class, "{\"code\":\"0\",\"message\":\"ok\",\"data\":true}"));
    }

    @Test
    public void anotherCodeThrowsWithTheMessageAndToastsIt() throws Exception {
        ApiException e = refusal("{\"code\":\"1\",\"message\":\"该任务已被抢完\",\"data\":\"\"}");
        assertEquals("该任务已被抢完", e.getMessage());
        assertEquals("1", e.getCode());
        assertEquals("该任务已被抢完", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theThreeQuietMessagesThrowWithoutAToast() throws Exception {
        for (String quiet : new String[]{"还有待完成的试玩任务", "该游戏已在别的渠道下载！", "无效的token"}) {
            ApiException e = refusal("{\"code\":\"2\",\"message\":\"" + quiet + "\",\"data\":\"\"}");
            assertEquals(quiet, e.getMessage());
        }
        // Checked once after the loop: none of the three quiet messages raised any toast.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void aBodyThatIsNotJsonOrLacksDataIs1001() throws Exception {
        // An HTML body and an envelope without data both map to code 1001. The message then
        // mentions the parse failure, 解析失败.
        assertEquals("1001", refusal("<html>502</html>").getCode());
        assertEquals("1001", refusal("{\"code\":\"0\",\"message\":\"ok\"}").getCode());
        assertTrue(refusal("{\"code\":\"0\"}").getMessage().contains("解析失败"));
    }
}
