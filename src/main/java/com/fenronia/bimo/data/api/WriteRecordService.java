package com.fenronia.bimo.data.api;

import a.ad;
import a.y;

import c.b.a_2;
import c.b.f;
import c.b.l;
import c.b.o;
import c.b.q;
import c.b.r;
import c.b.u;
import c.b_2;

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
 * in GsonConverterFactory.
 */
public interface WriteRecordService {


    @o(a = "writerecord/getWriteRecords")// 我的练字列表
    @JsonRequest
    b_2<WordRecordResult> getWriteRecords(@a_2 ad requestBody);

    @o(a = "writerecord/deleteWriteRecords")// 我的练字列表 - 删除练字记录
    @JsonRequest
    b_2<BaseResponse> deleteWriteRecords(@a_2 ad requestBody);

    @o(a = "writerecord/add")
    @JsonRequest
    b_2<DetailInfo> addWriteRecord(@a_2 ad requestBody);


    /**
     * Sends the form parts in the map together with one file part; the result is a ScoreResult.
     */
    @o(a = "writerecord/imageGrade")
    @l
    @JsonRequest
    b_2<ScoreResult> uploadImageGrade(@r Map<String, ad> map, @q y.b_2 file);


    /**
     * Declares a plain String result and has neither JsonRequest nor ApiMethod.
     */
    @o(a = "writerecord/getArrayList")
    b_2<String> getArrayList(@a_2 ad requestBody);

    @o(a = "writerecord/getAverageScore")// 平均分接口
    @JsonRequest
    b_2<AverageScoreInfo> getAverageScore(@a_2 ad requestBody);


    /**
     * Passes the options map rather than a request body.
     */
    @f(a = "words/getAll")// 获取所有单词
    b_2<SummaryInfo> getAllWords(@u Map<String, String> options);
}
