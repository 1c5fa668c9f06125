/*
 * Implements the api2 UploadService requests for write records, history, summaries, average scores
 * and file upload, all through WriteRecordService. fetchWriteMaps and fetchHistory ask for the raw
 * response text via ScalarsConverterFactory. They build their results by walking the JSON with
 * Gson's JsonParser, because the keys of each PageList object are themselves data. The other
 * methods let a converter map responses onto entity types. Every call except fetchHistory is
 * registered with the net client under an activity class. Every result reaches the caller's
 * RetrofitCallback, and the hand-parsed ones are always followed by onFinish.
 */
package com.fenronia.bimo.data.api.impl;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.fenronia.bimo.data.RequestHelper;
import com.fenronia.bimo.data.api.WriteRecordService;
import com.fenronia.bimo.data.api2.UploadService;
import com.fenronia.bimo.data.entity.AverageScoreInfo;
import com.fenronia.bimo.data.entity.BaseResponse;
import com.fenronia.bimo.data.entity.BimoWriteMap;
import com.fenronia.bimo.data.entity.BimoWriterecord;
import com.fenronia.bimo.data.entity.DetailInfo;
import com.fenronia.bimo.data.entity.HistoryItem;
import com.fenronia.bimo.data.entity.HistoryWrapper;
import com.fenronia.bimo.data.entity.ScoreResult;
import com.fenronia.bimo.data.entity.SummaryInfo;
import com.fenronia.bimo.data.entity.WordRecordResult;
import com.fenronia.bimo.ui.MainActivity;
import com.fenronia.bimo.ui.activity.study.ScoreActivity;
import com.fenronia.bimo.ui.activity.user.MyPracticeActivity;
import com.fenronia.bimo.ui.activity.user.ScoreRecordActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import cn.lannoren.net.callback.RetrofitCallback;
import cn.lannoren.net.exception.ExceptionHandler;
import cn.lannoren.net.api.ApiUrls;
import converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * @description: 练习上传模块数据层实现
 */
public class PracticeRemoteDataSource extends BaseRemoteDataSource implements UploadService {
    private final static String TAG = "PracticeRemoteDatasourc";

