package unnamed;

/**
 * Maps every message class to its encoder; each class must have exactly one registered encoder or
 * encoding falls back to a failure.
 */
public final class EncoderRegistry implements EncoderConfigurator {
    public static final EncoderConfigurator INSTANCE = new EncoderRegistry();

    @Override // unnamed.EncoderConfigurator
    public final void configure(EncoderRegistration<?> config) {
        config.register(ProtoMessage01.class, ProtoMessage01Encoder.INSTANCE);
        config.register(ProtoMessage02.class, ProtoMessage02Encoder.INSTANCE);
        config.register(ProtoMessage03.class, ProtoMessage03Encoder.INSTANCE);
        config.register(ProtoMessage04.class, ProtoMessage04Encoder.INSTANCE);
        config.register(ProtoMessage05.class, ProtoMessage05Encoder.INSTANCE);
        config.register(ProtoMessage06.class, ProtoMessage06Encoder.INSTANCE);
        config.register(ProtoMessage07.class, ProtoMessage07Encoder.INSTANCE);
        config.register(ProtoMessage08.class, ProtoMessage08Encoder.INSTANCE);
        config.register(ProtoMessage09.class, ProtoMessage09Encoder.INSTANCE);
        config.register(ProtoMessage10.class, ProtoMessage10Encoder.INSTANCE);
        config.register(ProtoMessage11.class, ProtoMessage11Encoder.INSTANCE);
        config.register(ProtoMessage12.class, ProtoMessage12Encoder.INSTANCE);
        config.register(ProtoMessage13.class, ProtoMessage13Encoder.INSTANCE);
        config.register(ProtoMessage14.class, ProtoMessage14Encoder.INSTANCE);
        config.register(ProtoMessage15.class, ProtoMessage15Encoder.INSTANCE);
        config.register(ProtoMessage16.class, ProtoMessage16Encoder.INSTANCE);
        config.register(ProtoMessage17.class, ProtoMessage17Encoder.INSTANCE);
        config.register(ProtoMessage18.class, ProtoMessage18Encoder.INSTANCE);
        config.register(ProtoMessage19.class, ProtoMessage19Encoder.INSTANCE);
        config.register(ProtoMessage20.class, ProtoMessage20Encoder.INSTANCE);
        config.register(ProtoMessage21.class, ProtoMessage21Encoder.INSTANCE);
        config.register(ProtoMessage22.class, ProtoMessage22Encoder.INSTANCE);
        config.register(ProtoMessage23.class, ProtoMessage23Encoder.INSTANCE);
        config.register(ProtoMessage24.class, ProtoMessage24Encoder.INSTANCE);
        // NonComparable is registered like the message types, but its equals and hashCode always
        // throw, so it must not be used as a hashed key.
        config.register(NonComparable.class, NonComparableEncoder.INSTANCE);
        config.register(ProtoMessage26.class, ProtoMessage26Encoder.INSTANCE);
        config.register(ProtoMessage27.class, ProtoMessage27Encoder.INSTANCE);
        // ProtoMessage28, ProtoMessage46 and ProtoMessage57 use the separately defined
        // ProtoEncoderC, ProtoEncoderB and ProtoEncoderA, whose encode methods always throw.
        config.register(ProtoMessage28.class, ProtoEncoderC.INSTANCE);
        config.register(ProtoMessage29.class, ProtoMessage29Encoder.INSTANCE);
        config.register(ProtoMessage30.class, ProtoMessage30Encoder.INSTANCE);
        config.register(ProtoMessage31.class, ProtoMessage31Encoder.INSTANCE);
        config.register(ProtoMessage32.class, ProtoMessage32Encoder.INSTANCE);
        config.register(ProtoMessage33.class, ProtoMessage33Encoder.INSTANCE);
        config.register(ProtoMessage34.class, ProtoMessage34Encoder.INSTANCE);
        config.register(ProtoMessage35.class, ProtoMessage35Encoder.INSTANCE);
        config.register(ProtoMessage36.class, ProtoMessage36Encoder.INSTANCE);
        config.register(ProtoMessage37.class, ProtoMessage37Encoder.INSTANCE);
        config.register(ProtoMessage38.class, ProtoMessage38Encoder.INSTANCE);
        config.register(ProtoMessage39.class, ProtoMessage39Encoder.INSTANCE);
        config.register(ProtoMessage40.class, ProtoMessage40Encoder.INSTANCE);
        config.register(ProtoMessage41.class, ProtoMessage41Encoder.INSTANCE);
        config.register(ProtoMessage42.class, ProtoMessage42Encoder.INSTANCE);
        config.register(ProtoMessage43.class, ProtoMessage43Encoder.INSTANCE);
        config.register(ProtoMessage44.class, ProtoMessage44Encoder.INSTANCE);
        config.register(ProtoMessage45.class, ProtoMessage45Encoder.INSTANCE);
        config.register(ProtoMessage46.class, ProtoEncoderB.INSTANCE);
        config.register(ProtoMessage47.class, ProtoMessage47Encoder.INSTANCE);
        config.register(ProtoMessage48.class, ProtoMessage48Encoder.INSTANCE);
        config.register(ProtoMessage49.class, ProtoMessage49Encoder.INSTANCE);
        config.register(ProtoMessage50.class, ProtoMessage50Encoder.INSTANCE);
        config.register(ProtoMessage51.class, ProtoMessage51Encoder.INSTANCE);
        config.register(ProtoMessage52.class, ProtoMessage52Encoder.INSTANCE);
        config.register(ProtoMessage53.class, ProtoMessage53Encoder.INSTANCE);
        config.register(ProtoMessage54.class, ProtoMessage54Encoder.INSTANCE);
        config.register(ProtoMessage55.class, ProtoMessage55Encoder.INSTANCE);
        config.register(ProtoMessage56.class, ProtoMessage56Encoder.INSTANCE);
        config.register(ProtoMessage57.class, ProtoEncoderA.INSTANCE);
        config.register(ProtoMessage58.class, ProtoMessage58Encoder.INSTANCE);
        config.register(ProtoMessage59.class, ProtoMessage59Encoder.INSTANCE);
        config.register(ProtoMessage60.class, ProtoMessage60Encoder.INSTANCE);
        config.register(ProtoMessage61.class, ProtoMessage61Encoder.INSTANCE);
        config.register(ProtoMessage62.class, ProtoMessage62Encoder.INSTANCE);
        config.register(ProtoMessage63.class, ProtoMessage63Encoder.INSTANCE);
        config.register(ProtoMessage64.class, ProtoMessage64Encoder.INSTANCE);
        config.register(ProtoMessage65.class, ProtoMessage65Encoder.INSTANCE);
        config.register(ProtoMessage66.class, ProtoMessage66Encoder.INSTANCE);
        config.register(ProtoMessage67.class, ProtoMessage67Encoder.INSTANCE);
        config.register(ProtoMessage68.class, ProtoMessage68Encoder.INSTANCE);
        config.register(ProtoMessage69.class, ProtoMessage69Encoder.INSTANCE);
        config.register(ProtoMessage70.class, ProtoMessage70Encoder.INSTANCE);
        config.register(ProtoMessage71.class, ProtoMessage71Encoder.INSTANCE);
        config.register(ProtoMessage72.class, ProtoMessage72Encoder.INSTANCE);
        config.register(ProtoMessage73.class, ProtoMessage73Encoder.INSTANCE);
        config.register(ProtoMessage74.class, ProtoMessage74Encoder.INSTANCE);
        config.register(ProtoMessage75.class, ProtoMessage75Encoder.INSTANCE);
        config.register(ProtoMessage76.class, ProtoMessage76Encoder.INSTANCE);
        config.register(ProtoMessage77.class, ProtoMessage77Encoder.INSTANCE);
        config.register(ProtoMessage78.class, ProtoMessage78Encoder.INSTANCE);
    }
}
