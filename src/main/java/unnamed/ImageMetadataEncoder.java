package unnamed;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;

/**
 * Writes an ImageSize as three proto fields. Encoded data refers to fields by tag number, so tags
 * 1, 2 and 3 must stay unique and unchanged.
 */
public final class ImageMetadataEncoder implements ObjectEncoder {
    public static final FieldDescriptor COMPRESSED_IMAGE_SIZE;
    public static final ImageMetadataEncoder INSTANCE;
    public static final FieldDescriptor IMAGE_FORMAT;
    public static final FieldDescriptor ORIGINAL_IMAGE_SIZE;

    static {
        ProtoMode strategy = ProtoMode.DEFAULT;
        INSTANCE = new ImageMetadataEncoder();
        Annotation protoField = new ProtoField(1, strategy);
        HashMap map = new HashMap<>();
        map.put(protoField.annotationType(), protoField);
        IMAGE_FORMAT = new FieldDescriptor("imageFormat", map == null ? Collections.emptyMap() : MapHelper.unmodifiableCopy(map), null);
        Annotation protoField2 = new ProtoField(2, strategy);
        HashMap map2 = new HashMap<>();
        map2.put(protoField2.annotationType(), protoField2);
        ORIGINAL_IMAGE_SIZE = new FieldDescriptor("originalImageSize", map2 == null ? Collections.emptyMap() : MapHelper.unmodifiableCopy(map2), null);
        Annotation protoField3 = new ProtoField(3, strategy);
        HashMap map3 = new HashMap<>();
        map3.put(protoField3.annotationType(), protoField3);
        COMPRESSED_IMAGE_SIZE = new FieldDescriptor("compressedImageSize", map3 == null ? Collections.emptyMap() : MapHelper.unmodifiableCopy(map3), null);
    }

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        // An argument of any other type fails here with ClassCastException.
        ImageSize imageSize = ( ImageSize) obj;
        DataWriter objectEncoderContext = (DataWriter) obj2;
        objectEncoderContext.add(IMAGE_FORMAT, imageSize.first);
        objectEncoderContext.add(ORIGINAL_IMAGE_SIZE, imageSize.second);
        objectEncoderContext.add(COMPRESSED_IMAGE_SIZE,  null);
    }


}
