// Stand-in for Mojang's DataFixerUpper Codec (not Mojang's code): turns a value into JSON and back, for saving.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.util.function.Function;

public interface Codec<A> {
    Codec<Integer> INT = of(value -> new JsonPrimitive(value), JsonElement::getAsInt);
    Codec<Boolean> BOOL = of(value -> new JsonPrimitive(value), JsonElement::getAsBoolean);

    JsonElement encode(A value);

    A decode(JsonElement json);

    static <A> Codec<A> of(Function<A, JsonElement> encoder, Function<JsonElement, A> decoder) {
        return new Codec<>() {
            public JsonElement encode(A value) {
                return encoder.apply(value);
            }

            public A decode(JsonElement json) {
                return decoder.apply(json);
            }
        };
    }
}
