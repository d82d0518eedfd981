/*
 * Unwraps a server envelope of code, message and data. A code of "0" hands the data field to the
 * Gson adapter. Any other code throws an ApiException with the server's message and code, and a
 * toast is shown unless the message is one of three listed ones. JSON that cannot be parsed
 * becomes an ApiException with code "1001".
 */
package app.net.gson;

import com.google.gson.TypeAdapter;

import app.mvp.ApiException;
import app.util.ToastUtils;

import retrofit2.Converter;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    public final TypeAdapter<T> adapter;

    public GsonResponseBodyConverter(TypeAdapter<T> adapter) {
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        String responseString = value.string();
        try {
            JSONObject response = new JSONObject(responseString);
            // A missing code or message field throws JSONException and ends in the "1001" branch.
            String code = response.getString("code");
            String msg = response.getString("message");

            if (!code.equals("0")) {
                if (!(msg.equals("还有待完成的试玩任务")
                        || msg.equals("该游戏已在别的渠道下载！")
                        || msg.equals("无效的token"))) {
                    ToastUtils.showShort(msg);
                }
                throw new ApiException(msg, code);
            } else {
                return adapter.fromJson(response.getString("data"));
            }
        } catch (JSONException e) {
            e.printStackTrace();

            throw new ApiException("数据解析失败", "1001"); // 数据解析失败
        } finally {
            // Runs on success and on both throw paths, so the body is released however conversion
            // ends.
            value.close();
        }
    }
}
