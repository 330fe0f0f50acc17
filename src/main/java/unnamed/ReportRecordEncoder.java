/*
 * Encoder for ReportRecord values, reached through the single INSTANCE. For each field tag from 1
 * to 4, the static block creates a FieldTag with the default number encoding. It stores each tag
 * in a one-entry HashMap keyed by its annotation type, then passes that map to
 * MapHelper.unmodifiableCopy.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;

public final class ReportRecordEncoder implements Encoder {
	public static final ReportRecordEncoder INSTANCE;
	static {
		final NumberEncoding encoding = NumberEncoding.DEFAULT;
		INSTANCE = new ReportRecordEncoder();
		// property maps for field tags 1 to 4
		Annotation tag1 = new FieldTag(1, encoding);
		HashMap properties1 = new HashMap<>();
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
	}
	@Override
	public final void encode(final Object value, final Object target) {
		// Arguments of other types fail here with ClassCastException; valid ones reach the throw
		// of NullPointerException.
		final ReportRecord record = (ReportRecord) value;
		final EncoderContext context = (EncoderContext) target;
		throw null;
	}
}
