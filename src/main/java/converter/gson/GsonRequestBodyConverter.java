package converter.gson;

import a.ad;
import a.x;

import c.e;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

final class GsonRequestBodyConverter<T> implements e {

    private static final x MEDIA_TYPE =
            x.a("application/json; charset=UTF-8");
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final Gson gson;
    private final TypeAdapter<T> adapter;

    GsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    public ad toRequestBody(T value) throws IOException {
        b.c_2 buffer = new b.c_2();
        // The writer is fixed to UTF-8 so the bytes match the charset declared in MEDIA_TYPE.
        OutputStreamWriter writer = new OutputStreamWriter(buffer.d(), UTF_8);
        JsonWriter jsonWriter = gson.newJsonWriter(writer);
        adapter.write(jsonWriter, value);
        // Closing flushes the writer chain into the buffer; reading the buffer before this could
        // miss buffered characters.
        jsonWriter.close();
        return ad.a(MEDIA_TYPE, buffer.s());
    }

    @Override
    public Object b(Object value) throws IOException {
        // Unchecked cast: a value of the wrong type fails inside the adapter, not here.
        return toRequestBody((T) value);
    }
}
