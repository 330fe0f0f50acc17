/*
 * Keeps encoders indexed by Java class, and fallbackEncoder starts as the shared DEFAULT_ENCODER.
 * registerEncoder records an object encoder for a type and removes any value encoder for that
 * type, so this call never leaves a type in both maps.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class EncoderRegistryImpl implements EncoderConfig {

  public static final ObjectEncoder<Object> DEFAULT_ENCODER = FallbackObjectEncoder.INSTANCE;

  public final Map<Class<?>, ObjectEncoder<?>> objectEncoders;
  public final Map<Class<?>, ValueEncoder<?>> valueEncoders;
  public final ObjectEncoder<Object> fallbackEncoder;

  public EncoderRegistryImpl() {
    this.objectEncoders = new HashMap<>();
    this.valueEncoders = new HashMap<>();
    this.fallbackEncoder = DEFAULT_ENCODER;
  }

  @Override
  public final EncoderConfig registerEncoder(Class type, ObjectEncoder encoder) {
    // Registering the same type again replaces the earlier encoder; the method returns this so
    // calls can be chained.
    objectEncoders.put(type, encoder);
    valueEncoders.remove(type);
    return this;
  }

}