    @Override
    public void fetchWriteMaps(Map map, RetrofitCallback<List<BimoWriteMap>> callback) {
        // ScalarsConverterFactory makes the response arrive as an unparsed String, so the JSON is
        // decoded by hand below.
        Call<String> call = RequestHelper.getNetClient().newBuilder().addConverterFactory(ScalarsConverterFactory.create()).create(WriteRecordService.class)
                .getArrayList(toRequestBody(map));
        // Registered under MyPracticeActivity; fetchHistory uses the same getArrayList request but
        // is not registered.
        RequestHelper.getNetClient().addCall(MyPracticeActivity.class, call);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Gson gson = new Gson();
                String json = response.body();
                try {
                    // Only the HTTP status decides success here; no result or message field in the
                    // body is checked.
                    if (response.isSuccessful()) {
                        List<BimoWriteMap> array = new ArrayList<>();
                        JsonParser parser = new JsonParser();
                        // Expects {"APIDATA":{"PageList":[…]}}. A missing key or a null body makes
                        // these calls throw, and the catch reports that through onError.
                        JsonObject element = parser.parse(json).getAsJsonObject();
                        JsonObject apidata = element.getAsJsonObject("APIDATA");
                        JsonArray pageList = apidata.getAsJsonArray("PageList");
                        for (int i = 0; i < pageList.size(); i++) {
                            JsonObject data = (JsonObject) pageList.get(i);
                            Set<Map.Entry<String, JsonElement>> set = data.entrySet();
                            // Each key of each PageList object becomes one BimoWriteMap, whose
                            // value array is deserialized as BimoWriterecord items. Example:
                            // PageList [{"a":[r1,r2]},{"b":[r3]}] gives two entries, a with two
                            // records and b with one. Equal keys in different objects give
                            // separate entries.
                            for (Map.Entry<String, JsonElement> entry : set) {
                                BimoWriteMap bimoWriteMap = new BimoWriteMap();
                                bimoWriteMap.setKey(entry.getKey());
                                // The anonymous TypeToken subclass captures the generic
                                // List<BimoWriterecord> type, so Gson knows the element class.
                                Type type = new TypeToken<List<BimoWriterecord>>() {
                                }.getType();
                                List<BimoWriterecord> listRecord = gson.fromJson(entry.getValue().toString(), type);
                                bimoWriteMap.setListRecord(listRecord);
                                array.add(bimoWriteMap);
                            }
                        }
                        // An empty PageList still counts as success and delivers an empty list.
                        callback.onSuccess(array);
                    } else {
                        callback.onError(new IllegalStateException());
                    }
                } catch (Exception e) {
                    callback.onError(e);
                } finally {
                    callback.onFinish();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                try {
                    callback.onError(t);
                } finally {
                    callback.onFinish();
                }
            }
        });
    }

    @Override
    public void fetchHistory(Map map, RetrofitCallback<HistoryWrapper<HistoryItem>> callback) {
        // Same request and raw-String parsing approach as fetchWriteMaps, but the body's result
        // field is checked and the pages go into a keyed map along with paging data.
        Call<String> call = RequestHelper.getNetClient().newBuilder().addConverterFactory(ScalarsConverterFactory.create()).create(WriteRecordService.class)
                .getArrayList(toRequestBody(map));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Gson gson = new Gson();
                String json = response.body();
                try {
                    if (response.isSuccessful()) {
                        HistoryWrapper<HistoryItem> historyWrapper = new HistoryWrapper<>();
                        JsonParser parser = new JsonParser();
                        JsonObject element = parser.parse(json).getAsJsonObject();
                        JsonObject data = element.getAsJsonObject("APIDATA");
                        // message and result are read before the result check, so a body missing
                        // either one throws and ends in onError rather than in a ServerException.
                        String message = data.get("message").getAsString();
                        String result = data.get("result").getAsString();
                        // Only result "0" fills the wrapper; PageTotalCount must be an integer,
                        // while key and page are kept as strings.
                        if ("0".equals(result)) {
                            int pageTotalCount = data.get("PageTotalCount").getAsInt();
                            String key = data.get("key").getAsString();
                            String page = data.get("page").getAsString();
                            historyWrapper.setKey(key);
                            historyWrapper.setPageTotalCount(pageTotalCount);
                            historyWrapper.setPage(page);
                            historyWrapper.setMessage(message);
                            historyWrapper.setResult(result);

                            JsonArray pageList = data.getAsJsonArray("PageList");
                            // LinkedHashMap keeps keys in the order they are met; a key repeated
                            // in a later PageList object replaces the earlier list instead of
                            // merging with it.
                            Map<String, List<HistoryItem>> map = new LinkedHashMap<>();
                            for (int i = 0; i < pageList.size(); i++) {
                                JsonObject obj = (JsonObject) pageList.get(i);
                                Set<Map.Entry<String, JsonElement>> set = obj.entrySet();
                                for (Map.Entry<String, JsonElement> entry : set) {
                                    String s = entry.getKey();
                                    JsonElement es = entry.getValue();
                                    Type type = new TypeToken<List<HistoryItem>>() {
                                    }.getType();
                                    List<HistoryItem> it = gson.fromJson(es.toString(), type);
                                    map.put(s, it);
                                }
                            }
                            // The wrapper is delivered only after every page object has been
                            // parsed; a malformed value list aborts the whole result through the
                            // catch.
                            historyWrapper.setData(map);
                            callback.onSuccess(historyWrapper);
                        } else {
                            // A non-zero result such as "5" becomes ServerException(5, message); a
                            // non-numeric one makes parseInt throw, which the catch passes to
                            // onError.
                            callback.onError(new ExceptionHandler.ServerException(Integer.parseInt(result), message));
                        }
                    } else {
                        callback.onError(new IllegalStateException());
                    }
                } catch (Exception e1) {
                    callback.onError(e1);
                } finally {
                    callback.onFinish();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                try {
                    callback.onError(t);
                } finally {
                    callback.onFinish();
                }
            }
        });
    }

    @Override
    public void fetchWriteRecords(Map map, RetrofitCallback<WordRecordResult> callback) {
        // Tracked under ScoreRecordActivity, as is deleteRecord.
        Call<WordRecordResult> call = RequestHelper.getNetClient().getService(WriteRecordService.class)
                .getWriteRecords(toRequestBody(map));
        RequestHelper.getNetClient().addCall(ScoreRecordActivity.class, call);
        call.enqueue(callback);
    }

    @Override
    public void deleteRecord(Map map, RetrofitCallback<BaseResponse> callback) {
        Call<BaseResponse> call = RequestHelper.getNetClient().getService(WriteRecordService.class)
                .deleteWriteRecords(toRequestBody(map));
        RequestHelper.getNetClient().addCall(ScoreRecordActivity.class, call);
        call.enqueue(callback);
    }

    @Override
    public void fetchSummary(Map<String, String> params, RetrofitCallback<SummaryInfo> callback) {
        // params goes to getAllWords as a Map without toRequestBody, so no APIDATA wrapper is
        // added and its encoding is set by that interface method. GsonConverterFactory is added on
        // a new builder.
        Call<SummaryInfo> call = RequestHelper.getNetClient().newBuilder().addConverterFactory(GsonConverterFactory.create()).create(WriteRecordService.class)
                .getAllWords(params);
        RequestHelper.getNetClient().addCall(MainActivity.class, call);
        call.enqueue(callback);
    }

    @Override
    public void addWriteRecord(Map map, RetrofitCallback<DetailInfo> callback) {
        // The converter's DetailInfo goes straight to the callback; no result-code check is made
        // in this class.
        Call<DetailInfo> call = RequestHelper.getNetClient().getService(WriteRecordService.class)
                .addWriteRecord(toRequestBody(map));
        // Tracked under ScoreActivity, while fetchSummary and fetchAverageScore are tracked under
        // MainActivity.
        RequestHelper.getNetClient().addCall(ScoreActivity.class, call);
        call.enqueue(callback);
    }

    @Override
    public void fetchAverageScore(Map map, RetrofitCallback<AverageScoreInfo> callback) {
        Call<AverageScoreInfo> call = RequestHelper.getNetClient().getService(WriteRecordService.class)
                .getAverageScore(toRequestBody(map));
        RequestHelper.getNetClient().addCall(MainActivity.class, call);
        call.enqueue(callback);
    }

    @Override
    public void uploadFile(File file, String wordId, RetrofitCallback<ScoreResult> callback) {
        Map<String, RequestBody> params = new HashMap<>();
        // wordId travels as its own part, typed text/html.
        RequestBody id = RequestBody.create(MediaType.parse("text/html"), wordId);
        params.put("wordId", id);

        // 创建 RequestBody，用于封装 构建RequestBody
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // MultipartBody.Part，这里的partName是用imgFile
        MultipartBody.Part body = MultipartBody.Part.createFormData("imgFile", file.getName(), requestFile);
        // The two parts go to uploadImageGrade together, with the base URL set to ApiUrls.BASE_URL
        // and an added GsonConverterFactory parsing the ScoreResult.
        Call<ScoreResult> call = RequestHelper.getNetClient().newBuilder().baseUrl(ApiUrls.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create()).create(WriteRecordService.class)
                .uploadImageGrade(params, body);
        // Registered under MainActivity, like fetchSummary and fetchAverageScore.
        RequestHelper.getNetClient().addCall(MainActivity.class, call);
        call.enqueue(callback);
    }
}
