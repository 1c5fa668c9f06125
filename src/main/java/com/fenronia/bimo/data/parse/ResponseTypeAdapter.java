package com.fenronia.bimo.data.parse;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Gson adapter registered for response bodies; it reads the object's fields one by one, skipping
 * their values, and always returns null.
 */
public class ResponseTypeAdapter extends TypeAdapter {
    @Override
    public void write(JsonWriter out, Object value) throws IOException {

    }

    @Override
    public Object read(JsonReader in) throws IOException {
        in.beginObject();
        while (in.hasNext()) {
            // Names other than "data" and "list" fall through with no action.
            switch (in.nextName()) {
                case "data":
                    break;
                case "list":
                    break;
            }
            in.skipValue();
        }
        in.endObject();
        return null;
    }
}
