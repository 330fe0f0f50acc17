/*
 * Encoder for EventRecord values, reached through INSTANCE. For each tag from 1 to 6, the static
 * block pairs a FieldTag using NumberEncoding.DEFAULT with its annotation type in a fresh
 * single-entry HashMap. It then hands that map to MapHelper.unmodifiableCopy.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;

public final class SixFieldEventRecordEncoder implements Encoder {
	/**
	 * Same pattern as ReportRecordEncoder, with six field tags instead of four.
	 */
	public static final SixFieldEventRecordEncoder INSTANCE;
	static {
		// All six tags share the one default encoding read here.
		final NumberEncoding encoding = NumberEncoding.DEFAULT;
		INSTANCE = new SixFieldEventRecordEncoder();
		// property maps for field tags 1 to 6
		Annotation tag1 = new FieldTag(1, encoding);
		HashMap properties1 = new HashMap<>();
		// Because the map is keyed by annotationType(), the annotation interface of FieldTag is
		// the map's only key.
		properties1.put(tag1.annotationType(), tag1);
		if (properties1 == null) {
			Collections.emptyMap();
		} else {
			MapHelper.unmodifiableCopy(properties1);
		}
		Annotation tag2 = new FieldTag(2, encoding);
		HashMap properties2 = new HashMap<>();
		properties2.put(tag2.annotationType(), tag2);
		if (properties2 == null) {
			Collections.emptyMap();
		} else {
			MapHelper.unmodifiableCopy(properties2);
		}
		Annotation tag3 = new FieldTag(3, encoding);
		HashMap properties3 = new HashMap<>();
		properties3.put(tag3.annotationType(), tag3);
		if (properties3 == null) {
			Collections.emptyMap();
		} else {
			MapHelper.unmodifiableCopy(properties3);
		}
		Annotation tag4 = new FieldTag(4, encoding);
		HashMap properties4 = new HashMap<>();
		properties4.put(tag4.annotationType(), tag4);
		if (properties4 == null) {
			Collections.emptyMap();
		} else {
			MapHelper.unmodifiableCopy(properties4);
		}
		Annotation tag5 = new FieldTag(5, encoding);
		HashMap properties5 = new HashMap<>();
		properties5.put(tag5.annotationType(), tag5);
		if (properties5 == null) {
			Collections.emptyMap();
		} else {
			MapHelper.unmodifiableCopy(properties5);
		}
		Annotation tag6 = new FieldTag(6, encoding);
		HashMap properties6 = new HashMap<>();
		properties6.put(tag6.annotationType(), tag6);
		if (properties6 == null) {
			Collections.emptyMap();
		} else {
			MapHelper.unmodifiableCopy(properties6);
		}
	}
	@Override
	public final void encode(final Object value, final Object target) {
		// encode casts to EventRecord and EncoderContext, so other types raise ClassCastException.
		// Otherwise every call ends by throwing NullPointerException.
		final EventRecord record = (EventRecord) value;
		final EncoderContext context = (EncoderContext) target;
		throw null;
	}
}
