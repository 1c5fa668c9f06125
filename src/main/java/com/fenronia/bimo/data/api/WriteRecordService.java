/*
 * Declares the calls that list, add and delete handwriting practice records, score an uploaded
 * image, fetch an average score and fetch all words.
 */
package com.fenronia.bimo.data.api;

import okhttp3.RequestBody;
import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;
import retrofit2.Call;

import cn.lannoren.net.annotation.JsonRequest;

import com.fenronia.bimo.data.entity.AverageScoreInfo;
import com.fenronia.bimo.data.entity.BaseResponse;
import com.fenronia.bimo.data.entity.DetailInfo;
import com.fenronia.bimo.data.entity.ScoreResult;
import com.fenronia.bimo.data.entity.SummaryInfo;
import com.fenronia.bimo.data.entity.WordRecordResult;

import java.util.Map;

/**
 * No method here is marked ApiMethod, so none of their replies go through the "APIDATA" unwrapping
 * in ResponseConverterFactory.
 */
public interface WriteRecordService {


    @POST("writerecord/getWriteRecords")// 我的练字列表
    @JsonRequest
    Call<WordRecordResult> getWriteRecords(@Body RequestBody requestBody);

    @POST("writerecord/deleteWriteRecords")// 我的练字列表 - 删除练字记录
    @JsonRequest
    Call<BaseResponse> deleteWriteRecords(@Body RequestBody requestBody);

    @POST("writerecord/add")
    @JsonRequest
    Call<DetailInfo> addWriteRecord(@Body RequestBody requestBody);


    /**
     * Sent as multipart/form-data: each map entry becomes a named part and the file is added as
     * one more part, so the caller builds the file's MultipartBody.Part with its own form name.
     */
    @POST("writerecord/imageGrade")
    @Multipart
    @JsonRequest
    Call<ScoreResult> uploadImageGrade(@PartMap Map<String, RequestBody> map, @Part MultipartBody.Part file);


    /**
     * Has no JsonRequest and expects a String, so a registered converter able to produce a String
     * must be present.
     */
    @POST("writerecord/getArrayList")
    Call<String> getArrayList(@Body RequestBody requestBody);

    @POST("writerecord/getAverageScore")// 平均分接口
    @JsonRequest
    Call<AverageScoreInfo> getAverageScore(@Body RequestBody requestBody);


    /**
     * A GET whose query string is built from every map entry; Retrofit rejects a null key or
     * value.
     */
    @GET("words/getAll")// 获取所有单词
    Call<SummaryInfo> getAllWords(@QueryMap Map<String, String> options);
}
