/*
 * Builds a KSerializer from a list of serializers that the caller supplies.
 */
package unnamed;

import kotlinx.serialization.KSerializer;

import java.util.List;

public abstract class SerializerFactory {

  public abstract KSerializer<?> createSerializer(List<? extends KSerializer<?>> args);
}
