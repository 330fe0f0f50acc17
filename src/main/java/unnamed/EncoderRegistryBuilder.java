/*
 * Collects encoders by class in a mutable map.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class EncoderRegistryBuilder implements EncoderRegistration {

  public static final Encoder<Object> DEFAULT_ENCODER = MissingEncoder.INSTANCE;

  public final Map<Class<?>, Encoder<?>> factories = new HashMap<>();
  public final Map<Class<?>, ValueWriter<?>> serializers = new HashMap<>();
  public final Encoder<Object> fallbackEncoder = MissingEncoder.INSTANCE;

  public EncoderRegistryBuilder() {
  }

  @Override
  public final EncoderRegistration register(Class type, Encoder encoder) {
    this.factories.put(type, encoder);
    this.serializers.remove(type);
    return this;
  }

}
