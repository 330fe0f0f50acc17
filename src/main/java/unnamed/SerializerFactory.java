package unnamed;

import java.util.List;
import kotlinx.serialization.KSerializer;

public abstract class SerializerFactory {

  /**
   * Builds a serializer from the given list of serializers.
   */
  public abstract KSerializer<?> createSerializer(List<? extends KSerializer<?>> args);
}
