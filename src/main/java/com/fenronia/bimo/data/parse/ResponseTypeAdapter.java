package com.fenronia.bimo.data.parse;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Gson adapter registered for response bodies; it reads field names one by one and always returns
 * null.
 */
public class ResponseTypeAdapter extends TypeAdapter {
    @Override
    public void write(JsonWriter out, Object value) throws IOException {

    }

    /**
     * Only the names are consumed here; no value is read after a name.
     */
    @Override
    public Object read(JsonReader in) throws IOException {
        while (in.hasNext()) {
            // Names other than "data" and "list" fall through with no action.
            switch (in.nextName()) {
                case "data":
                    break;
                case "list":
                    break;
            }
        }
        return null;
    }
}
