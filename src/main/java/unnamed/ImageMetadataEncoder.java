/*
 * Encodes an ImageSize as three tagged fields through a DataWriter: image format under tag 1,
 * original image size under tag 2 and compressed image size under tag 3. The static block builds
 * one FieldDescriptor per field, each holding a single FieldTag keyed by its annotation type.
 * encode writes the fields in tag order.
 */
package unnamed;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;

public final class ImageMetadataEncoder implements ObjectEncoder {
    public static final FieldDescriptor COMPRESSED_IMAGE_SIZE;
    public static final ImageMetadataEncoder INSTANCE;
    public static final FieldDescriptor IMAGE_FORMAT;
    public static final FieldDescriptor ORIGINAL_IMAGE_SIZE;

    static {
        // The same default number encoding applies to all three tags.
        NumberEncoding encoding = NumberEncoding.DEFAULT;
        INSTANCE = new ImageMetadataEncoder();
        Annotation tag = new FieldTag(1, encoding);
        HashMap map = new HashMap<>();
        map.put(tag.annotationType(), tag);
        // Each descriptor pairs the field name with the map returned by
        // MapHelper.unmodifiableCopy, which holds only this field's tag.
        IMAGE_FORMAT = new FieldDescriptor("imageFormat", map == null ? Collections.emptyMap() : MapHelper.unmodifiableCopy(map), null);
        Annotation tag2 = new FieldTag(2, encoding);
        HashMap map2 = new HashMap<>();
        map2.put(tag2.annotationType(), tag2);
        ORIGINAL_IMAGE_SIZE = new FieldDescriptor("originalImageSize", map2 == null ? Collections.emptyMap() : MapHelper.unmodifiableCopy(map2), null);
        Annotation tag3 = new FieldTag(3, encoding);
        HashMap map3 = new HashMap<>();
        map3.put(tag3.annotationType(), tag3);
        COMPRESSED_IMAGE_SIZE = new FieldDescriptor("compressedImageSize", map3 == null ? Collections.emptyMap() : MapHelper.unmodifiableCopy(map3), null);
    }

    @Override
    public final void encode(Object value, Object context) throws IOException {
        // Both casts throw ClassCastException for other types before anything is written.
        ImageSize imageSize = ( ImageSize) value;
        DataWriter writer = (DataWriter) context;
        // imageSize.first feeds the format field and imageSize.second the original size field.
        writer.add(IMAGE_FORMAT, imageSize.first);
        writer.add(ORIGINAL_IMAGE_SIZE, imageSize.second);
        writer.add(COMPRESSED_IMAGE_SIZE,  null);
    }


}
