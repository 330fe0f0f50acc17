/*
 * Writes a ClientInfo into an ObjectEncoderContext as two named fields, clientType and then
 * androidClientInfo, using one stateless shared INSTANCE.
 */
package unnamed;

import java.io.IOException;

public final class ClientInfoEncoder implements ObjectEncoder {
  public static final ClientInfoEncoder INSTANCE = new ClientInfoEncoder();

  @Override
  public void encode(Object value, Object context) throws IOException {
    ClientInfo info = (ClientInfo) value;
    ObjectEncoderContext ctx = (ObjectEncoderContext) context;
    ctx.add("clientType", info.getClientType());
    ctx.add("androidClientInfo", info.getAndroidClientInfo());
  }
}
