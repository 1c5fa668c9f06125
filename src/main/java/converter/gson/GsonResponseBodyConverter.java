/*
 * Reads a JSON response body into T with the type's Gson adapter, always closing the body
 * afterwards.
 */
package converter.gson;

import okhttp3.ResponseBody;

import retrofit2.Converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import java.io.IOException;

final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    private final Gson gson;
    private final TypeAdapter<T> adapter;

    GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    public T fromResponseBody(ResponseBody value) throws IOException {
        // charStream takes the charset from the body's content type and falls back to UTF-8.
        JsonReader jsonReader = gson.newJsonReader(value.charStream());
        try {
            return adapter.read(jsonReader);
        } finally {
            // The body is closed even when parsing throws, which releases the connection.
            value.close();
        }
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
    	return fromResponseBody(value);
    }
}
