/*
 * Names the keys of stored settings. Each constant carries its key string, and toString returns
 * that string rather than the constant name.
 */
package unnamed;

public enum PreferenceKey {
  PIN("PIN"),
  PIN_COUNT("PIN_COUNT"),
  PIN_ENABLED("PIN_ENABLED"),
  FINGERPRINT_ENABLED("FINGERPRINT_ENABLED"),
  SECRET("SECRET"),
  SECRET_ADDITIONAL("SECRET_ADDITIONAL"),
  MODE("MODE"),
  MODE_OTP("MODE_OTP"),
  MODE_OOB("MODE_OOB"),
  LENGTH("LENGTH"),
  STEP("STEP"),
  SERVER_URL("SERVER_URL"),
  SALT("SALT"),
  NEED_LOCATION("NEED_LOCATION"),
  USER_NAME("USER_NAME"),
  EVENT_NAME("EVENT_NAME"),
  TENANT_NAME("TENANT_NAME"),
  CLIENT_ADDRESS("CLIENT_ADDRESS"),
  USER_SID("USER_SID"),
  ARR_AFFINITY("ARR_AFFINITY"),
  PROTOCOL_VERSION("PROTOCOL_VERSION"),
  POLICY("POLICY"),
  INFO("INFO"),
  ADDITIONAL("ADDITIONAL"),
  IMAGE_LOGO("IMAGE_LOGO"),
  IMAGE_BANNER("IMAGE_BANNER"),
  ENDPOINT_NAME("ENDPOINT_NAME"),
  HINT("HINT"),
  REG_ID("REG_ID"),
  APP_VERSION("APP_VERSION"),
  DEVICE_ID("DEVICE_ID"),
  REG_ID_SENT_TIMESTAMP("REG_ID_SENT_TIMESTAMP"),
  PROJECT_ID("PROJECT_ID"),
  LAST_REG_ID_UPDATE_TIMESTAMP("LAST_REG_ID_UPDATE_TIMESTAMP"),
  SYMMETRIC_KEY("SYMMETRIC_KEY"),
  /**
   * Unlike the other constants, this value is lowercase, so ENCRYPTED.toString() gives "encrypted"
   * and not the constant name.
   */
  ENCRYPTED("encrypted"),
  MIGRATION_IS_DONE("MIGRATION_IS_DONE");

  public String value;

  PreferenceKey(String value) {
    this.value = value;
  }

  /**
   * Because of this override, using a constant where a String is expected, as in concatenation,
   * yields its stored value.
   */
  @Override
  public String toString() {
    return this.value;
  }
}
