package converter.gson;

import a.af;

import c.e;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import java.io.IOException;

final class GsonResponseBodyConverter<T> implements e {

    private final Gson gson;
    private final TypeAdapter<T> adapter;

    GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    public T fromResponseBody(af value) throws IOException {
        JsonReader jsonReader = gson.newJsonReader(value.f());
        // The body is closed in finally, so it is released whether parsing succeeds or throws.
        try {
            return adapter.read(jsonReader);
        } finally {
            value.close();
        }
    }

    @Override
    public Object b(Object value) throws IOException {
    	// Unchecked cast: anything other than the response body type throws ClassCastException.
    	return fromResponseBody((af) value);
    }
}
