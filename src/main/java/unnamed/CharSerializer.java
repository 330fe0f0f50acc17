/*
 * Serializes one Kotlin Char through kotlinx.serialization as a primitive value. The shared
 * descriptor names it kotlin.Char with kind CHAR. serialize unboxes the Character and writes it
 * with encodeChar, and deserialize reads it with decodeChar and returns it boxed.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.PrimitiveKind;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.PrimitiveSerialDescriptor;

public final class CharSerializer implements KSerializer {
    public static final CharSerializer INSTANCE = new CharSerializer();

    @Override
    public SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public void serialize(Encoder encoder, Object value) {
        // The cast and unboxing run before the encoder check, so a null value fails here with a
        // NullPointerException.
        char charValue = (Character) value;
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        encoder.encodeChar(charValue);
    }

    @Override
    public Object deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        return decoder.decodeChar();
    }

    /**
     * Static fields initialize in text order, so this is set after INSTANCE is built;
     * getDescriptor reads it only when called.
     */
    public static final SerialDescriptor descriptor = new PrimitiveSerialDescriptor("kotlin.Char", PrimitiveKind.CHAR.INSTANCE);
}
