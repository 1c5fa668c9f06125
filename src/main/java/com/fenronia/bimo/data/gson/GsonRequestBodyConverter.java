package com.fenronia.bimo.data.gson;

import a.ad;
import a.x;

import b.c_2;

import c.e;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

public class GsonRequestBodyConverter<T> implements e {
    @Override
    public Object b(Object value) throws IOException {
        return toRequestBody((T) value);
    }

    /**
     * The header declares UTF-8, so the writer below must also encode in UTF-8 to match it.
     */
    private static final x MEDIA_TYPE = x.a("application/json; charset=UTF-8");
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final Gson gson;
    private final TypeAdapter<T> adapter;

    public GsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    public ad toRequestBody(T value) throws IOException {
        c_2 buffer = new c_2();
        Writer writer = new OutputStreamWriter(buffer.d(), UTF_8);
        JsonWriter jsonWriter = gson.newJsonWriter(writer);
        adapter.write(jsonWriter, value);
        // Closing flushes the writer into the buffer; reading the buffer before this would give a
        // missing or cut-off body.
        jsonWriter.close();
        // The JSON is taken as bytes once the buffer is complete.
        return ad.a(MEDIA_TYPE, buffer.s());
    }
}
