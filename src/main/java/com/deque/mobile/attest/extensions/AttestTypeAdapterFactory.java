/*
 * Gson factory that makes AxeView-typed values serialize with the fields of their concrete class.
 * When writing, it picks the delegate adapter for AttestView or AxeView from the value's runtime
 * class; when reading, it uses the delegate for the requested type. Delegates are fetched through
 * getDelegateAdapter, which skips this factory, so the adapter does not call itself.
 */
package com.deque.mobile.attest.extensions;

import com.deque.axe.android.AxeView;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class AttestTypeAdapterFactory implements TypeAdapterFactory {
    @SuppressWarnings("unchecked")
    @Override
    // Type hierarchy adapter that serializes AxeView nodes with the adapter of their concrete type
    public <T> TypeAdapter<T> create(final Gson gson, final TypeToken<T> type) {
        // Accepts only types that AxeView can be assigned to, that is AxeView and its supertypes.
        // AttestView itself is rejected, so its delegate comes from Gson's other adapters and not
        // from this factory.
        if (!type.getRawType().isAssignableFrom(AxeView.class)) {
            return null;
        }

        return new TypeAdapter<T>() {
            @Override
            public void write(JsonWriter out, T value) throws IOException {
                // The branch follows the value's runtime class, so an AttestView held in an
                // AxeView-typed slot keeps its own fields.
                if (value instanceof AttestView) {
                    TypeAdapter<AttestView> delegate = (TypeAdapter<AttestView>) gson.getDelegateAdapter(AttestTypeAdapterFactory.this, TypeToken.get(AttestView.class));
                    delegate.write(out, (AttestView)value);
                } else {
                    TypeAdapter<AxeView> delegate = (TypeAdapter<AxeView>) gson.getDelegateAdapter(AttestTypeAdapterFactory.this, TypeToken.get(AxeView.class));
                    delegate.write(out, (AxeView)value);
                }
            }

            // Reading has no runtime value to inspect, so it uses the declared type.
            @Override
            public T read(JsonReader in) throws IOException {
                TypeAdapter<T> elementAdapter = gson.getDelegateAdapter(AttestTypeAdapterFactory.this, type);
                return elementAdapter.read(in);
            }
        };
    }
}
