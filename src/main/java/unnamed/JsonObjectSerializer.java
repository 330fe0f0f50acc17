/*
 * Serializes a kotlinx JsonObject as a map from String keys to JsonElement values. Both directions
 * first require the JSON format through asJsonEncoder or asJsonDecoder. They then delegate to a
 * MapSerializer built from the String serializer and JsonElementSerializer, and deserialize wraps
 * the decoded map in a new JsonObject. The nested descriptor reports the JsonObject serial name
 * and forwards every other query to that map serializer's descriptor.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialKind;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.json.JsonElementSerializer;
import kotlinx.serialization.json.JsonElementSerializersKt;
import kotlinx.serialization.json.JsonObject;

import java.lang.annotation.Annotation;
import java.util.List;

public final class JsonObjectSerializer implements KSerializer {
    public static final JsonObjectSerializer INSTANCE = new JsonObjectSerializer();

    @Override
    public SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public void serialize(Encoder encoder, Object jsonObject) {
        JsonObject value = (JsonObject) jsonObject;
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        Intrinsics.checkNotNullParameter(value, "value");
        // asJsonEncoder throws if the encoder is not a JSON encoder, so this serializer works only
        // with the Json format.
        JsonElementSerializersKt.asJsonEncoder(encoder);
        Intrinsics.checkNotNullParameter(StringCompanionObject.INSTANCE, "<this>");
        // A new MapSerializer is built on each call; JsonObject is itself a Map, so the value is
        // passed to it directly.
        BuiltinSerializersKt.MapSerializer(BuiltinSerializersKt.serializer(StringCompanionObject.INSTANCE), JsonElementSerializer.INSTANCE).serialize(encoder, value);
    }

    @Override
    public Object deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        // Same check as in serialize: a decoder that is not a JSON decoder throws here before
        // anything is read.
        JsonElementSerializersKt.asJsonDecoder(decoder);
        Intrinsics.checkNotNullParameter(StringCompanionObject.INSTANCE, "<this>");
        // The decoded plain Map is wrapped in a new JsonObject so callers get the JSON type back.
        return new JsonObject(BuiltinSerializersKt.MapSerializer(BuiltinSerializersKt.serializer(StringCompanionObject.INSTANCE), JsonElementSerializer.INSTANCE).deserialize(decoder));
    }

    /**
     * Reading JsonObjectDescriptor.INSTANCE initializes the nested class, so the descriptor is
     * fully built before this field is set.
     */
    public static final SerialDescriptor descriptor = JsonObjectDescriptor.INSTANCE;

    /**
     * Differs from the map serializer's descriptor only in its serial name; kind, element count,
     * names, indices, annotations, element descriptors, inlining, nullability and optionality all
     * come from elementDescriptor.
     */
    public static final class JsonObjectDescriptor implements SerialDescriptor {
        public static final JsonObjectDescriptor INSTANCE = new JsonObjectDescriptor();
        public static final String SERIAL_NAME = "kotlinx.serialization.json.JsonObject";
        public final SerialDescriptor elementDescriptor;

        @Override
        public String getSerialName() {
            return SERIAL_NAME;
        }

        @Override
        public SerialKind getKind() {
            return elementDescriptor.getKind();
        }

        @Override
        public int getElementsCount() {
            return elementDescriptor.getElementsCount();
        }

        @Override
        public String getElementName(int index) {
            return elementDescriptor.getElementName(index);
        }

        @Override
        public int getElementIndex(String name) {
            // A null name is rejected here before the query reaches the map descriptor.
            Intrinsics.checkNotNullParameter(name, "name");
            return elementDescriptor.getElementIndex(name);
        }

        @Override
        public List<Annotation> getElementAnnotations(int index) {
            return elementDescriptor.getElementAnnotations(index);
        }

        @Override
        public SerialDescriptor getElementDescriptor(int index) {
            return elementDescriptor.getElementDescriptor(index);
        }

        @Override
        public boolean isInline() {
            return elementDescriptor.isInline();
        }

        @Override
        public boolean isNullable() {
            return elementDescriptor.isNullable();
        }

        @Override
        public boolean isElementOptional(int index) {
            return elementDescriptor.isElementOptional(index);
        }

        @Override
        public List<Annotation> getAnnotations() {
            return elementDescriptor.getAnnotations();
        }

        public JsonObjectDescriptor() {
            Intrinsics.checkNotNullParameter(StringCompanionObject.INSTANCE, "<this>");
            // Built once, when the singleton is created, from the same String and JsonElement
            // serializers that serialize and deserialize use, so the descriptor matches the data
            // they produce.
            elementDescriptor = BuiltinSerializersKt.MapSerializer(BuiltinSerializersKt.serializer(StringCompanionObject.INSTANCE), JsonElementSerializer.INSTANCE).getDescriptor();
        }
    }
}
